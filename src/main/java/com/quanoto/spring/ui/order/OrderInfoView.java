/*
 * Fills the receiver rows from the order group inside an order detail. The whole section is hidden
 * when the detail or its group is missing, and the ID row is hidden when the card number is empty.
 * A missing name, phone or address becomes an empty string through nonNull.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.detail.OrderDetail;

/** The order detail's receiver section: name, phone, address and (when given) the ID card. */
public class OrderInfoView extends LinearLayout {

    private final TextView receiverText;
    private final TextView phoneText;
    private final TextView addressText;
    private final TextView identityText;

    public OrderInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_info, this);
        receiverText = (TextView) findViewById(R.id.order_info_receiver);
        phoneText = (TextView) findViewById(R.id.order_info_phone);
        addressText = (TextView) findViewById(R.id.order_info_address);
        identityText = (TextView) findViewById(R.id.order_info_identity);
    }

    public void setData(OrderDetail orderDetail) {
        // A null detail and a detail without a group are treated alike.
        Gorder gorder = orderDetail != null ? orderDetail.getGorder() : null;
        if (gorder == null) {
            setVisibility(View.GONE);
            return;
        }
        // Shown again explicitly, since an earlier call with no group may have hidden the section.
        setVisibility(View.VISIBLE);
        Context context = getContext();
        // nonNull keeps the formatted text from reading "null", which String.format writes for a
        // null argument.
        receiverText.setText(context.getString(R.string.order_info_receiver, nonNull(gorder.getReceiverName())));
        phoneText.setText(nonNull(gorder.getReceiverPhone()));
        addressText.setText(context.getString(R.string.order_info_address, nonNull(gorder.getShippingAddress())));
        // isEmpty treats null and "" alike, so both hide the row. Otherwise the row is shown
        // again, in case an earlier call hid it.
        if (TextUtils.isEmpty(gorder.getIdentityCard())) {
            identityText.setVisibility(View.GONE);
        } else {
            identityText.setText(context.getString(R.string.order_info_identity, gorder.getIdentityCard()));
            identityText.setVisibility(View.VISIBLE);
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
