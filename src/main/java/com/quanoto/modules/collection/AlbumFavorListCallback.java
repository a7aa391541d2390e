package com.quanoto.modules.collection;

import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

/**
 * Adds an answered page of collected albums to its collection, then tells the page; an error goes
 * to the page as it is.
 */
public class AlbumFavorListCallback implements QuanotoRequestEngine.ResponseCallback<AlbumCollectInfo> {
    private final AlbumCollection albumCollection;
    private final RequestCallbacks.RequestCallback2 callback;

    public AlbumFavorListCallback(AlbumCollection albumCollection, RequestCallbacks.RequestCallback2 callback) {
        this.albumCollection = albumCollection;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(AlbumCollectInfo info) {
        albumCollection.addPage(info);
        if (callback != null) {
            callback.onSuccess(albumCollection);
        }
    }

    @Override
    public void onError(int code, String msg, Object extra) {
        if (callback != null) {
            callback.onFail(code, msg);
        }
    }
}
