/*
 * One album: its name, its images and a count that starts at zero.
 */
package com.pridelin.WeatherForecast.bean;

import java.util.List;

/**
 * 一个相册
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> bucketList;
}
