/*
 * Measures, lays out and draws chart views onto a bitmap canvas, then inspects what Robolectric's
 * shadow canvas recorded: circle and line counts for the two-series temperature chart, and drawn
 * text for the AQI gauge. It also checks ColorBlender's per-channel mix and SquareImageView's
 * square measuring.
 */
package com.pridelin.WeatherForecast.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.pridelin.WeatherForecast.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {

	/**
	 * EXACTLY specs fix the view's size, so the drawn positions depend only on width and height.
	 * Drawing into a fresh bitmap canvas lets the shadow record each call.
	 */
	private static Canvas draw(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	@Test
	public void lineChartHidesMissingColumnsAndCentresEqualTemperatures() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LineChartViewDouble chart = new LineChartViewDouble(activity);
		// -1000 marks the day value of the fourth column as missing; every other value is equal.
		chart.setTempDay(new int[]{20, 20, 20, -1000, 20, 20});
		chart.setTempNight(new int[]{20, 20, 20, 20, 20, 20});
		Canvas canvas = draw(chart, 720, 300);
		// Five columns, a day and a night point each; the missing column has neither.
		assertEquals(10, shadowOf(canvas).getCirclePaintHistoryCount());
		// Six columns over 720 px give 120 px each, so the first point sits at the column centre,
		// 60. Equal temperatures put it at half of 300, which is 150.
		assertEquals(60f, shadowOf(canvas).getDrawnCircle(0).centerX, 0);
		assertEquals(150f, shadowOf(canvas).getDrawnCircle(0).centerY, 0);
		// The day points are drawn first. Circle 3 is the fourth day point, which falls in the
		// fifth column because the fourth is skipped: 4 × 120 + 60 = 540.
		assertEquals(540f, shadowOf(canvas).getDrawnCircle(3).centerX, 0);
		// Solid lines join columns 1-2 and 4-5 of each series; none leads into the missing column.
		assertEquals(4, shadowOf(canvas).getLinePaintHistoryCount());
	}

	@Test
	public void airQualityGaugeDrawsTheLevelOfItsAqi() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		AirQualityView gauge = new AirQualityView(activity);
		// Before any AQI is set, the lowest level's label is not drawn.
		assertTrue(!TestServer.drawnText(draw(gauge, 200, 200)).contains("优"));
		// Boundary values: 50 is the top of the first level, 101 is the start of light pollution,
		// and 300 and 301 sit on either side of the last break.
		String[][] levels = {{"50", "优"}, {"101", "轻度污染"}, {"300", "重度污染"}, {"301", "严重污染"}};
		for (String[] level : levels) {
			gauge.setAqi(Integer.parseInt(level[0]));
			assertTrue(level[0], TestServer.drawnText(draw(gauge, 200, 200)).contains(level[1]));
		}
	}

	@Test
	public void colorBlenderMixesEachChannel() {
		int blended = new ColorBlender().setStartColor(Color.rgb(200, 0, 10)).setEndColor(Color.rgb(100, 255, 10))
				.setFraction(0.25f).blend();
		// Each channel moves a quarter of the way from start to end. Red goes 200 − 25 = 175.
		// Green goes 0 + 63.75, which truncates to 63. Blue stays at 10.
		assertEquals(Color.rgb(175, 63, 10), blended);
	}

	@Test
	public void squareImageViewTakesItsWidthAsHeight() {
		SquareImageView view = new SquareImageView(Robolectric.setupActivity(Activity.class));
		view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
		// The height follows the width, 120, despite the exact height spec of 40.
		assertEquals(120, view.getMeasuredHeight());
	}
}
