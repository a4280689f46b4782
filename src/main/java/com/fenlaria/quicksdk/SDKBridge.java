/*
 * Static entry points that forward to the SDKManager singleton, covering activity lifecycle calls
 * and login, logout, exit, data and pay requests. Requests that reach the SDK are posted to the UI
 * thread. Results come back through the SDKCallback methods of the SDKBridge instance that doLogin
 * registers. These methods post to the Cocos2d-x GL thread and call named global Lua functions
 * with a string argument. Both thread helpers rely on the activity that SDKManager.onCreate
 * stored.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class SDKBridge implements SDKCallback{
	
	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		SDKManager.getInstance().onCreate(activity, savedInstanceState);
	}
	
	public static void onStart(Activity activity) {
		SDKManager.getInstance().onStart(activity);
	}
	
	public static void onResume(Activity activity) {
		SDKManager.getInstance().onResume(activity);
	}
	
	public static void onPause(Activity activity) {
		SDKManager.getInstance().onPause(activity);
	}
	
	public static void onStop(Activity activity) {
		SDKManager.getInstance().onStop(activity);
	}
	
	public static void onRestart(Activity activity) {
		SDKManager.getInstance().onRestart(activity);
	}
	
	public static void onDestroy(Activity activity) {
		SDKManager.getInstance().onDestroy(activity);
	}
	
	public static void onNewIntent(Activity activity, Intent intent) {
		SDKManager.getInstance().onNewIntent(activity, intent);
	}
	
	public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		SDKManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}
	
	public static void doLogin() {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				// SDKManager keeps this instance in a static field and uses it for every later
				// callback, including logout, exit and pay. Those callbacks need doLogin to have
				// run first.
				SDKManager.getInstance().doLogin(new SDKBridge());
			}
		});
	}
	
	@Override
	public void onLoginCallback(final String data) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e("airfight", data);
				// The Lua call is made on the GL thread, where Cocos2d-x runs its Lua engine.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLoginSuccessNew", data);
			}
		});
	}
	
	public static void doLogout() {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().doLogout();
			}
		});
	}
	
	@Override
	public void onLogoutCallback() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.e("airfight", "on logout success");
				// The bridge call needs a string argument, so a fixed placeholder is passed.
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKLogoutSuccess", "nodata");
			}
		});
	}
	
	@Override
	public void onChangeAccountCallback(final String data) {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKChangeAccountSuccessNew", data);
			}
		});
	}
	
	public static void doExitGame() {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().doExitGame();
			}
		});
	}
	
	@Override
	public void onExitGameCallback() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSdkExitGame", "exit");
			}
		});
	}
	
	public static void doSubmitData(final int type, final String data) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().doSubmitData(type, data);
			}
		});
	}
	
	public static void doPay(final String account, final String server, final int type, final float money, final String data) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().doPay(account, server, type, money, data);
			}
		});
	}
	
	public static void doRealPay(final String account, final String server, final int type, final float money, final String data, final String orderId) {
		runOnUIThread(new Runnable() {
			@Override
			public void run() {
				SDKManager.getInstance().doRealPay(account, server, type, money, data, orderId);
			}
		});
	}
	
	@Override
	public void onPayCallback() {
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onSDKPayDone", "pay done");
			}
		});
	}
	
	public static String getPackageData(String key) {
		// Reads a named value through Utils using the activity that SDKManager stored.
		return Utils.getPackageData(SDKManager.getContext(), key);
	}
	
	private static void runOnUIThread(Runnable run) {
		SDKManager.getContext().runOnUiThread(run);
	}
	
	private static void runOnGLThread(Runnable run) {
		// The cast needs the activity passed to onCreate to be a Cocos2dxActivity; any other
		// activity throws ClassCastException here.
		Cocos2dxActivity ac = (Cocos2dxActivity)SDKManager.getContext();
		ac.runOnGLThread(run);
	}
	
	public static void clearWhenLeft() {
		// Unlike doExitGame, this runs the exit on the calling thread. It still ends in
		// onExitGameCallback, which notifies Lua.
		SDKManager.getInstance().doExitGame();
	}
	
}
