// Stand-in for LitePal's entry point (SQLite ORM, rebuilt small on android.database.sqlite): keeps the app context.
package org.litepal;

import android.content.Context;

public class LitePal {

	private static Context context;

	private LitePal() {
	}

	public static void initialize(Context ctx) {
		Context app = ctx.getApplicationContext();
		context = app != null ? app : ctx;
	}

	public static Context getContext() {
		if (context == null) {
			throw new IllegalStateException("LitePal.initialize(Context) was not called");
		}
		return context;
	}
}
