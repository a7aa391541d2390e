package com.taobao.pha.core;

import android.content.Context;

/**
 * The bridge result goes back through the callback rather than a return value.
 */
public interface IPHAJSBridgeHandler {

    /**
     * PHA通用android bridge 处理器，推荐开发者尽量在Native Component处理。
     * 
     * @param context  使用的Context
     * @param uri JS的url
     * @param action bridge调用的方法
     * @param args bridge调用的参数
     * @param callback 回调
     */
    void handle(Context context, String uri, String action, String args, IDataCallback<String> callback);
}
