/*
 * Serializable bundle of settings and display items for publishing: a VideoConfig reached through
 * a getter and setter, plus public fields for an alert, a toast string, two banner items and a
 * ClimbTreePermVo. It holds no logic, so every field stays null until a caller or a parser fills
 * it.
 */
package com.quanoto.modules.seeding.video.model;

import com.quanoto.modules.seeding.idea.model.ClimbTreePermVo;
import com.quanoto.modules.seeding.idea.model.MessageAlertVo;
import com.quanoto.modules.seeding.tab.model.header.BannerItemMVo;

import java.io.Serializable;

public class ArticlePermissions implements Serializable{

    private static final long serialVersionUID = -3318884595843380455L;

    private VideoConfig videoPermission;

    /**
     * 提示
     */
    public MessageAlertVo alert;

    /**
     * 上传爬树视频提示语
     */
    public String toastMsg;
    /**
     * 首页发视频弹幕banner
     */
    public BannerItemMVo articleBanner;
    /**
     * 上传视频当前活动banner
     */
    public BannerItemMVo nowArticleBanner;

    public ClimbTreePermVo climbTreePermVo;

    public VideoConfig getVideoPermission() {
        return videoPermission;
    }

    public void setVideoPermission(VideoConfig videoPermission) {
        this.videoPermission = videoPermission;
    }

}
