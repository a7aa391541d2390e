/*
 * Activity with no UI, opened by a data URI. It reads "sid" and an optional "quanoto_csg" query
 * parameter, stores them in LoginSession, writes them as cookies for two domains, marks the
 * session as a mock account and finishes at once. A missing URI or an empty sid finishes the
 * activity without changing any session state.
 */
package com.quanoto.modules.account.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;
import com.quanoto.annotation.page.PageName;

@PageName(pageName = "mockAccountPage")
public final class MockAccountActivity extends BaseActivity {

    static {
        ReportUtil.addClassCallTime(-223190157);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri data = null;
        Intent intent = getIntent();
        if (intent != null) {
            data = intent.getData();
        }
        if (data == null) {
            finish();
            return;
        }

        String cookie2 = data.getQueryParameter("sid");
        // An empty or missing sid shows an error toast and stops here, before anything is stored
        // or any cookie is written.
        if (TextUtils.isEmpty(cookie2)) {
            ToastUtils.show("数据异常");
            finish();
            return;
        } else {
            LoginSession.setSid(cookie2);
            ToastUtils.show("免登成功");
        }

        String quanotoCsg = data.getQueryParameter("quanoto_csg");
        if (!TextUtils.isEmpty(quanotoCsg)) {
            LoginSession.setQuanotoCsg(quanotoCsg);
        }

        // Cookie acceptance is switched on before the values are written, so WebView requests to
        // both domains carry the same sid as LoginSession.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".shop.example", "cookie2=" + cookie2);
        cookieManager.setCookie(".shop-hk.example", "cookie2=" + cookie2);
        if (!TextUtils.isEmpty(quanotoCsg)) {
            cookieManager.setCookie(".shop.example", "quanoto_csg=" + quanotoCsg);
            cookieManager.setCookie(".shop-hk.example", "quanoto_csg=" + quanotoCsg);
        }
        // Set only on the success path, after the sid has been stored.
        LoginSession.setMockAccount(true);

        finish();
    }
}
