/*
 * Serializable title and reason text shown when an electronic invoice is not supported.
 */
package com.quanoto.modules.order.model.detail;

import java.io.Serializable;

/**
 * 不支持电子发票文案
 */
public class NonSupportInvoice implements Serializable {
    private static final long serialVersionUID = -6323887187752233080L;

    // 不支持电子发票标题
    public String nonSupportTitle;

    // 不支持电子发票原因
    public String nonSupportReason;
}
