/*
 * Launches MainActivity against a TestServer that answers the weather request with XML. It checks
 * that the default city's air quality fills the views, that the version-update service starts, and
 * that tapping the AQI opens the detail screen with the parsed WeatherInfo. When no answer is put
 * on the server, the launch ends in the failure toast.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.TestServer;
import com.pridelin.WeatherForecast.bean.WeatherInfo;
import com.pridelin.update.UpdateVersionService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		// Each test creates its own server before putting anything on it.
		server = new TestServer();
	}

	@Test
	public void startShowsTheDefaultCitysAirQualityAndOpensItsDetail() throws Exception {
		server.put("/WeatherApi", "<resp><city>北京</city><wendu>3</wendu><environment><aqi>75</aqi>"
				+ "<pm25>50</pm25><quality>良</quality><MajorPollutants>pm2.5</MajorPollutants></environment></resp>");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final TextView aqi = activity.findViewById(R.id.aqi);
		// The fetch is asynchronous, so the test waits on the AQI text before reading the other
		// views.
		TestServer.await(() -> "75".equals(aqi.getText().toString()));
		assertEquals("北京", ((TextView) activity.findViewById(R.id.city)).getText().toString());
		assertEquals("良", ((TextView) activity.findViewById(R.id.quality)).getText().toString());
		// The city goes into the query in its UTF-8 percent-encoded form.
		assertTrue(server.requests.contains("http://wthrcdn.etouch.cn/WeatherApi?city=%E5%8C%97%E4%BA%AC"));
		assertEquals(UpdateVersionService.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());

		aqi.performClick();
		// Clicking the AQI view starts the detail activity. Its extras hold a bundle, and that
		// bundle carries the serializable WeatherInfo under the same key.
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Aqi_detil_Activity.class.getName(), detail.getComponent().getClassName());
		WeatherInfo info = (WeatherInfo) detail.getBundleExtra("weatherInfo").getSerializable("weatherInfo");
		assertEquals("pm2.5", info.getmMajorPollutants());
	}

	@Test
	public void anEmptyErrorAnswerShowsTheFailureToast() throws Exception {
		// Nothing is put on the server here, so the request cannot get the XML the first test
		// supplies. The toast only appears once the request ends, which is why the test waits for
		// it.
		Robolectric.setupActivity(MainActivity.class);
		TestServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals("获取天气失败", ShadowToast.getTextOfLatestToast());
	}
}
