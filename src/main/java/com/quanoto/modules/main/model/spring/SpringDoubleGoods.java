/*
 * Serializable data holder for a double goods module: it stores a goods list, a subType, a middle
 * tab and double-location tracking info through plain getters and setters. It adds four public
 * constants that name subType values.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

/**
 * Goods module model. getQuanotoType is fixed at 23 and does not depend on subType.
 */
public class SpringDoubleGoods extends SpringModule implements Serializable {

    /**
     * These are the named values for subType. This class never reads them itself, and the default
     * subType of 0 equals CHANNEL.
     */
    public static final int CHANNEL = 0;
    public static final int RECOMMEND = 1;
    public static final int COLLECTION = 2;
    public static final int COLLECTION_WITH_ALL = 3;

    private static final long serialVersionUID = 2299593974287432798L;
    /**
     * Starts at 0 (CHANNEL) until setSubType is called. No range is enforced, so any int is stored
     * as given.
     */
    private int subType = 0;
    private List<ListSingleGoods> goodsList;
    private HomeMiddleTab middleTab;

    /**
     * Uses the double-location tracking type, unlike the single SpringTrackLocationInfo used by
     * other modules in this package.
     */
    private SpringTrackDoubleLocationInfo locationInfo;

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    @Override
    public int getQuanotoType() {
        return 23;
    }

    public SpringTrackDoubleLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public HomeMiddleTab getMiddleTab() {
        return middleTab;
    }

    public int getSubType() {
        return subType;
    }

    public void setGoodsList(
        List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public void setLocationInfo(
        SpringTrackDoubleLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setMiddleTab(HomeMiddleTab middleTab) {
        this.middleTab = middleTab;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }
}
