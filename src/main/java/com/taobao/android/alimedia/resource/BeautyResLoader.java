/*
 * Loads one texture bitmap for the beauty effect, from a cache directory when the file is there
 * and otherwise after downloading it into that directory. Decoding runs on the AsyncTask thread
 * pool. Success and failure are posted through a main-looper Handler to the callback that load
 * stored. Download events reach this class as the downloader's listener and lead into the same
 * decode path.
 */
package com.taobao.android.alimedia.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.android.alimedia.util.DirectorySupport;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DefaultDownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;

public class BeautyResLoader extends DefaultDownloadListener {

    /**
     * Built on the main looper, so every callback method runs on the main thread.
     */
    private Handler mUIHandler;
    /**
     * Set by each load call; a later load replaces it, so results from an earlier load go to the
     * newer callback.
     */
    private ILoadCallback mCallback;

    public BeautyResLoader() {
        mUIHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Sends a single-item request that stores the file in destFileDir, with this object as the
     * listener for finish and error.
     */
    private void download(String destFileDir) {
        DownloadRequest request = new DownloadRequest();
        request.downloadParam.bizId = "drabelor";
        Item item = new Item();
        item.url = "https://media.example/material/onion/ali_white.png";
        request.downloadParam.fileStorePath = destFileDir;
        request.downloadList.add(item);
        Downloader.getInstance().download(request, this);
    }


    private void loadResFile(String filePath) {
        // A null or empty path returns without posting, so the callback is never called.
        if (!TextUtils.isEmpty(filePath)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Decoding runs on the AsyncTask thread pool. A null bitmap or an error
                        // reports failure.
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        if (bitmap != null) {
                            mUIHandler.post(() -> {
                                mCallback.onLoadSuccess(bitmap);
                            });
                        } else {
                            mUIHandler.post(() -> {
                                mCallback.onLoadFail("decode failed");
                            });
                        }
                    } catch (Exception e) {
                        mUIHandler.post(() -> {
                            // String.valueOf turns a null message into the text "null".
                            mCallback.onLoadFail(String.valueOf(e.getMessage()));
                        });
                    }
                }
            });
        }
    }

    /**
     * Picks the cache directory through DirectorySupport; an existing file there is decoded
     * directly, and otherwise it is downloaded into that directory.
     */
    public void load(Context context, ILoadCallback callback) {
        this.mCallback = callback;
        File cacheFileDir = DirectorySupport.findCachePath(context, "drabelor/texture");
        File cacheFile = new File(cacheFileDir, "ali_white.png");
        if (cacheFile.exists()) {
            loadResFile(cacheFile.getAbsolutePath());
        } else {
            download(cacheFileDir.getAbsolutePath());
        }
    }

    @Override
    public void onDownloadError(String url, int errorCode, String errorMsg) {
        mUIHandler.post(() -> {
            // The code and message are joined with "|", so code 404 with message "not found" gives
            // "404|not found".
            mCallback.onLoadFail(errorCode + "|" + errorMsg);
        });
    }

    @Override
    public void onDownloadFinish(final String url, final String filePath) {
        // Decodes from the path the downloader reports, through the same path as a cached file.
        loadResFile(filePath);
    }

    public interface ILoadCallback {
        void onLoadSuccess(Bitmap bitmap);
        void onLoadFail(String errorMsg);
    }
}
