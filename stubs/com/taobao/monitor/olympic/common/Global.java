// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: the
// monitor's process-wide state (the application context and the executor its reports run on).
package com.taobao.monitor.olympic.common;

import android.content.Context;

import java.util.concurrent.Executor;

public class Global {

    private static final Global INSTANCE = new Global();

    private volatile Context context;

    public static Global instance() {
        return INSTANCE;
    }

    public Global setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context context() {
        return context;
    }

    /** No report is ever made here, so work runs on the caller's thread. */
    public Executor executor() {
        return new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
    }
}
