/*
 * Wraps a list of DiscoveryCategoryItem entries as a serializable SpringModule. The list is stored
 * and returned as given.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

public class DiscoveryCategoryModule extends SpringModule implements Serializable {
    public static final int TYPE_DISCOVERY = 1;
    private static final long serialVersionUID = 4006170861173972503L;
    private List<DiscoveryCategoryItem> itemList;

    public List<DiscoveryCategoryItem> getItemList() {
        return this.itemList;
    }

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        // The fixed type code 46 is the same for every instance.
        return 46;
    }

    public void setItemList(List<DiscoveryCategoryItem> itemList) {
        this.itemList = itemList;
    }
}
