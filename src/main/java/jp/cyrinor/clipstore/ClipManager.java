/*
 * Keeps one ordered, file-backed list of clips, newest first, with no duplicate encoded texts and
 * at most the configured maximum length. Every method reads the list fresh from its FileManager
 * and writes it back after a change, so several managers on the same file stay consistent.
 */
package jp.cyrinor.clipstore;

import android.content.Context;
import android.util.Log;

import java.util.List;

public class ClipManager {

    private FileManager mFileManager;
    private Context mContext;

    public ClipManager(Context context, String fileName) {
	mFileManager = new FileManager(context, fileName);
	mContext = context;
    }

    public void registerClip(Clip newclip) {
	Log.i(ClipStore.TAG, "ClipManager#registerClip(Clip)");
	if (newclip == null || "".equals(newclip.getEncodedText())) {
	    return;
	}
	List<Clip> list = mFileManager.getClipList();
	if (!containsInList(list, newclip)) {
	    list.add(0, newclip);
	    fixLength(list);
	    mFileManager.setClipList(list);
	} else if (!list.get(0).equals(newclip)) {
	    list.remove(newclip);
	    list.add(0, newclip);
	    fixLength(list);
	    mFileManager.setClipList(list);
	}
    }

    public boolean isFirstClip(Clip clip) {
	// Null or empty counts as first, so callers that register only non-first clips skip it; an
	// empty list has no first clip.
	if (clip == null || "".equals(clip.getEncodedText())) {
	    return true;
	}
	List<Clip> list = mFileManager.getClipList();
	if (list.size() == 0) {
	    return false;
	} else {
	    return list.get(0).equals(clip);
	}
    }

    public boolean containsClip(Clip clip) {
	if (clip == null || "".equals(clip.getEncodedText())) {
	    return false;
	}
	List<Clip> list = mFileManager.getClipList();
	return containsInList(list, clip);
    }

    private static boolean containsInList(List<Clip> list, Clip clip) {
	for (Clip $clip : list) {
	    if (clip.equals($clip)) {
		return true;
	    }
	}
	return false;
    }

    public void fixLength() {
	Log.i(ClipStore.TAG, "ClipManager#fixLength");
	List<Clip> list = mFileManager.getClipList();
	fixLength(list);
	mFileManager.setClipList(list);
    }

    public void fixLength(List<Clip> list) {
	Log.i(ClipStore.TAG, "ClipManager#fixLength(List<Clip>)");
	// Drops entries from the tail, which are the oldest. With a maximum of 3, a list of 5 loses
	// its last two.
	int max = ClipStorePreference.getClipMaxLength(mContext);
	while (list.size() > max) {
	    list.remove(list.size() - 1);
	}
    }

    public Clip removeClip(int position) {
	List<Clip> list = mFileManager.getClipList();
	// An out-of-range position throws from the list before anything is written.
	Clip clip = list.remove(position);
	mFileManager.setClipList(list);
	return clip;
    }

    public List<Clip> getClipList() {
	Log.i(ClipStore.TAG, "ClipManager#getClipList");
	return mFileManager.getClipList();
    }
}
