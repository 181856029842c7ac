package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab strip of the sound-scape detail pager; it behaves as ViewPagerTabs (the host forwards the
 * pager's callbacks).
 */
public class ViewPagerTabsSoundScape extends ViewPagerTabs {

    public ViewPagerTabsSoundScape(Context context) {
        super(context);
    }

    public ViewPagerTabsSoundScape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
