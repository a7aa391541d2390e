/*
 * Guide-list entry with public fields for link, cover image, goods pictures, goods count and
 * author details, read and written directly; its constructor sets type 7.
 */
package com.quanoto.modules.classify.model.list;

import java.util.List;

/**
 * 购买单item
 */
public class ClassifyListBuyListItem extends ClassifyListBaseItem {

    private static final long serialVersionUID = 8807742591482914631L;

    public String url;
    public String coverImgUrl;
    public List<String> goodsPicList;
    public int goodsNum;
    public String profilePhoto;
    public String nickName;
    public String title;

    public ClassifyListBuyListItem() {
        type = 7;
    }
}
