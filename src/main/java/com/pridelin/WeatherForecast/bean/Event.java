/*
 * Event classes posted on EventBus. Subscribers match them by class, and only the logo event
 * carries data, a path.
 */
package com.pridelin.WeatherForecast.bean;

/**
 * EventBus 事件
 */
public class Event {

	public static class FinishLocalAlbumActivityEvent {
	}

	public static class WallpaperEvent {
	}

	public static class QRcodeLogoEvent {
		public final String path;

		public QRcodeLogoEvent(String path) {
			this.path = path;
		}
	}
}
