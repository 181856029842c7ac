// Stand-in for the swipe-menu library's SwipeMenuRecyclerView: a RecyclerView whose open swipe rows close on a touch elsewhere.
package com.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows are SwipeHorizontalMenuLayouts, which do their own swiping; a touch down closes every
 * open row other than the one touched, so at most one menu stays open.
 */
public class SwipeMenuRecyclerView extends RecyclerView {
    private static final int DURATION = 200;

    public SwipeMenuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            View touched = findChildViewUnder(e.getX(), e.getY());
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != touched && child instanceof SwipeHorizontalMenuLayout
                        && ((SwipeHorizontalMenuLayout) child).isMenuOpen()) {
                    ((SwipeHorizontalMenuLayout) child).smoothCloseMenu(DURATION);
                }
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
