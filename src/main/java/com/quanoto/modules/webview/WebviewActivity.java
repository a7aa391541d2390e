/*
 * Hosts one web page inside a pull-to-refresh container, under a native title bar that the page
 * itself can reconfigure. onCreate reads the address from the intent and picks a transparent or
 * normal theme before the super call. It then tags the address for tracking, builds the views,
 * wires the web view and its bridge handlers, and starts loading through checkNetShow, which swaps
 * in a no-network view when offline. The web view reports page start, progress, title, finish and
 * errors back through WebViewClientInterface, and these drive the progress bar, title text and
 * close button. Pages also send WebTitleBarEvent messages over EventBus to change title buttons,
 * the title image and the menu; the activity registers for them in onCreate and unregisters in
 * onDestroy.
 */
package com.quanoto.modules.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.klweb.event.WebTitleBarEvent;
import com.quanoto.modules.brick.RoundRelativeLayout;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.giftcard.ui.dialog.BindCardConfirmDialog;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.init.TitleBarPromotionConfig;
import com.quanoto.modules.init.TitleBarPromotionManager;
import com.quanoto.modules.jsbridge.event.ConfigNavTitleObserver;
import com.quanoto.modules.jsbridge.event.ConfigWebViewTitleObserver;
import com.quanoto.modules.jsbridge.event.SetActionMenuObserver;
import com.quanoto.modules.jsbridge.event.ShowSweetCardObserver;
import com.quanoto.modules.discovery.SweetCard;
import com.quanoto.modules.jsbridge.event.ShareQuanotoAppTopBtn;
import com.quanoto.modules.jsbridge.event.ToggleBackButtonObserver;
import com.quanoto.modules.jsbridge.event.ToggleCloseButtonObserver;
import com.quanoto.modules.jsbridge.event.TogglePullRefreshObserver;
import com.quanoto.modules.net.LoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import config.AppConfig;
import account.AccountService;
import account.ServiceRegistry;
import app.util.ActivityStack;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;
import task.DelayedTask;
import task.TaskExecutor;
import app.log2.ErrorReporter;
import app.log2.IntentExtras;
import app.log.KLog;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.track.TrackHelper;
import app.lib.ui.titlebar.TitleColorHelper;
import app.lib.ui.webkit.client.WebViewClientInterface;
import com.quanoto.modules.webview.manager.WebSwitchConfig;
import web.navigation.WebUriFlags;
import com.quanoto.klweb.util.QuanotoJsBridge;
import com.quanoto.klweb.util.UrlWhiteListChecker;
import com.quanoto.klweb.util.UrlParameterOrangeManager;
import com.quanoto.klweb.util.WebViewTrackUtil;
import app.share5.WebViewSettings;

/**
 * Serves as the web view's client callback target. Its fields hold title-bar views found by tag
 * and flags read from the intent, which later callbacks consult.
 */
public class WebviewActivity extends BaseActivity implements WebViewClientInterface {
    private PullToRefreshWebView mPullToRefreshWebView;
    private ViewGroup mWebContainer;
    private View mProgressBar;
    private View mMenuIcon;
    private TextView mTitleFunction; // 右上方的功能按钮
    private TextView mTitle;
    private ImageView mBackIv;
    private int mScreenWidth; // 屏幕宽度
    private ImageView mClose;
    private QuanotoWebview mActivityWeb;
    /**
     * Address opened when the function button is tapped; a type-1 title event sets it and
     * beforeLoadUrl clears it before each new load.
     */
    private String mFunctionLink;
    /**
     * Read from the show_menu extra (default true) in onCreate, before initView applies it to the
     * menu icon.
     */
    private boolean mShownMenu;
    private RoundRelativeLayout mMainView;
    private LoadingView mRlNoNet;
    /**
     * Read from the show_share extra (default true); initView shows or hides the share button from
     * it, and onJsReady re-shows the button only while this is true.
     */
    public boolean mShownShare;

    public ImageView mShareButton;
    private boolean mFirstLoadUrl;
    /**
     * Set by closeWeb(true); the next onResume then closes this screen instead of finishing it at
     * once.
     */
    private boolean mRedirectToNewWebView;
    private QuanotoJsBridge mJsApi;
    private boolean isTransPage;
    private LoadingView mLoadingViewLv;
    /**
     * Last actionType from a type-1 title event; the value 2 makes the function button send a
     * script event instead of opening mFunctionLink.
     */
    private int actionType;
    /**
     * Address after the fullscreen parameter is appended. It is used for the fullscreen title
     * check, and as the fallback when the web view has no address to reload.
     */
    private String mCurrentUrl;
    /**
     * One-shot flag: the first onPageReallyFinish sends the finish broadcast and clears it.
     */
    private boolean mSendBrocastOnFinish;
    /**
     * When true, forces the transparent theme, pads the content down by a fifth of the screen
     * height, rounds the top corners and uses the sheet animations on open and close.
     */
    private boolean isBottomSheet;
    /**
     * Image currently in the title image layout, kept so a later type-4 event can remove it before
     * adding its replacement.
     */
    private QuanotoImageView mTitleImageView;

    static {
        ReportUtil.addClassCallTime(1530583643);
        ReportUtil.addClassCallTime(346481775);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String uri) {
        KLog.infoFormatted("KLWeb", "WebviewActivity", "shouldOverrideUrlLoading: %s", uri);
        // Answers true only while the pull-to-refresh view is refreshing and false otherwise; the
        // address is logged either way.
        return !mPullToRefreshWebView.isRefreshing() ? false : true;
    }

    private void back() {
        try {
            WebBackForwardList list = mActivityWeb.copyBackForwardList();
            // At history index 0 or 1 there is at most one page behind, so swipe-back is turned on
            // again to let a swipe close the screen; beforeLoadUrl turns it off once history
            // exists.
            if (list != null && list.getCurrentIndex() <= 1) {
                // 左滑返回
                setSwipeBackEnable(true);
            }
        } catch (Exception e) {
            // A failure to read history is only reported; the back step below still runs.
            ErrorReporter.report(e);
        }
        // Hide the no-network view so the previous page is visible after going back.
        if (mRlNoNet != null) {
            mRlNoNet.setVisibility(View.GONE);
        }
        mActivityWeb.back();
    }

    /**
     * Matches the click-listener signature so initView can use it as the bottom-sheet backdrop's
     * handler.
     */
    private void finish(View view) {
        finish();
    }


    private void setMenuVisible(boolean visible) {
        if (mMenuIcon != null) {
            mMenuIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void beforeLoadUrl(String url, String refer) {
        if (mFirstLoadUrl) {
            mFirstLoadUrl = false;
        }
        try {
            WebBackForwardList list = mActivityWeb.copyBackForwardList();
            // Any loaded history (index 0 or more) turns swipe-back off, so a swipe no longer
            // closes the screen while pages exist.
            if (list != null && list.getCurrentIndex() >= 0) {
                setSwipeBackEnable(false);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Each new page starts without the function button; a later type-1 title event brings it
        // back.
        mTitleFunction.setVisibility(View.GONE);
        mFunctionLink = null;
    }

    @Override
    public String getStatisticPageID() {
        // The statistics page id is the web view's source address, not mCurrentUrl.
        return mActivityWeb.getSourceUrl();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        KLog.infoFormatted("KLWeb", "WebviewActivity", "onPageStarted: %s", url);
        // Transparent pages never show the progress bar; other pages reset it to zero width and
        // show it.
        if (!isTransPage) {
            setProgressBarWidth(0);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    private void reloadOnRefresh(PullToRefreshBase refreshView) {
        mActivityWeb.reload();
    }

    /**
     * Called once from onCreate after the views and web view are set up; this is where the first
     * load actually starts.
     */
    private void initData(String url) {
        mFirstLoadUrl = true;
        checkNetShow(url);
        // With network, a transparent page also shows the translucent loading state in the
        // no-network view until onPageFinished hides it.
        if (isTransPage && NetworkUtils.isNetworkAvailable()) {
            mRlNoNet.setLoadingTransLate();
            mRlNoNet.loadingShow();
        }
    }

    private void initListener() {
        // Retry from the no-network view reloads the current page or, if nothing has loaded yet,
        // starts again from mCurrentUrl.
        mRlNoNet.setOnNetWrongRefreshListener(() -> reloadOrCheckNet());
        // A pull reloads the page, and onPageFinished ends the refresh animation; pulling stays
        // off until TogglePullRefreshObserver enables it.
        mPullToRefreshWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<QuanotoWebview>() { @Override public void onRefresh(PullToRefreshBase<QuanotoWebview> refreshView) { reloadOnRefresh(refreshView); } });
    }

    /**
     * Must run after setContentView. Title-bar children are looked up by view tag, using the same
     * numbers that onTitleAction switches on as button ids.
     */
    private void initView() {
        mMainView = findViewById(R.id.kl_webview_main);
        mWebContainer = findViewById(R.id.web_container);
        mPullToRefreshWebView = findViewById(R.id.web);
        mPullToRefreshWebView.setPullToRefreshEnabled(false);
        mActivityWeb = mPullToRefreshWebView.getRefreshableView();
        WebViewSettings.applyBaseSettings(mActivityWeb);
        mRlNoNet = findViewById(R.id.loading_feed_nonet);
        mLoadingViewLv = findViewById(R.id.loading_lv);
        mProgressBar = findViewById(R.id.load_url_progress);
        mTitleLayout = findViewById(R.id.web_title_layout); // 标题栏
        mShareButton = mTitleLayout.findViewWithTag(4096);
        mTitleFunction = mTitleLayout.findViewWithTag(524288);
        mTitleFunction.setVisibility(View.GONE);
        mClose = mTitleLayout.findViewWithTag(128);
        // The cast assumes margin layout params; if it fails, the failure is only reported and the
        // default margin stays.
        try {
            ((ViewGroup.MarginLayoutParams) mClose.getLayoutParams()).leftMargin = DensityUtils.dpToPxInt(25);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        // Left padding is removed so the 25dp margin alone sets the close button's offset.
        mClose.setPadding(0, mClose.getPaddingTop(), mClose.getPaddingRight(), mClose.getPaddingBottom());
        mClose.setVisibility(View.GONE);
        mTitle = mTitleLayout.findViewWithTag(1048576);
        // Neither the title image layout nor the title text react to taps.
        mTitleLayout.findViewWithTag(8388608).setClickable(false);
        mTitle.setClickable(false);
        mBackIv = mTitleLayout.findViewWithTag(16);
        mMenuIcon = mTitleLayout.findViewWithTag(2048);
        setMenuVisible(mShownMenu);
        if (mShownShare) {
            mShareButton.setVisibility(View.VISIBLE);
        } else {
            mShareButton.setVisibility(View.GONE);
        }
        if (isBottomSheet) {
            View contentView = findViewById(android.R.id.content);
            // A fifth of the screen height is left empty above the sheet: on a 2000px-tall screen
            // the content starts 400px down, and a tap there finishes the activity.
            contentView.setPadding(0, DensityUtils.getScreenHeight() / 5, 0, 0);
            contentView.setOnClickListener(this::finish);
            // Only the top two corners are rounded, 15dp each.
            mMainView.setRadius(
                    DensityUtils.dpToPx(15),
                    DensityUtils.dpToPx(15),
                    0,
                    0
            );
            mProgressBar.setVisibility(View.GONE);
        } else if (isTransPage) {
            // Transparent pages let whatever lies behind the activity show through the web view.
            mActivityWeb.setBackgroundColor(Color.TRANSPARENT);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void initWebView(String url, String refer) {
        // Attaches the web view to its container and loading view, then routes its client
        // callbacks to this activity before any bridge handler is registered.
        mActivityWeb.attach(mWebContainer, mLoadingViewLv);
        mActivityWeb.setWebViewClientInterface(this);
        mActivityWeb.setReferString(url, refer);
        // Bridge kept for the share and function buttons in onTitleAction.
        mJsApi = mActivityWeb.getJsApi();
        mActivityWeb.registerJsEvent(new ShareQuanotoAppTopBtn());
        mActivityWeb.registerJsEvent(new SetActionMenuObserver());
        // This handler receives the pull container so a page can switch pull refresh on or off.
        mActivityWeb.registerJsEvent(new TogglePullRefreshObserver(mPullToRefreshWebView));
        mActivityWeb.registerJsEvent(new ConfigNavTitleObserver());
        mActivityWeb.registerJsEvent(new ConfigWebViewTitleObserver());
        mActivityWeb.registerJsEvent(new ToggleCloseButtonObserver());
        mActivityWeb.registerJsEvent(new ToggleBackButtonObserver());
        // the discovery article's sweet card that the page was opened with
        mActivityWeb.registerJsEvent(new ShowSweetCardObserver(mActivityWeb, (SweetCard) getIntent().getSerializableExtra("sweet_cart")));
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String url = intent.getStringExtra("web_activity_url");
        if (TextUtils.isEmpty(url)) {
            finish();
            // Without an address the page closes before building anything; Uri.parse(null) would throw.
            super.onCreate(savedInstanceState);
            return;
        }
        Uri uri = Uri.parse(url);
        // Transparency must be known before super.onCreate, because transPage sets the theme, and
        // a theme only takes effect when set before the content view is built.
        isTransPage = WebUriFlags.isTransparentPageUri(uri);
        if (isBottomSheet) {
            isTransPage = true;
        }
        transPage();
        // Addresses outside the white list that have no spm query parameter get one appended;
        // white-listed or already tagged addresses pass unchanged.
        if (uri != null && !UrlWhiteListChecker.isInWhiteList(url)) {
            String spm = uri.getQueryParameter("spm");
            if (TextUtils.isEmpty(spm)) {
                url = TrackHelper.appendSpmToUrl(url, this);
            }
        }
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, a toast is shown and the screen closes before any field
        // is set up.
        try {
            setContentView(R.layout.activity_web_lv);
        } catch (Exception e) {
            ToastUtils.show("加载失败");
            finish();
            return;
        }
        // After recreation, the saved source address from onSaveInstanceState is used instead of
        // the intent address, so the spm step above does not apply to it.
        String baseUrl = savedInstanceState != null ? savedInstanceState.getString("url") : url;
        baseUrl = UrlUtils.trimTrailingSpaces(baseUrl);

        ServiceRegistry.getService(AccountService.class).handleIntent(intent);

        mShownMenu = IntentExtras.getBooleanExtra(intent, "show_menu", true);
        mShownShare = IntentExtras.getBooleanExtra(intent, "show_share", true);
        mSendBrocastOnFinish = intent.getBooleanExtra("send_broadcast_on_finish", false);
        mScreenWidth = DensityUtils.getScreenWidth();
        String refer = intent.getStringExtra("refer");
        // The result is both what gets loaded and what mCurrentUrl holds.
        String webUrl = UrlParameterOrangeManager.appendFullscreenParam(baseUrl);
        mCurrentUrl = webUrl;
        // Order matters: views first, then the web view that uses them, then listeners, and only
        // then initData starts the load.
        initView();
        initWebView(webUrl, refer);
        initListener();
        initData(webUrl);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WebViewTrackUtil.trackLifecycle(this, this);
        KLog.infoFormatted("KLWeb", "WebviewActivity", "onCreate mCurrentUrl: %s", mCurrentUrl);
    }

    /**
     * Returns the address built in onCreate, not the page the web view is showing now.
     */
    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set after super.finish: the sheet animation for a bottom sheet,
        // none for a transparent page, the default otherwise.
        if (isBottomSheet) {
            overridePendingTransition(R.anim.up_to_show_bottom_sheet, R.anim.up_to_show);
        } else if (isTransPage) {
            overridePendingTransition(0, 0);
        }
    }

    private void transPage() {
        // Must be called before super.onCreate, so that the chosen theme applies.
        if (isTransPage) {
            setTheme(R.style.transparent_Activity);
        } else {
            setTheme(R.style.QuanotoWebActivity);
        }
        if (isBottomSheet) {
            overridePendingTransition(R.anim.up_to_show_bottom_sheet, R.anim.up_to_show);
        }
    }

    /**
     * Called from onPostCreate with mCurrentUrl. An address that fails to parse, or parses to
     * null, leaves the title bar as it is.
     */
    private void transTitle(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
            if (uri == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // Fullscreen addresses hide the native title bar; all others keep it and push the web
        // content down by the status bar height.
        if (WebUriFlags.isFullscreenUri(uri)) {
            mTitleLayout.setVisibility(View.GONE);
        } else {
            mTitleLayout.setVisibility(View.VISIBLE);
            mWebContainer.setPadding(0, StatusBarHelper.getStatusBarHeight(), 0, 0);
        }
    }

    @Override
    public void onDestroy() {
        // Views are removed before the web view is destroyed; any failure is only reported, so
        // unregistering and super.onDestroy still run.
        try {
            mMainView.removeAllViews();
            mActivityWeb.destroy();
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 设置页面加载进度条
     *
     * @param progress 进度
     */
    private void setProgressBarWidth(int progress) {
        // Progress is scaled against 80, not 100. At 40 on a 1080px screen the bar is 1080*40/80 =
        // 540px wide; any value above 80, including the 100 sent by onPageFinished, hides the bar.
        if (progress < 0 || progress > 80) {
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = mProgressBar.getLayoutParams();
        // Multiplying before dividing keeps integer math from truncating small progress values to
        // zero.
        layoutParams.width = mScreenWidth * progress / 80;
        mProgressBar.setLayoutParams(layoutParams);
    }

    public void getHtml(String url) {
        mActivityWeb.loadUrl(url);
    }

    /**
     * Loads only when the network is available; otherwise it hides the web view and shows the
     * opaque no-network state, whose retry goes through reloadOrCheckNet.
     */
    private void checkNetShow(String url) {
        if (NetworkUtils.isNetworkAvailable()) {
            getHtml(url);

            mRlNoNet.setVisibility(View.GONE);
            mActivityWeb.setVisibility(View.VISIBLE);
        } else {
            mActivityWeb.setVisibility(View.GONE);
            mRlNoNet.setLoadingNoTransLate();
            mRlNoNet.noNetworkShow();
        }
    }

    private void reloadOrCheckNet() {
        String url = mActivityWeb.getUrl();
        // An empty web view address means nothing has loaded yet, so start over from mCurrentUrl
        // with a network check; otherwise a plain reload is enough.
        if (TextUtils.isEmpty(url)) {
            checkNetShow(mCurrentUrl);
        } else {
            mActivityWeb.reload();
        }
    }

    /**
     * EventBus calls this on the main thread because of the method name. Events meant for another
     * screen, or with no payload, are ignored. eventType picks the change: 1 function button, 2
     * menu, 3 share button, 4 title image or text, 5 back button, 6 close button.
     */
    public void onEventMainThread(WebTitleBarEvent event) {
        if (event == null || event.isNotMine(this)) {
            return;
        }
        if (event.event != null) {
            switch (event.eventType) {
                case 1:
                    //配置右上角标题
                    actionType = event.event.getIntValue("actionType");
                    // actionType 0 leaves the title bar unchanged; any other value replaces the
                    // share button with the function button.
                    if (actionType != 0) {
                        mShareButton.setVisibility(View.GONE);
                        mTitleFunction.setText(event.event.getString("actionName"));
                        mTitleFunction.setVisibility(View.VISIBLE);
                        mFunctionLink = event.event.getString("actionURL");
                    }
                    break;
                case 2:
                    boolean disable = event.event.getBooleanValue("disable");
                    if (disable) {
                        // isShown is also false when an ancestor is hidden, so with a hidden title
                        // bar the icon is set visible again even if it already is.
                        if (mMenuIcon != null && mMenuIcon.isShown()) {
                            mMenuIcon.setVisibility(View.GONE);
                        }
                    } else {
                        if (mMenuIcon != null && !mMenuIcon.isShown()) {
                            mMenuIcon.setVisibility(View.VISIBLE);
                        }
                    }
                    // fastjson's getString returns null for missing keys, so add and remove may be
                    // null here.
                    String add = event.event.getString("add");
                    String remove = event.event.getString("remove");
                    updateTitleMenu(add, remove);
                    break;
                case 3:
                    mTitleFunction.setVisibility(View.GONE);
                    // The tag records that the page chose the share button's state, so onJsReady
                    // will not override it; resetState clears the tag.
                    mShareButton.setTag(R.id.title_share_btn_show_type, event.event.getBooleanValue("isShow"));
                    // Hiding uses INVISIBLE, so the button keeps its space in the title bar.
                    mShareButton.setVisibility(event.event.getBooleanValue("isShow") ? View.VISIBLE : View.INVISIBLE);
                    break;
                case 4:
                    String imageUrl = event.event.getString("imageUrl");
                    String title = event.event.getString("title");
                    ViewGroup imgLayout = mTitleLayout.findViewWithTag(8388608);
                    // An image wins over text: with imageUrl the previous title image is replaced
                    // and the text hidden; with only a title the image layout is hidden; with
                    // neither, nothing changes.
                    if (!TextUtils.isEmpty(imageUrl)) {
                        if (mTitleImageView != null) {
                            imgLayout.removeView(mTitleImageView);
                        }
                        QuanotoImageView childView = generateImageView(this);
                        mTitleImageView = childView;
                        imgLayout.addView(childView);
                        // The aspect ratio comes from the image address and sets the view's width
                        // against its full title-bar height.
                        childView.setAspectRatio(StringUtils.getAspectRatio(imageUrl));
                        ImageRequest request = new ImageRequest(childView, imageUrl);
                        ImageLoader.load(request);
                        mTitle.setVisibility(View.GONE);
                        imgLayout.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(title)) {
                        imgLayout.setVisibility(View.GONE);
                        mTitle.setVisibility(View.VISIBLE);
                        mTitle.setText(title);
                    }
                    break;
                case 5:
                    boolean isShow = event.event.getBooleanValue("isShow");
                    if (mBackIv != null) {
                        mBackIv.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    }
                    break;
                case 6:
                    boolean enabled = event.event.getBooleanValue("enabled");
                    mClose.setVisibility(enabled ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    private QuanotoImageView generateImageView(Context context) {
        QuanotoImageView toneClassLayout = new QuanotoImageView(context);
        // Width wraps the content and height fills the title bar, centred in the frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        toneClassLayout.setLayoutParams(layoutParams);
        return toneClassLayout;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public String getStatisticPageType() {
        return "h5Page";
    }

    @Override
    public String getSpmbPageID() {
        return "h5Page";
    }

    @Override
    public void menuItemClickDot(int type) {
        super.menuItemClickDot(type);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void closeWeb(boolean isRedirect) {
        // A redirect does not finish now; it only marks the screen so onResume closes it later.
        if (isRedirect) {
            mRedirectToNewWebView = true;
        } else {
            finish();
        }
    }

    @Override
    public void resetState() {
        // Clears the page's share choice, so onJsReady may show the button again.
        mShareButton.setTag(R.id.title_share_btn_show_type, null);
    }

    @Override
    public void onPageReallyFinish(WebView view, final String url) {
        // The close button appears only when there is a page one step back.
        mClose.setVisibility(mActivityWeb.canGoBackOrForward(-1) ? View.VISIBLE : View.GONE);
        // Sends the finish broadcast when the screen was entered without animation or the intent
        // asked for it; clearing the flag stops repeats from the intent request only.
        if (isEnterNoAnim() || mSendBrocastOnFinish) {
            sendBroadcast(new Intent("com.quanoto.WEBVIEW_FINISH"));
            mSendBrocastOnFinish = false;
        }
    }

    @Override
    public void onTitleAction(int btnId) {
        switch (btnId) {
            case 16: // back button
                onBackPressed();
                break;
            case 128: // close button
                this.closeWeb(false);
                break;
            case 4096: // share button
                // The script is injected first, if the bridge exists, before the share window
                // opens.
                if (mJsApi != null) {
                    mJsApi.injectScript("quanoto_appmessage");
                }
                mActivityWeb.shareToShowShareWindow();
                break;
            case 524288: // function button
                // actionType 2 hands the tap to the page as a script event. Any other type opens
                // mFunctionLink through the web view client, after marking the touch as user-made,
                // and does nothing when the link is blank.
                if (actionType == 2) {
                    mJsApi.dispatchEvent("quanotoRightActionClick", new JSONObject());
                } else {
                    if (!StringUtils.isNotBlank(mFunctionLink)) {
                        return;
                    }
                    mShareButton.setVisibility(View.VISIBLE);
                    if (mActivityWeb != null) {
                        mActivityWeb.handleTouchByUser();
                    }
                    if (mActivityWeb != null && mActivityWeb.mWebViewClient != null) {
                        mActivityWeb.mWebViewClient.shouldOverrideUrlLoading(mActivityWeb, mFunctionLink);
                    }
                }
                break;
            default:
                // Other buttons, such as the menu, are handled by the base activity.
                super.onTitleAction(btnId);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        setProgressBarWidth(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Unlike onPageFinished, the title is set exactly as received, even if it is an address.
        mTitle.setText(title);
    }

    @Override
    public void onReceivedError(WebView view) {
        // Errors show the opaque no-network state; its retry goes through reloadOrCheckNet.
        mRlNoNet.setLoadingNoTransLate();
        mRlNoNet.noNetworkShow();
    }

    @Override
    public boolean limitActivityCount() {
        return false;
    }

    @Override
    public int getUTDotPageType() {
        return 1;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as the address to load after recreation.
        outState.putString("url", mActivityWeb.getSourceUrl());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 左滑返回
        setSwipeBackEnable(true);
        // transTitle runs once the layout exists, and before showDebug, which reads the top
        // padding that transTitle sets.
        transTitle(mCurrentUrl);
        showDebug();
        ActivityStack.trimInstancesKeepingMin(this, 5);
    }

    private void showDebug() {
        // The debug label shows in debug builds, or when the stored preference equals 1.
        boolean containerDebugShow = AppConfig.debug || PreferenceUtils.getInt("klweb_show_container_name_434", 0)
                == 1;
        TextView tvContainerDebug = findViewById(R.id.tv_container_debug);
        tvContainerDebug.setVisibility(containerDebugShow ? View.VISIBLE : View.GONE);
        if (containerDebugShow) {
            boolean debuggable = WebSwitchConfig.isDebugEnabled() && AppConfig.debug;
            tvContainerDebug.setText("Android系统内核" + (debuggable ? "(可调试)" : "(不可调试)"));

            int currentTranslucent = findViewById(R.id.web_container).getPaddingTop();
            // Zero top padding means transTitle did not offset the content, so the label itself
            // gets a 26dp top inset; otherwise it only gets a 12dp left inset.
            if (currentTranslucent == 0) {
                int marginStartViaDip = DensityUtils.dpToPx(12);
                int marginTopViaDip = DensityUtils.dpToPx(26);
                tvContainerDebug.setPadding(marginStartViaDip, marginTopViaDip, 0, 0);
            } else {
                int marginViaDip = DensityUtils.dpToPx(12);
                tvContainerDebug.setPadding(marginViaDip, 0, 0, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view receives every result before the gift-card check below.
        mActivityWeb.onActivityResult(requestCode, resultCode, data);
        // The gift-card binding a bridge call opened waits for the step page it asked for (request 1000).
        if (requestCode == 1000 && resultCode == RESULT_OK && BindCardConfirmDialog.GiftCardBindPresenter.runnable != null) {
            BindCardConfirmDialog.GiftCardBindPresenter.runnable.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A redirect marked by closeWeb(true) closes this screen when the user returns to it.
        if (mRedirectToNewWebView) {
            this.closeWeb(false);
        }
        // The web view is resumed and paused together with the activity.
        if (mActivityWeb != null) {
            mActivityWeb.onResume();
        }
        WebViewTrackUtil.trackPageView(this);
        WebViewTrackUtil.trackNativeWebView(this, mActivityWeb);
        KLog.infoFormatted("KLWeb", "WebviewActivity", "onResume mCurrentUrl:%s", mCurrentUrl);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mActivityWeb != null) {
            mActivityWeb.onPause();
        }
        WebViewTrackUtil.trackPageExit(this);
    }

    @Override
    public void onJsReady() {
        // 300 ms after the bridge is ready, the share button is shown, unless the page has already
        // set its state (tag not null) or the intent turned sharing off.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                if (mShareButton.getTag(R.id.title_share_btn_show_type) == null && mShownShare) {
                    mShareButton.setVisibility(View.VISIBLE);
                }
            }
        }, this), 300L);
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        // Transparent pages never allow swipe-back.
        return isTransPage;
    }

    @Override
    public void onPageFinished(WebView view, int progress) {
        // Ends any running pull refresh.
        mPullToRefreshWebView.onRefreshComplete();
        // 100 is above the 80 limit, so this hides the bar.
        setProgressBarWidth(100);
        String title = view.getTitle();
        // Blank titles and titles that look like an address are ignored, and the previous text
        // stays.
        if (!StringUtils.isBlank(title) && !UrlUtils.isValidUrl(title)) {
            mTitle.setText(title);
        }
        mProgressBar.setVisibility(View.GONE);
        mActivityWeb.getUrl();
        if (isTransPage) {
            // Hides the translucent loading state that initData shows for transparent pages.
            mRlNoNet.setVisibility(View.GONE);
        }
        WebViewTrackUtil.trackWebPageProperties(this, this);
    }

    /**
     * Applies the otherPage promotion background to the title bar. Only elementColor 2 turns the
     * title elements white and resets the status bar style; a null config or other values leave
     * them unchanged.
     */
    public void updateTitleByPromotionConfig() {
        TitleBarPromotionConfig promotionConfig = TitleBarPromotionManager.getInstance()
                .getConfig("otherPage");
        if (promotionConfig != null) {
            TitleBarPromotionManager.applyBackgroundDefault(mTitleLayout, promotionConfig);
            Integer elementColor = promotionConfig.getElementColor();
            if (elementColor != null) {
                if (elementColor == 2) {
                    TitleColorHelper.INSTANCE.setElementColor(mTitleLayout, Color.WHITE);
                    StatusBarUtils.resetStatusBarStyle(this);
                }
            }
        }
    }

    /**
     * This string-only callback has no effect here.
     */
    @Override
    public void shouldOverrideUrlLoading(String url) {
    }
}
