/*
 * Lighter base for fragment-hosting activities, without swipe-back, ads or ButterKnife binding. It
 * logs the concrete class name on creation and forwards resume and pause to the push and analytics
 * SDKs, as BaseActivity does.
 */
package com.pridelin.WeatherForecast.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.pridelin.WeatherForecast.util.AppLogger;

public class BaseActivitySimple extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Writes a warning log instead of an analytics event, tagged with the subclass's simple
		// name.
		AppLogger.logWarn("BaseActivitySimple", getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}

}
