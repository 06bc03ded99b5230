/*
 * Fragment base class that calls a() on its adView field, when that is set, before the superclass
 * onDestroy runs.
 */
package com.pridelin.WeatherForecast.fragment;

import android.support.v4.app.Fragment;

import com.baidu.mobads.c_2;

public class BaseFragment extends Fragment {

	private c_2 adView;

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.a();
		}
		super.onDestroy();
	}

}
