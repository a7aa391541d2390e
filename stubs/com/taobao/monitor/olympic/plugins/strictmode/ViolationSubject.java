// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: the
// hub that hands detected violations to their sender on its executor. No violation is detected here;
// the sender and executor are kept as set.
package com.taobao.monitor.olympic.plugins.strictmode;

import com.taobao.monitor.olympic.sender.TBSender;

import java.util.concurrent.Executor;

public class ViolationSubject {

    private static final ViolationSubject INSTANCE = new ViolationSubject();

    private volatile Executor executor;
    private volatile TBSender observer;

    public static ViolationSubject instance() {
        return INSTANCE;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public void setObserver(TBSender observer) {
        this.observer = observer;
    }
}
