/*
 * Shows an order's goods rows in a list and runs the after-sale button on each row. The
 * constructors call initView, which inflates the layout and wires the adapter's after-sale
 * callback. That callback finds the tapped goods item and passes it to handleAfterSale, which
 * hides the button or binds an AfterSaleClickListener to it. A click clears the button's listener
 * and then calls handleAfterSale again to bind a fresh one. setDate must run before any click,
 * because the click paths use the dot helper that setDate stores.
 */
package com.quanoto.modules.order.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.listview.FullItemListView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.aftersale.AfterSaleActivity;
import com.quanoto.modules.aftersale.ReturnGoodsActivity;
import com.quanoto.modules.aftersale.manager.AfterSaleManager;
import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.modules.order.OrderDetailDotHelper;
import com.quanoto.modules.order.adapter.OrderItemAdapter;
import com.quanoto.modules.order.manager.OrderItemManager;
import com.quanoto.modules.order.model.IOrderItem;
import com.quanoto.modules.order.model.OrderItemGoods;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.modules.order.model.detail.OrderDetail;

import java.util.List;

public class OrderDetailGoods extends LinearLayout {
    private Context mContext;
    private FullItemListView mListView;
    private OrderItemManager mOrderItemManager;
    private OrderItemAdapter mOrderAdapter;

    private OrderDetailDotHelper mOrderDetailDotHelper;

    public OrderDetailGoods(Context context) {
        super(context);
        initView(context);
    }

    public OrderDetailGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderDetailGoods(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors call this. Passing this as the inflate root attaches the layout to
     * this view, so the returned view is this view and the list is found inside it.
     */
    public void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.header_order_detail_recommend, this);
        mListView = (FullItemListView) view.findViewById(R.id.lv_recommend);
        mOrderAdapter = new OrderItemAdapter(mContext);
        mOrderAdapter.afterSaleListener = new OrderItemAdapter.OnAfterSaleListener() {
            @Override
            public final void onAfterSale(TextView textView, String id) {
                // The search runs over the adapter's current items and looks only at
                // OrderItemGoods entries, stopping at the first id match. An empty id, an empty
                // list or no match leaves orderItemList null, and the tap then does nothing.
                List<IOrderItem> orderItems = mOrderAdapter.orderItems;
                OrderItemList orderItemList = null;
                // find the goods item with the given order item id
                if (!TextUtils.isEmpty(id) && !CollectionUtils.isEmpty(orderItems)) {
                    for (IOrderItem item : orderItems) {
                        if (item instanceof OrderItemGoods) {
                            OrderItemGoods goods = (OrderItemGoods) item;
                            if (id.equals(goods.getOrderItemId())) {
                                orderItemList = goods.getOrderItemList();
                                break;
                            }
                        }
                    }
                }
                if (orderItemList != null) {
                    handleAfterSale(textView, orderItemList);
                }
            }
        };
        mListView.setAdapter(mOrderAdapter);
    }

    /**
     * Keeps the refund status read at bind time, so a click acts on that value even if the item
     * has changed since.
     */
    private final class AfterSaleClickListener implements OnClickListener {
        private TextView afterSaleView;
        private int backMoneyStatus;
        private OrderItemList orderItemList;

        public AfterSaleClickListener(int backMoneyStatus, TextView afterSaleView, OrderItemList orderItemList) {
            this.backMoneyStatus = backMoneyStatus;
            this.afterSaleView = afterSaleView;
            this.orderItemList = orderItemList;
        }

        @Override
        public final void onClick(View view) {
            // Removing the listener first stops repeated taps from starting a second check or
            // launch. Each branch below calls handleAfterSale to bind a new listener.
            this.afterSaleView.setOnClickListener(null);
            // A status of 0 or -2 asks the server first through checkAfterSale. Any other status,
            // for example 3, opens ReturnGoodsActivity straight away.
            if (this.backMoneyStatus == 0 || this.backMoneyStatus == -2) {
                AfterSaleManager.checkAfterSale(orderItemList.getOrderItemId(), new DataCallback() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                        // The dialog is shown when the context is not an Activity, or when it is
                        // an Activity that is still alive.
                        if (!((mContext instanceof Activity))
                                || ActivityUtils.isActivityAlive((Activity) mContext)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage(msg);
                            builder.setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Error code -420 still opens the after-sale page
                                            // after OK is pressed. Any other code only closes the
                                            // dialog.
                                            if (errorCode == -420) {
                                                mOrderDetailDotHelper.jumpAfterSaleDot();
                                                AfterSaleActivity.launch(
                                                        mContext,
                                                        orderItemList,
                                                        null);
                                            } else {
                                                dialog.dismiss();
                                            }
                                            handleAfterSale(afterSaleView, orderItemList);
                                        }
                                    });
                            // Closing the dialog with back or an outside tap also binds the button
                            // again, so it stays usable.
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    handleAfterSale(afterSaleView, orderItemList);
                                }
                            });
                            builder.show();
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mOrderDetailDotHelper.jumpAfterSaleDot();
                        mContext.startActivity(AfterSaleActivity.createIntent(
                                mContext, orderItemList, null));
                        handleAfterSale(afterSaleView, orderItemList);
                    }
                });

            } else {

                // The item goes to the return-goods page as the "cart_goods_item" extra.
                Intent intent = new Intent(mContext, ReturnGoodsActivity.class);
                intent.putExtra("cart_goods_item", orderItemList);
                mOrderDetailDotHelper.jumpAfterSaleDot();
                mContext.startActivity(intent);

                //跳转退换货流程结束，设置textview可点
                handleAfterSale(afterSaleView, orderItemList);
            }
        }
    }

    /**
     * Status -1 hides the button with INVISIBLE, which keeps its layout space. Any other status
     * shows the item's refund text and binds a new click listener that carries that status.
     */
    private void handleAfterSale(TextView textView, OrderItemList orderItemList) {
        int backMoneyStatus = orderItemList.getBackMoneyStatus();
        if (-1 == backMoneyStatus) {
            textView.setVisibility(INVISIBLE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(orderItemList.getRefundStatusDescApp());
            textView.setOnClickListener(new AfterSaleClickListener(backMoneyStatus, textView, orderItemList));
        }
    }

    /**
     * Builds the adapter's items again from orderDetail and redraws the list. A null refresh
     * handler leaves the adapter's earlier listener in place.
     */
    public void setDate(OrderDetail orderDetail, OrderItemManager orderItemManager, OrderDetailDotHelper orderDetailDotHelper, OrderItemAdapter.OnRefreshListener orderDetailRefreshHandler) {
        mOrderItemManager = orderItemManager;
        mOrderDetailDotHelper = orderDetailDotHelper;
        mOrderAdapter.orderItems = OrderItemManager.createOrderItems(mContext, orderDetail);
        mOrderAdapter.notifyDataSetChanged();
        if (orderDetailRefreshHandler != null) {
            mOrderAdapter.refreshListener = orderDetailRefreshHandler;
        }
    }

    /**
     * Updates the adapter's existing items in place from itemList, then redraws. A null itemList
     * is ignored.
     */
    public void refreshOrder(OrderItemList itemList) {
        if (itemList != null && mOrderAdapter != null) {
            OrderItemManager.refreshOrderItem(mContext, itemList, mOrderAdapter.orderItems);
            mOrderAdapter.notifyDataSetChanged();
        }
    }
}
