/*
 * Represents a data-less "create goods" row in sticker search, with item type 4099 and a null id;
 * it declares no constructor and so uses the implicit no-argument one.
 */
package com.quanoto.modules.seeding.sticker.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 贴纸搜索创建商品 对应的viewholder item
 */
public class StickerSearchCreateGoodsViewHolderItem implements BaseItem {

    static {
        ReportUtil.addClassCallTime(1448079262);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        return 4099;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
