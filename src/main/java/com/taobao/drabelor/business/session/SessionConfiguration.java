/*
 * Reads typed settings from a String-to-String source. Every read goes through getString(String),
 * which catches any exception from the source and returns null. The typed getters then use the
 * caller's default, or the key's own default, when the value is missing or cannot be parsed.
 * Bit-set keys are stored as comma-separated names and are ORed into one int.
 */
package com.taobao.drabelor.business.session;

import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.configuration.BitSet32Key;
import com.taobao.tixel.configuration.BooleanKey;
import com.taobao.tixel.configuration.IntegerKey;
import com.taobao.tixel.configuration.StringKey;
import com.taobao.tixel.logging.Log;

import java.util.StringTokenizer;

@SuppressWarnings("ALL")
public final class SessionConfiguration {

	private final Function<String, String> mSource;

	public SessionConfiguration(Function<String, String> source) {
		this.mSource = source;
	}

	public boolean getBoolean(BooleanKey key) {
		return this.getBoolean(key, key.defaultValue);
	}

	public int getInteger(IntegerKey key) {
		return this.getInteger(key, key.defaultValue);
	}

	public String getString(StringKey key) {
		return this.getString(key, key.defaultValue);
	}

	public boolean getBoolean(BooleanKey key, boolean defaultValue) {
		final String valueString = this.getString(key.name);

		if (null != valueString) {
			try {
				// parseBoolean does not throw; any text other than "true", ignoring case, gives
				// false, not defaultValue.
				return Boolean.parseBoolean(valueString);
			} catch (Throwable ex) {
				Log.e("SessionConfig", "failed to get boolean configuration", ex);
			}
		}

		return defaultValue;
	}

	public int getInteger(IntegerKey key, int defaultValue) {
		final String valueString = this.getString(key.name);

		if (null != valueString) {
			try {
				// Unparsable text such as "12a" throws NumberFormatException, which is logged and
				// then falls through to defaultValue.
				return Integer.parseInt(valueString);
			} catch (Throwable ex) {
				Log.e("SessionConfig", "failed to get integer configuration", ex);
			}
		}

		return defaultValue;
	}

	public String getString(StringKey key, String defaultValue) {
		final String valueString = this.getString(key.name);

		return valueString != null ? valueString : defaultValue;
	}

	private int parseBitSet(String key, int defaultValue, String[] bitNames, int[] bitValues) {
		final String configure = this.getString(key);

		// Only a missing value gives defaultValue; an empty string parses to 0.
		if (null == configure) {
			return defaultValue;
		}

		return parseBitSet(configure, bitNames, bitValues);
	}

	/**
	 * Example: "a,c" with names [a, b, c] and values [1, 2, 4] gives 1|4 = 5. Unknown tokens are
	 * skipped, and tokens are not trimmed, so "a, c" matches only "a" and gives 1.
	 */
	private static int parseBitSet(String string, String[] bitNames, int[] bitValues) {
		final StringTokenizer stringTokenizer = new StringTokenizer(string, ",");

		int value = 0;

		while (stringTokenizer.hasMoreTokens()) {
			String token = stringTokenizer.nextToken();
			for (int i = 0; i < bitNames.length; ++i) {
				if (bitNames[i].equals(token)) {
					value |= bitValues[i];
					break;
				}
			}
		}

		return value;
	}

	public String getString(String name) {
		try {
			// Exceptions from the source are contained here, so the typed getters never see a
			// source failure, only null.
			return this.mSource.apply(name);
		} catch (Throwable ex) {
			Log.e("SessionConfig", "failed to retrieve configuration", ex);
			return null;
		}
	}

	public int getBitSet32(BitSet32Key key) {
		return this.parseBitSet(key.name, key.defaultValue, key.bitNames, key.bitValues);
	}

	public Function<String, String> getSource() {
		return mSource;
	}
}
