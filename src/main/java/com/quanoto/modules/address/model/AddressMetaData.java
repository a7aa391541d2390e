/*
 * Describes one region entry: its code, display name, sort value and the code of its parent
 * region. These are the data held by an AddressMeta node.
 */
package com.quanoto.modules.address.model;

import java.io.Serializable;

public class AddressMetaData implements Serializable {
    private static final long serialVersionUID = 7374934009704757936L;
    private String code;
    private String name;
    /**
     * As a primitive int this defaults to 0 when never set.
     */
    private int orderValue;
    /**
     * Refers to the code of the enclosing region, which links flat lists of entries into the
     * AddressMeta tree.
     */
    private String parentCode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getOrderValue() {
        return orderValue;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
