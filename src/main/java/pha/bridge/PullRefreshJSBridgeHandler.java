/*
 * Lets page JS drive pull-to-refresh on the page currently shown in the tab container. Both entry
 * points funnel into handlePullRefresh, which goes from the activity's fragment manager to the
 * fragment tagged tag_tab_fragment and takes its current page. It steps one level down when that
 * page is a ViewPagerFragment, and the result must implement IPullRefreshHandler. Params are
 * parsed only after that target is found, and each method maps to one handler call whose boolean
 * result becomes success or failure.
 */
package pha.bridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IPullRefreshHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

/**
 * 下拉刷新JSBridge外露给JS的接口类，可以直接操作PullRefresh
 */
public class PullRefreshJSBridgeHandler extends AbstractJSBridgeHandler {

  @Override
  public void executeHandler(Context context, IWebView webView, String method, String params, IDataCallback<String> callback) {
    handlePullRefresh(context, webView, method, params, callback);
  }

  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, IDataCallback<String> callback) {
    handlePullRefresh(context, webView, method, params, callback);
  }

  /**
   * webView is typed as Object so both the container and the WindVane view types fit; it is not
   * read.
   */
  public final void handlePullRefresh(Context context, Object webView, String method, String params, IDataCallback<String> callback) {

    FragmentManager fm = getFragmentManager(context);
    if (fm == null) {
      callback.onFail("current page has not refresh!");
      return;
    }
    // 获取tab的fragment对象
    Fragment fragment = fm.findFragmentByTag("tag_tab_fragment");
    if (fragment instanceof TabFragment) {
      Fragment container = ((TabFragment) fragment).getCurrentPage();
      // A view-pager page hosts its own sub-pages, so the refresh handler is its current inner
      // fragment rather than the pager itself.
      if (container instanceof ViewPagerFragment) {
        container = ((ViewPagerFragment) container).getCurrentFragment();
      }
      if (container instanceof IPullRefreshHandler) {

        // parse params
        JSONObject paramMaps = null;
        // A parse error leaves paramMaps null; start and stop never read it, so they still work
        // with bad params, while the two color methods fail on null.
        try {
          paramMaps = JSON.parseObject(params);
        } catch (JSONException e) {
          // ignore json parse exception
        }

        switch (method) {
          case "start":
            if (((IPullRefreshHandler) container).startPullRefresh()) {
              callback.onSuccess("");
            } else {
              callback.onFail("start error!");
            }
            break;
          case "stop":
            if (((IPullRefreshHandler) container).stopPullRefresh()) {
              callback.onSuccess("");
            } else {
              callback.onFail("stop error!");
            }
            break;
          case "setBackgroundColor":
            if (paramMaps == null) {
              callback.onFail("params error!");
              break;
            }
            String color = paramMaps.getString("background_color");
            // A null result means the color text could not be used, and nothing is sent to the
            // handler.
            Integer colorValue = CommonUtils.parseWebColor(color);
            if (colorValue == null) {
              callback.onFail("color parse error!");
              break;
            }
            if (((IPullRefreshHandler) container).setBackgroundColor(colorValue)) {
              callback.onSuccess("");
            } else {
              callback.onFail("set color error!");
            }
            break;
          case "setColorScheme":
            if (paramMaps == null) {
              callback.onFail("params error!");
              break;
            }
            String scheme = paramMaps.getString("color_scheme");
            int intColorScheme = 0;
            // "normal" and "light" both map to 0 and "dark" maps to 1; any other value, including
            // a missing color_scheme (null), fails before the handler is called.
            if ("normal".equals(scheme) || "light".equals(scheme)) {
              intColorScheme = 0;
            } else if ("dark".equals(scheme)) {
              intColorScheme = 1;
            } else {
              callback.onFail("scheme not support!");
              break;
            }
            if (((IPullRefreshHandler) container).setColorScheme(intColorScheme)) {
              callback.onSuccess("");
            } else {
              callback.onFail("set color scheme error!");
            }
            break;
          default:
            defaultHandle(method, callback);
            break;
        }
      } else {
        // This branch and the outer else share one message, so JS gets the same reply for a
        // missing tab fragment and for a page without refresh.
        callback.onFail("current page has not refresh!");
      }
    } else {
      callback.onFail("current page has not refresh!");
    }
  }

}
