// Stand-in for part of the NetEase epay SDK's page settings (com.netease.epay.sdk.tconfig), which the
// tree lacks; written from its callers (CardPayActivity, AddCard1Fragment, AddCard2Fragment,
// AddCard3Fragment). The page texts are the ones the pages themselves show without settings.
package com.netease.epay.sdk.tconfig;

/**
 * The add-card pages' settings for one entry type: 3 adds a card, 4 adds one to upgrade the
 * identity, 6 and 7 add one while the password is forgotten or set, 8 signs an existing card again.
 */
public class AddCardConfig {

    public int type;
    public String titleFirstPage = "添加银行卡";
    public String tipsFirstPage = "请填写您本人的银行卡信息";
    /** Whether the first page shows the account's name above the card number. */
    public boolean isShowNameFirstPage = true;
    public String titleSecondPage = "填写银行卡信息";
    public String titleThirdPage = "验证手机号";

    public AddCardConfig(int type) {
        this.type = type;
    }

    public static AddCardConfig getAddCardConfigByTypeForQuanoTo(int type) {
        return new AddCardConfig(type);
    }

    /** Whether the card is added while the payment password is forgotten (6) or set (7). */
    public boolean isForgetPwdOrSetPwd() {
        return type == 6 || type == 7;
    }

    /** The label that the pages' analytics events carry: the entry type. */
    public String getDCExtLabel() {
        return String.valueOf(type);
    }
}
