/*
 * Bean for a three-image module: its image items, module id, recommendation reason and tracking
 * location, exposed through plain getters and setters that do no checking. getQuanotoType returns
 * a fixed code for this module.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeThreeImageModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = -6511991701576795666L;

    private List<ImageSubModule> itemList;
    private String moduleId;
    private String recReason;
    private SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(-1173044304);
    }

    public List<ImageSubModule> getItemList() {
        return itemList;
    }

    /**
     * Keeps the given list reference as is and does not check its size, so nothing in this class
     * enforces a count of three items.
     */
    public void setItemList(List<ImageSubModule> itemList) {
        this.itemList = itemList;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public int getQuanotoType() {
        return 61;
    }
}
