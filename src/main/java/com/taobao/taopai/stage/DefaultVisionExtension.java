/*
 * Feeds camera preview frames to a face VisionWorker, picking the frame that matches the one the
 * compositor is about to render. Preview frames are handed to visionExecutor, which keeps only the
 * newest image. onFrameEnter clears the face data and sets the host's schedule-in timestamp as the
 * request; doRequest sends the held image once its timestamp reaches that request. Worker results
 * are moved onto the command queue into visionData, which the host gets in onCreate and reads, and
 * the host is notified when a frame is pending. The image list and the request timestamp are
 * touched only in tasks run on visionExecutor.
 */
package com.taobao.taopai.stage;

import android.media.Image;

import com.taobao.drabelor.media.ImageDescription;
import com.taobao.drabelor.media.TimedImage;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.artc.utils.ResourceView;
import com.taobao.tixel.api.android.camera.PreviewReceiver;
import com.taobao.tixel.api.stage.VisionExtension;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DefaultVisionExtension extends AbstractExtension
    implements VisionExtension, Closeable, PreviewReceiver
{
    private final DataHost visionData = new DataHost();

    /**
     * Holds at most one image, since doReceiveFrame clears the list before adding. The list owns
     * the reference until doClear releases it or doRequest hands it on.
     */
    private final ArrayList<TimedImage<?>> images = new ArrayList<>();
    private ExtensionHost host;
    /**
     * Long.MAX_VALUE means no pending request.
     */
    private long requestTimestamp = Long.MAX_VALUE;
    private final Executor visionExecutor;
    private VisionWorker faceWorker;

    public DefaultVisionExtension(
        ExtensionHost host,
        VisionWorker faceWorker,
        Executor visionExecutor)
    {
        this.host = host;
        this.faceWorker = faceWorker;
        this.visionExecutor = visionExecutor;

        if (this.faceWorker != null) {
            this.faceWorker.setDefaultCallback((data, timestamp) -> {
                updateFaceInfo(data, timestamp);
            });
        }
    }

    private void doClear() {
        for(final AtomicRefCounted reference : this.images) {
            reference.release();
        }
        this.images.clear();
    }

    /**
     * Takes ownership of the image; any older held image is released first.
     */
    private void doReceiveFrame(@PassRef TimedImage<?> image) {
        doClear();
        this.images.add(image);
        doRequest();
    }

    private void doRequest() {
        if (Long.MAX_VALUE == requestTimestamp) {
            return;
        }
        if (this.images.isEmpty()) {
            return;
        }

        final TimedImage<?> image = this.images.get(0);
        // Timestamps are checked only for android.media.Image; other image types are sent as soon
        // as a request exists.
        if (image.get() instanceof android.media.Image) {
            final long timestamp = getTimestamp(image);
            // With a request of 1000, a frame at 990 is released and the request waits; a frame at
            // 1010 is sent with a warning.
            if (timestamp < requestTimestamp) {
                doClear();
                Log.fw("VisionXT", "waiting for frame %d < %d", timestamp, requestTimestamp);
                return;
            }

            if (timestamp > requestTimestamp) {
                Log.fw("VisionXT", "missed frame %d > %d", timestamp, requestTimestamp);
            }
        }

        // The request is cleared so each request sends one image; the list is emptied without
        // release because ownership moves to the worker or is released just below.
        doClearRequest();
        this.images.clear();
        if (faceWorker == null) {
            image.release();
            return;
        }
        faceWorker.enqueueImage(image);
    }

    private void doRequestDataForTime(long timestamp) {
        this.requestTimestamp = timestamp;
        doRequest();
    }

    private void doUpdateFaceData(ResourceView data, long timestamp) {
        visionData.set(data, timestamp);

        // The host is notified only when it is waiting on a frame.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        }
    }

    private long getTimestamp(TimedImage<?> image) {
        final Image imageObject = (Image)image.get();
        long timestamp;
        try {
            timestamp = imageObject.getTimestamp();
        }
        catch (IllegalStateException e) {
            Log.e("VisionXT", "getTimestamp " + e.getMessage());
            // A failed read yields 0, which is below any positive request, so that frame is
            // dropped.
            timestamp = 0;
        }
        return timestamp;
    }

    @Override
    public void close() {
        visionExecutor.execute(this::doClear);
    }

    @Override
    public PreviewReceiver getBufferConsumer() {
        return this;
    }

    @Override
    public void onCreate() {
        host.setVisionData(visionData);
    }

    @Override
    public void onFrameEnter() {
        // Cleared so this frame does not reuse the previous frame's face data before the worker
        // reports.
        visionData.doClear();
        final long timestamp = host.getScheduleInTimestamp();

        visionExecutor.execute(() -> doRequestDataForTime(timestamp));
    }

    @Override
    public void onFrameExit() {

    }

    @Override
    public void onPreviewConfigure(ImageDescription description) {

    }

    @Override
    public void onPreviewFrame(@PassRef TimedImage<?> image) {
        visionExecutor.execute(() -> doReceiveFrame(image));
    }

    @Override
    public void release() {
        // Held images are cleared later on the executor, while the worker is released at once.
        visionExecutor.execute(this::doClear);
        if (faceWorker != null) {
            this.faceWorker.release();
        }
    }

    /**
     * Passes the device orientation on to the face worker
     *
     * @param deviceOrientation The device orientation
     */
    @Override
    public void setDeviceOrientation(int deviceOrientation) {
        if (faceWorker != null) {
            faceWorker.setDeviceOrientation(deviceOrientation);
        }
    }

    private void doClearRequest() {
        this.requestTimestamp = Long.MAX_VALUE;
    }

    private void updateFaceInfo(ResourceView data, long timestamp) {
        // Worker results are moved onto the command queue, so visionData and host notification run
        // there.
        host.getCommandQueue().enqueue(() -> doUpdateFaceData(data, timestamp));
    }
}
