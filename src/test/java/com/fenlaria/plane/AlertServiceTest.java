/*
 * Robolectric tests of AlertService, driven by a JSON alert list. Starting must schedule alarms
 * through AlarmManager and cancelling must remove them. A fired alarm's intent, run through the
 * service, must post a notification, whose text and tap target are checked. Alarms are read from
 * the shadow AlarmManager, so no real time passes.
 */
package com.fenlaria.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlaria.airfight.cc.R;
import com.fenlaria.quicksdk.SdkLogoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {
	/**
	 * Three alerts: fuel after 60 s with interval 0, daily after 3600 s with interval 1, and one
	 * with time 0 and interval 2, which the test expects to produce no alarm.
	 */
	private static final String ALERTS = "[{type:1,time:60,msg:'fuel',interval:0},"
			+ "{type:2,time:3600,msg:'daily',interval:1},{type:3,time:0,msg:'none',interval:2}]";
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final AlarmManager mAlarms = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

	@Test
	public void schedulesOneAlarmATypeAndCancelsThem() {
		long now = System.currentTimeMillis();
		AlertService.startAllAlert(mContext, ALERTS);
		List<ScheduledAlarm> alarms = shadowOf(mAlarms).getScheduledAlarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			boolean daily = alarm.getIntervalMs() != 0;
			// The expected trigger is the start time plus the alert's delay: 3600000 ms for the
			// repeating alarm and 60000 ms for the other. The 5000 ms window allows for time spent
			// scheduling.
			long at = now + (daily ? 3600000 : 60000);
			assertTrue(alarm.getTriggerAtMs() >= at && alarm.getTriggerAtMs() < at + 5000);
			assertEquals(daily ? AlarmManager.INTERVAL_DAY : 0, alarm.getIntervalMs());
		}

		AlertService.cancelAllAlert(mContext, ALERTS);
		assertEquals(0, shadowOf(mAlarms).getScheduledAlarms().size());
		// Malformed JSON must not throw; the test passes only if this call returns.
		AlertService.startAllAlert(mContext, "not json");
	}

	@Test
	public void firedAlarmPostsTheMessageThatRelaunchesTheGame() {
		AlertService.startAllAlert(mContext, ALERTS);
		// Index 0 is taken to be the fuel alert, since the notification text checked below is
		// "fuel".
		ScheduledAlarm alarm = shadowOf(mAlarms).getScheduledAlarms().get(0);
		Robolectric.buildIntentService(AlertService.class, shadowOf(alarm.operation).getSavedIntent()).create().handleIntent();

		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(0);
		TextView text = notification.contentView.apply(mContext, new FrameLayout(mContext)).findViewById(R.id.text);
		assertEquals("fuel", text.getText().toString());
		assertEquals(SdkLogoActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
