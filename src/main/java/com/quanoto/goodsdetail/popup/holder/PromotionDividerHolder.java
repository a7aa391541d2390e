/*
 * Shows a static divider row in the promotion list. The holder only maps the divider model to its
 * layout through the nested provider.
 */
package com.quanoto.goodsdetail.popup.holder;

import androidx.annotation.Keep;
import android.view.View;

import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GoodsPromotion.PromotionDivider.class)
public class PromotionDividerHolder extends BaseViewHolder<GoodsPromotion.PromotionDivider> {
    public PromotionDividerHolder(View itemView) {
        super(itemView);
    }

    /**
     * There is nothing to bind, because the layout alone defines how the divider looks and the
     * model's fields are never read.
     */
    @Override
    public void bindVM(GoodsPromotion.PromotionDivider promotionDivider, int i, AdapterContext brickAdapter) {

    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_promotion_divider_item;
        }
    }
}
