/*
 * Creates CountDownService, binds to its LocalBinder to set a tick listener, and waits for two
 * ticks. It then destroys the service and checks that no further ticks arrive after onDestroy.
 */
package com.pridelin.WeatherForecast.service;

import android.content.Intent;

import com.pridelin.WeatherForecast.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CountDownServiceTest {

	@Test
	public void aBoundClientTicksEachSecondUntilDestroy() throws Exception {
		ServiceController<CountDownService> controller = Robolectric.buildService(CountDownService.class).create();
		// An AtomicInteger is used because the listener may run on a different thread than the
		// test.
		final AtomicInteger ticks = new AtomicInteger();
		// onBind is called directly with an empty intent rather than through a bind request.
		CountDownService.LocalBinder binder = (CountDownService.LocalBinder) controller.get().onBind(new Intent());
		binder.getService().setOnTickListener(new CountDownService.OnTickListener() {
			@Override
			public void onTick() {
				ticks.incrementAndGet();
			}
		});
		// Waiting for two ticks shows the ticking repeats rather than firing once.
		TestServer.await(() -> ticks.get() >= 2);
		controller.destroy();
		int atDestroy = ticks.get();
		// Waits past the next second's tick, which must not come.
		Thread.sleep(1500);
		// An unchanged count means destroy stopped the ticking.
		assertEquals(atDestroy, ticks.get());
	}
}
