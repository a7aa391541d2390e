/*
 * Wraps the four PendingIntent factory methods so that each adds FLAG_IMMUTABLE when the caller
 * set neither FLAG_IMMUTABLE nor FLAG_MUTABLE. Each then calls the platform method with the same
 * arguments. A caller that passes either mutability flag keeps its flags unchanged.
 */
package app.pendingintent;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 适配新系统之后的PendingIntent创建方法，替换掉系统API
 */
public class PendingIntentCompat {

    /**
     * WrongConstant is suppressed because flags is built by OR-ing bits at run time, which lint
     * cannot check against the allowed constants.
     */
    @SuppressLint("WrongConstant")
    public static PendingIntent getActivities(Context context, int requestCode, Intent[] intents, int flags) {
        // Example: FLAG_UPDATE_CURRENT alone has neither mutability bit, so it becomes
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE, while FLAG_MUTABLE passes through as given. The
        // same check repeats in every method below.
        if ((flags & PendingIntent.FLAG_MUTABLE) == 0 && (flags & PendingIntent.FLAG_IMMUTABLE) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getActivities(context, requestCode, intents, flags);
    }

    @SuppressLint("WrongConstant")
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        if ((flags & PendingIntent.FLAG_MUTABLE) == 0 && (flags & PendingIntent.FLAG_IMMUTABLE) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    @SuppressLint("WrongConstant")
    public static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        if ((flags & PendingIntent.FLAG_MUTABLE) == 0 && (flags & PendingIntent.FLAG_IMMUTABLE) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getBroadcast(context, requestCode, intent, flags);
    }

    @SuppressLint("WrongConstant")
    public static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        if ((flags & PendingIntent.FLAG_MUTABLE) == 0 && (flags & PendingIntent.FLAG_IMMUTABLE) == 0) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getService(context, requestCode, intent, flags);
    }
}
