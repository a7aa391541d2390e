/*
 * Shows the invoice section of an order detail screen: a text line styled by the model's type and,
 * for type 1, either a row of invoice buttons or a single notice that invoices are not supported.
 * getButton builds each button in code. A tap either opens the invoice PDF or starts an invoice
 * request through the JsonBridgeHandler service. Both tap paths read gorderId and orderId, which
 * setIds supplies. They are read at tap time, so the latest setIds call wins, and they stay null
 * if setIds is never called.
 */
package com.quanoto.order.holder;

import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.R;
import account.ServiceRegistry;
import app.bridge.JsonBridgeHandler;
import app.ui.touch.ForbidFastClickListener;
import com.quanoto.modules.order.activity.PDFActivity;
import com.quanoto.order.model.ElectronicInvoice;
import com.quanoto.order.model.InvoiceInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = InvoiceInfoModel.class)
public class OrderInvoiceHolder extends CommViewHolder<InvoiceInfoModel> {

    private TextView mInvoiceText;
    private LinearLayout mInvoiceBtns;
    /**
     * Order ids supplied through setIds and used only when an invoice button is tapped.
     */
    private String gorderId;
    private String orderId;

    static {
        ReportUtil.addClassCallTime(-145604258);
    }

    public OrderInvoiceHolder(View itemView) {
        super(itemView);
        mInvoiceText = (TextView) getView(R.id.order_detail_invoice_text);
        mInvoiceBtns = (LinearLayout) getView(R.id.order_detail_invoice_btn);
    }

    public void setIds(String gorderId, String orderId) {
        this.gorderId = gorderId;
        this.orderId = orderId;
    }

    @Override
    public void bindVM(InvoiceInfoModel invoiceInfoModel, int position, CommAdapterHost action) {
        if (null != invoiceInfoModel) {
            mInvoiceText.setText(invoiceInfoModel.getLeftTitle());
            // Each case sets single-line mode, padding, color and line spacing itself; a type
            // other than 0, 1 or 2 updates only the text and keeps the styling from before.
            switch (invoiceInfoModel.type) {
                // Type 0 shows one black line cut with an ellipsis at the end, and no buttons.
                case 0:
                    mInvoiceText.setSingleLine(true);
                    mInvoiceText.setEllipsize(TextUtils.TruncateAt.END);
                    mInvoiceText.setPadding(0, DensityUtils.dpToPx(14), 0, DensityUtils.dpToPx(8));
                    mInvoiceText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
                    mInvoiceText.setLineSpacing(0, 1f);
                    mInvoiceBtns.setVisibility(View.GONE);
                    break;
                case 1:
                    mInvoiceText.setSingleLine(false);
                    mInvoiceText.setPadding(0, DensityUtils.dpToPx(2), 0, DensityUtils.dpToPx(2));
                    mInvoiceText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
                    // Adds 5 dp of extra space between lines, with a multiplier of 1.
                    mInvoiceText.setLineSpacing(DensityUtils.dpToPx(5), 1);

                    // Invoice buttons take priority over the non-support notice; the container is
                    // emptied before adding so buttons from an earlier bind are not duplicated.
                    if (!com.quanoto.base.util.collections.CollectionUtils.isEmpty(invoiceInfoModel.electronicInvoices)) {
                        mInvoiceBtns.setVisibility(View.VISIBLE);
                        mInvoiceBtns.removeAllViews();
                        int count = invoiceInfoModel.electronicInvoices.size();
                        for (int i = 0; i < count; i++) {
                            // Every button but the last gets a right margin: with 3 invoices, i =
                            // 0 and 1 pass true and i = 2 passes false.
                            mInvoiceBtns.addView(getButton(invoiceInfoModel.electronicInvoices.get(i), i < count - 1));
                        }
                    } else if (invoiceInfoModel.nonSupportInvoice != null && !TextUtils.isEmpty(invoiceInfoModel.nonSupportInvoice.nonSupportTitle)) {
                        mInvoiceBtns.setVisibility(View.VISIBLE);
                        mInvoiceBtns.removeAllViews();
                        TextView textView = new TextView(getContext());
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextSize(11f);
                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
                        textView.setCompoundDrawablePadding(DensityUtils.dpToPx(5f));
                        textView.setText(invoiceInfoModel.nonSupportInvoice.nonSupportTitle);
                        if (!TextUtils.isEmpty(invoiceInfoModel.nonSupportInvoice.nonSupportReason)) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_show_rate, 0);
                            textView.setOnClickListener(v -> {
                                com.quanoto.modules.dialog.DialogUtils.getInstance();
                                com.quanoto.modules.dialog.DialogUtils.createDialog(getContext(), (CharSequence) invoiceInfoModel.nonSupportInvoice.nonSupportReason
                                        , getContext().getString(R.string.ok), (com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener) null).show();
                            });
                        } else {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            textView.setOnClickListener(null);
                        }

                        // -2 by -2 is WRAP_CONTENT for both width and height.
                        mInvoiceBtns.addView(textView, new LinearLayout.LayoutParams(-2, -2));

                    } else {
                        mInvoiceBtns.setVisibility(View.GONE);
                    }
                    break;
                // Type 2 shows gray multi-line text with 13 dp top and bottom padding, and no
                // buttons.
                case 2:
                    mInvoiceText.setSingleLine(false);
                    mInvoiceText.setPadding(0, DensityUtils.dpToPx(13), 0, DensityUtils.dpToPx(13));
                    mInvoiceText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_gray));
                    mInvoiceText.setLineSpacing(DensityUtils.dpToPx(5), 1);
                    mInvoiceBtns.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Builds one 18 dp tall, content-wide, gray-bordered text button labeled with invoiceDesc;
     * needRightMargin adds 10 dp after it to space it from the next button.
     */
    private TextView getButton(final ElectronicInvoice invoice, boolean needRightMargin) {
        TextView button = new TextView(getContext());
        LinearLayout.LayoutParams mParam = new LinearLayout.LayoutParams(-2, DensityUtils.dpToPx(18f));
        mParam.rightMargin = needRightMargin ? DensityUtils.dpToPx(10) : 0;
        button.setPadding(DensityUtils.dpToPx(8f), 0, DensityUtils.dpToPx(8f), 0);
        button.setLayoutParams(mParam);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(11);
        button.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_black));
        button.setBackgroundResource(R.drawable.button_gray_stroke);
        button.setText(invoice.invoiceDesc);
        button.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                // invoice.type 0 opens the file in PDFActivity with its url and both ids. Type 1
                // either shows nonSupportReason in a dialog or, when there is none, passes
                // orderInvoice to the bridge handler. Other types do nothing.
                if (invoice.type == 0) {
                    com.quanoto.core.center.router.Router.with(getContext()).target(PDFActivity.class).putExtra("PDF_TITLE", "查看发票").putExtra("PDF_URL", invoice.url).putExtra("gorderId", gorderId).putExtra("orderId", orderId).start();
                } else if (invoice.type == 1) {
                    if (!TextUtils.isEmpty(invoice.nonSupportReason)) {
                        com.quanoto.modules.dialog.DialogUtils.getInstance();
                                com.quanoto.modules.dialog.DialogUtils.createDialog(getContext(), (CharSequence) invoice.nonSupportReason
                                , getContext().getString(R.string.ok), (com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener) null).show();
                    } else {
                        // source is set to 2 on the invoice's own orderInvoice object before it is
                        // handed over, so each tap writes the same key again.
                        invoice.orderInvoice.put("source", 2);
                        ServiceRegistry.getService(JsonBridgeHandler.class).handleNativeCall(getContext(), orderId, gorderId, invoice.orderInvoice);
                    }
                }
            }
        });
        return button;
    }

    /**
     * Returns order_detail_invoice_view as the layout for this holder.
     */
    public static class LayoutId implements CommViewHolder.ValueGetter {
        static {
            ReportUtil.addClassCallTime(237062795);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.order_detail_invoice_view;
        }
    }
}
