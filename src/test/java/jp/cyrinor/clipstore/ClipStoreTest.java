package jp.cyrinor.clipstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipStoreTest {
	@Test
	public void launcherShowsClipboardTextFirst() {
		Context context = RuntimeEnvironment.getApplication();
		((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
				.setText("copied");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(context, ClipStore.class);
		ClipStore activity = Robolectric.buildActivity(ClipStore.class, launch).setup().get();
		ListView history = (ListView) activity.findViewById(R.id.DynamicClipListView);
		assertEquals("copied", history.getAdapter().getItem(0).toString());
	}
}
