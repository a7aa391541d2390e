package com.taobao.cameralink.manager.interfaces;

/**
 * What a running graph asks of the app: resources downloaded or found locally, log lines, a photo
 * taken and uploaded, the flash and the zoom.
 */
public interface ICameralinkSupportAPI {

    String downloadResource(String url);

    String downloadResourceByLruCache(String url);

    String fetchLocalPath(String url);

    void logger(String[] keys, String[] values, boolean[] needSend);

    void takePhotoAndUpload(float scale, String dir, long token);

    void toggleFlash(boolean on);

    void zoom(int zoom);
}
