/*
 * Groups LiveChannelModel entries into one BaseItem whose type is
 * SimpleLiveForeshowItemViewHolder's TAG.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveForeshowItemViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SimpleLiveForeshowModel implements BaseItem {
    private static final long serialVersionUID = 6645119137962909239L;
    /**
     * Public with no accessors, so callers assign and read it directly; it stays null until
     * assigned.
     */
    public List<LiveChannelModel> noticeFeedList;

    static {
        ReportUtil.addClassCallTime(1174984914);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public int getItemType() {
        return SimpleLiveForeshowItemViewHolder.TAG;
    }

    @Override
    public String getItemId() {
        return null;
    }
}
