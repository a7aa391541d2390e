/*
 * Loads one image for a native canvas handle on a background IO thread and always answers through
 * the inherited triggerLoadImageCallback, with either a bitmap or a failure message. A request is
 * accepted only when both the session id and the url are non-empty, the session is registered in
 * TinyCanvasSessionManager, and its session data holds a non-null "h5Page" entry. Accepted
 * requests go to ImageLoader as a one-url batch, and the first result decides success or failure.
 */
package com.alibaba.triver.triver_render.view.canvas.misc;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.triver_render.view.canvas.util.CanvasUtil;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.gcanvas.plugin.ImageLoaderPlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * canvas image loader plugin
 */
public class TinyImageLoaderPlugin extends ImageLoaderPlugin {

    /**
     * image loader
     */
    private ImageLoader imageLoader;

    /**
     * constructor
     * @param pageRef page ref
     */
    public TinyImageLoaderPlugin(WeakReference<Page> pageRef) {
        this.imageLoader = new ImageLoader(pageRef);
        this.imageLoader.setEnableCache(false);
    }

    /**
     * Returns at once; the session id, handle and url are captured by the Runnable and handed to
     * innerLoadImage in a different argument order.
     */
    public void loadImage(final String url, final long nativeHandle, final String canvasSessionId) {
        CanvasUtil.executeInBgIOThread(new Runnable() {
            @Override
            public void run() {
                innerLoadImage(canvasSessionId, nativeHandle, url);
            }
        });
    }

    private void innerLoadImage(final String canvasSessionId, final long nativeHandle, final String url) {
        if (TextUtils.isEmpty(canvasSessionId) || TextUtils.isEmpty(url)) {
            LogUtils.w("NCanvas", "TinyImageLoaderPlugin loadImage fail: canvasSessionId is null");
            onLoadImageFail(nativeHandle, url, "invalid param");
            return;
        }

        // A session is dropped from the manager once its last canvas view is removed, so later
        // loads for that id fail here.
        TinyCanvasSession session = TinyCanvasSessionManager.getInstance().getCanvasSession(canvasSessionId);
        if (session == null) {
            onLoadImageFail(nativeHandle, url, "invalid canvas session:" + canvasSessionId);
            return;
        }

        Map<String, Object> metaData = session.getSessionData();
        // A session whose data was never set fails the same way as one missing the "h5Page" key.
        if (metaData == null || metaData.get("h5Page") == null) {
            onLoadImageFail(nativeHandle, url, "invalid canvas session params(h5page)");
            return;
        }

        // The batch API is fed a single url, so index 0 of the result list is the result for this
        // request.
        List<String> urlList = new ArrayList<>();
        urlList.add(url);
        imageLoader.batchLoadImage(canvasSessionId, urlList, new ImageLoader.ImageBatchLoadCallback() {
            @Override
            public void onLoadComplete(List<ImageLoadResult> resultList) {
                LogUtils.w("NCanvas", "TinyImageLoaderPlugin onLoadComplete:" + resultList);
                ImageLoadResult loadResult = resultList.get(0);
                if (loadResult.bitmap != null) {
                    parseImageAndCallback(nativeHandle, url, loadResult.bitmap);
                } else {
                    onLoadImageFail(nativeHandle, url, "load fail");
                }
            }
        });
    }

    private void parseImageAndCallback(final long nativeHandle, final String url, final Bitmap bitmap) {
        // Any exception from the success path becomes a failure callback with "image parse error".
        try {
            onLoadImageSuccess(nativeHandle, url, bitmap);
        } catch (Exception e) {
            onLoadImageFail(nativeHandle, url, "image parse error");
        }
    }

    private void onLoadImageFail(final long nativeHandle, final String url, final String msg) {
        LogUtils.i("NCanvas", "onImageFail: " + url + "," + msg);
        // Failure always sends success=false and a null bitmap; success sends the bitmap and an
        // empty message.
        triggerLoadImageCallback(nativeHandle, false, null, msg);
    }


    private void onLoadImageSuccess(final long nativeHandle, final String url, final Bitmap bitmap) {
        triggerLoadImageCallback(nativeHandle, true, bitmap, "");
    }
}
