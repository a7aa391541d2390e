/*
 * Tracks one image load requested from Flutter and renders the decoded image into a texture
 * Flutter can display. Construction reads the request map, configTask sets the first state, and
 * startLoading hands the request to the loader. The loader's success callback creates a texture
 * entry on first use, then performDraw moves to a work thread and draws while holding a lock on
 * that entry. Results go back on the main thread through onLoadSuccess or onLoadFailed, which
 * update the state string and send encode() as an event. stopTask marks the task stopped at once
 * and frees the texture and Surface two seconds later on the main thread.
 */
package com.taobao.ifimage;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.taobao.ifimage.log.LogUtils;
import com.taobao.ifimage.registry.TextureRegistryExt;

import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public class ImageTask {

    public static int[] maxTextureSize = new int[1];
    public static int[] maxViewportDims = new int[1];
    private String taskId;
    private ImageRequest imageRequest;
    private TextureRegistryExt textureRegistry;
    /**
     * Written by the loader callback and cleared by the delayed release. Draws copy it, lock on it
     * and check it again for null inside the lock.
     */
    private volatile TextureRegistry.SurfaceTextureEntry textureEntry;
    /**
     * Holds initializeFailed, initializeSucceed, loadSucceed, loadFailed or releaseSucceed.
     */
    private String imageTaskState;
    private volatile int imageTextureWidth;
    private volatile int imageTextureHeight;
    /**
     * Checked before and inside the entry lock, so draws queued before stopTask end in
     * onLoadFailed.
     */
    private volatile boolean isStopped;
    private boolean hasInitOpenGL;
    /**
     * Set on the first success callback; under onlyRenderingOnce, later results are only cleaned.
     */
    private boolean isImageLoadCompleted;
    /**
     * Lets stopTask skip a Surface that was already released after a single-frame draw.
     */
    private boolean isSurfaceReleased;

    public ImageTask(Map<String, Object> request, TextureRegistryExt registry) {
        taskId = (String) request.get("taskId");
        imageRequest = ImageRequest.create((Map) request.get("request"));
        textureRegistry = registry;
        isStopped = false;
    }

    // 单帧图片在singleBufferMode下使用单缓冲的SurfaceTexture
    private TextureRegistry.SurfaceTextureEntry createTextureEntry(FlutterImage image) {
        // Applies to single-frame images only; animated images get the default,
        // non-single-buffered texture.
        if (IFImageLoader.getInstance().getConfig().isSingleBufferMode() && image.getFrameCount() <= 1) {
            return textureRegistry.createSurfaceTexture(true,image);
        }
        return textureRegistry.createSurfaceTexture(image);
    }

    /**
     * Releases the Surface, not the image; performDrawReal makes a new Surface if another draw
     * comes.
     */
    private void releaseFlutterImageIfNeed(FlutterImage image) {
        if (shouldReleaseSurfaceImmediately() && image.getFrameCount() == 1) {
            surface.release();
            isSurfaceReleased = true;
            surface = null;
        }
    }

    /**
     * Fits the image into 1080x1920 by the larger ratio and keeps its aspect: 2160x1920 gives
     * factors 2.0 and 1.0, so it becomes 1080x960. A null image leaves the previous size.
     */
    public void checkImageTextureSize(FlutterImage image) {
        if (image == null) {
            return;
        }
        int textureWidth = image.getWidth();
        int textureHeight = image.getHeight();
        // NOTE: 纹理尺寸超出1080x1920时按比例缩小
        double widthFactor = textureWidth / 1080.0;
        double heightFactor = textureHeight / 1920.0;
        if (widthFactor <= 1.0 && heightFactor <= 1.0) {
            imageTextureWidth = textureWidth;
            imageTextureHeight = textureHeight;
        } else {
            double resizeFactor = Math.max(widthFactor, heightFactor);
            // The int cast truncates, so a side can lose up to one pixel.
            imageTextureWidth = (int) (textureWidth / resizeFactor);
            imageTextureHeight = (int) (textureHeight / resizeFactor);
        }
    }

    /**
     * Must run before startLoading, which accepts only initializeSucceed or loadFailed.
     */
    public boolean configTask() {
        if (imageRequest == null) {
            imageTaskState = "initializeFailed";
            return false;
        }
        imageTaskState = "initializeSucceed";
        return true;
    }

    /**
     * Frees only single-frame images that the loader marked for recycling.
     */
    public void cleanImage(FlutterImage image, boolean needRecycle) {
        if (needRecycle) {
            if (image != null && image.getFrameCount() == 1) {
                image.release();
            }
        }
    }

    public Map<String, Object> encode() {
        Map<String, Object> data = new HashMap<>();
        DisplayMetrics displayMetrics =  IFImageLoader.getInstance().getContext().getResources().getDisplayMetrics();
        data.put("taskId", taskId);
        data.put("state", imageTaskState);
        // Logical size for Flutter: 1080 pixels at density 3.0 gives 360.
        int width = (int) (imageTextureWidth / displayMetrics.density);
        int height = (int) (imageTextureHeight / displayMetrics.density);
        data.put("width", width);
        data.put("height", height);
        // Absent until the first successful load creates an entry.
        if (textureEntry != null) {
            data.put("textureId", textureEntry.id());
        }
        return data;
    }

    public boolean startLoading() {
        // A task in loadFailed may be started again.
        if ("initializeSucceed".equals(imageTaskState) || "loadFailed".equals(imageTaskState)) {
            if (imageRequest == null || textureRegistry == null || isStopped) {
                return false;
            }
            performLoadImage();
        } else {
            return false;
        }
        return true;
    }

    public boolean stopTask() {
        // Takes effect at once, so pending callbacks and draws fail fast while the texture itself
        // is freed later.
        isStopped = true;
        textureRegistry = null;
        imageTaskState = "releaseSucceed";
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (textureEntry != null) {
                    // Same lock as performDraw, so a draw and this release do not run at once on
                    // the same entry.
                    synchronized (textureEntry) {
                        try {
                            if (textureEntry != null) {
                                textureEntry.release();
                                textureEntry = null;
                            }
                            // Skipped when releaseFlutterImageIfNeed already freed it.
                            if (surface != null && !isSurfaceReleased) {
                                surface.release();
                                surface = null;
                            }
                        } catch (Exception e) {
                            LogUtils.getInstance().loge("IFImageSpecialTAG", "texture release exception", e);
                        }
                    }
                }
            }
        };
        // 延迟2秒后在主线程释放纹理和Surface
        IFImageDispatcher.getInstance().runOnMainThreadDelayed(runnable,2000L);
        return true;
    }

    /**
     * Wraps the entry's SurfaceTexture; made lazily in performDrawReal and reused until released.
     */
    private volatile Surface surface;

    public void performDraw(FlutterImage image, final boolean needRecycle) {
        IFImageDispatcher.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                // The local copy keeps the lock object fixed even if stopTask clears the field.
                final TextureRegistry.SurfaceTextureEntry entry = textureEntry;
                if (entry == null || isStopped || image == null) {
                    onLoadFailed(image,needRecycle);
                    return;
                }
                synchronized (entry) {
                    // Checked again because stopTask's release may have run before the lock was
                    // taken.
                    if (textureEntry == null || isStopped) {
                        onLoadFailed(image,needRecycle);
                        return;
                    }
                    performDrawReal(image,needRecycle);
                }
            }
        });
    }

    /**
     * Expects the entry lock to be held and the image to be non-null.
     */
    public void  performDrawReal(FlutterImage image, boolean needRecycle) {
        checkImageTextureSize(image);
        if (surface == null) {
            surface = new Surface(textureEntry.surfaceTexture());
        }
        // Sizes the buffer to the scaled size so the source rect below covers it exactly.
        textureEntry.surfaceTexture().setDefaultBufferSize(imageTextureWidth, imageTextureHeight);
        if (surface != null && surface.isValid()) {
            try {
                Rect srcRect = new Rect(0,0, imageTextureWidth,imageTextureHeight);
                image.draw(surface, srcRect);
                // Runs before onLoadSuccess, whose cleanImage may then release the image.
                releaseFlutterImageIfNeed(image);
                onLoadSuccess(image,needRecycle);
            } catch (Exception e) {
                e.printStackTrace();
                onLoadFailed(image,needRecycle);
            }
        }
    }

    /**
     * True only when both config flags are set.
     */
    public boolean shouldReleaseSurfaceImmediately() {
        boolean onlyRenderingOnce = IFImageLoader.getInstance().getConfig().isOnlyRenderingOnce();
        boolean force = IFImageLoader.getInstance().getConfig().isReleaseSurfaceImmediately();
        return onlyRenderingOnce && force;
    }

    /**
     * State, event and cleanup all happen on the main thread; the event goes out before the image
     * is cleaned.
     */
    public void onLoadSuccess(final FlutterImage image, final boolean needRecycle) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                imageTaskState = "loadSucceed";
                IFImagePlugin.getInstance().sendImageStateEvent(encode(),true);
                cleanImage( image, needRecycle);
            }
        };
        IFImageDispatcher.getInstance().runOnMainThread(runnable);
    }

    /**
     * May get a null image, which cleanImage ignores.
     */
    public void onLoadFailed(final FlutterImage image, final boolean needRecycle) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                imageTaskState = "loadFailed";
                IFImagePlugin.getInstance().sendImageStateEvent(encode(),false);
                cleanImage( image, needRecycle);
                LogUtils.getInstance().logw("IFImageSpecialTAG","IFImageLoadFailed:" + imageRequest.getSrc() +":width:" + imageRequest.getWidth()+":height:" + imageRequest.getHeight());
            }
        };
        IFImageDispatcher.getInstance().runOnMainThread(runnable);
    }

    public void performLoadImage() {
        ImageResult imageResult = new ImageResult() {
            @Override
            public void success(final FlutterImage image, final boolean needRecycle) {
                // Under onlyRenderingOnce only the first result draws; later ones are just cleaned
                // on the main thread.
                boolean shouldResetTextureEntry = isImageLoadCompleted && IFImageLoader.getInstance().getConfig().isOnlyRenderingOnce();
                if (shouldResetTextureEntry) {
                    IFImageDispatcher.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            cleanImage(image,needRecycle);
                        }
                    });
                    return;
                }

                // Set before the checks below, so even a failed first result blocks later draws
                // under onlyRenderingOnce.
                isImageLoadCompleted = true;
                if (isStopped || textureRegistry == null || image == null) {
                    onLoadFailed(image,needRecycle);
                    return;
                }
                // Created once and reused, so every draw goes to the same texture id.
                if (textureEntry == null && textureRegistry != null) {
                    textureEntry = ImageTask.this.createTextureEntry(image);
                }
                if (textureEntry == null || isStopped) {
                    onLoadFailed(image,needRecycle);
                    return;
                }
                performDraw(image,needRecycle);
                LogUtils.getInstance().logd("IFImageSpecialTAG","IFImageLoadSuccess:" + imageRequest.getSrc() +":width:" + imageRequest.getWidth() +":height:" + imageRequest.getHeight()+ ":result width:"+image.getWidth()+":result height:" + image.getHeight());
            }

            @Override
            public void failed() {
                onLoadFailed(null,false);
            }
        };
        IFImageLoader.getInstance().load(imageRequest, imageResult);
    }

    public String getTaskId() {
        return taskId;
    }
}
