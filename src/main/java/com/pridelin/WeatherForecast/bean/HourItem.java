/*
 * A plain holder of one hour's values for the 24-hour view, filled and read field by field.
 */
package com.pridelin.WeatherForecast.bean;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 24 小时视图中的一个小时
 */
public class HourItem {
	public Rect windyBoxRect;
	public String time;
	public double windy;
	public int temperature;
	public Point tempPoint;
	public int res;
}
