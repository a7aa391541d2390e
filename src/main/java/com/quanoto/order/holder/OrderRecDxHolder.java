/*
 * Reuses RecFeedHolder for recommendation feed rows in the order module. getRecData returns the
 * bound RecFeedModel unchanged, because the row's model is already the feed data.
 */
package com.quanoto.order.holder;

import android.view.View;

import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.main.csection.model.RecFeedModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.ItemBinding;
@ItemBinding(model = RecFeedModel.class)
public final class OrderRecDxHolder extends RecFeedHolder<RecFeedModel> {
    static {
        ReportUtil.addClassCallTime(-1331694731);
    }

    public OrderRecDxHolder(View itemView) {
        super(itemView);
    }

    @Override
    public RecFeedModel getRecData(RecFeedModel recFeedModel) {
        return recFeedModel;
    }

}
