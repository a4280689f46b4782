/*
 * Singleton glue between the game and the CCPaySdk login and payment SDK. onCreate stores the
 * activity and initialises the SDK. doLogin stores the callback, then turns a successful SDK login
 * into a JSON string for that callback. doPay asks the game server to create an order; on success
 * doRealPay maps the amount to a product id and starts SDK payment, and a "0000" result is
 * reported through the callback. As a BroadcastReceiver it also turns a logout broadcast into a
 * logout callback.
 */
package com.fenlaria.quicksdk;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dataeye.DCAgent;
import com.lion.ccpay.CCPaySdk;
import com.lion.ccpay.login.LoginListener;
import com.lion.ccpay.pay.PayListener;
import com.lion.ccpay.pay.vo.PayResult;
import com.lion.ccpay.user.vo.LoginResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager extends BroadcastReceiver {
	/**
	 * Created on the first getInstance call; until then getContext returns null.
	 */
	private static SDKManager sManager = null;
	/**
	 * This field is static because the receiver instance the system creates for a broadcast is not
	 * sManager, and it still needs to reach the callback. It stays null until doLogin sets it.
	 */
	private static SDKCallback mCallback = null;
	private Activity mContext = null;
	
	private boolean mInitSuccess = false;
	private boolean mGoLogin = false;
	
	public static final String LOGINOUT_ACTION = "CCPAY_LOGINOUT_ACTION";
	
	public static SDKManager getInstance() {
		if (sManager == null) {
			sManager = new SDKManager();
		}
		return sManager;
	}
	
	public static Activity getContext() {
		return sManager == null ? null : sManager.mContext;
	}

	/**
	 * 应用生命周期
	 * 在Application 的onCreate生命周期处理
	 * 
	 */
	public void onAppCreate(Application app) {
	}
	
	/**
	 * 应用生命周期
	 * 在Application 的onTerminate 生命周期处理
	 * 
	 */
	public void onAppTerminate(Application app) {		
	}
	
	/**
	 * 应用生命周期
	 * 在Application 的attachBaseContext 生命周期处理
	 * 
	 */
	public void onAppAttachBaseContext(SDKApplication sdkApplication, Context base) {		
	}
	
	/**
	 * 应用生命周期
	 * 在Application 的onConfigurationChanged 生命周期处理
	 * 
	 */
	public void onAppConfigurationChanged(SDKApplication sdkApplication, Configuration newConfig) {
	}
	
	/**
	 * activity生命周期调用
	 * 需要在activity的
	 * onCreate()中调用onCreate(this, savedInstanceState);
	 * onStart() 中调用onStart(this);
	 * onResume() 中调用onResume(this);
	 * onPause() 中调用onPause(this);
	 * onStop()中调用onStop(this);
	 * onRestart()中调用onRestart(this);
	 * onDestroy()中调用onDestroy(this);
	 * onNewIntent()中调用onNewIntent(Intent);
	 * onActivityResult(int requestCode, int resultCode, Intent data)中调用onActivityResult(requestCode, resultCode, data);
	 */
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		// The activity has to be stored before init, because init passes mContext to the SDK.
		mContext = activity;
		init();
	}
	/**
	 * activity生命周期
	 * 在activity的onStart生命周期调用
	 */
	public void onStart(Activity activity) {
	}
	
	/**
	 * activity生命周期
	 * 在activity的onResume生命周期调用
	 */
	public void onResume(Activity activity) {
		CCPaySdk.Stats.onResume(activity);
	}
	
	/**
	 * activity生命周期
	 * 在activity的onPause生命周期调用
	 */
	public void onPause(Activity activity) {
		CCPaySdk.Stats.onPause(activity);
	}
	
	/**
	 * activity生命周期
	 * 在activity的onStop生命周期调用
	 */
	public void onStop(Activity activity) {
		
	}
	
	/**
	 * activity生命周期
	 * 在activity的onRestart生命周期调用
	 */
	public void onRestart(Activity activity) {
		
	}
	
	/**
	 * activity生命周期
	 * 在activity的onDestroy生命周期调用
	 */
	public void onDestroy(Activity activity) {
	}
	
	/**
	 * activity生命周期
	 * 在activity的onNewIntent生命周期调用
	 */
	public void onNewIntent(Activity activity, Intent intent) {
	}
	
	/**
	 * activity生命周期
	 * 在activity的onActivityResult生命周期调用 
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 渠道initSDK
	 */
	public void init() {
		CCPaySdk.getInstance().init(mContext);
		// The flag is set as soon as the init call returns, without checking any result from the
		// SDK.
		mInitSuccess = true;
	}
	
	public void release() {
	}
	
	/**
	 * 渠道登录
	 */
	public void doLogin(final SDKCallback callback) {
		mCallback = callback;
		// If init has not run yet, the request is only recorded and no SDK login starts.
		if (!mInitSuccess) {
			mGoLogin = true;
		} else {
			CCPaySdk.getInstance().login(mContext, new LoginListener() {
				@Override
				public void onComplete(LoginResult data) {
					// A failed login produces no callback, so the Lua side gets no reply.
					if (data.isSuccess) {
						// The numeric userId is turned into a string by concatenation.
						onLoginCallback(data.userId + "", data.token);
					}
				}
			});
		}
	}
	/**
	 * "{'platformId' : 'cc',
		'platformUrl' : '/action/cc/login',
		'orderUrl' : '/action/cc/createOrder',
		'id':'44444',
		'token':'login user token or card number'}",
	 * @param id  渠道用户 uid
	 * @param token  渠道登录 token
	 */
private void onLoginCallback(String id, String token) {
	try {
		JSONObject obj = new JSONObject();
		obj.put("platformId", "cc");
		obj.put("platformUrl", "/action/cc/login");
		obj.put("orderUrl", "/action/cc/createOrder");
		
		obj.put("id", id);
		obj.put("token", token);
		String jsonStr = obj.toString();
		Log.e("55", jsonStr);
		// Relies on mCallback, which doLogin set just before starting the SDK login.
		mCallback.onLoginCallback(jsonStr);
	} catch (JSONException e) {
		e.printStackTrace();
	}
}
	/**
	 * 渠道登出
	 */
	public void doLogout() {
		// Logout makes no SDK call and simply reports success at once.
		onLogoutCallback();
	}
	
	public static void onLogoutCallback() {
		mCallback.onLogoutCallback();
	}
	/**
	 * 渠道切换账号的回调
	 * 
	 */
	private void onChangeAccountCallback(String id, String token) {
	}
	/**
	 * 渠道退出
	 */
	public void doExitGame() {
		// DCAgent is told about the exit before the exit callback runs.
		DCAgent.onKillProcessOrExit();
		onExitGame();
	}
	/**
	 * 渠道退出的回调
	 */
	private void onExitGame() {
		mCallback.onExitGameCallback();
	}
	/**
	 * 收集用户信息
	 */
	public void doSubmitData(int type, String jsonData) {
		JSONObject data;
		switch (type) {
			case 1:
			// Each role_ and server_ key is read with getString. A missing key throws, which is
			// caught and logged.
			try {
				data = new JSONObject(jsonData);
				JSONObject jsonExData = new JSONObject();
				jsonExData.put("roleId", data.getString("role_id"));
				jsonExData.put("roleName", data.getString("role_name"));
				jsonExData.put("roleLevel", data.getString("role_level"));
				jsonExData.put("zoneId", data.getString("server_id"));
				jsonExData.put("zoneName", data.getString("server_name"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 break;
			 case 2:
			 	break;
			default:
				break;
		}
	}
	 /**
     * 支付：先创建订单，成功后调用渠道支付
     */
	public void doPay(final String account, final String server, final int type, final float money, final String data) {
		String productName = "";
		try {
			JSONObject obj = new JSONObject(data);
			// If data cannot be parsed, productName stays empty and the order is still requested.
			productName = obj.getString("product_name");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The endpoint is the server_url package value with the order path appended.
		String url = Utils.getPackageData(SDKManager.getContext(), "server_url") + "/action/cc/createOrder";
		Map<String, String> params = new HashMap<String, String>();
		params.put("acc", account);
		params.put("serid", server);
		// A float becomes text through concatenation; for example, 6.0f is sent as "6.0".
		params.put("money", money + "");
		params.put("rechtype", type + "");
		params.put("regid", Utils.getPackageData(SDKManager.getContext(), "cid"));
		// 这个 subject 要怎么传递
		params.put("subject", productName);
		
		HttpAsyncTask task = new HttpAsyncTask(SDKManager.getContext(), url, params, new HttpAsyncTaskListener() {
			@Override
			public void onHttpFinish(boolean result, String httpData) {
				if (result) {
					try {
						JSONObject obj = new JSONObject(httpData);
						int status = obj.getInt("status");
						// Status 0 means the server created the order, and its orderId is passed
						// on to the SDK payment.
						if (status == 0) {
							String order = obj.getString("orderId");
							Toast.makeText(SDKManager.getContext(), "创建订单成功" + order, Toast.LENGTH_SHORT).show();
							doRealPay(account, server, type, money, data, order);
						} else {
							Toast.makeText(SDKManager.getContext(), "创建订单失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(SDKManager.getContext(), "创建订单失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		task.setMessage("正在创建订单...");
		// The request runs asynchronously while the message is shown, and the listener above
		// handles the reply.
		task.execute();
	}
	
	public void doRealPay(String account, String server, int type, float money, String data, String orderId) {
		String productId = "";
		// Amounts are compared exactly. For example, 6.0f selects "100753", while an amount not in
		// this list leaves productId empty.
		if (money == 6.0f) {
			productId = "100753";
		} else if (money == 50.0f) {
			productId = "100755";
		} else if (money == 100.0f) {
			productId = "100756";
		} else if (money == 300.0f) {
			productId = "100757";
		} else if (money == 500.0f) {
			productId = "100758";
		} else if (money == 1000.0f) {
			productId = "101033";
		}
		
		CCPaySdk.getInstance().pay(mContext, productId, orderId, new PayListener() {
			@Override
			public void onComplete(PayResult data) {
				// Only status "0000" reaches Lua; any other result is dropped without a callback.
				if("0000".equals(data.statusCode)){
					onPayCallback();
				}
			}
		});
	}
	
	private void onPayCallback() {
		mCallback.onPayCallback();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// onLogoutCallback is static, so it reaches the callback stored by doLogin whichever
		// instance received the broadcast.
		if (intent.getAction().equals(LOGINOUT_ACTION)) {
				getInstance();
				onLogoutCallback(); 
		} 
	}
}
