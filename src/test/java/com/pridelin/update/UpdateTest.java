/*
 * Tests the app's update check end to end against a local TestServer. Each test launches
 * MainActivity and serves a version file. It then runs UpdateVersionService by hand with the
 * intents the screen started, as the system would. Results arrive asynchronously, so each test
 * waits with TestServer.await before checking dialogs, toasts, notifications or started
 * activities. tearDown destroys the screen after every test unless the test already did.
 */
package com.pridelin.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.TestServer;
import com.pridelin.WeatherForecast.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Conscrypt off: the JDK's TLS, which the test server's tunnel uses, does not start beside it. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateTest {
	private TestServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		// The version file is fetched from this host, and the first test checks that the request
		// reached the local server.
		server.serveHttps("qq.ip138.com");
		server.put("/WeatherApi", "<resp><aqi>75</aqi></resp>");
		// setup() takes the screen through create, start and resume. By the time a test runs, the
		// screen has already started its own update service intent.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/** The screen's receiver goes with it, so no later test's broadcast reaches this one. */
	@After
	public void tearDown() {
		// The last test destroys the screen itself, and this check keeps tearDown from driving the
		// lifecycle a second time.
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * The download URL points at this server's /new.apk. force goes into forceupdate: 1 in the
	 * forced test and 0 elsewhere.
	 */
	private void serveVersion(String version, int force) throws Exception {
		server.put("/weather.xml", "<Version><VersionName>" + version + "</VersionName><Url>http://127.0.0.1:"
				+ server.port() + "/new.apk</Url><forceupdate>" + force + "</forceupdate></Version>");
	}

	/** Runs the service for the intent the screen started last, as the system would. */
	private void runStartedService() {
		// getNextStartedService removes the intent it returns. Successive calls therefore walk the
		// started services in order and give null once none are left.
		Intent intent = shadowOf(activity).getNextStartedService();
		Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
	}

	private Notification notification() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the hash code of the version file's URL, and every notification
		// check reads it back under that id.
		return shadowOf(nm).getNotification("http://qq.ip138.com/weather.xml".hashCode());
	}

	@Test
	public void aNewerForcedVersionOpensADialogWhoseCancelClosesTheScreen() throws Exception {
		// Installed 1.9 against served 1.10. The test expects a dialog, so 1.10 must count as
		// newer, as it does when the parts are compared as numbers (10 > 9). Compared as text,
		// "1.10" would sort before "1.9".
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = "1.9";
		serveVersion("1.10", 1);
		runStartedService();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(server.requests.contains("https:/weather.xml"));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A forced update cannot be dismissed by Back or an outside tap. Its negative button is
		// the only way out, and it finishes the screen.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the click posted to the main looper before the finishing check.
		shadowOf(activity.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSameVersionAfterAUsersCheckShowsTheNewestVersionToast() throws Exception {
		serveVersion("1.0", 0);
		// Drops the intent the screen started at launch, so the next runStartedService picks up
		// the one from requestUpdateCheck(true).
		shadowOf(activity).getNextStartedService();
		// true marks a user-started check, which is what turns an up-to-date result into a toast
		// here.
		new UpdateDialogManager(activity).requestUpdateCheck(true);
		runStartedService();
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.newest_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateNowDownloadsTheApkAndInstallsIt() throws Exception {
		serveVersion("9.0", 0);
		// 50000 zero bytes sent chunked, so the response has no declared length and the download
		// runs with an unknown total.
		server.bodies.put("/new.apk", new byte[50000]);
		server.chunked.add("/new.apk");
		runStartedService();
		TestServer.await(() -> ShadowDialog.getLatestDialog() != null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(activity.getMainLooper()).idle();
		// The update button started the service a second time, now to download, and this runs that
		// start.
		runStartedService();
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		Intent install = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertTrue(install.getData().getPath().endsWith(".apk"));
		// Once the install screen starts, the notification posted under the version URL's id shows
		// the install text.
		assertEquals(activity.getString(com.pridelin.sn.R.string.update_notification_install_content),
				shadowOf(notification()).getContentText().toString());
	}

	@Test
	public void aFailedDownloadPostsTheRedownloadNotification() throws Exception {
		// A refused connection, then an error status.
		for (String url : new String[]{TestServer.refusedUrl("/new.apk"), "http://127.0.0.1:" + server.port() + "/missing.apk"}) {
			UpdateInfo info = new UpdateInfo();
			info.url = url;
			Intent intent = new Intent("com.pridelin_Weather.down.action").putExtra("_info", info);
			Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
			// Both rounds post under the same id, so the wait also matches this round's URL in the
			// content intent. Otherwise the first round's notification would satisfy the second
			// round at once.
			TestServer.await(() -> notification() != null
					&& url.equals(shadowOf(notification().contentIntent).getSavedIntent().getStringExtra("_url")));
			Intent redownload = shadowOf(notification().contentIntent).getSavedIntent();
			assertEquals("com_pridelin_Weather.redown.action", redownload.getAction());
		}
	}

	@Test
	public void theScreenHearsOnlyTheAppsOwnBroadcastsAndOnlyUntilItIsDestroyed() {
		// A global broadcast with the install action and extras must be ignored: nothing finishes
		// and no install screen starts.
		activity.sendBroadcast(new Intent("com.pridelin_Weatherinstall_new_version")
				.putExtra("_path", "/sdcard/other.apk").putExtra("_from", 1).putExtra("_type", 1));
		shadowOf(activity.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// After destroy the screen must not react. sendBroadcastSync delivers before it returns,
		// so checking for a dialog right after it is enough.
		controller.pause().stop().destroy();
		UpdateInfo info = new UpdateInfo();
		info.versionName = "9.0";
		LocalBroadcastManager.getInstance(activity).sendBroadcastSync(new Intent("com.pridelin_Weather.find_new_version")
				.putExtra("_type", 1).putExtra("_info", info));
		assertNull(ShadowDialog.getLatestDialog());
	}
}
