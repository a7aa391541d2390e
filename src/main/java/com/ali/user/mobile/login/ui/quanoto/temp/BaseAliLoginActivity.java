/*
 * Provides a default host for the login contract. Tracking, login and loading callbacks do
 * nothing, both feature switches report enabled, and getLoginTypePosition answers an empty string.
 * Protocol links open in WebViewActivity. Initialization builds a sample cached account as JSON
 * and passes it to onFetchLastLoginCacheStr, which subclasses can override to render it.
 */
package com.ali.user.mobile.login.ui.quanoto.temp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ali.user.mobile.login.ui.quanoto.model.AccountCacheModel;
import com.ali.user.mobile.webview.WebViewActivity;
import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Default IQuanotoLoginContact host: most callbacks do nothing, both switches return true, and the
 * URL opener starts WebViewActivity.
 */
public class BaseAliLoginActivity extends FragmentActivity implements IQuanotoLoginContact {

    @Override
    public void setDataToQuanoto(Map<String, String> data) {

    }

    @Override
    public void dotExposure(String spm, String spmD, String ctrl, Map<String, String> data) {

    }

    @Override
    public void dotClick(String spm, String spmD, String ctrl, Map<String, String> data) {

    }

    @Override
    public void dotResponse(String spm, String spmD, String ctrl, Map<String, String> data) {

    }

    @Override
    public void openProtocolUrl(String url) {
        // The URL travels under the "UrlKey" extra, so WebViewActivity must read that same key.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("UrlKey", url);
        startActivity(intent);
    }

    @Override
    public void alimonitor(String ctrl, int resultType, String errorCode, boolean useOldMonitor) {

    }

    @Override
    public void initQuanotoPresenter() {
        // With loginType 3 and phoneLoginType 1, the default branch runs. The JSON therefore
        // carries loginType 3, the avatar URL and nickname "Hello World", with no accountName.
        onFetchLastLoginCacheStr(getTestCacheAccount(3,1));
    }

    @Override
    public String getLoginTypePosition(int type,int phoneLoginType) {
        // Returns the same empty string for every type and phoneLoginType.
        return "";
    }

    @Override
    public boolean loginPhonePasswordSwitch() {
        return true;
    }

    @Override
    public void onFetchLastLoginCacheStr(String cache) {

    }

    @Override
    public void quanotoPhonePasswordLogin(String phone, String pw, TextView errorView) {

    }

    @Override
    public void findQuanotoPhonePassword() {

    }

    @Override
    public boolean thirdLoginSwitch() {
        return true;
    }

    @Override
    public void clickThirdLogin(View v,int loginType) {

    }

    @Override
    public void clickEmailLogin(String email, String password,TextView errorView,View loginView) {

    }

    @Override
    public void clickFindEmailPassword() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Returns "" for loginType 0. Otherwise it builds an AccountCacheModel with an avatar and
     * serializes it with fastjson. Type 5 fills a phone number and copies phoneLoginType, type 6
     * fills an email, and any other type fills only a nickname. For example, (5, 2) gives
     * loginType 5, accountName "13000000000" and phoneLoginType 2. For every type except 5,
     * phoneLoginType is left at 0.
     */
    private String getTestCacheAccount(int loginType,int phoneLoginType){
        if(loginType == 0){
            return "";
        }
        AccountCacheModel accountCacheModel = new AccountCacheModel();
        accountCacheModel.loginType = loginType;
        accountCacheModel.headUrl = "http://cdn.example/avatar.jpeg";
        switch (loginType){
            case 5:
                accountCacheModel.accountName = "13000000000";
                accountCacheModel.phoneLoginType = phoneLoginType;
                break;
            case 6:
                accountCacheModel.accountName = "tester@mail.example";
                break;
            default:
                accountCacheModel.nickName = "Hello World";
                break;
        }
        return JSON.toJSONString(accountCacheModel);
    }
}
