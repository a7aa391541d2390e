/*
 * Declares a proxy contract for sending log records to a remote reporting service. Records are
 * either events or points, and each kind has a variant that adds an error code and message. Every
 * call carries a level, module, action, app id, xpath and a params map.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * 远程日志上报代理
 */
public interface IRemoteLogProxy extends Proxiable {
    /**
     * Constant log tag shared by callers and implementations of this proxy.
     */
    String TAG = "WM_REMOTE_LOG";
    /**
     * 日志等级
     */
    enum  LogLevel {
        //详尽
        Verbose,
        //信息
        Info,
        //警告
        Warn,
        //调试
        Debug,
        //错误
        Error
    }

    /**
     * 事件日志
     */
    void eventLog(String eventName, LogLevel level, String module, String action, String appId, String xpath, Map<String, Object> params);

    /**
     * 事件日志（带错误信息）
     */
    void eventLogWithError(String eventName, LogLevel level, String module, String action, String appId, String xpath, int errorCode, String errorMessage, Map<String, Object> params);

    /**
     * 点访问日志
     */
    void pointLog(String pointName, LogLevel level, String module, String action, String appId, String xpath, Map<String, Object> params);

    /**
     * 点访问日志（带错误信息）
     */
    void pointLogWithError(String pointName, LogLevel level, String module, String action, String appId, String xpath, int errorCode, String errorMessage, Map<String, Object> params);
}
