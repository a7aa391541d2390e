/*
 * Shows a banner detail row whose layout id comes from the kept _InnerType provider; binding
 * writes nothing to the views, so the row looks exactly as inflated.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import androidx.annotation.Keep;
import android.view.View;

import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.widget.banner.model.BannerDetailItem;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
/**
 * 轮播图片
 *
 */

@ItemBinding(model = BannerDetailItem.class)
public class BannerDetailHolder extends BaseViewHolder<BannerDetailItem> {
    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_banner_detail_layout;
        }
    }

    public BannerDetailHolder(final View view) {
        super(view);
    }

    /**
     * The item, position and adapter are all ignored, so no BannerDetailItem data reaches the
     * views.
     */
    @Override
    public void bindVM(final BannerDetailItem noLeadBanner, final int position, AdapterContext adapter) {

    }
}
