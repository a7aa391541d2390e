/*
 * Keeps a size-bounded cache per usage, keyed by ARResourceDescribe and weighted by bytes on disk.
 * get on a missing key calls create, which returns in-place assets, reuses a file already on disk,
 * copies assets, or blocks in downloadSync until ARResourceDownloader signals. Eviction deletes
 * the evicted entry's files in entryRemoved. Each holder class builds its cache on first use and
 * runs scanFile to load files left on disk. getInstance maps TEST to its holder and every other
 * usage to the INIT holder.
 */
package com.taobao.cameralink.resource.v2;

import android.content.Context;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.utils.FileUtils;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.api.EnvironmentProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARResourceLruCache extends LruCache<ARResourceDescribe, ARResourceEntry> {
    private static final String TAG;
    /**
     * Set by init to <cacheDir>/camera_link_manager_v2/<usage name>. Describes and downloaders
     * build their paths from it.
     */
    public File mParentDir;
    private final ARResourceUsage mARResourceUsage;

    static {
        ReportUtil.addClassCallTime(445616993);
        TAG = ARResourceLruCache.class.getSimpleName();
    }

    /**
     * maxSize is in bytes, since sizeOf returns file sizes.
     */
    public ARResourceLruCache(int maxSize, ARResourceUsage arResourceUsage) {
        super(maxSize);
        mARResourceUsage = arResourceUsage;
        init(EnvironmentProxy.getEnvironmentHelper().getApplicationContext(), arResourceUsage);
        mCurrentDownloadTask = new HashMap<>();
    }

    private ARResourceLruCache(ARResourceUsage arResourceUsage) {
        // Default limit of 400 MiB.
        this(419430400, arResourceUsage);
    }

    /**
     * Downloaders in flight by key, guarded by the map's own monitor. Concurrent creates for equal
     * keys share one downloader, and cancelGenerateARResourceEntryTask can reach it.
     */
    private final Map<ARResourceDescribe, ARResourceDownloader> mCurrentDownloadTask;

    @Override
    public ARResourceEntry create(ARResourceDescribe key) {
        if (key == null || !key.isValid()) {
            return null;
        }
        // In-place assets: the path is the assets url and the size stays 0.
        if (key.isAssets() && !key.isNeedCopyAssetsToFolder()) {
            ARResourceEntry result = new ARResourceEntry();
            result.mLocalPath = key.mAssetsPath;
            return result;
        }

        String localPath = key.generateLocalFilePath();
        File dir = new File(localPath);
        File result = null;
        // check exist of cache file
        if (dir.exists()) {
            // valid the cache file is the same type with the key
            if (key.mIsZipFile && dir.isFile()) {
                dir.delete();
            } else {
                result = dir;
            }
            if (result != null) {
                ARResourceEntry arResourceEntry = new ARResourceEntry();
                arResourceEntry.mFileSize = fetchFileLength(result);
                arResourceEntry.mLocalPath = localPath;
                // hit the cache file
                return arResourceEntry;
            }
        }

        if (key.isNeedCopyAssetsToFolder()) {
            try {
                FileUtils.copyAssetFolderTo(EnvironmentProxy.getEnvironmentHelper().getApplicationContext().getAssets(), key.mAssetsPath.substring("assets://".length()), localPath);
                ARResourceEntry arResourceEntry = new ARResourceEntry();
                arResourceEntry.mFileSize = fetchFileLength(dir);
                arResourceEntry.mLocalPath = localPath;
                return arResourceEntry;
            } catch (IOException e) {
                e.printStackTrace();
                deleteFile(dir);
                return null;
            }
        }

        // fetchResource sets this, so it only finds files on disk or assets.
        if (key.mForbidDownload) {
            return null;
        }
        return downloadSync(key);
    }

    @Override
    public void entryRemoved(boolean evicted, ARResourceDescribe key, ARResourceEntry oldValue, ARResourceEntry newValue) {
        // failed downloads are cached with no local path
        if (!snapshot().containsKey(key) && oldValue != null && oldValue.mLocalPath != null) {
            deleteFile(new File(oldValue.mLocalPath));
        }
    }

    @Override
    public int sizeOf(ARResourceDescribe key, ARResourceEntry value) {
        // Bytes as int. Entries without a path weigh 0.
        return value == null ? 0 : (int) (value.mFileSize);
    }

    private ARResourceEntry downloadSync(ARResourceDescribe arResourceDescribe) {
        // prepare the downloader for the key
        ARResourceDownloader arResourceDownloader;
        synchronized (mCurrentDownloadTask) {
            arResourceDownloader = mCurrentDownloadTask.get(arResourceDescribe);
            if (arResourceDownloader == null) {
                arResourceDownloader = new ARResourceDownloader(arResourceDescribe);
                mCurrentDownloadTask.put(arResourceDescribe, arResourceDownloader);
            }
        }

        ARResourceEntry result = null;
        // download starts while this thread holds the downloader's monitor. notifyResult needs
        // that monitor, so it cannot signal before wait releases it.
        synchronized (arResourceDownloader) {
            // begin to download
            arResourceDownloader.download();
            // wait for result
            if (arResourceDownloader.mIsDownloading) {
                try {
                    // Waits at most 30 s. After a timeout, mARResourceEntry is normally still null
                    // while the download keeps running.
                    arResourceDownloader.wait(30000);
                    result = arResourceDownloader.mARResourceEntry;
                } catch (InterruptedException e) {
                    Log.e(TAG, "the time out for downloading...", e);
                    arResourceDownloader.mIsDownloading = false;
                    result = null;
                }
            }
        }

        synchronized (mCurrentDownloadTask) {
            // Removing the key lets the next create start a fresh downloader.
            if (mCurrentDownloadTask.containsKey(arResourceDescribe)) {
                mCurrentDownloadTask.remove(arResourceDescribe);
            }
        }
        return result;
    }

    /**
     * Downloaders are collected under the map lock and cancelled outside it. Describes sharing one
     * downloader cancel it once.
     */
    public void cancelGenerateARResourceEntryTask(ARResourceDescribe[] ds) {
        if (ds == null || ds.length <= 0) {
            return;
        }
        List<ARResourceDownloader> removes = null;
        synchronized (mCurrentDownloadTask) {
            for (ARResourceDescribe d : ds) {
                ARResourceDownloader arResourceDownloader = mCurrentDownloadTask.get(d);
                if (arResourceDownloader != null) {
                    if (removes == null) {
                        removes = new ArrayList<>();
                    }
                    if (!removes.contains(arResourceDownloader)) {
                        removes.add(arResourceDownloader);
                    }
                }
            }
        }

        if (removes != null && removes.size() > 0) {
            for (ARResourceDownloader a : removes) {
                a.cancel();
            }
        }
    }

    /**
     * isNewFile is true when the key was already cached before this call. Such hits drop the
     * recorder, so only a fresh download reports its recorder.
     */
    private ARResourceEntry getValue(ARResourceDescribe key) {
        boolean isNewFile = snapshot().containsKey(key);

        ARResourceEntry arResourceEntry = super.get(key);
        if (isNewFile && arResourceEntry != null && arResourceEntry.mDownloadTaskRecorder != null) {
            arResourceEntry = new ARResourceEntry(arResourceEntry.mLocalPath, arResourceEntry.mFileSize, null);
        }

        // The callback is cleared so this describe stops holding the caller's listener once the
        // lookup returns.
        key.mProgressCallback = null;

        return arResourceEntry;
    }

    public ARResourceEntry[] getResourceUrls(ARResourceDescribe[] keys) {
        if (keys == null || keys.length <= 0) {
            return null;
        }
        ARResourceEntry[] result = new ARResourceEntry[keys.length];
        for (int i = 0; i < keys.length; i++) {
            result[i] = getValue(keys[i]);
        }
        return result;
    }

    /**
     * Never downloads. Urls that are neither http nor assets give null instead of an exception.
     */
    public ARResourceEntry fetchResource(String url) {
        if (!Utils.isHttpUrl(url) && !Utils.isAssetsUrl(url)) {
            return null;
        }
        ARResourceDescribe arResourceDescribe = new ARResourceDescribe(url, true, mARResourceUsage);
        return get(arResourceDescribe);
    }

    public ARResourceEntry getResourceUrl(String url) {
        return getResourceUrl(url, null, false);
    }

    public ARResourceEntry getResourceUrl(String url, ProgressCallback progressCallback, boolean needCopyAssetsToFolder) {
        if (!Utils.isHttpUrl(url) && !Utils.isAssetsUrl(url)) {
            return null;
        }
        ARResourceDescribe arResourceDescribe = new ARResourceDescribe(url, mARResourceUsage, needCopyAssetsToFolder);
        arResourceDescribe.mProgressCallback = progressCallback;
        return getValue(arResourceDescribe);
    }

    public static ARResourceLruCache getInstance(ARResourceUsage arResourceUsage) {
        switch (arResourceUsage) {
            case TEST:
                return TestInstance.arResourceLruCache;
            default:
                return InitInstance.arResourceLruCache;
        }
    }

    public void init(Context context, ARResourceUsage arResourceUsage) {
        // From the constructor mParentDir is still null, so the folder is always built and created
        // there.
        if (mParentDir == null || mParentDir.exists() || !mParentDir.isDirectory()) {
            mParentDir = new File(context.getCacheDir().getAbsolutePath(), "camera_link_manager_v2");
            mParentDir = new File(mParentDir, arResourceUsage.name());
            if (mParentDir.isFile()) {
                mParentDir.delete();
            }
            if (!mParentDir.exists()) {
                mParentDir.mkdirs();
            }
        }
    }

    /**
     * Blocks on disk I/O, so it is refused on the main thread. Each top-level item is parsed back
     * into a describe and put with its on-disk size. Puts over the limit evict and delete older
     * items.
     */
    public void scanFile() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("could not scan file in the main thread...");
        }
        File[] files = mParentDir.listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            // files that don't form a valid describe are deleted
            try {
                ARResourceDescribe arResourceDescribe = new ARResourceDescribe(file.getAbsolutePath(), mARResourceUsage);
                ARResourceEntry arResourceEntry = new ARResourceEntry();
                arResourceEntry.mLocalPath = file.getAbsolutePath();
                arResourceEntry.mFileSize = fetchFileLength(file);
                put(arResourceDescribe, arResourceEntry);
            } catch (Throwable throwable) {
                deleteFile(file);
            }
        }
    }

    /**
     * Sums file lengths recursively, adding each directory's own length. Missing or null files
     * count 0.
     */
    public static long fetchFileLength(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                return file.length();
            } else if (file.isDirectory()) {
                long total = file.length();
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        total += fetchFileLength(f);
                    }
                }
                return total;
            }
        }
        return 0;
    }

    /**
     * Wipes the TEST folder, builds a new cache that recreates it empty, and swaps it into the
     * holder.
     */
    public static void resetTestCacheFile() {
        deleteFile(getInstance(ARResourceUsage.TEST).mParentDir);
        ARResourceLruCache testCache = new ARResourceLruCache(ARResourceUsage.TEST);
        testCache.scanFile();
        TestInstance.arResourceLruCache = testCache;
    }

    /**
     * Deletes children depth-first before the directory, since a non-empty directory cannot be
     * deleted.
     */
    private static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length <= 0) {
                file.delete();
            } else {
                for (File f : files) {
                    deleteFile(f);
                }
                file.delete();
            }
        }
    }


    /**
     * Holder idiom: the cache and its scanFile run on the first use of this class.
     */
    public static class WatchModelInstance {
        private static ARResourceLruCache arResourceLruCache;

        static {
            ReportUtil.addClassCallTime(1761472658);
            arResourceLruCache = new ARResourceLruCache(ARResourceUsage.WATCH_MODEL);
            arResourceLruCache.scanFile();
        }

        private WatchModelInstance() {
        }
    }

    public static class ShoeModelInstance {
        private static ARResourceLruCache arResourceLruCache;

        static {
            ReportUtil.addClassCallTime(-913617136);
            arResourceLruCache = new ARResourceLruCache(ARResourceUsage.SHOE_MODEL);
            arResourceLruCache.scanFile();
        }

        private ShoeModelInstance() {
        }
    }

    public static class GlassModelInstance {
        private static ARResourceLruCache arResourceLruCache;

        static {
            ReportUtil.addClassCallTime(731328261);
            arResourceLruCache = new ARResourceLruCache(ARResourceUsage.GLASS_MODEL);
            arResourceLruCache.scanFile();
        }

        private GlassModelInstance() {
        }
    }

    public static class OtherInstance {
        private static ARResourceLruCache arResourceLruCache;

        static {
            ReportUtil.addClassCallTime(-505378910);
            arResourceLruCache = new ARResourceLruCache(ARResourceUsage.OTHER);
            arResourceLruCache.scanFile();
        }

        private OtherInstance() {
        }
    }

    public static class TestInstance {
        public static ARResourceLruCache arResourceLruCache;

        static {
            ReportUtil.addClassCallTime(-1786545206);
            arResourceLruCache = new ARResourceLruCache(ARResourceUsage.TEST);
            arResourceLruCache.scanFile();
        }

        private TestInstance() {
        }
    }

    public static class InitInstance {
        public static ARResourceLruCache arResourceLruCache;

        static {
            ReportUtil.addClassCallTime(-234013112);
            // INIT has an 800 MiB limit instead of the 400 MiB default.
            arResourceLruCache = new ARResourceLruCache(838860800, ARResourceUsage.INIT);
            arResourceLruCache.scanFile();
        }

        private InitInstance() {
        }
    }
}
