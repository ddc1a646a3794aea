/*
 * Schedules or cancels a repeating wake-up broadcast for an intent. The PendingIntent is matched
 * by the intent and request code 0, so a later call for the same intent replaces or cancels the
 * earlier alarm.
 */
package jp.cyrinor.clipstore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmController {
    public static void SetAlarm(Context context, Intent i, int second) {
	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, i,
		0);
	AlarmManager am = (AlarmManager) context
		.getSystemService(Context.ALARM_SERVICE);

	if (second == 0) {
	    am.cancel(pendingIntent);
	} else {
	    // Seconds become milliseconds. For example, 30 gives 30000 ms, so the first broadcast
	    // comes 30 s from now and then one every 30 s.
	    int timing = second * 1000;

	    long startTime = SystemClock.elapsedRealtime();
	    startTime += timing;

	    am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, startTime,
		    timing, pendingIntent);
	}
    }
}
