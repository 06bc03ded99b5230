/*
 * A lazily created, synchronized singleton that forwards any event to EventBus's default bus and
 * keeps no other state.
 */
package com.pridelin.WeatherForecast.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

	private static EventBusHelper instance;

	public static synchronized EventBusHelper getInstance() {
		if (instance == null) {
			instance = new EventBusHelper();
		}
		return instance;
	}

	public void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
