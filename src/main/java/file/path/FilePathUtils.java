/*
 * Turns a Uri into a filesystem path string. Uris with no scheme or the file scheme give their
 * path directly. Content Uris are queried for the DATA column, and an empty answer falls back to
 * queryDataPath, which queries every column and reads MediaColumns.DATA. Other schemes and any
 * failure give an empty string, though a null path or column value can still come back as null.
 */
package file.path;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

public class FilePathUtils {

    /**
     * Reads the DATA column of the first row only. Returns "" when the cursor is null or has no
     * rows, and throws IllegalArgumentException when the column is absent.
     */
    public static String queryDataPath(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        String result = "";
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } finally {
                // Closed in finally so the cursor is released even when the column lookup throws.
                cursor.close();
            }
        }

        return result;
    }

    public static String getPath(Context context, Uri uri) {
        String result = "";
        // result is assigned only at the end of each branch, so any exception from the query or
        // column lookup is swallowed and the method returns "".
        try {
            String scheme = uri.getScheme();
            if (scheme == null) {
                result = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                result = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                String[] projection = {MediaStore.Images.ImageColumns.DATA};
                Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
                String path;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                        } else {
                            path = "";
                        }
                    } finally {
                        cursor.close();
                    }
                } else {
                    path = "";
                }

                // Falls back when the projected query yields null or "", for example when it
                // returns no row.
                result = TextUtils.isEmpty(path) ? queryDataPath(context, uri) : path;
            }
        } catch (Exception e) {
        }

        return result;
    }

}
