package com.alibaba.triver.triver_render.view.canvas.misc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.proxy.LocalIdTool;
import com.alibaba.triver.triver_render.utils.ResourceUtils;
import com.alibaba.triver.triver_render.view.canvas.util.LogUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ImageLoader {

    public interface ImageLoadCallback {

        void onLoadComplete(boolean success, ImageLoadResult result, String url);
    }

    public interface ImageBatchLoadCallback {

        void onLoadComplete(List<ImageLoadResult> list);
    }

    private final String TINY_RESOURCE = "https://resource";

    private boolean enableCache;
    private WeakReference<Page> h5PageRef;
    /**
     * Thread on which load results are delivered; see scheduleRunCallback.
     */
    private android.os.Handler scheduleHandler;

    public ImageLoader(WeakReference<Page> page) {
        init(page, new Handler(Looper.getMainLooper()));
    }

    public ImageLoader(WeakReference<Page> page, Handler handler) {
        init(page, handler);
    }

    private void init(WeakReference<Page> page, Handler handler) {
        if (page != null) {
            setH5Page(page);
        }
        scheduleHandler = handler;
    }

    public Page getH5Page() {
        if (h5PageRef == null || h5PageRef.get() == null) {
            return null;
        }
        return h5PageRef.get();
    }

    /**
     * When false, loadImage does not consult ImageLocalCache and always loads from the source.
     */
    public void setEnableCache(boolean enable) {
        enableCache = enable;
    }

    public void setH5Page(WeakReference<Page> h5Page) {
        h5PageRef = h5Page;
    }

    /**
     * The key may be a URL or an id; ImageLocalCache.get decides which.
     */
    public ImageCacheData getLocal(String group, Object key) {
        return ImageLocalCache.getInstance().get(group, key);
    }

    /**
     * 在scheduleHandler所在线程执行回调
     * 
     * @param runnable 任务实例
     */
    private void scheduleRunCallback(Runnable runnable) {
        // Runs inline when already on the handler's looper, so callbacks made on that thread
        // complete synchronously; otherwise it posts to that looper.
        if (scheduleHandler.getLooper() != Looper.myLooper()) {
            scheduleHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 批量加载图片
     * 
     * @param group
     * @param urls
     * @param callback
     */
    public void batchLoadImage(final String group, final List<String> urls, final ImageBatchLoadCallback callback) {
        // The results list and the pending URL list are shared by every per-URL callback of this
        // batch.
        final List<ImageLoadResult> imageLoadResults = new ArrayList<ImageLoadResult>();
        final List<String> toLoadImages = new ArrayList<String>();
        // A copy, so removing finished URLs leaves the caller's list unchanged. Each completion
        // removes one occurrence, so a URL listed twice needs two completions.
        toLoadImages.addAll(urls);
        final Runnable finalCb = new Runnable() {

            @Override
            public void run() {
                // put assigns an id in the group to each result that has a bitmap, before the
                // caller sees the list.
                ImageLocalCache.getInstance().put(group, imageLoadResults);
                callback.onLoadComplete(imageLoadResults);
            }
        };
        final ImageLoader.ImageLoadCallback loadCallback = new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadComplete(boolean success, ImageLoadResult result, String url) {
                // Failed loads are removed from toLoadImages and added as results without a bitmap.
                if (result != null) {
                    imageLoadResults.add(result);
                }
                checkImagesLoadFinished(url, toLoadImages, finalCb);
            }
        };
        // With no URLs no completion would fire, so the final callback is scheduled directly.
        if (urls.isEmpty()) {
            scheduleRunCallback(finalCb);
        }
        for (int i = 0; i < urls.size(); i++) {
            loadImage(group, urls.get(i), loadCallback);
        }

    }

    /**
     * 检查批量加载是否完成
     * 
     * @param url
     * @param toLoadImages
     * @param runnable
     */
    private void checkImagesLoadFinished(String url, List<String> toLoadImages, Runnable runnable) {
        // List.remove(Object) drops a single matching entry, and the batch finishes when the last
        // pending URL reports. Example: for urls [a, b], a leaves [b], then b leaves [] and runs
        // the final callback.
        toLoadImages.remove(url);
        if (toLoadImages.size() <= 0) {
            runnable.run();
        }
    }

    private void loadImage(final String group, final String url, final ImageLoadCallback callback) {
        String l = "";
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("data:") && url.length() > 50) {
                // 仅显示前50个字符
                l = url.substring(0, 50);
            } else {
                l = url;
            }
        }
        LogUtils.i("NCanvas", "loadImage: " + l);
        ImageCacheData local = null;
        // Cache hits complete synchronously on the calling thread without going through
        // scheduleRunCallback.
        if (enableCache) {
            local = getLocal(group, url);
        }
        if (local != null) {
            LogUtils.i("NCanvas", "loadImage cachehit: " + l);
            callback.onLoadComplete(true, new ImageLoadResult(url, local), url);
        } else {
            // Wraps the caller's callback so every result loaded from a source is delivered
            // through scheduleRunCallback.
            final ImageLoadCallback c = new ImageLoadCallback() {

                @Override
                public void onLoadComplete(final boolean success, final ImageLoadResult result, final String key) {
                    scheduleRunCallback(new Runnable() {

                        @Override
                        public void run() {
                            if (!success) {
                                LogUtils.i("NCanvas", "load image fail");
                            }
                            callback.onLoadComplete(success, result, key);
                        }

                    });
                }
            };
            if (url.startsWith("apml")) {// apml资源
                loadAPFile(url, c);
            } else if (url.indexOf("http://") == 0 || url.indexOf("https://") == 0 || url.indexOf("data:") == 0) {
                if (url.indexOf("https://resource") == 0) {
                    loadTinyImage(url, c);
                } else {
                    loadImageFromCDN(url, c);
                }
            } else {
                loadTinyImage(url, c);
            }
        }
    }

    /**
     * 远程加载图片
     */
    private void loadImageFromCDN(final String path, final ImageLoadCallback callback) {
        // Reports success with whatever bitmap ResourceUtils hands back; the page must still be
        // reachable, since getH5Page().getApp() is called.
        ResourceUtils.loadImage(getH5Page().getApp(), path, new ResourceUtils.ImageCallback() {

            @Override
            public void onFinish(Bitmap bitmap) {
                ImageLoadResult result = new ImageLoadResult(path, bitmap);
                callback.onLoadComplete(true, result, path);
            }
        });
    }

    /**
     * 本地读取
     */
    private void loadTinyImage(String path, ImageLoadCallback callback) {
        // Synchronous lookup. A null bitmap is reported as a failure with a result whose bitmap is
        // null; a batch still collects it, and ImageLocalCache.put skips it.
        Bitmap bitmap = ResourceUtils.getInternalBitmap(getH5Page().getApp(), path);
        if (bitmap != null) {
            callback.onLoadComplete(true, new ImageLoadResult(path, bitmap), path);
        } else {
            callback.onLoadComplete(false, new ImageLoadResult(path, (Bitmap) null), path);
        }
    }

    /**
     * load ap resource
     * 
     * @param path path
     * @param callback callback
     */
    private void loadAPFile(final String path, final ImageLoadCallback callback) {
        // The apml path is converted to a local path before Phenix fetches it.
        String localId = LocalIdTool.get().decodeToPath(path);
        Phenix.instance().load(localId).succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // Only a final, non-intermediate image with a bitmap is reported; other events
                // produce no callback.
                if (event.getDrawable() != null && !event.isIntermediate()) {
                    Bitmap bitmap = event.getDrawable().getBitmap();
                    if (bitmap != null) {
                        ImageLoadResult result = new ImageLoadResult(path, bitmap);
                        callback.onLoadComplete(true, result, path);
                    }
                }
                return false;
            }
        }).fetch();
    }
}
