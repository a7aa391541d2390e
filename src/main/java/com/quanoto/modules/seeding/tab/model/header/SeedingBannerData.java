/*
 * Serializable header data grouping a SearchBox, a BannerBackgroundVo and a hideHeader flag; both
 * objects are null until set.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class SeedingBannerData implements Serializable {
    private static final long serialVersionUID = 781906912830490939L;
    private SearchBox searchBox;
    private BannerBackgroundVo bannerBackground;
    /**
     * A primitive boolean, so missing data reads as false, and the header counts as not hidden
     * unless the flag is set.
     */
    private boolean hideHeader;

    static {
        ReportUtil.addClassCallTime(-596741030);
    }

    public SearchBox getSearchBox() {
        return searchBox;
    }

    public void setSearchBox(SearchBox searchBox) {
        this.searchBox = searchBox;
    }

    public BannerBackgroundVo getBannerBackground() {
        return bannerBackground;
    }

    public void setBannerBackground(BannerBackgroundVo bannerBackground) {
        this.bannerBackground = bannerBackground;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hideHeader) {
        this.hideHeader = hideHeader;
    }
}
