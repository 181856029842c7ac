package com.quavidex.csound.functionmain.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Progress ring. startAnimation runs the progress from 0 to max over ANIMATION_TIME; reaching the
 * end calls onAnimationEnd, while cancelAnimation calls only onAnimationCancel.
 */
public class CircleProgressBar extends View {

    /**
     * 配网超时时间
     */
    public static final long ANIMATION_TIME = 100 * 1000;

    private int max = 100;
    private int progress = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private boolean cancelled;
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
        cancelAnimation();
        cancelled = false;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_TIME);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // max is read on each frame, as it may be set after the start.
                int value = (int) (animation.getAnimatedFraction() * max);
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.onProgressChanged(CircleProgressBar.this, value);
                    }
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
                if (listener != null) {
                    listener.onAnimationCancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A cancelled animation also ends; only one that ran out is the end.
                if (!cancelled && listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    public void cancelAnimation() {
        if (animator != null) {
            cancelled = true;
            animator.cancel();
            animator = null;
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
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF4AD8B0);
        canvas.drawArc(oval, -90, max <= 0 ? 0 : 360f * progress / max, false, paint);
    }

    public interface OnCircleSeekBarChangeListener {
        void onProgressChanged(CircleProgressBar seekBar, int progress);

        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();
    }
}
