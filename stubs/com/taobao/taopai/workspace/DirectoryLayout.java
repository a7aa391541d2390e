// Stand-in for the Taopai SDK's working-folder layout (com.taobao.taopai.workspace.DirectoryLayout);
// the SDK is not on the class path.
package com.taobao.taopai.workspace;

import android.content.Context;

import java.io.File;

/** Where the media pages keep their working files. */
public final class DirectoryLayout {

    private DirectoryLayout() {
    }

    /**
     * The cache folder for files of one kind ("video", "poster", ...) of this process, inside the
     * app's cache; the folder itself is not created.
     */
    public static File getProcessCacheDirByType(Context context, String type) {
        return new File(new File(context.getCacheDir(), "taopai"), type);
    }

    /**
     * The folders where files of one kind ("dlc": downloaded content, ...) may be cached, the
     * preferred one first: the app's external cache when there is one, then the internal cache.
     */
    public static File[] getCacheDirsByType(Context context, String type) {
        File external = context.getExternalCacheDir();
        File internal = new File(new File(context.getCacheDir(), "taopai"), type);
        if (external == null) {
            return new File[] {internal};
        }
        return new File[] {new File(new File(external, "taopai"), type), internal};
    }
}
