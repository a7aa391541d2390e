package com.quanoto.goodsdetail.model;

import com.quanoto.modules.goodsdetail.model.RankGoodsListItem;

import java.io.Serializable;
import java.util.List;

/**
 * The ranking list shown beside the recommendations of the detail page: its title, the page of
 * the whole ranking, and the ranked goods.
 */
public class RankGoods implements Serializable {
    private static final long serialVersionUID = 1L;

    public String title;
    public String linkUrl;
    public List<RankGoodsListItem> result;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public List<RankGoodsListItem> getResult() {
        return result;
    }
}
