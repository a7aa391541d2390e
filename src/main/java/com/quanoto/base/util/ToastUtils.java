package com.quanoto.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 吐司提示。任意线程都可调用，提示在主线程显示；没有传入Context时用全局Application
 */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static void showInternal(Context context, int resId, int duration) {
        final Context ctx = context != null ? context.getApplicationContext() : AppContextAccess.get();
        if (ctx == null || resId == 0) {
            return;
        }
        showInternal(ctx, ctx.getText(resId), duration);
    }

    private static void showInternal(Context context, final CharSequence text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context ctx = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : (context != null ? context : AppContextAccess.get());
        if (ctx == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(ctx, text, duration).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ctx, text, duration).show();
                }
            });
        }
    }

    public static void show(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        showInternal(null, resId, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_LONG);
    }

    public static void showErrorMessage(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showNotice(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showNotice(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastApp(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToastApp(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastApp(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastApp(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showText(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showText(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showText(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showWarning(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void toast(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void toast(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void toast(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showResource(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showResource(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showResource(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showRes(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showRes(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(CharSequence text) {
        showInternal(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        showInternal(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastOnUiThread(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastOnUiThread(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showWithContext(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showWithContext(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showIn(Context context, CharSequence text) {
        showInternal(context, text, Toast.LENGTH_SHORT);
    }

    public static void showIn(Context context, int resId) {
        showInternal(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        showInternal(context, text, duration);
    }

    public static void showToastWithDuration(Context context, int resId, int duration) {
        showInternal(context, resId, duration);
    }
}
