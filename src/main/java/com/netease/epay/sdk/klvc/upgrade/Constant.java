/*
 * Shared constants: the account levels returned by UserGrade.levelOf, the retcode that
 * AccountUpgradePreCheckAction handles with a dialog, and two string keys.
 */
package com.netease.epay.sdk.klvc.upgrade;

public interface Constant {

    // 账户等级未知
    int NO_IDENTITY_ACCOUNT = -1;
    // 来自渠道
    int CHANNEL_ACCOUNT = 0;
    // I类账户
    int I_ACCOUNT = 1;
    // II类账户
    int II_ACCOUNT = 2;
    // III类账户
    int III_ACCOUNT = 3;
    // 账户等级没有缓存
    int NO_CACHE_ACCOUNT = 4;

    String SERVER_ERROR_061302 = "061302";

    String KEY_ACCOUNT_LEVEL = "user-account-level";

    String KEY_ACCOUNT_GRADE_VIEW = "user-account-grade-view";
}
