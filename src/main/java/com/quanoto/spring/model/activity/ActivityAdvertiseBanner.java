/*
 * Advertise banner module: carries a list of ActivityAdvertiseItem entries and a current tab
 * index, and sets the inherited spring type to 27 when built.
 */
package com.quanoto.spring.model.activity;

import com.quanoto.modules.main.model.spring.SpringModule;

import java.io.Serializable;
import java.util.List;

public class ActivityAdvertiseBanner extends SpringModule implements Serializable {

    private static final long serialVersionUID = -7544662160646895343L;
    /**
     * Starts at 0; setCurrentTabIndex stores any int without checking it against the size of
     * itemList.
     */
    private int currentTabIndex = 0;
    private List<ActivityAdvertiseItem> itemList;

    public ActivityAdvertiseBanner() {
        springType = 27;
    }

    public int getCurrentTabIndex() {
        return currentTabIndex;
    }

    public List<ActivityAdvertiseItem> getItemList() {
        return itemList;
    }

    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    public void setItemList(List<ActivityAdvertiseItem> itemList) {
        this.itemList = itemList;
    }


}
