/*
 * Receives HttpAsyncTask's outcome: true with the response body, or false with null.
 */
package com.fenlaria.quicksdk;

public interface HttpAsyncTaskListener {
	void onHttpFinish(boolean result, String data);
}
