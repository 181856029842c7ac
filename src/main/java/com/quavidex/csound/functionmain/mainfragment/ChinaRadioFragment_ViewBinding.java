/*
 * Connects ChinaRadioFragment to its layout through ButterKnife. The constructor looks up seven
 * views by id, stores them in the fragment's fields, and routes clicks on three views to
 * onViewClicked. unbind undoes this by nulling the fragment's view fields and detaching the click
 * listeners, and it may run only once per binding. The fragment null-checks imgLoading and
 * layTagDetail, which covers calls made after unbind.
 */
package com.quavidex.csound.functionmain.mainfragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavidex.csound.R;
import com.quavidex.csound.functionmain.widget.GridScrollView;
import com.quavidex.csound.functionmain.widget.ViewPagerTabs;

public class ChinaRadioFragment_ViewBinding implements Unbinder {
    private ChinaRadioFragment target;

    /**
     * The three clickable views are kept here only so unbind can remove their listeners.
     */
    private View view7f09026e;
    private View view7f090126;
    private View view7f0901a7;

    @UiThread
    public ChinaRadioFragment_ViewBinding(final ChinaRadioFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
        target.layNetError = Utils.findRequiredViewAsType(source, R.id.ll_neterror, "field 'layNetError'", LinearLayout.class);
        target.viewPagerTabs = Utils.findRequiredViewAsType(source, R.id.PagerTab_tag, "field 'viewPagerTabs'", ViewPagerTabs.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_content, "field 'viewPager'", ViewPager.class
        );
        target.laySubTitle = Utils.findRequiredViewAsType(source, R.id.layout_subtitle, "field 'laySubTitle'", LinearLayout.class);
        target.layTagDetail = Utils.findRequiredViewAsType(source, R.id.layout_tag_detail, "field 'layTagDetail'", NestedScrollView.class);
        target.gridScrollView = Utils.findRequiredViewAsType(source, R.id.gview_tag, "field 'gridScrollView'", GridScrollView.class);
        view = Utils.findRequiredView(source, R.id.tv_network_refresh, "method 'onViewClicked'");
        view7f09026e = view;
        // DebouncingOnClickListener ignores clicks that come before its posted re-enable runs, so
        // a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_more, "method 'onViewClicked'");
        view7f090126 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_grapview_up, "method 'onViewClicked'");
        view7f0901a7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    public void unbind() {
        ChinaRadioFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target=null;

        target.imgLoading = null;
        target.layNetError = null;
        target.viewPagerTabs = null;
        target.viewPager = null;
        target.laySubTitle = null;
        target.layTagDetail = null;
        target.gridScrollView = null;

        // Removing the listeners drops their hold on the fragment, which each listener captured
        // through target.
        view7f09026e.setOnClickListener(null);
        view7f09026e = null;
        view7f090126.setOnClickListener(null);
        view7f090126 = null;
        view7f0901a7.setOnClickListener(null);
        view7f0901a7 = null;
    }
}
