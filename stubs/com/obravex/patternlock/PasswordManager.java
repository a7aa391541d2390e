// Stand-in for the pattern-lock SDK's password store (com.obravex.patternlock): the pattern is kept
// on the device as its SHA-256 digest in SharedPreferences.
package com.obravex.patternlock;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PasswordManager {

    private static final String PREFS = "obravex_patternlock";
    private static final String KEY_PATTERN = "pattern_digest";
    private static final String KEY_FINGERPRINT = "fingerprint_enabled";

    private final SharedPreferences prefs;
    /** Whether the lock view draws the dots and line as they are touched. */
    public boolean mShowLocusLine = true;
    /** Whether the check may be passed with a fingerprint instead. */
    public boolean mFingerprintEnabled;

    public PasswordManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        mFingerprintEnabled = prefs.getBoolean(KEY_FINGERPRINT, false);
    }

    public boolean hasPassword() {
        return prefs.contains(KEY_PATTERN);
    }

    public void savePassword(String pattern) {
        prefs.edit().putString(KEY_PATTERN, digest(pattern)).apply();
    }

    public boolean checkPassword(String pattern) {
        String saved = prefs.getString(KEY_PATTERN, null);
        return saved != null && pattern != null && saved.equals(digest(pattern));
    }

    public void clearPassword() {
        prefs.edit().remove(KEY_PATTERN).apply();
    }

    private static String digest(String pattern) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pattern.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : hash) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
