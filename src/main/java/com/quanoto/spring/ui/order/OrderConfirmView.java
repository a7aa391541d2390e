/*
 * Formats an order group's totals into five rows, each a string resource wrapped around a price
 * from price(). The savings row shows the sum of two amounts and is hidden when that sum isn't
 * positive. setData may be called again to refresh the rows, and a null group leaves them as they
 * were.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.order.Gorder;

/**
 * The amounts of an order group: goods, shipping, tax and savings (the part shown only on the
 * detail page, detailOnlyView) and what was paid; the coupon row belongs to the order form.
 */
public class OrderConfirmView extends LinearLayout {

    public View detailOnlyView;
    private final TextView goodsAmountText;
    private final TextView logisticsAmountText;
    private final TextView taxAmountText;
    private final TextView saveAmountText;
    private final TextView payAmountText;

    public OrderConfirmView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_detail_confirm, this);
        detailOnlyView = findViewById(R.id.order_confirm_detail_only);
        goodsAmountText = (TextView) findViewById(R.id.order_confirm_goods_amount);
        logisticsAmountText = (TextView) findViewById(R.id.order_confirm_logistics_amount);
        taxAmountText = (TextView) findViewById(R.id.order_confirm_tax_amount);
        saveAmountText = (TextView) findViewById(R.id.order_confirm_save_amount);
        payAmountText = (TextView) findViewById(R.id.order_confirm_pay_amount);
    }

    /**
     * Two decimals with the yuan sign, so 12.5 gives "¥12.50". String.format uses the default
     * locale, so the decimal mark follows the device's locale.
     */
    private static String price(double value) {
        return String.format("¥%.2f", value);
    }

    public void setData(Gorder gorder) {
        if (gorder == null) {
            return;
        }
        Context context = getContext();
        goodsAmountText.setText(context.getString(R.string.order_confirm_goods_amount, price(gorder.getTotalGoodsAmount())));
        logisticsAmountText.setText(context.getString(R.string.order_confirm_logistics_amount, price(gorder.getTotalLogisticsAmount())));
        taxAmountText.setText(context.getString(R.string.order_confirm_tax_amount, price(gorder.getTotalTaxAmount())));
        // Coupon and group savings are added, so 5.00 + 3.50 shows "¥8.50", while 0 + 0 hides the
        // row.
        double saved = gorder.getCouponSaveAmount() + gorder.getGsaveAmount();
        saveAmountText.setText(context.getString(R.string.order_confirm_save_amount, price(saved)));
        // Visibility is set on every call, so a row hidden for one group shows again for a later
        // group that has savings.
        saveAmountText.setVisibility(saved > 0 ? View.VISIBLE : View.GONE);
        payAmountText.setText(context.getString(R.string.order_confirm_pay_amount, price(gorder.getGpayAmount())));
    }
}
