/*
 * Serializable image-group module with the same fields as SpringDoubleImage, but holding
 * ImageModule items and extending SpringModule directly rather than SpringDoubleImage; it reports
 * type code 32.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SpringLargeFourImage extends SpringModule implements Serializable {

    private static final long serialVersionUID = -280777749241042898L;

    /**
     * Stored apart from getQuanotoType, which always returns 32 regardless of this value.
     */
    private int moduleType;

    private String moduleId;
    private String recReason;
    private List<ImageModule> itemList;
    private SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(225202916);
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public List<ImageModule> getItemList() {
        // Unlike SpringDoubleImage.getItemList, returns the stored list as is, so callers get null
        // until setItemList is called and must check for it.
        return itemList;
    }

    public void setItemList(List<ImageModule> itemList) {
        this.itemList = itemList;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    @Override
    public int getQuanotoType() {
        return 32;
    }
}
