/*
 * Row holder that hands the shop info model from a BrandShopInfoWrapper to a BrandShopInfoView,
 * which is the row's root view itself.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.branddetail.model.BrandShopInfoWrapper;
import com.quanoto.modules.brands.branddetail.ui.BrandShopInfoView;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;

/**
 * 品牌--门店信息
 */
@ItemBinding(model = BrandShopInfoWrapper.class)
public class BrandShopInfoHolder extends CommViewHolder<BrandShopInfoWrapper> {
    private final BrandShopInfoView mBrandShopInfoView;

    public BrandShopInfoHolder(View itemView) {
        super(itemView);
        // The layout's root view must be a BrandShopInfoView, because itemView is cast directly.
        mBrandShopInfoView = (BrandShopInfoView) itemView;
        // Exposure is tracked once per created holder, not on each bind, so a recycled row does
        // not report it again.
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("seeandget").builderUTPosition("seeandget").commit());
    }

    @Override
    public void bindVM(BrandShopInfoWrapper data, int position, CommAdapterHost host) {
        mBrandShopInfoView.setData(data.getShopInfoModel());
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.item_brand_shop_info;
        }
    }
}
