/*
 * Draws an equalizer scale legend: "+12" near the top, "0" at the vertical middle and "-12" near
 * the bottom, along the left edge. Every constructor builds the paints once through initPaint, and
 * onDraw places the labels from the current height, so they follow any resize.
 */
package com.quavidex.csound.functionmusic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.quavidex.csound.functionmain.utils.AppUtil;

/**
 * 自定义View
 **/

public class EqRangBackGround extends View {
    private Path mPath;
    private Context mContext;
    private Paint mPaintLine;
    private Paint mPaintText;
    private int mPaddingTop;

    public EqRangBackGround(Context context) {
        this(context, null);
    }

    public EqRangBackGround(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attributes and a zero default
     * style.
     */
    public EqRangBackGround(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initPaint();
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public EqRangBackGround(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initPaint();
    }

    private void initPaint() {
        /**
         * 虚线画笔
         */
        mPaintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintLine.setStyle(Paint.Style.STROKE);
        mPaintLine.setAntiAlias(true);
        mPaintLine.setStrokeWidth(3);
        int dashInt = AppUtil.Dp2Px(5);
        int xparentDashInt = AppUtil.Dp2Px(28);
        mPaintLine.setColor(Color.parseColor("#ffd7e4e0"));
        // Dash pattern is 5 dp drawn then 28 dp gap, converted to pixels so the spacing is the
        // same across screen densities.
        PathEffect pathEffect = new DashPathEffect(new float[]{dashInt, xparentDashInt}, 0);
        mPaintLine.setPathEffect(pathEffect);
        mPaintLine.setAntiAlias(true);
        /**
         * 刻度文字画笔
         */
        mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setStrokeWidth(1);
        int textSize = AppUtil.Dp2Px(11);
        // Half of 10 dp in pixels, rounded down by integer division, so if Dp2Px(10) returns 27
        // the inset is 13.
        mPaddingTop = AppUtil.Dp2Px(10) / 2;
        mPaintText.setTextSize(textSize);
        mPaintText.setColor(Color.parseColor("#ff949494"));

        mPath = new Path();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
    }

    private void drawLine(Canvas canvas) {
        Rect rect = new Rect();
        // The bounds of "+12" are measured with the label paint so the "0" label can be shifted
        // right in proportion to them.
        mPaintText.getTextBounds("+12", 0, ("+12").length(), rect);
        int textWidth = rect.left + rect.right;
        float textHeight = mPaintText.getTextSize();
        int stepHeight = (getHeight() - 40) / 8;
        // drawText takes a baseline y: with height 300, inset 13 and text size 33, "+12" sits at
        // 24, "0" at 150 and "-12" at 276, so the top and bottom labels mirror each other.
        canvas.drawText("+12", 10, mPaddingTop + textHeight / 3,mPaintText);
        canvas.drawText("0", textWidth / 3 + 10 ,  getHeight()/2,mPaintText);
        canvas.drawText("-12", 10 ,getHeight()- mPaddingTop -textHeight / 3,mPaintText);
    }

}
