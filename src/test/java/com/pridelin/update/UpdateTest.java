package com.pridelin.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.TestServer;
import com.pridelin.WeatherForecast.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private TestServer server;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		server.put("/WeatherApi", "<resp><aqi>75</aqi></resp>");
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private void serveVersion(String version, int force) throws Exception {
		server.put("/weather.xml", "<Version><VersionName>" + version + "</VersionName><Url>http://127.0.0.1:"
				+ server.port() + "/new.apk</Url><forceupdate>" + force + "</forceupdate></Version>");
	}

	/** Runs the service for the intent the screen started last, as the system would. */
	private void runStartedService() {
		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification("http://qq.ip138.com/weather.xml".hashCode());
	}

	@Test
	public void aNewerForcedVersionOpensADialogWhoseCancelClosesTheScreen() throws Exception {
		serveVersion("9.0", 1);
		runStartedService();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSameVersionAfterAUsersCheckShowsTheNewestVersionToast() throws Exception {
		serveVersion("1.0", 0);
		shadowOf(activity).getNextStartedService();
		new UpdateDialogManager(activity).requestUpdateCheck(true);
		runStartedService();
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateNowDownloadsTheApkAndInstallsIt() throws Exception {
		serveVersion("9.0", 0);
		server.bodies.put("/new.apk", new byte[50000]);
		runStartedService();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		runStartedService();
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(install.getData().getPath().endsWith(".apk"));
		assertEquals(activity.getString(com.pridelin.sn.R.string.update_notification_install_content),
				shadowOf(notification()).getContentText().toString());
	}

	@Test
	public void aFailedDownloadPostsTheRedownloadNotification() throws Exception {
		UpdateInfo info = new UpdateInfo();
		info.url = TestServer.refusedUrl("/new.apk");
		Intent intent = new Intent("com.pridelin_Weather.down.action").putExtra("_info", info);
		Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
		TestServer.await(() -> notification() != null);
		Intent redownload = shadowOf(notification().contentIntent).getSavedIntent();
		assertEquals("com_pridelin_Weather.redown.action", redownload.getAction());
		assertEquals(info.url, redownload.getStringExtra("_url"));
	}
}
