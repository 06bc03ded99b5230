/*
 * Covers small utilities: WeatherUtils icon lookup by weather name and its dp conversion,
 * CacheUtils size and clearing across the internal and external cache folders, CommonUtil size
 * formatting, and FileUtils file reading and storage-state checks.
 */
package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.os.Environment;

import com.pridelin.WeatherForecast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/**
	 * Creates the parent folders, then writes the given number of zero bytes; only the size
	 * matters.
	 */
	private static void write(File file, int bytes) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(new byte[bytes]);
		}
	}

	@Test
	public void weatherNamesPickTheirIcons() {
		// Several names share an icon. For example, thunder showers use the moderate-rain icon and
		// hail uses the moderate-snow icon.
		assertEquals(R.drawable.ic_weather_sunny_night, WeatherUtils.getWeatherIconRes("CLEAR_NIGHT", false));
		assertEquals(R.drawable.ic_weather_sand_or_dust, WeatherUtils.getWeatherIconRes("扬沙", false));
		assertEquals(R.drawable.ic_weather_foggy, WeatherUtils.getWeatherIconRes("霾", false));
		assertEquals(R.drawable.ic_weather_moderate_rain, WeatherUtils.getWeatherIconRes("雷阵雨", false));
		assertEquals(R.drawable.ic_weather_ice_rain, WeatherUtils.getWeatherIconRes("冻雨", false));
		assertEquals(R.drawable.ic_weather_moderate_snow, WeatherUtils.getWeatherIconRes("冰雹", false));
		// Unknown names, and null, give -1 instead of throwing.
		assertEquals(-1, WeatherUtils.getWeatherIconRes("clear_day", false));
		assertEquals(-1, WeatherUtils.getWeatherIconRes(null, false));
		Context context = RuntimeEnvironment.getApplication();
		float density = context.getResources().getDisplayMetrics().density;
		// The expected value multiplies by density and adds 0.5 before truncating. For example, 10
		// dp at density 1.5 gives 15.
		assertEquals((int) (10 * density + 0.5f), WeatherUtils.dpToPx(context, 10));
	}

	@Test
	public void cacheSizeCountsNestedFilesAndClearRemovesThem() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// 1536 + 512 internal bytes plus 1024 external bytes make 3072, shown as 3KB. The nested
		// file shows that subfolders are counted too.
		write(new File(context.getCacheDir(), "a/b.bin"), 1536);
		write(new File(context.getCacheDir(), "c.bin"), 512);
		// Marking storage as mounted lets getExternalCacheDir return a folder, so its file is
		// counted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		write(new File(context.getExternalCacheDir(), "d.bin"), 1024);
		assertEquals("3KB", CacheUtils.getCacheSize(context));
		// 1572864 is 1.5 × 1024 × 1024, formatted with the given pattern. Values under 1024 stay
		// in bytes.
		assertEquals("1.5MB", CommonUtil.formatFileSize(1572864, "0.0"));
		assertEquals("512B", CommonUtil.formatFileSize(512, "0"));

		File cacheDir = context.getCacheDir();
		CacheUtils.clearCache(context);
		// Clearing deletes the cache folder itself, and the size then reads 0B.
		assertFalse(cacheDir.exists());
		assertEquals("0B", CacheUtils.getCacheSize(context));
	}

	@Test
	public void fileUtilsReadFilesAndTellTheStorageState() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("晴转多云".getBytes("UTF-8"));
		}
		assertEquals("晴转多云", FileUtils.readFileToString(file));
		// A missing file gives null rather than an exception.
		assertNull(FileUtils.readFileToString(new File(file.getParent(), "missing.txt")));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertFalse(FileUtils.isExternalStorageMounted());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(FileUtils.isExternalStorageMounted());
	}
}
