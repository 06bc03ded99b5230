/*
 * ListFragment base class whose onDestroy only passes the call on to the superclass.
 */
package com.pridelin.WeatherForecast.fragment;

import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment {

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
