/*
 * Holds what resolving one describe produced: a local path (file, unpacked folder, or in-place
 * assets url), its size in bytes, which the LRU cache uses as the weight, and an optional download
 * recorder. The static helpers turn an entry array, as returned by getResourceUrls, into a
 * parallel path array or one combined recorder.
 */
package com.taobao.cameralink.resource.v2;

import android.text.TextUtils;

import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class ARResourceEntry {
    public String mLocalPath;
    public long mFileSize;
    public DownloadTaskRecorder mDownloadTaskRecorder;

    static {
        ReportUtil.addClassCallTime(21977316);
    }

    public ARResourceEntry(String localPath, long fileSize, DownloadTaskRecorder downloadTaskRecorder) {
        mLocalPath = localPath;
        mFileSize = fileSize;
        mDownloadTaskRecorder = downloadTaskRecorder;
    }

    public ARResourceEntry() {
    }

    /**
     * A null array gives null. A null element would throw, and entries without a path give null
     * slots.
     */
    public static String[] fetchLocalPathsFromARResourceEntries(ARResourceEntry[] arResourceEntries) {
        if (arResourceEntries == null) {
            return null;
        }
        String[] localPaths = new String[arResourceEntries.length];
        for (int i = 0; i < arResourceEntries.length; i++) {
            localPaths[i] = arResourceEntries[i].mLocalPath;
        }
        return localPaths;
    }

    /**
     * Recorders are gathered in order, null ones included, and wrapped in one
     * DownloadTaskRecorder.
     */
    public static DownloadTaskRecorder fetchDownloadTaskRecordersFromARResourceEntries(ARResourceEntry[] arResourceEntries) {
        if (arResourceEntries == null) {
            return null;
        }
        DownloadTaskRecorder[] downloadTaskRecorders = new DownloadTaskRecorder[arResourceEntries.length];
        for (int i = 0; i < arResourceEntries.length; i++) {
            downloadTaskRecorders[i] = arResourceEntries[i].mDownloadTaskRecorder;
        }
        return new DownloadTaskRecorder(downloadTaskRecorders);
    }

    public DownloadTaskRecorder getDownloadTaskRecorder() {
        return mDownloadTaskRecorder;
    }

    public boolean isFileExist() {
        return !TextUtils.isEmpty(mLocalPath) && new File(mLocalPath).exists();
    }

    /**
     * True for in-place assets entries, whose path is the assets url itself.
     */
    public boolean isAssets() {
        return Utils.isAssetsUrl(mLocalPath);
    }
}
