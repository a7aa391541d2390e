package com.qiyukf.nimlib.biz.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class RetryPolicy {
    static {
        ReportUtil.addClassCallTime(-1488742410);
    }

    public static final RetryPolicy DEFAULT = new RetryPolicy(0, 30);
    public static final RetryPolicy MESSAGE = new RetryPolicy(2, 15);
    public static final RetryPolicy FAST = new RetryPolicy(0, 10);
    public static final RetryPolicy NULL = null;

    private int count;
    private int delay;

    public RetryPolicy(int count, int delay) {
        this.count = count;
        this.delay = delay;
    }

    public RetryPolicy(RetryPolicy policy) {
        count = policy.count;
        delay = policy.delay;
    }

    public int getCount() {
        return count;
    }

    public int getDelay() {
        return delay;
    }

    public int decreaseAndGetCount() {
        return --count;
    }
}
