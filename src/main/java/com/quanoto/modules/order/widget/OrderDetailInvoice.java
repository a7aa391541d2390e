/*
 * Order detail section that lists invoice lines as small gray text rows plus an optional note.
 * setData shows the whole widget only when the invoice's show flag equals 1 and it has at least
 * one line. In every other case, including a null invoice, it hides both the inner container and
 * itself.
 */
package com.quanoto.modules.order.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.order.model.detail.GorderInvoiceInfo;

import java.util.List;

public class OrderDetailInvoice extends LinearLayout {

    private View mViewContainer;
    private LinearLayout mLlInfoContainer;
    private TextView mTvMark;

    public OrderDetailInvoice(Context context) {
        super(context);
        init(context);
    }

    public OrderDetailInvoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderDetailInvoice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Vertical orientation is set before inflating so the inflated layout stacks inside this
     * LinearLayout.
     */
    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.order_detail_invoice, this);
        mLlInfoContainer = (LinearLayout)findViewById(R.id.order_detail_invoice_ll_info_list);
        mTvMark = (TextView)findViewById(R.id.order_detail_invoice_tv_notice);
        mViewContainer = findViewById(R.id.order_detail_ll_invoice_container);
    }

    /**
     * Builds one row: single-line, 12dp gray text with 5dp top padding.
     */
    private TextView buildInvoiceInfo(String content) {
        TextView textView = new TextView(getContext());
        textView.setPadding(0, DensityUtils.dpToPx(5), 0, 0);
        textView.setTextColor(getResources().getColor(R.color.text_color_gray));
        textView.setSingleLine();
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setText(content);
        return textView;
    }

    public void setData(GorderInvoiceInfo invoice) {
        if(invoice != null && invoice.getShowInvoice() == 1) {
            List<String> invoiceInfo = invoice.getInvoiceInfo();
            if(!CollectionUtils.isEmpty(invoiceInfo)) {
                setVisibility(View.VISIBLE);
                mViewContainer.setVisibility(View.VISIBLE);
                // Old rows are cleared first so repeated setData calls replace the list instead of
                // appending to it.
                mLlInfoContainer.removeAllViews();
                for(String content : invoiceInfo) {
                    TextView textView = buildInvoiceInfo(content);
                    mLlInfoContainer.addView(textView);
                }
                // The note view's visibility changes only when a note is present; with an empty
                // note it keeps whatever state it already had.
                if(!TextUtils.isEmpty(invoice.getInvoiceNote())) {
                    mTvMark.setVisibility(View.VISIBLE);
                    mTvMark.setText(invoice.getInvoiceNote());
                }
                // Returning here skips the hiding steps below.
                return;
            }
        }
        mViewContainer.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

}
