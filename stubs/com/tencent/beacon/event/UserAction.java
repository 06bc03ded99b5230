// Stand-in for the Tencent Beacon analytics event API (analytics service, not rebuilt): records nothing.
package com.tencent.beacon.event;

import java.util.Map;

public class UserAction {

	private UserAction() {
	}

	public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
			Map<String, String> params, boolean isRealTime) {
		return false;
	}
}
