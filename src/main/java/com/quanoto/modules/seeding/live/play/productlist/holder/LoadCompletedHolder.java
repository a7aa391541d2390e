package com.quanoto.modules.seeding.live.play.productlist.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderModel;
import com.quanoto.modules.seeding.live.play.productlist.model.LoadCompletedModel;
import com.quanoto.seeding.R;

/**
 * Footer row shown when the list has finished loading.
 */
@HolderModel(model = LoadCompletedModel.class)
public class LoadCompletedHolder extends BaseViewHolder<LoadCompletedModel> {
    public LoadCompletedHolder(View itemView) {
        super(itemView);
    }

    /**
     * The layout is static, so there is nothing to bind.
     */
    @Override
    public void bindVM(LoadCompletedModel model, int position, HolderAdapter handler) {

    }

    public static class _InnerLayout implements BaseViewHolder.LayoutProvider {

        @Override
        public int get() {
            return R.layout.live_product_list_recycler_item_loadcompleted;
        }
    }

}
