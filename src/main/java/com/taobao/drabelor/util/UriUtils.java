/*
 * Resolves a Uri to a filesystem path: file Uris give their path directly, content Uris are
 * queried for the media DATA column, and every other case, including a null context or Uri, yields
 * null.
 */
package com.taobao.drabelor.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.taobao.tixel.logging.Log;

public class UriUtils {

  public static String getFilePathFromUri(Context context, Uri uri) {
    if (context == null || uri == null) {
      return null;
    }

    // For example, a file Uri with the path /a/b.mp4 returns /a/b.mp4 without querying anything.
    if ("file".equals(uri.getScheme())) {
      return uri.getPath();
    }

    if ("content".equals(uri.getScheme())) {
      String result = null;
      Cursor cursor = null;
      try {
        String[] pro = {MediaStore.Images.Media.DATA};
        // Only the first row is read; a null cursor or an empty result leaves the result null.
        cursor = context.getContentResolver().query(uri, pro, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          int colunm_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
          result = cursor.getString(colunm_index);
        }
      } catch (Exception e) {
        // Failures, such as a missing DATA column, are logged and give null, and the finally block
        // still closes the cursor.
        Log.e("UriUtils", null, e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
      return result;
    }
    return null;
  }
}
