/*
 * Schedules local reminder alarms and shows them as notifications. The static startAllAlert and
 * cancelAllAlert methods parse a JSON array of entries and, for each one, register or remove an
 * AlarmManager alarm whose PendingIntent starts this service. The entry's type is used as the
 * PendingIntent request code, so a new alarm for a type replaces the old one for that type. When
 * an alarm fires, onHandleIntent reads the type and message extras and posts a notification that
 * relaunches the app when tapped.
 */
package com.fenlaria.plane;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import com.fenlaria.airfight.cc.R;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertService extends IntentService {

    /**
     * startAlert writes these extra keys and onHandleIntent reads them, so both sides must use the
     * same names.
     */
    private static final String KEY_TYPE = "push_type";
    private static final String KEY_MSG = "push_msg";

    public AlertService() {
        super(AlertService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing type falls back to 0, and a missing message arrives as null.
            int type = intent.getIntExtra(KEY_TYPE, 0);
            String msg = intent.getStringExtra(KEY_MSG);
            showAlert(this, type, msg);
        }
    }

    private void showAlert(Context context, int type, String msg) {
        // 弹出通知
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ticker text is the message and the timestamp is 0; the custom layout below sets the
        // text that is actually shown.
        Notification notification = new Notification(R.drawable.icon, msg, 0);
        // 设置显示内容
        notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_layout);
        notification.contentView.setTextViewText(R.id.text, msg);
        // 设置定义notification行为 点击后，消息条自动消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // 上午9点之前，不允许声音提示。
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY runs from 0 to 23. At 08:30 the hour is 8 and AM_PM is 0, so the alert is
        // silent; at 09:00 the hour is 9, so the default sound is added.
        if (c.get(Calendar.HOUR_OF_DAY) > 8 || c.get(Calendar.AM_PM) != 0) {
            notification.defaults = Notification.DEFAULT_SOUND;
        }
        notification.icon = R.drawable.icon;
        // 设置点击后 触发的动作
        //重新启动
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, the first level above GINGERBREAD_MR1,
        // so older devices launch without it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        }
        // Using type as the request code keeps a separate tap intent for each type, and
        // FLAG_ONE_SHOT lets each one be sent only once.
        PendingIntent contentIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_ONE_SHOT);
        notification.contentIntent = contentIntent;
        // The notification id is always 0, so each new alert replaces the one already in the
        // status bar.
        notificationManager.notify(0, notification);
    }

    /** 根据json数据，开始全部的闹钟 */
    public static void startAllAlert(Context context, String data) {
        JSONArray array;
        try {
            array = new JSONArray(data);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                // Every entry must have type, time, msg and interval. A missing key throws and
                // ends the loop, so the entries before it stay scheduled and the ones after it are
                // skipped.
                JSONObject obj = array.getJSONObject(i);
                int type = obj.getInt("type");
                int time = obj.getInt("time");
                String msg = obj.getString("msg");
                int interval = obj.getInt("interval");
                startAlert(context, type, time, msg, interval);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** 根据json数据，取消全部的闹钟。 */
    public static void cancelAllAlert(Context context, String data) {
        JSONArray array;
        try {
            array = new JSONArray(data);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                JSONObject obj = array.getJSONObject(i);
                // Cancelling only needs type, because the request code alone identifies which
                // alarm to remove.
                int type = obj.getInt("type");
                cancelAlert(context, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void startAlert(Context context, int type, int time, String msg, int interval) {
        // 先取消原来的，再创建新的。
        cancelAlert(context, type);
        // time is a delay in seconds from now. Zero or a negative value only cancels the alarm for
        // that type.
        if (time > 0) {
            // 开始
            Intent intent = new Intent(context, AlertService.class);
            intent.putExtra(KEY_TYPE, type);
            intent.putExtra(KEY_MSG, msg);

            // Extras are not compared when PendingIntents are matched. This intent therefore
            // matches the one cancelAlert builds for the same type, and FLAG_CANCEL_CURRENT
            // replaces any earlier one.
            PendingIntent pendingIntent = PendingIntent.getService(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            // For example, time 3600 adds 3,600,000 ms, so the alarm fires one hour from now.
            long alarmTime = System.currentTimeMillis() + time * 1000;

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // interval 1 repeats daily, 2 repeats weekly, and any other value fires once. RTC
            // alarms do not wake a sleeping device.
            switch (interval) {
            case 1:
                alarmManager.setRepeating(AlarmManager.RTC, alarmTime, AlarmManager.INTERVAL_DAY, pendingIntent);
                break;
            case 2:
                alarmManager.setRepeating(AlarmManager.RTC, alarmTime, AlarmManager.INTERVAL_DAY * 7, pendingIntent);
                break;
            default:
                alarmManager.set(AlarmManager.RTC, alarmTime, pendingIntent);
                break;
            }
        }
    }

    private static void cancelAlert(Context context, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlertService.class);
        // This builds an intent equal to the one startAlert used for this type, so
        // AlarmManager.cancel removes that alarm.
        PendingIntent pendingIntent = PendingIntent.getService(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }

}
