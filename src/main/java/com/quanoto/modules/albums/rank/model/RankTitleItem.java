/*
 * A title row for a BaseItem list, holding a picture address, a target url, a resource id and a
 * hide-text flag, and reporting layout R.layout.ei.
 */
package com.quanoto.modules.albums.rank.model;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;

/**
 * 顶部标题
 */
public class RankTitleItem implements BaseItem {

    private static final long serialVersionUID = 1111137305625755034L;

    /**
     * 图片地址
     */
    private String pic;

    /**
     * 跳转地址
     */
    private String url;

    private String resId;

    @Override
    public String getItemId() {
        // Returns null for every instance, so no two title rows can be told apart by id.
        return null;
    }

    @Override
    public int getItemType() {
        return R.layout.ei;
    }

    public String getPic() {
        return pic;
    }

    public String getResId() {
        return resId;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHideText() {
        return mIsHideText;
    }

    /**
     * Declared below its getter but behaves like the other fields: isHideText returns false until
     * setHideText(true) is called.
     */
    private boolean mIsHideText;

    public void setHideText (boolean isHideText) {
        this.mIsHideText = isHideText;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
