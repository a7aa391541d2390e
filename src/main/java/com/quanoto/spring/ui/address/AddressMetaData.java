/*
 * Serializable bean for one entry of the AddressMeta tree, holding its code, name, integer order
 * value and parent code, with a getter and setter for each.
 */
package com.quanoto.spring.ui.address;

import java.io.Serializable;

public class AddressMetaData implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 7374934009704757936L;
    private String code;
    private String name;
    private int orderValue;
    private String parentCode;

    public String getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public int getOrderValue() {
        return this.orderValue;
    }

    public String getParentCode() {
        return this.parentCode;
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
