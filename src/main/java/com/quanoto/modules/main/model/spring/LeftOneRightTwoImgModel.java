/*
 * Holds a list of ImageModule2 image-and-link items with a module id, a moduleType value and a
 * tracking location, all through plain getters and setters; getQuanotoType returns a fixed code.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class LeftOneRightTwoImgModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = 2331018204611032653L;

    /**
     * moduleType is a separate field from the fixed type code 31 that getQuanotoType returns.
     */
    private int moduleType;
    private String moduleId;

    /**
     * HomeIconModel and HomeThreeImageModel hold ImageSubModule items, but this list holds
     * ImageModule2, so each entry can be compared by URL through equalModel. The setter keeps the
     * list reference as given and does not check how many entries it has.
     */
    private List<ImageModule2> itemList;
    private SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(1158684952);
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

    public List<ImageModule2> getItemList() {
        return itemList;
    }

    public void setItemList(List<ImageModule2> itemList) {
        this.itemList = itemList;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public int getQuanotoType() {
        return 31;
    }
}
