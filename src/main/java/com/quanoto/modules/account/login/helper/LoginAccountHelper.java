package com.quanoto.modules.account.login.helper;

import androidx.fragment.app.Fragment;

import com.quanoto.modules.account.login.fragment.BaseLoginFragment;
import com.quanoto.modules.account.login.fragment.SelectLoginFragment;
import com.netease.loginapi.expose.URSAPI;

import app.account.LastLoginStore;

/**
 * The old sign-in page's last sign-in way: which form it opens on, and what a sign-in stores for next time.
 * The ways are the new sign-in's login types: 1 QQ, 2 Weibo, 3 Alipay, 4 WeChat, 5 phone, 6 mail.
 */
public class LoginAccountHelper {

    /**
     * The form the page opens on: the choice of ways when asked for a third-party sign-in or when the last
     * sign-in was not by phone or mail, else the form of the last sign-in.
     */
    public static Fragment createInitialFragment(boolean thirdParty) {
        int way = LastLoginStore.getLastLoginWay();
        if (!thirdParty && (way == 5 || way == 6)) {
            return BaseLoginFragment.createLoginFragment(way);
        }
        return SelectLoginFragment.newInstance();
    }

    /** Stores the way of a URS sign-in that succeeded. */
    public static void saveUrsApi(URSAPI action) {
        if (action == null) {
            return;
        }
        switch (action) {
            case VERTIFY_SMS_CODE:
            case MOBILE_LOGIN:
                LastLoginStore.setLastLoginWay(5);
                break;
            case LOGIN:
                LastLoginStore.setLastLoginWay(6);
                break;
            case AUTH_QQ:
                LastLoginStore.setLastLoginWay(1);
                break;
            case AUTH_SINA_WEIBO:
                LastLoginStore.setLastLoginWay(2);
                break;
            case AUTH_ALIPAY:
            case AUTH_ALIPY_V2:
                LastLoginStore.setLastLoginWay(3);
                break;
            case AUTH_WX:
                LastLoginStore.setLastLoginWay(4);
                break;
            default:
                break;
        }
    }

    /** The zone of the success toast's dot. */
    public static String getSuccessMessage() {
        return "登录结果";
    }
}
