/*
 * Serializable holder for a response that pairs the request context with a list of
 * GoodsDetailSeedingItem articles, in the JSON shape shown in the class comment. Its fields are
 * read and written only through plain getters and setters.
 */
package com.quanoto.modules.seeding.articlelist.model;

import com.quanoto.video.models.GoodsDetailSeedingItem;

import java.io.Serializable;
import java.util.List;

/**
 * {
 * "context": {},
 * "articles": [ ]
 * }
 */
public class MoreSeedingListRequestRsp implements Serializable{

    private static final long serialVersionUID = 840728892533971158L;


    // 笔记请求的上下文
    private FeedRequestForm context;

    /**
     * Articles list; it stays null until setArticles is called, since no default is assigned.
     */
    private List<GoodsDetailSeedingItem> articles;

    public List<GoodsDetailSeedingItem> getArticles() {
        return articles;
    }

    public FeedRequestForm getContext() {
        return context;
    }

    public void setArticles(List<GoodsDetailSeedingItem> articles) {
        this.articles = articles;
    }

    public void setContext(FeedRequestForm context) {
        this.context = context;
    }


}
