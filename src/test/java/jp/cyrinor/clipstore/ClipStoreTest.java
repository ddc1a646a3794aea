/*
 * Drives the ClipStore activity through Robolectric the way the system would. Each test seeds the
 * history and fixed clip files through new ClipManager instances, opens the activity with an
 * intent, and acts through menus, row clicks and editor results. It then reads back list adapters,
 * the clipboard and alarms. History rows are newest first, so the clip registered last is row 0.
 * An editor or settings screen is built from the intent the activity asked to start, and its
 * result is handed back by the test with receiveResult.
 */
package jp.cyrinor.clipstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screen's jobs, driven as Android drives them: intents, menus, row clicks and results.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipStoreTest {
	/**
	 * The application context and clipboard are shared by a test and the activities it opens, so
	 * text set here is what the activity sees.
	 */
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final ClipboardManager mClipboard = (ClipboardManager) mContext
			.getSystemService(Context.CLIPBOARD_SERVICE);

	@Test
	public void launcherShowsClipboardTextFirst() {
		// Set before opening, so the text is already there when the activity starts and reads the
		// clipboard.
		mClipboard.setText("copied");
		Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(
				mContext.getPackageName());
		// Confirms that the manifest makes ClipStore the launcher activity, so the intent opened
		// next is the one a home screen would send.
		assertEquals(ClipStore.class.getName(), launch.getComponent().getClassName());
		ClipStore activity = open(launch);
		assertEquals(Arrays.asList("copied"), rows(activity, R.id.DynamicClipListView));
		// With no fixed clips, the fixed title and both fixed lists stay hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.fixed_text_title).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.FixedClipListView).getVisibility());
		assertEquals(View.GONE,
				activity.findViewById(R.id.FixedClipListViewWithScroll).getVisibility());
		// Opening starts the clipboard observer; 10000 is the default refresh rate of 10 from
		// ClipTest times 1000, as the alarm interval in milliseconds.
		assertEquals(10000, ObserverTest.alarmFor(ClipboardObserver.class).interval);
	}

	@Test
	public void launcherAddsNeitherEmptyClipboardNorFixedClip() {
		ClipStore activity = open(null);
		assertEquals(0, rows(activity, R.id.DynamicClipListView).size());
		// The empty view shows because the history list has no rows.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());

		// Clipboard text that is already a fixed clip is not copied into history; it appears only
		// in the fixed list.
		fixed().registerClip(new Clip().setOriginalText("kept"));
		mClipboard.setText("kept");
		activity = open(null);
		assertEquals(0, rows(activity, R.id.DynamicClipListView).size());
		assertEquals(Arrays.asList("kept"), rows(activity, R.id.FixedClipListView));
	}

	@Test
	public void sharedTextGoesToClipboardAndHistory() {
		// A plain-text share resolves to ClipStore through the manifest; opening it puts the
		// shared text on the clipboard and at history row 0.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, "shared");
		assertEquals(ClipStore.class.getName(), mContext.getPackageManager()
				.resolveActivity(send, 0).activityInfo.name);
		ClipStore activity = open(send);
		assertEquals("shared", mClipboard.getText().toString());
		assertEquals("shared", rows(activity, R.id.DynamicClipListView).get(0));
	}

	@Test
	public void pickedRowIsReturnedAfterCallersText() {
		history().registerClip(new Clip().setOriginalText("old"));
		fixed().registerClip(new Clip().setOriginalText("fixed"));
		// A caller that passes REPLACE_KEY gets back its own text followed by the picked clip,
		// here "Dear " + "old".
		Intent caller = new Intent().putExtra(ClipStore.REPLACE_KEY, "Dear ");

		ClipStore activity = open(caller);
		// Row 0 is "old", the only history clip; the click copies it and finishes the activity
		// with RESULT_OK.
		click(activity, R.id.DynamicClipListView, 0);
		assertEquals("old", mClipboard.getText().toString());
		assertReturned(activity, "Dear old");

		// A new activity is opened because the first one is finishing; a fixed-list row is
		// returned the same way.
		activity = open(caller);
		click(activity, R.id.FixedClipListView, 0);
		assertEquals("fixed", mClipboard.getText().toString());
		assertReturned(activity, "Dear fixed");
	}

	@Test
	public void addedClipGoesToClipboardAndHistory() {
		ClipStore activity = open(null);
		shadowOf(activity).clickMenuItem(R.id.add_clip);
		// The editor opens empty for a new clip; the two-line text entered goes both to the
		// clipboard and into the history.
		edit(activity, "", "new\nclip");
		assertEquals("new\nclip", mClipboard.getText().toString());
		assertEquals(Arrays.asList("new\nclip"), rows(activity, R.id.DynamicClipListView));

		shadowOf(activity).clickMenuItem(R.id.add_clip);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		ClipEditor editor = Robolectric.buildActivity(ClipEditor.class, request).setup().get();
		// Leaving the editor with Back returns no text, so the history keeps its single row.
		editor.onBackPressed();
		shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		assertEquals(1, rows(activity, R.id.DynamicClipListView).size());
	}

	@Test
	public void editedClipGoesToClipboardAndHistoryHead() {
		// Registered oldest first, so "second" is row 0 and "first" is row 1.
		history().registerClip(new Clip().setOriginalText("first"));
		history().registerClip(new Clip().setOriginalText("second"));
		fixed().registerClip(new Clip().setOriginalText("pinned"));
		ClipStore activity = open(null);

		// Editing row 1 shows its text in the editor; the edited result lands at history row 0,
		// not in its old place.
		longPress(activity, R.id.DynamicClipListView, 1, R.id.menu_edit_text);
		edit(activity, "first", "first, edited");
		assertEquals("first, edited", mClipboard.getText().toString());
		assertEquals("first, edited", rows(activity, R.id.DynamicClipListView).get(0));

		// Editing a fixed clip also puts the edited text at the head of the history list.
		longPress(activity, R.id.FixedClipListView, 0, R.id.menu_fiexed_edit_text);
		edit(activity, "pinned", "pinned, edited");
		assertEquals("pinned, edited", rows(activity, R.id.DynamicClipListView).get(0));
	}

	@Test
	public void deletedClipLeavesListAndFile() {
		history().registerClip(new Clip().setOriginalText("gone"));
		history().registerClip(new Clip().setOriginalText("stays"));
		ClipStore activity = open(null);
		// Row 1 is "gone", the older clip; removing it must update both the shown list and the
		// stored file, which a new manager reads here.
		longPress(activity, R.id.DynamicClipListView, 1, R.id.menu_delete);
		assertEquals(Arrays.asList("stays"), rows(activity, R.id.DynamicClipListView));
		assertEquals(1, history().getClipList().size());
	}

	@Test
	public void keptClipJoinsFixedListAndStaysInHistory() {
		for (int i = 1; i <= 3; i++) {
			fixed().registerClip(new Clip().setOriginalText("fixed " + i));
		}
		history().registerClip(new Clip().setOriginalText("older"));
		history().registerClip(new Clip().setOriginalText("newer"));
		ClipStore activity = open(null);
		// Keeping "newer" (row 0) puts it at the head of the fixed list, making four fixed clips,
		// while the history still holds both clips.
		longPress(activity, R.id.DynamicClipListView, 0, R.id.menu_register);
		assertEquals("newer", rows(activity, R.id.FixedClipListView).get(0));
		assertEquals(4, rows(activity, R.id.FixedClipListView).size());
		assertEquals(2, rows(activity, R.id.DynamicClipListView).size());

		// A fifth fixed clip switches the display from the plain fixed list to the scrolling one,
		// which now starts with "older".
		longPress(activity, R.id.DynamicClipListView, 1, R.id.menu_register);
		assertEquals(View.GONE, activity.findViewById(R.id.FixedClipListView).getVisibility());
		assertEquals(View.VISIBLE,
				activity.findViewById(R.id.FixedClipListViewWithScroll).getVisibility());
		assertEquals("older", rows(activity, R.id.FixedClipListViewWithScroll).get(0));
	}

	@Test
	public void deletedFixedClipHeadsHistoryAgain() {
		fixed().registerClip(new Clip().setOriginalText("pinned"));
		history().registerClip(new Clip().setOriginalText("other"));
		ClipStore activity = open(null);
		// Deleting the only fixed clip empties the fixed file and puts "pinned" back at history
		// row 0, above "other".
		longPress(activity, R.id.FixedClipListView, 0, R.id.menu_fixed_delete);
		assertEquals(0, fixed().getClipList().size());
		assertEquals(Arrays.asList("pinned", "other"), rows(activity, R.id.DynamicClipListView));
	}

	@Test
	public void savedSettingsApplyOnReturn() {
		// Twelve clips, more than the 10 that the new maximum will keep.
		for (int i = 1; i <= 12; i++) {
			history().registerClip(new Clip().setOriginalText("clip " + i));
		}
		ClipStore activity = open(null);
		shadowOf(activity).clickMenuItem(R.id.config);
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ClipStorePreference.class.getName(), request.getComponent().getClassName());
		ClipStorePreference settings = Robolectric.buildActivity(ClipStorePreference.class,
				request).setup().get();
		// Five preferences; changing them through the Preference objects saves them as the real
		// screen would.
		assertEquals(5, settings.getPreferenceScreen().getPreferenceCount());
		((CheckBoxPreference) settings.findPreference("auto_run")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("resident_status_bar")).setChecked(true);
		((ListPreference) settings.findPreference("clip_max_length")).setValue("10");
		((ListPreference) settings.findPreference("font_size")).setValue("24");
		// The activity reapplies the settings on return even with RESULT_CANCELED and no data.
		shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);

		// With auto_run off, the clipboard alarm is removed; with resident_status_bar on, the
		// notify alarm runs every 5000 ms.
		assertNull(ObserverTest.alarmFor(ClipboardObserver.class));
		assertEquals(5000, ObserverTest.alarmFor(NotifyObserver.class).interval);
		List<String> rows = rows(activity, R.id.DynamicClipListView);
		// clip_max_length 10 keeps the newest ten, clip 12 down to clip 3.
		assertEquals(10, rows.size());
		assertEquals("clip 3", rows.get(9));
		ListView list = (ListView) activity.findViewById(R.id.DynamicClipListView);
		// Row views are rebuilt with the new font size of 24.
		assertEquals(24f, ((TextView) list.getAdapter().getView(0, null, list)).getTextSize(), 0);
	}

	@Test
	public void newScreenReadsBothFilesBack() {
		// The multi-line text is registered twice but shows once, at row 0. So line breaks survive
		// the one-line file form, and a duplicate moves to the head.
		history().registerClip(new Clip().setOriginalText("line 1\nline 2"));
		history().registerClip(new Clip().setOriginalText("日本語"));
		history().registerClip(new Clip().setOriginalText("line 1\nline 2"));
		fixed().registerClip(new Clip().setOriginalText("a\r\nb"));
		ClipStore activity = open(null);
		assertEquals(Arrays.asList("line 1\nline 2", "日本語"),
				rows(activity, R.id.DynamicClipListView));
		// A carriage return and line feed pair survives in the fixed file as well.
		assertEquals(Arrays.asList("a\r\nb"), rows(activity, R.id.FixedClipListView));
	}

	/**
	 * Makes a new manager over the same history file the activity uses on each call.
	 */
	private ClipManager history() {
		return new ClipManager(mContext, ClipStore.CLIP_FILE);
	}

	private ClipManager fixed() {
		return new ClipManager(mContext, ClipStore.FIXED_FILE);
	}

	private static ClipStore open(Intent intent) {
		// setup() takes the activity through create, start and resume, so its lists are filled
		// when it returns.
		return Robolectric.buildActivity(ClipStore.class, intent).setup().get();
	}

	/** The original texts that a list shows, in order. */
	private static List<String> rows(ClipStore activity, int listId) {
		// A list with no adapter yields an empty result rather than failing.
		ListAdapter adapter = ((ListView) activity.findViewById(listId)).getAdapter();
		List<String> texts = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			texts.add(((Clip) adapter.getItem(i)).getOriginalText());
		}
		return texts;
	}

	private static void click(ClipStore activity, int listId, int position) {
		// Idling the main looper lets pending layout run, so the list has child views for
		// getChildAt.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(listId);
		// The child view is taken at the same index as the adapter position, which holds while the
		// first row is at the top.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void assertReturned(ClipStore activity, String text) {
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra(
				ClipStore.REPLACE_KEY));
		assertTrue(activity.isFinishing());
	}

	/** A long press on a row, then a tap on the context menu's item. */
	private static void longPress(ClipStore activity, int listId, int position, int itemId) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(listId);
		// Robolectric shows the context menu as an AlertDialog, whose list holds the MenuItems.
		list.showContextMenuForChild(list.getChildAt(position));
		ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < menu.getCount(); i++) {
			// Items are found by id rather than by position, and a missing id fails the test.
			if (((MenuItem) menu.getItemAtPosition(i)).getItemId() == itemId) {
				shadowOf(menu).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no menu item " + itemId);
	}

	/** Checks the text that the editor opens with, then changes it and taps Done. */
	private static void edit(ClipStore activity, String shown, String text) {
		// Takes the editor launch the activity asked for, builds the editor from that intent and
		// later sends its result back the way the system would.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(ClipEditor.class.getName(), request.getComponent().getClassName());
		ClipEditor editor = Robolectric.buildActivity(ClipEditor.class, request).setup().get();
		EditText box = (EditText) editor.findViewById(R.id.edit_text_box);
		assertEquals(shown, box.getText().toString());
		box.setText(text);
		// Tapping Done sets the editor's result, which receiveResult then delivers to the
		// activity.
		editor.findViewById(R.id.edit_complete).performClick();
		shadowOf(activity).receiveResult(request, shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
	}
}
