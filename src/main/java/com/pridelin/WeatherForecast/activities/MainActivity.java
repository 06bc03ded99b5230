/*
 * Builds one swipeable weather page per saved city and starts an update check. City names are read
 * once in onCreate into a local list, and the pager adapter closes over that list, so the pager
 * does not see cities saved after onCreate. When no city is saved, a single default city from
 * resources is used instead. The update manager created in onCreate is unregistered in onDestroy,
 * so onDestroy relies on onCreate having run.
 */
package com.pridelin.WeatherForecast.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.bean.CityManage;
import com.pridelin.WeatherForecast.data.CityManageDao;
import com.pridelin.WeatherForecast.fragment.WeaFragment;
import com.pridelin.update.UpdateDialogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：每个已添加的城市一页天气，并检查新版本
 */
public class MainActivity extends BaseActivity {
	private UpdateDialogManager updateDialogManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final List<String> cities = new ArrayList<>();
		for (CityManage cityManage : CityManageDao.getInstance().loadAll()) {
			cities.add(cityManage.getCityName());
		}
		// With no saved city the pager would have zero pages; the default city resource keeps one
		// page showing.
		if (cities.isEmpty()) {
			cities.add(getString(R.string.default_city));
		}
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// Each page gets its city by position, so the page order is the order loadAll
				// returned the rows.
				return WeaFragment.newInstance(cities.get(position));
			}

			@Override
			public int getCount() {
				return cities.size();
			}
		});

		updateDialogManager = new UpdateDialogManager(this);
		updateDialogManager.requestUpdateCheck(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases what the manager registered; the field is always set by onCreate before this
		// runs.
		updateDialogManager.unregisterReceiver();
	}
}
