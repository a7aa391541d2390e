/*
 * Binds one RefundDeliveryStatus into a list row with a title, an optional subtitle and a
 * selection arrow, and reports taps to the adapter host with action code 1. It uses the same
 * layout R.layout.mh and the same title and arrow view ids as ReasonSelectHolder, plus the
 * R.id.alu subtitle view.
 */
package com.quanoto.aftersale.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.aftersale.model.RefundDeliveryStatus;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = RefundDeliveryStatus.class)
public class StatusSelectHolder extends CommViewHolder<RefundDeliveryStatus> {

    private TextView selectTitle;
    private TextView selectSubTitle;
    private ImageView selectArrow;

    public StatusSelectHolder(View itemView) {
        super(itemView);
        selectTitle = getView(R.id.alv);
        selectSubTitle = getView(R.id.alu);
        selectArrow = getView(R.id.aku);
    }

    @Override
    public void bindVM(RefundDeliveryStatus refundDeliveryStatus, final int position, final CommAdapterHost host) {
        // Rows whose name is null or empty are hidden with GONE rather than removed, so they keep
        // their adapter position.
        if (!TextUtils.isEmpty(refundDeliveryStatus.name)) {
            itemView.setVisibility(View.VISIBLE);
            selectTitle.setText(refundDeliveryStatus.name);
            // A null or empty desc is written as "", so a recycled row never keeps the subtitle
            // from an earlier binding.
            selectSubTitle.setText(TextUtils.isEmpty(refundDeliveryStatus.desc) ? "" : refundDeliveryStatus.desc);
            // This holder only reads isSelected; the arrow shows for an entry whose flag is true
            // and is gone otherwise.
            selectArrow.setVisibility(refundDeliveryStatus.isSelected ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAction(host, position, 1);
                }
            });
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    public static class LayoutId implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            return R.layout.mh;
        }
    }
}
