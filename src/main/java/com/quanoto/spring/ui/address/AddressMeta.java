/*
 * Serializable tree node: current holds one entry's data, and children holds nested nodes of the
 * same type, so a whole hierarchy can be passed as one object.
 */
package com.quanoto.spring.ui.address;

import java.io.Serializable;
import java.util.List;

public class AddressMeta implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 2979645239805838488L;
    private List<AddressMeta> children;
    private AddressMetaData current;

    public List<AddressMeta> getChildren() {
        // Returns the stored list itself, and null when no children were set.
        return this.children == null?null:this.children;
    }

    public AddressMetaData getCurrent() {
        return this.current;
    }

    public void setChildren(List<AddressMeta> children) {
        this.children = children;
    }

    public void setCurrent(AddressMetaData current) {
        this.current = current;
    }
}
