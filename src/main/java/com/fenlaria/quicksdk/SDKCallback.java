/*
 * Callbacks for SDK login, logout, account switch, exit and pay outcomes.
 */
package com.fenlaria.quicksdk;

public interface SDKCallback {
	void onLoginCallback(String data);
	void onLogoutCallback();
	void onChangeAccountCallback(String data);
	void onExitGameCallback();
	void onPayCallback();
}
