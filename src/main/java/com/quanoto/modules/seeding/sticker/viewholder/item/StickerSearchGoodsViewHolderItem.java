/*
 * Wraps one goods search result as an adapter row of item type 4098, whose id is the wrapped
 * model's hash code as a string.
 */
package com.quanoto.modules.seeding.sticker.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchGoodsItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 贴纸搜索商品 对应的viewholder item
 */
public class StickerSearchGoodsViewHolderItem implements BaseItem {

    public StickerSearchGoodsItem stickerSearchGoodsItem;
    public boolean isLastItem = false;

    static {
        ReportUtil.addClassCallTime(1340582458);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public StickerSearchGoodsViewHolderItem(StickerSearchGoodsItem stickerSearchGoodsItem) {
        this.stickerSearchGoodsItem = stickerSearchGoodsItem;
    }

    @Override
    public int getItemType() {
        return 4098;
    }

    @Override
    public String getItemId() {
        // The id comes from hashCode, so it is stable only while the model's hash stays the same;
        // -7 becomes "-7", and a null model gives null.
        return stickerSearchGoodsItem != null ? stickerSearchGoodsItem.hashCode() + "" : null;
    }
}
