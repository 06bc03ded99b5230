/*
 * Receives a request's outcome: the body as a string, or the exception that ended it.
 */
package com.pridelin.WeatherForecast.callback;

/**
 * 网络请求回调
 */
public interface RequestCallback {
	void onSuccess(String result);

	void onFailure(Exception e);
}
