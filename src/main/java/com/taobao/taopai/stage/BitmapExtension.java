/*
 * Feeds a still bitmap into the stage as its source image. setBitmap records the timestamp and
 * copies the crop, then defers the work to the host's command queue. There, doSetImage works out
 * the output size and an orientation-and-crop matrix, and doSendImage draws the bitmap through
 * that matrix into the SurfaceTexture image host. With a vision worker, each sent bitmap is also
 * queued for analysis, and a result is kept only if its sequence matches the one stored in
 * visionData. Readiness changes and images still dirty after a frame lead to frames scheduled at
 * renderTimestamp.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.view.Surface;

import com.taobao.drabelor.media.TimedImage;
import com.taobao.artc.utils.ResourceView;
import com.taobao.tixel.graphics.OrientationSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

public final class BitmapExtension
    extends AbstractExtension
    implements OnReadyStateChangedCallback
{
    private final Matrix transform;

    private final Rect cropRect;

    /**
     * ExifInterface orientation constant; values with no case in setMatrix, such as 0 or 1, leave
     * the matrix as identity apart from the crop shift.
     */
    private int orientation;

    private Bitmap bitmap;

    private final VisionWorker visionWorker;

    private final DataHost visionData;

    /**
     * Surface buffer size: the crop size when the crop is non-empty, otherwise the bitmap size,
     * swapped for orientations that swap axes.
     */
    private int width;

    private int height;

    private float renderTimestamp;

    private SurfaceTextureImageHost image;

    private final ExtensionHost host;

    /**
     * Bumped once per doSetImage and passed as the TimedImage timestamp for the vision worker.
     */
    private long sequence;

    public BitmapExtension(ExtensionHost host, VisionWorker visionWorker) {
        this.transform = new Matrix();
        this.cropRect = new Rect();
        this.orientation = 0;
        this.sequence = 0;
        this.renderTimestamp = 0;
        this.host = host;
        this.visionWorker = visionWorker;
        this.visionData = new DataHost();
    }

    @Override
    public void onCreate() {
        image = new SurfaceTextureImageHost(host.getCommandQueue(), this);
        host.setSourceImage(image);

        if (null != visionWorker) {
            host.setVisionData(visionData);
        }

        // A bitmap set before onCreate found no image host in doSendImage and was skipped, so it
        // is sent here.
        doSendImage();
    }

    @Override
    public void onDestroy() {
        host.setSourceImage(null);
        image.release();
        image = null;
    }

    @Override
    public void release() {
        if (null != visionWorker) {
            visionWorker.release();
        }
    }

    @Override
    public void onFrameExit() {
        // When the image host still reports dirty after a frame, it is cleared and another frame
        // is scheduled.
        if (image.isDirty()) {
            image.doClear();
            scheduleFrame();
        }
    }

    @Override
    public void onReadyStateChanged(final Object object) {
        if (!image.isReady()) {
            return;
        }
        // Only one frame is requested at a time: with one already pending, the host is only
        // notified of progress.
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        } else {
            scheduleFrame();
        }
    }

    private void scheduleFrame() {
        ScheduleData scheduleData = new ScheduleData();
        scheduleData.outTimestamp = renderTimestamp;
        this.host.scheduleFrame(scheduleData);
    }

    private void doSendImage() {
        if (null == image) {
            return;
        }

        if (null == bitmap || bitmap.isRecycled()) {
            return;
        }

        // Both are cleared first so readiness and vision data refer to this bitmap, not the
        // previous one.
        image.doClear();
        visionData.doClear();

        if (null != visionWorker) {
            TimedImage timedImage = new TimedImage<Bitmap>(bitmap, (item, userTag)->{});
            timedImage.setTimestamp(sequence);
            timedImage.setOrientation(orientation);

            // The returned queue sequence is stored so doVisionResult can drop results that belong
            // to older images.
            long queueSequence = visionWorker.enqueueImage(timedImage, this::onVisionResult);
            visionData.setSequence(queueSequence);
        }

        SurfaceTexture surfaceTexture = image.getSurfaceTexture();
        // Sizing the buffer to width×height makes the canvas match the cropped or rotated output
        // that transform maps into.
        surfaceTexture.setDefaultBufferSize(width, height);
        Surface surface = new Surface(surfaceTexture);
        try {
            Canvas canvas = surface.lockCanvas(null);
            try {
                canvas.drawBitmap(bitmap, transform, null);
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception e) {
            Log.e("BitmapExtension", "",  e);
        }
        surface.release();
    }

    private void onVisionResult(ResourceView view, long sequence) {
        // The result is moved onto the command queue so visionData is read and written there, as
        // in doSendImage.
        host.getCommandQueue().enqueue(()->doVisionResult(view, sequence));
    }

    private void doVisionResult(ResourceView view, long sequence) {
        // A result for an image that has since been replaced fails this check and is dropped.
        if (sequence == visionData.getSequence()) {
            visionData.set(view, sequence);
            host.notifyProgress();
        }
    }

    /**
     * Builds the map from bitmap pixels to output pixels. For ROTATE_90 with w=400 and h=300,
     * cx=200 and cy=150, and (0,0) goes to (-200,-150), is rotated to (150,-200), then moves to
     * (300,0). (400,300) ends at (0,400). So the top-left corner lands top-right in a 300×400
     * output.
     */
    private static void setMatrix(Matrix matrix, int orientation, Rect cropRect, int w, int h)
    {
        float cx = (float)w / 2;
        float cy = (float)h / 2;

        matrix.reset();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                matrix.postScale(-1, 1, cx, 0);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180, cx, cy);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                matrix.postScale(1, -1, 0, cy);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(270);
                matrix.postScale(1, -1);
                matrix.postTranslate(cy, cx);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(90);
                matrix.postTranslate(cy, cx);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(90);
                matrix.postScale(1, -1);
                matrix.postTranslate(cy, cx);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postTranslate(-cx, -cy);
                matrix.postRotate(270);
                matrix.postTranslate(cy, cx);
                break;
        }

        // The crop shift comes after orientation, so crop coordinates are taken in oriented space;
        // a crop at left 50, top 20 moves that point to the origin.
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            matrix.postTranslate(-cropRect.left, -cropRect.top);
        }
    }

    private void doSetImage(final Bitmap bitmap, int orientationFlag, final int cl, final int ct, final int cr, final int cb) {
        sequence++;

        this.bitmap = bitmap;
        this.orientation = orientationFlag;
        cropRect.set(cl, ct, cr, cb);

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // A crop with a non-positive width or height, including the all-zero rect that stands for
        // a null Rect, counts as no crop.
        if (cropRect.width() > 0 && cropRect.height() > 0) {
            this.width = cropRect.width();
            this.height = cropRect.height();
        } else if (OrientationSupport.shouldSwapWidthAndHeight(this.orientation)) {
            this.width = h;
            this.height = w;
        } else {
            this.width = w;
            this.height = h;
        }

        setMatrix(transform, orientation, cropRect, w, h);
        doSendImage();
    }

    public void setBitmap(Bitmap bitmap) {
        setBitmap(bitmap, null);
    }

    public void setBitmap(Bitmap bitmap, Rect rect) {
        // 1 is ExifInterface.ORIENTATION_NORMAL, which setMatrix treats as identity.
        setBitmap(bitmap, 1, rect);
    }

    public void setBitmap(final Bitmap bitmap, int orientationFlag) {
        setBitmap(bitmap, orientationFlag, null);
    }

    public void setBitmap(final Bitmap bitmap, final int orientationFlag, final Rect rect) {
        setBitmap(bitmap, orientationFlag, rect, 0);
    }

    /**
     * renderTimestamp is written at once on the caller's thread, while the image change runs later
     * on the command queue. The rect's fields are copied now, so later edits to rect do not affect
     * this call.
     */
    public void setBitmap(final Bitmap bitmap, final int orientationFlag, final Rect rect, float timestamp) {
        renderTimestamp = timestamp;
        final int cl = (null == rect) ? 0 : rect.left;
        final int ct = (null == rect) ? 0 : rect.top;
        final int cr = (null == rect) ? 0 : rect.right;
        final int cb = (null == rect) ? 0 : rect.bottom;

        host.getCommandQueue().enqueue(()->{
            doSetImage(bitmap, orientationFlag, cl, ct, cr, cb);
        });
    }
}
