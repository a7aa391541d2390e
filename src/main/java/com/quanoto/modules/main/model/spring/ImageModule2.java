/*
 * Image-and-link item usable wherever an ImageItem is expected: getQuanotoImageUrl exposes the
 * image URL, and equalModel compares two items by their URLs rather than by identity.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.ui.image.ImageItem;
import com.quanoto.base.util.StringUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ImageModule2 extends SpringModule implements ImageItem, Serializable {
    private static final long serialVersionUID = 3033944017891322712L;

    private String imageUrl;
    private String linkUrl;

    static {
        ReportUtil.addClassCallTime(-220681464);
        ReportUtil.addClassCallTime(1391361750);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * Returns the same field as getImageUrl.
     */
    @Override
    public String getQuanotoImageUrl() {
        return imageUrl;
    }

    /**
     * True only when compare is another ImageModule2 whose linkUrl and imageUrl both match
     * according to StringUtils.isEqual; a null argument or any other ImageItem type gives false.
     */
    @Override
    public boolean equalModel(ImageItem compare) {
        boolean result = false;
        if (compare != null && compare instanceof ImageModule2) {
            ImageModule2 imageModule2 = (ImageModule2) compare;
            if (StringUtils.isEqual(linkUrl, imageModule2.linkUrl) && StringUtils.isEqual(imageUrl, imageModule2.imageUrl)) {
                result = true;
            }
        }
        return result;
    }
}
