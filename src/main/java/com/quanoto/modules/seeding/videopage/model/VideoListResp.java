/*
 * Response model for one page of videos: the VideoType rows, a nested PaginationContext, and a
 * boolean hasMore beside the int one inside that context.
 */
package com.quanoto.modules.seeding.videopage.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class VideoListResp implements Serializable {
    private static final long serialVersionUID = 3208826821906081397L;
    public PaginationContext paginationContext;
    public List<VideoType> goodsMainVideos;
    public boolean hasMore;

    static {
        ReportUtil.addClassCallTime(-1244159095);
    }
}
