package jp.cyrinor.clipstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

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
	    assertFalse(clip, clip.contains("\n") || clip.contains("\r"));
	    assertEquals(text, ClipConverter.convertToText(clip));
	}
	assertEquals("", ClipConverter.convertToClip(""));
	assertEquals("plain text", ClipConverter.convertToClip("plain text"));
    }
}
