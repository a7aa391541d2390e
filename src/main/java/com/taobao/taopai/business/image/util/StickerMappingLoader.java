/*
 * Fetches the sticker mapping JSON from the URL given by remote config and hands the parsed
 * Mapping to a callback on the main thread. A cached copy is reused while it exists and the time
 * of the last download, kept in default shared preferences, is within six hours; otherwise the
 * file is deleted and downloaded again. Cache reads run on AsyncTask's serial executor, and both
 * branches end in runOnMainThread, which parses the text and clears the stored time when parsing
 * fails.
 */
package com.taobao.taopai.business.image.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.adaptive.download.DownloadListener;
import com.taobao.taopai.business.image.adaptive.download.Downloader;
import com.taobao.taopai.business.image.adaptive.download.Options;
import com.taobao.taopai.business.util.OrangeUtil;

import java.io.File;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class StickerMappingLoader {

    private Context mContext;
    private Downloader mDownloader;

    private Mapping mMapping;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences mSharedPreferences;

    /**
     * 1000 ms × 60 × 60 × 6 = 21,600,000 ms.
     */
    private static final long SIX_HOURS = 1000 * 60 * 60 * 6;

    public StickerMappingLoader(Context context) {
        mContext = context;
        mDownloader = Pissarro.getDownloader();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public interface OnMappingCallback {
        void onMappingSuccess(Mapping mapping);
        void onMappingFailed(String errMsg);
    }

    public void start(OnMappingCallback onMappingCallback) {
        final Options options = new Options();
        options.setUrl(OrangeUtil.getImageStickerUrl());
        options.setContext(mContext);
        // A missing key yields 0, so the first run always counts as stale; a download stored at
        // time T is reused until the current time passes T + 21,600,000.
        Long timestamp = mSharedPreferences.getLong("timestamp", 0);
        boolean invalidCache = System.currentTimeMillis() - timestamp > SIX_HOURS;
        final File mappingFile = mDownloader.getCacheFile(options);
        if (!mappingFile.exists() || invalidCache) {
            FileUtils.deleteFile(mappingFile);
            mDownloader.download(options, new DownloadListener() {
                @Override
                public void onDownloadFinish(String url, String filePath) {
                    // The time is stored as soon as the download finishes, before the text is read
                    // or parsed; a later parse failure removes it again in runOnMainThread, and
                    // commit writes it synchronously on this callback's thread.
                    mSharedPreferences.edit().putLong("timestamp", System.currentTimeMillis()).commit();

                    String mapping = FileUtils.readFile(new File(filePath), StandardCharsets.UTF_8);

                    runOnMainThread(mapping, onMappingCallback);
                }

                @Override
                public void onDownloadError(String url, final String errMsg) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onMappingCallback.onMappingFailed(errMsg);
                        }
                    });
                }
            });
        } else {
            // Only exceptions thrown while reading or posting are caught; then the cached file is
            // deleted and the callback gets neither success nor failure.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String mapping = FileUtils.readFile(mappingFile, StandardCharsets.UTF_8);

                        runOnMainThread(mapping, onMappingCallback);
                    } catch (Exception e) {
                        FileUtils.deleteFile(mappingFile);
                    }
                }
            });
        }
    }

    /**
     * Both parsing and the callback run on the main looper through mHandler, matching the error
     * branch of start, which also posts there.
     */
    private void runOnMainThread(final String mappingStr, final OnMappingCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Mapping parsed;
                try {
                    parsed = JSON.parseObject(mappingStr, Mapping.class);
                } catch (Exception e) {
                    // Clearing the timestamp makes the next start() delete the cached file and download again.
                    mSharedPreferences.edit().remove("timestamp").apply();
                    callback.onMappingFailed(e.getMessage());
                    return;
                }
                // mMapping is assigned only on success, so a failed parse leaves the previously
                // parsed mapping in place.
                mMapping = parsed;
                callback.onMappingSuccess(mMapping);
            }
        });
    }


    /**
     * Target of the JSON parse: a list under the key mapping, whose items PasterGroupLoader
     * matches by id and then downloads by url.
     */
    public static class Mapping implements Serializable {
        public List<MappingItem> mapping;

        @Override
        public String toString() {
            return "Mapping{" +
                    "mapping=" + mapping +
                    '}';
        }
    }

    public static class MappingItem implements Serializable {
        public String id;
        public String desc;
        public String url;

        @Override
        public String toString() {
            return "MappingItem{" +
                    "id='" + id + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
