/*
 * Keeps each clip on one file line: convertToClip escapes with chained replaces, and convertToText
 * undoes them in one left-to-right scan.
 */
package jp.cyrinor.clipstore;

/**
 * The stored form of a clip: one line, so that each line of a clip file is one clip. Backslash,
 * line feed and carriage return are written as \\, \n and \r; everything else stays as it is.
 */
public class ClipConverter {

    public static String convertToClip(String text) {
	// Backslashes are doubled first; doing it later would double the backslashes that the other
	// replaces add.
	return text.replace("\\", "\\\\").replace("\n", "\\n").replace("\r",
		"\\r");
    }

    public static String convertToText(String clip) {
	StringBuilder text = new StringBuilder();
	for (int i = 0; i < clip.length(); i++) {
	    char c = clip.charAt(i);
	    // A backslash before any other character yields that character, and a lone trailing
	    // backslash is kept.
	    if (c == '\\' && i + 1 < clip.length()) {
		c = clip.charAt(++i);
		if (c == 'n') {
		    c = '\n';
		} else if (c == 'r') {
		    c = '\r';
		}
	    }
	    text.append(c);
	}
	return text.toString();
    }
}
