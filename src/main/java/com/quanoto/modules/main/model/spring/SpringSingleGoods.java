/*
 * Single goods card with card type 24. It holds a list of ListSingleGoods and a double location
 * info, both stored and returned as given.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class SpringSingleGoods extends SpringModule implements Serializable {

    private static final long serialVersionUID = -9133906579916784881L;
    /**
     * No default: getGoodsList returns null until setGoodsList is called.
     */
    private List<ListSingleGoods> goodsList;

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ListSingleGoods> mGoodsList) {
        goodsList = mGoodsList;
    }

    private SpringTrackDoubleLocationInfo locationInfo;

    public SpringTrackDoubleLocationInfo getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(SpringTrackDoubleLocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    @Override
    public int getQuanotoType() {
        return 24;
    }
}
