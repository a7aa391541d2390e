/*
 * Serializable bean holding what a share action needs: a title, content text, and activity, image,
 * link and logo URLs. Each field is a plain string with a getter and setter and no checks. Fields
 * that are never set stay null.
 */
package com.quanoto.modules.brick;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 通用分享View
 *
 */
public class ShareView implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds. Changing it makes
     * earlier serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1270960433679419655L;
    private String activityURL;
    private String content;
    private String imageURL;
    private String linkURL;
    private String logoURL;
    private String title;

    static {
        ReportUtil.addClassCallTime(-537800161);
    }

    /**
     * @return 活动URL
     */
    public String getActivityURL() {
        return activityURL;
    }

    /**
     * @return 简述
     */
    public String getContent() {
        return content;
    }

    /**
     * @return 分享图片URL
     */
    public String getImageURL() {
        return imageURL;
    }

    /**
     * @return 跳转URL
     */
    public String getLinkURL() {
        return linkURL;
    }

    /**
     * @return logo
     */
    public String getLogoURL() {
        return logoURL;
    }

    /**
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    public void setActivityURL(String activityURL) {
        this.activityURL = activityURL;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setLinkURL(String linkURL) {
        this.linkURL = linkURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
