package com.quanoto.modules.pay.model;

import app.ui.corner.ListItem;

import java.io.Serializable;

/**
 * A value-added service (insurance) bought with a goods line: the service id and count sent with
 * the order, and the name, label and unit price shown on the submit page.
 */
public class InsursnceModel implements ListItem, Serializable {
    private static final long serialVersionUID = 1L;

    public int serviceId;
    public int buyCount;
    public String serviceName;
    public String serviceLabelStr;
    public String currentUnitPrice;
}
