/*
 * BaseItem with a null id and item type 0 that keeps the BaseRvAdapter it was built with in outer.
 */
package com.quanoto.modules.brick.adapter;

class BaseRvAdapter$1 implements BaseItem {
    private static final long serialVersionUID = 6534464268077844962L;
    final BaseRvAdapter outer;
    public BaseRvAdapter$1(BaseRvAdapter adapter) {
        this.outer = adapter;
    }
    public String getItemId() {
        return null;
    }
    public int getItemType() {
        return 0;
    }
}
