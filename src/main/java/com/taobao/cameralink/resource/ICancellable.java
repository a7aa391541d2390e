package com.taobao.cameralink.resource;

/**
 * A download that may be stopped.
 */
public interface ICancellable {

    void cancel();
}
