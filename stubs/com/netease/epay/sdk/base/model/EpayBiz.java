// Stand-in for part of the NetEase epay SDK (com.netease.epay.sdk) that the tree lacks; written from its
// callers. There is no payment server: no business of the SDK ends paid.
package com.netease.epay.sdk.base.model;

/**
 * A business of the SDK. The type numbers the tree names are kept (2 deposit, 3 withdraw, 802 pay
 * after adding a card, 902 add card, 903 forget password, 908 fingerprint); the others are chosen here.
 */
public class EpayBiz {

    public static final EpayBiz ORIGINAL_BIZ = new EpayBiz(-1, "original");

    private final int type;
    private final String name;

    public EpayBiz(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int type() {
        return type;
    }

    /** The business's name in the SDK's data points. */
    public String getDataPointDesp() {
        return name;
    }

    /** The business as the server's requests name it; the forget/set-password way has its own name. */
    public String getEpayNetReqVal(boolean isForgetPwdOrSetPwd) {
        return isForgetPwdOrSetPwd ? "forgetPwd" : name;
    }
}
