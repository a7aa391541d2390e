/*
 * Binds order records to list rows. convert writes an order's id, formatted time, status and
 * formatted amount into one row and shows the first of its item images. The mode passed at
 * construction decides whether each row's send view is visible. One listener, set through
 * setOnSendClickListener, gets taps on that view with the row's item and position.
 */
package com.netease.kchatsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;
import com.netease.kchatsdk.model.CommonViewHolder;
import com.netease.kchatsdk.model.OrderItem;
import com.netease.kchatsdk.util.ConvertUtil;

import java.util.List;

public class OrderListAdapter extends CommonAdapter<OrderItem> {
    public static final int TYPE_SHOW_SEND = 1;
    public static final int TYPE_HIDE_SEND = 2;
    /**
     * Only TYPE_SHOW_SEND makes the send view visible; TYPE_HIDE_SEND and any other value give
     * View.GONE, so the hidden view takes no space in the row.
     */
    private int mType;
    private OnSendClickListener mOnSendClickListener;

    public OrderListAdapter(Context context, List<OrderItem> data, int layoutId, int type) {
        super(context, data, layoutId);
        mType = type;
    }

    @Override
    public void convert(CommonViewHolder holder, final OrderItem item, final int position) {
        TextView tvTicketId = holder.getView(R.id.tv_ticket_id);
        TextView tvTicketPrice = holder.getView(R.id.tv_ticket_price);
        TextView tvTicketTime = holder.getView(R.id.tv_ticket_time);
        TextView tvTicketStatus = holder.getView(R.id.tv_ticket_status);
        TextView tvSend = holder.getView(R.id.tv_send);
        SimpleDraweeView ivImage = holder.getView(R.id.iv_image);
        tvTicketId.setText(String.valueOf(item.orderId));
        tvTicketTime.setText(ConvertUtil.convertOrderTime(item.orderTime));
        tvTicketStatus.setText(item.orderStatus);
        tvSend.setVisibility(mType == TYPE_SHOW_SEND ? View.VISIBLE : View.GONE);
        tvTicketPrice.setText(ConvertUtil.convertAmount(item.orderAmount));
        // Only the first image in the list is shown. With a null or empty list the view is passed
        // an empty string instead, so every bind makes a setImageURI call whichever way the check
        // goes.
        if (item.orderItemImageList != null && item.orderItemImageList.size() > 0){
            ivImage.setImageURI(item.orderItemImageList.get(0));
        }else {
            ivImage.setImageURI("");
        }
        // Re-attached on each bind so the captured item and position belong to the current row.
        // The listener field is checked when the tap happens, and a tap with no listener set does
        // nothing.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSendClickListener != null) {
                    mOnSendClickListener.onClick(view, item, position);
                }
            }
        });
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        mOnSendClickListener = listener;
    }

    public interface OnSendClickListener {
        void onClick(View view, OrderItem item, int position);
    }
}
