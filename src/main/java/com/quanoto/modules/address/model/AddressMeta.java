/*
 * Forms a tree of region entries. Each node carries its own AddressMetaData in current and its
 * sub-regions in children.
 */
package com.quanoto.modules.address.model;

import java.io.Serializable;
import java.util.List;

public class AddressMeta implements Serializable {
    private static final long serialVersionUID = 2979645239805838488L;
    /**
     * Each child is another AddressMeta, so the tree can be any depth. A null or empty list marks
     * a leaf.
     */
    private List<AddressMeta> children;
    private AddressMetaData current;

    public List<AddressMeta> getChildren() {
        return children;
    }

    public AddressMetaData getCurrent() {
        return current;
    }

    public void setChildren(List<AddressMeta> children) {
        this.children = children;
    }

    public void setCurrent(AddressMetaData current) {
        this.current = current;
    }
}
