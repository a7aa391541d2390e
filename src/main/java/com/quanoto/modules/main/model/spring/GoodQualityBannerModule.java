/*
 * Serves a list of GoodQualityBannerItem entries to CollectInterestCoverHost users as a
 * SpringModule, and keeps the host's current tab index.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.ui.banner.CollectInterestCoverHost;
import com.quanoto.base.ui.image.ImageItem;

import java.io.Serializable;
import java.util.List;

public class GoodQualityBannerModule extends SpringModule implements CollectInterestCoverHost, Serializable {
    private static final long serialVersionUID = -3105374477073775519L;
    private int currentTabIndex;
    private List<GoodQualityBannerItem> labelViewList;

    @Override
    public int getCurrentTabIndex() {
        return this.currentTabIndex;
    }

    @Override
    public List<? extends ImageItem> getItemList() {
        // Returns the same list reference as getLabelViewList, typed for the host interface, or
        // null if none was set.
        return this.labelViewList;
    }

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        // The fixed type code 25 is returned for every instance.
        return 25;
    }

    public List<GoodQualityBannerItem> getLabelViewList() {
        return this.labelViewList;
    }

    @Override
    public void setCurrentTabIndex(int currentTabIndex) {
        this.currentTabIndex = currentTabIndex;
    }

    public void setLabelViewList(List<GoodQualityBannerItem> labelViewList) {
        this.labelViewList = labelViewList;
    }
}
