/*
 * Holds one banner entry: title, notice, module id and type, recommendation reason, image and link
 * URLs, and tracking location info. Through the ImageItem interface it supplies its image URL and
 * a field-by-field equality check, equalModel. getTitle and getNotice return "" in place of null,
 * while the other getters return stored values unchanged.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.ui.image.ImageItem;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;

import java.io.Serializable;

/**
 * One banner entry that is itself an ImageItem. getQuanotoImageUrl returns the same imageUrl as
 * getImageUrl.
 */
public class GoodQualityBannerItem implements ImageItem, Serializable {
    private static final long serialVersionUID = -9214864636697538530L;
    private String imageUrl;
    private String linkUrl;
    private SpringTrackLocationInfo locationInfo;
    private String moduleId;
    private int moduleType;
    private String notice;
    private String recReason;
    private String title;

    @Override // com.quanoto.base.ui.image.ImageItem
    public boolean equalModel(ImageItem imageItem) {
        // Any non-GoodQualityBannerItem, null included, is never equal. Because instanceof also
        // accepts subclasses, a subclass instance is compared by these same fields.
        if (imageItem == null || !(imageItem instanceof GoodQualityBannerItem)) {
            return false;
        }
        GoodQualityBannerItem goodQualityBannerItem = (GoodQualityBannerItem) imageItem;
        // Compares the raw fields, not the getters, so a null title is not turned into "" before
        // comparing. All eight fields take part: seven through StringUtils or ObjectUtils, and
        // moduleType with ==. A field added to this class is ignored here unless it is added to
        // this chain.
        return StringUtils.equal(this.title, goodQualityBannerItem.title) && StringUtils.equal(this.notice, goodQualityBannerItem.notice) && StringUtils.equal(this.moduleId, goodQualityBannerItem.moduleId) && this.moduleType == goodQualityBannerItem.moduleType && StringUtils.equal(this.recReason, goodQualityBannerItem.recReason) && StringUtils.equal(this.imageUrl, goodQualityBannerItem.imageUrl) && StringUtils.equal(this.linkUrl, goodQualityBannerItem.linkUrl) && ObjectUtils.equal(this.locationInfo, goodQualityBannerItem.locationInfo);
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    @Override
    public String getQuanotoImageUrl() {
        // Gives ImageItem users the same imageUrl that getImageUrl returns.
        return this.imageUrl;
    }

    public String getLinkUrl() {
        return this.linkUrl;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public int getModuleType() {
        return this.moduleType;
    }

    public String getNotice() {
        String value = this.notice;
        // Null becomes "" here and in getTitle. The field still holds whatever setNotice stored,
        // and equalModel compares that raw value.
        return value == null ? "" : value;
    }

    public String getRecReason() {
        return this.recReason;
    }

    public String getTitle() {
        String value = this.title;
        return value == null ? "" : value;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setLocationInfo(SpringTrackLocationInfo springTrackLocationInfo) {
        // Stores the caller's reference. equalModel later compares it with ObjectUtils.equal, so
        // the outcome depends on SpringTrackLocationInfo's own equality.
        this.locationInfo = springTrackLocationInfo;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
