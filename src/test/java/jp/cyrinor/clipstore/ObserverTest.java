/*
 * Wakes ClipboardObserver and NotifyObserver the way the system does, by firing their repeating
 * alarms and by sending the boot broadcast. It then checks the history file, toasts, notifications
 * and remaining alarms. startObserving reads the saved preferences each time, so a test changes a
 * preference and calls it again to see the alarm dropped. ClipStoreTest also uses alarmFor.
 */
package jp.cyrinor.clipstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

/**
 * The receivers' jobs, woken as Android wakes them: by their alarms and by broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ObserverTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void clipboardObserverStoresNewTextOnce() {
	ClipboardManager clipboard = (ClipboardManager) mContext
		.getSystemService(Context.CLIPBOARD_SERVICE);
	ClipManager history = new ClipManager(mContext, ClipStore.CLIP_FILE);
	// A fixed clip, so the test can show that text already kept as fixed is not added to history.
	new ClipManager(mContext, ClipStore.FIXED_FILE).registerClip(new Clip()
		.setOriginalText("pinned"));
	ClipboardObserver.startObserving(mContext);

	clipboard.setText("copied");
	// Each firing reads the clipboard; new text is stored at history row 0 and a toast is shown.
	fire(ClipboardObserver.class);
	assertEquals("copied", history.getClipList().get(0).getOriginalText());
	assertEquals(mContext.getString(R.string.registered_text_message),
		ShadowToast.getTextOfLatestToast());

	ShadowToast.reset();
	// Firing again with unchanged text, then with text that is a fixed clip, stores nothing and
	// shows no toast.
	fire(ClipboardObserver.class);
	clipboard.setText("pinned");
	fire(ClipboardObserver.class);
	assertEquals(1, history.getClipList().size());
	assertNull(ShadowToast.getLatestToast());

	setPreference("auto_run", false);
	// With auto_run off, starting again leaves no clipboard alarm.
	ClipboardObserver.startObserving(mContext);
	assertNull(alarmFor(ClipboardObserver.class));
    }

    @Test
    public void notifyObserverKeepsStatusBarEntry() {
	setPreference("resident_status_bar", true);
	NotifyObserver.startObserving(mContext);
	fire(NotifyObserver.class);
	NotificationManager manager = (NotificationManager) mContext
		.getSystemService(Context.NOTIFICATION_SERVICE);
	// The status bar entry uses notification id 10 and opens ClipStore when tapped.
	Notification notification = shadowOf(manager).getNotification(10);
	assertEquals(mContext.getString(R.string.app_name),
		notification.extras.getCharSequence(Notification.EXTRA_TITLE));
	assertEquals(mContext.getString(R.string.status_bar_description),
		notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	assertEquals(ClipStore.class.getName(), shadowOf(notification.contentIntent)
		.getSavedIntent().getComponent().getClassName());

	setPreference("resident_status_bar", false);
	// Turning the setting off removes both the alarm and the posted notification.
	NotifyObserver.startObserving(mContext);
	assertNull(alarmFor(NotifyObserver.class));
	assertNull(shadowOf(manager).getNotification(10));
    }

    @Test
    public void bootSetsBothAlarmsAgain() {
	setPreference("resident_status_bar", true);
	mContext.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
	// Idling delivers the broadcast to its receiver before the alarms are checked.
	shadowOf(Looper.getMainLooper()).idle();
	assertEquals(10000, alarmFor(ClipboardObserver.class).interval);
	assertEquals(5000, alarmFor(NotifyObserver.class).interval);
    }

    /** The repeating alarm that wakes the given receiver, or null. */
    static ScheduledAlarm alarmFor(Class<?> receiver) {
	AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication()
		.getSystemService(Context.ALARM_SERVICE);
	for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
	    // Matches on the target class of the intent saved in the alarm's PendingIntent and returns
	    // the first match.
	    if (receiver.getName().equals(shadowOf(alarm.operation)
		    .getSavedIntent().getComponent().getClassName())) {
		return alarm;
	    }
	}
	return null;
    }

    private void fire(Class<?> receiver) {
	ScheduledAlarm alarm = alarmFor(receiver);
	// Fails the test if no alarm was set; after firing, idling the main looper lets the receiver
	// run.
	assertNotNull(alarm);
	AlarmManager manager = (AlarmManager) mContext
		.getSystemService(Context.ALARM_SERVICE);
	shadowOf(manager).fireAlarm(alarm);
	shadowOf(Looper.getMainLooper()).idle();
    }

    private void setPreference(String key, boolean value) {
	// commit writes synchronously, so the next startObserving or firing reads the new value.
	PreferenceManager.getDefaultSharedPreferences(mContext).edit()
		.putBoolean(key, value).commit();
    }
}
