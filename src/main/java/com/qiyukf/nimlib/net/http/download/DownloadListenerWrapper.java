/*
 * Fans one download's per-URL events out to every HttpDownloadInfo that HttpDownloadManager holds
 * for that URL. Each event copies that list, then posts a runnable to the shared UI handler. The
 * runnable calls the listener of each request that is not canceled. Progress is throttled to one
 * dispatch per 200 ms per wrapper. On success, the temp file is placed at each distinct save path
 * before onOK is posted.
 */
package com.qiyukf.nimlib.net.http.download;

import android.os.Handler;

import com.qiyukf.nimlib.common.infra.Handlers;
import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.nimlib.net.http.util.AttachmentStore;
import com.qiyukf.nimlib.util.system.TimeUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DownloadListenerWrapper implements DownloadListener {
    private static final long TIME_DISPATCH_PROGRESS = 200L;
    private static final Handler handler = Handlers.sharedUiHandler();
    /**
     * Time of the last dispatched progress event; it starts at zero so the first progress event
     * passes the throttle.
     */
    private long lastNotifyProgressTime = 0;
    private String url;
    /**
     * Temporary file that saveFile copies or moves to the save paths on success.
     */
    private String tmpPath;

    DownloadListenerWrapper(String url, String tmpPath) {
        this.url = url;
        this.tmpPath = tmpPath;
    }

    /**
     * Copies the manager's list so the UI-thread runnables iterate a snapshot that later changes
     * to the manager's list do not affect.
     */
    private List<HttpDownloadInfo> getDownloadInfoList(String url) {
        List<HttpDownloadInfo> list = HttpDownloadManager.getInstance().getDownloadInfoList(url);
        return new ArrayList<>(list);
    }

    private void onDownloadFail(String url, final String reason) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        // Canceled requests and those without a listener are skipped; the same
                        // check guards each dispatch below.
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onFail(info, reason);
                        }
                    }
                }
            });
        }

    }

    private void onDownloadGetLength(String url, final long contentLength) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onGetLength(info, contentLength);
                        }
                    }
                }
            });
        }
    }

    private void onDownloadOK(String url) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            // The file is placed before posting, on the calling thread, so listeners that receive
            // onOK can already find it at their save path.
            saveFile(url, list);
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onOK(info);
                        }
                    }
                }
            });
        }
    }

    private void onDownloadProgress(final String url, final long contentLoaded) {
        long curTime = TimeUtil.currentTimeMillis();
        // Drops the event if fewer than 200 ms have passed since the last dispatch; with the last
        // dispatch at 1000, events at 1150 and 1199 are dropped and 1200 is sent.
        if (curTime - lastNotifyProgressTime < TIME_DISPATCH_PROGRESS) {
            return;
        }
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            lastNotifyProgressTime = curTime;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onProgress(info, contentLoaded);
                        }
                    }

                    // The URL's shared progress state is updated on the UI thread after the
                    // listeners run, when the manager has one.
                    HttpDownloadState state = HttpDownloadManager.getInstance().getState(url);
                    if (state != null) {
                        state.updateProgress(contentLoaded);
                    }
                }
            });
        }
    }

    private void onDownloadStart(String url) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onStart(info);
                        }
                    }
                }
            });
        }
    }


    /**
     * Catches any Throwable so a failing listener cannot crash the UI thread, though the rest of
     * that runnable's loop is then skipped.
     */
    private void runOnUIThread(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    NimLog.i("RES", "download listener exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Synchronized on this wrapper; duplicate save paths collapse into one set entry, so each
     * distinct path is written once.
     */
    private synchronized void saveFile(String url, List<HttpDownloadInfo> list) {
        Set<String> saveSet = new HashSet<String>();
        for (int i = 0; i < list.size(); ++i) {
            saveSet.add(list.get(i).getSavePath());
        }
        int index = 0;
        // copy the temp file to every save path but the last, which gets it moved
        for (String savePath : saveSet) {
            ++index;
            // HashSet iteration order decides which path is last; with a single distinct path the
            // temp file is simply moved.
            if (index == saveSet.size()) {
                AttachmentStore.move(tmpPath, savePath);
            } else {
                AttachmentStore.copy(tmpPath, savePath);
            }
        }
    }

    @Override
    public void onFail(String url, String reason) {
        onDownloadFail(url, reason);
    }

    @Override
    public void onFault(String url, Throwable e) {
        // A thrown error reaches request listeners as an ordinary failure carrying the exception's
        // message, which may be null.
        onDownloadFail(url, e.getMessage());
    }

    @Override
    public void onGetContentLength(String url, long length) {
        onDownloadGetLength(url, length);
    }

    @Override
    public void onOK(String url) {
        onDownloadOK(url);
    }

    @Override
    public void onStart(String url) {
        onDownloadStart(url);
    }

    @Override
    public void onStatus(String url, long status) {
        onDownloadProgress(url, status);
    }

}
