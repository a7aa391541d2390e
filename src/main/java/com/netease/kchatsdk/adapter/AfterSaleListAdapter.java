/*
 * Binds after-sale records to list rows. convert fills one row with an item's apply id, order id,
 * formatted creation time and image. The mode passed at construction decides whether the row's
 * send view is shown. One listener, which can be set at any time through setOnSendClickListener,
 * receives taps on that view along with the row's item and position.
 */
package com.netease.kchatsdk.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.R;
import com.netease.kchatsdk.model.AfterSaleItem;
import com.netease.kchatsdk.model.CommonViewHolder;
import com.netease.kchatsdk.util.ConvertUtil;

import java.util.List;

public class AfterSaleListAdapter extends CommonAdapter<AfterSaleItem> {
    public static final int TYPE_SHOW_SEND = 1;
    public static final int TYPE_HIDE_SEND = 2;
    /**
     * Fixed at construction. Only TYPE_SHOW_SEND shows the send view; TYPE_HIDE_SEND or any other
     * value hides it.
     */
    private int mType;
    private OnSendClickListener mOnSendClickListener;

    public AfterSaleListAdapter(Context context, List<AfterSaleItem> data, int layoutId, int type) {
        super(context, data, layoutId);
        mType = type;
    }

    @Override
    public void convert(CommonViewHolder holder, final AfterSaleItem item, final int position) {
        TextView tvAfterSaleId = holder.getView(R.id.tv_after_sale_id);
        TextView tvTicketId = holder.getView(R.id.tv_ticket_id);
        TextView tvRequestTime = holder.getView(R.id.tv_request_time);
        TextView tvSend = holder.getView(R.id.tv_send);
        SimpleDraweeView ivImage = holder.getView(R.id.iv_image);
        tvAfterSaleId.setText(item.applyId);
        tvTicketId.setText(item.orderId);
        tvRequestTime.setText(ConvertUtil.convertOrderTime(item.createTime));
        tvSend.setVisibility(mType == TYPE_SHOW_SEND ? View.VISIBLE : View.GONE);
        ivImage.setImageURI(item.imageUrl);
        // A new click listener is attached on every bind and replaces any left on a reused row
        // view, so a tap reports the item and position of the current bind.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at tap time, so a listener set after rows were bound still
                // gets taps; with none set, the tap does nothing.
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
        void onClick(View view, AfterSaleItem item, int position);
    }
}
