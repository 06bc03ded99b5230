package com.pridelin.WeatherForecast.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

	private static BrowserActivity start(String url) {
		Activity caller = Robolectric.setupActivity(Activity.class);
		BrowserActivity.start(caller, url);
		return Robolectric.buildActivity(BrowserActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
	}

	@Test
	public void loadsTheUrlShowsTheTitleAndInstallsADownloadedApk() throws Exception {
		BrowserActivity activity = start("www.example.com");
		WebView webView = activity.findViewById(R.id.webview);
		assertEquals("http://www.example.com", shadowOf(webView).getLastLoadedUrl());
		shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "示例");
		assertEquals("示例", ((TextView) activity.findViewById(R.id.action_title)).getText().toString());

		TestServer server = new TestServer();
		// 30000 zero bytes served at /app.apk; the same count is checked against the saved file's
		// length.
		server.bodies.put("/app.apk", new byte[30000]);
		// Mounts external storage so the download has somewhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(webView).getDownloadListener().onDownloadStart("http://127.0.0.1:" + server.port() + "/app.apk",
				"", null, "application/vnd.android.package-archive", 30000);
		File apk = new File(Environment.getExternalStorageDirectory(), "weather/app.apk");
		// The download completes asynchronously, so await runs the main looper until an install
		// Intent has been started, for at most ten seconds.
		TestServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install Intent must point at the saved file itself.
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertEquals(30000, apk.length());
	}

	@Test
	public void anEmptyUrlFinishesTheScreen() {
		assertTrue(start(null).isFinishing());
	}

	@Test
	public void theBannerTakesThePlaceIdOfItsScreen() {
		ViewGroup banner = start("http://example.com").findViewById(R.id.ad_banner);
		assertEquals("2825823", ((AdView) banner.getChildAt(0)).getAdPlaceId());
	}
}
