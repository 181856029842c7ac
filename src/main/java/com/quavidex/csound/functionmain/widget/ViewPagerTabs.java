/*
 * Keeps a horizontal row of fixed-width title tabs in step with a ViewPager. setViewPager builds
 * one TextView per adapter page, and a tap on a tab sets the pager's current item. The host must
 * forward onPageScrolled and onPageSelected so the strip scrolls and the selected title is
 * recoloured. Call setPagerWidth before setViewPager, because each tab reads pagerWidth when it is
 * created; at the default 0 the tabs have no width.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavidex.csound.R;

/**
 * Scrolling strip of page titles for a ViewPager. The host forwards the pager's callbacks; a tab
 * tap turns the pager to that page.
 */
public class ViewPagerTabs extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    /**
     * The width of one tab in pixels, which is also how far the strip scrolls per page.
     */
    private int pagerWidth;

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setPagerWidth(int pagerWidth) {
        this.pagerWidth = pagerWidth;
    }

    /**
     * One tab per page, titled from the adapter. The pager's listener is left to the host.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first lets setViewPager run again for a new adapter without leaving stale tabs.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // The pager must already have an adapter, since getAdapter() is dereferenced here.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewPagerTabs.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(pagerWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Colours and scrolls to the current tab at once, without waiting for the first page
        // change.
        onPageSelected(viewPager.getCurrentItem());
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position < tabStrip.getChildCount()) {
            // Keeps one tab-width of lead so the previous tab stays visible at the left edge. For
            // example, with pagerWidth 300, position 2 and offset 0.5: 2.5 × 300 − 300 = 450.
            scrollTo((int) ((position + positionOffset) * pagerWidth) - pagerWidth, 0);
        }
    }

    public void onPageSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TextView) tabStrip.getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == position ? R.color.item_gview_select : R.color.item_gview_unselect));
        }
        // Uses the same one-tab lead as onPageScrolled; for position 0 the target is −pagerWidth,
        // which HorizontalScrollView clamps to 0.
        smoothScrollTo((position - 1) * pagerWidth, 0);
    }
}
