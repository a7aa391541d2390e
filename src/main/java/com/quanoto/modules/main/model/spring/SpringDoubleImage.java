/*
 * Serializable image-group module holding a type, id, recReason, list of image sub-items and
 * tracking location; SpringFourImage, SpringFiveImage, SpringLargeDoubleImage2 and SpringThinImage
 * inherit all of this and change only the type code.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpringDoubleImage extends SpringModule implements Serializable {

    private static final long serialVersionUID = -5000844342007781094L;

    /**
     * Stored apart from the fixed code returned by getQuanotoType.
     */
    private int moduleType;

    private String moduleId;

    private String recReason;

    private List<ImageSubModule> itemList;

    private SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(-615941056);
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public void setItemList(List<ImageSubModule> itemList) {
        this.itemList = itemList;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public List<ImageSubModule> getItemList() {
        // A null list yields a new empty list on each call, so callers never get null, but items
        // added to that returned list are not stored; call setItemList to store them.
        return itemList==null? new ArrayList<ImageSubModule>() : itemList;
    }

    public String getModuleId() {
        return moduleId;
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
        return 13;
    }
}
