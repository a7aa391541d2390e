package com.taobao.pha.core.tabcontainer;

/**
 * 页面加载回调
 */
public interface ILoadCallbackHandler {
    /**
     * 页面加载回调事件
     */
    void onLoadCallback(int code, long message);
}
