/*
 * Base contract for a worker that accepts timed images and reports a ResourceView result with a
 * timestamp to a per-call or default callback. It also accepts a device orientation and a release
 * call.
 */
package com.taobao.tixel.vision;

import com.taobao.drabelor.media.TimedImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.artc.utils.ResourceView;
import com.taobao.tixel.function.ObjectLongConsumer;

public abstract class VisionWorker {
    public abstract void release();

    public abstract void setDeviceOrientation(int deviceOrientation);

    /**
     * Passes a null callback, so the result goes to whatever default callback the implementation
     * holds.
     */
    public final long enqueueImage(@PassRef TimedImage<?> image) {
        return enqueueImage(image, null);
    }

    public abstract long enqueueImage(@PassRef TimedImage<?> image, ObjectLongConsumer<ResourceView> callback);

    public abstract void setDefaultCallback(ObjectLongConsumer<ResourceView> callback);

    /**
     * DefaultFaceDetectionWorker reads secret as the auth code, treats mode 2 as video mode and
     * any other value as image mode, and reads needNativeInfo.
     */
    public static class CreateInfo {
        public String secret;
        public int mode;
        public boolean needNativeInfo;
    }
}
