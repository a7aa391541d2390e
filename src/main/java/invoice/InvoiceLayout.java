/*
 * Hosts an invoice view inside a popup's content area and fills it from an order, setting the
 * popup title and the callback for invoice actions.
 */
package invoice;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.modules.invoice.InvoiceView;
import com.quanoto.modules.pay.model.Order;

import app.popup.DialogClickEvent;

public class InvoiceLayout extends DialogClickEvent {

    public InvoiceView invoiceView;

    public InvoiceLayout(Context context, int style) {
        super(context, style);
    }

    @Override
    public void initView(View contentView) {
        // The invoice view fills the whole content area, and bindOrder relies on it being created
        // here first.
        invoiceView = new InvoiceView(context);
        invoiceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(invoiceView);
    }

    public void bindOrder(Order order, InvoiceView.InvoiceCallBack invoiceCallBack, int tabType) {
        // A null order leaves the view and the title unchanged.
        if (order != null) {
            invoiceView.setInvoiceViewCallBack(invoiceCallBack);
            titleView.setText("发票");
            invoiceView.setData(order);
            // A tab type of 1 is the only value that calls addTitleFocuse.
            if (tabType == 1) {
                invoiceView.addTitleFocuse();
            }
        }
    }
}
