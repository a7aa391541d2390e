/*
 * Holds one cached item's absolute path, recursive size in bytes and name. DefaultResourceManager
 * uses the size as the LruCache weight and the path to delete the item when it leaves the cache.
 */
package com.taobao.cameralink.resource;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class LruFileCacheEntry{

    static {
        ReportUtil.addClassCallTime(-509701257);
    }

    private String fileName;

    private String filePath;

    /**
     * Fixed at construction, so later growth of the item on disk is not reflected in the cache's
     * accounting.
     */
    private long byteSize;

    public LruFileCacheEntry(String filePath, long byteSize, String fileName) {
        this.filePath = filePath;
        this.byteSize = byteSize;
        this.fileName = fileName;
    }

    public long getByteSize() {
        return byteSize;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath(){
        return filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
