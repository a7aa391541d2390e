/*
 * Keeps the SKU popup's quantity model and buy button in step with the quantity stepper. onAdd and
 * onMinus store the stepper's new count and check it against the purchase limit. They then move
 * the model's own count by one, refresh the model state and update the activity's selection
 * display.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.view.View;

import com.quanoto.R;
import com.quanoto.common.widgets.NumComponent;
import com.quanoto.spring.common.stat.SessionState;

class NumChangeListener implements NumComponent.OnNumChangeListener {
    final SkuPopWindowActivity activity;

    NumChangeListener(SkuPopWindowActivity activity) {
        this.activity = activity;
    }

    /**
     * Quantity changes are handled only through onAdd and onMinus.
     */
    @Override
    public void onNumChanged(int num) {
    }

    @Override
    public void onAdd(int num) {
        activity.skuModel.setSelectedNum(num);
        if (activity.skuModel.hasPurchaseLimit()) {
            if (num <= activity.skuModel.getPurchaseLimit()) {
                activity.exceedPurchaseLayout.setVisibility(View.GONE);
                activity.resetBuyButton();
            } else {
                // Over the limit, the tracking call depends on the session source string; a
                // matching value logs once and an unmatched value logs nothing.
                if (SessionState.getSecret().equals("首页")) {
                    activity.trackBuyClick(true, "千元税费提醒", "首页");
                }
                if (SessionState.getSecret().equals("首页评价")) {
                    activity.trackBuyClick(true, "千元税费提醒", "首页评价");
                }
                if (SessionState.getSecret().equals("商品评价")) {
                    activity.trackBuyClick(true, "千元税费提醒", "商品评价");
                }
                if (SessionState.getSecret().equals("商品详情页")) {
                    activity.trackBuyClick(false, "千元税费提醒", null);
                }
                // For goods with import type 3, the buy button stays enabled and no warning
                // appears, even over the limit.
                if (activity.goods.getImportType() != 3) {
                    activity.exceedPurchaseLayout.setVisibility(View.VISIBLE);
                    activity.buyNowButton.setEnabled(false);
                    activity.buyNowButton.setTextColor(activity.getResources().getColor(R.color.text_color_gray_3));
                    activity.buyNowButton.setBackgroundResource(R.drawable.bg_add_cart_btn_unclicked);
                }
            }
        }
        activity.skuModel.setNum(activity.skuModel.getNum() + 1);
        activity.skuModel.refreshState();
        activity.onSelectionChanged();
    }

    @Override
    public void onMinus(int num) {
        activity.skuModel.setSelectedNum(num);
        // Lowering the count can only clear the warning: with a limit of 2, going from 3 to 2
        // hides it and restores the button.
        if (activity.skuModel.hasPurchaseLimit() && num <= activity.skuModel.getPurchaseLimit()) {
            activity.exceedPurchaseLayout.setVisibility(View.GONE);
            activity.resetBuyButton();
        }
        activity.skuModel.setNum(activity.skuModel.getNum() - 1);
        activity.skuModel.refreshState();
        activity.onSelectionChanged();
    }
}
