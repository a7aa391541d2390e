/*
 * Turns a resource url into a cache key that also names where the resource lives under its usage's
 * cache folder. The constructor sorts the url into one of three kinds. An http url gets a file
 * name from its MD5 and counts as a zip when it ends with .zip. An absolute path under the cache
 * folder is parsed back into its file name, as scanFile needs. An assets url keeps its path and
 * gets a file name only when it is to be copied. generateLocalFilePath rebuilds the path from the
 * file name, so both directions agree.
 */
package com.taobao.cameralink.resource.v2;

import android.text.TextUtils;

import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.util.Md5Util;

import java.io.File;

/**
 * Cache key for ARResourceLruCache. equals compares only mIsZipFile and mFileName, so describes
 * that derive the same file name are one key, whatever their usage, download flag or callback.
 * Assets used in place have no file name and are told apart by their assets path.
 */
public class ARResourceDescribe {

    /**
     * Picks the ARResourceLruCache instance, and so the parent folder, used by the constructor and
     * generateLocalFilePath.
     */
    public final ARResourceUsage mARResourceUsage;
    public final String mHttpUrl;
    public final String mAssetsPath;
    public final String mFileName;
    public final boolean mIsZipFile;
    public final boolean mForbidDownload;
    public final boolean mNeedCopyAssetsToFolder;
    /**
     * Not final: generateDescribes and getResourceUrl set it after construction, and
     * ARResourceLruCache.getValue clears it once the lookup returns.
     */
    public ProgressCallback mProgressCallback;

    static {
        ReportUtil.addClassCallTime(708196633);
    }

    public ARResourceDescribe(String url, ARResourceUsage usage) throws IllegalArgumentException {
        this(url, false, usage);
    }

    public ARResourceDescribe(String url, ARResourceUsage usage, boolean needCopyAssetsToFolder) throws IllegalArgumentException {
        this(url, false, usage, needCopyAssetsToFolder);
    }

    public static ARResourceDescribe[] generateDescribes(String[] urls, ARResourceUsage arResourceUsage, ProgressCallback progressCallback) {
        return generateDescribes(urls, arResourceUsage, progressCallback, false);
    }

    /**
     * urls must not be null, and an invalid url throws IllegalArgumentException out of this loop.
     * Only assets urls pass needCopyAssetsToFolder on; other urls are built with it false.
     */
    public static ARResourceDescribe[] generateDescribes(String[] urls, ARResourceUsage arResourceUsage, ProgressCallback progressCallback, boolean needCopyAssetsToFolder) {
        ARResourceDescribe[] arResourceDescribes = new ARResourceDescribe[urls.length];
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            if (Utils.isAssetsUrl(url)) {
                arResourceDescribes[i] = new ARResourceDescribe(url, arResourceUsage, needCopyAssetsToFolder);
            } else {
                arResourceDescribes[i] = new ARResourceDescribe(url, arResourceUsage);
            }

            if (progressCallback != null) {
                // The lambda can only capture an effectively final copy of the index.
                int finalI = i;
                arResourceDescribes[i].mProgressCallback = (progress, fileName) -> {
                    // Adds the item's progress to the completed items and scales by the batch size.
                    // With 4 urls, index 2 reporting 100 is forwarded as (2 * 100 + 100) / 4 = 75.
                    progress = (int) ((finalI * 100f + progress) / arResourceDescribes.length);
                    progressCallback.onProgress(progress, fileName);
                };
            }
        }
        return arResourceDescribes;
    }

    public ARResourceDescribe(String url, boolean forbidDownload, ARResourceUsage arResourceUsage) throws IllegalArgumentException {
        this(url, forbidDownload, arResourceUsage, false);
    }

    public ARResourceDescribe(String url, boolean forbidDownload, ARResourceUsage arResourceUsage, boolean needCopyAssetsToFolder) throws IllegalArgumentException {
        mARResourceUsage = arResourceUsage;
        mForbidDownload = forbidDownload;
        mNeedCopyAssetsToFolder = needCopyAssetsToFolder;
        // Download branch: the name comes from the url, so the same url always maps to the same
        // cache file.
        if (Utils.isHttpUrl(url)) {
            mIsZipFile = url.endsWith(".zip");
            String urlMd5 = Md5Util.getTextMd5(url);
            // If the MD5 comes back empty, the raw url is used so the name is never empty.
            if (TextUtils.isEmpty(urlMd5)) {
                mFileName = "cameraLink_" + url;
            } else {
                mFileName = "cameraLink_" + urlMd5;
            }
            mHttpUrl = url;
            mAssetsPath = null;

        } else if (!TextUtils.isEmpty(url) && url.startsWith(ARResourceLruCache.getInstance(mARResourceUsage).mParentDir.getAbsolutePath())) {
            // Example: with parent /c/INIT and url /c/INIT/cameraLink_ab_dir, diffPath becomes
            // cameraLink_ab_dir, the describe is a zip, and the name is cameraLink_ab. A url equal
            // to the parent itself leaves an empty name.
            String diffPath = url.substring(ARResourceLruCache.getInstance(mARResourceUsage).mParentDir.getAbsolutePath().length());
            if (diffPath.startsWith(File.separator)) {
                diffPath = diffPath.substring(1);
            }
            if (diffPath.endsWith("_dir")) {
                mIsZipFile = true;
            } else {
                mIsZipFile = false;
            }
            mFileName = mIsZipFile ? diffPath.substring(0, diffPath.indexOf("_dir")) : diffPath;
            mHttpUrl = null;
            mAssetsPath = null;

        } else if (Utils.isAssetsUrl(url)) {
            mIsZipFile = false;
            mAssetsPath = url;
            mHttpUrl = null;
            // Copied assets get a name like http urls and key by it. Assets used in place keep a
            // null name.
            if (mNeedCopyAssetsToFolder) {
                String urlMd5 = Md5Util.getTextMd5(url);
                if (TextUtils.isEmpty(urlMd5)) {
                    mFileName = "cameraLink_" + url;
                } else {
                    mFileName = "cameraLink_" + urlMd5;
                }
            } else {
                mFileName = null;
            }

        } else {
            // Null, empty and any other url form are rejected here.
            throw new IllegalArgumentException("the url[" + url + "] is invalid...");
        }
    }

    /**
     * False only when there is no name and no assets path, for example the empty name left when
     * the url equals the cache folder.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mFileName) || Utils.isAssetsUrl(mAssetsPath);
    }

    public boolean isAssets() {
        return Utils.isAssetsUrl(mAssetsPath);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ARResourceDescribe)) {
            return false;
        }
        // The last clause decides only when both names are null; then the assets paths must match.
        return mIsZipFile == ((ARResourceDescribe) obj).mIsZipFile && TextUtils.equals(mFileName, ((ARResourceDescribe) obj).mFileName)
                && (mFileName != null || TextUtils.equals(mAssetsPath, ((ARResourceDescribe) obj).mAssetsPath));
    }

    @Override
    public int hashCode() {
        // Follows equals: null names hash by assets path, named keys by name plus zip flag, so
        // equal describes hash alike.
        if (mFileName == null) {
            return (mFileName + mAssetsPath).hashCode();
        }
        return (mFileName + mIsZipFile).hashCode();
    }

    /**
     * Example: name cameraLink_ab with the zip flag gives <parent>/cameraLink_ab_dir, the folder
     * the archive is unzipped into. Returns null for an invalid describe.
     */
    public String generateLocalFilePath() {
        if (!isValid()) {
            return null;
        }
        String filePath = ARResourceLruCache.getInstance(mARResourceUsage).mParentDir.getAbsolutePath() + File.separator + mFileName;
        if (mIsZipFile) {
            filePath += "_dir";
        }
        return filePath;
    }

    public boolean isNeedCopyAssetsToFolder() {
        return mNeedCopyAssetsToFolder;
    }
}
