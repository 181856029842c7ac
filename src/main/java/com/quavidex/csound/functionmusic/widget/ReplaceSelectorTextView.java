/*
 * Text view that gives press feedback by fading itself: a touch-down drops its alpha to 0.7, and a
 * lift or cancel restores full opacity.
 */
package com.quavidex.csound.functionmusic.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ReplaceSelectorTextView extends androidx.appcompat.widget.AppCompatTextView {
    private int norResId;
    private ColorMatrix brightnessMatrix;
    private ColorMatrixColorFilter colorFilter;

    public ReplaceSelectorTextView(Context context) {
        this(context,null);
    }

    public ReplaceSelectorTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ReplaceSelectorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling super first keeps the standard click and pressed-state handling, though its
        // result is ignored.
        super.onTouchEvent(event);
        // A press dims the view to 70% opacity and a release or cancel restores it. Other actions
        // leave alpha unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeLight(0.7f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeLight(1f);
                break;
        }
        // Returning true for every event claims the whole gesture, so the view still receives the
        // up or cancel that restores alpha.
        return true;
    }

    // 设置透明度, 0-1, 1为不透明
    private void changeLight(Float alpha) {
        // The boxed Float is unboxed for setAlpha, so a null argument would throw.
        setAlpha(alpha);
    }
}
