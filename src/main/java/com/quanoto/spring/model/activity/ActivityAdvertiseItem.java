/*
 * One banner entry with a module id, a link url and an image url; it implements ImageModel by
 * exposing that same image url.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.spring.model.image.ImageModel;

import java.io.Serializable;

public class ActivityAdvertiseItem implements ImageModel, Serializable {

    private static final long serialVersionUID = -1248727695189013627L;
    private String moduleId;
    private String linkUrl;
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Satisfies ImageModel by returning imageUrl, so this getter and getImageUrl always agree and
     * both change through setImageUrl.
     */
    @Override
    public String getQuanotoImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

}
