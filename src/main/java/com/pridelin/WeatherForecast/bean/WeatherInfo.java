/*
 * Holds one city's air-quality answer as strings: city, AQI, quality, pollutant figures, major
 * pollutants and a suggestion. WeaFragment.parseWeatherInfo fills it tag by tag from XML, so any
 * field whose tag is missing stays null. It is Serializable so it can be put in an Intent for the
 * AQI detail screen.
 */
package com.pridelin.WeatherForecast.bean;

import java.io.Serializable;

/**
 * 城市的空气质量信息
 */
public class WeatherInfo implements Serializable {

	/**
	 * Null when the answer had no city tag.
	 */
	private String city;
	/**
	 * Kept as text; WeaFragment treats a null or empty value as a failed answer.
	 */
	private String AQI;
	private String quality;
	private String mPM25;
	private String mPM10;
	private String mCo;
	private String mSo2;
	private String mNo2;
	private String mMajorPollutants;
	private String mSuggest;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAQI() {
		return AQI;
	}

	public void setAQI(String AQI) {
		this.AQI = AQI;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getmPM25() {
		return mPM25;
	}

	public void setmPM25(String mPM25) {
		this.mPM25 = mPM25;
	}

	public String getmPM10() {
		return mPM10;
	}

	public void setmPM10(String mPM10) {
		this.mPM10 = mPM10;
	}

	public String getmCo() {
		return mCo;
	}

	public void setmCo(String mCo) {
		this.mCo = mCo;
	}

	public String getmSo2() {
		return mSo2;
	}

	public void setmSo2(String mSo2) {
		this.mSo2 = mSo2;
	}

	public String getmNo2() {
		return mNo2;
	}

	public void setmNo2(String mNo2) {
		this.mNo2 = mNo2;
	}

	public String getmMajorPollutants() {
		return mMajorPollutants;
	}

	public void setmMajorPollutants(String mMajorPollutants) {
		this.mMajorPollutants = mMajorPollutants;
	}

	public String getmSuggest() {
		return mSuggest;
	}

	public void setmSuggest(String mSuggest) {
		this.mSuggest = mSuggest;
	}
}
