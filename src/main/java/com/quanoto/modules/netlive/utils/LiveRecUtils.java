package com.quanoto.modules.netlive.utils;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.netlive.model.feed.LiveRecView;

/** Helpers of the live feed's rooms. */
public final class LiveRecUtils {
    private LiveRecUtils() {
    }

    /** What a room's request for more goods sends: the ids of the goods its row shows, comma separated. */
    public static String buildParams(LiveRecView recView) {
        StringBuilder ids = new StringBuilder();
        if (recView != null && recView.getItemList() != null) {
            for (ListSingleGoods goods : recView.getItemList()) {
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(goods.getGoodsId());
            }
        }
        return ids.toString();
    }
}
