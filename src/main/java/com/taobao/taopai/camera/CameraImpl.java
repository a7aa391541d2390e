package com.taobao.taopai.camera;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.tixel.android.camera.CameraCharacteristicSet;
import com.taobao.tixel.android.camera.StreamConfiguration;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.camera.VideoStrategy;

/**
 * One camera implementation behind {@link com.taobao.taopai.camera.CameraClient} (Camera1, the two
 * Camera2 versions). The client keeps the event callback, the permission flag and the video strategy
 * itself; an implementation gets its callback when it is made, so it ignores those three.
 */
public abstract class CameraImpl implements CameraClient {

    @Override
    public int getPreviewDisplayHeight() {
        ImageDescription desc = getPreviewImageDescription();
        return desc != null ? desc.getRotatedHeight() : 0;
    }

    @Override
    public int getPreviewDisplayWidth() {
        ImageDescription desc = getPreviewImageDescription();
        return desc != null ? desc.getRotatedWidth() : 0;
    }

    @Override
    public boolean hasFlashlight() {
        // property 1: whether a flash unit is present
        CameraCharacteristicSet chara = getActiveCameraCharacteristicSet();
        return chara != null && chara.getBoolean(1);
    }

    @Override
    public void setRecordingHint(boolean hint) {
        StreamConfiguration config = getActiveStreamConfiguration();
        if (config != null) {
            config.setRecordingHint(hint);
        }
    }

    @Override
    public void setCallback(Callback callback) {
    }

    @Override
    public void setPermissionGranted(boolean status) {
    }

    @Override
    public void setVideoStrategy(VideoStrategy strategy) {
    }
}
