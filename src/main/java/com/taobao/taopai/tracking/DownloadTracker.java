package com.taobao.taopai.tracking;

/**
 * Listens to one file download of the media pages (music, stickers, templates ...), so that its
 * start and outcome can be reported.
 */
public interface DownloadTracker {

    void onStart();

    void onSuccess();

    /** The download failed; msg says why. */
    void onFailure(String msg);
}
