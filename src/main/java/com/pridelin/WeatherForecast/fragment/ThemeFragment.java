/*
 * Shows the theme settings layout, where ButterKnife binds a back button that finishes the host
 * activity. The binding made in onCreateView is released in onDestroyView, so bound views are not
 * held after the view is gone.
 */
package com.pridelin.WeatherForecast.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pridelin.WeatherForecast.R;

/**
 * 主题设置页
 */
public class ThemeFragment extends BaseFragment {

	@BindView(R.id.action_back)
	ImageView actionBack;

	private Unbinder unbinder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_theme, container, false);
		unbinder = ButterKnife.bind(this, view);
		actionBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks only arrive while the view is attached, so an activity is there to
				// finish.
				getActivity().finish();
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound views; without it, actionBack would keep pointing at a destroyed view.
		unbinder.unbind();
	}
}
