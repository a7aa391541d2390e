/*
 * Builds attribute maps for payment and invoice tracking from Order data: the invoice type under
 * "invoice", a "point" code derived from the credits cost status, and invoice-layer click details.
 * getSubmitLayerAction wraps the invoice and point entries in a listener for the listener-taking
 * send methods, and payFailDot sends a response event for the page "fail".
 */
package com.quanoto.spring.statistics;

import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;

import java.util.HashMap;
import java.util.Map;

public class PayDotHelper extends BaseDotBuilder {
    public static final String TYPE="fail";
    public static final String INVOICE="invoice";

    /**
     * 发票类型埋点参数
     */
    public static Map<String, String> addInvoiceType(AppOrderInvoicePreview order) {
        // A null preview gives an empty map rather than an error.
        Map<String, String> extra = new HashMap<String, String>();
        if (ObjectUtils.isNotEmpty(order)) {
            extra.put(INVOICE, String.valueOf(order.getInvoiceType()));
        }
        return extra;
    }

    /**
     * order must not be null: its preview is read directly, before addQuanotoBeanInfo checks it.
     */
    public static BaseDotListener getSubmitLayerAction(final Order order){
        // Entries are added after whatever the base listener adds, so the invoice and point values
        // win on a key clash.
        return new BaseDotListener(){
            @Override
            public void putAttributes(Map<String, String> attributeMap) {
                super.putAttributes(attributeMap);
                attributeMap.putAll(addInvoiceType(order.getOrderInvoicePreview()));
                attributeMap.putAll(addQuanotoBeanInfo(order));
            }
        };
    }
    /**
     * 弹出发票弹层
     */
    public static Map<String, String> addInvoiceClick(Order order,String source) {
        Map<String, String> extra = new HashMap<String, String>();
        // order itself must not be null. "position" and "ID" are put last, so they override any
        // same-key entries from addQuanotoBeanInfo.
        if (ObjectUtils.isNotEmpty(order.getOrderInvoicePreview())) {
            extra.put(INVOICE, String.valueOf(order.getOrderInvoicePreview().getInvoiceType()));
        }
        extra.putAll(addQuanotoBeanInfo(order));
        extra.put("position", source);
        extra.put("ID", "invoiceLayer");
        return extra;
    }

    /**
     * A null order gives an empty map. Status 2 or 3 maps to "1", 4 to "2", and any other value to
     * "0"; for example status 3 gives point=1.
     */
    public static Map<String,String> addQuanotoBeanInfo(Order order){
        Map<String, String> extra = new HashMap<String, String>();
        if (ObjectUtils.isNotEmpty(order)) {
            int status=order.getCreditsCostStatus();
            switch (status){
                default:
                    extra.put("point","0");
                    break;
                case 2:
                case 3:
                    extra.put("point","1");
                    break;
                case 4:
                    extra.put("point","2");
                    break;
            }

        }
        return extra;
    }

    /**
     * responseDot merges common attributes after this put, so a common actionType entry would
     * replace this value.
     */
    public synchronized void payFailDot(String currentPage){
        attributeMap.put("actionType","出现");
        responseDot(TYPE);
    }

}
