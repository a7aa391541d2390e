/*
 * Shows an order detail template: label, status, user name and address always, plus an order block
 * only when the order number is non-empty. That block lists each entry of the date list as a grey
 * 14sp line with a 2dp top gap, in list order. inflateContentView must run before bindContent so
 * the views exist.
 */
package com.qiyukf.unicorn.ui.viewholder.bot;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.R;
import com.qiyukf.unicorn.protocol.attach.bot.notification.OrderDetailTemplate;
import com.taobao.codetrack.sdk.util.ReportUtil;

import android.support.v4.content.ContextCompat;

public class TemplateHolderOrderDetail extends TemplateHolderBase {

    private TextView tvLabel;
    private TextView tvState;
    private TextView tvPerson;
    private TextView tvAddress;
    private View orderContainer;
    private TextView tvOrder;
    private LinearLayout llOrder;

    static {
        ReportUtil.addClassCallTime(997394469);
    }

    @Override
    public void bindContent() {
        OrderDetailTemplate template = (OrderDetailTemplate) message.getAttachment();
        tvLabel.setText(template.getLabel());
        tvState.setText(template.getStatus());
        tvPerson.setText(template.getUser_name());
        tvAddress.setText(template.getAddress());
        // A null or empty order number hides the whole order block, and its date rows are left as
        // they were rather than rebuilt.
        if (!TextUtils.isEmpty(template.getOrderNo())) {
            orderContainer.setVisibility(View.VISIBLE);
            tvOrder.setText(template.getOrderNo());
            // Cleared before adding so a reused holder does not keep dates from the message it
            // showed before.
            llOrder.removeAllViews();
            for (String time : template.getDateList()) {
                // Inflating with llOrder as parent gives LinearLayout params, which the cast below
                // relies on; passing false stops the view being attached twice.
                TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.ysf_list_item_view, llOrder, false);
                tv.setTextSize(14);
                tv.setTextColor(ContextCompat.getColor(context, R.color.ysf_color_999999));
                tv.setText(time);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
                params.topMargin = DensityUtils.dp2px(2);
                llOrder.addView(tv, params);
            }
        } else {
            orderContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void inflateContentView() {
        tvLabel = (TextView) findViewById(R.id.tv_label);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvPerson = (TextView) findViewById(R.id.tv_person);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        orderContainer = findViewById(R.id.order_container);
        tvOrder = (TextView) findViewById(R.id.tv_order);
        llOrder = (LinearLayout) findViewById(R.id.ll_order);
    }

    @Override
    public int getContentResId() {
        return R.layout.ysf_message_item_order_detail;
    }
}
