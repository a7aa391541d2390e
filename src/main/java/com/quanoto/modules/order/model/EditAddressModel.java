/*
 * Serializable data for the address-change option: whether it is allowed, a status code, a target
 * URL and a tip.
 */
package com.quanoto.modules.order.model;

import java.io.Serializable;

public class EditAddressModel implements Serializable {
    private static final long serialVersionUID = -1579521853505198216L;

    public boolean canChangeAddress;
    public int status;
    public String changeAddressUrl;
    public String changeAddressTips;
}
