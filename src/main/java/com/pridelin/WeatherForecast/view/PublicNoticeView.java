/*
 * Shows a rotating strip of notice titles. init inflates a title layout holding an icon and a
 * ViewFlipper, and sets the flipper flipping with slide animations. showNotices later fills the
 * flipper with one underlined, clickable line per poster. init only builds these views when it
 * runs on the main thread, and showNotices relies on them, so the view is expected to be
 * constructed there.
 */
package com.pridelin.WeatherForecast.view;

import android.content.Context;
import android.os.Looper;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.activities.BrowserActivity;
import com.pridelin.WeatherForecast.bean.MyAdBean;
import com.pridelin.WeatherForecast.fragment.WeaFragment;

import java.util.List;

public class PublicNoticeView extends LinearLayout{
	private Context context;
	private View titleView;
	private View iconView;
	private ViewFlipper flipper;
	public PublicNoticeView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public PublicNoticeView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public void showNotices(final Context context, List<MyAdBean.PostersBean> postersBeans){
		// An empty list leaves the current lines and the icon visibility as they are. Otherwise
		// the old children are removed first, so a repeated call replaces the lines instead of
		// appending to them.
		if(!postersBeans.isEmpty()){
			iconView.setVisibility(View.VISIBLE);
			flipper.removeAllViews();

			LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			for (int i = 0; i < postersBeans.size(); i++) {
				final MyAdBean.PostersBean poster = postersBeans.get(i);
				// The line is inflated without a parent, so the vlp params given to addView decide
				// its size.
				View view = LayoutInflater.from(this.context).inflate(R.layout.tip_notic_text, null, false);
				((TextView)view.findViewById(R.id.tip_text)).setText(Html.fromHtml("<u>"+poster.getTitle()+"</u>"));
				// Each listener captures its own poster and the context argument rather than the
				// field. It reports the click, then starts BrowserActivity with that poster's URL.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WeaFragment.reportEvent( "noticeView");
						String url = poster.getUrl();
						BrowserActivity.start(context, url);
					}
				});
				flipper.addView(view, vlp);
			}
		}
	}
	public void init(){
		if(Looper.getMainLooper() == Looper.myLooper()){
			titleView = LayoutInflater.from(context).inflate(R.layout.main_public_notice_title, this, false);
			LayoutParams lp = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			this.addView(titleView, lp);
			iconView = titleView.findViewById(R.id.notic_icon);
			flipper = (ViewFlipper)titleView.findViewById(R.id.flipper_scrollTitle);
			flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_up));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.notice_text_down));
			flipper.startFlipping();
		}
	}
}
