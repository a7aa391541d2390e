/*
 * Wraps a list of LiveBannerItemModel entries as one adapter item whose type is
 * SimpleLiveBannerViewHolder's TAG, so the whole banner list travels as a single BaseItem.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveBannerViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SimpleLiveBannerModel implements BaseItem {
    private static final long serialVersionUID = -3782376198030423665L;
    /**
     * Null until setBannerV2List runs; the getter returns the same list reference that was set.
     */
    private List<LiveBannerItemModel> bannerV2List;

    static {
        ReportUtil.addClassCallTime(-1402174529);
        ReportUtil.addClassCallTime(-1408552727);
    }

    public List<LiveBannerItemModel> getBannerV2List() {
        return bannerV2List;
    }

    public void setBannerV2List(List<LiveBannerItemModel> bannerV2List) {
        this.bannerV2List = bannerV2List;
    }

    @Override
    public int getItemType() {
        return SimpleLiveBannerViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
