/*
 * Covers two areas. ImageLoader is checked end to end through Glide with the app's manifest
 * module. GuideHelper's overlays are added to the window's decor view. The guide tests check that
 * an overlay shows its text, reports its usage id to the listener when dismissed, and does not
 * show again for the same id. They also check that a guide not dismissed on touch ignores taps
 * outside the target but closes on a tap inside it.
 */
package com.pridelin.WeatherForecast.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.pridelin.WeatherForecast.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import co.mobiwise.materialintro.a.c;
import co.mobiwise.materialintro.view.MaterialIntroView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderAndGuideTest {

	@Test
	public void imageLoaderShowsAPictureThroughGlideWithTheAppsModule() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// ManifestParser reads the Glide modules declared in the manifest metadata; the app's
		// GlideConfiguration must come first.
		List<GlideModule> modules = new ManifestParser(activity).parse();
		assertTrue(modules.get(0) instanceof GlideConfiguration);

		File file = new File(activity.getFilesDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A valid 8x8 PNG is written so Glide can decode it.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView imageView = new ImageView(activity);
		// The 40x40 layout size gives Glide a target size, so the load can start.
		activity.setContentView(imageView, new ViewGroup.LayoutParams(40, 40));
		final ImageView shown = new ImageView(activity);
		shown.setVisibility(View.GONE);
		// The last view starts GONE; the test expects it to become VISIBLE once the picture is
		// shown.
		ImageLoader.loadImageShowOnLoad(activity, file.getPath(), imageView, shown);
		TestServer.await(() -> imageView.getDrawable() != null && shown.getVisibility() == View.VISIBLE);
	}

	@Test
	public void aGuideShowsOncePerUsageIdAndCallsItsListenerOnDismiss() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout content = activity.findViewById(android.R.id.content);
		View target = new View(activity);
		content.addView(target);
		final List<String> dismissed = new ArrayList<>();
		// Records each usage id handed to the listener.
		c listener = new c() {
			@Override
			public void a(String usageId) {
				dismissed.add(usageId);
			}
		};
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The overlay shows up as a new decor child, so the child count before showing is the
		// baseline.
		int before = decor.getChildCount();
		// Passing true lets a touch anywhere dismiss the overlay, as the tap at (1, 1) below
		// shows.
		GuideHelper.showGuide(activity, target, "city_add", "点这里添加城市", true, listener);
		TestServer.await(() -> decor.getChildCount() == before + 1);
		View overlay = decor.getChildAt(before);
		// The overlay's first child holds the guide text.
		assertTrue(((TextView) ((ViewGroup) overlay).getChildAt(0)).getText().toString().contains("添加城市"));
		// An ACTION_UP at (1, 1) removes the overlay and reports its usage id.
		overlay.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(before, decor.getChildCount());
		assertEquals("city_add", dismissed.get(0));

		// This is the same usage id again. Even after a second of looper time no overlay is added,
		// so each id shows only once.
		GuideHelper.showGuide(activity, target, "city_add", "点这里添加城市", true, listener);
		shadowOf(activity.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(before, decor.getChildCount());
	}

	@Test
	public void aGuideNotDismissedOnTouchEndsOnATapOnItsTarget() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		View target = new View(activity);
		((FrameLayout) activity.findViewById(android.R.id.content)).addView(target, new FrameLayout.LayoutParams(50, 50));
		final List<String> dismissed = new ArrayList<>();
		// false keeps the overlay up when touches land outside the target; dismissed::add serves
		// as the listener.
		GuideHelper.showGuide(activity, target, "city_edit", "点这里编辑城市", false, dismissed::add);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		TestServer.await(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof MaterialIntroView);
		MaterialIntroView overlay = (MaterialIntroView) decor.getChildAt(decor.getChildCount() - 1);
		// A tap in the overlay's far corner, outside the 50x50 target, leaves the overlay
		// attached.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, overlay.getWidth() - 1, overlay.getHeight() - 1, 0));
		assertEquals(decor, overlay.getParent());

		int[] self = new int[2];
		int[] at = new int[2];
		overlay.getLocationOnScreen(self);
		target.getLocationOnScreen(at);
		// Converts the target's screen position into overlay coordinates and taps 25 px in from
		// its corner, the centre of the 50x50 target. That tap removes the overlay and reports its
		// usage id.
		overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] - self[0] + 25, at[1] - self[1] + 25, 0));
		assertNull(overlay.getParent());
		assertEquals("city_edit", dismissed.get(0));
	}
}
