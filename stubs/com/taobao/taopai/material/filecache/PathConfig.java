// Stand-in for the Taopai material SDK's cache folders: material responses are kept as files under
// the app's cache directory.
package com.taobao.taopai.material.filecache;

import android.content.Context;

import java.io.File;

public class PathConfig {
    private static String sMaterialResponseCachePath = "";

    /** Creates <cache dir>/material/response/ and remembers it; response cache files go there. */
    public static void initCacheDir(Context context) {
        if (context == null || context.getCacheDir() == null) {
            return;
        }
        File dir = new File(context.getCacheDir(), "material" + File.separator + "response");
        if (dir.exists() || dir.mkdirs()) {
            sMaterialResponseCachePath = dir.getAbsolutePath() + File.separator;
        }
    }

    /** Empty until initCacheDir ran, so cache files then resolve nowhere and are skipped. */
    public static String getMaterialResponseCachePath() {
        return sMaterialResponseCachePath;
    }
}
