/*
 * Lets the user drag this layout down to dismiss it. onInterceptTouchEvent takes a gesture only
 * once it is clearly a downward drag that no child under the finger can use to scroll up.
 * onTouchEvent then moves the layout down by the drag distance, fades it, and reports both to the
 * listener. On release it either calls onFinishAction, leaving the view where it is, or animates
 * back to rest.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Page that follows a finger dragging it down. Let go past MAX_EXIT_Y it asks to finish, otherwise
 * it springs back. Taps, sideways moves and a list that can still scroll up keep their touches.
 */
public class FingerViewGroup extends FrameLayout {
    private final int mTouchSlop;
    private int MAX_EXIT_Y = 500;
    private float mDownX, mDownY;
    private onAlphaChangedListener mOnAlphaChangedListener;

    public FingerViewGroup(Context context) {
        this(context, null);
    }

    public FingerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMAX_EXIT_Y(int maxExitY) {
        MAX_EXIT_Y = maxExitY;
    }

    public void setOnAlphaChangeListener(onAlphaChangedListener listener) {
        mOnAlphaChangedListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - mDownY;
                float dx = ev.getRawX() - mDownX;
                // The gesture is taken only past the touch slop, more downward than sideways, and
                // where the touched content cannot scroll up; dy 40 and dx 10 with a slop of 24
                // takes it.
                return dy > mTouchSlop && dy > Math.abs(dx) && !canScrollUpAt(this, ev.getX(), ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the down; an intercepted gesture keeps the
                // mDownY saved in onInterceptTouchEvent.
                mDownY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Upward drags are clamped to 0, so the page never moves above its rest position.
                float dy = Math.max(0, event.getRawY() - mDownY);
                setTranslationY(dy);
                // Alpha falls linearly over the view's height; 300 px down a 1200 px view gives
                // 0.75, and max(1, …) avoids dividing by zero before layout.
                float alpha = 1 - Math.min(1f, dy / Math.max(1, getHeight()));
                setAlpha(alpha);
                if (mOnAlphaChangedListener != null) {
                    mOnAlphaChangedListener.onTranslationYChanged(dy);
                    mOnAlphaChangedListener.onAlphaChanged(alpha);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Compared in pixels with MAX_EXIT_Y, which is 500 unless setMAX_EXIT_Y changed
                // it.
                if (getTranslationY() > MAX_EXIT_Y) {
                    if (mOnAlphaChangedListener != null) mOnAlphaChangedListener.onFinishAction();
                } else {
                    animate().translationY(0).alpha(1).setDuration(200).start();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Whether a visible view under (x, y), in group's coordinates, can still scroll up.
     */
    private boolean canScrollUpAt(ViewGroup group, float x, float y) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) continue;
            if (child.canScrollVertically(-1)) return true;
            // The point is moved into the child's own coordinates, with its scroll added, before
            // the child's children are searched.
            if (child instanceof ViewGroup
                    && canScrollUpAt((ViewGroup) child, x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY()))
                return true;
        }
        return false;
    }

    public interface onAlphaChangedListener {
        void onAlphaChanged(float alpha);

        void onTranslationYChanged(float translationY);

        void onFinishAction();
    }
}
