/*
 * Immutable outcome of an operation: a success flag, a result code and a payload, delivered to a
 * Callback. The constructor is private, so the static callbackResult overloads create every
 * instance, and each overload passes into the four-argument form.
 */
package com.taobao.android.artry.common;

import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.log.ALog;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 封装结果
 */
public class Result<T> {
    //操作是否成功
    public final boolean SUCCESS;
    //结果码
    public final ResultCode CODE;
    //MISC结果
    public final T DATA;

    static {
        ReportUtil.addClassCallTime(438388169);
    }

    private Result(boolean success, ResultCode resultCode, T data) {
        this.SUCCESS = success;
        // A null code becomes FAILURE_NULL_RESULT_CODE, so CODE is never null. For example,
        // callbackResult(false, callback) yields that code.
        this.CODE = resultCode == null ? ResultCode.FAILURE_NULL_RESULT_CODE : resultCode;
        this.DATA = data;
    }

    public static <D> void callbackResult(boolean success, Callback<D> callback) {
        callbackResult(success, success ? ResultCode.SUCCESS : null, null, callback);
    }

    public static <D> void callbackResult(ResultCode resultCode, Callback<D> callback) {
        // Success is derived from the code, and only ResultCode.SUCCESS counts.
        callbackResult(resultCode == ResultCode.SUCCESS, resultCode, null, callback);
    }

    public static <D> void callbackResult(boolean success, ResultCode resultCode, Callback<D> callback) {
        callbackResult(success, resultCode, null, callback);
    }

    public static <D> void callbackResult(boolean success, ResultCode resultCode, D data, Callback<D> callback) {
        // With no callback, the result is dropped without being built.
        if (callback == null) {
            return;
        }
        // Anything the callback throws is logged and swallowed, so it never reaches the code that
        // reported the result.
        try {
            callback.callback(new Result<D>(success, resultCode, data));
        } catch (Throwable t) {
            ALog.e("Result", t, "failed to invoke the Callback...");
        }
    }
}
