/*
 * A list item holding the BannerItemMVo banner entries as one row, with view type
 * SeedingRecomBannerViewHolder.TAG and a null item id.
 */
package com.quanoto.modules.seeding.tab.model.header;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.tab.viewholder.SeedingRecomBannerViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class BannerItemList implements BaseItem {
    private static final long serialVersionUID = 5756259355841620276L;

    /**
     * Null until setBannerList is called; the setter keeps the caller's list reference without
     * copying or checking it.
     */
    private List<BannerItemMVo> bannerList;

    static {
        ReportUtil.addClassCallTime(-961825334);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public List<BannerItemMVo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerItemMVo> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public int getItemType() {
        return SeedingRecomBannerViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
