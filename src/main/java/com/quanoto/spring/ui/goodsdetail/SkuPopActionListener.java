/*
 * Reacts to the SKU picker in the popup activity. Confirming a complete selection either adds it
 * to the cart and closes the activity, or folds the properties panel. Picking a SKU swaps the
 * header thumbnail.
 */
package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.ui.goodsdetail.widget.SkuCascadeView;

class SkuPopActionListener implements SkuCascadeView.SkuSelectListener {
    final SkuPopWindowActivity activity;

    SkuPopActionListener(SkuPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionCleared() {
        // A selection counts as complete only when every SKU dimension has a value; otherwise the
        // model's error message is shown as a toast.
        if (activity.skuModel.getSelectedValues().size() == activity.skuModel.getSkuValues().size()) {
            if (activity.addToCart) {
                GoodsDetailUtils.addToCart(activity,
                        GoodsDetailUtils.buildCartItems(activity.goods, activity.skuModel.getSelectedValues(),
                                activity.numComponent.getNum()));

                activity.finish();
            } else {
                activity.toggleProperties(activity.propertiesLayout, activity.skuWidget, 1, activity.propertiesArrowImage, activity.propertiesNameText);
            }
        } else {
            ToastUtils.showToastApp(activity.skuModel.getErrorMessage());
        }
    }

    @Override
    public void onSkuSelected(String image) {
        if (StringUtils.isNotBlank(image)) {
            QuanotoImageLoader.displayThumbnail(image, 70, 70, false, activity.goodsImageWidget.getmQuanotoImageLayoutView());
        } else {
            // A blank SKU image falls back to the goods' main image, loaded at 70 by 70.
            QuanotoImageLoader.displayThumbnail(activity.goods.getImgUrl(), 70, 70, false, activity.goodsImageWidget.getmQuanotoImageLayoutView());
        }
    }
}
