package com.quanoto.modules.albums.rank;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.albums.rank.model.RankAlbumData;
import com.quanoto.modules.albums.rank.model.RankAlbumItem;
import com.quanoto.modules.albums.rank.model.RankGoodsItem;
import com.quanoto.modules.albums.rank.model.RankTitleItem;
import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.ArrayList;
import java.util.List;

import app.net.json.QuanotoJsonParser;

/**
 * Reads /api/album/detail ({@link RankAlbumData}) and makes the page's rows: the ranked goods
 * first (their rank is their place under the header), then, when the album recommends others, a
 * title row and those albums.
 */
public class AlbumRankParser extends QuanotoJsonParser<RankAlbumData> {

    final AlbumRankManager manager;

    public AlbumRankParser(AlbumRankManager manager) {
        this.manager = manager;
    }

    @Override
    public RankAlbumData onSimpleParse(String body) {
        RankAlbumData data = JSON.parseObject(body, RankAlbumData.class);
        if (data == null) {
            return null;
        }
        List<BaseItem> rows = new ArrayList<>();
        if (!CollectionUtils.isEmpty(data.getGoodsList())) {
            for (RankGoodsItem goods : data.getGoodsList()) {
                rows.add(goods);
            }
        }
        if (!CollectionUtils.isEmpty(data.getRecAlbumList())) {
            rows.add(new RankTitleItem());
            for (RankAlbumItem album : data.getRecAlbumList()) {
                rows.add(album);
            }
        }
        data.setAlbumListBaseList(rows);
        return data;
    }
}
