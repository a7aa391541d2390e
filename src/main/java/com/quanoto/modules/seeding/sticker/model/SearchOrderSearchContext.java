package com.quanoto.modules.seeding.sticker.model;

import java.io.Serializable;

/**
 * Paging context of an order search response (OrderSearchRsp.context): the page this response
 * holds and the page size the server used.
 */
public class SearchOrderSearchContext implements Serializable {
    private int page;
    private int pageSize;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
