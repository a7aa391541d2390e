/*
 * Reuses the recommendation feed holder for bottom recommendation models by handing it their feed
 * data.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.BottomRecDxModel;
import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = BottomRecDxModel.class)
public class BottomRecDxHolder extends RecFeedHolder<BottomRecDxModel> {
    static {
        ReportUtil.addClassCallTime(1666332345);
    }

    public BottomRecDxHolder(View itemView) {
        super(itemView);
    }

    @Override
    public RecFeedModel getRecData(BottomRecDxModel model) {
        // A null model yields null feed data rather than an exception.
        if (model != null) {
            return model.recData;
        }
        return null;
    }
}
