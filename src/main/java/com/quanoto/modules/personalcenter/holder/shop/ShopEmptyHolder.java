/*
 * Shows the empty-list message in the shop list. The constructor sizes the item to the screen
 * width and 0.53333336 of that width as its height, and bindVM picks one of two fixed messages by
 * shopType.
 */
package com.quanoto.modules.personalcenter.holder.shop;

import com.quanoto.R;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.personalcenter.model.shop.ShopEmptyModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
@ItemBinding(model = ShopEmptyModel.class)
public class ShopEmptyHolder extends BaseViewHolder<ShopEmptyModel> {
    public TextView tvEmptyMessage;

    static {
        ReportUtil.addClassCallTime(-841430454);
    }

    @Override
    public void bindVM(ShopEmptyModel shopEmptyModel, int position, AdapterContext adapter) {
        // shopType 1 picks the first message, and any other value picks the second.
        if (shopEmptyModel.shopType == 1) {
            tvEmptyMessage.setText("您还没有关注任何自营馆");
        } else {
            tvEmptyMessage.setText("您还没有关注任何店铺");
        }
    }

    public ShopEmptyHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            return;
        }
        int width = DensityUtils.getScreenWidth();
        // For example, a 1080px-wide screen gives 1080 * 0.53333336, just above 576, which the
        // cast truncates to 576.
        int height = (int) (width * 0.53333336F);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        tvEmptyMessage = (TextView) itemView.findViewById(R.id.btn_picked_next_step);
    }

    /**
     * Gives the layout resource that the adapter inflates for ShopEmptyHolder.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1713900287);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_shop_empty;
        }
    }
}
