/*
 * Binds the brand coupon strip, a BrandListCouponView that is the item view itself. On each bind
 * it passes the coupon list to the view and re-registers the click listener, which reports the
 * tapped coupon's index to the host with the bound position. notifyCouponChanged lets a caller
 * refresh the coupons without a full rebind.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brands.branddetail.model.BrandCouponWrapper;
import com.quanoto.modules.brands.branddetail.ui.BrandListCouponView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import java.util.List;

/**
 * 品牌专区列表-优惠券
 */
@ItemBinding(model = BrandCouponWrapper.class)
public class BrandCouponHolder extends CommViewHolder<BrandCouponWrapper> {

    private final BrandListCouponView mBrandListCouponView;
    private int mPosition;
    private CommAdapterHost mAdapter;

    public BrandCouponHolder(View itemView) {
        super(itemView);
        mBrandListCouponView = (BrandListCouponView) itemView;
    }

    /**
     * Forwards a new coupon list straight to the view, for example after a coupon's state changes.
     */
    public void notifyCouponChanged(List<BrandCoupon> brandCouponList) {
        if (mBrandListCouponView != null) {
            mBrandListCouponView.notifyCouponChanged(brandCouponList);
        }
    }

    @Override
    public void bindVM(BrandCouponWrapper brandCouponWrapper, int position, CommAdapterHost adapter) {
        mPosition = position;
        mAdapter = adapter;
        mBrandListCouponView.setData(brandCouponWrapper.getCouponList(), 1);
        // The listener reads the fields rather than the arguments, so it always reports the latest
        // position and host.
        mBrandListCouponView.setOnItemClickListener((view, index, couponVo) -> {
            sendAction(mAdapter, mPosition, index);
        });
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            return R.layout.brand_coupon_holder;
        }
    }
}
