/*
 * Holds notification display settings read from JSON: three interval values, a maximum appearance
 * count, a list of item entries and two public bean-icon fields. The banner view in this document
 * reads isShowQuanotoBean to decide whether to show its bean icon, and changes
 * quanotoBeanShowStatus from 1 to 3 before saving the whole model back to preferences as JSON.
 */
package com.quanoto.modules.notification.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class NotificationModel implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -2942610432346466364L;

    /**
     * Public field with no accessor; the banner view treats 1 as the state that triggers the
     * "enabled" toast and then stores 3.
     */
    public int quanotoBeanShowStatus;
    public long schemeId;

    private int homeNotificationInterval;
    private int dialogNotificationInterval;
    private int bannerNotificationInterval;
    private int maxAppearCount;
    /**
     * The getter returns this same list reference, so changes made by a caller alter the model's
     * list; it stays null when never set.
     */
    private List<NotificationItemInfo> notificationItems;
    /**
     * Bound to the JSON key showQuanotoBeans, not the field name.
     */
    @JSONField(name = "showQuanotoBeans")
    public boolean isShowQuanotoBean;

    static {
        ReportUtil.addClassCallTime(171947659);
    }

    public int getBannerNotificationInterval() {
        return bannerNotificationInterval;
    }

    public int getDialogNotificationInterval() {
        return dialogNotificationInterval;
    }

    public int getHomeNotificationInterval() {
        return homeNotificationInterval;
    }

    public int getMaxAppearCount() {
        return maxAppearCount;
    }

    public List<NotificationItemInfo> getNotificationItems() {
        return notificationItems;
    }

    public void setBannerNotificationInterval(
            int bannerNotificationInterval) {
        this.bannerNotificationInterval = bannerNotificationInterval;
    }

    public void setDialogNotificationInterval(
            int dialogNotificationInterval) {
        this.dialogNotificationInterval = dialogNotificationInterval;
    }

    public void setHomeNotificationInterval(int homeNotificationInterval) {
        this.homeNotificationInterval = homeNotificationInterval;
    }

    public void setMaxAppearCount(int maxAppearCount) {
        this.maxAppearCount = maxAppearCount;
    }

    public void setNotificationItems(List<NotificationItemInfo> notificationItems) {
        this.notificationItems = notificationItems;
    }
}
