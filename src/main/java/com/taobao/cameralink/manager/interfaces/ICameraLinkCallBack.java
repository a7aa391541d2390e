package com.taobao.cameralink.manager.interfaces;

/**
 * Receives one value from the camera link: a stream's data, a state, a result.
 */
public interface ICameraLinkCallBack<T> {

    void onCall(T t);
}
