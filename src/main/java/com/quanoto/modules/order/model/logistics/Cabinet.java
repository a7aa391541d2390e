/*
 * List item holding a cabinet address, an int takeOut value and a waybill number in public fields
 * with no accessors.
 */
package com.quanoto.modules.order.model.logistics;

import app.ui.corner.ListItem;
import java.io.Serializable;

public class Cabinet implements ListItem, Serializable {
    private static final long serialVersionUID = -3905123139058102788L;
    public String cabinetAddress;
    public int takeOut;
    public String waybillNum;
}
