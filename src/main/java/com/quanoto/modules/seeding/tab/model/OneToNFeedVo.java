/*
 * A list item holding a list of OneToNItemFeedVo entries that shows as one row, with its view type
 * taken from SeedingRecomOneToNViewHolder.TAG.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomOneToNViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class OneToNFeedVo implements BaseItem {
    private static final long serialVersionUID = 6633361738930623358L;

    private List<OneToNItemFeedVo> items;

    static {
        ReportUtil.addClassCallTime(1409565625);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public List<OneToNItemFeedVo> getItems() {
        return items;
    }

    public void setItems(List<OneToNItemFeedVo> items) {
        this.items = items;
    }

    @Override
    public int getItemType() {
        // Taking the type from the view holder's TAG keeps this model and that holder on the same
        // value if the constant changes.
        return SeedingRecomOneToNViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        // Always null, so instances can't be told apart by item id.
        return null;
    }
}
