/*
 * Serializable holder for paging state: page number and size, totals, a hasMore flag stored as an
 * int, and lastTime and lastId values.
 */
package com.quanoto.modules.video.models;

import java.io.Serializable;

/**
 * 分页结构体
 */

public class PaginationContext implements Serializable{
    private static final long serialVersionUID = 5246457748603092276L;

    public int page;
    public int pageSize;
    public int hasMore;
    public int totalNum;
    public int totalPage;
    public long lastTime;
    public String lastId;
}
