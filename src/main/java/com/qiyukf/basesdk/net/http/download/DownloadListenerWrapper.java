/*
 * Fans out one URL's download callbacks to every HttpDownloadInfo that the manager has registered
 * for that URL, delivering them on the shared UI handler. Each callback snapshots the manager's
 * list for the URL and then posts a runnable that notifies each listener whose info is not
 * canceled. If the manager has no list, nothing is posted. Progress posts are throttled per
 * wrapper, and on success the temp file is placed at every distinct save path before onOK is
 * posted, so listeners receive finished files.
 */
package com.qiyukf.basesdk.net.http.download;

import android.os.Handler;

import com.qiyukf.basesdk.log.NimLog;
import com.qiyukf.basesdk.net.http.util.AttachmentStore;
import com.qiyukf.basesdk.utils.Handlers;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class DownloadListenerWrapper implements DownloadListener {

    /**
     * Static so that every wrapper posts to the same handler, which keeps callbacks from different
     * downloads ordered on one thread.
     */
    private static final Handler handler; // 所有下载用一个全局UI线程

    private String url;

    /**
     * File the transfer writes into; saveFile copies or moves it to the real save paths.
     */
    private String tmpPath;

    /**
     * Milliseconds of the last posted progress update; starting at 0 lets the first update
     * through.
     */
    private long lastNotifyProgressTime = 0;

    static {
        ReportUtil.addClassCallTime(1006907437);
        ReportUtil.addClassCallTime(-1541977722);
        handler = Handlers.sharedUiHandler();
    }

    DownloadListenerWrapper(String url, String tmpPath) {
        this.url = url;
        this.tmpPath = tmpPath;
    }

    @Override
    public void onStart(String url) {
        onDownloadStart(url);
    }

    @Override
    public void onOK(String url) {
        onDownloadOK(url);
    }

    @Override
    public void onFail(String url, String errorInfo) {
        onDownloadFail(url, errorInfo);
    }

    @Override
    public void onFault(String url, Throwable e) {
        // The throwable's message may be null, and it is passed on to onFail unchanged.
        onDownloadFail(url, e.getMessage());
    }

    @Override
    public void onStatus(String url, long downloadedSize) {
        onDownloadProgress(url, downloadedSize);
    }

    @Override
    public void onGetContentLength(String url, long contentLength) {
        onDownloadGetLength(url, contentLength);
    }

    private void onDownloadStart(final String url) {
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

    private void onDownloadGetLength(final String url, final long length) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onGetLength(info, length);
                        }
                    }
                }
            });
        }
    }

    private void onDownloadProgress(final String url, final long progress) {
        // 注意避免频繁通知进度
        long now = System.currentTimeMillis();
        // Updates less than 200 ms after the last post are dropped, not queued; for example, posts
        // at 1000 ms and 1210 ms go out while one at 1150 ms is discarded.
        if (now - lastNotifyProgressTime < 200) {
            return;
        }
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            // The timestamp only advances when a post actually happens, so an update with no
            // registered infos does not use up the window.
            lastNotifyProgressTime = now;
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onProgress(info, progress);
                        }
                    }
                    // 更新下载进度
                    HttpDownloadState state = HttpDownloadManager.getInstance().getState(url);
                    // The shared state is updated on the UI thread after the listeners run, so it
                    // is updated in the same order as the progress callbacks.
                    if (state != null) {
                        state.updateProgress(progress);
                    }
                }
            });
        }
    }

    private void onDownloadOK(final String url) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            // save file
            saveFile(url, list);
            // saveFile runs synchronously on the calling thread before the post, so the files are
            // already in place when onOK reaches the listeners.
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

    private void onDownloadFail(final String url, final String errorInfo) {
        final List<HttpDownloadInfo> list = getDownloadInfoList(url);
        if (list != null) {
            runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    for (HttpDownloadInfo info : list) {
                        if (!info.canceled() && info.getListener() != null) {
                            info.getListener().onFail(info, errorInfo);
                        }
                    }
                }
            });
        }
    }

    private List<HttpDownloadInfo> getDownloadInfoList(String url) {
        List<HttpDownloadInfo> list = HttpDownloadManager.getInstance().getDownloadInfoList(url);
        // The copy fixes the set of infos that a posted runnable iterates, even if the manager's
        // list changes before the runnable runs.
        return list == null ? null : new ArrayList<>(list);
    }

    // 下载成功后把文件从temp文件夹转到指定下载目录，同时处理重复下载的情况
    private synchronized void saveFile(String url, List<HttpDownloadInfo> downloadInfoList) {
        // 将list的savePath分组
        Set<String> set = new HashSet<>();
        // Several infos can share a save path; the set ensures each path is written once. For
        // example, paths A, A and B yield {A, B}.
        for (int i = 0; i < downloadInfoList.size(); i++) {
            set.add(downloadInfoList.get(i).getSavePath());
        }
        int count = 0;
        // 遍历所有的保存路径，最后一次进行move，其它copy
        for (String savePath : set) {
            count++;
            // The temp file has to survive until every copy is done, so only the final path
            // receives a move. HashSet order is unspecified, so which path gets the move is
            // arbitrary.
            if (count == set.size()) {
                AttachmentStore.move(tmpPath, savePath);
            } else {
                AttachmentStore.copy(tmpPath, savePath);
            }
        }
    }

    private void runOnUIThread(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    // A throwable from a listener is logged here instead of reaching the handler's
                    // looper, and the remaining infos in that loop are skipped.
                    NimLog.i("RES", "download listener exception: " + e.getMessage());
                }
            }
        });
    }
}
