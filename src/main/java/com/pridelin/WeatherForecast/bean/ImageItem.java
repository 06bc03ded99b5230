/*
 * An image's id, thumbnail path and full path, made Parcelable so lists of them can travel in
 * Intents and Bundles. The parcel constructor reads the three strings in the same order that
 * writeToParcel writes them.
 */
package com.pridelin.WeatherForecast.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Parcelable {

	private String imageId;
	private String thumbnailPath;
	private String imagePath;

	public ImageItem() {
	}

	/**
	 * Must read in the same order as writeToParcel; swapping two reads would silently exchange the
	 * two fields.
	 */
	protected ImageItem(Parcel in) {
		imageId = in.readString();
		thumbnailPath = in.readString();
		imagePath = in.readString();
	}

	/**
	 * Parcel reads look up CREATOR by this exact name, so it must stay public static final.
	 */
	public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
		@Override
		public ImageItem createFromParcel(Parcel in) {
			return new ImageItem(in);
		}

		@Override
		public ImageItem[] newArray(int size) {
			return new ImageItem[size];
		}
	};

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public int describeContents() {
		// Zero, because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imageId);
		dest.writeString(thumbnailPath);
		dest.writeString(imagePath);
	}
}
