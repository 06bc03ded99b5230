/*
 * Attaches ThemeFragment to a bare FragmentActivity and checks its ButterKnife-bound back button:
 * the button is bound to the action_back view and finishes the host. A second, manual bind then
 * shows that unbinding clears the field and that unbinding twice throws IllegalStateException.
 */
package com.pridelin.WeatherForecast.fragment;

import android.support.v4.app.FragmentActivity;

import com.pridelin.WeatherForecast.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {

	@Test
	public void butterKnifeBindsTheBackButtonThatClosesTheScreen() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ThemeFragment fragment = new ThemeFragment();
		// commitNow runs the transaction at once, so the view and its bindings exist on the next
		// line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		assertEquals(R.id.action_back, fragment.actionBack.getId());
		fragment.actionBack.performClick();
		assertTrue(activity.isFinishing());

		// Binding the same view again gives the test an Unbinder it can call directly.
		Unbinder unbinder = ButterKnife.bind(fragment, fragment.getView());
		unbinder.unbind();
		assertNull(fragment.actionBack);
		// An unbinder allows a single unbind; a second call must throw.
		try {
			unbinder.unbind();
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
