/*
 * Turns one reply body into the rows of a single load and records page state in the shared
 * LabelDetailManager: tag name, share link, whether more albums exist, the next page number and
 * whether this load was a reload. Only a reload adds the recommendation sections ahead of the
 * albums. The returned list holds only this load's rows.
 */
package com.quanoto.modules.albums.label;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.label.model.LabelDetailAlbumRec;
import com.quanoto.modules.albums.label.model.LabelDetailData;
import com.quanoto.modules.albums.label.model.LabelListAlbumItem;
import com.quanoto.modules.albums.label.model.LabelListRecyclerItem;
import com.quanoto.modules.albums.label.model.LabelRecyclerGoodsItem;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.spring.ui.label.labelmodel.LabelListBaseItem;
import com.quanoto.spring.ui.label.labelmodel.LabelListLineItem;
import com.quanoto.spring.ui.label.labelmodel.LabelListTitleItem;

import java.util.ArrayList;
import java.util.List;

import app.net.json.QuanotoJsonParser;
import app.util.AppContextHolder;

/**
 * Reads /api/album/tag/detail ({@link LabelDetailData}) into the page's new rows. The first page
 * starts with the related tags and the recommended goods, each a title, a row of items and a
 * split line; then come the albums of the page.
 */
public class LabelDetailParser extends QuanotoJsonParser<List<LabelListBaseItem>> {

    final LabelDetailManager manager;
    /**
     * True when loading from the first page; the recommendation sections are only built then.
     */
    final boolean isReload;

    public LabelDetailParser(LabelDetailManager manager, boolean isReload) {
        this.manager = manager;
        this.isReload = isReload;
    }

    @Override
    public List<LabelListBaseItem> onSimpleParse(String body) {
        LabelDetailData data = JSON.parseObject(body, LabelDetailData.class);
        List<LabelListBaseItem> rows = new ArrayList<>();
        // When the body parses to null, an empty list is returned and the manager is left
        // unchanged.
        if (data == null) {
            return rows;
        }
        manager.mTagName = data.getTagName();
        manager.shareUrl = data.getH5ShareUrl();
        if (isReload) {
            // A null or empty list adds nothing, not even its title.
            if (!CollectionUtils.isEmpty(data.getTagRecList())) {
                addSection(rows, AppContextHolder.getAppContext().getString(com.quanoto.R.string.search_label_related_tags), data.getTagRecList());
            }
            if (!CollectionUtils.isEmpty(data.getGoodsRecList())) {
                // Each goods is wrapped in a cell item, so the adapter's row builder can tell it
                // from a tag cell.
                List<LabelRecyclerGoodsItem> goods = new ArrayList<>();
                for (ListSingleGoods singleGoods : data.getGoodsRecList()) {
                    LabelRecyclerGoodsItem item = new LabelRecyclerGoodsItem();
                    item.setListSingleGoods(singleGoods);
                    goods.add(item);
                }
                addSection(rows, AppContextHolder.getAppContext().getString(com.quanoto.R.string.search_label_related_goods), goods);
            }
        }
        LabelDetailAlbumRec albums = data.getAlbumRecPageInfo();
        if (albums != null && albums.getAlbumList() != null) {
            for (LabelListAlbumItem album : albums.getAlbumList()) {
                rows.add(album);
            }
        }
        // Only a value of exactly 1 means more; with no page info at all it is false.
        manager.mHasMore = albums != null && albums.getHasMore() == 1;
        // mPage always names the page to ask for next. A reload sets it to 2; otherwise it moves
        // up by one, so after page 3 it becomes 4. It advances even when the reply has no album
        // page info.
        manager.mPage = (isReload ? 1 : manager.mPage) + 1;
        manager.mReload = isReload;
        return rows;
    }

    /**
     * Each section adds three rows in this order: a title, one horizontal row of items, then a
     * split line.
     */
    private static void addSection(List<LabelListBaseItem> rows, String title, List<? extends com.quanoto.spring.ui.label.labelmodel.LabelRecyclerBaseItem> items) {
        LabelListTitleItem titleItem = new LabelListTitleItem();
        titleItem.setTitle(title);
        rows.add(titleItem);
        LabelListRecyclerItem recyclerItem = new LabelListRecyclerItem();
        recyclerItem.setLabelRecyclerBaseList(items);
        rows.add(recyclerItem);
        rows.add(new LabelListLineItem());
    }
}
