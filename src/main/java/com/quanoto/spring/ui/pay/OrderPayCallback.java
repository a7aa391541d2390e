/*
 * Parses the order JSON into an OrderPayModel in the background, then copies the order form and
 * preview onto the activity and builds the pay screen from them. Contact, order JSON and amount
 * are applied before the views are set up, and the loading view is hidden only at the end.
 */
package com.quanoto.spring.ui.pay;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.base.task.TaskCallback;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.pay.model.OrderPayModel;
import com.quanoto.spring.statistics.PayDotHelper;

import org.json.JSONException;

final class OrderPayCallback implements TaskCallback {

    final PayPopWindowActivity activity;
    final org.json.JSONObject json;

    OrderPayCallback(PayPopWindowActivity activity, org.json.JSONObject json) {
        this.activity = activity;
        this.json = json;
    }

    /**
     * Runs off the main thread, and its result reaches onPostExecute.
     */
    @Override
    public Object doInBackground() {
        return JSON.parseObject(json.toString(), OrderPayModel.class);
    }

    @Override
    public void onPostExecute(Object result) {
        OrderPayModel model = (OrderPayModel) result;
        // A null model leaves the screen unchanged, with the loading view still shown.
        if (model != null) {
            activity.orderForm = model.getOrderForm();
            // Without an order form the method stops here, so the coupon, preview and views are
            // not touched.
            if (!ObjectUtils.isNotEmpty(activity.orderForm)) return;
            activity.orderForm.setCouponId(model.getCouponId());
            activity.orderPreview = model.getOrderPreview();

            // The agreement text and its click handler are set only when the preview has a
            // non-empty title.
            if (ObjectUtils.isNotEmpty(activity.orderPreview)) {
                PayPopWindowActivity activity = this.activity;
                final TextView tvDeal = this.activity.tvDeal;
                String value = this.activity.orderPreview.getEntrustAgreementTitle();
                if (!ObjectUtils.isEmpty(value)) {
                    tvDeal.setText(value);
                    tvDeal.setOnClickListener(new EntrustAgreementClickListener(activity));
                }
            }
            // Real-name auth is needed only when isNeedAuth is exactly 1.
            activity.orderForm.setNeedRealName(model.getIsNeedAuth() == 1);

            // If any of these steps throws JSONException, the rest of the block is skipped, and
            // the views below are still set up.
            try {
                activity.applyDefaultContact(model.getDefaultContact());
                activity.applyOrderJson(json, model);
                float saveAmount = activity.calcCouponDiscount(model.getCouponId());
                activity.updateAmountDisplay(saveAmount, activity.orderPreview);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These steps run in this order, from binding the form through the pay views, options
            // and preview data, then show llPayAllItem and refresh the buttons.
            activity.bindOrderForm(activity.orderForm);
            activity.setupPayViews();
            activity.setupPayOptions();
            activity.bindPreviewData(model);
            activity.loadingView.setVisibility(View.GONE);
            activity.llPayAllItem.setVisibility(View.VISIBLE);
            activity.refreshPayButtons();
            // the layer flow dot is sent only once
            if (!activity.pendingRefresh) {
                // pendingRefresh starts false, so the first run sends the dot and flips it to
                // true, and later runs skip it.
                activity.dotBuilder.flowDotByLayer(activity.getPageName(), true,
                        PayDotHelper.getSubmitLayerAction(activity.orderForm));
                activity.pendingRefresh = !activity.pendingRefresh;
            }
        }
    }
}
