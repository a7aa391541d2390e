/*
 * Persists upload state in a SharedPreferences file named after the app key. The token pool sits
 * under one key; for each file path, the resume context sits under "fc/" plus the path and its
 * token under "bo/" plus the path. Every write uses commit, so it finishes before the method
 * returns.
 */
package com.qiyukf.basesdk.net.http.upload;

import android.content.SharedPreferences;

import com.qiyukf.basesdk.BaseSdk;
import com.qiyukf.basesdk.net.http.upload.model.NosToken;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class UploadCache {
    static {
        ReportUtil.addClassCallTime(386259664);
    }

    private SharedPreferences getSp() {
        // The file is looked up by name on every call, so a different app key reads a different
        // file; mode 0 is Context.MODE_PRIVATE.
        return BaseSdk.getContext().getSharedPreferences("NimSDK_NOS_" + BaseSdk.getAppKey(), 0);
    }

    public String queryFileContext(String path) {
        return getSp().getString("fc/" + path, null);
    }

    public void saveFileContext(String path, String context) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString("fc/" + path, context);
        editor.commit();
    }

    public void removeFileContext(String path) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove("fc/" + path);
        editor.commit();
    }

    public NosToken queryBreakUploadToken(String path) {
        // Returns null when nothing is stored for the path; otherwise NosToken parses the stored
        // string.
        String breakUploadToken = getSp().getString("bo/" + path, null);
        if (breakUploadToken != null) {
            return NosToken.parseTokenFromString(breakUploadToken);
        }
        return null;
    }

    public void saveBreakUploadToken(String path, NosToken token) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString("bo/" + path, NosToken.saveTokenToString(token));
        editor.commit();
    }

    public void removeBreakUploadToken(String path) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.remove("bo/" + path);
        editor.commit();
    }

    public String queryTokens() {
        return getSp().getString("tokens", null);
    }

    public void saveTokens(String tokens) {
        SharedPreferences.Editor editor = getSp().edit();
        editor.putString("tokens", tokens);
        editor.commit();
    }
}
