// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.base.model.CustomerDataBus;

/** What the SDK learned about the signed-in wallet account (filled from the server's answers). */
public final class BaseData {

    /** The customer service phone shown in the SDK's hints when the server names none. */
    static final String DEFAULT_SERVICE_PHONE = "95163";

    public static String accountId;
    public static String accountMobile;
    public static String accountState;
    public static String userName;
    public static boolean hasShortPwd;
    public static String payAdditionalInfo;
    public static String extraH5Data;
    /** The two warm tips of the set-password pages: the first page's and the second page's. */
    public static String[] setPassWordTips = new String[2];
    public static String servicePhone;
    /** The wallet's online customer service and help pages (empty: the entries stay hidden). */
    public static String onlineCustomerServiceUrl;
    public static String helpMainUrl;
    /** The host app's own id, name and version, and this device's id, sent with every request. */
    public static String appId;
    public static String appNameFromSelf;
    public static String appVersionFromSelf;
    public static String deviceId;
    /** The anti-spam SDK's answer about this device (none here: that SDK is not in the app). */
    public static String riskInfo;
    /** 1 when the face-tracking engine is in the app. */
    public static int includeFaceFlag;

    private static CustomerDataBus bus = new CustomerDataBus();

    private BaseData() {
    }

    public static CustomerDataBus getBus() {
        return bus;
    }

    public static String getSerivcePhone() {
        return servicePhone == null || servicePhone.length() == 0 ? DEFAULT_SERVICE_PHONE : servicePhone;
    }

    /** The device fingerprint of the risk SDK; there is none here (that SDK is not in the app). */
    public static String getFp() {
        return null;
    }

    /** Whether the account has a real name on file (the server's account state "1"). */
    public static boolean isRealName() {
        return "1".equals(accountState);
    }
}
