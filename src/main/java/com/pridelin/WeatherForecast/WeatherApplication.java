/*
 * Keeps the application context in a static field for code that has no Context of its own, and
 * starts LitePal once at launch.
 */
package com.pridelin.WeatherForecast;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class WeatherApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		LitePal.initialize(this);
	}

	public static Context getContext() {
		return context;
	}
}
