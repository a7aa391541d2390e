/*
 * Serves a list of ImageModule2 entries to CollectInterestCoverHost users as a SpringModule with
 * type code 47. It keeps the host's current tab index and a recommendation reason.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.ui.banner.CollectInterestCoverHost;
import com.quanoto.base.ui.image.ImageItem;

import java.io.Serializable;
import java.util.List;

public class DiscoveryZMDBannerModule extends SpringModule implements CollectInterestCoverHost, Serializable {
    private static final long serialVersionUID = -2537960904468512504L;
    private int currentTabIndex;
    private List<ImageModule2> itemViews;
    private String recReason;

    @Override
    public int getCurrentTabIndex() {
        return this.currentTabIndex;
    }

    @Override
    public List<? extends ImageItem> getItemList() {
        // Returns the same list reference as getItemViews, typed for the host interface. This
        // compiles only because ImageModule2 is an ImageItem.
        return this.itemViews;
    }

    public List<ImageModule2> getItemViews() {
        return this.itemViews;
    }

    @Override // com.quanoto.modules.main.model.spring.SpringModule
    public int getQuanotoType() {
        return 47;
    }

    public String getRecReason() {
        return this.recReason;
    }

    @Override
    public void setCurrentTabIndex(int currentTabIndex) {
        // Stored without checking it against the list's size, so an index past the end is kept as
        // given.
        this.currentTabIndex = currentTabIndex;
    }

    public void setItemViews(List<ImageModule2> itemViews) {
        this.itemViews = itemViews;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }
}
