/*
 * Holder for LoadCompletedModel rows; it shows one fixed layout and binds no data from the model.
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.view.View;

import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * ItemBinding ties LoadCompletedModel items to this holder.
 */
@ItemBinding(model = LivePurchaseInfoModel.LoadCompletedModel.class)
public class LoadCompletedHolder extends BaseViewHolder<LivePurchaseInfoModel.LoadCompletedModel> {
    /**
     * Nothing to bind, so the row looks the same for every model.
     */
    @Override
    public void bindVM(LivePurchaseInfoModel.LoadCompletedModel model, int position, AdapterContext context) {
    }

    public LoadCompletedHolder(View itemView) {
        super(itemView);
    }

    /**
     * Supplies the layout id that is inflated for this holder.
     */
    public static class _InnerLayout implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.list_item_exhibition_completed;
        }
    }
}
