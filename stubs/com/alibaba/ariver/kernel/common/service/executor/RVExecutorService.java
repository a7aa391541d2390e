// Stand-in for the executor service of the Ariver mini-app kernel (com.alibaba.ariver).
// RVProxy answers it with a plain implementation: UI work goes to the main looper,
// the other kinds to one shared background pool.
package com.alibaba.ariver.kernel.common.service.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public interface RVExecutorService {

    Executor getExecutor(ExecutorType type);

    ScheduledExecutorService getScheduledExecutor();
}
