/*
 * Resource contract implemented by DefaultResourceManager: batch download with a cancellable
 * handle, lookup of a URI's local file, creation of cache subdirectories, and starting or
 * cancelling uploads.
 */
package com.taobao.cameralink.resource;

import androidx.annotation.Keep;

import g.w.a.b;
import g.w.a.i_2;

import java.io.File;
import java.util.Map;

@Keep
public interface IResourceManager {

    /**
     * In DefaultResourceManager the returned handle is null when nothing had to be downloaded.
     */
    public ICancellable downloadResource(String[] uris,IDownloadListener resourceLoadListener)throws Throwable;


    public File createSubDir(String uri);

    /**
     * Returns null for an empty URI, or when no existing local file is found.
     */
    public File fetchResource(String uri) throws Throwable;


    /**
     * 上传资源
     * @return 任务Task
     */
    public i_2 uploadResouce(final String bizType, final String filePath, final String fileType, final Map<String,String> reqeustParams, b callback) throws Throwable;

    public void cancelUploadTask(i_2 iUploadOptions)throws Throwable;
}
