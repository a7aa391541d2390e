/*
 * Toggles one SKU value button on click and keeps the selector's selected-value map in step. It
 * reports changes of type-1 properties to the panel's listener, then asks the selector to update
 * its state.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.view.View;

import com.quanoto.meta.goodsdetail.SkuPropertyButton;

class SkuItemClickListener implements View.OnClickListener {

    final SkuPropertyButton skuItem;
    final SkuCascadeView outerView;

    SkuItemClickListener(SkuCascadeView outerView, SkuPropertyButton skuItem) {
        this.outerView = outerView;
        this.skuItem = skuItem;
    }

    @Override
    public void onClick(View v) {
        // Deselecting removes the entry by key, and selecting puts key to value code, so one key
        // holds at most one value.
        if (skuItem.isSelected()) {
            skuItem.setSelected(false);
            outerView.skuData.getSelectedValueMap().remove(skuItem.getKey());

            if (1 == skuItem.getPropertyType()) {
                outerView.selectListener.onSkuSelected(null);
            }
        } else {
            if (1 == skuItem.getPropertyType()) {
                outerView.selectListener.onSkuSelected(skuItem.getSkuValue());
            }
            skuItem.setSelected(true);
            outerView.skuData.deselectSiblings(skuItem);
            outerView.skuData.getSelectedValueMap().put(skuItem.getKey(), skuItem.getValueCode());
        }
        //重绘
        outerView.skuData.updateState();
    }
}
