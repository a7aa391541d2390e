/*
 * Copies text to the system clipboard as a single plain-text item labelled "data". The activity
 * supplies the clipboard service and must not be null.
 */
package com.taobao.cainiao.logistic.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class LogisticCopyUtil {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item item = new ClipData.Item(text);
        String[] mimeType = new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData cd = new ClipData("data", mimeType, item);
        clipboard.setPrimaryClip(cd);
    }
}
