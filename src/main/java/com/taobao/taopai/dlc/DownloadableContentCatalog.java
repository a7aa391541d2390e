/*
 * Entry point that holds the context, data service and download cache shared by every content
 * node, and builds the root sticker CategoryDirectory with the request parameters. Its add methods
 * fetch single items directly. Where only a tgId is given, they first ask the data service for the
 * download url, then hand it to the cache under a fixed type number.
 */
package com.taobao.taopai.dlc;

import android.content.Context;

import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import java.io.File;

import io.reactivex.Single;

public class DownloadableContentCatalog {
    private final Context context;
    private final DataService dataService;
    private final DownloadableContentCache cache;
    private final CategoryDirectory stickerDirectory;

    public DownloadableContentCatalog(Context context, DataService service, DownloadableContentCache cache,int channelCode,Long templateId,String bizLine,int version) {
        this.context = context;
        this.dataService = service;
        this.cache = cache;
        // Passing this lets the directory and its children reach the data service and cache.
        this.stickerDirectory = new CategoryDirectory(this.context,this,channelCode,templateId,bizLine,version);
    }

    public CategoryDirectory getStickerDirectory() {
        return this.stickerDirectory;
    }

    public DataService getDataService() {
        return dataService;
    }

    public DownloadableContentCache getCache() {
        return cache;
    }

    public Context getContext() {
        return context;
    }

    public Single<PasterItemBean> addSticker(String tgId) {
        return this.dataService.getVideoMaterialContentParsed(tgId)
                .flatMap( (ret) -> this.addSticker(tgId, ret.downloadUrl));
    }

    /**
     * The returned bean carries only the url and unpacked path; other fields stay at their
     * defaults.
     */
    public Single<PasterItemBean> addSticker(String tgId, String href) {
        return cache.addArchiveToCache(9, tgId, href)
                .map( (path) -> {
                    PasterItemBean item = new PasterItemBean();
                    item.url = href;
                    item.zipPath = path;
                    return item;
                });
    }

    /**
     * Music is cached as a plain file, not unpacked.
     */
    public Single<File> addMusic(String tgId, int channel) {
        return this.dataService.getMusicUrl(tgId,channel)
                .flatMap((ret)-> this.cache.addFileToCache(7, tgId, ret.url));
    }
    public Single<File> addMusic(String tgId, String href) {
        return this.cache.addFileToCache(7, tgId, href);
    }
    public Single<File> addFilter( String tgId ) {
        return this.dataService.getVideoMaterialContentParsed(tgId)
                .flatMap( (ret) -> this.cache.addArchiveToCache(14,tgId,ret.downloadUrl));

    }

}
