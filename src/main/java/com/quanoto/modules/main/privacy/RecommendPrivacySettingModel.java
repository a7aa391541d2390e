/*
 * Serializable model for the privacy part of the recommendation settings. It holds a title, a
 * detailed text and a short summary, plus the switch for personalised recommendations. Every field
 * is read and written through plain accessors with no validation. The text fields stay null until
 * set, and the switch is false (off) on a new instance.
 */
package com.quanoto.modules.main.privacy;

import java.io.Serializable;

/**
 * 隐私功能配置部分的数据模型
 */
public class RecommendPrivacySettingModel implements Serializable {
    /**
     * 隐私功能名称
     */
    private String privacySettingTitle;
    /**
     * 隐私功能详述
     */
    private String privacySettingDetail;
    /**
     * 隐私功能简述
     */
    private String privacySettingSummarize;
    /**
     * 个性化推荐开关状态，true开，false关
     */
    private boolean enableRecommend;

    public String getPrivacySettingDetail() {
        return privacySettingDetail;
    }

    public String getPrivacySettingSummarize() {
        return privacySettingSummarize;
    }

    public String getPrivacySettingTitle() {
        return privacySettingTitle;
    }

    public boolean isEnableRecommend() {
        return enableRecommend;
    }

    /**
     * Only stores the flag; no event or listener is triggered from this setter.
     */
    public void setEnableRecommend(boolean enableRecommend) {
        this.enableRecommend = enableRecommend;
    }

    public void setPrivacySettingDetail(String privacySettingDetail) {
        this.privacySettingDetail = privacySettingDetail;
    }

    public void setPrivacySettingSummarize(String privacySettingSummarize) {
        this.privacySettingSummarize = privacySettingSummarize;
    }

    public void setPrivacySettingTitle(String privacySettingTitle) {
        this.privacySettingTitle = privacySettingTitle;
    }
}
