package com.quanoto.modules.pay.nativesubmitpage.model.trade;

import java.io.Serializable;

/**
 * Tag shown at the right end of an amount row; the row carries it on to the page as it came.
 */
public class TradeAmountItemRightTag implements Serializable {
    private static final long serialVersionUID = 1L;
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
