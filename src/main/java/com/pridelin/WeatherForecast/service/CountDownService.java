/*
 * A started or bound service that, from creation until destruction, calls a registered listener
 * about once a second on a background timer thread. Clients in the same process bind, cast the
 * returned binder to LocalBinder, call getService(), and then call setOnTickListener; ticks with
 * no listener do nothing.
 */
package com.pridelin.WeatherForecast.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 在后台每秒计时一次
 *
 */

public class CountDownService extends Service {
	/**
	 * Null until setOnTickListener is called. Passing null again stops the callbacks without
	 * stopping the timer.
	 */
	private OnTickListener listener;
	private TimerTask timerTask;
	private Timer timer;

	public interface OnTickListener {
		public void onTick();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The timer starts here rather than in onStartCommand, so ticks begin whether the service
		// is started or only bound.
		startTimer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 开始计时，每秒回调一次
	 */
	public void startTimer() {

		timerTask = new TimerTask() {

			@Override
			public void run() {
				// onTick runs on the timer's own thread, not the main thread, so any UI work in
				// the listener must be posted back to the main thread.
				if (listener != null) {
					listener.onTick();
				}
			}
		};

		// 开始定时任务
		timer = new Timer(true);
		// The first run comes 1000 ms after scheduling and then repeats with a 1000 ms delay
		// between runs. The true argument makes the timer thread a daemon.
		timer.schedule(timerTask, 1000, 1000);

	}

	public class LocalBinder extends Binder {
		public CountDownService getService() {
			// This returns the running service instance itself, which is how a bound client
			// reaches setOnTickListener.
			return CountDownService.this;
		}
	}

	public void setOnTickListener(OnTickListener listener) {
		this.listener = listener;
	}

	private LocalBinder binder = new LocalBinder();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the task stops any further onTick calls after destruction, and cancelling
		// the timer ends its thread.
		if (timerTask != null) {
			timerTask.cancel();
			timer.cancel();
		}
	}
}
