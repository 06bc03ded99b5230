// Stand-in for the Baidu mobads SDK's banner view (ad service, not rebuilt): an empty view that keeps its place id.
package com.baidu.mobads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private final String adPlaceId;
	private AdViewListener listener;

	public AdView(Context context, String adPlaceId) {
		super(context);
		this.adPlaceId = adPlaceId;
	}

	public String getAdPlaceId() {
		return adPlaceId;
	}

	public void setListener(AdViewListener listener) {
		this.listener = listener;
	}

	public void destroy() {
		listener = null;
		removeAllViews();
	}
}
