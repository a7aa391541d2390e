/*
 * Opens a bottom sheet with an order tab for the given merchant. When a goods line is tapped, it
 * closes the sheet and returns that line's order, item and goods ids as JSON through the callback,
 * tagged with the caller's callbackId. Footprint taps do nothing, and closing the sheet any other
 * way sends no reply.
 */
package com.quanoto.modules.customer;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.qiyu.model.BotSelectConfigItem;
import com.quanoto.modules.qiyu.model.CustomerFootprintModel;
import com.quanoto.modules.qiyu.model.CustomerGoodsModel;
import com.quanoto.modules.qiyu.widgets.actionview.OrderBottomView;

import app.common.biz.customer.widget.select.OnGoodsClickListener;
import app.common.biz.dialog.BottomPopupDialog;
import app.util.DensityUtils;
import lib.shared.base.service.order.SelectOrderService;
import net.melsatia.ContextJsonCallback;

/**
 * The chat's order picker for a web page: its one-tab order sheet, as the chat shows its picker;
 * the goods line picked answers the page.
 */
public class SelectOrderServiceImpl implements SelectOrderService {

    @Override
    public void openSelectOrderGoods(final Context context, long merchantId, final int callbackId, final ContextJsonCallback callback) {
        final BottomPopupDialog dialog = new BottomPopupDialog(context);
        dialog.setBottomStyle();
        // Capped at 480 dp and cancelable, so the user can close the sheet without a pick.
        dialog.setMaxHeight(DensityUtils.dpToPx(480.0F));
        dialog.setCancelable(true);
        OrderBottomView view = new OrderBottomView(context);
        view.getCloseView().setOnClickListener(v -> dialog.dismiss());
        view.setOnGoodsClickListener(new OnGoodsClickListener() {
            @Override
            public void onClick(CustomerGoodsModel model) {
                dialog.dismiss();
                JSONObject result = new JSONObject();
                // orderId is read from the model's note field.
                result.put("orderId", model.getNote());
                result.put("orderItemId", model.getOrderItemId());
                result.put("goodsId", model.getGoodsId());
                // callbackId lets the caller match this reply to its request.
                callback.onCallback(context, callbackId, result);
            }

            // The sheet is set up with the order tab only, and footprint clicks have no effect.
            @Override
            public void onClick(CustomerFootprintModel model) {
            }
        });
        // The view is set up before it becomes the dialog's content and the dialog is shown.
        view.setupTabView(BotSelectConfigItem.TYPE_ORDER, merchantId);
        dialog.setContent(view);
        dialog.show();
    }
}
