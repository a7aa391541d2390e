/*
 * Marker list item with the fixed view type 514 and no item id or other data, so the adapter can
 * place one search-history row by type alone.
 */
package com.quanoto.modules.seeding.search.keyword.viewholder.item;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SearchHistoryViewHolderItem implements BaseItem {
    private static final long serialVersionUID = 5270098724539518073L;

    static {
        ReportUtil.addClassCallTime(-8299046);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        return 514;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
