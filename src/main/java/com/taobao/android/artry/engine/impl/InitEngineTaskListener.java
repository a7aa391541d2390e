/*
 * Callback for success or failure of an engine init task.
 */
package com.taobao.android.artry.engine.impl;

public interface InitEngineTaskListener {
    /**
     * 收到此回调，意味着引擎获取成功
     */
    void onSuccess();
    /**
     * 收到此回调，意味着引擎获取失败，Task运行不会有任何成果
     */
    void onFailure();
}
