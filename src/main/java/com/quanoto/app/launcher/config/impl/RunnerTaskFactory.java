/*
 * Wraps each task it is given in a new DynamicXProvider, creating a fresh wrapper on every
 * newRunner call.
 */
package com.quanoto.app.launcher.config.impl;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskFactory;

public class RunnerTaskFactory implements TaskFactory<String, Void> {
    @Override
    public Task<String, Void> newRunner(Task<String, Void> runnerTask) {
        return new DynamicXProvider(runnerTask);
    }
}
