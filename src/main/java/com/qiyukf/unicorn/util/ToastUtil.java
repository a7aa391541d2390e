/*
 * Shows toasts from any thread by posting the work to the shared UI handler. One Toast instance is
 * reused, so a new call replaces the text and duration of the current toast instead of stacking
 * several. init must run before the first toast, since the Toast is created from the stored
 * application context.
 */
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.qiyukf.nimlib.common.infra.Handlers;

public class ToastUtil {

    /**
     * Fetched from Handlers on first use and then cached.
     */
    private static Handler handler = null;
    /**
     * Only touched inside posted runnables, so it is read and written on the UI handler's thread.
     */
    private static Toast toast = null;
    private static Context appContext;

    private static Handler getHandler() {
        if (handler == null) {
            handler = Handlers.sharedUiHandler();
        }

        return handler;
    }

    public static void init(Context context) {
        // Stores the application context rather than the caller's, so this static reference does
        // not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    public static void showLongToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Reusing the existing toast updates it in place. The duration is set every time
                // because an earlier call may have left the other length.
                if (toast != null) {
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(appContext, msg, Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
    }

    public static void showToast(final String msg) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(msg);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(appContext, msg, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    /**
     * Resource-id overload: setText(int) and makeText with an id look the string up from
     * resources.
     */
    public static void showToast(final int resId) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(resId);
                    toast.setDuration(Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(appContext, resId, Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });
    }

    public static void showLongToast(final int resId) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(resId);
                    toast.setDuration(Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(appContext, resId, Toast.LENGTH_LONG);
                }
                toast.show();
            }
        });
    }
}
