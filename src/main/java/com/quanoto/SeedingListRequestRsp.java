/*
 * Serializable holder pairing a list of items with a request-form object, filled through setters
 * and read through getters; the fixed serialVersionUID keeps previously serialized instances
 * readable while the fields stay compatible.
 */
package com.quanoto;

import com.quanoto.modules.seeding.articlelist.model.FeedRequestForm;
import com.quanoto.video.models.GoodsDetailSeedingItem;

import java.io.Serializable;
import java.util.List;

public class SeedingListRequestRsp  implements Serializable{

    private static final long serialVersionUID = 840728892533971158L;

    private List<GoodsDetailSeedingItem> articles;

    private FeedRequestForm context;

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
