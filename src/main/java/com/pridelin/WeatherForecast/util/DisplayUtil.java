package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.pridelin.WeatherForecast.WeatherApplication;

public class DisplayUtil {

	/**
	 * Reads a colour resource through the application context, so it needs no Context of its own.
	 */
	public static int getColor(int colorId) {
		return WeatherApplication.getContext().getResources().getColor(colorId);
	}

	public static float applyDimension(Context context, int unit, float value) {
		return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
	}

	public static void getTextBounds(Paint paint, String text, Rect bounds) {
		paint.getTextBounds(text, 0, text.length(), bounds);
	}
}
