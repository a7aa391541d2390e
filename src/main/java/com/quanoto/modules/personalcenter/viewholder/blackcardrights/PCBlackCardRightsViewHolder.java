package com.quanoto.modules.personalcenter.viewholder.blackcardrights;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.staggered.StaggeredItem;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * ItemBinding ties this holder to PCBlackCardRightsModel. All rendering comes from
 * PCDXBaseHolder, and this class adds only that binding and the StaggeredItem marker.
 */
@ItemBinding(model = PCBlackCardRightsModel.class)
public class PCBlackCardRightsViewHolder extends PCDXBaseHolder<PCBlackCardRightsModel> implements StaggeredItem {

    static {
        ReportUtil.addClassCallTime(1412480896);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCBlackCardRightsViewHolder(View itemView) {
        super(itemView);
    }
}
