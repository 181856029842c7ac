// Stand-in for the swipe-menu library's SwipeHorizontalMenuLayout: a row whose content slides left to reveal its right menu.
package com.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import com.quavidex.csound.R;

/**
 * Holds two children: smContentView fills the row and smMenuViewRight sits just past its right
 * edge. A horizontal drag scrolls the row by up to the menu's width; on release it settles open
 * when more than half the menu shows, else closed. A tap on the content of an open row closes it.
 */
public class SwipeHorizontalMenuLayout extends FrameLayout {
    private static final int DURATION = 200;
    private final OverScroller scroller;
    private final int touchSlop;
    private View contentView;
    private View menuView;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.smContentView);
        menuView = findViewById(R.id.smMenuViewRight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        contentView.layout(0, 0, width, height);
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
    }

    public boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    public void smoothCloseMenu(int duration) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    private void smoothOpenMenu(int duration) {
        scroller.abortAnimation();
        scroller.startScroll(getScrollX(), 0, menuView.getWidth() - getScrollX(), 0, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A tap on the visible part of the content of an open row only closes it.
                return isMenuOpen() && ev.getX() < getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    startDrag(ev);
                }
                break;
        }
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag(ev);
                }
                if (dragging) {
                    int x = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, menuView.getWidth())), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && getScrollX() > menuView.getWidth() / 2) {
                    smoothOpenMenu(DURATION);
                } else {
                    smoothCloseMenu(DURATION);
                }
                dragging = false;
                break;
        }
        return true;
    }
}
