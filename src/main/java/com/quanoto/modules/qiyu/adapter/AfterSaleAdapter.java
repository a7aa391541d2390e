/*
 * Fills each row of the layout passed in, which must hold every id read in convert, from one
 * after-sale item; only the send button gets a click listener, which hands the tapped item and its
 * position to the ItemClickListener set later.
 */
package com.quanoto.modules.qiyu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.kchatsdk.adapter.CommonAdapter;
import com.netease.kchatsdk.model.CommonViewHolder;
import com.netease.kchatsdk.util.ConvertUtil;
import com.qiyukf.external.model.PopAfterSaleItemModel;
import com.quanoto.R;

import java.util.List;

/**
 * The rows of a shop's after-sale requests in the chat's picker: request and order numbers, time and
 * picture; type 1 shows the send button, which picks the row.
 */
public class AfterSaleAdapter extends CommonAdapter<PopAfterSaleItemModel> {
    /**
     * Any other type hides the send button, leaving the rows for reading only.
     */
    public static final int TYPE_SHOW_SEND = 1;

    private final int mType;
    private ItemClickListener mItemClickListener;

    public AfterSaleAdapter(Context context, List<PopAfterSaleItemModel> data, int layoutId, int type) {
        super(context, data, layoutId);
        mType = type;
    }

    /**
     * Runs for every shown row, recycled ones too, so each field and the button's listener are set
     * anew instead of kept from an earlier item; a null image address becomes an empty string.
     */
    @Override
    public void convert(CommonViewHolder holder, final PopAfterSaleItemModel item, final int position) {
        ((TextView) holder.getView(R.id.tv_after_sale_id)).setText(item.getAfterSaleId());
        ((TextView) holder.getView(R.id.tv_ticket_id)).setText(item.getOrderId());
        ((TextView) holder.getView(R.id.tv_request_time)).setText(ConvertUtil.convertOrderTime(item.getApplyTime()));
        ((SimpleDraweeView) holder.getView(R.id.iv_image)).setImageURI(item.getImgUrl() == null ? "" : item.getImgUrl());
        TextView send = holder.getView(R.id.tv_send);
        send.setVisibility(mType == TYPE_SHOW_SEND ? View.VISIBLE : View.GONE);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after binding is still heard;
                // without one a tap does nothing.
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
        void onItemClick(View view, PopAfterSaleItemModel item, int position);
    }
}
