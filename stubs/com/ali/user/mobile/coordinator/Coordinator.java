// Stand-in for the Alibaba user sign-in SDK (com.ali.user.mobile). There is no account server:
// a login attempt ends through the caller's failure path and no session is ever created.
package com.ali.user.mobile.coordinator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the login SDK's background tasks, one at a time, off the calling thread. */
public final class Coordinator {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "login-coordinator");
        t.setDaemon(true);
        return t;
    });

    private Coordinator() {
    }

    public static void execute(Runnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
