/*
 * Groups promotion tags with an expanded flag and total and selected counts. The counts are set
 * separately and never computed from the list, so callers must keep them consistent. The list is
 * null until setItems is called.
 */
package com.quanoto.meta.cart;

import java.util.List;

public class CartPromotionGroup {
    private List<CartTagInfo> items;
    private boolean expanded;
    private int totalCount;
    private int selectedCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setItems(List<CartTagInfo> items) {
        this.items = items;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<CartTagInfo> getItems() {
        return items;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }
}
