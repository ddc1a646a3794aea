/*
 * Holds one clipboard entry in encoded form, converting through ClipConverter when plain text goes
 * in or comes out; equality compares the encoded strings.
 */
package jp.cyrinor.clipstore;

import android.content.Context;
import android.text.ClipboardManager;

public class Clip {
    private String mText;

    public Clip setEncodedText(String encodedText) {
	mText = encodedText;
	return this;
    }

    public Clip setOriginalText(String originalText) {
	mText = ClipConverter.convertToClip(originalText);
	return this;
    }

    public String getEncodedText() {
	return mText;
    }

    public String getOriginalText() {
	return ClipConverter.convertToText(mText);
    }

    @Override
    public String toString() {
	// Builds the list-row preview. The text is first cut to 100 characters plus "...", then the
	// cut text keeps at most three lines. For example, five short lines become the first three
	// followed by a line "...".
	String string = getOriginalText();
	if (string.length() > 100) {
	    string = string.substring(0, 100) + "...";
	}
	String[] sp = string.split("\n");
	if (sp.length > 3) {
	    string = new StringBuffer().append(sp[0]).append('\n').append(
		    sp[1]).append('\n').append(sp[2]).append("\n...")
		    .toString();
	}
	return string;
    }

    @Override
    public boolean equals(Object other) {
	if (other instanceof Clip) {
	    return this.getEncodedText().equals(((Clip) other).getEncodedText());
	} else {
	    return false;
	}
    }

    public static Clip getCurrentClip(Context context) {
	ClipboardManager manager = (ClipboardManager) context
		.getSystemService(Context.CLIPBOARD_SERVICE);
	// an empty clipboard yields no text
	CharSequence text = manager.getText();
	return new Clip().setOriginalText(text == null ? "" : text.toString());
    }
}
