package com.taobao.taopai.business.music.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.tracking.DownloadTracker;
import com.taobao.taopai.tracking.impl.DownloadTrackerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files of one kind (templates, music, ...) into the app's cache, one folder per kind,
 * and reports start, progress, success and failure to a FetchListener on the main thread. Each
 * download is also reported through a DownloadTracker to the session's mission, if a session is set.
 */
public class FileFetcher {

    /** Result of one fetch: the url asked for and the downloaded file (null on failure). */
    public static class FetchEvent {
        public final String url;
        public final File file;
        public final String message;

        public FetchEvent(String url, File file, String message) {
            this.url = url;
            this.file = file;
            this.message = message;
        }
    }

    public interface FetchListener {
        void onDownloadStart();

        void onFetchProgress(int length);

        void onFetchSuccess(FetchEvent e);

        void onFetchFailure(FetchEvent e);
    }

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static FileFetcher sTemplateInstance;

    private final File directory;
    private final String fetchType;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SessionClient sessionClient;

    public FileFetcher(Context context, String fetchType) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        this.directory = new File(cache, "fetch_" + fetchType);
        this.fetchType = fetchType;
    }

    /** The fetcher of record templates. */
    public static synchronized FileFetcher getTemplateInstace(Context context) {
        if (sTemplateInstance == null) {
            sTemplateInstance = new FileFetcher(context.getApplicationContext(), "template");
        }
        return sTemplateInstance;
    }

    public String getFetchType() {
        return fetchType;
    }

    public SessionClient getSessionClient() {
        return sessionClient;
    }

    public void setSessionClient(SessionClient sessionClient) {
        this.sessionClient = sessionClient;
    }

    /**
     * Downloads url into this fetcher's folder, the file named after the url's hash plus suffix.
     * With useCache a file downloaded before is handed back without downloading it again. extras
     * goes to the download tracker (a DownloadTrackerImpl.GetTidListener adds its tid to the report).
     */
    public void fetchFileByUrl(final String url, final FetchListener listener, final boolean useCache,
                               final String suffix, final Object extras) {
        final File target = new File(directory, Integer.toHexString(String.valueOf(url).hashCode()) + (suffix == null ? "" : suffix));
        final DownloadTracker tracker = new DownloadTrackerImpl(this, extras);
        if (useCache && target.isFile() && target.length() > 0) {
            mainHandler.post(() -> listener.onFetchSuccess(new FetchEvent(url, target, null)));
            return;
        }
        mainHandler.post(listener::onDownloadStart);
        tracker.onStart();
        EXECUTOR.execute(() -> {
            try {
                download(url, target, listener);
                tracker.onSuccess();
                mainHandler.post(() -> listener.onFetchSuccess(new FetchEvent(url, target, null)));
            } catch (IOException | RuntimeException e) {
                target.delete();
                tracker.onFailure(e.getMessage());
                mainHandler.post(() -> listener.onFetchFailure(new FetchEvent(url, null, e.getMessage())));
            }
        });
    }

    private void download(String url, File target, final FetchListener listener) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File part = new File(target.getPath() + ".part");
            int total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    total += n;
                    final int length = total;
                    mainHandler.post(() -> listener.onFetchProgress(length));
                }
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot write " + target);
            }
        } finally {
            connection.disconnect();
        }
    }
}
