/*
 * Keeps the chosen index in value, which every range setter clamps, while dragOffset carries the
 * part of a drag not yet turned into a whole step. onTouchEvent adds finger movement to dragOffset
 * and turns it into value steps. onDraw shifts the three visible labels by the offset. Lifting the
 * finger drops the remainder, so the wheel snaps to the current value.
 */
package com.quavidex.csound.functionmain.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical wheel picker. Its value runs from minValue to maxValue and shows
 * displayedValues[value - minValue]; the chosen item is drawn in the middle with its neighbours
 * above and below, and a vertical drag moves the value one item per item height.
 */
public class NumberPickerView extends View {
    private static final int SHOW_COUNT = 3;
    private String[] displayedValues = new String[0];
    private int minValue;
    /**
     * Starting at -1, below minValue 0, leaves the range empty, so setValue throws until labels or
     * a maximum are given.
     */
    private int maxValue = -1;
    private int value;
    private float lastY;
    private float dragOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
    }

    /**
     * Shows new labels; the range becomes 0..values.length-1 and the value is kept inside it.
     */
    public void refreshByNewDisplayedValues(String[] values) {
        displayedValues = values;
        minValue = 0;
        maxValue = values.length - 1;
        // Clamps value into the new range; value 7 with 5 labels becomes 4, and with an empty
        // array value becomes 0 while maxValue is -1.
        value = Math.max(minValue, Math.min(value, maxValue));
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        value = Math.max(value, minValue);
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        value = Math.min(value, maxValue);
        invalidate();
    }

    /**
     * @throws IllegalArgumentException for a value outside minValue..maxValue
     */
    public void setValue(int value) {
        if (value < minValue || value > maxValue) {
            throw new IllegalArgumentException("value " + value + " is out of [" + minValue + ", " + maxValue + "]");
        }
        this.value = value;
        invalidate();
    }

    public int getValue() {
        return value;
    }

    private String label(int v) {
        int index = v - minValue;
        // Null for any value outside the range or past the labels, so onDraw leaves that row empty
        // at either end.
        return v < minValue || v > maxValue || index >= displayedValues.length ? null : displayedValues[index];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An item is twice the text size tall, and the preferred size is two items wide and three
        // tall, which resolveSize may override.
        int itemHeight = (int) (paint.getTextSize() * 2);
        setMeasuredDimension(resolveSize(itemHeight * 2, widthMeasureSpec),
                resolveSize(itemHeight * SHOW_COUNT, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getHeight() / (float) SHOW_COUNT;
        float baseline = (paint.descent() + paint.ascent()) / 2;
        for (int i = -1; i <= 1; i++) {
            String text = label(value + i);
            if (text == null) continue;
            // The chosen item is dark, its neighbours grey.
            paint.setColor(i == 0 ? 0xff222222 : 0xff999999);
            // Half of descent plus ascent is negative, so subtracting it moves the baseline down
            // and centres the text on its row.
            float y = getHeight() / 2f + i * itemHeight + dragOffset - baseline;
            canvas.drawText(text, getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getHeight() / (float) SHOW_COUNT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parents such as a ScrollView from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each half item of collected drag moves one step and keeps the rest; with item
                // height 60 and offset 70, value drops by one and the offset becomes 10.
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down brings the smaller values into the middle.
                while (dragOffset >= itemHeight / 2 && value > minValue) {
                    value--;
                    dragOffset -= itemHeight;
                }
                while (dragOffset <= -itemHeight / 2 && value < maxValue) {
                    value++;
                    dragOffset += itemHeight;
                }
                // At either end of the range the loops stop, so the offset is clamped to half an
                // item to keep labels from sliding past the limit.
                dragOffset = Math.max(-itemHeight / 2, Math.min(dragOffset, itemHeight / 2));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
