/* Stand-in for the cocos2d-x engine's activity (not the engine): a plain Activity whose GL thread is the caller's. */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
