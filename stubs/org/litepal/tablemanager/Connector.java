// Stand-in for LitePal's database connector: opens "litepal.db" of the initialized context through an SQLiteOpenHelper.
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

public class Connector {

	public static final String DB_NAME = "litepal.db";

	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	private Connector() {
	}

	/** Tables are made per model on first use (see DataSupport), so the helper itself creates none. */
	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null || helperContext != LitePal.getContext()) {
			helperContext = LitePal.getContext();
			helper = new SQLiteOpenHelper(LitePal.getContext(), DB_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}
}
