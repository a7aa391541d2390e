/*
 * Captures the device screen through MediaProjection into a virtual display backed by a one-image
 * ImageReader. It saves each frame as a JPEG under the app's external files directory and hands
 * the path to the active VisualTrack. A new intent requests capture permission. onActivityResult
 * then builds the virtual display, finishes the activity and fires the grant listener held in
 * DebugConfig. Capture and stop callbacks run on a private looper thread reached through handler.
 * The static mediaProjection and stopped flag outlive the activity, so a later intent while
 * capture is live only re-fires the grant.
 */
package com.netease.mobidroid;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RestrictTo;
import android.util.DisplayMetrics;
import android.view.Display;

import com.quanoto.core.util.activity.ActivityRegistry;
import com.netease.mobidroid.floatwindow.FloatWindowPermission;
import com.netease.mobidroid.log.Logger;
import com.netease.mobidroid.visual.VisualTrack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Captures the screen through MediaProjection and hands screenshots to the visual tracker.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class DAScreenSharer extends Activity {
    private static final String TAG = "DA.ScreenSharer";

    /**
     * Ties the permission request in requestCapturePermission to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    private MediaProjectionManager projectionManager;
    /**
     * Static so a live projection survives this activity finishing; onNewIntent checks it to skip
     * a second permission request.
     */
    public static MediaProjection mediaProjection;

    /**
     * Set in onActivityResult and read by the capture listener when it builds each file path.
     */
    private static String storageDir;
    private int width;
    private int height;
    private int densityDpi;
    private Display display;
    private ImageReader imageReader;
    private Handler handler;
    private VirtualDisplay virtualDisplay;
    private static final String VIRTUAL_DISPLAY_NAME = "da_screencap";
    private static final int VIRTUAL_DISPLAY_FLAGS = DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY |
            DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC;

    /**
     * Frames that arrive sooner than this many milliseconds after the last dispatched one are
     * dropped.
     */
    private static final long MIN_CAPTURE_INTERVAL_MS = 300;

    /**
     * Starts at -1, so the first frame always passes the interval check.
     */
    private long lastCaptureTime = -1;

    /**
     * Nothing in this class changes it, so each capture is written to the same file path.
     */
    private static int screenshotIndex = 0;
    /**
     * Set when directory creation fails or the projection stops; onNewIntent requests permission
     * again only when it is set or no projection exists.
     */
    private static boolean stopped = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, DAScreenSharer.class);
        // Needed because the caller's context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityRegistry.register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da_activity_main);
        // Without overlay permission it requests that permission and does not show the floating
        // action button.
        if (!FloatWindowPermission.check(getApplicationContext())) {
            OverlayPermission.request(this);
            return;
        }
        DATracker.getInstance().showFloatActionButton();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Capture is already running, so it skips the permission dialog and only closes this
        // activity and notifies the listeners.
        if (mediaProjection != null && !stopped) {
            finish();
            finishSharing();
            return;
        }

        projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (handler != null) {
            // Quits the looper of any earlier capture thread before a new one is created.
            handler.getLooper().quit();
        }
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                // handler is assigned on the new thread, so callbacks registered with it run on
                // that thread's looper.
                handler = new Handler();
                Looper.loop();
            }
        }.start();
        requestCapturePermission();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Returns null when the user declines capture, which leaves everything else unset.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                // screen capture was not granted
                return;
            }

            final File externalFilesDir = getExternalFilesDir(null);
            if (externalFilesDir != null) {
                storageDir = externalFilesDir.getAbsolutePath() + "/screenshots";
                File storeDirectory = new File(storageDir);
                // Creation fails only when the directory is missing and mkdirs also fails; capture
                // is then marked stopped and no display is built.
                if (!storeDirectory.exists() && !storeDirectory.mkdirs()) {
                    stopped = true;
                    Logger.error(TAG, "failed to create file storage directory.");
                    return;
                }
            } else {
                stopped = true;
                Logger.error(TAG, "failed to create file storage directory, getExternalFilesDir is null.");
                return;
            }

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            densityDpi = metrics.densityDpi;
            display = getWindowManager().getDefaultDisplay();
            setupVirtualDisplay();
            // Cleared only after the virtual display exists, so onNewIntent treats capture as live
            // from here on.
            stopped = false;
            mediaProjection.registerCallback(new ProjectionStopCallback(), handler);

            // Closes the permission host activity, then calls the grant listener and tells an
            // active VisualTrack that sharing started.
            finish();
            finishSharing();
        }
    }

    private void finishSharing() {
        notifyGrant();
        stopVisualTrack();
    }

    private void stopVisualTrack() {
        VisualTrack vTrack = DATracker.getInstance().getVTrack();
        if (vTrack != null && vTrack.isActive()) {
            // Despite the method name, this tells an active VisualTrack that screen sharing has
            // started.
            vTrack.onScreenShareStarted();
        }
    }

    private void notifyGrant() {
        final DATracker.OnScreenShotGrantListener listener = DebugConfig.getInstance().getScreenShotGrantListener();
        if (listener != null) {
            listener.onGrant();
        }
    }

    private void requestCapturePermission() {
        startActivityForResult(projectionManager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    private void stopProjection() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaProjection != null) {
                    mediaProjection.stop();
                }
            }
        });
    }

    private void setupVirtualDisplay() {
        Point size = new Point();
        // getRealSize includes system bar areas, so captures match the full physical screen.
        display.getRealSize(size);
        width = size.x;
        height = size.y;

        // Holds at most one image, so each acquired image must be closed before the next frame can
        // arrive.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        virtualDisplay = mediaProjection.createVirtualDisplay(VIRTUAL_DISPLAY_NAME,
                width, height, densityDpi, VIRTUAL_DISPLAY_FLAGS,
                imageReader.getSurface(), null, handler);
        imageReader.setOnImageAvailableListener(new ScreenCaptureListener(), handler);
    }

    private class ScreenCaptureListener implements ImageReader.OnImageAvailableListener {
        private Bitmap toBitmap(final Image image) {
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            final int pixelStride = planes[0].getPixelStride();
            final int rowStride = planes[0].getRowStride();
            // Rows may be wider than the visible pixels. For example, width 1080, pixelStride 4
            // and rowStride 4352 give rowPadding 32, so the bitmap is 1080 + 32/4 = 1088 pixels
            // wide.
            final int rowPadding = rowStride - pixelStride * width;

            final Bitmap bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            return bitmap;
        }

        private String saveBitmap(final Bitmap bitmap) throws FileNotFoundException {
            final String path = storageDir + "/myscreen_" + screenshotIndex + ".jpg";
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(path);
                // Writes the bitmap as JPEG at quality 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The bitmap is recycled even when writing fails, so callers get only the path and
                // must not touch the bitmap afterwards.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            return path;
        }

        private boolean hasVTrack() {
            final VisualTrack vTrack = DATracker.getInstance().getVTrack();
            return vTrack != null && vTrack.isActive();
        }

        private void dispatchScreenshot(final String path) {
            // The timestamp moves forward even when no VisualTrack is active, so the interval
            // still limits saving.
            lastCaptureTime = System.currentTimeMillis();

            final VisualTrack vTrack = DATracker.getInstance().getVTrack();
            if (hasVTrack()) {
                vTrack.sendScreenshot(path);
            }
        }

        private boolean isIntervalElapsed() {
            return System.currentTimeMillis() - lastCaptureTime >= MIN_CAPTURE_INTERVAL_MS;
        }

        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            try {
                // Takes the newest frame and drops older ones. It is taken before the interval
                // check so the finally block closes it and frees the single reader slot.
                image = reader.acquireLatestImage();
                // For example, a frame at 1250 ms after a dispatch at 1000 ms is 250 ms later,
                // below 300, so it is skipped.
                if (!isIntervalElapsed()) {
                    return;
                }

                if (image != null) {
                    final Bitmap bitmap = toBitmap(image);
                    final String path = saveBitmap(bitmap);
                    dispatchScreenshot(path);
                    Logger.verbose(TAG, "Screen captured and dispatched.");
                }
            } catch (Exception ex) {
                Logger.warn(TAG, "Error onImageAvailable ", ex);
            } finally {
                if (image != null) {
                    image.close();
                }
            }
        }
    }

    private class ProjectionStopCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            Logger.error(TAG, "stopping projection.");
            // Cleanup runs on the capture thread so it does not race the image listener that also
            // runs there.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    stopped = true;
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(null, null);
                        imageReader.close();
                    }
                    mediaProjection.unregisterCallback(ProjectionStopCallback.this);
                    // The runnable runs on the handler's thread, so this ends that capture thread.
                    Looper.myLooper().quit();
                }
            });
        }
    }
}
