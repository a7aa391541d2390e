/*
 * Inflates the invoice layout into this vertical LinearLayout and keeps its container and three
 * texts. setData hides the whole container when there is no info or showInvoice is 0. Otherwise it
 * fills the title, the joined lines and the delivery text, and hides each optional part that is
 * empty.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.order.detail.GorderInvoiceInfo;

import java.util.List;

/** The order's invoice: its kind, its lines and how it is sent; hidden when the order shows none. */
public class InvoiceInfoView extends LinearLayout {

    private final View container;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView expressText;

    public InvoiceInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_order_invoice_info, this);
        container = findViewById(R.id.order_invoice_container);
        titleText = (TextView) findViewById(R.id.order_invoice_title);
        contentText = (TextView) findViewById(R.id.order_invoice_content);
        expressText = (TextView) findViewById(R.id.order_invoice_express);
    }

    public void setData(GorderInvoiceInfo info) {
        if (info == null || info.getShowInvoice() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        container.setVisibility(View.VISIBLE);
        String invoice = info.getInvoice();
        // An empty invoice name falls back to the default invoice title string.
        titleText.setText(TextUtils.isEmpty(invoice) ? getContext().getString(R.string.order_invoice_title) : invoice);
        List<String> lines = info.getInvoiceInfo();
        // Lines are joined one per row: ["A", "B"] shows "A\nB", and a null or empty list shows
        // nothing and hides the view.
        contentText.setText(lines == null ? "" : TextUtils.join("\n", lines));
        contentText.setVisibility(lines == null || lines.isEmpty() ? View.GONE : View.VISIBLE);
        String express = info.getExpressInfo();
        // Null becomes empty text so the view drops any earlier text; it is hidden in that case
        // anyway.
        expressText.setText(express == null ? "" : express);
        expressText.setVisibility(TextUtils.isEmpty(express) ? View.GONE : View.VISIBLE);
    }
}
