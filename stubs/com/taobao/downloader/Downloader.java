// Stand-in for the file downloader SDK of Taobao (com.taobao.downloader). Nothing is downloaded
// in this build: every item ends with an error and the request with onFinish(false).
package com.taobao.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {

    public static final int ERROR_NOT_AVAILABLE = -1;

    private static final Downloader INSTANCE = new Downloader();
    private static volatile Context sContext;

    private final AtomicInteger nextTaskId = new AtomicInteger(1);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
        Configuration.sContext = sContext;
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /** Returns the task id; the listener hears an error for each item, then onFinish(false). */
    public int download(final DownloadRequest request, final DownloadListener listener) {
        final int taskId = nextTaskId.getAndIncrement();
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (request != null && request.downloadList != null) {
                        for (Item item : request.downloadList) {
                            listener.onDownloadError(item == null ? null : item.url, ERROR_NOT_AVAILABLE,
                                    "download is not available in this build");
                        }
                    }
                    listener.onFinish(false);
                }
            });
        }
        return taskId;
    }

    public void cancel(int taskId) {
    }
}
