package com.taobao.cameralink.manager.interfaces;

import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.BizBean;
import com.taobao.cameralink.resource.v2.DownloadTaskRecorder;

/**
 * Follows one business graph's life: its resources loading, its start and stop, its errors.
 */
public interface ICLLifeListener {

    void onStart();

    void onStartBiz(BizBean bizBean);

    void onStop();

    void onError(CameraLinkException exception);

    void onResourceLoadAllFinish(DownloadTaskRecorder allResources);

    void onResourceProgress(int progress);

    /** A step of the start took this long (the graph's fetch, the camera's opening). */
    void onInitializing(String step, long duration);

    /** A listener that does nothing; callers override what they follow. */
    class EmptyLifeListener implements ICLLifeListener {

        @Override
        public void onStart() {
        }

        @Override
        public void onStartBiz(BizBean bizBean) {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onError(CameraLinkException exception) {
        }

        @Override
        public void onResourceLoadAllFinish(DownloadTaskRecorder allResources) {
        }

        @Override
        public void onResourceProgress(int progress) {
        }

        @Override
        public void onInitializing(String step, long duration) {
        }
    }
}
