/*
 * Header background data for the seeding tab: image strings for the top area and the banner, a
 * link, and a banner position. It acts as a list item whose view type is
 * SeedingRecomBackImgViewHolder.TAG, and it is also held as a field of SeedingBannerData.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBackImgViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BannerBackgroundVo implements BaseItem {
    private static final long serialVersionUID = 2109764709396214426L;
    private String topBackImg;
    private String bannerBackImg;
    private String link;
    /**
     * A boxed Float, so it is null when unset, and callers that read it as a float must check for
     * null before unboxing.
     */
    private Float bannerPosition;

    static {
        ReportUtil.addClassCallTime(-247644288);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public String getTopBackImg() {
        return topBackImg;
    }

    public void setTopBackImg(String topBackImg) {
        this.topBackImg = topBackImg;
    }

    public String getBannerBackImg() {
        return bannerBackImg;
    }

    public void setBannerBackImg(String bannerBackImg) {
        this.bannerBackImg = bannerBackImg;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Float getBannerPosition() {
        return bannerPosition;
    }

    public void setBannerPosition(Float bannerPosition) {
        this.bannerPosition = bannerPosition;
    }

    @Override
    public int getItemType() {
        return SeedingRecomBackImgViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
