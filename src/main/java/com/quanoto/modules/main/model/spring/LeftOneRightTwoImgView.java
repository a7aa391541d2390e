/*
 * Serializable data holder for a home module: the setters store a module id, a list of
 * ImageModule2 items, a module type and tracking location info, and the getters return them
 * unchanged with no checks or defaults.
 */
package com.quanoto.modules.main.model.spring;

import java.io.Serializable;
import java.util.List;

/**
 * Home module model. getQuanotoType returns 31 for every instance, whatever moduleType holds.
 */
public class LeftOneRightTwoImgView extends SpringModule implements Serializable {
    /**
     * Fixed so that Java serialization keeps matching stored instances as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 2331018204611032653L;

    private String moduleId;
    /**
     * Stored by reference, so the list passed to setItemList is the same one getItemList returns,
     * and edits by either side show through.
     */
    private List<ImageModule2> itemList;
    private int moduleType;
    private SpringTrackLocationInfo locationInfo;

    public List<ImageModule2> getItemList() {
        return itemList;
    }

    @Override
    public int getQuanotoType() {
        return 31;
    }

    public SpringTrackLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setItemList(List<ImageModule2> itemList) {
        this.itemList = itemList;
    }

    public void setLocationInfo(SpringTrackLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }
}
