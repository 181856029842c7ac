/*
 * Shows a horizontal pager of Glide-loaded images and advances it on a timer. setList copies the
 * urls, installs a new adapter, lets the listener build its indicator and starts the timer. The
 * nextPage runnable then moves one page forward and reposts itself every RECYCLE_TIME ms until
 * cancelRecycle removes it. Every page change, by hand or by timer, reaches the listener through
 * switchIndicator, and taps on a page arrive through onClick.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: one image per url, turning to the next page by itself every few seconds while
 * started. The listener draws the indicator and gets taps.
 */
public class BannerView extends ViewPager {
    private static final long RECYCLE_TIME = 3000;
    private final List<String> urls = new ArrayList<>();
    private OnBannerItemClickListener listener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 url there is no page to move to, but the runnable still reposts itself,
            // so the timer stays alive.
            if (urls.size() > 1) {
                // The modulo wraps the last page back to the first; on 3 pages, page 2 goes to
                // (2+1)%3 = 0.
                setCurrentItem((getCurrentItem() + 1) % urls.size());
            }
            postDelayed(this, RECYCLE_TIME);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    listener.switchIndicator(position);
                }
            }
        });
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the urls from the first page, and starts turning the pages.
     */
    public void setList(List<String> list) {
        urls.clear();
        // The urls are copied, so later changes to the caller's list do not reach the pager.
        urls.addAll(list);
        setAdapter(new BannerAdapter());
        if (listener != null) {
            listener.initIndicator(urls);
        }
        startRecycle();
    }

    public void startRecycle() {
        // Removing any pending post first keeps exactly one timer running, however often this is
        // called.
        cancelRecycle();
        postDelayed(nextPage, RECYCLE_TIME);
    }

    public void cancelRecycle() {
        removeCallbacks(nextPage);
    }

    public interface OnBannerItemClickListener {
        void initIndicator(List<String> list);

        void switchIndicator(int position);

        void onClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(urls.get(position)).into(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // position is captured for each page when it is made, so a tap reports
                        // that page's own index.
                        listener.onClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
