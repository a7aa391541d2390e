/*
 * Groups the selectable pre-sale merge choices under one title. It holds a list of
 * AppPreSaleMergeSelectItemView entries and a title string, with no ordering or validation of the
 * entries.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppPreSaleMergeSelectView implements Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * The list is kept by reference as given, in the order the setter received it.
     */
    private List<AppPreSaleMergeSelectItemView> selectItemViews;
    private String title;

    public List<AppPreSaleMergeSelectItemView> getSelectItemViews()
    {
        return this.selectItemViews;
    }

    public String getTitle()
    {
        return this.title;
    }

    public void setSelectItemViews(List<AppPreSaleMergeSelectItemView> selectItemViews)
    {
        this.selectItemViews = selectItemViews;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
