// Stand-in for the NetEase chat SDK's order picker popup (com.netease.kchatsdk.widget), the twin of the
// tree's AfterSalePopupWindow over orders: at most two rows, "more" opens the order list.
package com.netease.kchatsdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.netease.kchatsdk.adapter.OrderListAdapter;
import com.quanoto.R;
import com.netease.kchatsdk.model.OrderItem;

import java.util.List;

/**
 * 订单
 */

public class OrdersPopupWindow extends PopupWindow {

    private ListViewMeasure mOrderListView;

    private OrderListAdapter mOrderAdapter;

    private List<OrderItem> mOrderList;


    private OnMoreClickListener mOnMoreClickListener;

    private OnOrderClickListener mOnOrderClickListener;

    public static OrdersPopupWindow newInstance(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View selectView = inflater.inflate(R.layout.popupwindow_after_sale, null);
        selectView.setFocusable(true);
        selectView.setFocusableInTouchMode(true);
        OrdersPopupWindow popWindow = new OrdersPopupWindow(selectView, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setAnimationStyle(R.style.style_tickets_popup_window_animation);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popWindow;
    }

    private OrdersPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        mOrderListView = (ListViewMeasure) contentView.findViewById(R.id.lv_tickets);
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOrderClickListener != null) {
                    OrderListAdapter adapter = (OrderListAdapter) parent.getAdapter();
                    OrderItem item = adapter.getItem(position);
                    mOnOrderClickListener.onClick(item);
                    dismiss();
                }
            }
        });
        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void showMore() {
        if (getContentView() != null) {
            getContentView().findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
            getContentView().findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mOnMoreClickListener != null) {
                        mOnMoreClickListener.onClick();
                    }
                }
            });
        }
    }

    public void setData(List<OrderItem> list) {
        if (list == null) {
            return;
        }
        if (getContentView() != null) {
            // 最多显示两条，其余通过“更多”查看
            if (list.size() > 2) {
                mOrderList = list.subList(0, 2);
                showMore();
            } else {
                mOrderList = list;
            }
            mOrderAdapter = new OrderListAdapter(getContentView().getContext(), mOrderList, R.layout.listview_item_order_layout, 2);
            mOrderListView.setAdapter(mOrderAdapter);
        }
    }

    public void setOnMoreClickListener(OnMoreClickListener onMoreClickListener) {
        mOnMoreClickListener = onMoreClickListener;
    }

    public void setOnOrderClickListener(OnOrderClickListener onOrderClickListener) {
        mOnOrderClickListener = onOrderClickListener;
    }

    public interface OnMoreClickListener {
        void onClick();
    }

    public interface OnOrderClickListener {
        void onClick(OrderItem item);
    }
}
