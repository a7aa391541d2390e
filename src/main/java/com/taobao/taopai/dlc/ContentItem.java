/*
 * Leaf node for one sticker, backed by a PasterItemBean that it fills in as loading proceeds. The
 * url stage either checks the cache for an already known zip url, or asks the data service for the
 * material's download url and item details. A cache hit also marks the content available. The
 * content stage downloads and unpacks the archive through the catalog's cache and stores the
 * resulting path.
 */
package com.taobao.taopai.dlc;

import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.PasterItemBean;

import io.reactivex.disposables.Disposable;

import java.io.File;

import io.reactivex.Observable;

public class ContentItem extends AbstractContentNode {
    private final PasterItemBean metadata;
    private final int type;

    public ContentItem(DownloadableContentCatalog catalog, PasterItemBean pasteItem) {
        // State 1 has neither the url bit nor the content bit, so loadUrl must run before
        // loadContent does anything.
        super(catalog, 1);
        this.metadata = pasteItem;
        this.type = 9;
    }

    @Override
    public Disposable doLoadContent() {
        return catalog.getCache().addArchiveToCache(type, metadata.tid, metadata.zipUrl)
                .subscribe((ret,e) -> onContentResult(ret,e));
    }

    @Override
    public Disposable doLoadUrl() {
        if (metadata.zipUrl != null && !"".equals(metadata.zipUrl)) {
            // With a known url the cache lookup runs on an io thread and the result is applied on
            // the main thread; the url stage always counts as successful here.
            return Observable.create(emitter -> {
                metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
                emitter.onNext(ContentItem.this.metadata);
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe((t) -> {
                        onLoadUrlResult(true, null);
                        if (metadata.zipPath != null) {
                            onLoadContentResult(true, null);
                        }
                    });
        } else {
            return catalog.getDataService().getVideoMaterialContentParsed(metadata.tid)
                    .subscribe((ret, e) -> onContentUrlResult(ret, e));
        }
    }

    public PasterItemBean getMetadata() {
        return metadata;
    }

    public String getName() {
        return metadata.name;
    }

    public long getRuntimeId() {
        return metadata.tid.hashCode();
    }

    private void onContentResult(File content, Throwable e) {
        if( null != content ) {
            this.metadata.zipPath = content;
            onLoadContentResult(true, null);
        } else {
            onLoadContentResult(false, e);
        }
    }

    private void onContentUrlResult(MaterialContent content, Throwable e) {
        if( null != content ) {
            this.metadata.zipUrl = content.downloadUrl;
            this.metadata.itemId = content.itemId;
            this.metadata.itemName = content.itemName;
            this.metadata.itemMainUrl = content.itemMainUrl;
            if (this.metadata.zipUrl != null) {
                this.metadata.zipPath = catalog.getCache().getCachedPath(type, metadata.tid, metadata.zipUrl);
            }
        }
        onLoadUrlResult(null != content, e);
        // A cache hit makes the content available without a download, so a later loadContent
        // returns early.
        if (this.metadata.zipPath != null) {
            onLoadContentResult(true, null);
        }
    }
}
