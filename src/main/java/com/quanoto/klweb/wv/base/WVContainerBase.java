/*
 * Base activity for WindVane web pages. It inflates a shared container layout and binds the
 * pull-to-refresh wrapper, the web container and the title bar children. It also registers a
 * forward-event listener with WVEventService, which onDestroy removes. Subclasses supply mWebView.
 * Every lifecycle, result and styling method casts it to WVUCWebView when it is one and otherwise
 * to WVWebView, so it must hold one of those two before onResume first runs. The public methods
 * below let page content open new windows, close the page, set the title, hide the native bar and
 * recolor or hide the web view.
 */
package com.quanoto.klweb.wv.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.webview.WVWebView;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.base.util.LogUtils;
import com.quanoto.klweb.R;
import com.quanoto.modules.webview.WebViewHost;
import com.quanoto.klweb.refresh.PullToRefreshWV;
import com.quanoto.klweb.wv.filter.TaobaoLoginFilter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;

public abstract class WVContainerBase extends BaseActivity implements WebViewHost {

    /**
     * Built with the activity as its argument, registered in initBaseData and removed in
     * onDestroy, so this same instance must be kept for the removal to match.
     */
    private TaobaoLoginFilter wvTaobaoLoginFilter = new TaobaoLoginFilter(this);

    protected IWVWebView mWebView;
    protected PullToRefreshWV pullToRefreshWV;
    protected TextView mTitle;
    protected ImageView mBackIv;
    protected ImageView mClose;
    protected TextView mTitleFunction;
    protected View mMenuIcon;
    private ViewGroup mWebContainer;
    protected ImageView mShareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, the page logs the error, shows a load-failed toast and
        // finishes. It returns before the listener is registered or any view is bound.
        try {
            setContentView(R.layout.activity_web_container);
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
            ToastUtils.show("加载失败");
            finish();
            return;
        }
        initBaseData();
        initBaseView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initBaseData() {
        //注册淘宝登录拦截器
        WVEventService.getInstance().addEventListener(wvTaobaoLoginFilter, WVEventService.WV_FORWARD_EVENT);
    }

    private void initBaseView() {
        pullToRefreshWV = (PullToRefreshWV) findViewById(R.id.web_activity_container);
        mWebContainer = (ViewGroup) findViewById(R.id.web_container);
        initTitle();
    }

    private void initTitle() {
        mTitleLayout = (TitleLayout) findViewById(R.id.web_activity_title);
        // Title children are found by tag rather than by id; a tag with no matching child leaves
        // that field null.
        mShareButton = (ImageView) mTitleLayout.findViewWithTag(4096);
        mTitleFunction = (TextView) mTitleLayout.findViewWithTag(524288);
        mClose=(ImageView)mTitleLayout.findViewWithTag(128);
        mTitle=(TextView)mTitleLayout.findViewWithTag(1048576);
        mBackIv = (ImageView) mTitleLayout.findViewWithTag(16);
        mMenuIcon = mTitleLayout.findViewWithTag(2048);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).onActivityResult(requestCode, resultCode, intent);
        } else {
            ((WVWebView) mWebView).onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onPause() {
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).onPause();
        } else {
            ((WVWebView) mWebView).onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).onResume();
        } else {
            ((WVWebView) mWebView).onResume();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When back() returns false, the web view did not consume the press, so the activity's
        // default back handling runs.
        if (!mWebView.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).destroy();
        } else {
            ((WVWebView) mWebView).destroy();
        }
        WVEventService.getInstance().removeEventListener(wvTaobaoLoginFilter);
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /**
     * 打开新窗口
     *
     * @param url
     */
    public void openWindow(String url) {
        // Opens the URL through the router in a new task rather than loading it in this web view.
        Router.with(getActivity()).url(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }

    /**
     * 回传返回键点击事件
     *
     * @param nothing
     */
    public void nativeBack(String nothing) {
        // The argument is ignored; a back request from the page simply closes this activity.
        finish();
    }

    /**
     * 更新title
     *
     * @param title
     */
    public void updateTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setNativeBarHidden(boolean hidden) {
        // Does nothing before the title layout is bound.
        if(mTitleLayout != null){
            if(hidden){
                mTitleLayout.setVisibility(View.GONE);
                // With the title bar gone, the web container gets top padding equal to the status
                // bar height so content starts below the status bar; showing the bar again clears
                // all padding.
                mWebContainer.setPadding(0,DensityUtils.getStatusBarHeight(this),0,0);
            }else{
                mTitleLayout.setVisibility(View.VISIBLE);
                mWebContainer.setPadding(0,0,0,0);
            }
        }
    }

    public void setWebViewBackground(int color) {
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).setBackgroundColor(color);
        } else {
            ((WVWebView) mWebView).setBackgroundColor(color);
        }
    }

    public void setWebViewVisible(int visible) {
        if (mWebView instanceof WVUCWebView) {
            ((WVUCWebView) mWebView).setVisibility(visible);
        } else {
            ((WVWebView) mWebView).setVisibility(visible);
        }
    }
}
