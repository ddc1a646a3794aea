/*
 * Stores a clip list in one private app file, with one encoded clip per line in the order given. A
 * missing or unreadable file reads as an empty list, while a failed write throws a
 * RuntimeException.
 */
package jp.cyrinor.clipstore;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class FileManager {
    private String mFileName;
    private Context mContext;

    public FileManager(Context context, String fileName) {
	mFileName = fileName;
	mContext = context;
    }

    public List<Clip> getClipList() {
	Log.i(ClipStore.TAG, "FileManager#getClipList");
	FileInputStream in = null;
	List<Clip> list = new ArrayList<Clip>();

	// If the file was never written, openFileInput throws FileNotFoundException, which is an
	// IOException. The catch below then leaves the list empty.
	try {
	    in = mContext.openFileInput(mFileName);

	    BufferedReader reader = new BufferedReader(
		    new InputStreamReader(in), 1000);
	    StringWriter strWriter = new StringWriter();
	    PrintWriter writer = new PrintWriter(strWriter);

	    String line;
	    while ((line = reader.readLine()) != null) {
		writer.println(line);
	    }
	    writer.flush();

	    String str = strWriter.toString();
	    // Drops the final line break before splitting; empty lines are skipped below.
	    if (str.endsWith("\n")) {
		str = str.substring(0, str.length() - 1);
	    }
	    String[] clipTexts = str.split("\n");
	    for (String clipText : clipTexts) {
		if (!"".equals(clipText)) {
		    Clip clip = new Clip().setEncodedText(clipText);
		    list.add(clip);
		}
	    }
	} catch (IOException e) {
	    // catchがある場合でもfinallyは呼ばれる。
	} finally {
	    try {
		if (in != null) {
		    in.close();
		}
	    } catch (IOException e) {

	    }
	}
	return list;
    }

    public void setClipList(List<Clip> list) {
	Log.i(ClipStore.TAG, "FileManager#setClipList");
	StringBuffer strbuf = new StringBuffer();
	for (Clip clip : list) {
	    // Empty texts are left out, and each text ends with a newline. An encoded text that
	    // contains a newline would read back as several clips.
	    if (!"".equals(clip.getEncodedText())) {
		strbuf.append(clip.getEncodedText()).append("\n");
	    }
	}
	String output = strbuf.toString();

	FileOutputStream os = null;
	try {
	    // MODE_PRIVATE replaces the whole file each time.
	    os = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
	    os.write(output.getBytes());
	} catch (IOException e) {
	    throw new RuntimeException(e);
	} finally {
	    try {
		if (os != null) {
		    os.close();
		}
	    } catch (IOException e) {
	    }
	}
    }
}
