/*
 * Draws a circular air-quality gauge: a 270-degree background arc that is always drawn, plus, once
 * setAqi has been called, a coloured progress arc, the AQI number and a level label. setAqi stores
 * the value and repaints; onDraw then calls updateLevel, which maps the value to an index into
 * levelColors and to a label. All paints and paths are built once in the constructor and reused on
 * every draw.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.util.DisplayUtil;

public class AirQualityView extends View {
    private float strokeWidth;
    private int arcColor;
    private int textColor;
    private float aqiTextSize;
    private float labelTextSize;
    private Paint arcPaint;
    private Paint textPaint;
    private Paint progressPaint;
    private Path bgPath;
    private Path progressPath;
    private RectF arcBounds = new RectF();
    private Rect textBounds = new Rect();
    private Context context;
    /**
     * Index 0 to 5 into levelColors, set by updateLevel just before each draw that uses it.
     */
    private int level;
    private String levelText;
    private int aqi;
    /**
     * Stays 0 until setAqi runs, and while it is 0 onDraw draws only the background arc.
     */
    private int state;

    public static final int whiteColor = DisplayUtil.getColor(R.color.white_3);
    public static final int blackColor = DisplayUtil.getColor(R.color.black_3);

    /**
     * Six entries, one per level from updateLevel, in the same order.
     */
    private static final int[] levelColors = {R.color.air_quality_level_1, R.color.air_quality_level_2,
            R.color.air_quality_level_3, R.color.air_quality_level_4, R.color.air_quality_level_5,
            R.color.air_quality_level_6};

    /**
     * Any nonzero state enables the progress arc and text, and invalidate schedules the onDraw
     * that shows the new value.
     */
    public void setAqi(int aqi) {
        state = 2;
        this.aqi = aqi;
        textColor = Color.WHITE;
        arcColor = whiteColor;
        arcPaint.setColor(arcColor);
        textPaint.setColor(textColor);
        invalidate();
    }

    public AirQualityView(Context context) {
        this(context, null);
    }

    public AirQualityView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public AirQualityView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;

        initPaints();
    }

    private void initPaints() {
        strokeWidth = 20f;
        arcColor = whiteColor;
        aqiTextSize = DisplayUtil.applyDimension(context, TypedValue.COMPLEX_UNIT_SP, 30f);
        labelTextSize = DisplayUtil.applyDimension(context,
                TypedValue.COMPLEX_UNIT_SP, 14f);
        textColor = Color.WHITE;

        arcPaint = new Paint();
        arcPaint.setDither(true);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);

        // Copies the stroke width, round cap and anti-alias settings from arcPaint, and its colour
        // is replaced on every draw with the level colour.
        progressPaint = new Paint(arcPaint);

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        bgPath = new Path();
        progressPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by more than half the 20px stroke (16px here) keeps the stroke and its round
        // caps inside the view bounds.
        float arcInset = 0.8f * strokeWidth;
        arcBounds.set(
                arcInset,
                arcInset,
                getMeasuredWidth() - arcInset,
                getMeasuredHeight() - arcInset
        );
        bgPath.reset();
        // Starting at 135 degrees and sweeping 270 leaves the open gap centred at the bottom of
        // the circle.
        bgPath.addArc(arcBounds, 135f, 270f);
        canvas.drawPath(bgPath, arcPaint);

        if (state != 0) {
            updateLevel();
            progressPaint.setColor(DisplayUtil.getColor(levelColors[level]));

            // 500 is the top of the AQI scale, mapped onto the 270 degree arc
            float sweepAngle = aqi * 1f / 500 * 270f;
            progressPath.reset();
            progressPath.addArc(arcBounds, 135f, sweepAngle);
            canvas.drawPath(progressPath, progressPaint);

            // Half the width serves as both the x and the y of the text centre.
            float centerY = getMeasuredWidth() * 0.5f;
            textPaint.setTextSize(aqiTextSize);
            DisplayUtil.getTextBounds(textPaint, String.valueOf(aqi), textBounds);
            // The number's baseline sits 10% of its text height below the centre.
            float aqiY = centerY + textBounds.height() * 0.1f;
            canvas.drawText(String.valueOf(aqi), centerY,
                    aqiY, textPaint);
            textPaint.setTextSize(labelTextSize);
            DisplayUtil.getTextBounds(textPaint, levelText, textBounds);
            // The label's baseline is two label-text heights below the number's baseline.
            canvas.drawText(levelText, centerY, aqiY + textBounds.height() * 2, textPaint);
        }
    }

    private void updateLevel() {
        // Upper bounds are inclusive, so 100 gives level 1 while 101 gives level 2, and anything
        // that matches no range, including values above 300, falls to level 5.
        if (aqi >= 0 && aqi <= 50) {
            level = 0;
            levelText = "优";
        } else if (aqi > 50 && aqi <= 100) {
            level = 1;
            levelText = "良";
        } else if (aqi > 100 && aqi <= 150) {
            level = 2;
            levelText = "轻度污染";
        } else if (aqi > 150 && aqi <= 200) {
            level = 3;
            levelText = "中度污染";
        } else if (aqi > 200 && aqi <= 300) {
            level = 4;
            levelText = "重度污染";
        } else {
            level = 5;
            levelText = "严重污染";
        }
    }
}
