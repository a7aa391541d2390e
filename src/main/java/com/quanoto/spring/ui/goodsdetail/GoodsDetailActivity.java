/*
 * Shows one goods item. It takes a goods id from the launching intent, fetches the item through
 * GoodsApi, and builds the page from the returned GoodsDetail: a top GoodsDetailFragment, a lower
 * area whose tabs switch between a WebView (detail or FAQ page) and a parameter list, the buy bar,
 * out-of-stock recommendations, optional barrage pop-ups and share handling. The two halves sit in
 * a ScrollViewContainer, whose listener reacts when the lower half is reached or left. A scroll
 * listener on the upper half fades the title bar and fires one-off exposure tracking. Many
 * handlers read goodsDetail and the dotBuilder3 maps that the success callback fills, and
 * event-bus messages, login results and lifecycle callbacks reload data, pause media and record
 * stay time.
 */
package com.quanoto.spring.ui.goodsdetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import task.TaskExecutor;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.GraphicDetailWebView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.ScrollViewContainer;
import com.quanoto.framework.ui.kaolawidget.GoodsDetailBanner;
import com.quanoto.framework.ui.kaolawidget.QuanotoImageView;
import com.quanoto.framework.ui.kaolawidget.QuanotoScrollView;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.framework.util.VipGoodsHelper;
import com.quanoto.share.ShareDialog;
import com.quanoto.spring.helper.BarrageLoadTask;
import com.quanoto.spring.helper.GoodsApi;
import com.quanoto.spring.helper.GoodsDetailTracker;
import com.quanoto.spring.manager.GuideManager;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.event.BaseEvent;
import com.quanoto.spring.model.event.NetworkChangeEvent;
import com.quanoto.spring.model.event.ShareEvent;
import com.quanoto.goodsdetail.model.BarrageEntity;
import com.quanoto.spring.model.goods.GoodsDetail;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.model.ShareMark;
import com.quanoto.spring.model.track.TrackItem;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.goodsdetail.fragment.GoodsDetailFragment;
import com.quanoto.spring.ui.goodsdetail.fragment.GraphicPanelFragment;
import com.quanoto.spring.ui.goodsdetail.widget.BuyAndCartView;
import com.quanoto.spring.ui.goodsdetail.widget.CpsShareDialog;
import com.quanoto.spring.ui.goodsdetail.widget.FaqGuideListener;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsDetailAlbumView;
import com.quanoto.spring.ui.goodsdetail.widget.GoodsParamListView;
import com.quanoto.spring.ui.goodsdetail.widget.GraphicDetailTabView;
import com.quanoto.spring.ui.goodsdetail.widget.NoStoreShowView;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The listener interfaces let the web view, parameter list, buy bar, tab view and the two
 * fragments call back into this activity; onCreate wires most of them with their set-listener
 * methods passing this, while the fragments receive it through their own attachment.
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, GraphicDetailWebView.Listener, GoodsDetailFragment.Listener,
        GraphicPanelFragment.Listener, BuyAndCartView.BackToBuyListener, GraphicDetailTabView.OnTabClickListener {
    /**
     * Values for resumeState: onCreate ends with STATE_SHOW_FIRST, the first onResume turns that
     * into STATE_DEFAULT, and every later onResume sets STATE_SHOWING_NOW, so the field tells a
     * first appearance from a return to the screen.
     */
    private final static int STATE_DEFAULT = 0;
    private final static int STATE_SHOWING_NOW = 1;
    private final static int STATE_SHOW_FIRST = 2;
    private int resumeState = STATE_DEFAULT;

    QuanotoScrollView goodsDetailScrollView;
    public GoodsDetailFragment graphicDetailFragment;
    private GoodsParamListView goodsParamListView;
    private NoStoreShowView noStoreView;
    LinearLayout consultView;
    private LinearLayout graphicDetailContainer;
    private RelativeLayout goodsDetailTitleLayout;
    private RelativeLayout goodsDetailContainer;
    private ImageView backToBuyCloseView;
    private ImageView backArrowView;
    ImageView upToHeadView;
    private LoadingView loadingView;
    private LoadingView graphicLoadingView;
    private ScrollViewContainer scrollContainer;
    private TextView shareTextView;
    private TextView titleBarTitle;
    private View backToBuyView;
    private View titleBarBottomLine;
    private View rightView;
    private LinearLayout titleBackLayout;
    /**
     * Single API instance used both for the detail request and, handed to BarrageLoadTask, for
     * loading barrage entries.
     */
    private GoodsApi goodsDetailModel;
    private GraphicPanelFragment graphicPanelFragment;
    BuyAndCartView buyAndCartView;
    GraphicDetailWebView graphicDetailWebView;
    /**
     * Holds the onStart timestamp until onStop replaces it with the elapsed stay time in
     * milliseconds.
     */
    private long startTime;
    /**
     * Comes from the "goods_id" extra or is parsed from the intent's data URI; after a successful
     * request it is overwritten with the id the server returned. If it is null when onCreate
     * checks it, the activity finishes without a request.
     */
    private String goodsId;
    private String sharerAccount;
    private String referSource;
    private boolean fromNotification;
    GoodsDetail goodsDetail;
    /**
     * Set by QuanotoMessage case 5 for this goods; the next onResume re-requests the detail and
     * clears it.
     */
    private boolean needReload;
    //是否点击分享出现弹窗
    private boolean shareClicked;
    /**
     * CPS模式
     */
    private boolean cpsMode;
    /**
     * True while the title bar uses its transparent-style icons. updateTitleAlpha flips it only
     * when alpha crosses 127, so drawables and the right view are swapped once per crossing and
     * not on every scroll step.
     */
    private boolean titleLight;

    /**
     * onPause skips its screen snapshot while this is true.
     */
    private boolean hasVideo;//商品是否有视频
    /**
     * True between showGraphicPanel and hideGraphicPanel; while set, the back key closes the panel
     * instead of leaving the screen.
     */
    private boolean graphicPanelShown;
    /**
     * Passed to the detail request: 1 by default, 0 when the screen is opened from an H5 page or
     * through a data URI.
     */
    private int sourceType = 1;

    /**
     * titleLocation is filled with the window position of buyAndCartView, not of the title, and
     * its y value is the line a module's measured point must rise above to count as exposed.
     * webViewLocation receives the web view's window position for the same test.
     */
    int[] titleLocation = new int[2];
    int[] webViewLocation = new int[2];
    /**
     * Throttle for the web view exposure check: it runs only when at least 200 ms have passed
     * since lastExposureTime. For example, with lastExposureTime at 10 000 a scroll at 10 150 is
     * skipped and one at 10 200 runs and stores 10 200. Because lastExposureTime starts at 0, the
     * first scroll always runs the check.
     */
    static int EXPOSURE_INTERVAL_MS = 200;
    long lastExposureTime;
    /**
     * Ensures the graphic detail and FAQ exposure events fire at most once for this activity
     * instance.
     */
    boolean graphicDetailExposed;

    /**
     * Called when sharing needs a login: it opens LoginActivity with request code 11000, and
     * onActivityResult answers that code by fetching the share URL and reopening the share dialog.
     */
    private ShareDialog.LoginCallback shareCallback = new ShareDialog.LoginCallback() {
        @Override
        public void onLoginRequired() {
            Intent intent = new Intent(GoodsDetailActivity.this, LoginActivity.class);
            startActivityForResult(intent, 11000);
        }
    };

    /**
     * Replaces the inherited dotBuilder in onCreate, so base-class tracking and this class's
     * explicit tracking write to the same builder and attribute maps.
     */
    public GoodsDetailDotBuilder dotBuilder3 = new GoodsDetailDotBuilder();
    GraphicDetailTabView graphicDetailTabView;

    /**
     * 弹幕相关
     */
    QuanotoImageView barrageGoodsImage;
    TextView barrageNoteText;
    View barrageView;
    /**
     * barrageList is filled by BarrageLoadTask; barrageIndex points at the entry currently being
     * shown or hidden; barrageHandler drives the show/hide cycle and is set to null once every
     * entry has been shown or the activity is destroyed.
     */
    List<BarrageEntity> barrageList;
    int barrageIndex;
    Handler barrageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns tracking off on the inherited builder before it is swapped for dotBuilder3.
        // dotBuilder3 is switched off at the end of onCreate and on again only once the detail
        // request succeeds.
        dotBuilder.track = false;
        dotBuilder = dotBuilder3;
        setContentView(R.layout.activity_goods_detail);
        Intent intent = getIntent();
        if (intent != null) {
            String comeFrom = intent.getStringExtra("come_from");
            // Opening from the notification bar or the splash screen sets fromNotification; back()
            // then opens MainActivity when this is the only activity left.
            fromNotification = !TextUtils.isEmpty(comeFrom)
                    && ("notification_bar".equals(comeFrom) || "splash_activity".equals(comeFrom));

            String msgId = intent.getStringExtra("msgId");
            // A non-blank push message id records one push "open" event.
            if (StringUtils.isNotBlank(msgId)) {
                TrackUtils.trackAction("推送消息", "打开数", msgId);
            }
            if (!TextUtils.isEmpty(comeFrom) && comeFrom.equals("h5_to_goods_detail")){ //from H5 to goods detail
                sourceType = 0;
            }
            // Without a data URI the id and refer source come from extras. With a data URI the id
            // is parsed from it, referSource stays null and sourceType becomes 0, overriding any
            // earlier value.
            if (intent.getData() == null) {
                goodsId = intent.getStringExtra("goods_id");
                referSource = intent.getStringExtra("refer");
            } else {
                goodsId = ActivityUtils.parseGoodsId(intent.getData());
                sourceType = 0;
            }
            sharerAccount = intent.getStringExtra("sharer");
        }

        titleBackLayout = (LinearLayout) findViewById(R.id.title_bar_back);
        titleBackLayout.setOnClickListener(this);
        backArrowView = (ImageView) findViewById(R.id.goods_back);
        titleBarTitle = (TextView) findViewById(R.id.title_bar_title);
        noStoreView = (NoStoreShowView) findViewById(R.id.no_store_sv);
        noStoreView.setGoodsDetailDotBuilder(dotBuilder3);

        shareTextView = (TextView) findViewById(R.id.share_iv);
        shareTextView.setOnClickListener(this);
        rightView = findViewById(R.id.right_view);
        backToBuyCloseView = (ImageView) findViewById(R.id.back_to_buy_close);
        backToBuyCloseView.setOnClickListener(this);
        titleBarBottomLine = findViewById(R.id.title_bar_bottom_line);
        backToBuyView = findViewById(R.id.back_to_buy_view);
        buyAndCartView = (BuyAndCartView) findViewById(R.id.buy_and_add_cart_layout);
        buyAndCartView.setBackToBuyListener(this);
        graphicDetailTabView = (GraphicDetailTabView) findViewById(R.id.graphic_detail_tab_view);
        graphicDetailTabView.setOnTabClickListener(this);

        goodsDetailContainer = (RelativeLayout) findViewById(R.id.goods_detail_container);
        scrollContainer = (ScrollViewContainer) findViewById(R.id.goods_detail_sv_container);

        upToHeadView = (ImageView) findViewById(R.id.up_to_head_iv);
        upToHeadView.setOnClickListener(this);
        goodsParamListView = (GoodsParamListView) findViewById(R.id.goods_parameter_lv);
        goodsParamListView.setIGraphicDetailFragmentListener(this);
        // The detail web view is created in code and added to graphicDetailContainer below.
        // JavaScript must stay enabled because onPositionChanged and onStop call the page function
        // NTStopWebviewAudioAndVideos through javascript: URLs. Zoom is enabled with the on-screen
        // controls hidden.
        graphicDetailWebView = new GraphicDetailWebView(this);
        graphicDetailWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        graphicDetailWebView.setIGraphicDetailFragmentListener(this);
        WebSettings setting = graphicDetailWebView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        consultView = (LinearLayout) findViewById(R.id.consult_view);
        consultView.setOnClickListener(this);

        goodsDetailScrollView = (QuanotoScrollView) findViewById(R.id.goods_detail_sv);
        graphicDetailContainer = (LinearLayout) findViewById(R.id.graphic_detail_sv);
        graphicDetailContainer.addView(graphicDetailWebView);

        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        // The retry button on the full-page loading view re-runs the whole detail request.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                requestGoodsDetail();
            }
        });
        graphicLoadingView = (LoadingView) findViewById(R.id.graphic_loading_layout);
        goodsDetailTitleLayout = (RelativeLayout) findViewById(R.id.goods_detail_title_layout);
        goodsDetailModel = new GoodsApi();
        // Starts with a fully transparent title bar. Because titleLight starts false, this first
        // call also switches to the brand icons and sets titleLight to true.
        updateTitleAlpha(0);
        // With no goods id nothing can be requested, so the screen closes.
        if (goodsId != null) {
            requestGoodsDetail();
        } else {
            finish();
        }

        // Warns about data traffic on 2g or 3g; onEventMainThread repeats this warning when the
        // network changes to one of those types.
        if (NetworkUtils.getNetworkType().equals("2g") || NetworkUtils.getNetworkType().equals("3g")) {
            ToastUtils.show(getString(R.string.provincial_traffic));
        }
        // Registers the onEventMainThread handlers; onDestroy unregisters them.
        HTApplication.getEventBus().register(this);
        ActivityUtils.onActivityCreated(this);
        dotBuilder.track = false;
        // Marks the coming onResume as the first appearance.
        resumeState = STATE_SHOW_FIRST;
    }

    @Override
    public void finish() {
        // Before super.finish(), tells the top fragment and releases the banner's video player.
        // Every finish path, including back(), goes through here.
        if (ObjectUtils.isNotNull(graphicDetailFragment)) {
            graphicDetailFragment.onActivityFinish();
        }
        if (ObjectUtils.isNotNull(graphicDetailFragment) && ObjectUtils.isNotNull(graphicDetailFragment.banner)) {
            GoodsDetailBanner banner = graphicDetailFragment.banner;
            if (ObjectUtils.isNotNull(banner.videoPlayer)) {
                banner.videoPlayer.releasePlayer();
            }
        }
        super.finish();
    }

    /**
     * Called from onCreate, from the loading view's retry and from onResume when needReload is
     * set. Each success builds a new top fragment and rebinds every view from the fresh
     * GoodsDetail.
     */
    final void requestGoodsDetail() {
        LoginUtils.isLogin(this);
        goodsDetailModel.getGoodsDetail(goodsId, sourceType, referSource, new ResponseCallbacks.ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                // Results that arrive after the activity is gone are ignored.
                if (!ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                    return;
                }
                // Codes from -1 down to -89999 show a non-cancelable dialog with the server
                // message whose button leaves the screen; any other code, for example 0, a
                // positive code or -90000, only toasts and puts the loading view back into its
                // loading state. For example, -404 shows the dialog and -95000 shows the toast.
                if (code < 0 && code > -90000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailActivity.this);
                    builder.setMessage(message);
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.i_know_it_text, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            back();
                        }
                    });
                    builder.create().show();
                    loadingView.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(getString(R.string.no_network_toast));
                    loadingView.showLoading();
                }
            }

            @Override
            public void onSuccess(Object data) {
                // goodsDetail is assigned before the liveness check, so the field changes even
                // when the rest of the binding is skipped.
                goodsDetail = (GoodsDetail) data;
                if (ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                    if (ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                        // From here on goodsId holds the id returned by the server, so later
                        // comparisons (such as QuanotoMessage case 5) and tracking use that form.
                        goodsId = goodsDetail.getGoodsId() + "";
                        // A non-empty video URL in the URL config marks the goods as having a
                        // video, which later turns off the onPause snapshot.
                        if (ObjectUtils.isNotNull(goodsDetail.getUrlConfig())) {
                            String videoUrl = goodsDetail.getUrlConfig().getVideoUrl();
                            if (!StringUtils.isEmpty((CharSequence) videoUrl)) {
                                hasVideo = true;
                            }
                        }
                        // A new fragment is created for each successful response and swapped into
                        // the top container below. commitAllowingStateLoss lets the commit go
                        // through even if the callback arrives after the activity state was saved.
                        graphicDetailFragment = GoodsDetailFragment.newInstance(goodsDetail);

                        // The container reports two things: reaching the lower (graphic detail)
                        // half and moving back toward the top.
                        scrollContainer.setmScrollListener(new ScrollViewContainer.ScrollListener() {
                            @Override
                            public void onBottomReached() {
                                // On entering the lower half: shows the up-to-top button, pins the
                                // upper scroll view to its bottom, pauses the banner video, tells
                                // the fragment the detail is shown, and finally makes the title
                                // bar opaque.
                                upToHeadView.setVisibility(View.VISIBLE);
                                goodsDetailScrollView.scrollTo(0, goodsDetailScrollView.getHeight());
                                goodsDetailScrollView.fullScroll(View.FOCUS_DOWN);
                                if (graphicDetailFragment != null && ObjectUtils.isNotNull(graphicDetailFragment.banner) && ObjectUtils.isNotNull(graphicDetailFragment.banner.videoPlayer)) {
                                    graphicDetailFragment.banner.videoPlayer.pausePlayback();
                                }
                                if (graphicDetailFragment != null) {
                                    graphicDetailFragment.onGraphicDetailShown(true);
                                }
                                // The FAQ tab guide is offered only when the server flag is 1 and
                                // the import type is not 3. The preference key is both checked
                                // here and handed to GuideManager, so the guide appears once per
                                // install if that key gets set.
                                if (goodsDetail.getShowQuanotoAnswersGuide() == 1 && goodsDetail.getImportType() != 3) {
                                    GraphicDetailTabView tabView = graphicDetailTabView;
                                    // show the FAQ tab guide only once
                                    if (!PreferenceUtils.getBoolean("goods_detail_quanoto_FAQ_showed", false)) {
                                        GuideManager.showGuide(tabView.faqButton, (Activity) tabView.context,
                                                tabView.context.getString(R.string.click_find_more_quanoto_faq), 17,
                                                R.drawable.new_up_guide, "goods_detail_quanoto_FAQ_showed", Overlay.Style.Oval,
                                                new FaqGuideListener(tabView));
                                    }
                                }

                                if (goodsDetail.getQuanotoAnswersShowed() == 1) {
                                    TrackUtils.trackEvent("商品详情页", "小考拉答疑", "tab出现", null);
                                }

                                updateTitleAlpha(255);
                            }

                            @Override
                            public void onPositionChanged(int position) {
                                // Leaving the lower half hides both floating buttons, tells the
                                // fragment the detail is hidden and stops audio and video inside
                                // the web page.
                                upToHeadView.setVisibility(View.INVISIBLE);
                                consultView.setVisibility(View.INVISIBLE);

                                // At position 1 the web page returns to its top, the title becomes
                                // transparent and the upper scroll view returns to its top.
                                if (position == 1) {
                                    graphicDetailWebView.scrollTo(0, 0);
                                    updateTitleAlpha(0);
                                    goodsDetailScrollView.fullScroll(View.FOCUS_UP);
                                }
                                if (graphicDetailFragment != null) {
                                    graphicDetailFragment.onGraphicDetailShown(false);
                                }
                                graphicDetailWebView.loadUrl("javascript:NTStopWebviewAudioAndVideos()");
                            }
                        });
                        getSupportFragmentManager().beginTransaction().replace(R.id.top_goods_detail_fragment, graphicDetailFragment).commitAllowingStateLoss();
                        // The FAQ tab text depends on the import type and the server's FAQ label.
                        graphicDetailTabView.setFaqText(goodsDetail.getImportType(), goodsDetail.getFaqLabel());

                        buyAndCartView.bindGoods(goodsDetail, GoodsDetailActivity.this);
                        // Without CPS data the share button keeps the plain brand icon. With CPS
                        // data it becomes a padded pill showing the CPS share title, and cpsMode
                        // stops updateTitleAlpha from swapping or fading that icon.
                        if (goodsDetail.getCps() == null) {
                            shareTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.brand_share), null,
                                    null, null);
                        } else {
                            shareTextView.setCompoundDrawablesWithIntrinsicBounds(getResources()
                                    .getDrawable(R.drawable.ic_goods_detail_share_white), null, null, null);
                            shareTextView.setBackgroundResource(R.drawable.left_circle_right_square_bg);
                            shareTextView.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(8), DensityUtils.dpToPx(10), DensityUtils.dpToPx(8));
                            shareTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(5));
                            shareTextView.setText(goodsDetail.getCps().getShareTitle());
                            cpsMode = true;
                        }
                        // Online but out of stock: the no-store view shows the sold-out message
                        // and the buy bar switches to an arrival notice.
                        if (1 == goodsDetail.getOnlineStatus() && goodsDetail.getActualStorageStatus() == 0) {
                            noStoreView.setNoStoreText(goodsDetail.getGoodsMessage().getSoldOutMessage());
                            noStoreView.setRecommendTitle(goodsDetail.getRecommendGoodsLabel());
                            buyAndCartView.setGoodsArrivalNotice(true);
                        }
                        // Any online status other than 1 disables the buy bar and shows the
                        // offline message instead.
                        if (1 != goodsDetail.getOnlineStatus()) {
                            buyAndCartView.setUnclickableState();
                            noStoreView.setNoStoreText(goodsDetail.getGoodsMessage().getOfflineMessage());
                            noStoreView.setRecommendTitle(goodsDetail.getRecommendGoodsLabel());
                        }
                        // For either unavailable case, the up-to-top and consult buttons and the
                        // web view are lifted by 50 dp so they clear the no-store bar, which
                        // becomes visible here, and one "floating layer shown" event is tracked
                        // with the goods id.
                        if (goodsDetail.getActualStorageStatus() == 0 || 1 != goodsDetail.getOnlineStatus()) {
                            RelativeLayout.LayoutParams upParams = (RelativeLayout.LayoutParams) upToHeadView.getLayoutParams();
                            upParams.setMargins(0, 0, DensityUtils.dpToPx(10), DensityUtils.dpToPx(50));
                            upToHeadView.setLayoutParams(upParams);
                            RelativeLayout.LayoutParams consultParam = (RelativeLayout.LayoutParams) consultView.getLayoutParams();
                            consultParam.setMargins(0, 0, 0, DensityUtils.dpToPx(50));
                            consultView.setLayoutParams(consultParam);
                            noStoreView.setVisibility(View.VISIBLE);
                            //商品详情页 小考拉推荐 某商品  浮层出现
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("商品", Long.toString(goodsDetail.getGoodsId()));
                            TrackUtils.trackEvent("商品详情页", "小考拉推荐", "浮层出现", map);

                            LinearLayout.LayoutParams webLinearParams = (LinearLayout.LayoutParams) graphicDetailWebView.getLayoutParams();
                            webLinearParams.setMargins(0, 0, 0, DensityUtils.dpToPx(50));
                            graphicDetailWebView.setLayoutParams(webLinearParams);
                        }

                        // 初始化商品参数
                        if (goodsDetail.getGoodsPropertyList() != null) {
                            goodsParamListView.setAdapter(SkuHelper.createParamAdapter(GoodsDetailActivity.this, goodsDetail.getGoodsPropertyList()));
                        }
                        // Selects the graphic detail tab by default, which also starts loading the
                        // detail page.
                        onGraphicDetailClick();

                        goodsDetailScrollView.setScrollViewListener(new QuanotoScrollView.OnScrollViewListener() {
                            @Override
                            public void onScrolled(int scrollY) {
                                try {
                                    int height = 0;
                                    // Every scroll step re-reads the buy bar's window position,
                                    // which serves as the exposure line for all checks below.
                                    buyAndCartView.getLocationInWindow(titleLocation);
                                    if (ObjectUtils.isNotNull(graphicDetailFragment)) {
                                        // exposure tracking of the modules above the buy bar
                                        GoodsDetailFragment fragment = graphicDetailFragment;
                                        int[] anchorLocation = titleLocation;
                                        // Module exposure is checked only after the fragment has
                                        // built its goods info view; each module view runs its own
                                        // check against the buy bar position.
                                        if (!ObjectUtils.isNull(fragment.goodsInfoView)) {
                                            if (ObjectUtils.isNotNull(fragment.firstModuleView)) {
                                                fragment.firstModuleView.checkExposure(anchorLocation);
                                            }
                                            if (ObjectUtils.isNotNull(fragment.secondModuleView)) {
                                                fragment.secondModuleView.checkExposure(anchorLocation);
                                            }
                                            if (ObjectUtils.isNotNull(fragment.albumView)) {
                                                GoodsDetailAlbumView albumView = fragment.albumView;
                                                int[] albumLocation = new int[2];
                                                albumView.getLocationInWindow(albumLocation);
                                                // The album counts as exposed once its top plus a
                                                // third of its height is above the buy bar. For
                                                // example, with the album at y 400 and 900 px tall,
                                                // the offset is 299, and 699 is below a buy bar at y
                                                // 1700, so exposure is tracked.
                                                int albumOffset = (int) (albumView.getHeight() * 0.3333);
                                                if (albumLocation[1] + albumOffset < anchorLocation[1] && ObjectUtils.isNotNull(albumView.scrollTracker)) {
                                                    albumView.scrollTracker.commAttributeMap = albumView.dotBuilder.goodsdetailCommAttributeMap;
                                                    albumView.scrollTracker.trackExposure(0, 2);
                                                }
                                            }
                                            int[] infoLocation = new int[2];
                                            fragment.goodsInfoView.getLocationInWindow(infoLocation);
                                            // The promotion module needs 60% of the goods info
                                            // view above the buy bar. For example, a view at y 300
                                            // that is 500 px tall needs 300 + 300 = 600 to be less
                                            // than the bar's y. promotionExposed limits it to one
                                            // event.
                                            int infoOffset = (int) (fragment.goodsInfoView.getHeight() * 0.6);
                                            if (fragment.goodsDetail.getActivityPromotion() != null && infoLocation[1] + infoOffset < anchorLocation[1]
                                                    && !fragment.promotionExposed) {
                                                fragment.dotBuilder.attributeMap.put("actionType", "exposure");
                                                fragment.dotBuilder.attributeMap.put("ID", "" + fragment.goodsDetail.getGoodsId());
                                                fragment.dotBuilder.attributeMap.put("zone", "促销模块");
                                                fragment.dotBuilder.attributeMap.put("exNum", "1");
                                                fragment.dotBuilder.attributeMap.put("exTag", "1");
                                                fragment.promotionExposed = true;
                                                fragment.dotBuilder.exposureDot();
                                            }
                                            int[] deliveryLocation = new int[2];
                                            fragment.goodsInfoView.getLocationInWindow(deliveryLocation);
                                            // The next-day delivery zone uses the same 60% rule
                                            // and is tracked once through deliveryExposed, only
                                            // when a delivery description exists.
                                            if (fragment.goodsDetail.getDelivery() != null && fragment.goodsDetail.getDelivery().getDesc() != null
                                                    && deliveryLocation[1] + infoOffset < anchorLocation[1] && !fragment.deliveryExposed) {
                                                fragment.dotBuilder.attributeMap.put("actionType", "exposure");
                                                fragment.dotBuilder.attributeMap.put("ID", "" + fragment.goodsDetail.getGoodsId());
                                                fragment.dotBuilder.attributeMap.put("zone", "次日达");
                                                fragment.dotBuilder.attributeMap.put("exTag", "1");
                                                fragment.dotBuilder.attributeMap.put("exNum", "1");
                                                fragment.deliveryExposed = true;
                                                fragment.dotBuilder.exposureDot();
                                            }
                                        }
                                        // The banner height sets how far the user must scroll for
                                        // the title to become fully opaque.
                                        height = graphicDetailFragment.banner.getHeight();
                                    }
                                    // Alpha grows linearly over the banner height. For example, a
                                    // 600 px banner scrolled 150 px gives 150 × 255 / 600 = 63,
                                    // and 300 px gives 127 (integer division), which is exactly
                                    // the value where updateTitleAlpha swaps no icons. Past the
                                    // banner, alpha stays at 255.
                                    if (height >= scrollY) {
                                        int alpha = scrollY * 255 / height;
                                        updateTitleAlpha(alpha);
                                    } else {
                                        updateTitleAlpha(255);
                                    }
                                    if (System.currentTimeMillis() - EXPOSURE_INTERVAL_MS >= lastExposureTime) {
                                        lastExposureTime = System.currentTimeMillis();
                                        graphicDetailWebView.getLocationInWindow(webViewLocation);
                                        // Once the web view's top rises above the buy bar, one
                                        // graphic detail exposure is sent, plus one FAQ exposure
                                        // when a FAQ label exists, and the flag stops any repeats.
                                        if (webViewLocation[1] + 0 < titleLocation[1] && !graphicDetailExposed) {
                                            dotBuilder3.attributeMap.put("actionType", "exposure");
                                            dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
                                            dotBuilder3.attributeMap.put("zone", "图文详情页");
                                            dotBuilder3.attributeMap.put("exNum", "1");
                                            dotBuilder3.attributeMap.put("exTag", "1");
                                            dotBuilder3.exposureDot();

                                            if (!StringUtils.isEmpty((CharSequence)goodsDetail.getFaqLabel())) {
                                                dotBuilder3.attributeMap.put("actionType", "exposure");
                                                dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
                                                dotBuilder3.attributeMap.put("zone", "小考拉答疑");
                                                dotBuilder3.attributeMap.put("exTag", "1");
                                                dotBuilder3.attributeMap.put("exNum", "1");
                                                dotBuilder3.exposureDot();
                                            }
                                            graphicDetailExposed = true;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // With no FAQ label the container hides its middle view and lays itself
                        // out again; otherwise the graphic container keeps a 55 dp bottom margin.
                        if (StringUtils.isEmpty((CharSequence)goodsDetail.getFaqLabel())) {
                            scrollContainer.setIsMiddleViewShow(false);
                            scrollContainer.requestLayout();
                        } else {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(0, 0, 0, DensityUtils.dpToPx(55));
                            graphicDetailContainer.setLayoutParams(lp);
                        }

                        // Barrages need both the local "barrage_switch" preference and a server
                        // pop-window switch of 1; the views are looked up only then.
                        if (PreferenceUtils.getBoolean("barrage_switch", false)) {
                            barrageIndex = 0;
                            if (goodsDetail.getPopWindowSwitch() == 1) {
                                barrageView = findViewById(R.id.barrage_view);
                                barrageGoodsImage = (QuanotoImageView) findViewById(R.id.barrage_goods_image);
                                barrageNoteText = (TextView) findViewById(R.id.barrage_note_tv);
                                // Entries are fetched off the main thread by BarrageLoadTask, and
                                // a failed load simply shows no barrage.
                                TaskExecutor.getInstance().execute(new BarrageLoadTask(goodsDetailModel, new ResponseCallbacks.ResultCallback() {
                                    @Override
                                    public void onFailure(int code, String message) {
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        // barrageList is stored even if the activity has died;
                                        // only the handler setup is skipped.
                                        List<BarrageEntity> barrages = (List<BarrageEntity>) data;
                                        barrageList = barrages;
                                        if (!ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                                            return;
                                        }
                                        // Each barrage entry cycles as show, wait its duringTime,
                                        // hide, wait its intervalTime, then the next entry. For
                                        // example, with two entries of interval 1000 and duration
                                        // 3000: entry 0 shows at 1000 and hides at 4000, entry 1
                                        // shows at 5000 and hides at 8000, and the message at 9000
                                        // finds the index past the end and stops.
                                        barrageHandler = new Handler() {
                                            @Override
                                            public void handleMessage(Message msg) {
                                                try {
                                                    if (NetworkUtils.isNetworkAvailable()) {
                                                        // Past the last entry the view is hidden, pending
                                                        // messages are removed and the handler is dropped,
                                                        // ending the cycle.
                                                        if (barrageIndex >= barrageList.size() && barrageHandler != null) {
                                                            barrageView.setVisibility(View.GONE);
                                                            barrageHandler.removeCallbacksAndMessages(null);
                                                            barrageHandler = null;
                                                        } else {
                                                            ImageRequest imageRequest = new ImageRequest();
                                                            imageRequest.url = barrageList.get(barrageIndex).getGoodImgUrl();
                                                            imageRequest.imageView = barrageGoodsImage;
                                                            ImageLoader.load(imageRequest.setSize(30, 30));
                                                            barrageNoteText.setText(barrageList.get(barrageIndex).getNote());
                                                            // The same entry's image and note are set on both
                                                            // steps; a visible view means this message ends the
                                                            // show phase, otherwise it begins one.
                                                            if (barrageView.getVisibility() == View.VISIBLE) {
                                                                barrageHideRunnable.run();
                                                            } else {
                                                                barrageShowRunnable.run();
                                                            }
                                                        }
                                                    } else {
                                                        // Without a network the view is hidden and nothing
                                                        // new is scheduled, so the cycle stops for good.
                                                        barrageView.setVisibility(View.GONE);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        // The first show is delayed by the first entry's interval
                                        // time; an empty list schedules nothing.
                                        if (barrageIndex < barrageList.size()) {
                                            barrageHandler.sendEmptyMessageDelayed(1, barrages.get(barrageIndex).getIntervalTime());
                                        }
                                    }
                                }));
                            }
                        }

                        // A sharer account from the intent records a share mark for this goods
                        // once its final id is known.
                        if (StringUtils.isNotEmpty(sharerAccount)) {
                            saveShareMark();
                        }

                        if (goodsDetail.getTimeSalePromotions() != null) {
                            // A time-limited sale with canBuy 0 puts the buy bar into its pre-sale
                            // state.
                            if (goodsDetail.getTimeSalePromotions().getCanBuy() == 0) {
                                buyAndCartView.setPreSecondKill();
                            }
                        }
                        // A server alert is shown as a non-cancelable dialog whose only button
                        // just closes it.
                        if (goodsDetail.getAlert() != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(GoodsDetailActivity.this);
                            builder.setMessage(goodsDetail.getAlert().getContent());
                            builder.setTitle(goodsDetail.getAlert().getTitle());
                            builder.setCancelable(false);
                            builder.setPositiveButton(goodsDetail.getAlert().getButton(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();
                        }

                        // Tracking on the shared builder resumes only now that the page is bound.
                        dotBuilder.track = true;

                        // Common attributes attached to later events: stock, point support,
                        // optional activity name, a remote-config switch defaulting to "A", the
                        // first price tag, the shop URL and the goods id.
                        dotBuilder3.goodsdetailCommAttributeMap.put("isInStock", goodsDetail.getActualStorageStatus() == 0 ? "0" : "1");
                        dotBuilder3.goodsdetailCommAttributeMap.put("isSupportPoint", goodsDetail.getSupportQuanotoBean() == 0 ? "0" : "1");
                        if (goodsDetail.getOnlineNotice() != null) {
                            dotBuilder3.goodsdetailCommAttributeMap.put("Activity", goodsDetail.getOnlineNotice().getDotName());
                        }
                        dotBuilder3.goodsdetailCommAttributeMap.put("similarBrand", PreferenceUtils.getConfigString("similar_brand_switch", "A"));
                        //是否有税补
                        if (!CollectionUtils.isEmpty(goodsDetail.getPriceTags())) {
                            dotBuilder3.goodsdetailCommAttributeMap.put("isTaxSubsidy", goodsDetail.getPriceTags().get(0));
                        }
                        if (goodsDetail.getPopShop() != null) {
                            dotBuilder3.goodsdetailCommAttributeMap.put("shopid", goodsDetail.getPopShop().getShopUrl());
                        }
                        dotBuilder3.goodsdetailCommAttributeMap.put("ID", goodsId);
                        // memberGoods is true when the detail has no member-goods object. "member"
                        // is then "0", or "1" if a promotion URL exists; it is "2" when a
                        // member-goods object is present.
                        boolean memberGoods = ObjectUtils.isNull(goodsDetail.getMemberGoods());
                        if (memberGoods) {
                            dotBuilder3.goodsdetailCommAttributeMap.put("member", "0");
                            if (!StringUtils.isEmpty((CharSequence)goodsDetail.getPromotionUrl())) {
                                dotBuilder3.goodsdetailCommAttributeMap.put("member", "1");
                            }
                        } else {
                            dotBuilder3.goodsdetailCommAttributeMap.put("member", "2");
                        }
                        // The common attributes are copied into the event map and shared with the
                        // buy bar, so its events carry the same values.
                        dotBuilder3.attributeMap.putAll(dotBuilder3.goodsdetailCommAttributeMap);
                        buyAndCartView.setDotCommAttributeMap(dotBuilder3.goodsdetailCommAttributeMap);
                        loadJumpCache();
                    }
                }
                // Runs even when the binding above was skipped by liveness, and gives the tab view
                // the goods id as text.
                if (ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                    if (graphicDetailTabView != null) {
                        graphicDetailTabView.setSpringGoodsId(Long.toString(goodsDetail.getGoodsId()));
                    }
                }
            }
        });
    }

    /**
     * Keeps at most one new mark per goods: the first stored mark with the same goods id is
     * removed and the new one, time-stamped now, is appended, then the list is written back to
     * preferences under "share_marks".
     */
    private void saveShareMark() {
        ShareMark shareMark = new ShareMark();
        shareMark.setGoodsId(goodsId);
        shareMark.setShareAccount(sharerAccount);
        shareMark.setMarkTime(System.currentTimeMillis());

        List<ShareMark> list = (List<ShareMark>) PreferenceUtils.readObject("share_marks");
        if (list == null) {
            list = new ArrayList<>();
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ShareMark a = list.get(i);
            if (a.getGoodsId().equals(shareMark.getGoodsId())) {
                list.remove(a);
                break;
            }
        }
        list.add(shareMark);
        PreferenceUtils.saveObject("share_marks", list);
        // Stored marks are uploaded only for a logged-in user; otherwise they wait in preferences.
        if (LoginUtils.isLogin(this)) {
            GoodsApi.uploadShareMarks();
        }
    }

    @Override
    public void onGoodsParameterClick() {
        graphicDetailTabView.setTabSelected(false, true, false);
        goodsParamListView.setVisibility(View.VISIBLE);
        graphicDetailWebView.setVisibility(View.GONE);
        graphicLoadingView.setVisibility(View.GONE);
        consultView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the graphic loading view without its label until the web view reports the page loaded.
     * Errors raised while starting the load are printed and swallowed.
     */
    private void loadDetailHtml(String url) {
        try {
            graphicLoadingView.showLoadingLayout();
            graphicLoadingView.hideLoadLabel();
            graphicDetailWebView.loadDetail(url, goodsDetail, new GraphicDetailWebView.LoadCallback() {
                @Override
                public void onPageLoaded() {
                    graphicLoadingView.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGraphicDetailClick() {
        graphicDetailTabView.setTabSelected(true, false, false);
        goodsParamListView.setVisibility(View.GONE);
        graphicDetailWebView.setVisibility(View.VISIBLE);
        graphicLoadingView.setVisibility(View.GONE);
        consultView.setVisibility(View.GONE);
        try {
            String html = SkuHelper.buildUrl(this, goodsDetail.getGoodsDetailUrl());
            loadDetailHtml(html);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFaqClick() {
        // Ignores taps that arrive before the detail has loaded or after the web view has been
        // destroyed.
        if (graphicDetailWebView == null || goodsDetail == null) {
            return;
        }
        graphicDetailTabView.setTabSelected(false, false, true);
        goodsParamListView.setVisibility(View.GONE);
        graphicDetailWebView.setVisibility(View.VISIBLE);
        graphicLoadingView.setVisibility(View.GONE);
        consultView.setVisibility(View.GONE);
        loadDetailHtml(SkuHelper.buildUrl(this, goodsDetail.getFaqUrl()));

        // Records a FAQ tab click with the goods id.
        dotBuilder3.attributeMap.put("actionType", "点击");
        dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
        dotBuilder3.attributeMap.put("zone", "小考拉答疑");
        dotBuilder3.clickDot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_iv: {
                // Share does nothing until the detail has loaded. shareClicked lets a later
                // successful ShareEvent show the CPS dialog.
                if (goodsDetail != null) {
                    shareClicked = true;
                    if (goodsDetail.getCps() != null) {
                        // CPS goods need a share URL. A logged-in user with no URL fetches one
                        // first and opens the dialog on success; a logged-in user with a URL opens
                        // it directly.
                        if (LoginUtils.isLogin(this)) {
                            if (StringUtils.isEmpty((CharSequence)goodsDetail.getCps().getShareUrl())) {
                                GoodsApi.getShareUrl(goodsId, new ResponseCallbacks.ResultCallback() {
                                    @Override
                                    public void onFailure(int code, String message) {
                                    }

                                    @Override
                                    public void onSuccess(Object data) {
                                        org.json.JSONObject shareInfo = (org.json.JSONObject) data;
                                        if (ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                                            shareClicked = true;
                                            try {
                                                goodsDetail.getCps().setShareUrl(shareInfo.getString("shareUrl"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            SkuHelper.showShareDialog(GoodsDetailActivity.this, goodsDetail, goodsDetailContainer, shareCallback);
                                        }
                                    }
                                });
                            } else {
                                SkuHelper.showShareDialog(this, goodsDetail, goodsDetailContainer, shareCallback);
                            }
                        } else {
                            // A user who is not logged in gets a share URL built from the goods id
                            // on the public product page, and the dialog opens at once.
                            goodsDetail.getCps().setShareUrl("http://m.shop.example/product/" + goodsDetail.getGoodsId() + ".html");
                            SkuHelper.showShareDialog(this, goodsDetail, goodsDetailContainer, shareCallback);
                        }
                    } else {
                        SkuHelper.showShareDialog(this, goodsDetail, goodsDetailContainer, shareCallback);
                    }
                }
                break;
            }

            case R.id.title_bar_back:
                back();
                break;

            case R.id.up_to_head_iv:
                // Tracks the TOP click and asks the container's top handler to scroll back to the
                // upper half.
                dotBuilder3.attributeMap.put("actionType", "点击");
                dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
                dotBuilder3.attributeMap.put("zone", "TOP");
                dotBuilder3.clickDot();
                scrollContainer.topHandler.obtainMessage().sendToTarget();
                break;

            case R.id.consult_view:
                // Opens customer consultation for this goods through SkuHelper.
                SkuHelper.startConsult(this, goodsDetail);
                break;

            case R.id.back_to_buy_close:
                // Closes the "back to buy" hint shown by showCartGuide.
                backToBuyView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shared exit path for the title back button, the back key and the failure dialog. The main
     * page is opened first so that a screen opened from a notification or the splash screen does
     * not leave the app empty.
     */
    private void back() {
        // finish current activity, go back to main page if necessary
        if (fromNotification) {
            if (HTApplication.getActivities().size() <= 1) {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("intent.select.tab", 0);
                startActivity(intent);
            }
        }
        // A back click is tracked only when the detail has loaded, because it needs the goods id.
        if (ObjectUtils.isNotNull(goodsDetail)) {
            dotBuilder3.attributeMap.put("actionType", "点击");
            dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
            dotBuilder3.attributeMap.put("zone", "返回");
            dotBuilder3.attributeMap.put("actionType", "关闭");
            dotBuilder3.clickDot();
        }

        finish();
    }

    /**
     * 更新标题栏透明度
     *
     * @param alpha 透明度
     */
    private void updateTitleAlpha(int alpha) {
        if (alpha < 0) {
            titleBackLayout.setPadding(DensityUtils.dpToPx(3), 0, 0, 0);
            return;
        }
        // Crossing above 127 switches to the dark share and back icons and shows the right view;
        // crossing below 127 switches back to the brand icons and hides it. Exactly 127 keeps
        // whatever icons are current.
        if (alpha > 127 && titleLight) {
            if (!cpsMode) {
                shareTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_goods_detail_share), null, null,
                        null);
                rightView.setVisibility(View.VISIBLE);
            }
            backArrowView.setImageResource(R.drawable.bg_back_arrow);
            titleBackLayout.setPadding(0, 0, 0, 0);

            titleLight = false;
        } else if (alpha < 127 && !titleLight) {
            if (!cpsMode) {
                shareTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.brand_share), null, null, null);
                rightView.setVisibility(View.GONE);
            }
            backArrowView.setImageResource(R.drawable.brand_back);
            titleBackLayout.setPadding(DensityUtils.dpToPx(3), 0, 0, 0);
            titleLight = true;
        }
        // mutate() gives these drawables their own state, so changing their alpha does not touch
        // other views sharing the same resources.
        goodsDetailTitleLayout.getBackground().mutate().setAlpha(alpha);
        titleBarTitle.setTextColor(titleBarTitle.getTextColors().withAlpha(alpha));
        titleBarBottomLine.getBackground().mutate().setAlpha(alpha);
        // The icons fade out as the bar fills in and fade back in after the swap. For example,
        // alpha 64 gives share 1 − 128/255 ≈ 0.50 and arrow 255 − 128 = 127; alpha 200 gives share
        // 400/255 − 1 ≈ 0.57 and arrow 400 − 255 = 145.
        if (alpha < 127) {
            if (!cpsMode) {
                shareTextView.setAlpha(1 - 2 * alpha / (float) 255);
            }
            backArrowView.getDrawable().mutate().setAlpha(255 - (alpha * 2));
        } else if (alpha > 127 && alpha < 255) {
            if (!cpsMode) {
                shareTextView.setAlpha(2 * alpha / (float) 255 - 1);
            }
            backArrowView.getDrawable().mutate().setAlpha((alpha * 2) - 255);
        } else if (alpha == 255) {
            // At full opacity the share icon is set to 1 even in CPS mode.
            shareTextView.setAlpha(1);
            backArrowView.getDrawable().mutate().setAlpha(alpha);
        }
    }

    @Override
    public String getPageName() {
        return "productPage";
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Restarted on each onStart, so each visible period is measured on its own.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // The barrage handler is cleared first, so no queued message touches views after
        // destruction.
        if (barrageHandler != null) {
            barrageHandler.removeCallbacksAndMessages(null);
            barrageHandler = null;
        }
        try {
            // The web view is hidden, detached from its container, emptied and destroyed; failures
            // are printed and teardown continues.
            if (graphicDetailWebView != null) {
                graphicDetailWebView.setVisibility(View.GONE);
                graphicDetailContainer.removeView(graphicDetailWebView);
                graphicDetailWebView.removeAllViews();
                graphicDetailWebView.clearHistory();
                graphicDetailWebView.destroy();
                graphicDetailWebView = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HTApplication.getEventBus().unregister(this);
        // Through reflection, sets every slot of the static sCached array in android.text.TextLine
        // to null, so cached line objects no longer refer to text drawn by this screen. If the
        // class or field cannot be read, the step is skipped.
        Class textLineCls = null;
        Field sCachedField = null;
        try {
            textLineCls = Class.forName("android.text.TextLine");
            sCachedField = textLineCls.getDeclaredField("sCached");
            sCachedField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (sCachedField != null) {
            Object cachedObj = null;
            try {
                cachedObj = sCachedField.get(null);
            } catch (Exception e) {
            }
            if (cachedObj != null) {
                int len = Array.getLength(cachedObj);
                for (int i = 0; i < len; i++) {
                    Array.set(cachedObj, i, null);
                }
            }
        }
        // Unregisters from the activity list before the base teardown runs.
        ActivityUtils.onActivityDestroyed(this);
        super.onDestroy();
    }

    /**
     * Message 5 with this goods id disables the buy bar, clears its flash-sale state and schedules
     * a reload on the next onResume. Messages 13 and 100 act only when the fragment is attached
     * and its VIP view is visible, refreshing the VIP state or cancelling VIP goods.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg != null) {
            switch (msg.mWhat) {
                case 5:
                    if (goodsId.equals(msg.mObj)) {
                        needReload = true;
                        buyAndCartView.setUnclickableState();
                        buyAndCartView.setSecondKillState(false, false);
                    }
                    break;
                case 13:
                    if (graphicDetailFragment != null && graphicDetailFragment.isAdded() && graphicDetailFragment.goodsInfoView.getGoodsdetailVipView().getVisibility() == View.VISIBLE) {
                        Log.e("DebugLog", "shop VIP_STATE_CHANGE");
                        graphicDetailFragment.goodsInfoView.getGoodsdetailVipView().updateVipState();
                    }
                    break;
                case 100:
                    if (graphicDetailFragment != null && graphicDetailFragment.isAdded() && graphicDetailFragment.goodsInfoView.getGoodsdetailVipView().getVisibility() == View.VISIBLE) {
                        VipGoodsHelper.onVipGoodsCancel();
                    }
                    break;
            }
        }
    }

    public void onEventMainThread(BaseEvent event) {
        if (event == null) {
            return;
        }
        // After a successful share started from this screen, CPS goods with a non-zero brokerage
        // or credit flag toast the stored result text, if any, and open the CPS share dialog.
        if (event instanceof ShareEvent && ((ShareEvent) event).getResult()) {
            if (shareClicked
                    && goodsDetail.getCps() != null && (goodsDetail.getCps().getShowGoodsBrokerage() != 0 || goodsDetail.getCps().getGoodsCredits() != 0)) {
                String toast = PreferenceUtils.getString("cps_share_result", "");
                if (StringUtils.isNotEmpty(toast)) {
                    ToastUtils.show(toast);
                }
                CpsShareDialog shareDialog = new CpsShareDialog(this);
                shareDialog.show();
            }
        }
        if (event instanceof NetworkChangeEvent) {
            NetworkChangeEvent eventY = (NetworkChangeEvent) event;
            // Leaving Wi-Fi while the banner video plays toasts a video warning and returns early,
            // which also skips the 2g/3g toast. A "disconnect" change does not trigger the
            // warning.
            if (!eventY.getNetworkType().equals("wifi")) {
                GoodsDetailFragment fragment = graphicDetailFragment;
                boolean videoPlaying;
                if (fragment != null && ObjectUtils.isNotNull(fragment.banner)) {
                    GoodsDetailBanner banner = fragment.banner;
                    videoPlaying = ObjectUtils.isNotNull(banner.videoPlayer) && banner.videoPlayer.isPlaying();
                } else {
                    videoPlaying = false;
                }
                if (videoPlaying && !eventY.getNetworkType().equals("disconnect")) {
                    ToastUtils.show(getResources().getText(R.string.video_play_no_wifi));
                    return;
                }
            }
            if (eventY.getNetworkType().equals("2g") || eventY.getNetworkType().equals("3g")) {
                ToastUtils.show(getString(R.string.provincial_traffic));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it closes the graphic panel if shown, otherwise it leaves
        // through back().
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (graphicPanelShown) {
                hideGraphicPanel();
                return true;
            } else {
                back();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        scrollContainer.timer.stop();
        graphicDetailWebView.loadUrl("javascript:NTStopWebviewAudioAndVideos()");
        startTime = System.currentTimeMillis() - startTime;
        if (startTime > 1000) {
            List<TrackItem> items = new ArrayList<>();
            String rResource = goodsDetail != null ? goodsDetail.getRecReason() : null;
            items.add(new TrackItem("商品详情页", "product", "0", goodsId, rResource, TimeUtils2.now(), startTime, null));
            GoodsDetailTracker.track("商品详情页", items);
        }
        GoodsDetailTracker.flush();
    }

    @Override
    public void onRecommendGoodsLoaded(List<ListSingleGoods> goodsList, boolean fromDefault) {
        if (noStoreView.getVisibility() == View.VISIBLE) {
            if (goodsDetail.getActualStorageStatus() != 0 && 1 == goodsDetail.getOnlineStatus()) {
                noStoreView.showRecommend(goodsId, null, fromDefault);
            } else {
                noStoreView.showRecommend(goodsId, goodsList, fromDefault);
            }
        }
    }

    @Override
    public void enableScrollFlags() {
        scrollContainer.setFlags(true, true);
    }

    @Override
    public void onCommentClick(String commentId, boolean isTrialReport) {
        Intent intent = new Intent(this, CommentListActivity.class);
        intent.putExtra("spring_goods", goodsDetail);
        if (isTrialReport) {
            intent.putExtra("trialReportId", commentId);
        } else {
            intent.putExtra("comment_id", commentId);
        }
        String action = commentId != null ? "精华评价" : "小伙伴们说";
        if (TrackUtils.getCurrentPage().equals("商品详情页")) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("商品", goodsId);
            TrackUtils.trackEvent("商品详情页", "评价", action, map);
        }
        startActivity(intent);
    }

    @Override
    public void onSecondKillStateChange(boolean state) {
        // Forwards the fragment's flash-sale change to the buy bar, marking it as a flash sale.
        buyAndCartView.setSecondKillState(true, state);
    }

    @Override
    public void disableScrollFlags() {
        scrollContainer.setFlags(false, false);
    }

    @Override
    public void scrollToBottom() {
        // Asks the container's bottom handler to move to the lower half.
        scrollContainer.bottomHandler.obtainMessage().sendToTarget();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any new touch anywhere on the screen closes the "back to buy" hint before normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            backToBuyView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBuyClick() {
        backToBuyView.setVisibility(View.GONE);
    }

    @Override
    public void showCartGuide() {
        dotBuilder3.attributeMap.put("actionType", "出现");
        dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
        dotBuilder3.attributeMap.put("zone", "购物车已满");
        dotBuilder3.responseDot();

        backToBuyView.setVisibility(View.VISIBLE);

    }

    @Override
    public void showGraphicPanel() {
        if (ActivityUtils.isAlive(this)) {
            graphicPanelShown = true;
            if (graphicPanelFragment == null) {
                graphicPanelFragment = GraphicPanelFragment.newInstance(goodsDetail);
            }
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_out_to_right).replace(R.id.goods_detail_sv_container_layout, graphicPanelFragment).commitAllowingStateLoss();
            updateTitleAlpha(255);
            titleBackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideGraphicPanel();
                }
            });
            dotBuilder3.attributeMap.put("actionType", "点击");
            dotBuilder3.attributeMap.put("ID", goodsDetail.getGoodsId() + "");
            dotBuilder3.attributeMap.put("zone", "左划");
            dotBuilder3.clickDot();
        }
    }

    /**
     * Removes the panel with the slide-out animation, gives the back button back to onClick, and
     * returns the title to transparent.
     */
    private void hideGraphicPanel() {
        if (ActivityUtils.isAlive(this) && graphicPanelFragment != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_out_to_right).remove(graphicPanelFragment).commitAllowingStateLoss();
            titleBackLayout.setOnClickListener(this);
            updateTitleAlpha(0);
            graphicPanelShown = false;
        }
    }

    @Override
    public void hideLoading() {
        // Lets the fragment hide the full-page loading view once its content is ready.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK matters, and only for the login started by shareCallback; with a non-zero
        // show-share-URL flag, the share URL is fetched and the dialog reopened.
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 11000) {
                    if (goodsDetail.getCps().getShowShareUrl() != 0) {
                        GoodsApi.getShareUrl(goodsId, new ResponseCallbacks.ResultCallback() {
                            @Override
                            public void onFailure(int code, String message) {
                            }

                            @Override
                            public void onSuccess(Object data) {
                                org.json.JSONObject shareInfo = (org.json.JSONObject) data;
                                if (ActivityUtils.isAlive(GoodsDetailActivity.this)) {
                                    shareClicked = true;
                                    try {
                                        goodsDetail.getCps().setShareUrl(shareInfo.getString("shareUrl"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    SkuHelper.showShareDialog(GoodsDetailActivity.this, goodsDetail, goodsDetailContainer, shareCallback);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When a buy was triggered, no video exists and the graphic panel is not attached, the
        // container is drawn into an RGB_565 bitmap that becomes the background, and the live
        // container is hidden. onResume clears the background and shows the container again.
        if (ObjectUtils.isNotNull(goodsDetailContainer) && buyAndCartView.buyTriggered && !hasVideo && (!ObjectUtils.isNotNull(graphicPanelFragment) || !graphicPanelFragment.isAdded())) {
            scrollContainer.buildDrawingCache();
            Bitmap result = scrollContainer.getDrawingCache().copy(Bitmap.Config.RGB_565, false);
            final BitmapDrawable bd = new BitmapDrawable(getResources(), result);
            goodsDetailContainer.setBackgroundDrawable(bd);
            scrollContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        if (ObjectUtils.isNotNull(goodsDetail)) {
            // The goods id is written to the static jump attribute map before super.onResume()
            // runs.
            BaseDotBuilder.jumpAttributeMap.put("ID", goodsDetail.getGoodsId() + "");
        }
        super.onResume();
        TrackUtils.trackPageView("商品详情页");
        // A reload requested by message 5 happens here, once.
        if (needReload) {
            requestGoodsDetail();
            needReload = false;
        }
        if (buyAndCartView != null) {
            // Refreshes the cart count from preferences and resets buyTriggered, so the onPause
            // snapshot needs a new buy action each time.
            buyAndCartView.setCartNumBvCount(PreferenceUtils.getInt("spring_cart_amount"));
            buyAndCartView.buyTriggered = false;
        }

        resumeState = resumeState == STATE_SHOW_FIRST ? STATE_DEFAULT : STATE_SHOWING_NOW;

        goodsDetailContainer.setBackgroundDrawable(null);
        scrollContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public String getGoodsId() {
        // Also writes the id into the tracking attributes each time a caller asks for it.
        dotBuilder.attributeMap.put("ID", goodsId);
        return goodsId;
    }

    /**
     * Slides the barrage in and schedules the next message after the current entry's duringTime;
     * barrageIndex is not advanced here.
     */
    Runnable barrageShowRunnable = new Runnable() {
        @Override
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(GoodsDetailActivity.this, R.anim.barrage_in);
            barrageView.setAnimation(anim);
            anim.startNow();
            barrageView.setVisibility(View.VISIBLE);
            barrageHandler.sendEmptyMessageDelayed(1, barrageList.get(barrageIndex).getDuringTime());
        }
    };

    /**
     * Slides the barrage out, schedules the next message after the current entry's interval time,
     * then advances to the next entry.
     */
    Runnable barrageHideRunnable = new Runnable() {
        @Override
        public void run() {
            Animation anim = AnimationUtils.loadAnimation(GoodsDetailActivity.this, R.anim.barrage_out);
            barrageView.setAnimation(anim);
            anim.startNow();
            barrageView.setVisibility(View.GONE);
            barrageHandler.sendEmptyMessageDelayed(1, barrageList.get(barrageIndex).getIntervalTime());
            barrageIndex++;
        }
    };
}
