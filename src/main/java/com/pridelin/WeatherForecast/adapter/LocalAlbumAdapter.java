/*
 * Feeds an image grid from a list of ImageItem, one square, centre-cropped view per item, and
 * reuses views the grid hands back. Each item's id is its position, and each view is filled by
 * ImageLoader from the item's image path.
 */
package com.pridelin.WeatherForecast.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pridelin.WeatherForecast.bean.ImageItem;
import com.pridelin.WeatherForecast.util.ImageLoader;
import com.pridelin.WeatherForecast.view.SquareImageView;

import java.util.ArrayList;

/**
 * 相册详情的图片网格
 */
public class LocalAlbumAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ImageItem> imageItems;

	public LocalAlbumAdapter(Context context, ArrayList<ImageItem> imageItems) {
		this.context = context;
		this.imageItems = imageItems;
	}

	@Override
	public int getCount() {
		return imageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return imageItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because this adapter only ever creates SquareImageView for the grid.
		SquareImageView imageView = (SquareImageView) convertView;
		if (imageView == null) {
			imageView = new SquareImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Loads on every call, for a new or a reused view, so a reused view shows the new
		// position's image.
		ImageLoader.loadImage(context, imageItems.get(position).getImagePath(), imageView);
		return imageView;
	}
}
