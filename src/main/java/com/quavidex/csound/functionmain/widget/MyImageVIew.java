/*
 * Draws the image as usual and, while the flag is on, adds a light grey 2 px outline on top.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView for logos. With setDrawRect(true) a thin frame is drawn around the image.
 */
public class MyImageVIew extends AppCompatImageView {
    private boolean drawRect = false;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyImageVIew(Context context) {
        this(context, null);
    }

    public MyImageVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#DDDDDD"));
        // The width is in pixels, not dp, so the frame looks thinner on denser screens.
        paint.setStrokeWidth(2);
    }

    public void setDrawRect(boolean drawRect) {
        this.drawRect = drawRect;
        // invalidate redraws at once, so the frame appears or disappears without any other
        // trigger.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawRect) {
            // Inset by 1 px, half the stroke, so the whole 2 px line falls inside the view instead
            // of being half cut off at the edges.
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, paint);
        }
    }
}
