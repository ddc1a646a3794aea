/*
 * Checks clip storage without a screen: file round trips through ClipManager and ClipConverter,
 * history order and trimming, preference defaults from resources, and the shortened row label of
 * Clip.
 */
package jp.cyrinor.clipstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void multiLineClipIsStoredAndReadBackWhole() {
	// Mixes a CR LF break, a backslash before an n, and a trailing space; all must come back when
	// a new manager reads the file.
	String text = "first line\r\nC:\\temp\\n\nlast ";
	new ClipManager(mContext, ClipStore.CLIP_FILE).registerClip(new Clip()
		.setOriginalText(text));
	List<Clip> clips = new ClipManager(mContext, ClipStore.CLIP_FILE)
		.getClipList();
	assertEquals(1, clips.size());
	assertEquals(text, clips.get(0).getOriginalText());
    }

    @Test
    public void storedFormIsOneLineAndRoundTrips() {
	String[] texts = { "a\nb\nc", "a\r\nb\rc", "back\\slash\\", "\\n\\r\\\\",
		"  spaces  ", "日本語のテキスト", "" };
	for (String text : texts) {
	    String clip = ClipConverter.convertToClip(text);
	    // The stored form must hold no line break, since each file line is one clip.
	    assertFalse(clip, clip.contains("\n") || clip.contains("\r"));
	    assertEquals(text, ClipConverter.convertToText(clip));
	}
	assertEquals("", ClipConverter.convertToClip(""));
	assertEquals("plain text", ClipConverter.convertToClip("plain text"));
    }
    @Test
    public void historyIsNewestFirstWithoutDuplicatesWithinMaxLength() {
	ClipManager manager = new ClipManager(mContext, ClipStore.CLIP_FILE);
	Clip empty = new Clip().setOriginalText("");
	// On an empty history, isFirstClip is false for "a" but true for the empty clip; after the
	// later clips, the empty clip is not in the history.
	assertFalse(manager.isFirstClip(new Clip().setOriginalText("a")));
	assertTrue(manager.isFirstClip(empty));
	manager.registerClip(empty);
	for (String text : new String[] { "a", "b", "c", "a" }) {
	    manager.registerClip(new Clip().setOriginalText(text));
	}
	// Registering "a" again moves it to the head instead of adding a second copy.
	assertEquals(Arrays.asList("a", "c", "b"), texts(manager));
	assertFalse(manager.containsClip(empty));

	PreferenceManager.getDefaultSharedPreferences(mContext).edit()
		.putString("clip_max_length", "2").commit();
	manager.registerClip(new Clip().setOriginalText("d"));
	assertEquals(Arrays.asList("d", "a"), texts(manager));
    }

    @Test
    public void unsavedPreferencesFallBackToResources() {
	// No preferences are saved, so each value comes from the app's resource defaults.
	assertEquals(10, ClipStorePreference.getRefreshRate(mContext));
	assertEquals(20, ClipStorePreference.getClipMaxLength(mContext));
	assertEquals(18, ClipStorePreference.getFontSize(mContext));
	assertTrue(ClipStorePreference.isAutoRun(mContext));
	assertFalse(ClipStorePreference.isResident(mContext));
    }

    @Test
    public void rowLabelKeepsHundredCharactersAndThreeLines() {
	StringBuilder longText = new StringBuilder();
	// Fifteen appends give 150 characters; the label keeps the first 100 plus three dots.
	while (longText.length() < 150) {
	    longText.append("0123456789");
	}
	assertEquals(longText.substring(0, 100) + "...", new Clip().setOriginalText(
		longText.toString()).toString());
	// Past three lines, the label keeps three and marks the rest with dots; a text of exactly
	// three lines stays unchanged.
	assertEquals("1\n2\n3\n...", new Clip().setOriginalText("1\n2\n3\n4\n5")
		.toString());
	assertEquals("1\n2\n3", new Clip().setOriginalText("1\n2\n3").toString());
    }

    private static List<String> texts(ClipManager manager) {
	List<String> texts = new ArrayList<String>();
	for (Clip clip : manager.getClipList()) {
	    texts.add(clip.getOriginalText());
	}
	return texts;
    }
}
