/*
 * Reads one string from the application's manifest meta-data by key, returning null when the key
 * is absent or the package lookup fails.
 */
package com.fenlaria.quicksdk;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
	
	/**
	 * manifest 中 application 的 meta-data
	 */
	public static String getPackageData(Context context, String key) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}
}
