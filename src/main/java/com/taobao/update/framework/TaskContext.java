/*
 * Mutable result holder for an update task. success starts as true and, with errorCode and
 * errorMsg, records the outcome, while context carries the Android context. toString prints all
 * four fields.
 */
package com.taobao.update.framework;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class TaskContext {

    public boolean success = true;

    public int errorCode;

    public String errorMsg;

    public Context context;

    static {
        ReportUtil.addClassCallTime(750475430);
    }

    @Override
    public String toString() {
        return "TaskContext{" +
                "success=" + success +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", context=" + context +
                '}';
    }
}
