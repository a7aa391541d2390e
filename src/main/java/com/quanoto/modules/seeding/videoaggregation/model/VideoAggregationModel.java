package com.quanoto.modules.seeding.videoaggregation.model;

import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a video aggregation (a place's or a label's videos): the page's brief (header), its
 * videos and whether more pages follow (hasMore 0: none).
 */
public class VideoAggregationModel implements Serializable {
    private VideoPageBrief pageBrief;
    private List<OneThingSimple> list;
    private int hasMore;

    public VideoPageBrief getPageBrief() {
        return pageBrief;
    }

    public void setPageBrief(VideoPageBrief pageBrief) {
        this.pageBrief = pageBrief;
    }

    public List<OneThingSimple> getList() {
        return list;
    }

    public void setList(List<OneThingSimple> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
