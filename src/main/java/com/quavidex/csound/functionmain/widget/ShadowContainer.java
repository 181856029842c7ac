/*
 * Draws a rounded white rectangle with a drop shadow under the bounds of child 0, then lets the
 * FrameLayout draw its children on top. The child covers the rectangle, so only the blurred edge
 * shows around it, and only the first child ever gets this shadow.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * FrameLayout that draws a soft shadow behind its child. The child needs a margin for the shadow
 * to show.
 */
public class ShadowContainer extends FrameLayout {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // A software layer lets the paint's shadow layer render on shapes, which
        // hardware-accelerated canvases skip on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        shadowPaint.setColor(Color.WHITE);
        // The shadow is blurred over a 12 px radius and offset 4 px downward with no horizontal
        // shift.
        shadowPaint.setShadowLayer(12, 0, 4, Color.parseColor("#33000000"));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawRoundRect(rect, 12, 12, shadowPaint);
        }
        // This runs after the shadow is painted, so the child is drawn over the white rectangle
        // instead of under it.
        super.dispatchDraw(canvas);
    }
}
