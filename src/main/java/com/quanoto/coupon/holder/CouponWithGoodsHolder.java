/*
 * Binds a cart coupon to its CouponWithGoodsWidget and turns the widget's clicks into numbered
 * actions sent to the adapter host with the item's position. The binding declares the widget as
 * the item view, which this holder casts to directly.
 */
package com.quanoto.coupon.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.coupon.model.CartCouponModel;
import com.quanoto.coupon.widget.CouponWithGoodsWidget;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * 购物车优惠券样式holder
 */
@ItemBinding(model = CartCouponModel.class, view = CouponWithGoodsWidget.class)
public class CouponWithGoodsHolder extends CommViewHolder<CartCouponModel> {
    private CouponWithGoodsWidget mCouponWithGoodsWidget;

    public CouponWithGoodsHolder(View itemView) {
        super(itemView);
        // The cast relies on the ItemBinding view type; any other item view would fail here.
        mCouponWithGoodsWidget = (CouponWithGoodsWidget) itemView;
    }

    @Override
    public void bindVM(final CartCouponModel cartCoupon, final int position, final CommAdapterHost host) {
        // The unboxing cast fails if the item view carries no Integer tag.
        int sub = (Integer) itemView.getTag();
        mCouponWithGoodsWidget.setData(cartCoupon);
        // A fresh callback is installed on each bind, so the actions always carry the latest
        // coupon and position.
        mCouponWithGoodsWidget.setCouponActionCallback(new CouponWithGoodsWidget.CouponActionCallback() {
            @Override
            public void onUseClick() {
                // The use action is 4 when the coupon needs credits and 2 otherwise. Fetch sends 3
                // and the empty-goods click sends 1.
                sendAction(host, position, cartCoupon.needCredits ? 4 : 2);
            }

            @Override
            public void onFetchClick() {
                sendAction(host, position, 3);
            }

            @Override
            public void onEmptyGoodsClick() {
                sendAction(host, position, 1);
            }
        });
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        // 条目布局
        @Override
        public int get() {
            return R.layout.layout_id_5;
        }
    }

}
