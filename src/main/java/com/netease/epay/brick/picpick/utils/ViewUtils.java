/*
 * Static helpers for the picker. They read the screen size in pixels from the current display
 * metrics and check whether an activity is still live. They also guard dialog show and dismiss so
 * each is a no-op on null or when the dialog is already in that state, and return a picture folder
 * that is created on demand.
 */
package com.netease.epay.brick.picpick.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/** The picker's screen, dialog and folder steps. */
public final class ViewUtils {

    private ViewUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isActivityActive(Activity activity) {
        // A null activity counts as inactive, and isDestroyed needs API 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void showDialog(Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The app's pictures folder (its files folder when there is no external storage), or its sub-folder. */
    public static File getImageDir(Context context, String subDir) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (subDir != null) {
            dir = new File(dir, subDir);
        }
        // mkdirs returns false both when the folder already exists and on failure, and its result
        // is not checked, so callers get the path either way.
        dir.mkdirs();
        return dir;
    }
}
