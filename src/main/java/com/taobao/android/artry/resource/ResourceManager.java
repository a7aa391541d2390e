package com.taobao.android.artry.resource;

import android.content.Context;

import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.log.ALog;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.downloader.util.Md5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import g.w.a.b;
import g.w.a.i_2;

/**
 * The try-on's files: its cache folders (one per kind of resource), the names files get there,
 * and the uploads of pictures through the camera link's uploader.
 */
public class ResourceManager {

    private static final String TAG = "ResourceManager";
    private static volatile ResourceManager sInstance;

    /** The kinds of files the try-on keeps, each in a folder of its own. */
    public enum ResourceType {
        GRAPH_FILE,
        MODEL_FILE,
        PICTURE,
    }

    private File mCacheDir;
    private final Map<UploadFileTask, i_2> mUploads = new IdentityHashMap<>();

    public static ResourceManager getInstance() {
        if (sInstance == null) {
            synchronized (ResourceManager.class) {
                if (sInstance == null) {
                    sInstance = new ResourceManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void initIfNeed(Context context) {
        if (mCacheDir == null && context != null) {
            mCacheDir = new File(context.getApplicationContext().getCacheDir(), "artry");
            mCacheDir.mkdirs();
            try {
                DefaultResourceManager.getInstance().init(context.getApplicationContext());
            } catch (Throwable t) {
                ALog.e(TAG, t, "failed to init the camera link's resources...");
            }
        }
    }

    public String getCacheDirPath(ResourceType type) {
        File dir = createSubCacheDir(type.name().toLowerCase());
        return dir == null ? null : dir.getAbsolutePath();
    }

    /** A folder under the try-on's cache; null before initIfNeed or when it can't be made. */
    public File createSubCacheDir(String name) {
        if (mCacheDir == null) {
            return null;
        }
        File dir = new File(mCacheDir, name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /** A resource's file name in the cache: the MD5 of its address, with its extension. */
    public String generateFileName(String url) {
        if (url == null) {
            return null;
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int slash = name.lastIndexOf('/');
        int dot = name.lastIndexOf('.');
        String extension = dot > slash ? name.substring(dot) : "";
        return Md5Util.getTextMd5(url) + extension;
    }

    /** Downloads of the try-on run through the camera link's resource manager, which stops its own. */
    public void cancelDownloadingSyncTask() {
    }

    /**
     * Uploads the files; the callback gets the tasks with their server addresses when all went up,
     * or FAILED_TO_UPLOAD_PICTURE at the first failure.
     */
    public void uploadFileList(final List<UploadFileTask> tasks, final Callback<List<UploadFileTask>> callback) {
        if (tasks == null || tasks.isEmpty()) {
            Result.callbackResult(false, ResultCode.FAILURE_INVALIDATE_PARAM, callback);
            return;
        }
        final List<UploadFileTask> done = new ArrayList<>();
        final boolean[] failed = new boolean[1];
        for (final UploadFileTask task : tasks) {
            b listener = new b() {
                @Override
                public void onSuccess(i_2 uploaded, String fileUrl, String bizResult) {
                    synchronized (done) {
                        forget(task);
                        task.setResult(fileUrl, bizResult);
                        done.add(task);
                        if (!failed[0] && done.size() == tasks.size()) {
                            Result.callbackResult(true, ResultCode.SUCCESS, tasks, callback);
                        }
                    }
                }

                @Override
                public void onFailure(i_2 uploaded, String errorMessage) {
                    synchronized (done) {
                        forget(task);
                        if (!failed[0]) {
                            failed[0] = true;
                            Result.callbackResult(false, ResultCode.FAILED_TO_UPLOAD_PICTURE, callback);
                        }
                    }
                }
            };
            i_2 upload = DefaultResourceManager.getInstance().uploadResouce(task.getBizCode(), task.getFilePath(),
                    "jpg", task.getMetaInfo(), listener);
            synchronized (mUploads) {
                mUploads.put(task, upload);
            }
        }
    }

    public void cancelTasks(List<UploadFileTask> tasks) {
        if (tasks == null) {
            return;
        }
        for (UploadFileTask task : tasks) {
            i_2 upload = forget(task);
            if (upload != null) {
                DefaultResourceManager.getInstance().cancelUploadTask(upload);
            }
        }
    }

    private i_2 forget(UploadFileTask task) {
        synchronized (mUploads) {
            return mUploads.remove(task);
        }
    }
}
