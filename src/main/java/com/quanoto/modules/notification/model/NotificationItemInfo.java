package com.quanoto.modules.notification.model;

import java.io.Serializable;

/**
 * One entry of NotificationModel.notificationItems: the prompt text shown for a notification
 * permission reminder, and whether its banner uses the top-bar style.
 */
public class NotificationItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /** True: the banner hides its divider and close button (new style). */
    public boolean topBarSwitch;
    private String tips;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
