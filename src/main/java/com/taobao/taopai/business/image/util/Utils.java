package com.taobao.taopai.business.image.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.ExifInterface;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Helpers of the image pages.
 */
public class Utils {

    /** Action of the broadcast that tells the app the album was left without a pick (chosen: the tree names none). */
    public static final String ACTION_CANCEL = "com.taobao.taopai.business.image.ACTION_CANCEL";
    public static final String ACTION_COMPLETE = "com.taobao.taopai.business.image.ACTION_COMPLETE";
    public static final String EXTRA_IMAGE_PATHS = "IMAGE_PATHS";

    /** The pixels for a length in dp on the context's screen, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The rotation in degrees (0, 90, 180 or 270) that the EXIF orientation of the file asks for. */
    public static int readExifInterface(String path) throws IOException {
        ExifInterface exif = new ExifInterface(path);
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /** Paints the status bar in the colour (an ARGB value) behind the page's own bars. */
    public static void transparencyBar(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** Shows the status bar (enable) or hides it (the window goes full screen). */
    public static void setStatusBarEnable(Window window, boolean enable) {
        if (enable) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The screen's size in pixels (x the width, y the height). */
    public static Point getScreenDisplay(Context context) {
        Point point = new Point();
        point.x = context.getResources().getDisplayMetrics().widthPixels;
        point.y = context.getResources().getDisplayMetrics().heightPixels;
        return point;
    }

    /** The id of the app's anim resource of that name; 0 where the app has none. */
    public static int getReflectionAnim(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    /** Tells the app (a local broadcast of ACTION_CANCEL) that the album was left without a pick. */
    public static void sendCancelBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_CANCEL));
    }

    /** Tells the app (a local broadcast of ACTION_COMPLETE) the picture the album ended with. */
    public static void sendCompleteBroadcast(Context context, String path) {
        ArrayList<String> paths = new ArrayList<>();
        if (path != null) {
            paths.add(path);
        }
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(ACTION_COMPLETE).putStringArrayListExtra(EXTRA_IMAGE_PATHS, paths));
    }
}
