/*
 * Reports horizontal scroll progress to a linked Today24HourView. On each draw it reads the
 * current scroll offset and the largest possible offset, and passes both to that view. Nothing is
 * reported until setToday24HourView has supplied the view.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.pridelin.WeatherForecast.util.WeatherUtils;

public class IndexHorizontalScrollView extends HorizontalScrollView {

    private Today24HourView hourView;
    private Paint textPaint;

    public IndexHorizontalScrollView(Context context) {
        this(context, null);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setTextSize(WeatherUtils.spToPx(getContext(), 12.0F));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = computeHorizontalScrollOffset();
        // Content range minus screen width is the furthest the view can scroll. For example, with
        // 2000px of content on a 1080px screen it gives 920, so an offset of 460 is halfway.
        int width = (computeHorizontalScrollRange() - WeatherUtils.getScreenWidth(getContext()));

        // Nothing is passed on while no hour view has been linked.
        if (null != hourView) {
            hourView.setScroll(x, width);
        }
    }

    public void setToday24HourView(Today24HourView hourView) {
        this.hourView = hourView;
    }
}
