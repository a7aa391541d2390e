// Stand-in for the Agoo push SDK (com.taobao.agoo / com.taobao.accs / org.android.agoo), a push
// channel of the maker. No channel connects: nothing registers, nothing is reported.
// The SDK's worker: tasks run one after another on a single background thread.
package com.taobao.accs.asp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AThreadPool {

    private static final ExecutorService SINGLE = Executors.newSingleThreadExecutor();

    private AThreadPool() {
    }

    public static void submitSingleTask(Runnable task) {
        SINGLE.execute(task);
    }
}
