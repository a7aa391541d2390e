package com.quanoto.modules.net;

/**
 * A {@link DownloadTask} for one file (an upgrade apk, a sticker package ...) that reports to a
 * {@link DownloadListener2}: progress as (current, total) bytes, then success with the saved
 * file's path or failure with DownloadTask's code. Listener calls come on the main thread.
 */
public class ApkDownloader extends DownloadTask {

    public interface DownloadListener2 {

        void onProgress(long current, long total);

        void onDownloadSuccess(String url, String path);

        void onDownloadFailed(String url, int errorCode, String errorMsg);
    }

    private DownloadListener2 mDownloadListener;

    /**
     * @param dir      sub-directory of the app's storage the file goes to
     * @param fileName the saved file's name
     * @param size     expected size in bytes, 0 when unknown (progress is then not reported)
     */
    public ApkDownloader(String url, String dir, String fileName, long size) {
        super(url, dir, fileName, size);
        reportProgress = true;
        listener = new DownloadListener3() {
            @Override
            public void onSuccess(String url, String fileName) {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadSuccess(url, fileName);
                }
            }

            @Override
            public void onProgress(String url, long totalLength, long completedLength) {
                if (mDownloadListener != null) {
                    mDownloadListener.onProgress(completedLength, totalLength);
                }
            }

            @Override
            public void onFail(String url, int code, String msg) {
                if (mDownloadListener != null) {
                    mDownloadListener.onDownloadFailed(url, code, msg);
                }
            }
        };
    }

    /** Resets the progress state, so a reused downloader reports again from 0%. */
    public void prepare() {
        lastPercent = 0;
        reportProgress = true;
    }

    public void setListener(DownloadListener2 listener) {
        mDownloadListener = listener;
    }

    public void setDownloadListener(DownloadListener2 listener) {
        setListener(listener);
    }

    /** Starts the download; it runs in the background and ends in one listener call. */
    public void start() {
        execute();
    }
}
