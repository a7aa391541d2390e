/*
 * Serializable holder for an order's invoice text, delivery method, logistics details and an int
 * display flag, exposed through plain getters and setters.
 */
package com.quanoto.spring.model.order;

import java.io.Serializable;

/*
 * 发票信息
 */
public class InvoiceInfo implements Serializable{
    /**
     * A fixed serialVersionUID keeps already-serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 1830634308776435328L;
    private String invoice;
    private String expressMethod;//配送方式
    private String expressInfo;//物流信息
    private int showInvoice;
    public String getExpressInfo() {
        return expressInfo;
    }
    public String getExpressMethod() {
        return expressMethod;
    }
    public String getInvoice() {
        return invoice;
    }
    public int getShowInvoice() {
        return showInvoice;
    }
    public void setExpressInfo(String expressInfo) {
        this.expressInfo = expressInfo;
    }
    public void setExpressMethod(String expressMethod) {
        this.expressMethod = expressMethod;
    }
    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }
    public void setShowInvoice(int showInvoice) {
        this.showInvoice = showInvoice;
    }

}
