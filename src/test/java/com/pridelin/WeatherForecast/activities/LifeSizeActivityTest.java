package com.pridelin.WeatherForecast.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.MyAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeSizeActivityTest {

	private static LifeSizeActivity start(String title, String posterName, String posterUrl) {
		ArrayList<MyAdBean.PostersBean> posters = new ArrayList<>();
		MyAdBean.PostersBean poster = new MyAdBean.PostersBean();
		poster.setName(posterName);
		poster.setUrl(posterUrl);
		posters.add(poster);
		// The poster list goes in as a Serializable extra, which is why PostersBean is
		// Serializable.
		Intent intent = new Intent().putExtra("title", title).putExtra("list_ad", posters);
		return Robolectric.buildActivity(LifeSizeActivity.class, intent).setup().get();
	}

	private static void assertStyle(LifeSizeActivity activity, int color, int icon, String url) {
		assertEquals(activity.getResources().getColor(color),
				((ColorDrawable) activity.findViewById(R.id.background).getBackground()).getColor());
		// getCreatedFromResId tells which drawable resource the icon's background was made from.
		assertEquals(icon, shadowOf(activity.findViewById(R.id.icon).getBackground()).getCreatedFromResId());
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.loading),
				((TextView) activity.findViewById(R.id.loading_tv)).getText().toString());
	}

	@Test
	public void aKnownTitleSetsItsStyleAndThePosterWhoseNameHoldsIt() {
		assertStyle(start("雨伞指数", "今日雨伞指数", "www.example.com/umbrella"),
				R.color.life_size1, R.drawable.ic_lifeindex_umbrella, "http://www.example.com/umbrella");
	}

	@Test
	public void anUnknownTitleGivesTheAlertStyle() {
		// The URL already has a scheme, so it is expected to load unchanged.
		assertStyle(start("未知", "预警指数", "http://example.com/alarm"),
				R.color.life_size_defaule, R.drawable.ic_alarm, "http://example.com/alarm");
	}
}
