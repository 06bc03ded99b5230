/*
 * Drives LocalAlbumDetailActivity under Robolectric in its two request types: type 1 returns the
 * tapped image's path as the result, and type 0 sends the tapped image to a crop activity, then
 * stores the wallpaper path and posts events once the crop result arrives. start builds the launch
 * intent with two image items, so every test sees a two-cell grid. tap clicks a grid cell by its
 * position. Events collects whatever the activity posts on the default EventBus while it is
 * registered.
 */
package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.GridView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.Event;
import com.pridelin.WeatherForecast.bean.ImageItem;
import com.pridelin.WeatherForecast.util.CommonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalAlbumDetailActivityTest {

	/**
	 * EventBus subscriber that records wallpaper and finish events in the order they arrive, so a
	 * test can check both the count and the order of posts. It sees only events posted while it is
	 * registered.
	 */
	public static class Events {
		public final List<Object> posted = new ArrayList<>();

		@Subscribe
		public void on(Event.WallpaperEvent event) {
			posted.add(event);
		}

		@Subscribe
		public void on(Event.FinishLocalAlbumActivityEvent event) {
			posted.add(event);
		}
	}

	/**
	 * Runs the activity through create, start and resume with the given request type, an album
	 * name and two image items. The item paths are the only data the grid shows. Below, type 1 is
	 * used as pick mode and type 0 as wallpaper mode.
	 */
	private static LocalAlbumDetailActivity start(int type) {
		ArrayList<ImageItem> items = new ArrayList<>();
		for (String path : new String[]{"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"}) {
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			items.add(item);
		}
		Intent intent = new Intent().putExtra("request_local_album_type", type)
				.putExtra("album_name", "相机").putParcelableArrayListExtra("album_path", items);
		return Robolectric.buildActivity(LocalAlbumDetailActivity.class, intent).setup().get();
	}

	private static void tap(Activity activity, int position) {
		GridView grid = activity.findViewById(R.id.album_picture_detail_gv);
		// With a null view the click goes straight to the item click listener; the position
		// doubles as the row id.
		grid.performItemClick(null, position, position);
	}

	@Test
	public void pickModeReturnsTheTappedPathAndCancelReturnsFinish() {
		LocalAlbumDetailActivity activity = start(1);
		assertEquals(2, ((GridView) activity.findViewById(R.id.album_picture_detail_gv)).getAdapter().getCount());
		tap(activity, 1);
		// Position 1 is the second item, so the result carries its path.
		assertEquals("/sdcard/DCIM/b.jpg", shadowOf(activity).getResultIntent().getStringExtra("image_url"));
		assertTrue(activity.isFinishing());

		// A fresh activity is started because the first one is already finishing.
		activity = start(1);
		activity.findViewById(R.id.action_cancel).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Cancel reports RESULT_OK with a finish flag rather than RESULT_CANCELED.
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("finish_activity", false));
	}

	@Test
	public void wallpaperModeCropsAndSavesTheWallpaper() {
		LocalAlbumDetailActivity activity = start(0);
		tap(activity, 0);
		// No activity is registered for the crop action yet, so the tap falls back to a toast
		// instead of starting one.
		assertEquals(activity.getString(R.string.no_crop_action), ShadowToast.getTextOfLatestToast());

		ResolveInfo crop = new ResolveInfo();
		crop.activityInfo = new android.content.pm.ActivityInfo();
		crop.activityInfo.packageName = "com.example.crop";
		crop.activityInfo.name = "Crop";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
				new Intent("com.android.camera.action.CROP").setDataAndType(Uri.parse("file:///sdcard/DCIM/a.jpg"), "image/*"), crop);
		tap(activity, 0);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		String wallpaper = CommonUtil.getStoragePath(activity, "/wallpaper/theme.jpg");
		// The crop output must point at the wallpaper file under the app's storage path.
		assertEquals(Uri.fromFile(new java.io.File(wallpaper)), request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

		Events events = new Events();
		// Registering only around receiveResult limits the recorded events to those the crop
		// result triggers. Unregistering in finally keeps the subscriber off the shared default
		// bus for later tests.
		EventBus.getDefault().register(events);
		try {
			shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
		} finally {
			EventBus.getDefault().unregister(events);
		}
		assertEquals(wallpaper, PreferenceManager.getDefaultSharedPreferences(activity).getString("wallpaper_path", null));
		// Exactly two events arrive and the first is a WallpaperEvent; the type of the second is
		// left unchecked.
		assertEquals(2, events.posted.size());
		assertTrue(events.posted.get(0) instanceof Event.WallpaperEvent);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backClosesWithoutAResult() {
		LocalAlbumDetailActivity activity = start(0);
		activity.findViewById(R.id.action_back).performClick();
		assertTrue(activity.isFinishing());
		// Back finishes without setting a result, so there is no result intent.
		assertNull(shadowOf(activity).getResultIntent());
	}
}
