/*
 * One invoice entry: a fastjson JSONObject text template kept unparsed, a type code, a reason it
 * cannot be issued, display text and a click URL.
 */
package com.quanoto.order.model;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class ElectronicInvoice implements Serializable{

    private static final long serialVersionUID = -8590057728354415205L;
    
    /**
     * 电子发票文案模版
     */
    public JSONObject orderInvoice;
    
    /**
     * 类型
     */
    public int type;
    
    /**
     * 不支持开票原因
     */
    public String nonSupportReason;
    
    /**
     * 电子发票展示文案
     */
    public String invoiceDesc;
    
    /**
     * 电子发票点击跳转地址
     */
    public String url;
    
}
