/*
 * Shows one web page as a tab. Arguments supply the URL, the tab index and the tab name, and
 * onCreateView builds a pull-to-refresh WebView once and then reuses it. The fragment acts as the
 * WebView's client listener: both pull-down and the loading view's retry reload the page, a
 * finished page ends refreshing and hides loading, and an error shows the no-network state. Link
 * clicks go through Router with statistic attributes instead of loading in place. From onCreate to
 * onDestroy the fragment is registered on the application event bus, so activity results reach the
 * WebView while the tab is visible.
 */
package com.quanoto.modules.main.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.jsbridge.event.TogglePullRefreshObserver;
import com.quanoto.modules.main.event.ActivityResultEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.webview.QuanotoWebview;
import com.quanoto.modules.webview.PullToRefreshWebView;
import com.quanoto.modules.webview.client.WebViewClientListener;

import java.util.Locale;

public class HomeFactoryTabFragment extends BaseFragment implements WebViewClientListener {

    private View mRootView;

    private LoadingView mLoadingView;
    QuanotoWebview mWebView;
    private PullToRefreshWebView pullToRefreshWebView;
    //保存网页标题
    private TextView mTitleTv;
    //web端的地址
    private String targetUrl;
    //tab的序号
    private int targetTabIndex;
    //tab的名字, 用于统计
    private String mTabName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //获取arguments中的参数
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUrl = bundle.getString("target_url");
            // A missing index defaults to -1, which shouldOverrideUrlLoading turns into "tab0" in
            // the statistic ID, since it adds 1.
            targetTabIndex = bundle.getInt("target_tab_index", -1);
            mTabName = bundle.getString("target_tab_name", "");
        }
        // Registration here is paired with unregistering in onDestroy, not in the view callbacks,
        // so events arrive for as long as the fragment exists.
        HTApplication.getEventBus().register(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept after its first inflation, so later calls return the same WebView
        // with its page already loaded instead of building it again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.ym, container, false);
            //获取布局中的view
            pullToRefreshWebView = mRootView.findViewById(R.id.c0c);
            mLoadingView = mRootView.findViewById(R.id.c0d);
            mWebView = pullToRefreshWebView.getRefreshableView();

            //设置mWebView/refreshView一些基础属性
            mWebView.setInterceptXScrollEvent(true);
            pullToRefreshWebView.setPullToRefreshEnabled(true);
            pullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<QuanotoWebview>() {
                @Override
                public final void onRefresh(PullToRefreshBase<QuanotoWebview> pullToRefreshBase) {
                    mWebView.reload();
                }
            });
            //设置Laodingview基础属性
            mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                @Override
                public final void onReloading() {
                    mWebView.reload();
                }
            });
            //关联WebView
            String url = targetUrl;
            // This TextView is not added to any layout here; it only holds the latest page title
            // from onReceivedTitle.
            mTitleTv = new TextView(getContext());
            //首页tab webview 超过60%即可以消失loading
            mWebView.setProgressFinishThreshold(60);
            mWebView.setWebViewClientInterface(this);
            mWebView.setReferString(url, null);
            mWebView.attach(mRootView, mLoadingView);
            mWebView.registerJsEvent(new TogglePullRefreshObserver(pullToRefreshWebView));

            //设置webview
            mWebView.loadUrl(targetUrl);
        } else {
            // A reused root view may still be attached to its old container, and a view with a
            // parent cannot be added to another, so it is detached first.
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        //注销事件.
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * 把Activity返回的结果交给webview
     *
     * @param event 上个activity返回的参数
     */
    public void onEventMainThread(ActivityResultEvent event) {
        // Only the tab whose user-visible hint is set forwards the result. mWebView stays null
        // until onCreateView first runs, hence the check.
        if (event != null && mWebView != null && getUserVisibleHint()) {
            mWebView.onActivityResult(event.requestCode, event.resultCode, event.data);
        }
    }

    @Override
    public void onPageFinished(WebView webView, int progress) {
        // Refreshing ends and loading is hidden whatever progress value is passed in.
        pullToRefreshWebView.onRefreshComplete();
        //page finish loaded status
        mLoadingView.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onReceivedError(WebView webView) {
        //others error status
        mLoadingView.noNetworkShow();
    }

    @Override
    public void onReceivedTitle(WebView webView, String titles) {
        mTitleTv.setText(titles);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onCreateView, hence the null check. It pauses or
        // resumes the WebView as the tab leaves or enters view, in addition to the lifecycle calls
        // in onPause and onResume.
        if (mWebView != null) {
            if (isVisibleToUser) {
                mWebView.onResume();
            } else {
                mWebView.onPause();
            }
        }
    }

    /**
     * 控制所以这类型tab from信息
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // While a pull-to-refresh is running, navigation is simply dropped. Returning true in both
        // branches means the WebView never loads the clicked URL itself.
        if (!pullToRefreshWebView.isRefreshing()) {
            BaseDotBuilder.jumpAttributeMap.put("zone", "tab");
            // For example, index 2 with tab name "Sale" gives the ID "tab3-Sale", because the
            // index is shown one-based.
            BaseDotBuilder.jumpAttributeMap.put("ID", String.format(Locale.ENGLISH, "tab%1$d-%2$s",
                    targetTabIndex + 1, mTabName));
            Router.with(getContext()).url(url).start();
        }
        return true;
    }
}
