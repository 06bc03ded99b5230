/*
 * Robolectric tests of the AQI detail screen. The first builds the screen from the exact Intent
 * that Aqi_detil_Activity.start produces. It then checks that each figure lands in its text view
 * and that the gauge, drawn onto a bitmap canvas, draws the quality text. The second passes a
 * weatherInfo extra that is an empty Bundle and expects the screen to finish.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.WeatherInfo;
import com.pridelin.WeatherForecast.view.AirQualityView;

import com.pridelin.WeatherForecast.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AqiDetailActivityTest {

	/**
	 * Reads a view's text as a String so it can be compared with assertEquals.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheFiguresAndTheGaugeAtTheAqisLevel() {
		WeatherInfo info = new WeatherInfo();
		info.setAQI("120");
		info.setQuality("轻度污染");
		info.setmPM25("90");
		info.setmNo2("40");
		info.setmMajorPollutants("PM2.5");
		info.setmSuggest("少出门");
		Activity caller = Robolectric.setupActivity(Activity.class);
		Aqi_detil_Activity.start(caller, info, "上海");
		// getNextStartedActivity captures the Intent that start fired instead of launching it, so
		// the screen is built from the real extras.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		Aqi_detil_Activity activity = Robolectric.buildActivity(Aqi_detil_Activity.class, intent).setup().get();

		assertEquals("120", text(activity, R.id.text));
		assertEquals("上海", text(activity, R.id.action_title));
		// The city name passed to start is expected both in the title bar and in the city view.
		assertEquals("上海", text(activity, R.id.city));
		assertEquals("90", text(activity, R.id.pm25));
		assertEquals("40", text(activity, R.id.no2));
		// The screen is expected to add a label in front of the pollutant name.
		assertEquals("主要污染物：PM2.5", text(activity, R.id.majorPollutants));
		assertEquals("少出门", text(activity, R.id.suggest));
		AirQualityView gauge = activity.findViewById(R.id.air_quality_view);
		// Drawing on a real canvas records each text draw, and drawnText joins them a line each.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		gauge.draw(canvas);
		assertTrue(TestServer.drawnText(canvas).contains("轻度污染"));
	}

	@Test
	public void aBundleWithoutWeatherInfoFinishes() {
		// A Bundle sits where a WeatherInfo is expected, so the screen has no figures to show and
		// must finish.
		Intent intent = new Intent().putExtra("weatherInfo", new Bundle());
		assertTrue(Robolectric.buildActivity(Aqi_detil_Activity.class, intent).setup().get().isFinishing());
	}
}
