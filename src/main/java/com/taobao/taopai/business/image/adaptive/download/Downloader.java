package com.taobao.taopai.business.image.adaptive.download;

import java.io.File;

/**
 * File downloads of the image editor (sticker mappings, texts): each url has one cache file.
 */
public interface Downloader {

    /** The file that the url's download is kept in (it may not exist yet). */
    File getCacheFile(Options options);

    void download(Options options, DownloadListener listener);
}
