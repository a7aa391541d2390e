/*
 * Process-wide relay that passes media-processing events to one IMediaProcessState listener. The
 * instance lives in a nested holder class, so it is created when getInstance first touches that
 * class. Each public method forwards its map to the matching listener callback. An event is
 * dropped when no listener is set.
 */
package com.taobao.taopai.business.record.model;

import java.util.Map;

public class MediaProcessManager {
    /**
     * The INSTANCE is created when this holder class is first initialised, which happens through
     * getInstance.
     */
    public static class Singleton {
        private static final MediaProcessManager INSTANCE = new MediaProcessManager();

        private Singleton() {}
    }

    private MediaProcessManager() {

    }

    public static MediaProcessManager getInstance() {
        return Singleton.INSTANCE;
    }

    /**
     * Only one listener is kept. A second setListener call replaces the first, and passing null
     * stops delivery.
     */
    private IMediaProcessState mListener;

    public void setListener(IMediaProcessState listener) {
        this.mListener = listener;
    }

    /**
     * 开始录制小视频
     */
    public void onVideoRecordStart(Map<String,String> map) {
        if (mListener != null) {
            mListener.onVideoRecordStart(map);
        }
    }

    /**
     * 结束录制小视频
     */
    public void onVideoRecordDone(Map<String,String> map) {
        if (mListener != null) {
            mListener.onVideoRecordDone(map);
        }
    }
    /**
     * Forwards the stop event, which is separate from onVideoRecordDone.
     */
    public void onVideoRecordStop(Map<String,String> map) {
        if (mListener != null) {
            mListener.onVideoRecordStop(map);
        }
    }

    /**
     * 拍照结束
     */
    public void onImageCaptured(Map<String,String> map) {
        if (mListener != null) {
            mListener.onImageCaptured(map);
        }
    }

    /**
     * 图片处理成功
     */
    public void onImageProceedSuccess(Map<String,String> map) {
        if (mListener != null) {
            mListener.onImageProceedSuccess(map);
        }
    }

    /**
     * 图片处理失败
     */
    public void onImageProceedFailed(Map<String,String> map) {
        if (mListener != null) {
            mListener.onImageProceedFailed(map);
        }
    }

    public void onImportVideoCutBegin(Map<String,String> map) {
        if (mListener != null) {
            mListener.onImportVideoCutBegin(map);
        }
    }

    public void onImportVideoCutFailed(Map<String,String> map) {
        if (mListener != null) {
            mListener.onImportVideoCutFailed(map);
        }
    }

    public void onImportVideoCutSuccess(Map<String,String> map) {
        if (mListener != null) {
            mListener.onImportVideoCutSuccess(map);
        }
    }

    /**
     * 合并视频 step1
     */
    public void onMergeVideoBegin(Map<String,String> map) {
        if (mListener != null) {
            mListener.onMergeVideoBegin(map);
        }
    }

    /**
     * 合并视频 successed
     */
    public void onMergeVideoSuccess(Map<String,String> map) {
        if (mListener != null) {
            mListener.onMergeVideoSuccess(map);
        }
    }

    /**
     * 合并视频 failed
     */
    public void onMergeVideoFailed(Map<String,String> map) {
        if (mListener != null) {
            mListener.onMergeVideoFailed(map);
        }
    }
}
