/*
 * Wraps ContentResolver.query so that any Throwable is reported through Trackers.sendError with
 * code 0 and does not reach the caller.
 */
package com.taobao.taopai.android.content;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.taobao.taopai.business.ut.Trackers;

public class ContentSupport {

  /**
   * A safer cursor creator that returns null when exception happens.
   */
  public static Cursor query(ContentResolver cr, Uri uri, String[] projection, String selection,
                             String[] selectionArgs, String sortOrder) {
    Cursor cursor = null;
    try {
      cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
    } catch (Throwable throwable) {
      Trackers.sendError(0, throwable);
    }
    // Callers must null-check, because null comes either from a caught failure or from the
    // resolver itself.
    return cursor;
  }

}
