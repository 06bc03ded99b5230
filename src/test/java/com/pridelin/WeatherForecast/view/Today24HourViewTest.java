/*
 * Builds a 48-hour strip of made-up data inside an IndexHorizontalScrollView, lays it out at
 * screen width and 320 pixels high, scrolls it halfway, and draws both views onto a bitmap-backed
 * canvas. It then checks the drawn text. The wind value of index 24 must appear and that of index
 * 0 must not, which shows that scrolling moved the selected hour away from the start.
 */
package com.pridelin.WeatherForecast.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.pridelin.WeatherForecast.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class Today24HourViewTest {

	@Test
	public void scrollingTheStripMovesTheSelectedHour() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ArrayList<Integer> temperatures = new ArrayList<>();
		ArrayList<String> times = new ArrayList<>();
		ArrayList<Integer> icons = new ArrayList<>();
		ArrayList<Double> winds = new ArrayList<>();
		// Each wind value equals its index, so a drawn "(pm25) 24.0" can only come from index 24.
		// Temperatures repeat every 7 entries and times every 24.
		for (int i = 0; i < 48; i++) {
			temperatures.add(10 + i % 7);
			times.add(i % 24 + ":00");
			icons.add(-1);
			winds.add((double) i);
		}
		Today24HourView hourView = new Today24HourView(activity, temperatures, times, icons, winds);
		IndexHorizontalScrollView scrollView = new IndexHorizontalScrollView(activity);
		scrollView.addView(hourView);
		scrollView.setToday24HourView(hourView);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		scrollView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
		scrollView.layout(0, 0, width, 320);

		// Half of the scroll range puts the bar at x 3370; the first bound 10 + 140 * (i + 1) above it is
		// that of hour 24.
		scrollView.scrollTo((6880 - width) / 2, 0);
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, 320, Bitmap.Config.ARGB_8888));
		scrollView.draw(canvas);
		hourView.draw(canvas);
		String drawn = TestServer.drawnText(canvas);
		assertTrue(drawn.contains("(pm25) 24.0"));
		assertFalse(drawn.contains("(pm25) 0.0"));
	}
}
