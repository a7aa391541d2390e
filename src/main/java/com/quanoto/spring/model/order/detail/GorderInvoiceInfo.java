/*
 * Holds how an order's invoice and delivery note are shown: express method and info text, invoice
 * text, a note, a list of invoice lines and a show flag. Every accessor stores or returns the
 * field unchanged. Showing the invoice depends on showInvoice matching GORDER_SHOW_INVOICE
 * exactly, so a value such as 2 does not count as shown.
 */
package com.quanoto.spring.model.order.detail;

import java.io.Serializable;
import java.util.List;

public class GorderInvoiceInfo implements Serializable {
    public static final int GORDER_SHOW_INVOICE = 1; //订单是否显示发票信息 1:显示 默认值:0

	/**
	 * A fixed serialVersionUID keeps serialized instances loadable after compatible field changes.
	 * Changing this number breaks reading older serialized forms.
	 */
	private static final long serialVersionUID = 3067743190195023438L;
	private String expressInfo;
    private String expressMethod;
    private String invoice;
    private int showInvoice;
    private String invoiceNote;
    /**
     * The list is stored and returned by reference, so changes made through it show in this
     * object. It stays null until set.
     */
    private List<String> invoiceInfo;

    public String getExpressInfo() {
        return expressInfo;
    }

    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }

    public String getExpressMethod() {
        return expressMethod;
    }

    public void setExpressMethod(String expressMethod) {
        this.expressMethod = expressMethod;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public int getShowInvoice() {
        return showInvoice;
    }

    public void setShowInvoice(int showInvoice) {
        this.showInvoice = showInvoice;
    }

	public List<String> getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(List<String> invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public String getInvoiceNote() {
		return invoiceNote;
	}

	public void setInvoiceNote(String invoiceNote) {
		this.invoiceNote = invoiceNote;
	}

	/**
	 * The output leaves out invoiceNote and invoiceInfo, so those two fields do not appear in log
	 * lines built from it.
	 */
	@Override
	public String toString() {
		return "GorderInvoiceInfo{" +
				"expressMethod='" + expressMethod + '\'' +
				", invoice='" + invoice + '\'' +
				", expressInfo='" + expressInfo + '\'' +
				", showInvoice=" + showInvoice +
				'}';
	}
}
