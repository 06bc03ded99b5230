/*
 * Draws a scrollable 48-hour temperature chart on a fixed 6880 by 320 pixel canvas. The data
 * constructor stores four parallel lists, widens the temperature range by 3 on each side, and
 * precomputes one HourItem per hour with its wind box and curve point. onDraw renders only the
 * items near selectedIndex. setScroll, given an offset and a range, moves a floating marker and
 * reselects the hour under it. The lists need at least 48 entries. The two AttributeSet
 * constructors build no items or paints.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.HourItem;
import com.pridelin.WeatherForecast.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Today24HourView extends View {

	private TextPaint tempTextPaint;
	private TextPaint windyTextPaint;

	private ArrayList<Integer> temperatures;
	private ArrayList<String> times;
	private ArrayList<Integer> weatherIcons;
	private ArrayList<Double> windSpeeds;

	private int width;
	private int height;
	/**
	 * Pixel bounds of the curve band; minY is the top, where the hottest temperature lands.
	 */
	private int maxY;
	private int minY;

	private List<HourItem> items;
	private Paint basePaint;
	private Paint boxPaint;
	private Paint pointPaint;
	private Paint gridPaint;
	private Paint curvePaint;

	private int scrollRange = 0;
	private int scrollOffset = 0;
	private int selectedIndex = 0;
	private int initialIndex = -1;

	/**
	 * Defaults that the data constructor overwrites.
	 */
	private int maxTemp = 48;
	private int minTemp = -21;

	private int windowSize = 5;
	private int offset = 2;

	public Today24HourView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Today24HourView(Context context, ArrayList<Integer> temperatures, ArrayList<String> times, ArrayList<Integer> weatherIcons, ArrayList<Double> windSpeeds) {
		super(context, null);
		this.temperatures = temperatures;
		this.times = times;
		this.weatherIcons = weatherIcons;
		this.windSpeeds = windSpeeds;
		// Padding by 3 keeps the extreme points off the band's edges and keeps maxTemp - minTemp
		// at least 6, so computeTempPoint never divides by zero. Collections.max throws on an
		// empty list.
		maxTemp = Collections.max(this.temperatures)+3;
		minTemp = Collections.min(this.temperatures)-3;
		initDimensions();
	}

	public Today24HourView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initDimensions() {
		// 48 columns of 140 px plus an 80 px margin on each side give 6880 px. These are raw
		// pixels, not scaled by density.
		width = 48 * 140 + 80 * 2;
		height = 320;
		// The band spans 10% to 90% of the 260 px above the time row, so minY is 26 and maxY is
		// 234.
		minY = (int) ((height - 60) * 0.1);
		maxY = (int) ((height - 60) * 0.9);
		buildItems();
		initPaints();
	}

	private void initPaints() {
		pointPaint = new Paint();
		pointPaint.setColor(0xFFFFFFFF);
		pointPaint.setAntiAlias(true);
		pointPaint.setTextSize(8);

		curvePaint = new Paint();
		curvePaint.setColor(0xFFFFFFFF);
		curvePaint.setAntiAlias(true);
		curvePaint.setStyle(Paint.Style.STROKE);
		curvePaint.setStrokeWidth(5);

		gridPaint = new Paint();
		gridPaint.setColor(0xFFFFFFFF);
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);
		gridPaint.setPathEffect(effects);
		gridPaint.setStrokeWidth(3);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.STROKE);

		boxPaint = new Paint();
		boxPaint.setTextSize(1);
		boxPaint.setColor(Color.WHITE);
		boxPaint.setAlpha(80);
		boxPaint.setAntiAlias(true);

		tempTextPaint = new TextPaint();
		tempTextPaint.setTextSize(WeatherUtils.spToPx(getContext(), 12));
		tempTextPaint.setColor(Color.WHITE);
		tempTextPaint.setAntiAlias(true);

		windyTextPaint = new TextPaint();
		windyTextPaint.setTextSize(WeatherUtils.spToPx(getContext(), 8));
		windyTextPaint.setColor(Color.WHITE);
		windyTextPaint.setAntiAlias(true);
		windyTextPaint.setTextAlign(Paint.Align.CENTER);

		basePaint = new Paint();
		basePaint.setAntiAlias(true);
	}

	public void buildItems() {
		items = new ArrayList<HourItem>();
		for (int i = 0; i < 48; i++) {
			// Column i starts at 80 + 140i and ends 1 px before the next column. Its wind box runs
			// from y 250 to 260, just above the 60 px time row.
			int startX = (80 + 140 * i);
			int endX = (startX + 139);
			int startY = 250;
			int endY = (height-60);
			Rect windyBoxRect = new Rect(startX, startY, endX, endY);
			Point tempPoint = computeTempPoint(startX, endX, temperatures.get(i));
			HourItem item = new HourItem();
			item.windyBoxRect = windyBoxRect;
			item.time = times.get(i);
			item.windy = windSpeeds.get(i);
			item.temperature = temperatures.get(i);
			item.tempPoint = tempPoint;
			item.res = weatherIcons.get(i);
			items.add(item);
		}
	}

	private Point computeTempPoint(int startX, int endX, int temp) {
		double startY = minY;
		double endY = maxY;
		// Maps temp linearly so that minTemp lands on maxY and maxTemp on minY. For example, temps
		// 10..20 give a range of 7..23, so 15 maps to 234 - 208 * 0.5 = 130.
		double modifiedY = endY - (endY - startY) * ((temp - minTemp) * 1.0 / (maxTemp - minTemp));
		return new Point((startX + endX) / 2, (int) modifiedY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Ignores the parent's specs; the measured size is always the fixed width and height.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	int visibleRange = 5;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < items.size(); i++) {
			// Selections 0–2 and 46–47 widen the window to 8. Only items closer than visibleRange
			// to selectedIndex are drawn; at selection 10 that is 4 columns on each side.
			if(selectedIndex<3 || selectedIndex > items.size()-3){
				visibleRange = 8;
			} else {
				visibleRange = 5;
			}
			if (Math.abs(selectedIndex - i) < visibleRange) {
				Rect windyRect = items.get(i).windyBoxRect;
				Point tempPoint = items.get(i).tempPoint;
				drawWindyBox(canvas, windyRect, i);
				drawFloatingTemp(canvas, i);
				// A res of -1 means the hour has no icon. The selected hour's icon is drawn inside
				// the floating marker instead.
				if(items.get(i).res != -1 && i!=selectedIndex){
					Drawable icon = ContextCompat.getDrawable(getContext(), items.get(i).res);
					icon.setBounds(tempPoint.x - WeatherUtils.dpToPx(getContext(), 10), tempPoint.y - WeatherUtils.dpToPx(getContext(), 25), tempPoint.x + WeatherUtils.dpToPx(getContext(), 10), tempPoint.y - WeatherUtils.dpToPx(getContext(), 5));
					icon.draw(canvas);
				}
				drawCurve(canvas, i);
				drawTime(canvas, i);
			}
		}
		// The color is reset because drawCurve turns curvePaint yellow; drawCurve's stroke width
		// of 3 also carries over to this baseline.
		curvePaint.setColor(0xFFFFFFFF);
		canvas.drawLine(80, height-60, width-80, height-60, curvePaint);
	}

	private void drawFloatingTemp(Canvas canvas, int index) {
		HourItem item = items.get(index);
		Point floatingTemp = item.tempPoint;
		canvas.drawCircle(floatingTemp.x, floatingTemp.y, 10, pointPaint);
		if(selectedIndex==index){
			// The marker follows the scroll bar's x and the interpolated curve height, not the
			// selected column's center.
			int floatingY = getTempBarY();
			Drawable bg = ContextCompat.getDrawable(getContext(), R.drawable.hour_24_float);
			bg.setBounds(getScrollBarX(), floatingY - WeatherUtils.dpToPx(getContext(), 24), getScrollBarX() + 140, floatingY - WeatherUtils.dpToPx(getContext(), 4));
			bg.draw(canvas);
			int icon = findIconRes(index);
			if(icon != -1){
				Drawable ic = ContextCompat.getDrawable(getContext(), icon);
				ic.setBounds(getScrollBarX()+ 70 + (70-WeatherUtils.dpToPx(getContext(), 18)) / 2, floatingY - WeatherUtils.dpToPx(getContext(), 23), getScrollBarX() + 140 - (70-WeatherUtils.dpToPx(getContext(), 18)) / 2, floatingY - WeatherUtils.dpToPx(getContext(), 5));
				ic.draw(canvas);
			}
			// With an icon, the text centers in the left 70 px of the 140 px marker and the icon
			// sits in the right half. Without an icon, the text centers across all 140 px.
			int rectWidth = icon == -1 ? 140 : 70;
			Rect floatingRect = new Rect(getScrollBarX(), floatingY - WeatherUtils.dpToPx(getContext(), 24), getScrollBarX()+rectWidth, floatingY - WeatherUtils.dpToPx(getContext(), 4));
			Paint.FontMetricsInt fontMetrics = tempTextPaint.getFontMetricsInt();
			// Centers the text vertically: the box's midpoint minus the midpoint of the font's top
			// and bottom extents.
			int baseline = (floatingRect.bottom + floatingRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
			tempTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(item.temperature + "\u00B0", floatingRect.centerX(), baseline, tempTextPaint);
		}
	}

	private int findIconRes(int index) {
		// An hour with no icon borrows the nearest earlier hour's icon. The result is -1 only if
		// no hour up to index has one.
		if(items.get(index).res == -1) {
			for(int i = index; i >= 0; i--){
				if(items.get(i).res != -1){
					return items.get(i).res;
				}
			}
			return -1;
		}else{
			return items.get(index).res;
		}
	}

	private void drawWindyBox(Canvas canvas, Rect rect, int index) {
		RectF frame = new RectF(rect);
		HourItem item = items.get(index);
		if(index == selectedIndex){
			boxPaint.setAlpha(255);
			canvas.drawRoundRect(frame, 4, 4, boxPaint);
			// The selected box is filled opaque, and its wind value is labelled in a 20 dp row
			// above the box, aligned with the moving scroll bar.
			Rect windyRect = new Rect(getScrollBarX(), rect.top - WeatherUtils.dpToPx(getContext(), 20), getScrollBarX() + 140, rect.top - WeatherUtils.dpToPx(getContext(), 0));
			Paint.FontMetricsInt fontMetrics = windyTextPaint.getFontMetricsInt();
			int baseline = (windyRect.bottom + windyRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
			canvas.drawText("(pm25) " + item.windy, windyRect.centerX(), baseline, windyTextPaint);
		}else{
			boxPaint.setAlpha(80);
			canvas.drawRoundRect(frame, 4, 4, boxPaint);
		}
	}

	private void drawCurve(Canvas canvas, int index) {
		curvePaint.setColor(0xFFFFFF00);
		curvePaint.setStrokeWidth(3);
		Point currentPoint = items.get(index).tempPoint;
		if (index != 0) {
			Point lastPoint = items.get(index - 1).tempPoint;
			Path path = new Path();
			path.moveTo(lastPoint.x, lastPoint.y);
			// The two control points sit 7 px above and below the midpoint, in an order that flips
			// every hour. This gives each segment a slight S-shape.
			if(index % 2 == 0){
				path.cubicTo((lastPoint.x+currentPoint.x) / 2, (lastPoint.y + currentPoint.y) / 2 - 7, (lastPoint.x+currentPoint.x) / 2, (lastPoint.y + currentPoint.y) / 2 + 7, currentPoint.x, currentPoint.y);
			}else{
				path.cubicTo((lastPoint.x+currentPoint.x) / 2, (lastPoint.y + currentPoint.y) / 2 + 7, (lastPoint.x+currentPoint.x) / 2, (lastPoint.y + currentPoint.y) / 2 - 7, currentPoint.x, currentPoint.y);
			}
			canvas.drawPath(path, curvePaint);
		}
	}

	private void drawTime(Canvas canvas, int index) {
		Rect windyRect = items.get(index).windyBoxRect;
		// The time label is centered in a 60 px row under the wind box.
		Rect timeBox = new Rect(windyRect.left, windyRect.bottom, windyRect.right, windyRect.bottom +60 );
		Paint.FontMetricsInt fontMetrics = tempTextPaint.getFontMetricsInt();
		int baseline = (timeBox.bottom + timeBox.top - fontMetrics.bottom - fontMetrics.top) / 2;
		tempTextPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(items.get(index).time, timeBox.centerX(), baseline, tempTextPaint);
	}

	public void setScroll(int offset, int range) {
		this.scrollRange = range;
		this.scrollOffset = offset;
		// The selection is recomputed before the redraw, so onDraw's window and the marker use the
		// new index.
		this.selectedIndex = findIndexAtScroll(this.scrollOffset);
		invalidate();
	}

	private int findIndexAtScroll(int offset) {
		int scrollBarX = getScrollBarX();
		int lowerBound = 10;
		int boundStep = 140;
		for (int i = 0; i < 48; i++) {
			// The bounds run 150, 290, and so on, so scrollBarX values 80..149 map to 0 and
			// 150..289 map to 1. Anything past the last bound returns 47.
			lowerBound = lowerBound + boundStep;
			if (scrollBarX < lowerBound) {
				return i;
			}
		}
		return 47;
	}

	private int getScrollBarX() {
		// Scales scrollOffset / scrollRange onto 0..6580 and adds the 80 px margin, so a full
		// scroll gives 6660, the left edge of column 47. It expects a nonzero scrollRange.
		int barX = scrollOffset * 6580 / scrollRange + 80;
		return barX;
	}

	private int getTempBarY() {
		int scrollBarX = getScrollBarX();
		int lowerBound = 80;
		int boundStep = 140;
		int index;
		Point leftPoint = null;
		for (index = 0; index < 48; index++) {
			// The bounds start at 220, the right edge of column 0, so index becomes the column
			// that contains scrollBarX.
			lowerBound = lowerBound + boundStep;
			if (scrollBarX < lowerBound) {
				leftPoint = items.get(index).tempPoint;
				break;
			}
		}
		int barY = 0;
		if(index + 1 < 48 && leftPoint!=null){
			Point rightPoint = items.get(index + 1).tempPoint;
			Rect rect = items.get(index).windyBoxRect;
			// Interpolates between this column's point and the next by how far scrollBarX is into
			// the 140 px column; 70 px in gives the midpoint y.
			barY = (int) (leftPoint.y + (rightPoint.y - leftPoint.y) * ((scrollBarX - rect.left) * 1.0 / 140));
		}else{
			// In the last column, or past every bound, the marker takes hour 47's height.
			barY = items.get(47).tempPoint.y;
		}
		return barY;
	}
}
