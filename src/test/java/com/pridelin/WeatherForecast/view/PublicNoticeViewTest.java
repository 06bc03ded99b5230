/*
 * Checks PublicNoticeView.showNotices. An empty poster list hides the notice icon and adds no
 * pages to the flipper. Each poster adds a page showing its title, and clicking that page starts
 * BrowserActivity with the poster's URL in the mUrl extra.
 */
package com.pridelin.WeatherForecast.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pridelin.WeatherForecast.R;
import com.pridelin.WeatherForecast.activities.BrowserActivity;
import com.pridelin.WeatherForecast.bean.MyAdBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PublicNoticeViewTest {

	@Test
	public void showsAPagePerPosterAndATapOpensItsUrl() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		PublicNoticeView noticeView = new PublicNoticeView(activity);
		ViewFlipper flipper = noticeView.findViewById(R.id.flipper_scrollTitle);
		// The empty list leaves the icon hidden and the flipper with no pages.
		noticeView.showNotices(activity, Collections.<MyAdBean.PostersBean>emptyList());
		assertEquals(View.GONE, noticeView.findViewById(R.id.notic_icon).getVisibility());
		assertEquals(0, flipper.getChildCount());

		List<MyAdBean.PostersBean> posters = new ArrayList<>();
		for (String title : new String[]{"停水通知", "降温提醒"}) {
			MyAdBean.PostersBean poster = new MyAdBean.PostersBean();
			poster.setTitle(title);
			// Each URL ends in the poster's index, so the tap on the second page can be matched to
			// the second poster.
			poster.setUrl("http://example.com/" + posters.size());
			posters.add(poster);
		}
		noticeView.showNotices(activity, posters);
		assertEquals(View.VISIBLE, noticeView.findViewById(R.id.notic_icon).getVisibility());
		assertEquals(2, flipper.getChildCount());
		// Pages keep the list order, so child 1 holds the second title.
		assertEquals("降温提醒", ((TextView) flipper.getChildAt(1).findViewById(R.id.tip_text)).getText().toString());

		flipper.getChildAt(1).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://example.com/1", intent.getStringExtra("mUrl"));
	}
}
