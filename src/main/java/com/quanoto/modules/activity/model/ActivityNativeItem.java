/*
 * Serializable value holder for one activity entry: an image URL, a title, an int type and a list
 * of single-goods models. Each is read and written through plain accessors with no validation or
 * defaults beyond Java's.
 */
package com.quanoto.modules.activity.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class ActivityNativeItem implements Serializable {
    private static final long serialVersionUID = 6405420527305685617L;
    private String imageUrl;
    /**
     * Null until setItemList is called. The setter keeps the caller's list reference rather than
     * copying it.
     */
    private List<ListSingleGoods> itemList;
    private String title;
    /**
     * Defaults to 0 when never set. This class attaches no meaning to particular values.
     */
    private int type;

    public String getImageUrl() {
        return imageUrl;
    }

    public List<ListSingleGoods> getItemList() {
        return itemList;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemList(List<ListSingleGoods> itemList) {
        this.itemList = itemList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
