// Stand-in for the NetEase NOS upload SDK's helpers: the saved upload context of a file (for a
// resumed upload), kept in SharedPreferences; none is ever saved here, since no upload starts.
package com.netease.cloud.nos.android.utils;

import android.content.Context;

public final class Util {
    private Util() {
    }

    public static String getData(Context context, String filePath) {
        return context.getSharedPreferences("nos_upload_context", Context.MODE_PRIVATE).getString(filePath, null);
    }
}
