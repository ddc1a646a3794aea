/*
 * Keeps a status-bar notification up while the resident setting is on. startObserving schedules a
 * broadcast every NOTIFY_INTERVAL seconds, and each broadcast posts the notification again under
 * the same id, replacing the earlier one. Tapping the notification opens ClipStore in a new task.
 * When the setting is off, the alarm is cancelled and the notification removed.
 */
package jp.cyrinor.clipstore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotifyObserver extends BroadcastReceiver {

    /**
     * Shared by notify and cancel so that both act on the same notification.
     */
    private static final int NOTIFY_ID = 10;
    /**
     * Seconds, as AlarmController expects; 5 gives 5000 ms.
     */
    private static final int NOTIFY_INTERVAL = 5;

    @Override
    public void onReceive(Context context, Intent intent) {
	Log.i(ClipStore.TAG, "NotifyObserver.onReceive");

	PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
		new Intent(context, ClipStore.class)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
	Notification notify = new Notification.Builder(context).setSmallIcon(
		R.drawable.clip_icon).setContentTitle(
		context.getResources().getString(R.string.app_name))
		.setContentText(context.getResources().getString(
			R.string.status_bar_description))
		.setContentIntent(pendingIntent).build();

	NotificationManager manager = getManager(context);
	manager.notify(NOTIFY_ID, notify);
    }

    public static void startObserving(Context context) {
	Log.i(ClipStore.TAG, "NotifyObserver.startObserving");
	if (ClipStorePreference.isResident(context)) {
	    Intent i = new Intent(context, NotifyObserver.class);
	    AlarmController.SetAlarm(context, i, NOTIFY_INTERVAL);
	} else {
	    Intent i = new Intent(context, NotifyObserver.class);
	    AlarmController.SetAlarm(context, i, 0);
	    NotificationManager manager = getManager(context);
	    manager.cancel(NOTIFY_ID);
	}
    }

    private static NotificationManager getManager(Context context) {
	return (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
