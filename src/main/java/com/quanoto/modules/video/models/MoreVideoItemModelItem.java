/*
 * Row model for one entry in the more-videos list of a video detail page. It holds the article,
 * its video, author and counters as plain public fields, plus two UI flags.
 */
package com.quanoto.modules.video.models;

import app.ui.corner.ListItem;
import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;

/**
 * 视频详情 --更多视频
 */

public class MoreVideoItemModelItem implements ListItem, Serializable {
    private static final long serialVersionUID = 2543377663846363969L;

    public long articleId;//内容ID
    public String title;//文章标题
    public String content;//文章内容
    public VideoCell videoInfo;//视频内容
    public long createTime;//创建时间
    public long favorNum;//点赞数量
    public int voteStatus;//投票状态
    public SeedingUserInfo userInfo;//用户信息
    public String scmInfo;
    public String videoDetailPageUrl;

    /**
     * Both flags default to false; nothing in this class sets them.
     */
    public boolean isFirstItem = false;//是否是第一项数据
    public boolean needPlay = false;//是否需要播放


}
