/*
 * Tests the launch path. The manifest's launcher intent opens SdkLogoActivity, which after a delay
 * starts Airfight and finishes. Setting up Airfight then makes it SDKManager's context and
 * initialises CCPaySdk.
 */
package com.fenlaria.quicksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenlaria.airfight.Airfight;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkLogoActivityTest {

	@Test
	public void splashOpensTheGameWhichInitsTheSdk() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof SDKApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		SdkLogoActivity splash = Robolectric.buildActivity(SdkLogoActivity.class, launch).setup().get();

		// Nothing may start within 1500 ms, and 100 ms more must start Airfight, so the splash
		// delay lies between 1500 and 1600 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(Airfight.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		Airfight game = Robolectric.buildActivity(Airfight.class, next).setup().get();
		assertSame(game, SDKManager.getContext());
		// The first CCPaySdk entry must be init with the game activity's class name.
		assertEquals("init " + Airfight.class.getName(), ShadowLog.getLogsForTag("CCPaySdk").get(0).msg);
	}
}
