/*
 * Marker list item with the fixed view type 516 and no item id or other data, so the adapter can
 * place one common-catalog row by type alone.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CommonCatalogViewHolderItem implements BaseItem {
    private static final long serialVersionUID = 2541929392826137248L;

    static {
        ReportUtil.addClassCallTime(927555644);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        return 516;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
