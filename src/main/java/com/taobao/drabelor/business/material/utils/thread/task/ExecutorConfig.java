/*
 * Holds the sizing constants shared by TaskExecutor's pool and TaskManager's batching.
 */
package com.taobao.drabelor.business.material.utils.thread.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ExecutorConfig {

    static {
        ReportUtil.addClassCallTime(-1800113417);
    }

    static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * On a 4-core device this gives 5 threads, and the maximum is set to the same value.
     */
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE ;
    static final int KEEP_ALIVE_SECONDS = 60;
    static final int BLOCKINGQUEUE_SIZE = 128;
}
