/*
 * Binds a single goods cell in the time-limited goods strip at a fixed width of 100 dp, where the
 * feed rows instead divide the screen width by three. A tap reports action code 0, and a null bean
 * leaves the cell as it was.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brands.feeds.widgets.BrandFeedsGoodsView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;
import com.quanoto.R;

@ItemBinding(model = BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean.class)
public class TimeLimitedGoodsHolder extends CommViewHolder<BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean> {
    private BrandFeedsGoodsView mGoodsView;

    public TimeLimitedGoodsHolder(View itemView) {
        super(itemView);
        mGoodsView = itemView.findViewById(R.id.goods_view_3);
    }

    @Override
    public void bindVM(BrandFeedsModel.BrandNewsViewListBean.GoodsViewListBean data, int pos, CommAdapterHost host) {
        if (data == null) {
            return;
        }
        // The width is fixed and does not depend on screen size, so every cell in the strip is the
        // same size.
        mGoodsView.setData(data, DensityUtils.dpToPx(100));
        mGoodsView.setListener(() -> {
            sendAction(host, pos, 0);
        });
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.time_limited_goods_holder;
        }
    }
}
