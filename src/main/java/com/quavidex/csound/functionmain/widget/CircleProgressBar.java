/*
 * Draws a grey full ring with a coloured arc for progress/max, and can fill that arc over a fixed
 * time as a countdown. startAnimation records a start time and posts tick, which sets progress
 * from the elapsed time and reposts itself every STEP_TIME ms until the time runs out. The running
 * flag lets tick, cancelAnimation and onDetachedFromWindow agree on whether a run is active, and
 * detaching from the window cancels a run.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress ring. startAnimation runs the progress from 0 to max over ANIMATION_TIME; reaching the
 * end calls onAnimationEnd (the caller's timeout), while cancelAnimation calls only
 * onAnimationCancel.
 */
public class CircleProgressBar extends View {

    /**
     * 配网超时时间
     */
    private static final long ANIMATION_TIME = 100 * 1000;

    private int max = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private static final long STEP_TIME = 250;
    private long startTime;
    private boolean running;
    private OnCircleSeekBarChangeListener listener;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnCircleSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        // Any active run is cancelled first, so a restart calls onAnimationCancel before
        // onAnimationStart.
        cancelAnimation();
        // uptimeMillis stops during deep sleep, so time the device spends asleep does not count
        // toward ANIMATION_TIME.
        startTime = SystemClock.uptimeMillis();
        running = true;
        if (listener != null) {
            listener.onAnimationStart();
        }
        post(tick);
    }

    /**
     * Steps the progress from the time gone by; max is read on each step, as it may be set after
     * the start.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The elapsed share of ANIMATION_TIME, capped at 1; 25 s in with max 100 gives 0.25
            // and progress 25.
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (float) ANIMATION_TIME);
            int value = (int) (fraction * max);
            // With 250 ms steps over 100 s and max 100, only about every fourth step changes the
            // integer value, so listeners hear only real changes.
            if (value != progress) {
                setProgress(value);
                if (listener != null) {
                    listener.onProgressChanged(CircleProgressBar.this, value);
                }
            }
            if (fraction < 1f) {
                postDelayed(this, STEP_TIME);
            } else {
                // running is cleared before onAnimationEnd, so a listener that calls
                // cancelAnimation there gets no onAnimationCancel.
                running = false;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        }
    };

    /**
     * Stops the ring; only onAnimationCancel is called, never onAnimationEnd.
     */
    public void cancelAnimation() {
        removeCallbacks(tick);
        // onAnimationCancel fires only if a run was active, so cancelling an idle or finished ring
        // stays silent.
        if (running) {
            running = false;
            if (listener != null) {
                listener.onAnimationCancel();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the shorter side and the oval is inset by it; a 200 px
        // square gives a 10 px stroke on an oval from 10 to 190.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF4AD8B0);
        // The sweep starts at the top (-90°) and runs clockwise, so 25 of 100 gives 90°; a max of
        // 0 or less draws no arc instead of dividing by it.
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * progress / max, false, paint);
    }

    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(CircleProgressBar seekBar, int progress);

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();
    }
}
