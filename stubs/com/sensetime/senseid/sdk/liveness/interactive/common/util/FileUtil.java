// Stand-in for the SenseTime SenseID liveness SDK's file helper (com.sensetime.senseid.sdk.liveness.interactive.
// common.util.FileUtil), not served; written from its callers. The liveness engine itself is a device engine and
// is not rebuilt: this only copies the app's bundled files as the callers ask.
package com.sensetime.senseid.sdk.liveness.interactive.common.util;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtil {

    private FileUtil() {
    }

    /** Copies the app's asset to the given file; false (and no file) when the app has no such asset. */
    public static boolean copyAssetsToFile(Context context, String assetName, String path) {
        if (context == null || assetName == null || path == null) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
