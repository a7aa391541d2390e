/*
 * Persists upload state in a private SharedPreferences file named per app key: the token pool as
 * one string, and for each file path a resume context and the token it was created with. Every
 * write is committed synchronously.
 */
package com.qiyukf.nimlib.net.http.upload;

import android.content.Context;
import android.content.SharedPreferences;

import com.qiyukf.nimlib.SDKCache;
import com.qiyukf.nimlib.net.http.upload.model.NosToken;

public class UploadCache {
    private static final String KEY_FILE_CONTEXT_PREFIX = "fc/";
    private static final String KEY_BREAK_OFFSET_PREFIX = "bo/";
    private static final String KEY_TOKENS = "tokens";

    private SharedPreferences getSp() {
        Context context = SDKCache.getContext();
        return context.getSharedPreferences("NimSDK_NOS_" + SDKCache.getAppKey(), Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored for the path; otherwise parses the string written by
     * saveBreakUploadToken.
     */
    public NosToken queryBreakUploadToken(String originPath) {
        String value = getSp().getString(KEY_BREAK_OFFSET_PREFIX + originPath, null);
        return value != null ? NosToken.parseTokenFromString(value) : null;
    }

    public String queryFileContext(String originPath) {
        return getSp().getString(KEY_FILE_CONTEXT_PREFIX + originPath, null);
    }

    public String queryTokens() {
        return getSp().getString(KEY_TOKENS, null);
    }

    /**
     * Path-keyed entries append the path verbatim to the prefix, so one file reached through two
     * different path strings gets separate entries.
     */
    public void removeBreakUploadToken(String originPath) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(KEY_BREAK_OFFSET_PREFIX + originPath);
        editor.commit();
    }

    public void removeFileContext(String originPath) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(KEY_FILE_CONTEXT_PREFIX + originPath);
        editor.commit();
    }

    public void saveBreakUploadToken(String originPath, NosToken token) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(KEY_BREAK_OFFSET_PREFIX + originPath, NosToken.saveTokenToString(token));
        editor.commit();
    }

    public void saveFileContext(String originPath, String fileContext) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(KEY_FILE_CONTEXT_PREFIX + originPath, fileContext);
        editor.commit();
    }

    /**
     * Replaces the whole pool string; NosUploadManager calls this after every pool change.
     */
    public void saveTokens(String tokens) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(KEY_TOKENS, tokens);
        editor.commit();
    }
}
