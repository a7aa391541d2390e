/*
 * Spring module that also serves as an ImageModel, holding an image url, a link url and a module
 * item id. getQuanotoImageUrl hands the image url to image code, and equalModel treats two modules
 * as the same image when all three strings match.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.ui.image.ImageModel;

import app.util.StringHelper;

public class ImageModule extends SpringModule implements ImageModel {

    private static final long serialVersionUID = 6304745828545053879L;
    protected String imgUrl;
    protected String linkUrl;
    protected String moduleItemId;
    @Override
    public boolean equalModel(ImageModel model) {
        // A null model or one that is not an ImageModule is never equal; SpringModule fields such
        // as trackInfo or springType are not compared, so two modules that differ only there count
        // as equal.
        if (model == null) {
            return false;
        }
        if (model instanceof ImageModule) {
            ImageModule imageModule = (ImageModule) model;
            if (StringHelper.isSameString(imgUrl, imageModule.imgUrl)
                    && StringHelper.isSameString(linkUrl, imageModule.linkUrl)
                    && StringHelper.isSameString(moduleItemId, imageModule.moduleItemId)) {
                    return true;
            }

        }
        return false;
    }


    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getQuanotoImageUrl() {
        return imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getModuleItemId() {
        return moduleItemId;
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
}
