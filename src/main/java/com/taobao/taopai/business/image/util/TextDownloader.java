/*
 * Fetches a URL's content as text through the Downloader returned by Pissarro.getDownloader() and
 * delivers it to a listener on the main thread. If the downloader already has a cache file for the
 * URL, that file is read on AsyncTask's serial executor; otherwise the URL is downloaded first and
 * the resulting file is read in the download callback. Either way the text or the error message is
 * posted through mHandler to the main looper.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;

import java.io.File;
import java.nio.charset.Charset;

public class TextDownloader {
    public Context mContext;
    private Downloader mDownloader;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public TextDownloader(Context context) {
        mContext = context;
        mDownloader = Pissarro.getDownloader();
    }

    public void download(String url, TextDownloadListener downloadListener) {
        // Uses the platform default charset; PasterGroupLoader instead passes GBK explicitly.
        download(url, Charset.defaultCharset(), downloadListener);
    }

    public void download(final String url, final Charset charset, final TextDownloadListener downloadListener) {
        final Options options = new Options(url, mContext);
        final File cacheFile = mDownloader.getCacheFile(options);
        // A cache hit skips the network, and this method applies no age check to the cached file.
        if (cacheFile.exists()) {
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // FileUtils.readFile returns null on a read error, and that null is still
                    // delivered through onFinish.
                    String fileText = FileUtils.readFile(cacheFile, charset);
                    successRunOnMain(url, fileText, downloadListener);
                }
            });

        } else {
            mDownloader.download(options, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String filePath) {
                    // The file is read on the downloader's callback thread; only the delivery
                    // moves to the main thread.
                    String fileText = FileUtils.readFile(new File(filePath), charset);
                    successRunOnMain(url, fileText, downloadListener);
                }

                @Override
                public void onDownloadError(String url, String errMsg) {
                    failRunOnMain(errMsg, downloadListener);
                }
            });
        }
    }

    private void failRunOnMain(final String errMsg, final TextDownloader.TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(errMsg);
            }
        });
    }

    /**
     * The filePath parameter carries the text read from the file, so onFinish receives content,
     * not a path.
     */
    private void successRunOnMain(final String url, final String filePath, final TextDownloader.TextDownloadListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(url, filePath);
            }
        });
    }

    public interface TextDownloadListener {
        void onFinish(String url, String filePath);
        void onFail(String errMsg);
    }
}
