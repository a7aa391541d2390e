/*
 * Handles the outcome of the confirm-receipt operation for the order shown in an OrderBottomView,
 * reaching that view through DeliveredCheckCallback and its ConfirmReceiptListener. On success it
 * either opens a group-buy confirmation URL from the handler model, or requests a comment prompt
 * for the order and shows it in a height-capped dialog. In both cases it then asks
 * OrderRefreshHelper to refresh and records an analytics click. On failure it shows the view's
 * fail dialog and records the failure with the raw code and message.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CustomDialog;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ParserFactory;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.ConfirmCommentListener;
import com.quanoto.modules.order.OrderAnalytics;
import com.quanoto.modules.order.OrderOperationCallback;
import com.quanoto.modules.order.manager.CommentImmediateCallback;
import com.quanoto.modules.order.manager.OrderRefreshHelper;
import com.quanoto.modules.order.model.CommentImmediateModel;
import com.quanoto.modules.order.model.OrderHandlerModel;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.modules.order.model.OrderList;
import com.quanoto.modules.order.model.StatusStatic;

import java.util.HashMap;
import java.util.Map;

final class ConfirmResultCallback implements OrderOperationCallback {
    /**
     * 收货操作请求成功
     * @param status 返回状态信息
     */
    @Override
    public void onSuccess(StatusStatic status, OrderHandlerModel handler) {
        // Captured in a final local so the inner callback uses this order list even if the view is
        // rebound by setData before the comment request returns; context and origin are still read
        // from the view at callback time.
        final OrderList orderList = deliveredCallback.receiptListener.orderBottomView.mOrderList;
        final String url = handler.getGroupBuyConfirmOrderUrl();
        // A non-empty group-buy URL replaces the comment prompt entirely; only the refresh and
        // tracking after the if/else run on both paths.
        if (ObjectUtils.isNotEmpty(url)) {
            Router.with(deliveredCallback.receiptListener.orderBottomView.getContext()).url(url).start();
        } else {
            // Only the first item of the order is handed to the comment listener.
            final OrderItemList firstItem = orderList.getOrderItemListFirst();
            final String orderId = orderList.getOrderId();
            // Errors from the comment-prompt request go to the same fail dialog as a failed
            // receipt confirmation.
            final RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                @Override
                public void onError(int errCode, String errMsg) {
                    deliveredCallback.receiptListener.orderBottomView.showFailDialog(errMsg);
                }

                @Override
                public void onSuccess(Object object) {
                    // The cast matches the ParserFactory.forClass(CommentImmediateModel.class)
                    // parser set on the request below.
                    CommentImmediateModel model = (CommentImmediateModel) object;
                    Context context = deliveredCallback.receiptListener.orderBottomView.mContext;
                    OrderItemList orderItem = firstItem;
                    // Shadows the outer orderId; both are read from the same captured order list.
                    String orderId = orderList.getOrderId();
                    int from = deliveredCallback.receiptListener.orderBottomView.mFrom;
                    CustomDialog customDialog = new CustomDialog(context);
                    // The comment view gets a ConfirmCommentListener that holds the dialog, the
                    // first item, the context, the order ID and the view's origin.
                    CustomDialog builtDialog = customDialog.setContent("", new ConfirmCommentView(context, model, new ConfirmCommentListener(customDialog
                            , orderItem, context, orderId, from))).build();
                    // 630 dp converted to pixels is the preferred height before capping.
                    int preferredHeight = DensityUtils.dpToPxFloat(630.0F);
                    // maxHeight is set only when the built dialog has a content view; otherwise
                    // the dialog keeps its own height rule.
                    if (builtDialog.contentView != null) {
                        // at most 90% of the screen height
                        int heightLimit = (int) (DensityUtils.getScreenHeight() * 0.9F);
                        // Takes the smaller of preference and cap. Example: on a density of 3 the
                        // preference is 1890 px, and a 2000 px screen gives a cap of 1800, so
                        // maxHeight becomes 1800.
                        builtDialog.maxHeight = preferredHeight <= heightLimit ? preferredHeight : heightLimit;
                    }
                    builtDialog.show();
                }
            };

            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            // This request always goes to the gateway host, unlike the delivered check in
            // ConfirmReceiptListener, which may use the legacy host.
            new QuanotoRequestEngine().sendRequest(new RequestBuilder<>().setHost(ApiHosts.getGatewayHost())
                    .setPath("/gw/comment/delivered/floatingLayer")
                    .setParams(params)
                    .setParser(ParserFactory.forClass(CommentImmediateModel.class))
                    .setCallback(new CommentImmediateCallback(callback)));
        }
        // Runs in the same pass as the branch above, so the refresh (action 1) does not depend on
        // the comment request's callback.
        OrderRefreshHelper.refresh(1
                , deliveredCallback.receiptListener.orderBottomView.mGorder, status, -1);
        OrderAnalytics.trackContextClick(deliveredCallback.receiptListener.orderBottomView.getContext(), "orderButtons", "确认收货");
    }

    /**
     * 收货操作请求失败
     * @param code 错误码
     * @param msg 错误信息
     */
    @Override
    public void onError(int code, String msg) {
        // Negative codes show the server message as is; zero and positive codes show the fixed
        // order_confirm_receive_fail string. For example, code -3 shows msg, and code 500 shows
        // the localized text.
        if (code < 0) {
            deliveredCallback.receiptListener.orderBottomView.showFailDialog(msg);
        } else {
            deliveredCallback.receiptListener.orderBottomView.showFailDialog(deliveredCallback.receiptListener.orderBottomView.mContext
                    .getString(R.string.order_confirm_receive_fail));
        }
        // The raw code and message are tracked whichever text was shown.
        OrderAnalytics.trackFailure(deliveredCallback.receiptListener.orderBottomView.getContext(), "orderButtons", "确认收货",
                String.valueOf(code), msg, false);
    }

    /**
     * Path back up the chain: this callback, then ConfirmReceiptListener, then the OrderBottomView
     * whose fields both methods read.
     */
    final DeliveredCheckCallback deliveredCallback;

    ConfirmResultCallback(DeliveredCheckCallback callback) {
        deliveredCallback = callback;
    }
}
