package com.taobao.taopai.business.unipublish.goodselect;

import java.io.Serializable;

/** One of the goods the publish flow picked for the post (read from the flow's extra, JSON). */
public class OnionSelectGood implements Serializable {

    private String itemId;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
