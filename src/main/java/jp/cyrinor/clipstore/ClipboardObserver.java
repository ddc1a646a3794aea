/*
 * Polls the clipboard on each alarm broadcast. A new text is added to the head of the history with
 * a toast, unless it is already the newest history entry or is pinned. startObserving schedules
 * this poll at the preference rate or cancels it.
 */
package jp.cyrinor.clipstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class ClipboardObserver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
	Log.i(ClipStore.TAG, "ClipboardObserver.onReceive");
	Clip clip = Clip.getCurrentClip(context);
	ClipManager manager = new ClipManager(context, ClipStore.CLIP_FILE);
	ClipManager fixedManager = new ClipManager(context, ClipStore.FIXED_FILE);

	// An empty clipboard counts as first, so it is never registered.
	if (!manager.isFirstClip(clip) && !fixedManager.containsClip(clip)) {
	    manager.registerClip(clip);
	    /* 登録メッセージの表示 */
	    Toast
		    .makeText(context,
			    R.string.registered_text_message,
			    Toast.LENGTH_LONG).show();
	}
    }

    public static void startObserving(Context context) {
	Log.i(ClipStore.TAG, "ClipboardObserver.startObserving");
	if (ClipStorePreference.isAutoRun(context)) {
	    /* 自動監視する設定になっている*/
	    int refresh_rate = ClipStorePreference.getRefreshRate(context);
	    Intent i = new Intent(context, ClipboardObserver.class);
	    AlarmController.SetAlarm(context, i, refresh_rate);
	} else {
	    Intent i = new Intent(context, ClipboardObserver.class);
	    AlarmController.SetAlarm(context, i, 0);
	}
    }
}
