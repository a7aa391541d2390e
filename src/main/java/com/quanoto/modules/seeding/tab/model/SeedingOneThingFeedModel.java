/*
 * A feed model whose item type is the layout id of SeedingOneThingFeedViewHolder, so the type
 * value doubles as that holder's layout.
 */
package com.quanoto.modules.seeding.tab.model;

import com.quanoto.modules.seeding.onething.user.holder.SeedingOneThingFeedViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SeedingOneThingFeedModel extends SeedingFeedModel {

    static {
        ReportUtil.addClassCallTime(1640406791);
    }


    @Override
    public int getItemType() {
        return SeedingOneThingFeedViewHolder.layoutId;
    }
}
