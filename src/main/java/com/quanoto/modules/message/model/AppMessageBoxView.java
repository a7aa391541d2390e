/*
 * Message-box header entry that layers display, link and tracking fields over the push box model
 * it extends. Its title and jump URL come straight from boxName and linkUrl. Two entries are equal
 * when box type, corpId and boxName all match. getSPMD turns the inherited boxType into the
 * position label used in click and exposure tracking. Every field is public, so instances are
 * filled by direct field writes as well as by the setters.
 */
package com.quanoto.modules.message.model;

import android.text.TextUtils;

import com.quanoto.modules.push.model.AppMessageBox4Push;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 抬头消息盒子
 */

public class AppMessageBoxView extends AppMessageBox4Push {

    private static final long serialVersionUID = 1194174893211373611L;

    public String boxName;//消息盒子名称

    public String linkUrl;//盒子链接

    public long currentTime;//当前时间

    public String corpId;//商家信息

    public String shopLinkUrl;//商家链接

    public String label;//商家标签

    public long lastestTimeStamp;//消息的最新时间戳

    public String scmInfo;//scm信息

    public String shopCode;//店铺信息

    public String utScm;//Scm埋点信息

    public String iconUrl;//icon链接

    static {
        ReportUtil.addClassCallTime(838651749);
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Overrides the inherited getter to return this class's own field, the one written by
     * setCurrentTime.
     */
    @Override
    public long getCurrentTime() {
        return currentTime;
    }

    public String getBoxName() {
        return boxName;
    }

    public void setBoxName(String boxName) {
        this.boxName = boxName;
    }

    /**
     * The title of a box is its boxName, so changing the name also changes what getMsgTitle
     * reports, for example the position value passed with a box click.
     */
    @Override
    public String getMsgTitle() {
        return boxName;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    /**
     * The jump target is linkUrl; shopLinkUrl is not used here.
     */
    @Override
    public String getJumpUrl() {
        return this.linkUrl;
    }

    @Override
    public String getScmString() {
        return super.getScmString();
    }

    /**
     * Equality ignores hints, times and links: only box type, corpId and boxName count.
     * TextUtils.equals treats two null strings as equal, so two boxes of the same type with no
     * corpId and no name compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof AppMessageBoxView) {
            AppMessageBoxView target = (AppMessageBoxView) o;

            boolean isBoxTypeSame = (target.getBoxType() == getBoxType());
            boolean isSameCorpId = TextUtils.equals(corpId, target.corpId);
            boolean isSameBoxName = TextUtils.equals(boxName, target.boxName);

            return isBoxTypeSame && isSameCorpId && isSameBoxName;
        }

        return false;
    }

    /**
     * 营销位置统计
     */
    public String getSPMD() {
        // Maps each known box type to a fixed tracking label, checked in order from 1 to 16; for
        // example, a box of type 14 gives msg_after_sale_logistics.
        if (this.boxType == 1) {//活动消息
            return "activity_selection";
        } else if (this.boxType == 2) {//客服消息
            return "customer_service";
        } else if (this.boxType == 3) {//我的资产
            return "my_assets";
        } else if (this.boxType == 4) {//互动消息
            return "interactive_message";
        } else if (this.boxType == 5) {//通知消息
            return "notice_message";
        } else if (this.boxType == 6) {//物流助手
            return "logistics_assistance";
        } else if (this.boxType == 7) {//种草消息
            return "seeding";
        } else if (this.boxType == 8) {//售后消息
            return "after_sale";
        } else if (this.boxType == 9) {//超级会员
            return "vip";
        } else if (this.boxType == 10) {//品牌动态
            return "brand_dynamic";
        } else if (this.boxType == 11) {//店铺动态
            return "shop_dynamic";
        } else if (this.boxType == 12) {//星话题
            return "star_topic";
        } else if (this.boxType == 13) {//问答消息
            return "msg_question";
        } else if (this.boxType == 14) {//售后物流
            return "msg_after_sale_logistics";
        } else if (this.boxType == 15) {//新客服消息
            return "customer_service_new";
        } else if (this.boxType == 16) {//赞消息
            return "like";
        } else {
            // Unknown types fall back to the number itself, so type 0 yields the string 0 and type
            // 20 yields 20.
            return String.valueOf(boxType);
        }
    }
}
