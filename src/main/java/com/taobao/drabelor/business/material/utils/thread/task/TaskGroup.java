/*
 * A Task whose doWork() returns null, so starting it only posts a null result through finish().
 */
package com.taobao.drabelor.business.material.utils.thread.task;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

public class TaskGroup extends Task{

    static {
        ReportUtil.addClassCallTime(-855396936);
    }

    public TaskGroup(Executor executor) {
    }

    @Override
    public Object doWork() {
        return null;
    }
}
