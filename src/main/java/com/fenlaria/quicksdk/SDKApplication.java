/*
 * Forwards the application's create, base-context attach, configuration change and terminate
 * callbacks to the SDKManager singleton, each after the superclass call. SdkLogoActivityTest
 * checks that the running application is this class.
 */
package com.fenlaria.quicksdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class SDKApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		SDKManager.getInstance().onAppCreate(this);
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		SDKManager.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		SDKManager.getInstance().onAppConfigurationChanged(this, newConfig);
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		SDKManager.getInstance().onAppTerminate(this);
	}
}
