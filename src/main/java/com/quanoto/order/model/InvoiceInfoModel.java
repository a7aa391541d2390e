/*
 * Holds invoice data for a list item: an integer type, a list of electronic invoices, and a
 * non-support notice.
 */
package com.quanoto.order.model;

import app.ui.corner.ListItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class InvoiceInfoModel extends AmountModel implements ListItem, Serializable {
    private static final long serialVersionUID = -5297707355861208044L;
    public int type;
    public List<ElectronicInvoice> electronicInvoices;
    public NonSupportInvoice nonSupportInvoice;

    static {
        ReportUtil.addClassCallTime(-1885191868);
        ReportUtil.addClassCallTime(466277509);
    }

    /**
     * This is the only constructor shown, so callers must supply the type; both lists start null.
     */
    public InvoiceInfoModel(int type) {
        this.type = type;
    }

}
