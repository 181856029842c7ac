/*
 * Draws a curve from a list of band values: setData copies the list and asks for a redraw, and
 * onDraw maps each value onto the view's height and joins the points with cubic segments. Fewer
 * than two values draw nothing.
 */
package com.quavidex.csound.functionmusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.quavidex.csound.functionmain.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview of an EQ curve: one point per band (0 to 24 bottom to top), joined by a smooth line.
 */
public class LineView extends View {
    private static final int MAX = 24;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * An owned copy, so later changes to the caller's list show only after another setData.
     */
    private final List<Integer> mData = new ArrayList<>();

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.parseColor("#37b59d"));
        mPaint.setStrokeWidth(AppUtil.Dp2Px(2));
    }

    public void setData(List<Integer> data) {
        mData.clear();
        if (data != null) mData.addAll(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = mData.size();
        if (n < 2) return;
        // Inset by the stroke width at top and bottom, so a line at value 0 or 24 is not clipped
        // by the view's edge.
        float pad = mPaint.getStrokeWidth();
        float h = getHeight() - 2 * pad;
        float step = (float) getWidth() / n;
        Path path = new Path();
        float lastX = 0, lastY = 0;
        for (int i = 0; i < n; i++) {
            // Each point sits at the middle of its band's column, as the bars above it.
            float x = step * i + step / 2;
            // Value 0 lands at pad + h (the bottom), 24 at pad (the top). Example: height 104, pad
            // 2, so h is 100 and value 12 gives y = 2 + 100 - 50 = 52.
            float y = pad + h - h * mData.get(i) / MAX;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                // Both control points sit at the midway x, one at each end's height, so each
                // segment leaves one point and enters the next flat and never goes above or below
                // the two values.
                float cx = (lastX + x) / 2;
                path.cubicTo(cx, lastY, cx, y, x, y);
            }
            lastX = x;
            lastY = y;
        }
        canvas.drawPath(path, mPaint);
    }
}
