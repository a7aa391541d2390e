/*
 * Builds content URIs for files and grants read/write access on intents that carry them.
 */
package fileutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    public static Uri getFileUri(Context context, File uriFile) {
        if (context == null || uriFile == null) {
            return null;
        }
        // The provider authority is the app's package name, so the declared FileProvider must use
        // that authority.
        return FileProvider.getUriForFile(context, context.getPackageName(), uriFile);
    }

    public static void addReadWriteFlags(Intent intent) {
        if (intent == null) {
            return;
        }
        // 3 combines the read (1) and write (2) URI permission grant flags.
        intent.addFlags(3);
    }
}
