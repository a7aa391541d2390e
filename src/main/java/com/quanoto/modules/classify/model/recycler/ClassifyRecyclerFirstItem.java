/*
 * Describes one category node for the classify recycler list, with its id, parent id, name, icon
 * and several links. Nodes nest: each can hold a list of child nodes of this same class, while
 * parentId refers to a parent by id. The constructor stamps the inherited type field with 1.
 */
package com.quanoto.modules.classify.model.recycler;

import java.util.List;

public class ClassifyRecyclerFirstItem extends ClassifyRecyclerBaseItem {
    private static final long serialVersionUID = -6919432842277803966L;
    private int categoryId;
    private String categoryName;
    private String categoryPageUrl;
    /**
     * Children are the same class, so each child also carries type 1 and may hold its own
     * children; nothing here bounds the depth.
     */
    private List<ClassifyRecyclerFirstItem> childCategoryViewList;
    private String hotSaleLinkUrl;
    private String iconUrl;
    /**
     * An int flag rather than a boolean; it is stored as given and is not checked against the
     * child list.
     */
    private int isLeaf;
    private int parentId;
    private String reason;
    /**
     * Unlike the other fields, these two are public with no accessors, so callers read and write
     * them directly.
     */
    public String scmInfo;
    public String stickGoods;
    private String targetUrl;

    public ClassifyRecyclerFirstItem() {
        super();
        this.type = 1;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryPageUrl() {
        return categoryPageUrl;
    }

    public List<ClassifyRecyclerFirstItem> getChildCategoryViewList() {
        return childCategoryViewList;
    }

    public String getHotSaleLinkUrl() {
        return hotSaleLinkUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getIsLeaf() {
        return isLeaf;
    }

    public int getParentId() {
        return parentId;
    }

    public String getReason() {
        return reason;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryPageUrl(String categoryPageUrl) {
        this.categoryPageUrl = categoryPageUrl;
    }

    public void setChildCategoryViewList(List<ClassifyRecyclerFirstItem> childCategoryViewList) {
        this.childCategoryViewList = childCategoryViewList;
    }

    public void setHotSaleLinkUrl(String hotSaleLinkUrl) {
        this.hotSaleLinkUrl = hotSaleLinkUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
