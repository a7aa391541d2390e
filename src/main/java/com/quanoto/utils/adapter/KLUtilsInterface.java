/*
 * Abstracts app utilities so callers depend only on this interface: QR bitmaps, server time
 * offset, HTML parsing, application access, screen height, permission checks, a strict-mode flag,
 * toasts, action tracking and exception upload. KLUtilsImpl forwards these calls to app services,
 * and KLUtilsEmptyImpl gives no-op fallbacks.
 */
package com.quanoto.utils.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spanned;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public interface KLUtilsInterface {
    Bitmap createQrBitmap(String content, int width, int height);

    long diffTime();

    Spanned fromHtmlHandler(String source);

    Application getApplication();

    int getScreenHeightFromActivity(Context context);

    boolean hasPermission(Context context, String[] permissions);

    boolean openStrictMode();

    void showToastCenter(Context context, int backgroundRes, CharSequence msg, int duration);

    void showToastCompat(boolean isNewToast, Activity activity, CharSequence msg, boolean isInfoType, int duration, int yOffset);

    void trackActionMotion(String spmId, String spmId2, String pageName, Map<String, String> extInfo);

    void uploadCatchedException(Throwable e);
}
