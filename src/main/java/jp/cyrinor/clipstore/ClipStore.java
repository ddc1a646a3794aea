/*
 * Main screen showing two lists: the clip history in CLIP_FILE and the pinned clips in FIXED_FILE.
 * On start it records the current clipboard into the history unless it is pinned, re-applies the
 * alarm settings and fills both lists. Tapping an entry puts its text on the clipboard and returns
 * it, prefixed by the incoming REPLACE_KEY extra, as the result. Context menus pin, edit or delete
 * entries, and ClipEditor and the settings screen report back through onActivityResult. State is
 * shared only through the two files, which several ClipManager instances each read fresh.
 */
package jp.cyrinor.clipstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ClipStore extends Activity {
	/**
	 * This extra key is used in both directions: for the prefix text passed in to this activity
	 * and to ClipEditor, and for the resulting text passed back.
	 */
	public static final String REPLACE_KEY = "replace_key";
	/**
	 * Request codes that tell onActivityResult which activity returned.
	 */
	private static final int EDIT = 0;
	private static final int CONFIG = 1;
	private ClipManager mClipManager;
	/**
	 * Prefix taken from the starting intent; paste places it before the chosen text.
	 */
	private String mReplaceString;
	private DynamicListListener mDynamicListener;
	private FixedListListener mFixedListener;
	private ClipManager mFixedManager;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		Log.i(TAG, "ClipStore#onCreate");
		setContentView(R.layout.main);

		Intent it = this.getIntent();

		// Text shared from another app goes onto the clipboard first, so the registration below
		// picks it up as the current clip.
		if (Intent.ACTION_SEND.equals(it.getAction())) {
			String uriText = it.getStringExtra(Intent.EXTRA_TEXT);
			ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			manager.setText(uriText);
		}

		mReplaceString = it.getStringExtra(REPLACE_KEY);

		mClipManager = new ClipManager(this, CLIP_FILE);
		mDynamicListener = new DynamicListListener(this);

		mFixedManager = new ClipManager(this, FIXED_FILE);
		mFixedListener = new FixedListListener(this);

		Clip clip = Clip.getCurrentClip(this);
		// Pinned clips are not added to the history again.
		if (!mFixedManager.containsClip(clip)) {
			mClipManager.registerClip(clip);
		}

		ClipboardObserver.startObserving(this);
		NotifyObserver.startObserving(this);

		loadClips();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.getMenuInflater().inflate(R.menu.option_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bResult;

		switch (item.getItemId()) {
		case R.id.add_clip:
			Intent it = new Intent(this, ClipEditor.class);
			it.putExtra(ClipStore.REPLACE_KEY, "");
			this.startActivityForResult(it, EDIT);
			bResult = true;
			break;
		case R.id.config:
			Intent config = new Intent(this, ClipStorePreference.class);
			this.startActivityForResult(config, CONFIG);
			bResult = true;
			break;
		default:
			bResult = super.onOptionsItemSelected(item);
		}
		return bResult;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (requestCode == EDIT) {
			if (resultCode == RESULT_OK) {
				// The returned extra is an Editable, so toString() gives plain text. The edited
				// text becomes the clipboard content and the head of the history.
				String s = intent.getExtras().get(REPLACE_KEY).toString();
				ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				manager.setText(s);
				mClipManager.registerClip(new Clip().setOriginalText(s));
			}
		} else if (requestCode == CONFIG) {
			// The settings may have changed, so both alarms are rescheduled or cancelled and the
			// history is trimmed to a possibly lower maximum.
			ClipboardObserver.startObserving(this);
			NotifyObserver.startObserving(this);
			mClipManager = new ClipManager(this, CLIP_FILE);
			mClipManager.fixLength();
		}
		// Both lists are reloaded for every request, including a cancelled edit.
		loadClips();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes the list the menu was opened on. Each case reads the matching file
		// again, and that file is in the same order the adapter shows after loadClips.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();

		switch (item.getItemId()) {
		case R.id.menu_register: {
			List<Clip> clips = mClipManager.getClipList();
			// Pinning copies the clip into the fixed list; it also stays in the history.
			mFixedManager.registerClip(clips.get(info.position));
			loadClips();
			break;
		}
		case R.id.menu_edit_text: {
			List<Clip> clips = mClipManager.getClipList();

			Intent it = new Intent(this, ClipEditor.class);
			it.putExtra(ClipStore.REPLACE_KEY, clips.get(info.position)
					.getOriginalText());
			this.startActivityForResult(it, EDIT);
			break;
		}
		case R.id.menu_delete: {
			mClipManager.removeClip(info.position);
			loadClips();
			break;
		}
		// Edited pinned text comes back through the EDIT request, so onActivityResult registers it
		// in the history.
		case R.id.menu_fiexed_edit_text: {
			List<Clip> clips = mFixedManager.getClipList();

			Intent it = new Intent(this, ClipEditor.class);
			it.putExtra(ClipStore.REPLACE_KEY, clips.get(info.position)
					.getOriginalText());
			this.startActivityForResult(it, EDIT);
			break;
		}
		case R.id.menu_fixed_delete: {
			// Unpinning moves the clip back to the head of the history.
			Clip clip = mFixedManager.removeClip(info.position);
			mClipManager.registerClip(clip);
			loadClips();
			break;
		}
		}
		return false;
	}

	private void loadClips() {
		Log.i(TAG, "ClipStore#loadClips");
		mDynamicListener.loadClips();
		mFixedListener.loadClips();
	}

	/**
	 * Puts the text on the clipboard and finishes with the prefix plus the text as the result, for
	 * a caller that started this activity for a result.
	 */
	private void paste(CharSequence text) {
		ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		manager.setText(text);

		Intent i = new Intent();
		i.putExtra(REPLACE_KEY, mReplaceString + text);

		this.setResult(RESULT_OK, i);
		ClipStore.this.finish();
	}

	/**
	 * Drives the history list. Each tap or menu action works on a fresh read of CLIP_FILE through
	 * its own ClipManager, which sees the same file as the activity's manager.
	 */
	private class DynamicListListener implements AdapterView.OnItemClickListener,
			View.OnCreateContextMenuListener {
		private ListView mListView;
		private ClipManager mClipManager;
		private ClipStore mParent;

		DynamicListListener(ClipStore parent) {
			mParent = parent;
			mListView = (ListView) findViewById(R.id.DynamicClipListView);
			mClipManager = new ClipManager(parent, CLIP_FILE);
			mListView.setOnItemClickListener(this);
			mListView.setOnCreateContextMenuListener(this);
			mListView.setEmptyView(findViewById(R.id.empty));
		}

		public void loadClips() {
			Log.i(TAG, "DynamicListListener#loadClips");
			List<Clip> clips = mClipManager.getClipList();
			// Each row shows the Clip.toString() preview, in file order.
			TextCustomizableArrayAdapter<Clip> adapter = new TextCustomizableArrayAdapter<Clip>(
					mParent, R.layout.simple_my_list, clips);
			mListView.setAdapter(adapter);
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<Clip> clips = mClipManager.getClipList();
			mParent.paste(clips.get(position).getOriginalText());
		}

		public void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo info) {
			mParent.getMenuInflater().inflate(R.menu.dynamic_clip_menu, menu);
		}
	}

	/**
	 * Drives the pinned list, which appears in one of two ListViews depending on its size, with
	 * the same tap and menu handling as the history list.
	 */
	private class FixedListListener implements AdapterView.OnItemClickListener,
			View.OnCreateContextMenuListener {
		private ListView mListView;
		private ListView mListViewWithScroll;
		private ClipManager mClipManager;
		private ClipStore mParent;
		private TextView mTextTitle;

		FixedListListener(ClipStore parent) {
			mParent = parent;
			mListView = (ListView) findViewById(R.id.FixedClipListView);
			mListViewWithScroll = (ListView) findViewById(R.id.FixedClipListViewWithScroll);
			mClipManager = new ClipManager(parent, FIXED_FILE);
			mTextTitle = (TextView) findViewById(R.id.fixed_text_title);
			mListView.setOnItemClickListener(this);
			mListView.setOnCreateContextMenuListener(this);
			mListViewWithScroll.setOnItemClickListener(this);
			mListViewWithScroll.setOnCreateContextMenuListener(this);
		}

		public void loadClips() {
			Log.i(TAG, "FixedListListener#loadClips");
			List<Clip> clips = mClipManager.getClipList();
			// With zero pinned clips, the title and both lists are hidden. With more than four,
			// for example five, the scrolling list is used. With one to four, the plain list is
			// used.
			if (clips.size() == 0) {
				mTextTitle.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);
				mListViewWithScroll.setVisibility(View.GONE);
			} else if (clips.size() > 4) {
				mTextTitle.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
				mListViewWithScroll.setVisibility(View.VISIBLE);
				TextCustomizableArrayAdapter<Clip> adapter = new TextCustomizableArrayAdapter<Clip>(
						mParent, R.layout.simple_my_list, clips);
				mListViewWithScroll.setAdapter(adapter);
			} else {
				mTextTitle.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mListViewWithScroll.setVisibility(View.GONE);
				TextCustomizableArrayAdapter<Clip> adapter = new TextCustomizableArrayAdapter<Clip>(
						mParent, R.layout.simple_my_list, clips);
				mListView.setAdapter(adapter);
			}
		}

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			List<Clip> clips = mClipManager.getClipList();
			mParent.paste(clips.get(position).getOriginalText());
		}

		public void onCreateContextMenu(ContextMenu menu, View view,
				ContextMenu.ContextMenuInfo info) {
			mParent.getMenuInflater().inflate(R.menu.fixed_clip_menu, menu);
		}
	}

	/**
	 * Array adapter whose rows take their font size from the preferences. The row layout's root
	 * view must be a TextView, because each row view is cast to one.
	 */
	private class TextCustomizableArrayAdapter<T> extends ArrayAdapter<T> {
		private Context mParent;

		public TextCustomizableArrayAdapter(Context parent,
				int textViewResourceId, List<T> objects) {
			super(parent, textViewResourceId, objects);
			mParent = parent;
		}

		private View custumizeText(View view) {
			TextView textView = (TextView) view;
			textView.setTextSize(ClipStorePreference.getFontSize(mParent));
			return textView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = super.getView(position, convertView, parent);
			return custumizeText(view);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Only list rows are built; asking for a drop-down view throws.
			throw new UnsupportedOperationException("ドロップダウンは作りません。");
		}
	}

	/**
	 * Log tag and the private file names of the history and the pinned lists.
	 */
	public static final String TAG = "ClipStore";
	public static final String CLIP_FILE = "clip.txt";
	public static final String FIXED_FILE = "fixed.txt";
}
