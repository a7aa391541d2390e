package com.taobao.taopai.dlc;

import java.io.File;

import io.reactivex.Single;

/**
 * The add methods return a job for type, id and url. getCachedPath never downloads and returns
 * null when nothing is cached.
 */
public interface  DownloadableContentCache {
    /**
     * download content and unpack to cache
     * @param type identifier of the content type
     * @param actionTag content id
     * @param url  download url
     * @return asset root path
     */
    Single<File> addArchiveToCache(int type, String actionTag, String url);

    /**
     * download content and return downloaded path
     * @param type identifier of the content type
     * @param actionTag content id
     * @param url  download url
     */
    Single<File> addFileToCache(int type, String actionTag, String url);

    /**
     * return cached path if has cached file with specified id in cache dir else null
     * @param type identifier of the content type
     * @param actionTag content id
     * @param url  download url
     * @return File cache path
     */
    File getCachedPath(int type, String actionTag, String url);
}
