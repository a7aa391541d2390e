package com.quanoto.modules.goodsdetail.model;

import com.quanoto.video.models.GoodsDetailSeedingItem;

import java.io.Serializable;
import java.util.List;

/**
 * The articles (seeding) written about a goods, as the goods detail page shows them: the first
 * page, and whether more can be loaded on the article list page.
 */
public class GoodsDetailSeedingList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GoodsDetailSeedingItem> articles;

    private boolean hasMore;

    public List<GoodsDetailSeedingItem> getArticles() {
        return articles;
    }

    public void setArticles(List<GoodsDetailSeedingItem> articles) {
        this.articles = articles;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
