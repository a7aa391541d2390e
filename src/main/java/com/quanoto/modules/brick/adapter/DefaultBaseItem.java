/*
 * A BaseItem whose values never change: its item type is zero and it has no id.
 */
package com.quanoto.modules.brick.adapter;

class DefaultBaseItem implements BaseItem {
    private static final long serialVersionUID = 6534464268077844962L;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getItemId() {
        // Every instance returns null here instead of an id string.
        return null;
    }
}
