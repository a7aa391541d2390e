/*
 * Holds a home-page banner module's item list and its selected tab index, and exposes them through
 * the cover-host interface. Banner code reads the items as ImageItem values and reads or updates
 * the current tab.
 */
package com.quanoto.modules.activity.model;

import com.quanoto.base.ui.banner.CollectInterestCoverHost;
import com.quanoto.base.ui.image.ImageItem;
import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class ActivityAdvertiseBanner extends SpringModule implements CollectInterestCoverHost, Serializable {
    private static final long serialVersionUID = -7544662160646895343L;
    private List<ActivityAdvertiseItem> itemList;
    /**
     * Starts at the first tab. setCurrentTabIndex stores any int, with no check against the size
     * of itemList.
     */
    private int currentTabIndex = 0;

    @Override
    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    @Override
    public List<? extends ImageItem> getItemList() {
        // Returns the stored field itself, so this is null until setItemList has been called.
        return itemList;
    }

    @Override
    public int getQuanotoType() {
        return 28;
    }

    @Override
    public void setCurrentTabIndex(int index) {
        this.currentTabIndex = index;
    }

    public void setItemList(List<ActivityAdvertiseItem> itemList) {
        this.itemList = itemList;
    }
}
