/*
 * Generic activity module whose items are SpringSubModule subtypes, such as brand, coupon or image
 * tiles, carried in itemList. It sets the inherited spring type to 2 when built and also holds a
 * module id, module type, image and link urls, a recReason text and location info.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;
import com.quanoto.modules.main.model.spring.SpringSubModule;

import java.io.Serializable;
import java.util.List;

public class ActivityModule<T extends SpringSubModule> extends SpringModule implements Serializable {

    private static final long serialVersionUID = -7763979005644198675L;
    private String recReason;
    /**
     * moduleId, moduleType, imageUrl and linkUrl are protected, so subclasses may set them
     * directly without the setters.
     */
    protected String moduleId;
    /**
     * Element type follows T; generics are erased at run time, so a raw or unchecked list can
     * still hold other SpringSubModule kinds.
     */
    private List<T> itemList;
    protected int moduleType;
    protected String imageUrl;
    protected String linkUrl;
    private String locationInfo;

    public ActivityModule() {
        springType = 2;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<T> getItemList() {
        return itemList;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

}
