/*
 * Calls WeatherFetcher.fetchWeather and turns its callback into a return value: the string on
 * success or the exception on failure. The helper is checked against a TestServer answer and
 * against an unreachable URL.
 */
package com.pridelin.WeatherForecast.util;

import com.pridelin.WeatherForecast.TestServer;
import com.pridelin.WeatherForecast.callback.RequestCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherFetcherTest {

	private static Object fetch(String url, String city) throws InterruptedException {
		// A capacity of one holds the single callback result. poll waits up to 15 seconds and
		// returns null if neither callback runs.
		final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
		WeatherFetcher.fetchWeather(url, city, new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				results.add(result);
			}

			@Override
			public void onFailure(Exception e) {
				results.add(e);
			}
		});
		return results.poll(15, TimeUnit.SECONDS);
	}

	@Test
	public void aNullUrlAsksTheDefaultHostForTheEncodedCity() throws Exception {
		TestServer server = new TestServer();
		server.put("/WeatherApi", "<resp/>");
		assertEquals("<resp/>", fetch(null, "上海 市"));
		// With a null URL the default host is used, and the space in the city name is encoded as
		// +.
		assertEquals("http://wthrcdn.etouch.cn/WeatherApi?city=%E4%B8%8A%E6%B5%B7+%E5%B8%82", server.requests.get(0));
	}

	@Test
	public void anUnreachableUrlEndsInOnFailure() throws Exception {
		// An unreachable URL must end in onFailure, which delivers an exception rather than a
		// string.
		assertTrue(fetch(TestServer.refusedUrl("/x"), "北京") instanceof Exception);
	}
}
