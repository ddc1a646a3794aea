/*
 * Shows the settings screen from a preference resource and offers static getters that read the
 * default shared preferences. When a key has never been saved, the getters fall back to string
 * resources. Numeric settings are stored as strings and parsed to int, and the two switches are
 * stored as booleans.
 */
package jp.cyrinor.clipstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.Map;

public class ClipStorePreference extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.preference);
	}

	/**
	 * Seconds between clipboard checks, passed to AlarmController, where 0 cancels polling.
	 */
	public static int getRefreshRate(Context context) {
		return Integer.parseInt(getValue(context, KEY_REFRESH_RATE,
				R.string.refresh_rate_default_value));
	}

	/**
	 * Maximum history length that ClipManager.fixLength trims to.
	 */
	public static int getClipMaxLength(Context context) {
		return Integer.parseInt(getValue(context,
				KEY_CLIP_MAX_LENGTH,
				R.string.clip_max_length_default));
	}

	public static int getFontSize(Context context) {
		return Integer.parseInt(getValue(context, KEY_FONT_SIZE,
				R.string.font_size_default));
	}

	private static String getValue(Context context, String key,
			int defaultResourceId) {
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Reads the whole map to test for the key. A stored value must be a String, and a
		// non-numeric string makes the int getters throw NumberFormatException.
		Map<String, ?> values = preference.getAll();
		if (values.containsKey(key)) {
			return (String) values.get(key);
		} else {
			return context.getResources().getString(defaultResourceId);
		}
	}

	public static boolean isAutoRun(Context context) {
		boolean flag;
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		Map<String, ?> values = preference.getAll();
		if (values.containsKey(KEY_AUTO_RUN)) {
			// A saved value must be a Boolean. When none is saved, the resource text is parsed,
			// and only "true" in any letter case gives true.
			flag = (Boolean) values.get(KEY_AUTO_RUN);
		} else {
			flag = Boolean.parseBoolean(context.getResources().getString(
					R.string.auto_run_default));
		}
		return flag;
	}

	public static boolean isResident(Context context) {
		boolean flag;
		SharedPreferences preference = PreferenceManager
				.getDefaultSharedPreferences(context);
		Map<String, ?> values = preference.getAll();
		if (values.containsKey(KEY_RESIDENT_STATUS_BAR)) {
			flag = (Boolean) values.get(KEY_RESIDENT_STATUS_BAR);
		} else {
			flag = Boolean.parseBoolean(context.getResources().getString(
					R.string.resident_status_bar_default));
		}
		return flag;
	}

	private static final String KEY_AUTO_RUN = "auto_run";
	private static final String KEY_REFRESH_RATE = "refresh_rate";
	private static final String KEY_CLIP_MAX_LENGTH = "clip_max_length";
	private static final String KEY_RESIDENT_STATUS_BAR = "resident_status_bar";
	private static final String KEY_FONT_SIZE = "font_size";
}
