// Stand-in for the Ariver kernel's executor helper (com.alibaba.ariver.kernel.common.utils): runs a task
// on the main thread (at once when already there, else posted to the main looper), or off it (at once
// when already off it, else on the kernel executor of the given kind), or on the kernel executor of the
// given kind whatever the thread.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;

public final class ExecutorUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ExecutorUtils() {
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            RVProxy.get(RVExecutorService.class).getExecutor(type).execute(runnable);
        } else {
            runnable.run();
        }
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        RVProxy.get(RVExecutorService.class).getExecutor(type).execute(runnable);
    }
}
