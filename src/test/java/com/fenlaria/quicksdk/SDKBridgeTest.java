/*
 * Robolectric tests that set up the game activity, a local order server on port 8081 and a
 * logged-in account 44444. Each test then calls SDKBridge and checks what reached Lua and CCPaySdk
 * through their log tags. CCPaySdk keeps its account and paid flag in one shared instance, so
 * setup resets them before logging in.
 */
package com.fenlaria.quicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.fenlaria.airfight.Airfight;
import com.lion.ccpay.CCPaySdk;
import com.sun.net.httpserver.HttpServer;

import gameuser.OrderServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job from its SDKBridge call, as the Lua scripts make it, to the Lua function that the engine stand-in logs. */
@RunWith(RobolectricTestRunner.class)
public class SDKBridgeTest {
	private Airfight mGame;
	private HttpServer mServer;

	@Before
	public void startGameAndLogin() throws Exception {
		mGame = Robolectric.buildActivity(Airfight.class).setup().get();
		mServer = OrderServer.start(8081);
		CCPaySdk.getInstance().setPaid(false);
		CCPaySdk.getInstance().setAccount("44444");
		SDKBridge.doLogin();
	}

	@After
	public void stopServer() {
		mServer.stop(0);
	}

	/** the argument of the last call of that Lua function, or null */
	private static String lua(String function) {
		String arg = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// Matching the name plus a space keeps a longer function name from counting. The last
			// match wins, so "onSDKLogoutSuccess nodata" yields nodata.
			if (item.msg.startsWith(function + " ")) {
				arg = item.msg.substring(function.length() + 1);
			}
		}
		return arg;
	}

	@Test
	public void loginAnswersTheSignedInUser() throws Exception {
		JSONObject login = new JSONObject(lua("onSDKLoginSuccessNew"));
		assertEquals("44444", login.getString("id"));
		assertEquals("cc", login.getString("platformId"));
		List<ShadowLog.LogItem> sdk = ShadowLog.getLogsForTag("CCPaySdk");
		// The token is new for each login, so it is taken from the Lua answer and must equal the
		// one CCPaySdk logged last.
		assertEquals("login 44444 " + login.getString("token"), sdk.get(sdk.size() - 1).msg);

		ShadowLog.clear();
		CCPaySdk.getInstance().setAccount(null);
		SDKBridge.doLogin();
		// With no account the SDK reports failure, and no login answer may reach Lua.
		assertNull(lua("onSDKLoginSuccessNew"));
	}

	@Test
	public void logoutByTheSdkBroadcastAndByTheGame() {
		mGame.sendBroadcast(new Intent(SDKManager.LOGINOUT_ACTION));
		// The broadcast is delivered on the main looper, which must be idled before the Lua log is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("nodata", lua("onSDKLogoutSuccess"));

		ShadowLog.clear();
		SDKBridge.doLogout();
		assertEquals("nodata", lua("onSDKLogoutSuccess"));
	}

	@Test
	public void exitReportsThenAnswers() {
		SDKBridge.doExitGame();
		assertEquals(1, ShadowLog.getLogsForTag("DCAgent").size());
		assertEquals("exit", lua("onSdkExitGame"));
	}

	@Test
	public void packageDataIsTheManifestMetaData() {
		assertEquals("cc_airfight", SDKBridge.getPackageData("cid"));
		assertNull(SDKBridge.getPackageData("no_such_key"));
	}

	/** pays as the Lua side does and waits for the order's toast */
	private static String pay(float money) throws InterruptedException {
		int shown = ShadowToast.shownToastCount();
		SDKBridge.doPay("acc1", "s1", 1, money, "{\"product_name\":\"gems\"}");
		// Polls up to 500 times at 10 ms, about 5 s, idling the main looper so the request's
		// result and its toast can arrive.
		for (int i = 0; i < 500 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void createdOrderIsPaidThroughTheChannel() throws Exception {
		String toast = pay(6f);
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在创建订单...", shadowOf(dialog).getMessage());
		assertFalse(dialog.isShowing());
		assertTrue(toast, toast.matches("创建订单成功s1-acc1-\\d+"));
		String order = toast.substring("创建订单成功".length());
		// Index 2 skips the init and login entries from setup, so the first pay call is the third
		// CCPaySdk entry.
		assertEquals("pay 100753 " + order, ShadowLog.getLogsForTag("CCPaySdk").get(2).msg);
		assertNull(lua("onSDKPayDone"));

		CCPaySdk.getInstance().setPaid(true);
		pay(6f);
		assertEquals("pay done", lua("onSDKPayDone"));
	}

	@Test
	public void refusedOrNoOrderIsNeverPaid() throws Exception {
		// The server refuses money 0 with status 1, and a stopped server gives no body; both must
		// show the failure toast.
		assertEquals("创建订单失败", pay(0f));
		mServer.stop(0);
		assertEquals("创建订单失败", pay(6f));
		// Only init and login were logged, so no refused order reached CCPaySdk's pay.
		assertEquals(2, ShadowLog.getLogsForTag("CCPaySdk").size());
	}

	@Test
	public void realPayAsksForTheTiersProduct() {
		SDKBridge.doRealPay("acc1", "s1", 1, 50f, "{}", "order-1");
		assertEquals("pay 100755 order-1", ShadowLog.getLogsForTag("CCPaySdk").get(2).msg);
	}
}
