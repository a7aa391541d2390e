package com.quanoto.modules.account.AliAccount;

/**
 * The Taobao credentials of a sign-in in progress: the open id and auth code that the Ali member
 * SDK's authorisation hands back (ThirdLoginPresenter stores them before telling the page), and the
 * UCC user id of the sign-in answer (CommonLoginPresenter stores it, the Taobao bind pages send it).
 * Held in memory only, for the running sign-in.
 */
public final class AliAccountHelper {
    private static String sOpenId;
    private static String sAuthCode;
    private static String sUccUserId;

    private AliAccountHelper() {
    }

    public static String getOpenId() {
        return sOpenId;
    }

    public static void setOpenId(String openId) {
        sOpenId = openId;
    }

    public static String getAuthCode() {
        return sAuthCode;
    }

    public static void setAuthCode(String authCode) {
        sAuthCode = authCode;
    }

    public static String getUccUserId() {
        return sUccUserId;
    }

    public static void setUccUserId(String uccUserId) {
        sUccUserId = uccUserId;
    }
}
