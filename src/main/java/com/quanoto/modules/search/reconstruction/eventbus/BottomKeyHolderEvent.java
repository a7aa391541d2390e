package com.quanoto.modules.search.reconstruction.eventbus;

import java.io.Serializable;

/**
 * Posted on EventBus when a key of the bottom key row of the search list is tapped; the
 * search page searches for searchKey.
 */
public class BottomKeyHolderEvent implements Serializable {

    private String searchKey;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }
}
