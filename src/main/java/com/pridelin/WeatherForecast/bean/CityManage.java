/*
 * A saved city row for LitePal: extending DataSupport lets instances be saved and loaded, and each
 * field maps to a column.
 */
package com.pridelin.WeatherForecast.bean;

import org.litepal.crud.DataSupport;

/**
 * 已添加的城市
 */
public class CityManage extends DataSupport {

	/**
	 * Has only a getter here; no code in this class assigns it.
	 */
	private int id;
	private String cityName;
	private String weatherCode;
	private String locationCity;

	public int getId() {
		return id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getWeatherCode() {
		return weatherCode;
	}

	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}

	public String getLocationCity() {
		return locationCity;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}
}
