// Stand-in for the JPush push SDK's lifecycle hooks (push service, not rebuilt): no-ops.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private JPushInterface() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
