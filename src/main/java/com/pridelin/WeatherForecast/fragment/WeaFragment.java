/*
 * Shows one city's air quality on a pager page. newInstance stores the city in the arguments. When
 * loadData runs, WeatherFetcher fetches the answer and parseWeatherInfo turns its XML into a
 * WeatherInfo. The result is then handed to the main thread through a Handler, where showWeather
 * fills three text views. An answer with no AQI counts as a failure and shows a toast. Tapping the
 * AQI opens the detail screen, but only once a result has arrived.
 */
package com.pridelin.WeatherForecast.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.activities.Aqi_detil_Activity;
import com.pridelin.WeatherForecast.activities.BaseActivity;
import com.pridelin.WeatherForecast.bean.WeatherInfo;
import com.pridelin.WeatherForecast.callback.RequestCallback;
import com.pridelin.WeatherForecast.util.ToastUtil;
import com.pridelin.WeatherForecast.util.WeatherFetcher;
import com.pridelin.update.UpdateInfo;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 一个城市的天气页，可见时加载
 */
public class WeaFragment extends LazyLoadFragment {

	/**
	 * Callbacks may run off the main thread, so view updates and toasts are posted through this
	 * main-looper handler.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null until the first successful load, so the AQI tap does nothing before then.
	 */
	private WeatherInfo weatherInfo;
	private TextView cityView;
	private TextView aqiView;
	private TextView qualityView;

	/**
	 * The city travels in the arguments Bundle under "city", which survives the fragment being
	 * recreated; loadData reads it back.
	 */
	public static WeaFragment newInstance(String city) {
		WeaFragment fragment = new WeaFragment();
		Bundle args = new Bundle();
		args.putString("city", city);
		fragment.setArguments(args);
		return fragment;
	}

	public static void reportEvent(String eventName) {
		BaseActivity.trackEvent(eventName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wea, container, false);
		cityView = (TextView) view.findViewById(R.id.city);
		aqiView = (TextView) view.findViewById(R.id.aqi);
		qualityView = (TextView) view.findViewById(R.id.quality);
		aqiView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (weatherInfo != null) {
					Aqi_detil_Activity.start(getActivity(), weatherInfo, weatherInfo.getCity());
				}
			}
		});
		return view;
	}

	@Override
	protected void loadData() {
		// The first argument is passed as null; the city comes from the arguments that newInstance
		// set.
		WeatherFetcher.fetchWeather(null, getArguments().getString("city"), new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					final WeatherInfo info = parseWeatherInfo(result);
					// An answer that parses but has no aqi tag, or an empty one, is sent to
					// onFailure just like a network error.
					if (TextUtils.isEmpty(info.getAQI())) {
						throw new Exception("no AQI in the answer");
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							showWeather(info);
						}
					});
				} catch (Exception e) {
					// Reuses the failure path, so a parse error shows the same toast as a failed
					// request.
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Exception e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The post may run after the fragment has left its activity; in that case
						// there is nothing to show a toast on.
						if (getActivity() != null) {
							ToastUtil.show(getActivity(), "获取天气失败");
						}
					}
				});
			}
		});
	}

	private void showWeather(WeatherInfo info) {
		weatherInfo = info;
		// The result is stored even if the view is already gone; the text views are touched only
		// while it exists.
		if (getView() != null) {
			cityView.setText(info.getCity());
			aqiView.setText(info.getAQI());
			qualityView.setText(info.getQuality());
		}
	}

	/**
	 * Reads the answer's city and the AQI figures of its environment element.
	 */
	static WeatherInfo parseWeatherInfo(String xml) throws Exception {
		// The parser is created from a stream, so the string is turned into UTF-8 bytes first.
		XmlPullParser parser = UpdateInfo.createParser(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		WeatherInfo info = new WeatherInfo();
		int eventType = parser.getEventType();
		// Walks every event in the document and ignores unknown tags. A known tag's text replaces
		// its field, so when a tag appears twice, the later one wins: two city tags leave the
		// second city.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if ("city".equals(name)) {
					info.setCity(parser.nextText());
				} else if ("aqi".equals(name)) {
					info.setAQI(parser.nextText());
				} else if ("pm25".equals(name)) {
					info.setmPM25(parser.nextText());
				} else if ("pm10".equals(name)) {
					info.setmPM10(parser.nextText());
				} else if ("co".equals(name)) {
					info.setmCo(parser.nextText());
				} else if ("so2".equals(name)) {
					info.setmSo2(parser.nextText());
				} else if ("no2".equals(name)) {
					info.setmNo2(parser.nextText());
				} else if ("quality".equals(name)) {
					info.setQuality(parser.nextText());
				} else if ("MajorPollutants".equals(name)) {
					info.setmMajorPollutants(parser.nextText());
				} else if ("suggest".equals(name)) {
					info.setmSuggest(parser.nextText());
				}
			}
			// After nextText the parser sits on the element's END_TAG, so next() moves past it
			// without skipping a sibling.
			eventType = parser.next();
		}
		return info;
	}
}
