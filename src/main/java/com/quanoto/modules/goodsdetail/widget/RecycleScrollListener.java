/*
 * Sends exposure dots for the items of a horizontal goods strip. When a scroll comes to rest, the
 * layout manager's first and last visible positions go to exposure. Each index in that range that
 * has not been reported yet gets one dot with the goods id, zone, structure, next type, and the
 * item's id or url plus its scm. Reported indices are kept in a set that is never cleared. A strip
 * whose items list is swapped out therefore does not report positions that were already reported.
 */
package com.quanoto.modules.goodsdetail.widget;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.goodsdetail.model.Series;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exposure dots of a horizontal goods strip of the goods page: each item is reported once, when
 * it is first in the visible range after a scroll settles (or when {@link #exposure} is called).
 * Positions are reported 1-based; attributeMap is added to every report.
 */
public class RecycleScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Public and mutable. It is read inside each dot's callback rather than copied when the item
     * is exposed, and its keys go in last, so they replace any base field with the same name.
     */
    public Map<String, String> attributeMap = new HashMap<>();

    private final LinearLayoutManager layoutManager;
    private final GoodsDetailDotBuilder dotBuilder;
    private final List<Object> items;
    private final String goodsId;
    private final String zone;
    private final String structure;
    private final String nextType;
    /**
     * Indices already reported. add returns false on a repeat, and that is how duplicates are
     * skipped.
     */
    private final Set<Integer> exposed = new HashSet<>();

    public RecycleScrollListener(LinearLayoutManager layoutManager, GoodsDetailDotBuilder dotBuilder, List<Object> items,
                                 String goodsId, String zone, String structure, String nextType) {
        this.layoutManager = layoutManager;
        this.dotBuilder = dotBuilder;
        this.items = items;
        this.goodsId = goodsId;
        this.zone = zone;
        this.structure = structure;
        this.nextType = nextType;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reports only when the strip is idle, so the items it only passes over during a fling or
        // drag are not counted.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            exposure(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
        }
    }

    /** Reports the items from first to last (inclusive) that were not reported before. */
    public void exposure(int first, int last) {
        // A negative first index, such as the layout manager's no-position value when nothing is
        // visible, reports nothing.
        if (dotBuilder == null || items == null || first < 0) {
            return;
        }
        // The end is clamped to the list size. With first 2, last 5 and four items, only indices 2
        // and 3 are reported, as positions "3" and "4". A later call with 0 to 3 reports only 0
        // and 1.
        for (int i = first; i <= last && i < items.size(); i++) {
            if (!exposed.add(i)) {
                continue;
            }
            final Object item = items.get(i);
            final int position = i + 1;
            dotBuilder.exposureDot("productPage", new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> params) {
                    params.put("ID", goodsId);
                    params.put("zone", zone);
                    params.put("Structure", structure);
                    params.put("position", String.valueOf(position));
                    params.put("nextType", nextType);
                    // Goods items add their id and scm, and series items add their link and scm.
                    // Any other item type sends only the base fields.
                    if (item instanceof ListSingleGoods) {
                        params.put("nextId", String.valueOf(((ListSingleGoods) item).getGoodsId()));
                        params.put("scm", ((ListSingleGoods) item).scmInfo);
                    } else if (item instanceof Series) {
                        params.put("nextUrl", ((Series) item).linkAddress);
                        params.put("scm", ((Series) item).scmInfo);
                    }
                    if (attributeMap != null) {
                        params.putAll(attributeMap);
                    }
                }
            });
        }
    }
}
