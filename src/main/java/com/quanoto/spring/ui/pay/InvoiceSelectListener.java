/*
 * Shows the result of the invoice selection window on tvInvoice and then switches to panel 5.
 */
package com.quanoto.spring.ui.pay;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.pay.model.AppOrderInvoicePreview;

final class InvoiceSelectListener implements InvoiceSelectWindow.OnInvoiceSelectListener {

    final PayPopWindowActivity activity;

    InvoiceSelectListener(PayPopWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onInvoiceSelected(AppOrderInvoicePreview invoicePreview, boolean isor) {
        // With isor set and a preview, the title is shown; with a preview of invoice type 0, "not
        // supported" is shown; any other case, including a null preview, shows "don't need".
        if (isor && ObjectUtils.isNotEmpty(invoicePreview)) {
            activity.showInvoiceTitle(invoicePreview);
        } else if (ObjectUtils.isNotEmpty(invoicePreview) && invoicePreview.getInvoiceType() == 0) {
            activity.tvInvoice.setText(R.string.invoice_not_support);
        } else {
            activity.tvInvoice.setText(R.string.dont_need);
        }
        activity.switchPanel(5);
    }
}
