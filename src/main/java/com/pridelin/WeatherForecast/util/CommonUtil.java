package com.pridelin.WeatherForecast.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.text.DecimalFormat;

public class CommonUtil {

	/**
	 * Shows the picture saved under the "wallpaper_path" preference behind the group; without one
	 * the group keeps its own background.
	 */
	public static void applyBackground(ViewGroup group, Context context) {
		String path = PreferenceManager.getDefaultSharedPreferences(context).getString("wallpaper_path", null);
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			group.setBackground(Drawable.createFromPath(path));
		}
	}

	/**
	 * Sets the listener on every view inside the group. Groups themselves are skipped, since an
	 * AdapterView refuses a click listener.
	 */
	public static void setOnClickListeners(ViewGroup group, View.OnClickListener listener) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				setOnClickListeners((ViewGroup) child, listener);
			} else {
				child.setOnClickListener(listener);
			}
		}
	}

	/**
	 * The system crop intent, writing its result to getStoragePath(imagePath). Type 0 crops to the
	 * screen's shape (wallpaper), type 1 to a square (logo).
	 */
	public static Intent createCropIntent(Context context, Uri uri, String imagePath, int cropImageType) {
		File output = new File(getStoragePath(context, imagePath));
		output.getParentFile().mkdirs();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = cropImageType == 0 ? dm.widthPixels : 300;
		int height = cropImageType == 0 ? dm.heightPixels : 300;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	public static void savePreference(Context context, String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
	}

	/**
	 * The app's storage folder plus the given relative path, e.g. "/wallpaper/theme.jpg".
	 */
	public static String getStoragePath(Context context, String path) {
		return context.getExternalFilesDir(null).getAbsolutePath() + path;
	}

	/**
	 * Removes the path's entry from the MediaStore images table, so the picture no longer shows in
	 * an album. The file itself stays.
	 */
	public static void deleteFile(Context context, String path) {
		context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Media.DATA + " = ?", new String[]{path});
	}

	/**
	 * Bytes as B, KB, MB or GB, the number formatted with the given DecimalFormat pattern.
	 */
	public static String formatFileSize(long size, String pattern) {
		DecimalFormat df = new DecimalFormat(pattern);
		if (size < 1024) {
			return df.format(size) + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
