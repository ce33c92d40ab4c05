/*
 * Static helpers over one private SharedPreferences file named "config". setInt writes with
 * commit, which is synchronous, so a value is readable as soon as the call returns; the tests rely
 * on this when they store user_id just before opening a page.
 */
package com.selrovik.coverhome.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class PrefUtils {
	private static SharedPreferences getPrefs(Context ctx) {
		return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return getPrefs(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value) {
		getPrefs(ctx).edit().putInt(key, value).commit();
	}

	public static String getString(Context ctx, String key, String defValue) {
		return getPrefs(ctx).getString(key, defValue);
	}
}
