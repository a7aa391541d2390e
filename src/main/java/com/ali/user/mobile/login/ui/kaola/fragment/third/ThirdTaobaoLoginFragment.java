/*
 * Third-party login page that gives the base fragment type 7.
 */
package com.ali.user.mobile.login.ui.kaola.fragment.third;

/**
 * 三方登录页
 */
public class ThirdTaobaoLoginFragment extends BaseThirdLoginFragment {
    @Override
    public int getLoginTypeByQuanoto() {
        return 7;
    }

}
