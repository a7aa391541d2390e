/*
 * Wraps one order search result as an adapter row of item type 4097, whose id is the wrapped
 * model's hash code as a string.
 */
package com.quanoto.modules.seeding.sticker.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchOrderItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 贴纸搜索订单 对应的viewholder item
 */
public class StickerSearchOrderViewHolderItem implements BaseItem {

    public StickerSearchOrderItem stickerSearchOrderItem;
    public boolean isLastItem = false;

    static {
        ReportUtil.addClassCallTime(458901554);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public StickerSearchOrderViewHolderItem(StickerSearchOrderItem stickerSearchOrderItem) {
        this.stickerSearchOrderItem = stickerSearchOrderItem;
    }

    @Override
    public int getItemType() {
        return 4097;
    }

    @Override
    public String getItemId() {
        // Same id rule as the other search rows: the hash code in decimal, or null when no order
        // model is held.
        return stickerSearchOrderItem != null ? stickerSearchOrderItem.hashCode() + "" : null;
    }
}
