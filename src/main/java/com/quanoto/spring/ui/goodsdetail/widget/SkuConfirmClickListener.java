/*
 * Treats a tap on the confirm button as a cleared selection by calling onSelectionCleared on the
 * panel's listener.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.view.View;

class SkuConfirmClickListener implements View.OnClickListener {

    final SkuCascadeView skuView;

    SkuConfirmClickListener(SkuCascadeView skuView) {
        this.skuView = skuView;
    }

    @Override
    public void onClick(View v) {
        skuView.selectListener.onSelectionCleared();
    }
}
