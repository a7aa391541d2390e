package com.milavan.bifrost.jsbridge.jsinterface.callback;

import androidx.annotation.Keep;

/**
 * Js异步回调Java的回调接口
 */
@Keep
public interface NaitveCallback {

    /**
     * Js异步方法的回调结果
     *
     * @param msg 回调数据
     */
    void invoke(String msg);
}
