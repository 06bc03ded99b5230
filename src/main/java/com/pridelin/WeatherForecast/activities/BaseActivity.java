/*
 * Base for swipe-back activities. It records an analytics event named after the concrete subclass
 * when created and forwards resume and pause to the push and analytics SDKs. It re-binds
 * ButterKnife after every setContentView variant. loadAd() lets subclasses put a banner ad into an
 * optional container; it must be called after setContentView, and onDestroy releases the banner it
 * creates.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.tencent.beacon.event.UserAction;
import com.umeng.analytics.MobclickAgent;
import com.pridelin.WeatherForecast.R;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.json.JSONObject;

public class BaseActivity extends SwipeBackActivity {

	/**
	 * Set only by loadAd and only when the layout has an ad_banner container; it stays null
	 * otherwise, which is why onDestroy checks it before destroying.
	 */
	AdView adView;

	private ViewGroup adBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The simple class name, for example "BrowserActivity", becomes the event name, so each
		// subclass is reported separately without extra code.
		trackEvent(getClass().getSimpleName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			adView.destroy();
		}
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

	public void loadAd(Context context, String adPlaceId) {
		// If the current layout has no R.id.ad_banner view, no ad is created or added.
		adBanner = (ViewGroup) findViewById(R.id.ad_banner);
		if (adBanner != null) {
			adView = new AdView(context, adPlaceId);
			adView.setListener(new AdViewListener() {

				@Override
				public void onAdSwitch() {
					Log.w("", "onAdSwitch");
				}

				@Override
				public void onAdShow(JSONObject info) {
					Log.w("", "onAdShow " + info.toString());
				}

				@Override
				public void onAdReady(AdView adView) {
					Log.w("", "onAdReady " + adView);
				}

				@Override
				public void onAdFailed(String reason) {
					Log.w("", "onAdFailed " + reason);
				}

				@Override
				public void onAdClick(JSONObject info) {

				}

				@Override
				public void onAdClose(JSONObject info) {
					Log.w("", "onAdClose");
				}

			});
			// The ad takes the container's own layout params, so the banner's size follows
			// whatever the container declares.
			adBanner.addView(adView, adBanner.getLayoutParams());
		}
	}

	public static void trackEvent(String eventName) {
		// Static so code outside an activity instance can report events, always with these same
		// fixed extra arguments.
		UserAction.onUserAction(eventName, true, -1, -1, null, false);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);
		// Binding after super.setContentView ensures the view hierarchy exists for the bound
		// fields, and all three overloads repeat this so subclasses can use any of them.
		ButterKnife.bind(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ButterKnife.bind(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		ButterKnife.bind(this);
	}

}
