/*
 * Section of goods with an int type, a title, an image url and a list of ListSingleGoods; unlike
 * the module classes it extends nothing and carries no spring type.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class ActivityNativeItem implements Serializable {

    private static final long serialVersionUID = 6405420527305685617L;
    /**
     * Plain int with no default set here, so an unset type reads as 0.
     */
    private int type;
    private String title;
    private String imageUrl;
    private List<ListSingleGoods> itemList;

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
