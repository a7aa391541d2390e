package com.quanoto.modules.seeding.videomusic.basic;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded page of a list: its items, whether more pages follow, the page to ask for next and
 * whether it is the first page (which replaces the list instead of growing it).
 */
public class PageResult {
    public List<BaseItem> items = new ArrayList<>();
    public boolean hasMore;
    public int nextPage;
    public int currentPage;
    public boolean isFirst;

    @SuppressWarnings("unchecked")
    public void setDataList(List<? extends BaseItem> dataList) {
        items = (List<BaseItem>) dataList;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
