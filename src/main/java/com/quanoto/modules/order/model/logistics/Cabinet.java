package com.quanoto.modules.order.model.logistics;

import com.quanoto.modules.brick.adapter.model.AdapterItem;

import java.io.Serializable;

/**
 * Public fields with no accessors. They default to null and 0 until assigned.
 */
public class Cabinet implements AdapterItem, Serializable {
    private static final long serialVersionUID = -3905123139058102788L;
    public String cabinetAddress;
    public int takeOut;
    public String waybillNum;
}
