package com.quanoto.modules.albums.rank;

import com.quanoto.modules.albums.rank.model.RankAlbumData;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.QuanotoRequestEngine;

/**
 * Hands a load of the rank album page to the page; an answer without a body counts as a failure.
 */
public class AlbumRankResponseListener implements QuanotoRequestEngine.ResponseCallback<RankAlbumData> {

    final AlbumRankManager manager;
    final RequestCallbacks.Callback<RankAlbumData> callback;

    public AlbumRankResponseListener(AlbumRankManager manager, RequestCallbacks.Callback<RankAlbumData> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RankAlbumData data) {
        if (data == null) {
            callback.onFail(-1, null);
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onError(int code, String message, Object extra) {
        callback.onFail(code, message);
    }
}
