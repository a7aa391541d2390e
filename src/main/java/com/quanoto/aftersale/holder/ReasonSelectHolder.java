/*
 * Binds one RefundReasonInfo into a list row, showing its title and a selection arrow, and reports
 * taps back to the adapter host. The adapter matches it to its model through the ItemBinding
 * annotation and builds the row from the layout returned by the nested LayoutId.
 */
package com.quanoto.aftersale.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.aftersale.model.RefundReasonInfo;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

@ItemBinding(model = RefundReasonInfo.class)
public class ReasonSelectHolder extends CommViewHolder<RefundReasonInfo> {

    private TextView selectTitle;
    private ImageView selectArrow;

    public ReasonSelectHolder(View itemView) {
        super(itemView);
        selectTitle = getView(R.id.alv);
        selectArrow = getView(R.id.aku);
    }

    @Override
    public void bindVM(RefundReasonInfo refundReasonInfo, final int position, final CommAdapterHost host) {
        // A null or empty title hides the whole row instead of removing it, so the row still keeps
        // its adapter position.
        if (!TextUtils.isEmpty(refundReasonInfo.getRefundReasonTitle())) {
            itemView.setVisibility(View.VISIBLE);
            selectTitle.setText(refundReasonInfo.getRefundReasonTitle());
            selectArrow.setVisibility(refundReasonInfo.isSelected ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 2 marks a reason tap while StatusSelectHolder sends 1, so the
                    // host can tell the two lists apart; the position sent is the one captured
                    // when this row was bound.
                    sendAction(host, position, 2);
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
