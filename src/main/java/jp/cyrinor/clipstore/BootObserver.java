/*
 * On any broadcast it receives, re-applies the saved settings by scheduling or cancelling both the
 * clipboard polling alarm and the status-bar notification alarm.
 */
package jp.cyrinor.clipstore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootObserver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
	ClipboardObserver.startObserving(context);
	NotifyObserver.startObserving(context);
    }
}
