/*
 * Supplies share data to SeedingShareHelper through its IShareData interface, storing only a
 * title, a description and an image URL set by callers. Every other interface query returns null,
 * or 0 for the share style type. Consumers of IShareData therefore get no id, user, goods title,
 * operations, video, points or default cover from this model.
 */
package com.quanoto.modules.seeding.live.channel.model;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.video.models.VideoCell;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LiveChannelShareModel implements SeedingShareHelper.IShareData {
    private static final long serialVersionUID = -4012941001570359834L;
    /**
     * Null until its setter runs, like title and desc.
     */
    private String shareImgUrl; // 分享图片地址
    private String title;//标题
    private String desc;//描述

    static {
        ReportUtil.addClassCallTime(363678049);
        ReportUtil.addClassCallTime(230983068);
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public SeedingUserInfo getUserInfo() {
        return null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getFirstGoodsTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public IdeaData.Operations getOperations() {
        return null;
    }

    @Override
    public VideoCell getVideoInfo() {
        return null;
    }

    @Override
    public List<String> getPoints() {
        return null;
    }

    @Override
    public int getShareStyleType() {
        return 0;
    }

    @Override
    public String getDefaultShareCoverUrl() {
        // The stored shareImgUrl is not returned here; it is reachable only through
        // getShareImgUrl, which is outside IShareData.
        return null;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }
}
