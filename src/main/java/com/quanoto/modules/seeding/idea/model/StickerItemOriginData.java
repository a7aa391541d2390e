/*
 * Groups the stickers for one image: the image URL and its list of StickerItemData. IdeaData holds
 * a list of these as its image tag list.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;
import java.util.List;

public class StickerItemOriginData implements Serializable {
    private static final long serialVersionUID = 8713962630907430707L;
    private String imgUrl; //图片Url
    /**
     * May be null or empty; this class does not check either case.
     */
    private List<StickerItemData> tagList; //图片贴纸

    public String getImgUrl() {
        return imgUrl;
    }

    public List<StickerItemData> getTagList() {
        return tagList;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTagList(List<StickerItemData> tagList) {
        this.tagList = tagList;
    }
}
