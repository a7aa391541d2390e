package com.quanoto.spring.ui.goodsdetail.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quanoto.spring.statistics.GoodsDetailDotBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Exposure of a horizontal strip on the goods-detail page: when the strip stops scrolling, the
 * items from the first to the last visible one are reported once each (zone, goods id, 1-based
 * positions), with the page's common attributes in commAttributeMap.
 */
public class ScrollTracker extends RecyclerView.OnScrollListener {

    public Map<String, String> commAttributeMap = new HashMap<String, String>();
    private final LinearLayoutManager layoutManager;
    private final GoodsDetailDotBuilder dotBuilder;
    private final List<?> items;
    private final String goodsId;
    private final String zone;
    private final String pageType;
    private final boolean[] exposed;

    public ScrollTracker(LinearLayoutManager layoutManager, GoodsDetailDotBuilder dotBuilder, List<?> items,
                         String goodsId, String zone, String pageType) {
        this.layoutManager = layoutManager;
        this.dotBuilder = dotBuilder;
        this.items = items;
        this.goodsId = goodsId;
        this.zone = zone;
        this.pageType = pageType;
        this.exposed = new boolean[items == null ? 0 : items.size()];
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            trackExposure(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
        }
    }

    /** Reports the items first..last (0-based, clipped to the list) that were not reported before. */
    public void trackExposure(int first, int last) {
        if (dotBuilder == null || first < 0) {
            return;
        }
        int end = Math.min(last, exposed.length - 1);
        for (int i = first; i <= end; i++) {
            if (exposed[i]) {
                continue;
            }
            exposed[i] = true;
            if (commAttributeMap != null) {
                dotBuilder.attributeMap.putAll(commAttributeMap);
            }
            dotBuilder.attributeMap.put("actionType", "exposure");
            dotBuilder.attributeMap.put("ID", goodsId);
            dotBuilder.attributeMap.put("zone", zone);
            dotBuilder.attributeMap.put("position", String.valueOf(i + 1));
            dotBuilder.attributeMap.put("page", pageType);
            dotBuilder.attributeMap.put("exNum", "1");
            dotBuilder.attributeMap.put("exTag", "1");
            dotBuilder.exposureDot();
        }
    }
}
