/*
 * Image tile for an activity module with image and link urls, two description texts and a module
 * item id. getSpringType and setSpringType work on its own subType field, 12 by default.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringSubModule;

import java.io.Serializable;

public class ActivityImageModule extends SpringSubModule implements Serializable {

    private static final long serialVersionUID = 460417201343832121L;
    private String imgUrl;
    private String linkUrl;
    private String description1;
    private String description2;
    private int subType = 12;
    private String moduleItemId;

    /**
     * The accessor names carry an underscore the field names lack, so the JavaBeans properties
     * derived from them are description_1 and description_2, not the field names.
     */
    public String getDescription_1() {
        return description1;
    }

    public String getDescription_2() {
        return description2;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleItemId() {
        return moduleItemId;
    }

    /**
     * Returns subType, so setSpringType replaces the default 12.
     */
    @Override
    public int getSpringType() {
        return subType;
    }

    public void setDescription_1(String description1) {
        this.description1 = description1;
    }

    public void setDescription_2(String description2) {
        this.description2 = description2;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleItemId(String moduleItemId) {
        this.moduleItemId = moduleItemId;
    }

    @Override
    public void setSpringType(int subType) {
        this.subType = subType;
    }

}
