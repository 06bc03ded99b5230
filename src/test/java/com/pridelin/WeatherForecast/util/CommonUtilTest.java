/*
 * Checks that CommonUtil.applyBackground leaves a view's background unset until a wallpaper file
 * exists and its path is saved under wallpaper_path; after that it sets a BitmapDrawable.
 */
package com.pridelin.WeatherForecast.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

	@Test
	public void theSavedWallpaperShowsBehindAScreen() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout screen = new LinearLayout(activity);
		CommonUtil.applyBackground(screen, activity);
		// No path has been saved yet, so no background is applied.
		assertNull(screen.getBackground());

		File file = new File(CommonUtil.getStoragePath(activity, "/wallpaper/theme.jpg"));
		// The wallpaper folder may not exist yet in test storage, so it is created first.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A real 20x30 JPEG is written so that decoding gives a bitmap.
			Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The file is found through this preference, which is why it is saved before the second
		// call.
		CommonUtil.savePreference(activity, "wallpaper_path", file.getPath());
		CommonUtil.applyBackground(screen, activity);
		assertTrue(screen.getBackground() instanceof BitmapDrawable);
	}
}
