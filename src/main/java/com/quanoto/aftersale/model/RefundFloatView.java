/*
 * Serializable texts for a refund float panel: a description, a title and a button label.
 */
package com.quanoto.aftersale.model;

import java.io.Serializable;

public class RefundFloatView implements Serializable {

    private static final long serialVersionUID = -4802540794611975247L;
    public String refundFloatDesc;
    public String title;
    public String buttonDesc;
}
