/*
 * Holds one page of sticker order search results: the matching order items, whether more pages
 * remain, and a context object. Every setter stores the reference it is given, so the list a
 * caller passes in is the same list getList later returns.
 */
package com.quanoto.modules.seeding.sticker.model;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderSearchRsp implements Serializable {
    private static final long serialVersionUID = 2956014262495954557L;

    private SearchOrderSearchContext context;
    private boolean hasMore;
    private ArrayList<StickerSearchOrderItem> list;

    public SearchOrderSearchContext getContext() {
        return context;
    }

    public ArrayList<StickerSearchOrderItem> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setContext(SearchOrderSearchContext context) {
        this.context = context;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(ArrayList<StickerSearchOrderItem> list) {
        this.list = list;
    }
}
