/*
 * Downloads resource URLs synchronously through the shared DefaultResourceManager and looks up the
 * local file for a single URL, initialising the manager with the application context before each
 * use. Download progress goes to an optional progress listener. When an event was given, the
 * elapsed time of every download attempt, failed or not, goes to the monitor under the session id.
 */
package com.taobao.android.artry.resource;

import android.content.Context;

import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.cameralink.resource.DefaultResourceManager;
import com.taobao.cameralink.resource.v2.ARResourceUsage;

import java.io.File;

/**
 * Downloads the try-on's AR resources through the camera link's resource manager and finds their
 * local files; the time a download took is monitored with the event it was for.
 */
public class CameraLinkResourceManager {

    private static final String TAG = "CameraLinkResourceManager";
    /**
     * Thirty seconds, used by the one-argument downloadResourcesSync.
     */
    private static final long DEFAULT_TIMEOUT = 30 * 1000L;

    private final Context mContext;
    private final ARTryEvent mEvent;
    private final String mMonitorSessionId;
    /**
     * True by default; when true, a resource that fails to load triggers a cancel before the
     * failure is passed on.
     */
    private boolean mIsNeedCancelWhenError = true;
    /**
     * Here it is read only by the failure log message.
     */
    private ARResourceUsage mResourceUsage = ARResourceUsage.OTHER;
    private ProgressCallback mOutProgressListener;

    public CameraLinkResourceManager(Context context) {
        this(context, null, null);
    }

    public CameraLinkResourceManager(Context context, ARTryEvent event, String monitorSessionId) {
        // Only the application context is kept. With a null context, downloads return an empty
        // array and lookups return null.
        mContext = context == null ? null : context.getApplicationContext();
        mEvent = event;
        mMonitorSessionId = monitorSessionId;
    }

    public void setIsNeedCancelWhenError(boolean isNeedCancelWhenError) {
        mIsNeedCancelWhenError = isNeedCancelWhenError;
    }

    public void setARResourceUsage(ARResourceUsage resourceUsage) {
        mResourceUsage = resourceUsage;
    }

    public void setOutProgressListener(ProgressCallback progressListener) {
        mOutProgressListener = progressListener;
    }

    public String[] downloadResourcesSync(String[] urls) {
        return downloadResourcesSync(urls, DEFAULT_TIMEOUT);
    }

    /** The local paths of the resources, in order, null for each one not had within the time. */
    public String[] downloadResourcesSync(String[] urls, long timeout) {
        // A null or empty list, or no context, yields a zero-length array. A thrown failure
        // instead yields one null per URL; for example, three URLs give {null, null, null}.
        if (urls == null || urls.length == 0 || mContext == null) {
            return new String[0];
        }
        long start = System.currentTimeMillis();
        try {
            DefaultResourceManager manager = DefaultResourceManager.getInstance();
            // init runs before every download, so the shared manager is ready even on its first
            // use.
            manager.init(mContext);
            DefaultResourceManager.DownloadListener listener = new DefaultResourceManager.DownloadListener() {
                @Override
                public void onProgress(int schedule) {
                    if (mOutProgressListener != null) {
                        // Progress is passed on with a null second argument, so only the number
                        // reaches the listener.
                        mOutProgressListener.onProgress(schedule, null);
                    }
                }

                @Override
                public void onResourceLoadFail(String uri) {
                    if (mIsNeedCancelWhenError && mCancellable != null) {
                        mCancellable.cancel();
                    }
                    super.onResourceLoadFail(uri);
                }
            };
            // The call waits until the manager returns or the timeout passes, so it belongs off
            // the main thread.
            return manager.downloadResourcesSync(urls, timeout, listener);
        } catch (Throwable t) {
            ALog.e(TAG, t, "failed to download the resources for %s...", mResourceUsage);
            return new String[urls.length];
        } finally {
            // This runs in finally, so success, failure and the exception path are all timed.
            // start is taken after the input checks, so rejected input is not recorded.
            if (mEvent != null) {
                ARTryMonitor.addAPDownloadParamsForMonitor(mMonitorSessionId, mEvent, System.currentTimeMillis() - start);
            }
        }
    }

    /** The resource's local file when it has been had, else null. */
    public File fetchLocalPath(String url) {
        if (mContext == null || url == null) {
            return null;
        }
        try {
            DefaultResourceManager manager = DefaultResourceManager.getInstance();
            manager.init(mContext);
            File file = manager.fetchResource(url);
            // A file the manager returns that no longer exists on disk counts as missing.
            return file != null && file.exists() ? file : null;
        } catch (Throwable t) {
            // Any error in init or the lookup is reported as a missing file.
            return null;
        }
    }
}
