/*
 * Models a second-level category with an id, name, leaf flag, mark flag and parent id. It has no
 * child list, so it always ends a CategoryItem tree.
 */
package com.quanoto.modules.search.model.category;

import java.io.Serializable;

public class CategorySubItem implements Serializable {
    private static final long serialVersionUID = -386527612153839011L;

    /** 分类id */
    private int categoryId;
    /** 分类名称 */
    private String categoryName;
    /** 末级，1为是 */
    private int isLeaf;
    /** 是否标记（默认false） */
    private boolean isMark;
    /** 父分类id */
    private int parentId;

    public void setCategoryId(int categoryId){
        this.categoryId = categoryId;
    }
    public int getCategoryId(){
        return categoryId;
    }

    public void setCategoryName(String categoryName){
        this.categoryName = categoryName;
    }
    public String getCategoryName(){
        return categoryName;
    }

    public void setIsLeaf(int isLeaf){
        this.isLeaf = isLeaf;
    }
    public int getIsLeaf(){
        return isLeaf;
    }

    /**
     * The getter is named isMark rather than getIsMark, unlike the getIsDefault style of
     * CategoryDataItem, so callers must use isMark().
     */
    public void setIsMark(boolean isMark){
        this.isMark = isMark;
    }
    public boolean isMark(){
        return isMark;
    }

    /**
     * parentId is not checked against the CategoryItem whose list holds this entry.
     */
    public void setParentId(int parentId){
        this.parentId = parentId;
    }
    public int getParentId(){
        return parentId;
    }

}
