/*
 * Shows the end-of-list footer row for a LoadCompletedModel. The row displays only its static
 * layout, whose id _InnerLayout supplies.
 */
package com.quanoto.modules.seeding.live.play.productlist.holder;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.seeding.live.play.productlist.model.LoadCompletedModel;
import com.quanoto.seeding.R;

@ItemBinding(model = LoadCompletedModel.class)
public class LoadCompletedHolder extends BaseViewHolder<LoadCompletedModel> {
    public LoadCompletedHolder(View itemView) {
        super(itemView);
    }

    /**
     * Nothing from the model is read, so rebinding never changes the row.
     */
    @Override
    public void bindVM(LoadCompletedModel model, int position, AdapterContext handler) {

    }

    public static class _InnerLayout implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.live_product_list_recycler_item_loadcompleted;
        }
    }

}
