/*
 * Unit tests for the suitlines chart helpers. They cover Unit equality and ordering, which unit
 * values animate their progress, and DrawUtils' text baseline, dp rounding and first gradient
 * colour.
 */
package com.pridelin.WeatherForecast.suitlines;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuitLinesTest {

	@Test
	public void unitsAreEqualOnlyWithTheSameValueAndName() {
		// Equality needs both the value and the name to match.
		assertTrue(new Unit(3f, "周一").equals(new Unit(3f, "周一")));
		assertFalse(new Unit(3f, "周一").equals(new Unit(5f, "周一")));
		assertFalse(new Unit(3f, "周一").equals(new Unit(3f, "周二")));
		// Unit 3 compares below unit 5 and gives -1 even though the names differ.
		assertEquals(-1, new Unit(3f, "周二").compareTo(new Unit(5f, "周一")));
	}

	@Test
	public void onlyValuesFromATenthUpAnimate() {
		Unit small = new Unit(0.05f, "a");
		small.setProgress(0);
		// 0.05 is below a tenth, so animateProgress sets the progress straight to 1 with no looper
		// time.
		small.animateProgress(new LinearInterpolator());
		assertEquals(1f, small.getProgress(), 0);

		Unit half = new Unit(0.5f, "b");
		half.setProgress(0);
		half.animateProgress(new LinearInterpolator());
		// 0.5 starts a real animation. The progress stays at 0 until the main looper has run for a
		// second, which takes it to 1.
		assertEquals(0f, half.getProgress(), 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1f, half.getProgress(), 0);
	}

	@Test
	public void textIsCentredOnItsBaselineAndAGradientGivesItsFirstColour() {
		Paint paint = new Paint();
		paint.setTextSize(40);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// The rect's vertical centre is (20 + 80) / 2 = 50. Subtracting half of ascent plus
		// descent puts the glyphs in the middle around it.
		assertEquals(50 - (metrics.ascent + metrics.descent) / 2,
				DrawUtils.centerTextBaseline(new RectF(0, 20, 100, 80), paint), 0.001);
		// 27.5 rounds up to 28.
		assertEquals(28, DrawUtils.dpToPx(27.5f));
		// The first colour of a two-colour gradient is its start colour, RED.
		assertEquals(Color.RED, DrawUtils.firstGradientColor(
				new LinearGradient(0, 0, 10, 0, Color.RED, Color.BLUE, Shader.TileMode.CLAMP)));
	}
}
