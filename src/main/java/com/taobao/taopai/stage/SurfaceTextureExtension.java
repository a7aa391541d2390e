/*
 * Feeds frames from a SurfaceTexture into an extension host. onCreate builds a
 * SurfaceTextureImageHost on the host's command queue, installs it as the host's source image, and
 * points the holder returned by getSurfaceHolder at its SurfaceTexture. Ready-state callbacks and
 * onFrameExit both end in scheduleFrame. scheduleFrame turns the frame's nanosecond timestamp into
 * output seconds measured from startTimeNanos. Rotation changes from the holder and
 * setNextTimestampNanos are applied through the command queue rather than directly. onDestroy
 * undoes onCreate in reverse order.
 */
package com.taobao.taopai.stage;

import android.view.SurfaceHolder;

import com.taobao.taopai.graphics.SurfaceTextureHolder;
import com.taobao.drabelor.media.ImageDescription;

public class SurfaceTextureExtension extends AbstractExtension implements OnReadyStateChangedCallback {

    protected final ExtensionHost host;
    private final SurfaceTextureHolder surfaceTextureHolder;

    private SurfaceTextureImageHost image;
    private int displayRotation;

    /**
     * Pending output time for the next scheduled frame. Long.MAX_VALUE means nothing is pending.
     * The initial 0 makes the first scheduled frame rebase to output time 0.
     */
    private long nextTimestampNanos = 0;
    private long startTimeNanos = 0;

    private final ScheduleData scheduleData = new ScheduleData();
    private TPSize mOutputSize;

    public SurfaceTextureExtension(ExtensionHost host) {
        this.host = host;
        this.surfaceTextureHolder = new SurfaceTextureHolder();
        this.surfaceTextureHolder.setImageDescriptorConsumer((description) -> setImageDescriptor(description));
    }

    private void doSetDisplayRotation(int rotation) {
        displayRotation = rotation;
        if (null != image) {
            image.setDisplayRotation(displayRotation);
        }
    }

    private void scheduleFrame() {
        long timestamp = image.getTimestamp();
        // Example: nextTimestampNanos = 2,000,000,000 and a frame at 10,000,000,000 gives
        // startTimeNanos = 8,000,000,000 and outTimestamp = 2.0 s. Later frames keep that base
        // until setNextTimestampNanos is called again.
        if (Long.MAX_VALUE != nextTimestampNanos) {
            // rebase the output clock so this frame lands at nextTimestampNanos
            startTimeNanos = timestamp - nextTimestampNanos;
            nextTimestampNanos = Long.MAX_VALUE;
        }
        scheduleData.inTimestamp = timestamp;
        // Dividing by 1e9f turns the nanosecond difference into seconds as a float.
        scheduleData.outTimestamp = (timestamp - startTimeNanos) / 1e9f;
        host.scheduleFrame(scheduleData);
    }

    @Override
    public void onCreate() {
        // Must run before onFrameExit or onReadyStateChanged, since both dereference image.
        image = new SurfaceTextureImageHost(host.getCommandQueue(), this);
        image.setDisplayRotation(displayRotation);

        host.setSourceImage(image);
        surfaceTextureHolder.setSurfaceTexture(image.getSurfaceTexture());
    }

    @Override
    public void onDestroy() {
        surfaceTextureHolder.setSurfaceTexture(null);
        host.setSourceImage(null);
        image.release();
        image = null;
    }

    @Override
    public void onFrameExit() {
        // Marks the consumed frame done. If another frame was waiting, doClear latches it and the
        // image stays ready, so it is scheduled at once below.
        image.doClear();

        if (! image.isReady()) {
            return;
        }

        scheduleFrame();
    }

    @Override
    public void onReadyStateChanged(Object data) {
        if (! image.isReady()) {
            return;
        }

        // While the host still holds a frame, scheduling is deferred. onFrameExit schedules the
        // frame once the pending one finishes.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
            // delay scheduling the next frame
        }
        else {
            scheduleFrame();
        }
    }

    /**
     * 设置输入输出的大小
     */
    public void setOutputParams(int previewAspectRatioMode, int topOffset, TPSize inputSize, TPSize outputSize) {
        // Starts from the full input rectangle. Modes 2, 4 and 8 shorten the height to width,
        // width*9/16 and width*4/3. Any other mode keeps the full input and a zero offset.
        int outputRectX = 0;
        int outputRectW = inputSize.getWidth();
        int outputRectY = 0;
        int outputRectH = inputSize.getHeight();

        int viewportOffset = 0;
        switch (previewAspectRatioMode) {

            case 2:
                outputRectH = inputSize.getWidth();
                // Example for mode 2 with input 720x1280, output 1080x1920 and topOffset 0:
                // outputRectH = 720 and viewportOffset = 1920 - 0 - 1080 = 840.
                viewportOffset = outputSize.getHeight() - topOffset - outputSize.getWidth();
                break;
            case 4:
                outputRectH = inputSize.getWidth() * 9 / 16;
                viewportOffset = outputSize.getHeight() - topOffset - outputSize.getWidth() * 9 / 16;
                break;
            case 8:
                outputRectH = inputSize.getWidth() * 4 / 3;
                viewportOffset = outputSize.getHeight() - topOffset - outputSize.getWidth() * 4 / 3;
                break;
            default:
        }

        // 上下两边都有空白，裁减上下空白
        outputRectY = (inputSize.getHeight() - outputRectH) / 2;
        // Rescales the offset from output pixels to input pixels: 840 * 1280 / 1920 = 560 in the
        // example.
        viewportOffset = viewportOffset * inputSize.getHeight() / outputSize.getHeight();
        setScreenViewPort(0, viewportOffset, outputRectW, outputRectH);
        setOutputRect(outputRectX, outputRectY, outputRectW, outputRectH);

        mOutputSize = new TPSize(outputRectW, outputRectH);
    }

    private void doSetNextTimestampNanos(long timestampNanos) {
        nextTimestampNanos = timestampNanos;
    }

    private void setImageDescriptor(ImageDescription description) {
        host.getCommandQueue().enqueue(() -> doSetDisplayRotation(description.previewSurfaceRotation));
    }

    public TPSize getOutputSize() {
        return mOutputSize;
    }

    public long getStartTimeNanos() {
        return startTimeNanos;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceTextureHolder;
    }

    public void setNextTimestampNanos(long timestampNanos) {
        host.getCommandQueue().enqueue(() -> doSetNextTimestampNanos(timestampNanos));
    }

    public void setOutputRect(int x, int y, int w, int h) {
        host.setOutputRect(x, y, w, h);
    }

    public void setScreenViewPort(int x, int y, int w, int h) {
        host.setScreenViewPort(x, y, w, h);
    }
}
