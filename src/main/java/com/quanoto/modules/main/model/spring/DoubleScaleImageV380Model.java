/*
 * Holds two image entries and a tracking location for a module whose getQuanotoType is 56,
 * exposing them as a list and through tracking getters. buildImageList collects the non-null
 * images in slot order, and the three- and four-image subclasses repeat that pattern with more
 * slots. getNextUrl takes the first image's link, and getTrackid and getZone both read the
 * location's dw identification.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoubleScaleImageV380Model extends SpringModule implements Serializable {
    private static final long serialVersionUID = -3432584409878198022L;

    private ImageSubModule firstImgItem;

    private ImageSubModule secondImgItem;

    private SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(596461749);
        ReportUtil.addClassCallTime(-1910057425);
    }

    /**
     * Builds a new list on each call and skips null slots, so its size is 0 to 2. For example,
     * with only the second image set, the result is [second].
     */
    public List<ImageSubModule> buildImageList() {
        List<ImageSubModule> imageList = new ArrayList<>();
        if (getFirstImgItem() != null) {
            imageList.add(getFirstImgItem());
        }
        if (getSecondImgItem() != null) {
            imageList.add(getSecondImgItem());
        }
        return imageList;
    }

    public ImageSubModule getFirstImgItem() {
        return this.firstImgItem;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return this.locationInfo;
    }

    public String getNextId() {
        return null;
    }

    public String getNextType() {
        return null;
    }

    /**
     * Returns an empty string, not null, when the first image is absent. A null link on a present
     * first image is passed through as null.
     */
    public String getNextUrl() {
        return this.firstImgItem != null ? this.firstImgItem.getLinkUrl() : "";
    }

    @Override
    public int getQuanotoType() {
        return 56;
    }

    /**
     * The resource id is the inherited biMark value.
     */
    public String getResId() {
        return biMark;
    }

    public String getScm() {
        return this.scmInfo;
    }

    public ImageSubModule getSecondImgItem() {
        return this.secondImgItem;
    }

    public String getStructure() {
        return null;
    }

    /**
     * getTrackid and getZone return the same dw identification value, or null when no location
     * info is set.
     */
    public String getTrackid() {
        return this.locationInfo != null ? this.locationInfo.getDwIdentificationInfo() : null;
    }

    public String getZone() {
        return this.locationInfo != null ? this.locationInfo.getDwIdentificationInfo() : null;
    }

    public void setFirstImgItem(ImageSubModule firstImgItem) {
        this.firstImgItem = firstImgItem;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setSecondImgItem(ImageSubModule secondImgItem) {
        this.secondImgItem = secondImgItem;
    }
}
