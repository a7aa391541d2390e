/*
 * Shows a row of related goods, and the row view itself is the goods widget. Binding hands it the
 * item's goods list and a listener that forwards exposure and click events to the public
 * dotListener field, which the owning code assigns.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.seeding.idea.model.RelatedGoodItem;
import com.quanoto.modules.seeding.idea.widget.EightRelativeGoodsView;

/**
 * 图文关联商品
 */
public class RelatedGoodsViewHolder extends BaseViewHolder {
    public EightRelativeGoodsView goodsView;
    public EightRelativeGoodsView.OnGoodsClickListener dotListener;

    public RelatedGoodsViewHolder(View itemView) {
        super(itemView);

        goodsView = (EightRelativeGoodsView) itemView;
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != -20) {
            return;
        }
        RelatedGoodItem item = (RelatedGoodItem) this.item;
        goodsView.setData(item.getRelatedGoods());
        // A new forwarding listener is set on every bind. Exposures are dropped while dotListener
        // is null, but clicks call it directly, so it must be assigned before a goods click
        // arrives.
        goodsView.setDotListener(new EightRelativeGoodsView.OnGoodsClickListener() {
            @Override
            public void onGoodsExposure(int position, ListSingleGoods data) {
                if (dotListener != null) {
                    dotListener.onGoodsExposure(position, data);
                }
            }

            @Override
            public void onGoodsClick(int position, ListSingleGoods data) {
                dotListener.onGoodsClick(position, data);
            }
        });
    }
}
