/*
 * Schedules two repeating alarms that start SecurityService: an hourly one for analytics and a
 * daily one for upgrades. The action set on the intent is what tells the service which job to run.
 */
package com.zenlanor.security.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zenlanor.security.service.SecurityService;

/**
 * Repeating alarms that start SecurityService with their own action.
 */
public class AlarmUtil {

    public static void startAnalyticsAlarm(Context context) {
        startAlarm(context, SecurityService.ACTION_ANALYTICS, AlarmManager.INTERVAL_HOUR);
    }

    public static void startUpgradeAlarm(Context context) {
        startAlarm(context, SecurityService.ACTION_UPGRADE, AlarmManager.INTERVAL_DAY);
    }

    private static void startAlarm(Context context, String action, long interval) {
        Intent intent = new Intent(context, SecurityService.class).setAction(action);
        // Both alarms use request code 0, but intent matching compares actions, so they stay
        // separate PendingIntents. Scheduling the same action again replaces its earlier alarm
        // instead of adding a second one.
        PendingIntent operation = PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME counts time since boot and does not wake the device. The first firing
        // comes one interval after the call, for example an hour later for analytics.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval,
                operation);
    }
}
