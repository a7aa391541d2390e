/*
 * Holds one footprint query result: the rows to show, whether more remain, and the timestamp for
 * the next head query. isRefresh is transient, so Java serialization skips it and it reads back
 * false; only code that set it on this same instance can rely on it.
 */
package com.quanoto.modules.footprint.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class FootprintQueryItem implements Serializable {
    private static final long serialVersionUID = 8828654183872486394L;

    // 下一次需要查询头插的时间戳
    private long nextHeadQueryTime;

    // 是否还有更多
    private boolean hasMore;

    //脚印列表
    private List<FootprintBaseView> baseItemViews;

    public transient boolean isRefresh;

    static {
        ReportUtil.addClassCallTime(1214855049);
    }

    public List<FootprintBaseView> getBaseItemViews() {
        return baseItemViews;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public long getNextHeadQueryTime() {
        return nextHeadQueryTime;
    }

    public void setBaseItemViews(List<FootprintBaseView> baseItemViews) {
        this.baseItemViews = baseItemViews;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setNextHeadQueryTime(long nextHeadQueryTime) {
        this.nextHeadQueryTime = nextHeadQueryTime;
    }
}
