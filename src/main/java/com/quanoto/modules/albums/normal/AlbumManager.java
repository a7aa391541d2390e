package com.quanoto.modules.albums.normal;

import com.alibaba.fastjson.JSON;
import app.util.AppContextHolder;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.normal.model.AlbumData;
import com.quanoto.modules.albums.normal.model.AlbumListAlbumItem;
import com.quanoto.modules.albums.normal.model.AlbumListBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumListRecyclerItem;
import com.quanoto.modules.albums.normal.model.AlbumListTitleItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerBaseItem;
import com.quanoto.modules.albums.normal.model.AlbumRecyclerGoodsItem;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.main.manager.ExposureManager;
import com.quanoto.modules.net.QuanotoRequestEngine;

import java.util.ArrayList;
import java.util.List;

import app.net.json.QuanotoJsonParser;

/**
 * State of the normal album page's loads: the exposure of its list rows under the page type (the page
 * forwards its list's scrolls to it, and hands it to the list adapter), and the album's favour request.
 */
public class AlbumManager {

    /** Goods cells in one row of the list (chosen here: the answer tells no row size). */
    static final int GOODS_PER_ROW = 2;

    public final ExposureManager mExposureManager = new ExposureManager();
    /** What the page hands its list adapter: the same row exposure. */
    public final ExposureManager mAdapterHelper = mExposureManager;

    public AlbumManager(String pageType) {
        mExposureManager.type = pageType;
    }

    public static void collectAlbum(String albumId, boolean favor, RequestCallbacks.RequestCallback2<Object> callback) {
        AlbumApi.setFollowed(albumId, favor, callback);
    }

    /**
     * Reads /api/album/detail into {@link AlbumData} and makes the list's rows: the goods, a few to a
     * row, then, when the album recommends others, a line, a title row and those albums.
     */
    public static class Parser extends QuanotoJsonParser<AlbumData> {

        final AlbumManager manager;

        public Parser(AlbumManager manager) {
            this.manager = manager;
        }

        @Override
        public AlbumData onSimpleParse(String body) {
            AlbumData data = JSON.parseObject(body, AlbumData.class);
            if (data == null) {
                return null;
            }
            List<AlbumListBaseItem> rows = new ArrayList<>();
            List<AlbumRecyclerGoodsItem> goods = data.getGoodsList();
            if (!CollectionUtils.isEmpty(goods)) {
                for (int i = 0; i < goods.size(); i += GOODS_PER_ROW) {
                    AlbumListRecyclerItem row = new AlbumListRecyclerItem();
                    row.setAlbumRecyclerBaseList(new ArrayList<AlbumRecyclerBaseItem>(
                            goods.subList(i, Math.min(goods.size(), i + GOODS_PER_ROW))));
                    rows.add(row);
                }
            }
            if (!CollectionUtils.isEmpty(data.getRecAlbumList())) {
                AlbumListBaseItem line = new AlbumListBaseItem();
                line.setType(AlbumListBaseItem.TYPE_LINE);
                rows.add(line);
                AlbumListTitleItem title = new AlbumListTitleItem();
                title.setTitle(AppContextHolder.getAppContext().getString(com.quanoto.R.string.search_album_recommend));
                rows.add(title);
                for (AlbumListAlbumItem album : data.getRecAlbumList()) {
                    album.setType(AlbumListBaseItem.TYPE_ALBUM_COVER);
                    rows.add(album);
                }
            }
            data.setAlbumListBaseList(rows);
            return data;
        }
    }

    /** Hands a load to the page; an answer without a body counts as a failure. */
    public static class ResponseListener implements QuanotoRequestEngine.ResponseCallback<AlbumData> {

        final AlbumManager manager;
        final RequestCallbacks.RequestCallback2<Object> callback;

        public ResponseListener(AlbumManager manager, RequestCallbacks.RequestCallback2<Object> callback) {
            this.manager = manager;
            this.callback = callback;
        }

        @Override
        public void onSuccess(AlbumData data) {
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
}
