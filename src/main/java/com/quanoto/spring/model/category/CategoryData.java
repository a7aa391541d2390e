/*
 * Holds the category page payload: the top-level CategoryDataItem nodes, the CategoryBannerItem
 * banners and an isJump flag.
 */
package com.quanoto.spring.model.category;

import java.io.Serializable;
import java.util.List;

public class CategoryData implements Serializable
{
    private static final long serialVersionUID = 934049839909201961L;

    private List<CategoryDataItem> category;
    private List<CategoryBannerItem> banner;
    /**
     * The field is named isJump and its accessors are getIsJump and setIsJump, so under JavaBeans
     * naming the property name is isJump.
     */
    private boolean isJump;

    public List<CategoryBannerItem> getBanner()
    {
        return banner;
    }

    public List<CategoryDataItem> getCategory()
    {
        return category;
    }

    public boolean getIsJump()
    {
        return isJump;
    }

    public void setBanner(List<CategoryBannerItem> banner)
    {
        this.banner = banner;
    }

    public void setCategory(List<CategoryDataItem> category)
    {
        this.category = category;
    }

    public void setIsJump(boolean isJump)
    {
        this.isJump = isJump;
    }
}
