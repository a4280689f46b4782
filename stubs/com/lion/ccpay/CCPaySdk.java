/* Stand-in for the CC channel SDK (not the channel's code): a sign-in and billing stand-in. login signs in only
 * the account that a caller gave it with setAccount, with a new token each time; pay answers unpaid unless a test's
 * own call of setPaid(true). */
package com.lion.ccpay;

import android.app.Activity;
import android.util.Log;

import com.lion.ccpay.login.LoginListener;
import com.lion.ccpay.pay.PayListener;
import com.lion.ccpay.pay.vo.PayResult;
import com.lion.ccpay.user.vo.LoginResult;

import java.util.UUID;

public class CCPaySdk {
	private static final String TAG = "CCPaySdk";
	private static final CCPaySdk sInstance = new CCPaySdk();
	private String mAccount = null;
	private boolean mPaid = false;

	public static CCPaySdk getInstance() {
		return sInstance;
	}

	public void setAccount(String userId) {
		mAccount = userId;
	}

	public void setPaid(boolean paid) {
		mPaid = paid;
	}

	public void init(Activity activity) {
		Log.i(TAG, "init " + activity.getClass().getName());
	}

	public void login(Activity activity, LoginListener listener) {
		LoginResult result = new LoginResult();
		result.isSuccess = mAccount != null;
		result.userId = mAccount;
		if (result.isSuccess) {
			result.token = UUID.randomUUID().toString();
			Log.i(TAG, "login " + mAccount + " " + result.token);
		}
		listener.onComplete(result);
	}

	public void pay(Activity activity, String productId, String orderId, PayListener listener) {
		Log.i(TAG, "pay " + productId + " " + orderId);
		PayResult result = new PayResult();
		result.statusCode = mPaid ? "0000" : "0001";
		listener.onComplete(result);
	}

	public static class Stats {
		public static void onResume(Activity activity) {
		}

		public static void onPause(Activity activity) {
		}
	}
}
