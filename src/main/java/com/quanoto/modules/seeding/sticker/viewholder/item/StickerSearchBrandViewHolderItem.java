/*
 * Wraps one brand search result as an adapter row that reports item type 4100 and derives its id
 * from the wrapped model's hash code, so rows built from equal-hashing models share an id.
 */
package com.quanoto.modules.seeding.sticker.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.sticker.model.StickerSearchBrandItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 贴纸搜索品牌 对应的viewholder item
 */
public class StickerSearchBrandViewHolderItem implements BaseItem {

    public StickerSearchBrandItem stickerSearchBrandItem;
    public boolean isLastItem = false;

    static {
        ReportUtil.addClassCallTime(-1143556949);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public StickerSearchBrandViewHolderItem(StickerSearchBrandItem stickerSearchBrandItem) {
        this.stickerSearchBrandItem = stickerSearchBrandItem;
    }

    @Override
    public int getItemType() {
        return 4100;
    }

    @Override
    public String getItemId() {
        // The id is the hash code turned into a decimal string; a model hashing to 42 gives "42",
        // and a null model gives a null id.
        return stickerSearchBrandItem != null ? stickerSearchBrandItem.hashCode() + "" : null;
    }
}
