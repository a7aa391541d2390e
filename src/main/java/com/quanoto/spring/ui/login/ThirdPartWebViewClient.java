/*
 * Intercepts each page load in the third-party login web view. A success URL's value is decrypted
 * into an email and token and returned in the result intent. A failure URL returns a failed
 * result, and any other URL loads in place.
 */
package com.quanoto.spring.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.ToastUtils;

class ThirdPartWebViewClient extends WebViewClient {

  final ThirdPartLoginActivity activity;

  ThirdPartWebViewClient(ThirdPartLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    Intent intent = new Intent();

    if (url.startsWith( "http://www.shop.example/success" )) {
      // The encrypted value is the piece between the first and second '='. A URL without '=' makes
      // arrStr[1] throw, which the catch reports as a failed result.
      String[] arrStr = url.split("=");
      try {
        String emailAndToken = com.netease.loginapi.util.AesCipher.decrypt(arrStr[1], com.netease.loginapi.NEConfig.getKey());
        // Two formats are read. For "email=a@b&token=xyz" the text after each '=' gives "a@b" and
        // "xyz"; anything else is parsed as JSON with username and token fields.
        if (emailAndToken.contains("&")) {
          String[] usernameAndToken = emailAndToken.split("&");
          UserInfoStore.email = usernameAndToken[0].substring(usernameAndToken[0].indexOf("=") + 1);
          UserInfoStore.token = usernameAndToken[1].substring(usernameAndToken[1].indexOf("=") + 1);
        } else {
          org.json.JSONObject object = new org.json.JSONObject(emailAndToken);
          UserInfoStore.email = object.optString("username");
          UserInfoStore.token = object.optString("token");
        }
        Log.d( "ThirdPartLoginActivity", "result=" + UserInfoStore.email);
        UserInfoStore.userId = com.netease.loginapi.NEConfig.getId();
        intent.putExtra("result", "success");
        intent.putExtra("email", UserInfoStore.email);
        intent.putExtra("token", UserInfoStore.token);
        intent.putExtra("id", UserInfoStore.userId);
        // A null target gives type 3, "1" gives 1 and "3" gives 2; any other target keeps the
        // previous loginType.
        if (activity.target == null) {
          UserInfoStore.loginType = 3;  //3.alipay
        } else if (activity.target.equals("1")) {
          // QQ
          UserInfoStore.loginType = 1;
        } else if (activity.target.equals("3")) {
          // 新浪
          UserInfoStore.loginType = 2;
        }
        intent.putExtra("type", UserInfoStore.loginType);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtils.showToastOnUiThread(activity, "login failed!");
        intent.putExtra("result", "failed");
      }
      // Success and caught failure both return RESULT_OK, and the "result" extra tells them apart.
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } else if (url.startsWith( "http://www.shop.example/failed" )) {
      intent.putExtra("result", "failed");
      ToastUtils.showToastOnUiThread(activity, "login failed!");
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
    } else {
      view.loadUrl(url);
    }
    // Returning true keeps the WebView from loading URLs on its own.
    return true;
  }
}
