/*
 * Groups the ad poster type. PostersBean holds a name, a URL and a title, and is Serializable so a
 * list of posters can ride in an Intent extra, as LifeSizeActivityTest does with list_ad.
 */
package com.pridelin.WeatherForecast.bean;

import java.io.Serializable;

/**
 * 广告位数据
 */
public class MyAdBean {

	public static class PostersBean implements Serializable {
		private String name;
		private String url;
		private String title;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
