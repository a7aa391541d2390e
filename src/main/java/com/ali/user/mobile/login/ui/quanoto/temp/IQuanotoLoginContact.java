/*
 * Declares the contract a login screen host fulfils. It covers tracking and monitoring hooks,
 * opening protocol pages, feature switches for phone-password and third-party login, and handlers
 * for phone, email and third-party actions. It also declares loading indicators and delivery of
 * the last cached account.
 */
package com.ali.user.mobile.login.ui.quanoto.temp;

import android.view.View;
import android.widget.TextView;

import java.util.Map;

public interface IQuanotoLoginContact {

    /**
     * 设置信息给考拉
     */
    void setDataToQuanoto(Map<String, String> map);

    /**
     * 曝光策略
     */
    void dotExposure(String spma, String spmb, String ctrl, Map<String, String> mapParam);

    /**
     * 点击事件
     */
    void dotClick(String spma, String spmb, String ctrl, Map<String, String> mapParam);

    /**
     * 点击跳转事件
     */
    void dotResponse(String spma, String spmb, String ctrl, Map<String, String> mapParam);

    /**
     * 打开协议地址
     */
    void openProtocolUrl(String url);

    /**
     * 埋点
     */
    void alimonitor(String ctrl, int resultType, String errorCode, boolean post_to_key);

    /**
     * BaseAliLoginActivity implements this by passing a JSON account string to
     * onFetchLastLoginCacheStr.
     */
    void initQuanotoPresenter();

    /**
     * BaseAliLoginActivity returns "" for every input.
     */
    String getLoginTypePosition(int type,int phoneLoginType);

    boolean loginPhonePasswordSwitch();

    /**
     * Within BaseAliLoginActivity, cache is either "" or a fastjson-serialized AccountCacheModel.
     */
    void onFetchLastLoginCacheStr(String cache);

    void quanotoPhonePasswordLogin(String phone, String pw, TextView errorView);

    void findQuanotoPhonePassword();

    /**
     * BaseAliLoginActivity always returns true here and from loginPhonePasswordSwitch.
     */
    boolean thirdLoginSwitch();

    void clickThirdLogin(View v, int loginType);

    void clickEmailLogin(String email, String password, TextView errorView, View loginView);

    void clickFindEmailPassword();

    void showLoading();

    void hideLoading();
}
