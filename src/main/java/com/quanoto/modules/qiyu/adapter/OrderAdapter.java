/*
 * Fills each row of the given layout, which must hold every id read in convert, from one order
 * item; only the send button takes taps, and they go with the item and its position to the
 * ItemClickListener set later.
 */
package com.quanoto.modules.qiyu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.kchatsdk.adapter.CommonAdapter;
import com.netease.kchatsdk.model.CommonViewHolder;
import com.netease.kchatsdk.util.ConvertUtil;
import com.qiyukf.external.model.PopOrderItemModel;
import com.quanoto.R;

import java.util.List;

/**
 * The rows of a shop's orders in the chat's order picker: number, price, time, status and picture;
 * type 1 shows the send button, which picks the row.
 */
public class OrderAdapter extends CommonAdapter<PopOrderItemModel> {
    /**
     * With any other type the send button is gone and the rows only show the orders.
     */
    public static final int TYPE_SHOW_SEND = 1;

    private final int mType;
    private ItemClickListener mItemClickListener;

    public OrderAdapter(Context context, List<PopOrderItemModel> data, int layoutId, int type) {
        super(context, data, layoutId);
        mType = type;
    }

    /**
     * Called for each shown row, recycled ones included, so every text, the image and the button's
     * listener are set again rather than left from a previous order; a null goods image address
     * becomes an empty string.
     */
    @Override
    public void convert(CommonViewHolder holder, final PopOrderItemModel item, final int position) {
        ((TextView) holder.getView(R.id.tv_ticket_id)).setText(item.getOrderId());
        ((TextView) holder.getView(R.id.tv_ticket_price)).setText(item.getOrderPrice());
        ((TextView) holder.getView(R.id.tv_ticket_time)).setText(ConvertUtil.convertOrderTime(item.getOrderTime()));
        ((TextView) holder.getView(R.id.tv_ticket_status)).setText(item.getStatus());
        ((SimpleDraweeView) holder.getView(R.id.iv_image)).setImageURI(item.getGoodsImgUrl() == null ? "" : item.getGoodsImgUrl());
        TextView send = holder.getView(R.id.tv_send);
        send.setVisibility(mType == TYPE_SHOW_SEND ? View.VISIBLE : View.GONE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when the tap happens, so a listener set after binding still receives it;
                // with none, the tap is ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, item, position);
                }
            }
        });
    }

    public void setItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, PopOrderItemModel item, int position);
    }
}
