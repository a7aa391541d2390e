/*
 * One-row bean for the password-free payment toggle, which is listed only when signAble is
 * non-zero, plus the action code that row sends.
 */
package com.quanoto.modules.personalcenter.page.account;

import androidx.annotation.Keep;

import java.io.Serializable;

import app.ui.corner.ListItem;

@Keep
public class PWDFreeModel implements ListItem, Serializable {
    public int signStatus;
    public int signAble; // 是否能够免密支付，0 表示否
    public String maskingLogonId;

    public static int CHANGE_PWD_FREE_STATUS_MSG = 1001;
}
