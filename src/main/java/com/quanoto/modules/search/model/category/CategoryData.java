/*
 * Groups a category page response: a banner list, a top-level category list and an isJump flag.
 */
package com.quanoto.modules.search.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable {
    private static final long serialVersionUID = 934049839909201961L;
    private List<CategoryBannerItem> banner;
    private List<CategoryDataItem> category;
    private boolean isJump;

    /**
     * Both lists are stored and returned as given and stay null until set. isJump defaults to
     * false.
     */
    public void setBanner(List<CategoryBannerItem> banner){
        this.banner = banner;
    }
    public List<CategoryBannerItem> getBanner(){
        return banner;
    }

    public void setCategory(List<CategoryDataItem> category){
        this.category = category;
    }
    public List<CategoryDataItem> getCategory(){
        return category;
    }

    public void setIsJump(boolean isJump){
        this.isJump = isJump;
    }
    public boolean getIsJump(){
        return isJump;
    }
}
