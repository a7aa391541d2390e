package com.quanoto.modules.search.model;

import com.quanoto.search_extention.dx.model.DxTrackInfo;

import java.io.Serializable;

/**
 * A commonly used category on the search key page: its name and the goods whose picture
 * stands for it. Tapping it searches for categoryName.
 */
public class CategoryRecommendItem implements Serializable {

    private static final long serialVersionUID = -7016822917315483385L;

    public String categoryName;
    public CoverGoods coverGoods;
    public String scmInfo;
    public String utScm;
    /** Set by the search key page before the list is handed to its DX template. */
    public DxTrackInfo trackInfo;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public CoverGoods getCoverGoods() {
        return coverGoods;
    }

    public String getScmInfo() {
        return scmInfo;
    }

    public String getUtScm() {
        return utScm;
    }

    /**
     * The goods shown as the category's picture.
     */
    public static class CoverGoods implements Serializable {

        private static final long serialVersionUID = 1460833157227372105L;

        public long goodsId;
        public String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
