/*
 * Fetches weather data over HTTP on a new background thread for each call. It uses the given URL,
 * or builds one from the city when the URL is null. A single OkHttpClient is created lazily and
 * then shared across calls, with 6-second read, connect and write timeouts. The whole response
 * body is passed to onSuccess whatever the HTTP status. Any exception goes to onFailure. Both
 * callbacks run on the background thread, not the main thread.
 */
package com.pridelin.WeatherForecast.util;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.pridelin.WeatherForecast.callback.RequestCallback;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class WeatherFetcher {

    private static OkHttpClient httpClient;

    public static void fetchWeather(final String url, final String city, final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String u = url;
                    if (u == null) {
                        // The city is form-encoded as UTF-8, so spaces become "+". A null city
                        // makes encode throw, which ends in onFailure.
                        u = "http://wthrcdn.etouch.cn/WeatherApi?city=" + URLEncoder.encode(city, "UTF-8");
                    }
                    if (httpClient == null) {
                        httpClient = new OkHttpClient();
                    }
                    // The timeouts are applied again on every call, to the shared client.
                    httpClient.setReadTimeout(6000, TimeUnit.MILLISECONDS);
                    httpClient.setConnectTimeout(6000, TimeUnit.MILLISECONDS);
                    httpClient.setWriteTimeout(6000, TimeUnit.MILLISECONDS);
                    Request request = new Request.Builder()
                            .url(u)
                            .build();
                    Response response = httpClient.newCall(request).execute();
                    // string() reads the entire body into memory before the callback is invoked.
                    String result = response.body().string();
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            }
        }).start();
    }
}
