/* Stand-in for the DataEye analytics agent (not its code): logs the exit event. */
package com.dataeye;

import android.util.Log;

public class DCAgent {
	public static void onKillProcessOrExit() {
		Log.i("DCAgent", "onKillProcessOrExit");
	}
}
