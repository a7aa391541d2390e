package com.quanoto.modules.pay.nativesubmitpage.model.invoice;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two views with identical fields compare unequal.
 */
public class InvoiceContentView implements Serializable {

    private static final long serialVersionUID = 3045595081755789420L;

    private Integer categoryId;

    private String categoryName;

    private Integer contentId;

    private String contentName;

    @Override
    public String toString() {
        // Names are wrapped in single quotes and ids are not. A null name prints as
        // categoryName='null', which looks the same as the literal string "null".
        StringBuffer sb = new StringBuffer("InvoiceContentView{");
        sb.append("categoryId=").append(categoryId);
        sb.append(", categoryName='").append(categoryName).append('\'');
        sb.append(", contentId=").append(contentId);
        sb.append(", contentName='").append(contentName).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * @return the categoryId
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * @return the categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @return the contentId
     */
    public Integer getContentId() {
        return contentId;
    }

    /**
     * @return the contentName
     */
    public String getContentName() {
        return contentName;
    }

    /**
     * @param categoryId the categoryId to set
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * @param categoryName the categoryName to set
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * @param contentId the contentId to set
     */
    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    /**
     * @param contentName the contentName to set
     */
    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

}
