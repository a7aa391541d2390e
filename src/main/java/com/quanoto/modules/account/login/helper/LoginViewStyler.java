package com.quanoto.modules.account.login.helper;

import com.quanoto.modules.account.login.widget.ThirdPartyLoginView;

import app.util.PreferenceUtils;

/** Marks the third-party entry of the last login way (as the select-login page does). */
public class LoginViewStyler {

    public static void apply(ThirdPartyLoginView view) {
        // saved way -> entry: 1 QQ -> 2, 2 Weibo -> 1, 3 Alipay -> 3, 4 WeChat -> 0; account ways 5, 6 mark none
        switch (PreferenceUtils.getInt("last_login_way", 0)) {
            case 1:
                view.setLastLoginTextVisible(2);
                break;
            case 2:
                view.setLastLoginTextVisible(1);
                break;
            case 3:
                view.setLastLoginTextVisible(3);
                break;
            case 4:
                view.setLastLoginTextVisible(0);
                break;
            case 5:
            case 6:
                view.setLastLoginTextVisible(-1);
                break;
            default:
                break;
        }
    }
}
