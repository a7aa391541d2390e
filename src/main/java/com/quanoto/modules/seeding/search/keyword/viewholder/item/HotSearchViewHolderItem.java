/*
 * Marker list item with the fixed view type 515 and no item id or other data, so the adapter can
 * place one hot-search row by type alone.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HotSearchViewHolderItem implements BaseItem {
    private static final long serialVersionUID = -5682545903146653516L;

    static {
        ReportUtil.addClassCallTime(-1051927133);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        return 515;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
