/*
 * Hosts one page's web view inside a pull-to-refresh container, with an optional tab header child
 * fragment. onCreate reads the page model from the arguments and asks the global web view factory
 * for an IWebView. onCreateView then wraps that web view in one of two refresh layouts, loads the
 * page's html or path, and attaches the header. The layout is a plain SwipeRefreshLayout when the
 * model's enablePullRefresh is unset, and a PHASwipeRefreshLayout otherwise. Lifecycle and
 * visibility callbacks forward to the web view and send pageappear and pagedisappear events to the
 * worker, the page and registered listeners. The public refresh controls act only on the
 * PHASwipeRefreshLayout path.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.pullrefresh.PHASwipeRefreshLayout;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.uikit.extend.component.refresh.TBRefreshHeader;
import com.taobao.uikit.extend.component.refresh.TBSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一个PageFragment 都具备一个WebView或者其他Render View。
 */
public class PageFragment extends AbstractPageFragment implements IPullRefreshHandler {

    /**
     * Set only when isRefreshOld() held as the view was built, in which case mRefreshLayout stays
     * null. Its enabled state tracks the model's pullRefresh flag.
     */
    private SwipeRefreshLayout mOldRefreshLayout;

    /**
     * Cached root; later onCreateView calls return it instead of building a new hierarchy, so the
     * web view and its loaded page survive view re-creation.
     */
    private ViewGroup          mRootView;

    /**
     * Built in onCreate. It stays null when there is no adapter, no factory, or the factory
     * returns null, and then every page-related call below does nothing. destroy() clears it
     * again.
     */
    private IWebView           mPageWebView;

    /**
     * Deserialized from the "key_page_model" argument and then mutated in place by updatePageModel
     * and by title updates from the page.
     */
    private PHAContainerModel.Page mPageModel;

    /**
     * Set only on the enablePullRefresh path. Every method that checks it also checks
     * enableSoftRefresh().
     */
    private PHASwipeRefreshLayout   mRefreshLayout;
    /**
     * When true, non-empty model html is loaded as data with pagePath as base URL, in preference
     * to loading pagePath. The tab container config can override it in onCreate.
     */
    private boolean            enableWebViewTemplate = true;

    /**
     * Stays -1 until setPageIndex is called. It is handed to listeners and copied into the tab
     * header arguments when the header is created.
     */
    private int                mPageIndex             = -1;

    /**
     * Listeners are only ever added, never removed. They are called in registration order with
     * mPageIndex.
     */
    private List<IPageFragment.OnPageAppearListener>      mAppearListeners       = new ArrayList<>();
    private List<IPageFragment.OnPageDisappearListener>   mDisappearListeners    = new ArrayList<>();

    /**
     * Adds a header only when the model's tabHeader has html or a url. The tag lookup stops a
     * second header from being added when the view is built again. The target id belongs to the
     * static header FrameLayout or to the root FrameLayout itself, so the header sits above the
     * content or is stacked over it.
     */
    private void addTabHeaderView() {
        if (mPageModel != null && mPageModel.tabHeader != null && (!TextUtils.isEmpty(mPageModel.tabHeader.html) || !TextUtils.isEmpty(mPageModel.tabHeader.url))) {

            Fragment tabHeaderFragment = getChildFragmentManager().findFragmentByTag(
                    "tag_tab_header_fragment");
            if (tabHeaderFragment != null) {
                return;
            }

            Bundle args = new Bundle();
            args.putSerializable("key_tab_header_model", mPageModel.tabHeader);
            args.putInt("key_tab_header_page_index", mPageIndex);
            tabHeaderFragment = Fragment.instantiate(getContext(), TabHeaderFragment.class.getName(), args);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            if (ft != null) {
                // commitAllowingStateLoss lets the header be added even after the host has saved
                // its state, at the price of that transaction not being kept in the saved state.
                ft.add(R.id.phacontainer_tab_header_view, tabHeaderFragment, "tag_tab_header_fragment").commitAllowingStateLoss();
            }
        }
    }

    /**
     * If the factory returns null, mPageWebView keeps whatever it held before and no listener is
     * attached.
     */
    private void createPageWebView(final IWebViewFactory webViewFactory) {
        IWebView pageWebView = webViewFactory.newInstance(mPageModel);
        if (pageWebView != null) {
            mPageWebView = pageWebView;
        } else {
            return;
        }

        // Keeps the refresh layouts in step with the web view. The legacy branch is checked first,
        // so the PHA layout is touched only when pullRefresh is off. The legacy spinner also
        // follows page start, finish, error and 100 percent progress.
        mPageWebView.setWebViewListener(new IWebView.AbstractWebViewListener() {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下时暂停下拉刷新，抬起时恢复
                    if (enableRefreshOld() && mOldRefreshLayout != null) {
                        mOldRefreshLayout.setEnabled(false);
                    } else if(enableSoftRefresh() && mRefreshLayout != null){
                        mRefreshLayout.enablePullRefresh(false);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (enableRefreshOld() && mOldRefreshLayout != null) {
                        mOldRefreshLayout.setEnabled(true);
                        // Releasing the touch also clears any legacy spinner, including one turned
                        // on by onPageStarted.
                        mOldRefreshLayout.setRefreshing(false);
                    } else if(enableSoftRefresh() && mRefreshLayout != null){
                        mRefreshLayout.enablePullRefresh(true);
                    }
                }

                return super.dispatchTouchEvent(event);
            }

            @Override
            public void onPageFinished(View webView, String url) {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPageStarted(View webView, String url, Bitmap favicon) {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setRefreshing(true);
                }
            }

            @Override
            public void onProgressChanged(View webView, int progress) {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    if (progress == 100) {
                        mOldRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onReceivedError(View webView) {
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onReceivedTitle(String title) {
                if (getActivity() != null && !TextUtils.isEmpty(title)) {
                    // Stores the page's title in the model as well, so the model keeps it.
                    mPageModel.title = title;
                    getActivity().setTitle(title);
                }
            }

            @Override
            public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                        int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
                // Re-enables the refresh that ACTION_DOWN disabled, while the touch may still be
                // in progress.
                if (enableRefreshOld() && mOldRefreshLayout != null) {
                    mOldRefreshLayout.setEnabled(true);
                    mOldRefreshLayout.setRefreshing(false);
                } else if(enableSoftRefresh() && mRefreshLayout != null){
                    mRefreshLayout.enablePullRefresh(true);
                }

                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                                          maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
        });
    }

    /**
     * Legacy flag. It is false when there is no model.
     */
    private boolean enableRefreshOld() {
        return mPageModel != null ? mPageModel.pullRefresh : false;
    }

    /**
     * Unboxes the nullable enablePullRefresh; an unset value or a missing model gives false.
     */
    private boolean enableSoftRefresh(){
        return mPageModel != null && mPageModel.enablePullRefresh != null ? mPageModel.enablePullRefresh : false;
    }

    /**
     * Chooses the layout type. If enablePullRefresh is false, a PHA layout is still built, with
     * pull disabled. If it is null and pullRefresh is true, an enabled SwipeRefreshLayout is built
     * instead.
     */
    private boolean isRefreshOld(){
        return mPageModel == null || mPageModel.enablePullRefresh == null;
    }

    @Override
    public void destroy() {
        // Clearing the field makes a repeated call do nothing and turns the forwarding methods
        // into no-ops.
        if (mPageWebView != null) {
            mPageWebView.onDestroy();
            mPageWebView = null;
        }
    }

    @Override
    public void evaluateSourceCodeToPage(String sourceCode) {
        if (mPageWebView != null) {
            mPageWebView.evaluateJavascript(sourceCode);
        }
    }

    @Override
    public IWebView getWebView() {
        return mPageWebView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mPageWebView != null) {
            mPageWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets the web view consume back first, for example to go back in its own history. False lets
     * the host handle it.
     */
    public boolean onBackPressed() {
        if (mPageWebView != null) {
            return mPageWebView.onBackPressed();
        }

        return false;
    }

    /**
     * Only the IWebView object is created here. Its Android view is made in onCreateView, which
     * needs the model and enableWebViewTemplate set by this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null && arguments.containsKey("key_page_model")) {
            mPageModel = (PHAContainerModel.Page) arguments.getSerializable("key_page_model");
        }

        // Shows the model title at once; the page's own title may replace it later through
        // onReceivedTitle.
        if (mPageModel != null && !TextUtils.isEmpty(mPageModel.title) && getActivity() != null) {
            getActivity().setTitle(mPageModel.title);
        }

        ITabContainerConfig tabConfig = PHAGlobal.instance().tabContainerConfig();
        if (tabConfig != null) {
            enableWebViewTemplate = tabConfig.enableWebViewTemplate();
        }

        PHAContainerAdapter containerAdapter = PHAGlobal.instance().phaContainerAdapter();
        if (containerAdapter != null) {
            IWebViewFactory webViewFactory = containerAdapter.getWebViewFactory();
            if (webViewFactory != null) {
                createPageWebView(webViewFactory);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 已创建过根视图时，从旧父容器中移除后直接复用
        if (mRootView != null) {
            // Detaches the cached root from its former parent before it is returned again.
            // endViewTransition ends any pending removal animation, and removeAllViews clears
            // every child of that parent, not just mRootView.
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).endViewTransition(mRootView);
                ((ViewGroup) parent).removeAllViews();
            }
            return mRootView;
        }
        ViewGroup refreshLayout;
        if(isRefreshOld()){
            SwipeRefreshLayout newRefreshLayout = new SwipeRefreshLayout(getContext());
            refreshLayout = newRefreshLayout;


            mOldRefreshLayout = newRefreshLayout;

            // Legacy layout: on refresh it reloads natively, using html plus the base URL when
            // templates are on and html is non-empty, and otherwise pagePath. It does nothing if
            // both are empty.
            newRefreshLayout.setColorSchemeResources(R.color.ob, R.color.oc, R.color.od, R.color.oe);
            newRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mPageModel != null && mPageWebView != null) {
                        String html = mPageModel.html;
                        if (enableWebViewTemplate && !TextUtils.isEmpty(html)) {
                            mPageWebView.loadDataWithBaseURL(mPageModel.pagePath, html);
                        } else if (!TextUtils.isEmpty(mPageModel.pagePath)) {
                            mPageWebView.loadUrl(getContext(), mPageModel.pagePath);
                        }
                    }
                }
            });
            newRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    // While the page is scrolled down (scrollY > 0), a downward drag scrolls the
                    // web content instead of starting a refresh.
                    return mPageWebView != null && mPageWebView.getScrollY() > 0;
                }
            });
            // The net effect is enabled == pullRefresh; updatePageModel later toggles the same
            // flag.
            newRefreshLayout.setEnabled(true);
            if(!enableRefreshOld()){
                newRefreshLayout.setEnabled(false);
            }
            refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));
        } else {
            PHASwipeRefreshLayout newRefreshLayout = new PHASwipeRefreshLayout(getContext());
            refreshLayout = newRefreshLayout;

            mRefreshLayout = newRefreshLayout;

            // PHA layout: instead of reloading, it sends a "pullrefresh" event script into the
            // page. The spinner is not stopped here; stopPullRefresh turns it off.
            newRefreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    if (mPageModel != null && mPageWebView != null) {
                        String pullRefreshMessage = CommonUtils.getEventScriptString("pullrefresh", "", null);
                        mPageWebView.evaluateJavascript(pullRefreshMessage);
                    }
                }

                @Override
                public void onPullDistance(int distance) {

                }

                @Override
                public void onRefreshStateChanged(TBRefreshHeader.RefreshState previousState,
                                                  TBRefreshHeader.RefreshState currentState) {

                }

            });
            newRefreshLayout.setOnChildScrollUpCallback(new PHASwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(PHASwipeRefreshLayout parent) {
                    return mPageWebView != null && mPageWebView.getScrollY() > 0;
                }

            });
            // The net effect is enabled == enablePullRefresh.
            newRefreshLayout.enablePullRefresh(true);
            if(!enableSoftRefresh()){
                newRefreshLayout.enablePullRefresh(false);
            }
            refreshLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT));

            if(mPageModel != null){

                Integer colorInteger;
                if(!TextUtils.isEmpty(mPageModel.pullRefreshBackgroundColor)){
                    colorInteger = CommonUtils.parseWebColor(mPageModel.pullRefreshBackgroundColor);
                    // When parseWebColor returns null for text it cannot parse, the header keeps
                    // its default background.
                    if(colorInteger != null){
                        newRefreshLayout.setHeaderBackgroundColor(colorInteger);
                    }
                }

                // "normal" and "light" map to scheme 0 and "dark" to 1. Any other value, including
                // null, leaves the default.
                if("normal".equals(mPageModel.pullRefreshColorScheme) || "light".equals(mPageModel.pullRefreshColorScheme)){
                    newRefreshLayout.setHeaderColorScheme(0);
                } else if("dark".equals(mPageModel.pullRefreshColorScheme)){
                    newRefreshLayout.setHeaderColorScheme(1);
                }

            }

        }

        ViewGroup rootView;

        // tabHeader position 为static时 加一个父容器
        if (mPageModel != null && mPageModel.tabHeader != null && TextUtils.equals(mPageModel.tabHeader.position, "static")) {
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            FrameLayout tabHeader = new FrameLayout(getContext());
            tabHeader.setId(R.id.phacontainer_tab_header_view);
            linearLayout.addView(tabHeader);

            rootView = linearLayout;
        } else {
            rootView = new FrameLayout(getContext());
            rootView.setId(R.id.phacontainer_tab_header_view);
        }

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        if (mPageWebView != null) {
            long webViewInitStartTime = System.currentTimeMillis();
            String pagePath = null;
            String pageKey = null;
            if (mPageModel != null) {
                pagePath = mPageModel.pagePath;
                pageKey = mPageModel.key;
            }
            // Creates the real view for this page's path and key. The time taken is logged just
            // below.
            View newWebView = mPageWebView.instanceWebView(getContext(), pagePath, pageKey, "main", true);
            LogUtils.logi("PageFragment init webView cost =" + (System.currentTimeMillis() - webViewInitStartTime));

            if (mPageModel != null) {
                if (!TextUtils.isEmpty(mPageModel.backgroundColor)) {
                    // The same parsed color is applied to the root and to the web view.
                    rootView.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                    newWebView.setBackgroundColor(CommonUtils.parseColor(mPageModel.backgroundColor));
                }
                String html = mPageModel.html;
                // The first load uses the OrPreRender variants, while the legacy refresh reload
                // calls plain loadDataWithBaseURL and loadUrl.
                if (enableWebViewTemplate && !TextUtils.isEmpty(html)) {
                    mPageWebView.loadDataWithBaseURLOrPreRender(mPageModel.pagePath, html);
                } else if (!TextUtils.isEmpty(mPageModel.pagePath)) {
                    mPageWebView.loadUrlOrPreRender(getContext(), mPageModel.pagePath);
                }
            }

            // Without a web view, the refresh layout stays empty but is still added to the root.
            refreshLayout.addView(newWebView);
        }

        rootView.addView(refreshLayout);

        // Runs after the hierarchy exists, so the header container id can be found in the view.
        addTabHeaderView();

        mRootView = rootView;
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Tears down the web view before the framework's onDestroy.
        destroy();
        super.onDestroy();
        LogUtils.logi("Page Fragment destroy");
    }

    /**
     * Each event carries url, key and type "web". On appear, the view is made visible first, then
     * listeners and events follow. On disappear, listeners and events come first and the view is
     * hidden last, so the page receives the event while still visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        JSONObject params = new JSONObject();
        if(mPageModel != null){
            params.put("url", mPageModel.pagePath);
            params.put("key", mPageModel.key);
        }
        params.put("type", "web");
        if (!hidden) {
            setWebViewVisible();

            for(IPageFragment.OnPageAppearListener listener : mAppearListeners){
                listener.onAppear(mPageIndex);
            }

            sendEventToPHAWorker("pageappear", params);
            sendEventToPageView("pageappear", params, null);
        } else {
            for(IPageFragment.OnPageDisappearListener listener : mDisappearListeners){
                listener.onDisappear(mPageIndex);
            }

            sendEventToPHAWorker("pagedisappear", params);
            sendEventToPageView("pagedisappear", params, null);
            setWebViewInVisible();
        }
    }

    @Override
    public void onPause() {
        if (mPageWebView != null) {
            mPageWebView.onPause();
        }

        super.onPause();

        // A hidden fragment has already reported disappear from onHiddenChanged, and one not
        // visible to the user never appeared, so both are skipped here.
        if (getUserVisibleHint() && !isHidden()) {
            for(IPageFragment.OnPageDisappearListener listener : mDisappearListeners){
                listener.onDisappear(mPageIndex);
            }
            JSONObject params = new JSONObject();
            if(mPageModel != null){
                params.put("url", mPageModel.pagePath);
                params.put("key", mPageModel.key);
            }
            params.put("type", "web");
            sendEventToPHAWorker("pagedisappear", params);
            sendEventToPageView("pagedisappear", params, null);
        }
    }

    @Override
    public void onResume() {
        if (mPageWebView != null) {
            mPageWebView.onResume();
        }

        super.onResume();

        // Mirrors onPause; the web view is resumed before the appear listeners and events run.
        if (getUserVisibleHint() && !isHidden()) {
            for(IPageFragment.OnPageAppearListener listener : mAppearListeners){
                listener.onAppear(mPageIndex);
            }

            JSONObject params = new JSONObject();
            if(mPageModel != null){
                params.put("url", mPageModel.pagePath);
                params.put("key", mPageModel.key);
            }
            params.put("type", "web");
            sendEventToPHAWorker("pageappear", params);
            sendEventToPageView("pageappear", params, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs whether or not the fragment is hidden; onHiddenChanged then handles visibility
        // during tab switches.
        setWebViewVisible();
    }

    @Override
    public void onStop() {
        super.onStop();
        setWebViewInVisible();
    }

    @Override
    public void registerPageAppearListener(IPageFragment.OnPageAppearListener listener) {
        mAppearListeners.add(listener);
        // The new listener is called at once with the current index, even if the page is not
        // currently showing.
        listener.onAppear(mPageIndex);
    }

    @Override
    public boolean setBackgroundColor(int color) {
        // Returns false on the legacy path or while pull refresh is off, so a caller can tell the
        // request was not applied.
        if(mRefreshLayout != null && enableSoftRefresh()){
            return mRefreshLayout.setHeaderBackgroundColor(color);
        }
        return false;
    }

    @Override
    public boolean setColorScheme(int scheme) {
        if(mRefreshLayout != null && enableSoftRefresh()){
            return mRefreshLayout.setHeaderColorScheme(scheme);
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only logs; appear and disappear decisions read getUserVisibleHint() in onResume and
        // onPause.
        LogUtils.logi("PageFragment setUserVisibleHint " + isVisibleToUser + " " + mPageIndex);
    }

    @Override
    public void setWebViewInVisible() {
        if (mPageWebView != null && mPageWebView.getWebView() != null) {
            LogUtils.logi("PageFragment setWebViewInVisible " + mPageIndex);
            // INVISIBLE keeps the web view's layout space, so showing it again needs no relayout
            // of the container.
            mPageWebView.getWebView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setWebViewVisible() {
        if (mPageWebView != null && mPageWebView.getWebView() != null) {
            LogUtils.logi("PageFragment setWebViewVisible " + mPageIndex);
            mPageWebView.getWebView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean startPullRefresh() {
        if(mRefreshLayout != null && enableSoftRefresh()){
            // Returns false on the legacy path or while pull refresh is off, in which case no
            // spinner is shown.
            mRefreshLayout.setAutoRefreshing(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean stopPullRefresh() {
        if(mRefreshLayout != null && enableSoftRefresh()){
            // Turns off the spinner left running by the "pullrefresh" event handler.
            mRefreshLayout.setRefreshing(false);
            return true;
        }
        return false;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page model) {

        // Merges only non-empty string fields, so an empty value in model never clears the current
        // one. html, title and header fields are not merged. It does nothing if either model is
        // null.
        if (mPageModel != null && model != null) {

            if (!TextUtils.isEmpty(model.pagePath)) {
                mPageModel.pagePath = model.pagePath;
            }

            if (!TextUtils.isEmpty(model.backgroundColor)) {
                mPageModel.backgroundColor = model.backgroundColor;
            }

            if (!TextUtils.isEmpty(model.titleBarBtnColor)) {
                mPageModel.titleBarBtnColor = model.titleBarBtnColor;
            }

            if (!TextUtils.isEmpty(model.titleBarColor)) {
                mPageModel.titleBarColor = model.titleBarColor;
            }

            if (!TextUtils.isEmpty(model.titleImage)) {
                mPageModel.titleImage = model.titleImage;
            }

            if (!TextUtils.isEmpty(model.titleImageClickUrl)) {
                mPageModel.titleImageClickUrl = model.titleImageClickUrl;
            }

            if (!TextUtils.isEmpty(model.titleTextColor)) {
                mPageModel.titleTextColor = model.titleTextColor;
            }

            // Only the flag of the mode already in use is updated, because the layout type was
            // fixed at view creation. For example, with enablePullRefresh true and model false,
            // the flag becomes false and pull is disabled. An unset enablePullRefresh in the
            // current model is never switched to the PHA mode here.
            if (mPageModel.enablePullRefresh != null) {
                if (model.enablePullRefresh != null && mPageModel.enablePullRefresh != model.enablePullRefresh) {
                    mPageModel.enablePullRefresh = model.enablePullRefresh;
                    if(mRefreshLayout != null){
                        mRefreshLayout.enablePullRefresh(model.enablePullRefresh);
                    }
                }
            } else {
                if (mPageModel.pullRefresh != model.pullRefresh) {
                    mPageModel.pullRefresh = model.pullRefresh;
                    if(mOldRefreshLayout != null){
                        mOldRefreshLayout.setEnabled(model.pullRefresh);
                    }
                }
            }
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    @Override
    public void registerPageDisappearListener(IPageFragment.OnPageDisappearListener listener) {
        // Unlike appear registration, the new listener is not called on registration.
        mDisappearListeners.add(listener);
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

}
