/*
 * Callback receiving stream data wrapped with its output stream name.
 */
package com.taobao.android.artry.engine.listener;

public interface IOutCameraLinkDataListener<T> {
    void onReceive(CameralinkDataHolder<T> pData);
}
