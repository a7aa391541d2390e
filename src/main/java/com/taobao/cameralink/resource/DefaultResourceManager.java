/*
 * Downloads remote resources into a cache folder under the app's cache directory, records where
 * each source URI lives locally, and answers later lookups from that record or from the disk. The
 * process-wide singleton must run init off the main thread before downloadResource is called.
 * downloadResource skips files already cached and queues the rest into a DownloadTask. Once a
 * batch finishes it unzips each archive into a sibling "dir" folder, then rebuilds an LRU index
 * whose removals delete files. The srcpath2localpath map is shared by download callbacks and
 * fetchResource, and each access locks the map itself.
 */
package com.taobao.cameralink.resource;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.Keep;

import com.alibaba.analytics.utils.StringUtils;
import com.taobao.android.artry.log.ALog;
import com.taobao.cameralink.manager.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;

import g.w.a.b;
import g.w.a.g_2;
import g.w.a.i_2;
import g.w.a.k_2;
import g.w.c.a_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@Keep
public class DefaultResourceManager implements IResourceManager {

    static {
        ReportUtil.addClassCallTime(-1259084926);
        ReportUtil.addClassCallTime(-859920550);
    }

    /**
     * Root cache directory, assigned by prepareParentDir during init and null until then.
     */
    private File parentDir;
    /**
     * Index of the top-level items in parentDir, keyed by absolute path and weighted in bytes. It
     * is replaced after each completed batch and is null before the first one.
     */
    private LruCache<String, LruFileCacheEntry> fileLruCache;
    /**
     * Maps each requested URI to its expected local path. Non-http URIs map to themselves, plain
     * files map to their hashed cache file, and zip archives map to their extraction folder.
     */
    public final HashMap<String,String> srcpath2localpath=new HashMap<>();
    private  g_2 mUploaderManager; // 资源上传


    /**
     * Builds the name from the MD5 text of the URL, for example "cameraLink_" followed by the
     * hash; if hashing gives an empty string, the raw URL is used after the prefix.
     */
    private String fileName(String url) {
        String encryptFileName = Md5Util.getTextMd5(url);


        if (TextUtils.isEmpty(encryptFileName)) {
            return "cameraLink_" + url;
        } else {
            return "cameraLink_" + encryptFileName;
        }
    }

    public static DefaultResourceManager getInstance() {
        return Instance.manager;
    }

    private DefaultResourceManager() {
    }

    /**
     * Tries four sources in turn to find a local file: the recorded mapping, then the hashed cache
     * path (with "dir" appended for zip URLs), then the LRU index, then a disk existence check.
     * Returns null when none of them yields a file.
     */
    @Override
    public File fetchResource(String url) throws Throwable {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String srcpath;
        synchronized (srcpath2localpath) {
            srcpath=srcpath2localpath.get(url);
        }
        // With nothing recorded for the URI, it falls back to the deterministic hashed path. Any
        // failure here, including a null parentDir, is swallowed and leaves srcpath empty.
        if(StringUtils.isEmpty(srcpath)){
            try {
                String filePath = parentDir.getAbsolutePath() + "/" + fileName(url);
                if (url.endsWith(".zip")) {
                    filePath = getZipDir(filePath);
                }
                File cacheFile=new File(filePath);
                if(cacheFile.exists()){
                    srcpath=cacheFile.getAbsolutePath();
                }
            }catch (Throwable throwable){

            }
        }
        if(StringUtils.isEmpty(srcpath)) return null;


        LruFileCacheEntry cacheEntry = null;
        if (fileLruCache != null) {
            cacheEntry = fileLruCache.get(srcpath);
        }
        // A hit in the index returns the stored path without checking the disk.
        if (cacheEntry != null) {
            return new File(cacheEntry.getFilePath());
        }

        String localPath = null;
        File localFile = null;
        try {
            // A zip URL whose recorded path is still the archive itself is redirected to its
            // extraction folder, so ".../cameraLink_abc" becomes ".../cameraLink_abcdir".
            if (url.endsWith(".zip") && !srcpath.endsWith("dir")) {
                localPath = getZipDir(srcpath);
                localFile = new File(localPath);
            } else {
                localPath = srcpath;
                localFile = new File(localPath);
            }


        } catch (Throwable e) {
            return null;
        }
        try {
            if (!localFile.exists()) {
                return null;
            }
        } catch (Throwable throwable) {

        }
        return localFile;
    }


    /**
     * Appends "dir" with no separator, so the folder sits beside the archive in the same
     * directory.
     */
    public String getZipDir(String fileName){
        return fileName+"dir";
    }



    /**
     * Deletes a plain file named "camera_link_manager" if one is in the way, then creates the
     * directory. Throws if either the delete or mkdirs fails.
     */
    private void prepareParentDir(Context context) throws Throwable{
        boolean success = true;
        parentDir = new File(context.getCacheDir().getAbsolutePath(), "camera_link_manager");
        if (parentDir.isFile()) {
            success = parentDir.delete();
        }

        if (!success) {
            throw new Throwable("DefaultResourceManager 删除文件失败");
        }


        if (!parentDir.exists()) {
            success = parentDir.mkdirs();
        }

        if (!success) {
            throw new Throwable("DefaultResourceManager 创建文件夹失败");
        }

    }


    /**
     * Set once by init; downloadResource throws while it is false.
     */
    private boolean hasInit = false;


    /**
     * 设计原则，
     * 如果传入Zip文件则都当做Zip文件进行资源处理
     */
    @Override
    public synchronized ICancellable downloadResource(String[] uris, IDownloadListener callBack) throws Throwable {
        // Handles each URI in turn. Null entries are skipped. Non-http URIs are mapped to
        // themselves and reported loaded at once. An http URI is mapped to its cache path, then
        // either reported loaded if the file exists or added to the task.
        if (!hasInit) {
            throw new Throwable("DefaultResourceManager 需要初始化");
        }
        // Maps each zip URI to its archive path. Every entry is unzipped in the finish step,
        // including archives that were already cached.
        final HashMap<String,String> zip_local_path=new HashMap<>();
        DownloadTask.Builder builder = new DownloadTask.Builder("cameralink", parentDir.getAbsolutePath());
        boolean needDownload = false;
        for (String uri : uris) {
            if (uri == null) {
                continue;
            }

            if (!uri.toLowerCase().startsWith("http") && !uri.toLowerCase().startsWith("https")) {
                Log.e("cameraLink", "uri=" + uri + "[url下载只支持http/https]");
                synchronized (srcpath2localpath) {
                    srcpath2localpath.put(uri,uri);
                }
                if (callBack != null) {
                    callBack.onResourceLoaded(uri, uri);
                }
                continue;
            }

            String fileName = fileName(uri);
            String resourceFileName = parentDir.getAbsolutePath() + "/" + fileName;
            File cacheResourceFile = new File(resourceFileName);
            // A directory at the target path does not count as a cached file, so that URI is
            // downloaded again.
            boolean isFileCacheExist = !cacheResourceFile.isDirectory() && cacheResourceFile.exists();
            if (!uri.endsWith(".zip")) {
                synchronized (srcpath2localpath) {
                    srcpath2localpath.put(uri,cacheResourceFile.getAbsolutePath());
                }
                if (isFileCacheExist) {
                    if (callBack != null) {
                        callBack.onResourceLoaded(uri, cacheResourceFile.getAbsolutePath());
                    }
                } else {
                    builder.addItem(uri, fileName);
                    needDownload = true;
                }
                continue;
            }

            if (uri.endsWith(".zip")) {
                synchronized (srcpath2localpath) {
                    srcpath2localpath.put(uri,getZipDir(cacheResourceFile.getAbsolutePath()));
                }
                zip_local_path.put(uri,cacheResourceFile.getAbsolutePath());
                // For a cached zip the callback receives the archive path, not the extraction
                // folder.
                if (isFileCacheExist) {
                    if (callBack != null) {
                        callBack.onResourceLoaded(uri, cacheResourceFile.getAbsolutePath());
                    }
                } else {
                    builder.addItem(uri, fileName);
                    needDownload = true;
                }
            }
        }

        // Timing is filled in only when a download actually runs: startTime just before download()
        // and endTime in the finish step.
        final IDownloadListener.ResourceLoadResult resourceLoadResult = new IDownloadListener.ResourceLoadResult();
        IDownloadListener iDownloadListener = new IDownloadListener() {

            @Override
            public void onResourceLoaded(String uri, String localPath) {
                if (callBack != null) {
                    callBack.onResourceLoaded(uri, localPath);
                }
            }

            @Override
            public void onResourceLoadFail(String uri) {

                if (callBack != null) {
                    callBack.onResourceLoadFail(uri);
                }
            }

            @Override
            public void onResourceLoadAllFinish() {
                if(resourceLoadResult.isDownload){
                    resourceLoadResult.endTime=System.currentTimeMillis();
                }
                // Extracts each archive and points its mapping at the folder. The first failure
                // reports onError and skips both the cache rebuild and the finish callbacks, so a
                // caller waiting in downloadResourcesSync is woken by onError instead.
                try {
                    for(String url:zip_local_path.keySet()){
                        String path=zip_local_path.get(url);
                        Utils.unzipToFolder(path,getZipDir(path));
                        synchronized (srcpath2localpath) {
                            srcpath2localpath.put(url,getZipDir(path));
                        }
                    }
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                    if (callBack != null) {
                        callBack.onError("资源解压缩失败"+throwable.getMessage());
                    }
                    return;
                }
                // Builds a fresh LruCache and fills it from the whole directory, then calls both
                // finish overloads, the plain one first.
                prepareLruCache();
                fillLruCache();
                if (callBack != null) {
                    callBack.onResourceLoadAllFinish();
                    callBack.onResourceLoadAllFinish(resourceLoadResult);
                }
            }

            @Override
            public void onProgress(int schedule) {
                if (callBack != null) {
                    callBack.onProgress(schedule);
                }
            }

            @Override
            public void onError(String error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        };
        resourceLoadResult.isDownload=needDownload;
        // When everything is cached, the finish step runs on the calling thread, so callBack sees
        // the finish before this method returns null.
        if (!needDownload) {
            iDownloadListener.onResourceLoadAllFinish();
            return null;
        } else {
            builder.setListener(iDownloadListener);
            DownloadTask downloadTask = builder.builder();
            resourceLoadResult.startTime=System.currentTimeMillis();
            downloadTask.download();
            return downloadTask;
        }
    }



    /**
     * 在缓存目录下创建子目录
     *
     * @return 子目录，创建失败时为 null
     */
    @Override
    public File createSubDir(String uri) {
        // The uri is used as a relative path under parentDir. An existing item of that name is
        // returned as is, even if it is a plain file.
        File file = new File(parentDir, uri);
        if (file.exists()) {
            return file;
        }
        boolean result = file.mkdirs();
        if (!result) {
            return null;
        }

        return file;
    }


    /**
     * Holder whose static initializer creates the single instance the first time getInstance reads
     * it.
     */
    public static class Instance {
        public static DefaultResourceManager manager;

        static {
            ReportUtil.addClassCallTime(1469547415);
            manager = new DefaultResourceManager();
        }

        private Instance() {
        }
    }


    /**
     * Throws on the main thread because this touches the file system. After a successful run,
     * further calls return at once.
     */
    public synchronized void init(Context context) throws Throwable {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("DefaultResourceManager 操作文件不可以是主线程");
        }
        if (hasInit) {
            return;
        }
        prepareParentDir(context);
        hasInit = true;
    }

    public void prepareLruCache() {
        // Capacity is 600 MiB measured in bytes: 600 × 1024 × 1024 = 629145600.
        fileLruCache = new LruCache<String, LruFileCacheEntry>((int) (600L * 1024 * 1024)) {
            @Override
            protected void entryRemoved(boolean evicted, String key, LruFileCacheEntry oldValue, LruFileCacheEntry newValue) {
                // LruCache calls this on eviction and also on replacement or explicit removal, and
                // each time the old entry's files are deleted from disk.
                DefaultResourceManager.this.remove(oldValue);
            }

            @Override
            protected int sizeOf(String key, LruFileCacheEntry value) {
                return (int) value.getByteSize();
            }
        };
    }

    /**
     * 删除缓存文件
     */
    public synchronized void remove(LruFileCacheEntry entry){
        // Null entries and paths that no longer exist are ignored. Errors are logged, not thrown,
        // because this runs inside an LruCache callback.
        if (entry == null) return;
        try {
            File removeFile = new File(entry.getFilePath());
            if (!removeFile.exists()) return;
            boolean success = deleteFile(removeFile);
            if (!success) {
                Log.e("cameraLink", "删除文件失败:" + entry.getFilePath());
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. The result
     * reflects only the top-level delete.
     */
    private static boolean deleteFile(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Sums file lengths recursively; a directory whose listing returns null counts as zero.
     */
    private static long fileSize(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += fileSize(child);
            }
        }
        return size;
    }

    /**
     * Must follow prepareLruCache. Each top-level item of parentDir is added with its recursive
     * size. If the total passes capacity, least-recently-used entries are evicted and deleted from
     * disk, and which ones go depends on listFiles order.
     */
    public void fillLruCache() {
        // 读取parentDir下面文件
        File[] subfiles = parentDir.listFiles();
        if (subfiles == null) {
            return;
        }
        for (File file : subfiles) {
            fileLruCache.put(file.getAbsolutePath(), new LruFileCacheEntry(file.getAbsolutePath(), fileSize(file), file.getName()));
        }
    }

    /**
     * Returns the summed byte size of the indexed items, or -1 before the first batch has
     * completed.
     */
    public int fetchCurrentCacheSize() {
        if (fileLruCache == null) {
            return -1;
        }
        return fileLruCache.size();
    }


    /**
     * 同步下载单个资源，最多等待30秒
     */
    public String downloadResourcesSync(String uri) throws Throwable{
        // Waits up to 30000 ms. Returns null for an empty uri, or when no local file exists after
        // the wait.
        if(TextUtils.isEmpty(uri)) return null;
        String[] results=downloadResourcesSync(new String[]{uri},30000L,null);
        if(results!=null&&results.length>0){
            return results[0];
        }else{
            return null;
        }
    }

    /**
     * Starts the batch with a listener that signals SYNC_LOCK and waits up to timeout ms, where 0
     * means no limit per Object.wait. It then resolves every URI through fetchResource whatever
     * happened, so URIs that did not arrive come back null.
     */
    public String[] downloadResourcesSync(String[] uris, long timeout, DownloadListener downloadListener) throws Throwable{
        if(downloadListener==null){
            downloadListener=new DownloadListener();
        }


        try {
            ICancellable iCancellable = downloadResource(uris, downloadListener);
            downloadListener.mCancellable = iCancellable;
        }catch (Throwable throwable){
            Log.e("cameraLink", "fail to download graph resource...", throwable);
            throw throwable;
        }

        synchronized (downloadListener.SYNC_LOCK) {
            // The flag is read under the lock, so a finish that already fired inside
            // downloadResource skips the wait. There is one wait, with no loop, and any wake-up
            // ends it.
            if (!downloadListener.mIsResourceReady) {
                try {
                    downloadListener.SYNC_LOCK.wait(timeout);
                } catch (InterruptedException e) {
                    ALog.e("cameraLink", e, "interrupted exceptions, when wait for downloading...");
                    throw e;
                }
            }
        }

        String[] localPaths = new String[uris.length];
        for (int k = 0; k < uris.length; ++k) {
            File file = fetchResource(uris[k]);
            localPaths[k] = file == null ? null : file.getAbsolutePath();
        }
        return localPaths;
    }

    /**
     * Creates and initializes the uploader on the first call and reuses it afterwards. Wraps the
     * arguments in an i_2 whose getters return them unchanged, then returns that same object,
     * which is the handle cancelUploadTask expects.
     */
    @Override
    public synchronized i_2 uploadResouce(final String bizType, final String filePath, final String fileType, final Map<String,String> reqeustParams, b callback) {
        if(mUploaderManager==null){
            mUploaderManager= k_2.a();
            mUploaderManager.initialize(Utils.getApplication(),new a_2());
        }
        final i_2 iUploadOptions = new i_2() {

            @Override
            public String getBizType() {
                return bizType;
            }

            @Override
            public String getFilePath() {
                return filePath;
            }

            @Override
            public String getFileType() {
                return fileType;
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return reqeustParams;
            }
        };

        mUploaderManager.uploadAsync(iUploadOptions, callback, null);

        return iUploadOptions;
    }

    @Override
    public synchronized void cancelUploadTask(i_2 iUploadOptions) {
        // Does nothing before any upload has created the uploader, or when the handle is null.
        if (mUploaderManager != null&&iUploadOptions!=null) {
            mUploaderManager.cancelAsync(iUploadOptions);
        }
    }

    /**
     * Listener for downloadResourcesSync: finishing sets ready and wakes waiters, while a single
     * failed URI or an error clears ready and wakes them early.
     */
    public static class DownloadListener extends IDownloadListener {

        static {
            ReportUtil.addClassCallTime(-319834530);
        }

        public final Object SYNC_LOCK = new Object();
        public boolean mIsResourceReady;
        public ICancellable mCancellable;
        private boolean mIsNeedCancelWhenError;

        @Override
        public void onResourceLoadAllFinish() {
            synchronized (SYNC_LOCK) {
                mIsResourceReady = true;
                SYNC_LOCK.notifyAll();
            }
        }

        @Override
        public void onResourceLoadFail(String uri) {
            if (mCancellable != null && mIsNeedCancelWhenError) {
                mCancellable.cancel();
            }
            synchronized (SYNC_LOCK) {
                mIsResourceReady = false;
                SYNC_LOCK.notifyAll();
            }
        }

        @Override
        public void onError(String error) {
            if (mCancellable != null && mIsNeedCancelWhenError) {
                mCancellable.cancel();
            }
            synchronized (SYNC_LOCK) {
                mIsResourceReady = false;
                SYNC_LOCK.notifyAll();
            }
        }

    }
}
