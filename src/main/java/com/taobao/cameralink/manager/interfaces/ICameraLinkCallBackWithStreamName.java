package com.taobao.cameralink.manager.interfaces;

/**
 * Receives one value of an output stream together with the stream's name.
 */
public interface ICameraLinkCallBackWithStreamName<T> {

    void onCall(String outputStreamName, T t);
}
