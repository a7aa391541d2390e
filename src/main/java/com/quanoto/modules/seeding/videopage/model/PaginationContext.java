/*
 * Paging state held in public fields: last id and time, page number, page size and total pages,
 * with hasMore kept as an int rather than a boolean.
 */
package com.quanoto.modules.seeding.videopage.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PaginationContext implements Serializable {
    private static final long serialVersionUID = -572727592294807297L;
    public long lastId;
    public long lastTime;
    public int page;
    public int pageSize;
    public int totalPage;
    public int hasMore;

    static {
        ReportUtil.addClassCallTime(-1889904363);
    }
}
