/*
 * Shows the air-quality details for one city. start() stores the city name in the WeatherInfo,
 * puts that object in a Bundle under "weatherInfo" and launches this activity. onCreate reads it
 * back and closes the screen if nothing arrives. Otherwise it fills the text views and passes the
 * parsed AQI number to the AirQualityView gauge. initViews() has to run before that last step,
 * because it is what assigns airQualityView.
 */
package com.pridelin.WeatherForecast.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.WeatherInfo;
import com.pridelin.WeatherForecast.util.CommonUtil;
import com.pridelin.WeatherForecast.view.AirQualityView;

import me.bakumon.numberanimtextview.NumberAnimTextView;

public class Aqi_detil_Activity extends BaseActivity {

	private NumberAnimTextView aqiText;
	private TextView titleView;
	private TextView cityView;
	private TextView qualityView;
	private TextView pm25View;
	private TextView pm10View;
	private TextView coView;
	private TextView so2View;
	private TextView no2View;
	private TextView pollutantsView;
	private TextView suggestView;
	private AirQualityView airQualityView;
	private WeatherInfo weatherInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqi_detil);
		// This runs before the weatherInfo check, so airQualityView and the back button are set up
		// even on the path that finishes early; loadAd must follow setContentView because it looks
		// up the banner container in the inflated layout.
		initViews();
		loadAd(this, "2825831");
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("weatherInfo");
			weatherInfo = (WeatherInfo) bundle.get("weatherInfo");
		}

		// Finishing and returning here keeps the view lookups and every setText call below from
		// reading a null WeatherInfo.
		if (weatherInfo == null) {
			finish();
			return;
		}

		aqiText = (NumberAnimTextView) findViewById(R.id.text);
		titleView = (TextView) findViewById(R.id.action_title);

		cityView = (TextView) findViewById(R.id.city);
		qualityView = (TextView) findViewById(R.id.quality);
		pm25View = (TextView) findViewById(R.id.pm25);
		pm10View = (TextView) findViewById(R.id.pm10);
		coView = (TextView) findViewById(R.id.co);
		so2View = (TextView) findViewById(R.id.so2);
		no2View = (TextView) findViewById(R.id.no2);
		pollutantsView = (TextView) findViewById(R.id.majorPollutants);
		suggestView = (TextView) findViewById(R.id.suggest);
		aqiText.setNumberString(weatherInfo.getAQI());
		titleView.setText(weatherInfo.getCity());
		cityView.setText(weatherInfo.getCity());
		qualityView.setText(weatherInfo.getQuality());
		pm25View.setText(weatherInfo.getmPM25());
		pm10View.setText(weatherInfo.getmPM10());
		coView.setText(weatherInfo.getmCo());
		so2View.setText(weatherInfo.getmSo2());
		no2View.setText(weatherInfo.getmNo2());
		pollutantsView.setText("主要污染物：" + weatherInfo.getmMajorPollutants());
		suggestView.setText(weatherInfo.getmSuggest());
		// aqi keeps its default of 0 whenever the AQI text is not an integer, so "85" drives the
		// gauge to 85 while "" or "N/A" drive it to 0, and the exception is swallowed.
		int aqi = 0;
		try {
			aqi = Integer.parseInt(weatherInfo.getAQI());
		} catch (Exception e) {
		}
		airQualityView.setAqi(aqi);
	}

	private void initViews() {
		CommonUtil.applyBackground((ViewGroup) findViewById(R.id.background), this);
		findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		airQualityView = (AirQualityView) findViewById(R.id.air_quality_view);
	}

	public static void start(Context context, WeatherInfo weatherInfo,
			String city) {
		Intent intent = new Intent(context, Aqi_detil_Activity.class);
		// The caller's city overwrites the one already on the passed object before serialization,
		// and that value becomes both the toolbar title and the city label.
		weatherInfo.setCity(city);
		Bundle bundle = new Bundle();
		// The object travels as a Serializable inside a nested Bundle, and onCreate unwraps it
		// with getBundleExtra and get using the same "weatherInfo" key at both levels.
		bundle.putSerializable("weatherInfo", weatherInfo);
		intent.putExtra("weatherInfo", bundle);
		context.startActivity(intent);
	}
}
