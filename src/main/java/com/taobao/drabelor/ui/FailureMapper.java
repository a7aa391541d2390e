/*
 * Turns a failure into a message for the user: it derives a unified code and a platform error code
 * from the throwable, picks a string for two known unified codes or the caller's default, and
 * formats both codes into it.
 */
package com.taobao.drabelor.ui;

import android.content.Context;
import android.content.res.Resources;

import com.taobao.tixel.api.tracking.ExceptionSupport;

public class FailureMapper {

  public static String getFailureMessage(Context context, Throwable cause, int defaultStringId) {

    int code = ExceptionSupport.toUnifiedErrorCode(cause);
    int errorCode = ExceptionSupport.getPlatformErrorCode(cause);

    final Resources resources = context.getResources();

    // Each chosen string, including the one behind defaultStringId, receives the unified code and
    // the platform code as its two format arguments.
    switch (code) {
    case 50001:
      return resources.getString(R.string.exportService_failureUserMessage_denied, code, errorCode);

    case 50003:
      return resources.getString(R.string.exportService_failureUserMessage_insufficientStorage, code, errorCode);

    default:
      return resources.getString(defaultStringId, code, errorCode);
    }
  }

}
