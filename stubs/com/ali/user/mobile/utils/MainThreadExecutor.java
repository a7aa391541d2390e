// Stand-in for the Alibaba user / SNS sign-in SDK's main-thread executor (com.ali.user.mobile.utils):
// runs a task on the app's main thread.
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task) {
        MAIN.post(task);
    }
}
