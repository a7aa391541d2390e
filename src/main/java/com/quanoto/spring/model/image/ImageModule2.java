/*
 * Holds an image address and a link address as a sub-module, and also exposes the image address
 * through the ImageModel interface.
 */
package com.quanoto.spring.model.image;

import com.quanoto.modules.main.model.spring.SpringSubModule;

import java.io.Serializable;

/**
 * 带跳转链接的图片子模块
 *
 */
public class ImageModule2 extends SpringSubModule implements ImageModel, Serializable {

	private static final long serialVersionUID = 3033944017891322712L;
	private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * getQuanotoImageUrl returns the same field as getImageUrl, so setImageUrl changes what both
     * methods report.
     */
    @Override
    public String getQuanotoImageUrl() {
        return this.imageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
