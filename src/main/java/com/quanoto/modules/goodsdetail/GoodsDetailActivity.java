/*
 * Drives a product detail page: it reads launch extras, requests the product detail through
 * GoodsDetailNetManager and routes each result through mCommonLoadCallback, which syncs SKU state
 * and binds a top GoodsDetailFragment and the bottom buy bar. With preload extras, a placeholder
 * fragment built from the passed title, price and picture appears first, and full data is bound
 * into it later. Once initIncrementalData runs, a scroll listener drives title transparency, tab
 * selection, the floating group and member bubbles, and exposure tracking. Refresh triggers set
 * shared flags such as mIsRefresh, mPreload and mNeedClearSelectedSku before re-requesting,
 * because the callback path reads them.
 */
package com.quanoto.modules.goodsdetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.annotation.page.AutoTrack;
import com.quanoto.app.HTApplication;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.listener.ViewClickListener;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ColorUtils;
import task.TaskExecutor;
import app.util.StatusBarHelper;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import app.log2.IntentExtras;
import com.quanoto.modules.brick.GoodsDetailScrollView;
import com.quanoto.modules.brick.GuideTipHelper;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.basewindow.BaseWindow;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.sku.SkuProcessor;
import com.quanoto.sku.datamodel.InsuranceDataModel;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.goodsdetail.widget.BottomAboveAmountLimitView;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.comment.detail.CommentListActivity;
import com.quanoto.modules.dialog.ActionDialog;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.footprint.FootprintManager;
import com.quanoto.modules.personalcenter.model.FootprintFlag;
import com.quanoto.modules.footprint.ui.MyFootprintActivity;
import com.quanoto.modules.goodsdetail.adapter.GoodsDetailPagerAdapter;
import com.quanoto.modules.goodsdetail.dot.CollectDotTracker;
import com.quanoto.modules.goodsdetail.dot.PageAnalysis;
import com.quanoto.modules.goodsdetail.manager.BarrageParser;
import com.quanoto.modules.goodsdetail.dot.GoodsDetailDotTracker;
import com.quanoto.modules.goodsdetail.dot.GroupBarClickDot;
import com.quanoto.modules.goodsdetail.dot.GroupJumpDot;
import com.quanoto.modules.goodsdetail.fragment.GoodsDetailFragment;
import goodsdetail.GoodsDetailNetManager;
import com.quanoto.modules.goodsdetail.manager.VirtualGoodsDetailCallback;
import screenshot.ScreenshotManager;
import com.quanoto.goodsdetail.model.BarrageEntity;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailEntryView;
import com.quanoto.goodsdetail.model.VirtualGoodsView;
import com.quanoto.modules.goodsdetail.newarch.banner.QuanotoBanner;
import com.quanoto.modules.goodsdetail.widget.BottomBuyButtonView;
import com.quanoto.modules.goodsdetail.widget.BottomBuyView;
import com.quanoto.modules.goodsdetail.widget.GoodsDetailUpperPartView;
import com.quanoto.modules.goodsdetail.widget.GraphicDetailTabView;
import com.quanoto.modules.goodsdetail.widget.NoDeliveryView;
import com.quanoto.modules.goodsdetail.widget.NoStoreShowView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetConfig;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParser;
import com.quanoto.modules.notification.utils.NotificationUtils;
import com.quanoto.modules.personal.model.InitializationUserInfo;
import com.quanoto.seeding.MoreSeedingListActivity;
import com.quanoto.modules.goodsdetail.manager.ForwardingResponseCallback;
import com.quanoto.modules.share.base.ShareTrack;
import com.quanoto.modules.share.model.ShareProfit;
import com.quanoto.modules.share.newarch.activity.ShareScreenshotTask;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;
import com.quanoto.modules.statistics.StatisticsReporter;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.statistics.track.TrackItem;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.util.DimenUtils;
import com.bradelor.swipeback.SwipeBackLayout;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Besides being the page, the activity is the listener for its detail fragment and for the bottom
 * buy bar, so those widgets report data stages, status codes, scroll requests, bar height, overlay
 * views and the back-to-buy hint to the methods below rather than to each other.
 */
@AutoTrack
@ActivityRoute(sc = "productPage")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, GoodsDetailFragment.GoodsDetailListener, BottomBuyButtonView.VisibleListener, BottomBuyView.AddViewListener, BottomBuyView.BackToBuyListener {
    public static final int ALBUM = 2;
    private static final long ANMITION_DURATION1 = 200L;
    private static final long ANMITION_DURATION2 = 300L;
    /**
     * Codes passed to bottomGroupState: NULL fades the whole group bubble out, UNFOLD_WITH_CLOSE
     * and UNFOLD_WITHOUT_CLOSE show the wide bubble with or without its close button and start a
     * collapse timer, and SHRINK shows only the small round icon.
     */
    private static final int BOTTOM_GROUP_NULL = 0;
    private static final int BOTTOM_GROUP_SHRINK = 3;
    private static final int BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE = 2;
    private static final int BOTTOM_GROUP_UNFOLD_WITH_CLOSE = 1;
    /**
     * Codes passed to bottomMemberState, mirroring the group codes: NULL fades out, WITH_CLOSE
     * shows the wide bubble with a close button and an eight-second collapse timer, and SHRINK
     * shows only the small icon.
     */
    private static final int BOTTOM_MEMBER_NULL = 0;
    private static final int BOTTOM_MEMBER_SHRINK = 2;
    private static final int BOTTOM_MEMBER_WITH_CLOSE = 1;
    /**
     * COMBO equals the default that getExtra uses for mFrom when the intent has no come_from
     * extra, and it is the fixed from argument of the warehouse refresh request.
     */
    public static final int COMBO = 1;
    public static final int COMBO_REQUEST_CODE = 10;
    public static final String COME_FROM = "come_from";
    public static final String COMMENT_ID = "comment_id";
    /**
     * Delays in milliseconds: eight seconds before the member bubble collapses, six before an
     * unfolded group bubble without close button collapses and before the favourite tip closes,
     * and twelve before a group bubble with a close button collapses.
     */
    private static final long EIGHT_SECOND = 8000;
    public static final String EXPECTED_OPEN_CARD_TYPE = "expectedOpenCardType";
    public static final String EXPECT_SKU_ID = "expectSkuId";
    /**
     * Preload extras; getExtra reads them only when GOODS_DETAIL_PRELOAD is true, and
     * preloadLaunchGoodsActivity is the launcher that fills them.
     */
    public static final String GOODS_DETAIL_PRELOAD = "goods_detail_preload";
    public static final String GOODS_DETAIL_PRELOAD_GOODS_TYPE = "goods_detail_preload_goods_type";
    public static final String GOODS_DETAIL_PRELOAD_PIC_URL = "goods_detail_preload_pic_url";
    public static final String GOODS_DETAIL_PRELOAD_TITLE = "goods_detail_preload_title";
    public static final int GOODS_DETAIL_TYPE_FACTORY = 1;
    public static final String GOODS_HEIGHT = "goods_height";
    public static final String GOODS_ID = "goods_id";
    public static final String GOODS_NEED_PLAY_VIDEO_AUTO = "goods_need_play_video_auto";
    public static final String GOODS_PRICE = "goods_price";
    public static final String GOODS_WIDTH = "goods_width";
    /**
     * Upper bound of the title bar alpha on the 0-255 drawable scale; setAlpha divides by it to
     * get the 0-1 view alpha of the tab strip.
     */
    private static final float HEAD_FULL_ALPHA = 255.0f;
    public static final String IS_FROM_H5 = "h5_to_goods_detail";
    /**
     * Preference keys: the member bubble's full form and the favourite tip are each shown once
     * while these preferences are kept, while the share tip key stores a count compared with the
     * server's allowed number of showings.
     */
    private static final String KEY_HAS_SHOW_BOTTOM_MEMBER_ANIM = "hasShowBottomMemberAnim";
    private static final String KEY_SHOW_GOODS_DETAIL_FAVOR_TIP = "showGoodsDetailFavorTip";
    private static final String KEY_SHOW_GOODS_DETAIL_SHARE_TIP = "showGoodsDetailShareTip";
    private static final String LOGIN_TRIGGER_SHARE = "login_trigger_share";
    public static final String MULT_LOAD = "mult_load";
    public static final String NORMAL_LOAD = "normal_load";
    public static final int QUESTION = 0;
    public static final String REFER = "refer";
    public static final String SHARER = "sharer";
    /**
     * Passed together with LOGIN_TRIGGER_SHARE when the share button has to send a logged-out user
     * to login first.
     */
    private static final int SHARE_LOGIN_REQUEST_CODE = 2000;
    public static final String SHARE_MARKS = "share_marks";
    public static final String SHOW_DIALOG_STYLE = "showDialoSDtyle";
    private static final long SIX_SECOND = 6000;
    public static final String SPRING_GOODS = "spring_goods";
    private static final long TWELVE_SECOND = 12000;
    private static final int mTrackNum = 3;
    /**
     * Minimum gap in milliseconds between graphic-detail exposure reports, checked against
     * mLastTime in the scroll listener.
     */
    private static int DOT_TIME_INTERVAL = 200;
    private PopupWindow favorTipPopupWindow;
    private String goodsDetailReference;
    private boolean isNeedPlayVideoAuto;
    private boolean isNeedUpdateData;
    private BottomAboveAmountLimitView mAboveAmountLimitView;
    /**
     * Last alpha applied by setAlpha; updateTitleBar falls back to it when called with -1.
     */
    public float mAlpha;
    private ImageView mBackIcon;
    private View mBackToBuyView;
    /**
     * Barrage playback state: mBarrageCount indexes mBarrageEntities, the two runnables below fade
     * mBarrageView in and out, and mBarrageHandler receives message 1 to schedule the next step.
     */
    int mBarrageCount;
    List<BarrageEntity> mBarrageEntities;
    QuanotoImageView mBarrageGoodsImage;
    Handler mBarrageHandler;
    TextView mBarrageNoteTv;
    View mBarrageView;
    private BottomBuyView mBuyAndAddCartView;
    private String mCarrySkuId;
    public String mContactId;
    private FrameLayout mDialogTitleContainer;
    private ImageView mDialogTitleIv;
    /**
     * Card type requested by the launcher; getExtra copies it into mSkuDataModel and every detail
     * request sends it.
     */
    private int mExpectedOpenCardType;
    private ImageView mFavorIv;
    private FootprintFlag mFootprintFlag;
    private ImageView mFootprintIv;
    private FootprintManager mFootprintManager;
    /**
     * The detail currently shown; replaced by mCommonLoadCallback or by a cached variant in
     * refreshGoodsDetailPageByMultPiece, and null until the first of these happens.
     */
    private GoodsDetail mGoodsDetail;
    private RelativeLayout mGoodsDetailContainer;
    private GoodsDetailScrollView mGoodsDetailSv;
    private String mGoodsId;
    private FrameLayout mGroupBgContainer;
    private ImageView mGroupClose;
    RelativeLayout mGroupContainer;
    private LinearLayout mGroupContentContainer;
    private TextView mGroupIv;
    private TextView mGroupPrice;
    /**
     * Copy of the full title height taken by the scroll listener while the title copy of the
     * graphic tab is hidden; the in-page graphic tab must move above it before the copy appears.
     */
    private int mInitLine;
    /**
     * Whether the status bar currently uses dark styling; updateTitleBar flips it only on a change
     * so the bar is not restyled on every scroll frame.
     */
    public boolean mIsBlack;
    /**
     * mIsDeposit reflects the current detail's pre-sale state, while mIsUsedTobeDeposit turns true
     * the first time any loaded detail is a pre-sale and is never reset in this class.
     */
    private boolean mIsDeposit;
    private boolean mIsFactoryGoods;
    private boolean mIsGraphicDetailTabViewStatistics;
    /**
     * Guards preloadMultPiece so variant details are fetched once per loaded detail; the refresh
     * paths and a cache miss clear it.
     */
    private boolean mIsMultPieceLoaded;
    public boolean mIsRefresh;
    private boolean mIsShowTitleTabView;
    private boolean mIsStatisticsTitleBar;
    /**
     * Set whenever a full detail has arrived; bindPrimaryData calls bindData only when this is
     * true.
     */
    private boolean mIsUltimate;
    private boolean mIsUsedTobeDeposit;
    private long mLastTime;
    private LoadingView mLoadingView;
    private FrameLayout mMemberBgContainer;
    private ImageView mMemberClose;
    RelativeLayout mMemberContainer;
    private LinearLayout mMemberContentContainer;
    private RelativeLayout mMemberIvContainer;
    private TextView mMemberPrice;
    private TextView mMemberTv;
    private boolean mMultPieceClick;
    private boolean mNeedShowFavorTip;
    private NoDeliveryView mNoDeliveryView;
    private NoStoreShowView mNoStoreSv;
    /**
     * True when the page opened with usable preload data; refresh paths clear it so later binds
     * take the normal path.
     */
    private boolean mPreload;
    /**
     * Read by bindPrimaryData: while a preload placeholder is up, full binding waits until this
     * becomes true. Nothing in this class sets it.
     */
    public boolean mPreloadFinished;
    public int mPreloadGoodsType;
    public int mPreloadHeight;
    private String mPreloadPicUrl;
    private String mPreloadPrice;
    private String mPreloadTitle;
    public int mPreloadWidth;
    private QuanotoImageView mRedIconIv;
    private ScreenshotManager mScreenshotManager;
    private ScreenshotManager.ScreenshotListener mScreenshotListener;
    private ImageView mShareIv;
    private ShareProfit mShareProfit;
    private String mSharer;
    private SmartTabLayout mSmartTabLayout;
    /**
     * Holds the onStart timestamp, which onStop then overwrites with the visible duration.
     */
    private long mStateDuration;
    private int mStautsBarHeight;
    private int mTitleAndStatusTotalHeight;
    private View mTitleBarBottomLine;
    private GraphicDetailTabView mTitleGraphicDetailTabView;
    private int mTitleLayoutHeight;
    private GoodsDetailFragment mTopGoodsDetailFragment;
    /**
     * Counts setDotCommAttribute calls that had a detail; tracking is switched on exactly when it
     * reaches 2.
     */
    private int mTrack;
    private ImageView mUpToHeadIv;
    private ViewPager mViewPager;
    private GoodsDetailPagerAdapter mViewPagerAdapter;
    /**
     * Set by warehouse and plain refreshes so bindData pushes new data into the existing top
     * fragment.
     */
    private boolean mWarehouseRefresh;
    private PopupWindow shareTipPopupWindow;
    private int mFrom = COMBO;
    public GoodsDetailDotBuilder mGoodsDetailDotBuilder = new GoodsDetailDotBuilder();
    /**
     * 2 after onCreate; onResume maps 2 to 0 on the first resume and anything else to 1, so 0
     * means first show and 1 means returning to the page.
     */
    private int mIsReturn = 0;
    /**
     * Reused buffer for the buy bar's window location; the scroll listener fills it each frame and
     * compares section tops against its y.
     */
    private int[] mBuyAndAddCartLocation = new int[2];
    /**
     * When false, a refresh keeps the current top fragment; bindPrimaryData recreates it on
     * refresh only when this is true.
     */
    public boolean mIsRefreshRecommend = true;
    /**
     * One-shot switch: the scroll listener clears it before a programmatic tab change so
     * titleToScroll ignores the callback that change fires, and titleToScroll sets it back.
     */
    private boolean mIsTabEnable = true;
    /**
     * True while code scrolls the page itself; the scroll listener skips automatic tab selection
     * while it is set.
     */
    private boolean mIsScrolling = false;
    private boolean mBackToTop = false;
    private SkuProcessor mSkuProcessor = new SkuProcessor();
    private SkuDataModel mSkuDataModel = new SkuDataModel();
    /**
     * When true, the next SKU notification drops the selected SKU; paths that reload the same
     * product set it false to keep the buyer's choice.
     */
    private boolean mNeedClearSelectedSku = true;
    /**
     * Variant details keyed by goods id string, filled by preloadMultPiece and read by
     * refreshGoodsDetailPageByMultPiece.
     */
    private Map<String, GoodsDetail> mMultiGoodsDetail = new HashMap<>();
    /**
     * mIsShowBottomGroupPosition is the latest scroll-based verdict, mLastBottomGroupShow the
     * verdict last acted on, and mHasShowBottomGroupAnimation records that the group bubble has
     * collapsed once, after which it reappears small.
     */
    private boolean mIsShowBottomGroupPosition = false;
    private boolean mLastBottomGroupShow = false;
    private boolean mHasShowBottomGroupAnimation = false;
    /**
     * Main-thread handler for delayed requests, collapse timers and the delayed video close;
     * onDestroy removes all of its pending work.
     */
    private Handler mHandler = new Handler();
    /**
     * Held as final fields so removeCallbacks can cancel the exact instances that were posted.
     */
    private final Runnable mScaleGroupRunnable = () -> scaleGroup();
    private final Runnable mScaleMemberRunnable = () -> scaleMember();
    private boolean mIsShowBottomMemberPosition = false;
    private boolean mLastBottomMemberShow = false;
    /**
     * Overwritten in getExtra, where a missing extra yields false; true switches to the
     * dialog-style presentation with its own header, drag and transitions.
     */
    private boolean mShowDialogStyle = true;
    /**
     * One-shot flags cleared by SKU message 118: the next load callback then skips reposting SKU
     * state and bindData passes false as the fragment's reload argument. Each is set back to true
     * once consumed.
     */
    private boolean mNeedSendChangeEvent = true;
    private boolean mNeedReloadLowerView = true;

    /**
     * Shared result handler for initData, the warehouse refresh and the SKU merge. It stores the
     * detail and derived flags before checking whether the activity is alive, so state is current
     * even when no views are bound.
     */
    private RequestCallbacks.RequestCallback2<GoodsDetail> mCommonLoadCallback = new RequestCallbacks.RequestCallback2<GoodsDetail>() {
        @Override
        public void onSuccess(final GoodsDetail goodsDetail) {
            mGoodsDetail = goodsDetail;
            // Reposting SKU state is skipped once after an SKU merge, since that merge came from
            // the SKU model itself; the flag is re-armed right after.
            if (mNeedSendChangeEvent) {
                postMessageByGoodsDetailChange();
            }
            mNeedSendChangeEvent = true;
            mBuyAndAddCartView.setSkuDataModel(mSkuDataModel);

            // A non-null deposit pre-sale block marks this detail as pre-sale; mIsUsedTobeDeposit
            // stays true afterwards even if a later variant is not.
            mIsDeposit = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getDepositPreSale());
            if (mIsDeposit) {
                mIsUsedTobeDeposit = true;
            }
            if (activityIsAlive()) {
                mIsUltimate = true;
                // After a variant tap that had to go to the network,
                // refreshGoodsDetailPageByMultPiece showed the loading view, and it is hidden
                // here.
                if (mMultPieceClick) {
                    mLoadingView.setVisibility(View.GONE);
                }
                bindPrimaryData();
            }
        }

        @Override
        public void onError(int code, String msg) {
            if (activityIsAlive()) {
                // Reported only while alive; showErrorDialog picks a blocking dialog or a toast by
                // the code's range, and the monitor call records goods id, code and message.
                showErrorDialog(code, msg);
                TrackUtils.trackMonitor(GoodsDetailActivity.this, "goodsdetail", "goods_chain", "GoodsDetail_Show_Fail", "GoodsDetailActivity::mCommonLoadCallback", String.valueOf(code), "goodsId:" + mGoodsId + ";code:" + code + ";msg:" + msg, false, false);
            }
        }
    };

    /**
     * Set before silent refreshes from statusChange; alert() consumes it once to skip the server
     * alert dialog on the next bind.
     */
    private boolean isRefreshDataNoAlert = false;

    /**
     * A response with item profit data is always tracked as exposed, but it is stored and the
     * badge and tip shown only when shareProfit is true. The badge is 15 dp high and scaled by the
     * icon ratio: with ratio 2.0 on a screen where 15 dp is 45 px, it becomes 90 by 45 px.
     */
    private RequestCallbacks.CallbackRequest<ShareProfit> mShareCallback = new RequestCallbacks.CallbackRequest<ShareProfit>(new RequestCallbacks.RequestCallback2<ShareProfit>() {
        @Override
        public void onSuccess(ShareProfit shareProfit) {
            if (shareProfit.itemProfitDTO != null) {
                if (shareProfit.shareProfit) {
                    mShareProfit = shareProfit;

                    if (mRedIconIv != null && StringUtils.isNotBlank(shareProfit.icon4Detail)) {
                        float ratio = StringUtils.getImageRatio(shareProfit.icon4Detail);
                        int height = DensityUtils.dp2px(15.0f);
                        int width = (int) (ratio * height);
                        ViewGroup.LayoutParams layoutParams = mRedIconIv.getLayoutParams();
                        layoutParams.height = height;
                        layoutParams.width = width;
                        mRedIconIv.setLayoutParams(layoutParams);
                        ImageRequest imageRequest = new ImageRequest();
                        imageRequest.mImgUrl = shareProfit.icon4Detail;
                        imageRequest.imageView = mRedIconIv;
                        imageRequest.gifSway = mShareProfit.gifSway;
                        ImageLoader.load(imageRequest, width, height);
                    }

                    // showShareTip itself decides whether the bubble appears, based on the pending
                    // favourite tip and a stored count.
                    showShareTip();
                }
                ShareTrack.trackExposure(GoodsDetailActivity.this, shareProfit.scm, mGoodsId);
            }
        }

        @Override
        public void onError(int code, String msg) {
        }
    }, this);

    /**
     * Fades the barrage in and schedules message 1 after the current entry's display time; it
     * reads the entry at mBarrageCount, which the gone runnable advances only after scheduling, so
     * both steps of one entry use the same entity.
     */
    Runnable mRunnableBlurCome = new Runnable() {
        @Override
        public void run() {
            Animation alpha = AnimationUtils.loadAnimation(GoodsDetailActivity.this, R.anim.a8);
            mBarrageView.setAnimation(alpha);
            alpha.startNow();
            mBarrageView.setVisibility(View.VISIBLE);
            mBarrageHandler.sendEmptyMessageDelayed(1, mBarrageEntities.get(mBarrageCount).getDuringTime());
        }
    };

    Runnable mRunnableBlurGone = new Runnable() {
        @Override
        public void run() {
            Animation alpha = AnimationUtils.loadAnimation(GoodsDetailActivity.this, R.anim.a9);
            mBarrageView.setAnimation(alpha);
            alpha.startNow();
            mBarrageView.setVisibility(View.GONE);
            mBarrageHandler.sendEmptyMessageDelayed(1, mBarrageEntities.get(mBarrageCount).getIntervalTime());
            mBarrageCount++;
        }
    };

    /**
     * Listens for the VIP trial action and refreshes the detail while keeping the selected SKU;
     * registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.quanoto.ACTION_VIP_TRY".equals(intent.getAction())) {
                mNeedClearSelectedSku = false;
                initData(true);
            }
        }
    };

    /**
     * The group entrance is shown only when a group-buy entrance exists and the left button under
     * the main picture is absent or of a type other than 0, 3, 4 and 5. For example, type 2 with
     * an entrance passes, type 4 or type 0 does not.
     */
    private boolean needShowTopGroup() {
        return mGoodsDetail != null
                && (mGoodsDetail.mainPictureBottomLeftButton == null || (3 != mGoodsDetail.mainPictureBottomLeftButton.buttonType &&
                4 != mGoodsDetail.mainPictureBottomLeftButton.buttonType && 5 != mGoodsDetail.mainPictureBottomLeftButton.buttonType))
                && (mGoodsDetail.mainPictureBottomLeftButton == null || mGoodsDetail.mainPictureBottomLeftButton.buttonType != 0)
                && mGoodsDetail.groupBuyEntrance != null;
    }

    /**
     * The floating bottom bubble additionally needs the server's showPopWindow set to 1.
     */
    private boolean needShowBottomGroup() {
        return needShowTopGroup() && mGoodsDetail.groupBuyEntrance.showPopWindow == 1;
    }

    public GraphicDetailTabView getTitleGraphicDetailTabView() {
        return mTitleGraphicDetailTabView;
    }

    /**
     * Returns false once the activity is no longer alive, whatever the stored flag says.
     */
    public boolean isNeedPlayVideoAuto() {
        return isNeedPlayVideoAuto && isAlive();
    }

    /**
     * The footprint shortcut needs a loaded flag with showFlag 1 and a logged-in account, and
     * gives way whenever either floating bubble is wanted.
     */
    public boolean isShowFootprint() {
        boolean showFootprint = ObjectUtils.isNotNull(mFootprintFlag) && (mFootprintFlag.getShowFlag() == 1) && ServiceRegistry.getService(AccountService.class).isLogin();
        return !needShowBottomGroup() && !needShowBottomMember() && showFootprint;
    }

    private void updateFootprintIcon() {
        if (isShowFootprint()) {
            mFootprintIv.setVisibility(View.VISIBLE);
        } else {
            mFootprintIv.setVisibility(View.GONE);
        }
    }

    public void setNeedPlayVideoAuto(boolean isNeedPlayVideoAuto) {
        this.isNeedPlayVideoAuto = isNeedPlayVideoAuto;
    }

    /**
     * Runs only when the detail enables the pop window. A ViewStub replaces itself on inflate, so
     * a second call finds no stub and reuses the inflated view. The view is placed 20 dp from the
     * left and 85 dp from the top at wrap-content size, then the popup list is requested and
     * handed to BarrageCallback.
     */
    private void initBarrageView() {
        if (mGoodsDetail == null || mGoodsDetail.getPopWindowSwitch() != 1) {
            return;
        }
        ViewStub viewStub = (ViewStub)findViewById(R.id.s3);
        if (viewStub != null) viewStub.inflate();

        mBarrageView = findViewById(R.id.blz);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.leftMargin = DensityUtils.dp2px(20.0f);
        layoutParams.topMargin = DensityUtils.dp2px(85.0f);
        mBarrageView.setLayoutParams(layoutParams);

        mBarrageGoodsImage = (QuanotoImageView) findViewById(R.id.bm0);
        mBarrageNoteTv = (TextView) findViewById(R.id.bm1);

        BarrageCallback barrageCallback = new BarrageCallback(this);

        new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/popup", null, null, "/api/popup", new BarrageParser(), new ForwardingResponseCallback<>(barrageCallback));
    }

    /**
     * The member bubble is offered only when the group bubble is not and a non-blank bubble text
     * exists, so at most one floating bubble is chosen.
     */
    private boolean needShowBottomMember() {
        return !needShowBottomGroup() && mGoodsDetail != null && mGoodsDetail.appGoodsDetailVipInfo != null
                && mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null
                && mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo != null
                && StringUtils.isNotBlank(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleText);
    }

    /**
     * Decides whether the out-of-stock recommendation panel shows. Offline goods always show it;
     * pre-sale hides it; otherwise store status 0 or 3 shows it, 2 shows it only with more than
     * one item, and other statuses hide it. A single item under status 2 therefore hides it. The
     * third argument is true only for an initial load that is neither a refresh nor a variant
     * switch.
     */
    @Override
    public void getRecommendData(List<ListSingleGoods> dataList, boolean isInit) {
        if (mGoodsDetail != null) {
            if (1 != mGoodsDetail.getOnlineStatus()) {
                showNoStoreView(true);
                mNoStoreSv.initData(mGoodsId, dataList, isInit && !mIsRefresh && !mMultPieceClick, false);
            } else if (mIsDeposit) {
                //预售商品
                showNoStoreView(false);
                mNoStoreSv.initData(mGoodsId, dataList, false, true);
            } else {
                if (mGoodsDetail.getSplitWarehouseStoreView() == null) {
                    return;
                }
                int storeStatus = mGoodsDetail.getSplitWarehouseStoreView().getStoreStatus();
                if (storeStatus == 0 || storeStatus == 3) {
                    showNoStoreView(true);
                    mNoStoreSv.initData(mGoodsId, dataList, isInit && !mIsRefresh && !mMultPieceClick, mIsUsedTobeDeposit);
                } else if (storeStatus == 2) {
                    if (dataList.size() > 1) {
                        showNoStoreView(true);
                        mNoStoreSv.initData(mGoodsId, dataList, isInit && !mIsRefresh && !mMultPieceClick, mIsUsedTobeDeposit);
                    } else {
                        showNoStoreView(false);
                        mNoStoreSv.initData(mGoodsId, dataList, isInit && !mIsRefresh && !mMultPieceClick, true);
                    }
                } else {
                    showNoStoreView(false);
                    mNoStoreSv.initData(mGoodsId, dataList, false, true);
                }
            }
        }
    }

    public SkuDataModel getSkuDataModel() {
        return mSkuDataModel;
    }

    /**
     * Reads launch extras. The goods id falls back to the intent URI when the extra is blank,
     * preload turns on only when a preload picture or title is present, and a preload goods type
     * of 1 marks factory goods until bindPrimaryData recomputes it from the detail.
     */
    private void getExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            String msgId = intent.getStringExtra("msgId");
            if (StringUtils.isNotBlank(msgId)) {
                // A non-blank push message id is counted as an opened push.
                StatisticsTracker.trackEvent("推送消息", "打开数", msgId);
            }
            mGoodsId = intent.getStringExtra(GOODS_ID);
            mCarrySkuId = intent.getStringExtra(EXPECT_SKU_ID);
            mShowDialogStyle = intent.getBooleanExtra(SHOW_DIALOG_STYLE, false);
            mFrom = intent.getIntExtra(COME_FROM, 1);
            goodsDetailReference = intent.getStringExtra(REFER);
            mExpectedOpenCardType = intent.getIntExtra(EXPECTED_OPEN_CARD_TYPE, 0);
            mSkuDataModel.expectedOpenCardType = mExpectedOpenCardType;
            if (intent.getBooleanExtra(GOODS_DETAIL_PRELOAD, false)) {
                mPreloadPicUrl = intent.getStringExtra(GOODS_DETAIL_PRELOAD_PIC_URL);
                mPreloadPrice = intent.getStringExtra(GOODS_PRICE);
                mPreloadTitle = intent.getStringExtra(GOODS_DETAIL_PRELOAD_TITLE);
                mPreloadHeight = intent.getIntExtra(GOODS_HEIGHT, 0);
                mPreloadWidth = intent.getIntExtra(GOODS_WIDTH, 0);
                mPreloadGoodsType = intent.getIntExtra(GOODS_DETAIL_PRELOAD_GOODS_TYPE, 0);
                mPreload = (StringUtils.isNotBlank(mPreloadPicUrl) || StringUtils.isNotBlank(mPreloadTitle));
            }
            if (StringUtils.isBlank(mGoodsId) && intent.getData() != null) {
                mGoodsId = StringUtils.getIdFromUri(intent.getData());
            }
            mSharer = intent.getStringExtra(SHARER);
            isNeedPlayVideoAuto = IntentExtras.getBooleanExtra(getIntent(), GOODS_NEED_PLAY_VIDEO_AUTO, false);

            mIsFactoryGoods = (mPreloadGoodsType == 1);
        }
    }

    /**
     * Order matters: views exist before any request so callbacks can bind, and initData only posts
     * the request to the main handler, so fastBindData's placeholder is in place before the detail
     * arrives. Without a goods id the activity finishes at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStautsBarHeight = StatusBarHelper.getStatusBarHeight(this);
        LogUtils.d("GoodsDetail onCreate time =" + System.currentTimeMillis());
        // Tracking is switched off on the old builder and the page builder takes its place;
        // setDotCommAttribute switches it back on once enough attributes are known.
        baseDotBuilder.track = false;
        baseDotBuilder = mGoodsDetailDotBuilder;
        setContentView(R.layout.bq);
        getExtra();
        initView();
        if (mGoodsId != null) {
            LogUtils.e("GoodsDetail begin num =4" + mGoodsId + "12");
            baseDotBuilder.commAttributeMap.put("ID", mGoodsId);
            mNeedClearSelectedSku = true;
            initData(false);

            if (mPreload) {
                LogUtils.d("GoodsDetail mPreload create time-" + System.currentTimeMillis());
                LogUtils.e("GoodsDetail 0in");
                fastBindData();
            }
        } else {
            finish();
        }
        // Registration for the onEventMainThread handlers; undone in onDestroy.
        HTApplication.getEventBus().register(this);
        ActivityUtils.applyWindowMode(this, 3);
        baseDotBuilder.track = false;
        mIsReturn = 2;

        IntentFilter intentFilter = new IntentFilter("com.quanoto.ACTION_VIP_TRY");
        registerReceiver(mRefreshReceiver, intentFilter);
        // 监听截屏, 启动分享app选择
        mScreenshotManager = ScreenshotManager.getInstance();
        // On a detected screenshot, builds the product's mobile web URL from the goods id and
        // hands the image path and URL to a share task on the task executor.
        mScreenshotListener = new ScreenshotManager.ScreenshotListener() {
            @Override
            public void onPermissions() {
            }

            @Override
            public void onShot(String screenshotPath) {
                LogUtils.d("Get screenshot image: " + screenshotPath);
                String shareUrl = ApiHosts.getMHost() + "/product/" + mGoodsId + ".html";
                TaskExecutor.getInstance().execute(new ShareScreenshotTask(GoodsDetailActivity.this, screenshotPath, shareUrl));
            }
        };

        // Dialog style enables dragging from the top and uses its own enter transition.
        setTopDragEnable(mShowDialogStyle);
        if (mShowDialogStyle) {
            overridePendingTransition(R.anim.bf, R.anim.a4);
        }
    }

    /**
     * Shows the preload placeholder: hides the loading view, gives the buy bar an initial status
     * chosen by the preload goods type, and creates the fragment in mult_load mode. Skipped once
     * the activity is finishing.
     */
    private void fastBindData() {
        if (isFinishing()) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        mBuyAndAddCartView.setShowStatus(mPreloadGoodsType == 1 ? -7 : 0);
        createTopFragment("mult_load", mPreloadTitle, mPreloadPrice, mPreloadPicUrl, mPreloadGoodsType);
    }

    /**
     * Replaces whatever fragment is in the container; commitAllowingStateLoss lets this run from
     * network callbacks after state has been saved without throwing.
     */
    private void createTopFragment(String showType) {
        mTopGoodsDetailFragment = GoodsDetailFragment.newInstance(mGoodsDetail, showType, mSkuDataModel);
        getSupportFragmentManager().beginTransaction().replace(R.id.s2, mTopGoodsDetailFragment).commitAllowingStateLoss();
    }

    /**
     * Preload variant that also passes the placeholder title, price, picture and goods type to the
     * fragment.
     */
    private void createTopFragment(String showType, String title, String price, String picUrl, int goodsType) {
        mTopGoodsDetailFragment = GoodsDetailFragment.newPreloadInstance(mGoodsDetail, showType, title, price, picUrl, goodsType, mSkuDataModel);
        getSupportFragmentManager().beginTransaction().replace(R.id.s2, mTopGoodsDetailFragment).commitAllowingStateLoss();
    }

    /**
     * Title heights are measured here, after the title layout exists. In dialog style the total
     * grows by 40 dp for the dialog header, immersive mode is turned off and the title height is
     * measured again, and the swipe-back edge widens to 75 dp.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mIsBlack = StatusBarHelper.isImmersiveTitle();
        if (mBuyAndAddCartView != null) {
            mBuyAndAddCartView.setOnAddViewListener(this);
        }
        mTitleAndStatusTotalHeight = mTitleLayoutHeight = StatusBarHelper.getTitleHeight(mTitleLayout);
        if (mShowDialogStyle) {
            mTitleAndStatusTotalHeight = mTitleLayoutHeight + DimenUtils.dp2px(40.0f);
            mTitleLayout.getTitleConfig().immersive = false;

            mTitleLayoutHeight = StatusBarHelper.getTitleHeight(mTitleLayout);
            SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
            if (swipeBackLayout != null && swipeBackLayout.getViewDragHelper() != null) {
                swipeBackLayout.getViewDragHelper().edgeSize = DensityUtils.dp2px(75.0f);
            }
        }
        // Supplies the goods id to page analysis through a callback, so the id current when values
        // are collected is used.
        PageAnalysis.putAdditionPageValue(map -> {
            map.put("id", mGoodsId);
            return map;
        });
    }

    /**
     * Wires up the title bar, bottom bar, floating bubbles and loading view; it must run before
     * any request so the callbacks find these views.
     */
    private void initView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.sd);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.wb);
        }
        mTitleGraphicDetailTabView = (GraphicDetailTabView) viewStub.inflate();
        mTitleGraphicDetailTabView.setVisibility(View.GONE);

        viewStub = (ViewStub) findViewById(R.id.sb);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.u4);
            mTitleLayout = (TitleLayout) viewStub.inflate();
        }

        // Title children are found by tag values; onTitleAction also treats 16 as the back action.
        mBackIcon = (ImageView) mTitleLayout.findViewWithTag(16);

        if (mShowDialogStyle) {
            mBackIcon.setVisibility(View.GONE);
        } else {
            mBackIcon.setVisibility(View.VISIBLE);
        }

        View rightContainer = mTitleLayout.findViewWithTag(262144);
        mFavorIv = rightContainer.findViewById(R.id.brs);
        mShareIv = rightContainer.findViewById(R.id.brt);
        mRedIconIv = rightContainer.findViewById(R.id.bru);
        // favorClick toggles the liked status of the current detail.
        mFavorIv.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                favorClick();
            }
        });
        // Closes the share tip first. With share-profit data, a logged-out user is sent to login
        // with the share trigger and request code and a logged-in one gets the share panel;
        // without that data, the panel opens with no profit info.
        mShareIv.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismissShareTipPopupWindow();
                if (mShareProfit != null) {
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        ServiceRegistry.getService(AccountService.class).login(GoodsDetailActivity.this, LOGIN_TRIGGER_SHARE, SHARE_LOGIN_REQUEST_CODE, new ShareLoginCallback(GoodsDetailActivity.this));
                        ShareTrack.trackLoginShow(GoodsDetailActivity.this, mShareProfit.scm);
                    } else {
                        DistrictHelper.showSharePanel(GoodsDetailActivity.this, mGoodsDetail, mShareProfit, mGoodsDetailContainer, mLoadingView);
                    }
                    ShareTrack.trackClick(GoodsDetailActivity.this, mShareProfit.scm);
                } else {
                    DistrictHelper.showSharePanel(GoodsDetailActivity.this, mGoodsDetail, null, mGoodsDetailContainer, mLoadingView);
                }
            }
        });
        setFavorShow();
        mSmartTabLayout = (SmartTabLayout) mTitleLayout.findViewWithTag(2097152);
        // A tab tap scrolls and records which tab was tapped; page changes fired by the scroll
        // listener also reach titleToScroll, where mIsTabEnable filters them.
        mSmartTabLayout.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onClick(int index) {
                titleToScroll(index);
                titleDot(index);
            }
        });
        mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                titleToScroll(index);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mNoStoreSv = findViewById(R.id.s5);
        mNoStoreSv.setGoodsDetailDotBuilder(mGoodsDetailDotBuilder);
        mNoDeliveryView = (NoDeliveryView) findViewById(R.id.p2);
        mAboveAmountLimitView = (BottomAboveAmountLimitView) findViewById(R.id.s7);
        mTitleBarBottomLine = findViewById(R.id.sc);
        // The bottom buy bar is inflated from a stub and given this page's statistics type.
        viewStub = (ViewStub) findViewById(R.id.p1);
        if (viewStub != null) {
            viewStub.setLayoutResource(R.layout.fw);
            mBuyAndAddCartView = (BottomBuyView) viewStub.inflate();
            mBuyAndAddCartView.setStatisticPageType(getStatisticPageType());
        }
        mBuyAndAddCartView.setOnBackToBuyListener(this);
        mBuyAndAddCartView.setOnVisibleListener(this);
        mGoodsDetailContainer = (RelativeLayout) findViewById(R.id.p0);

        mUpToHeadIv = (ImageView) findViewById(R.id.s4);
        mUpToHeadIv.setOnClickListener(this);

        mFootprintIv = (ImageView) findViewById(R.id.s6);
        mFootprintIv.setOnClickListener(this);

        mGoodsDetailSv = (GoodsDetailScrollView) findViewById(R.id.s1);
        mLoadingView = (LoadingView) findViewById(R.id.ph);

        mGroupContainer = (RelativeLayout) findViewById(R.id.aan);
        mGroupBgContainer = (FrameLayout) findViewById(R.id.bvj);
        mGroupBgContainer.setOnClickListener(this);
        mGroupContentContainer = (LinearLayout) findViewById(R.id.bvk);
        mGroupPrice = (TextView) findViewById(R.id.aaq);
        mGroupClose = (ImageView) findViewById(R.id.bvl);
        mGroupClose.setOnClickListener(this);
        mGroupIv = (TextView) findViewById(R.id.bvm);
        mGroupIv.setOnClickListener(this);

        mMemberContainer = (RelativeLayout) findViewById(R.id.bvn);
        mMemberBgContainer = (FrameLayout) findViewById(R.id.bvo);
        mMemberBgContainer.setOnClickListener(this);
        mMemberContentContainer = (LinearLayout) findViewById(R.id.bvp);
        mMemberPrice = (TextView) findViewById(R.id.bvq);
        mMemberClose = (ImageView) findViewById(R.id.bvr);
        mMemberClose.setOnClickListener(this);

        mMemberIvContainer = (RelativeLayout) findViewById(R.id.bvs);

        mMemberTv = (TextView) findViewById(R.id.bvt);

        mMemberIvContainer.setOnClickListener(this);

        mDialogTitleContainer = (FrameLayout) findViewById(R.id.s9);
        mDialogTitleIv = (ImageView) findViewById(R.id.sa);

        // In dialog style the header sits just below the status bar; otherwise it is hidden.
        if (mShowDialogStyle) {
            mDialogTitleContainer.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDialogTitleContainer.getLayoutParams();
            layoutParams.topMargin = mStautsBarHeight;
        } else {
            mDialogTitleContainer.setVisibility(View.GONE);
        }
        mDialogTitleIv.setOnClickListener(v -> finish());


        // Returns false so the loading view does not consume touches itself.
        mLoadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The retry button reloads from scratch, clearing any selected SKU.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                mNeedClearSelectedSku = true;
                initData(false);
            }
        });
        mFootprintManager = new FootprintManager();
        // Starts with a transparent title bar, matching scroll position 0.
        setAlpha(0);
    }

    /**
     * Inflates the back-to-buy hint on first use, reports its appearance and places it at the x
     * coordinate the buy bar passes in; any touch down hides it again through dispatchTouchEvent.
     */
    @Override
    public void onBackToBuyViewOpen(int rightEdgeX) {
        ViewStub viewStub = (ViewStub) findViewById(R.id.s8);
        if (viewStub != null) {
            viewStub.inflate();
        }
        mBackToBuyView = findViewById(R.id.p3);
        ImageView imageView = findViewById(R.id.p4);
        imageView.setOnClickListener(this);
        mGoodsDetailDotBuilder.attributeMap.put("actionType", "出现");
        mGoodsDetailDotBuilder.attributeMap.put("ID", "" + mGoodsDetail.getGoodsId());
        mGoodsDetailDotBuilder.attributeMap.put("zone", "购物车已满");
        mGoodsDetailDotBuilder.responseDot();

        mBackToBuyView.setX(rightEdgeX);

        mBackToBuyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackToBuyViewClosed() {
        if (mBackToBuyView != null) {
            mBackToBuyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void gotoCommentListFragment(CommentListActivity.OpenCommentType type, final String commentId, boolean isFromVipLable, SkuDataModel model) {
        CommentListActivity.launch(this, mGoodsDetail, type, commentId, isFromVipLable, model, null);
    }

    /**
     * Passes the current SKU model and goods id to the list screen.
     */
    public void gotoMoreSeedingListActivity() {
        startActivity(new Intent(this, MoreSeedingListActivity.class).putExtra("intent_arg_sku_data", mSkuDataModel).putExtra("goodsId", mGoodsId));
    }

    @Override
    public void hideNoStoreShowView() {
        if (ObjectUtils.isNotNull(mNoStoreSv)) {
            showNoStoreView(false);
        }
    }

    /**
     * Each visibility change of the panel also moves the top button's padding and the web view's
     * bottom margin through changeHeightByFlow.
     */
    private void showNoStoreView(boolean show) {
        if (show) {
            mNoStoreSv.setVisibility(View.VISIBLE);
            changeHeightByFlow(true);
        } else {
            mNoStoreSv.setVisibility(View.GONE);
            changeHeightByFlow(false);
        }
    }

    /**
     * Adds the buy bar's overlay to the window's decor view so it draws above the whole content.
     */
    @Override
    public void addView(View view) {
        if (view != null) {
            ((ViewGroup)getWindow().getDecorView()).addView(view);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Fetches the detail of every sibling variant except the current one so a later variant tap
     * can bind without waiting. The map starts with the current detail and the counter at 1, each
     * request raises the counter, and each VirtualGoodsDetailCallback gets the map, counter, list
     * size and the callback that copies results into mMultiGoodsDetail. With three variants
     * including the current one, two requests go out and the counter reaches 3.
     */
    public void preloadMultPiece() {
        if(!isMenualFinish() && mGoodsDetail != null && !CollectionUtils.isEmpty(mGoodsDetail.getVirtualGoodsList()) && !mIsMultPieceLoaded) {
            mIsMultPieceLoaded = true;
            mMultiGoodsDetail.clear();
            // The detail and refer are captured into locals so every request in the loop uses the
            // values of this call.
            GoodsDetail goodsDetail = mGoodsDetail;
            String reference = goodsDetailReference;
            RequestCallbacks.RequestCallback2<Map<String, GoodsDetail>> callback = new RequestCallbacks.RequestCallback2<Map<String, GoodsDetail>>() {
                @Override
                public void onSuccess(Map<String, GoodsDetail> mMap) {
                    mMultiGoodsDetail.putAll(mMap);
                }

                @Override
                public void onError(int code, String msg) {

                }
            };
            if (goodsDetail == null) {
                callback.onError(-1, "data is invalidate");
            } else {
                Map<String, GoodsDetail> detailMap = new HashMap<>();
                detailMap.put(String.valueOf(goodsDetail.getGoodsId()), goodsDetail);
                AtomicInteger pendingCount = new AtomicInteger(detailMap.size());
                List<VirtualGoodsView> virtualGoodsList = goodsDetail.getVirtualGoodsList();
                if (!CollectionUtils.isEmpty(virtualGoodsList)) {
                    int size = virtualGoodsList.size();
                    for (int i = 0; i < size; i++) {
                        VirtualGoodsView virtualGoodsView = virtualGoodsList.get(i);
                        if (virtualGoodsView != null && !virtualGoodsView.getVirtualGoodsId().equals(String.valueOf(goodsDetail.getGoodsId()))) {
                            pendingCount.incrementAndGet();
                            GoodsDetailNetManager.requestGoodsDetail(this, virtualGoodsView.getVirtualGoodsId(), 1, null, reference, GoodsDetailUtils.getSelectedRegionCode(), 0, "", "", 0, false, new VirtualGoodsDetailCallback(detailMap, pendingCount, size, callback));
                        }
                    }
                }
            }
        }
    }

    private void refreshGoodsDetailData() {
        refreshGoodsDetailData(0);
    }

    /**
     * Silent same-product refresh: keeps the selected SKU, pushes data into the existing fragment
     * and skips recreating it. isNeedUpdateData is raised only during the call, so it is false
     * again on return and onResume will not request a second time.
     */
    private void refreshGoodsDetailData(long delayMs) {
        isNeedUpdateData = true;
        mIsRefresh = true;
        mIsRefreshRecommend = false;
        mWarehouseRefresh = true;
        mPreload = false;
        mIsMultPieceLoaded = false;
        mNeedClearSelectedSku = false;

        initData(true, delayMs);

        isNeedUpdateData = false;
    }

    /**
     * Requests with the chosen delivery district right away, without initData's handler post,
     * using the same flags as a plain refresh.
     */
    public void refreshGoodsDetailPageBywarehouse(String districtCode, int districtType, String districtAddressPrefix, String districtFullAddress) {
        mIsRefresh = true;
        mPreload = false;
        mIsRefreshRecommend = false;
        mIsMultPieceLoaded = false;
        mWarehouseRefresh = true;
        mNeedClearSelectedSku = false;

        GoodsDetailNetManager.requestGoodsDetail(this, mGoodsId, COMBO, mCarrySkuId, goodsDetailReference, districtCode, districtType, districtAddressPrefix, districtFullAddress, mExpectedOpenCardType, false, mCommonLoadCallback);
    }

    /**
     * Switches to another variant. A cached detail is bound at once with the same steps as the
     * load callback; otherwise the translucent loading view shows, the cache guard is cleared,
     * mGoodsId becomes the variant id and a fresh request goes out. Either way the selected SKU is
     * cleared and the buy bar updated.
     */
    public void refreshGoodsDetailPageByMultPiece(VirtualGoodsView virtualGoodsView) {
        if (virtualGoodsView != null) {
            GoodsDetail goodsDetail = mMultiGoodsDetail.get(virtualGoodsView.getVirtualGoodsId());
            mIsUltimate = true;
            mIsRefresh = false;
            mPreload = false;
            mWarehouseRefresh = false;
            mIsRefreshRecommend = true;
            mMultPieceClick = true;
            mNeedClearSelectedSku = true;
            if (goodsDetail != null) {
                mGoodsDetail = goodsDetail;
                postMessageByGoodsDetailChange();
                mBuyAndAddCartView.setSkuDataModel(mSkuDataModel);
                mIsDeposit = ObjectUtils.isNotNull(mGoodsDetail) && ObjectUtils.isNotNull(mGoodsDetail.getDepositPreSale());
                if (mIsDeposit) {
                    mIsUsedTobeDeposit = true;
                }
                bindPrimaryData();
            } else {
                mLoadingView.setVisibility(View.VISIBLE);
                mLoadingView.setLoadingTransLate();
                mIsMultPieceLoaded = false;
                mGoodsId = virtualGoodsView.getVirtualGoodsId();
                initData(false);
            }
            mBuyAndAddCartView.setShowStatus(mGoodsDetail);
        }
    }

    @Override
    public void refreshGoodsDetail() {
        refreshGoodsDetailData();
    }

    /**
     * Handles the swipe into the graphic detail: switches the tab rather than scrolling, then
     * records the swipe as a click.
     */
    @Override
    public void scrollToGraphicDetail() {
        if (activityIsAlive() && !ObjectUtils.isNull(mGoodsDetail)) {
            scrollViewToWebView(true);
            mGoodsDetailDotBuilder.attributeMap.put("actionType", "点击");
            mGoodsDetailDotBuilder.attributeMap.put("ID", mGoodsId);
            mGoodsDetailDotBuilder.attributeMap.put("zone", "左划");
            mGoodsDetailDotBuilder.clickDot();
        }
    }

    /**
     * Only request code 305 triggers a refresh, which keeps the selected SKU.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 305:
                refreshGoodsDetailData();
                break;
            default:
                break;
        }
    }

    /**
     * Status codes from the fragment: 1 updates the buy bar, 2 also reposts SKU state, and 3, 5,
     * 8, 9, 14 and 15 refresh silently with no alert dialog on the next bind. Code 14 first waits
     * the detail's delayRefreshMs, or 0 without a detail.
     */
    @Override
    public void statusChange(int statusCode) {
        switch (statusCode) {
            case 1:
                mBuyAndAddCartView.setShowStatus(mGoodsDetail, statusCode);
                break;
            case 2:
                mBuyAndAddCartView.setShowStatus(mGoodsDetail, statusCode);
                postMessageByGoodsDetailChange();
                break;
            case 3:
                isRefreshDataNoAlert = true;
                refreshGoodsDetailData();
                break;
            case 5:
                isRefreshDataNoAlert = true;
                refreshGoodsDetailData();
                break;
            case 8:
                isRefreshDataNoAlert = true;
                refreshGoodsDetailData();
                break;
            case 9:
                isRefreshDataNoAlert = true;
                refreshGoodsDetailData();
                break;
            case 14:
                isRefreshDataNoAlert = true;
                refreshGoodsDetailData(mGoodsDetail != null ? mGoodsDetail.delayRefreshMs : 0);
                break;
            case 15:
                isRefreshDataNoAlert = true;
                refreshGoodsDetailData();
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches clicks by view id: the back-to-buy close, top button, footprint shortcut, member
     * bubble, member close, group close and group bubble.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.p4:
                if (ObjectUtils.isNotNull(mBackToBuyView)) {
                    mBackToBuyView.setVisibility(View.GONE);
                }
                break;
            case R.id.s4:
                mGoodsDetailDotBuilder.attributeMap.put("actionType", "点击");
                mGoodsDetailDotBuilder.attributeMap.put("ID", mGoodsId);
                mGoodsDetailDotBuilder.attributeMap.put("zone", "TOP");
                mGoodsDetailDotBuilder.clickDot();
                scrollViewToTop();
                break;
            case R.id.s6:
                openFootprintPage();
                break;

            case R.id.bvo:
            case R.id.bvs:
                // Re-checks the member condition so a tap after a refresh that removed the bubble
                // does nothing; the skip action carries the VIP scm for tracking.
                if (needShowBottomMember()) {
                    Router.with(this).url(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                    .buildActionType("跳转")
                    .buildZone("开通黑卡小球")
                    .buildScm(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.scmInfo)
                    .commit()).start();
                }
                break;

            case R.id.bvr:
                scaleMember();
                break;

            case R.id.bvl:
                // Collapsing by hand also sets the flag that keeps later shows small.
                scaleGroup();
                if (mGoodsDetailDotBuilder != null) {
                    mGoodsDetailDotBuilder.clickDot("productPage", new GroupBarClickDot());
                }
                break;

            case R.id.bvj:
            case R.id.bvm:
                // Uses the broader top-group condition, so the bubble still navigates when only
                // the popup flag is off.
                if (needShowTopGroup()) {
                    BaseDotBuilder.jumpDot(new GroupJumpDot(mGoodsId, mGoodsDetail.groupBuyEntrance.url));
                    Router.with(this).url(mGoodsDetail.groupBuyEntrance.url).start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * First stage of binding a loaded detail: adopts the detail's goods id, recomputes factory
     * status, records a browsing footprint for a logged-in user outside refreshes, and picks the
     * top fragment. A non-preload first load creates it in normal mode, a refresh recreates it
     * only when mIsRefreshRecommend is set, and a preload keeps the placeholder. bindData runs
     * once full data is in and no preload is pending or it has finished.
     */
    private void bindPrimaryData() {
        LogUtils.d("Goodsdetail bindPrimaryData=" + System.currentTimeMillis());
        if (activityIsAlive() && mGoodsDetail != null) {
            mGoodsId = "" + mGoodsDetail.getGoodsId();
            mIsFactoryGoods = (mGoodsDetail != null && mGoodsDetail.getFactoryStoreGoods() != null);
            mNoStoreSv.setFactoryGoods(mIsFactoryGoods);

            if (ServiceRegistry.getService(AccountService.class).isLogin() && !mIsRefresh) {
                // 记录浏览足迹
                Map<String, String> params = new HashMap<>();
                params.put("goodsId", mGoodsId);
                // The footprint goes through the gateway or the plain API depending on the
                // footprint gateway switch; no callback is attached.
                if (NetConfig.getInstance().isGatewayEnabled("footprint")) {
                    new QuanotoRequestEngine().requestGateway(ApiHosts.getGatewayHost(), "/gw/mykaola/footprint/view", params, "/gw/mykaola/footprint", null, null);
                } else {
                    new QuanotoRequestEngine().requestApi(ApiHosts.getSpHost(), "/api/footprint/view", params, null, "/api/footprint", null, null);
                }
            }

            if (mBackToTop) {
                scrollViewToTop();
            }
            if (!mPreload && !mIsRefresh) {
                createTopFragment("normal_load");
            } else if (mIsRefresh) {
                if (mIsRefreshRecommend) {
                    createTopFragment("normal_load");
                }
            }

            if (mIsUltimate
                    && (mPreloadFinished || !mPreload)) {
                bindData();
            }
        }
    }

    /**
     * Second stage: builds the tab titles, four when the quality tab applies and three otherwise,
     * and a ViewPager that this class never adds to a layout; it is the tab strip's page model and
     * holds the current tab. It then updates the buy bar and favourite icon, and for preload or
     * warehouse refresh pushes data into the existing fragment, consuming mNeedReloadLowerView.
     */
    private void bindData() {
        LogUtils.d("GoodsDetail bindData start time=" + System.currentTimeMillis());
        LogUtils.e("GoodsDetail bd");
        if (activityIsAlive() && mGoodsDetail != null) {
            List<String> tabList = new ArrayList<>();
            tabList.add("商品");
            tabList.add("评价");
            tabList.add("详情");
            if (hasQualityTab()) {
                tabList.add("质检");
            }

            mViewPagerAdapter = new GoodsDetailPagerAdapter(tabList);
            mViewPager = new ViewPager(this);
            mViewPager.setAdapter(mViewPagerAdapter);
            if (hasQualityTab()) {
                mSmartTabLayout.setCustomTabView(R.layout.wf, R.id.ajo);
            } else {
                mSmartTabLayout.setCustomTabView(R.layout.wg, R.id.ajo);
            }
            mSmartTabLayout.setNeedBold(true, R.id.ajo);
            mSmartTabLayout.setViewPager(mViewPager);

            mBuyAndAddCartView.setShowStatus(mGoodsDetail);

            setFavor(mGoodsDetail.getIslike());

            if (mPreload || mWarehouseRefresh) {
                if (mTopGoodsDetailFragment == null) {
                    createTopFragment("normal_load");
                }
                mTopGoodsDetailFragment.bindData(mGoodsDetail, mSkuDataModel, mNeedReloadLowerView);
                mNeedReloadLowerView = true;
            }
        }
    }

    /**
     * Stops the banner video when the fragment and banner exist; called on pause, stop and section
     * jumps.
     */
    private void closeVideo() {
        if (mTopGoodsDetailFragment != null && mTopGoodsDetailFragment.bannerView != null) {
            mTopGoodsDetailFragment.bannerView.closeVideo();
        }
    }

    /**
     * Event-bus messages by code: 4 syncs the liked state for this goods id, 5 marks the page for
     * a refresh on next resume, 14 refreshes now, 114 takes an insurance model and 118 takes a
     * whole SKU model and merges its SKU detail through the shared callback. 114 and 118 apply
     * only when mArg2 equals this activity's hashCode, so messages meant for another detail page
     * are ignored.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg != null) {
            switch (msg.mWhat) {
                case 4: {
                    if (Long.parseLong(mGoodsId) == (Long) msg.mObj) {
                        mGoodsDetail.setIslike(msg.mArg1);
                        setFavor(msg.mArg1);
                    }
                } break;

                case 5: {
                    LogUtils.e("goodsDetail GSC");
                    if (mGoodsId.equals(msg.mObj)) {
                        isNeedUpdateData = true;
                        mIsRefresh = true;
                        mIsRefreshRecommend = true;
                        mWarehouseRefresh = false;
                        mPreload = false;
                        mIsMultPieceLoaded = false;
                        mBuyAndAddCartView.setShowStatus(mGoodsDetail);
                    }
                }break;

                case 14: {
                    LogUtils.e("goodsDetail IUG");
                    mIsRefresh = true;
                    mPreload = false;
                    mWarehouseRefresh = false;
                    mIsMultPieceLoaded = false;
                    mIsRefreshRecommend = true;
                    mNeedClearSelectedSku = false;
                    initData(true);
                }break;

                case 114: {
                    InsuranceDataModel insuranceDataModel = (InsuranceDataModel) msg.mObj;
                    if (insuranceDataModel != null && Long.parseLong(mGoodsId) == insuranceDataModel.goodsId && hashCode() == msg.mArg2) {
                        mSkuDataModel.insuranceDataModel = insuranceDataModel;
                    }
                }break;

                case 118: {
                    SkuDataModel skuDataModel = (SkuDataModel) msg.mObj;
                    if (skuDataModel != null && hashCode() == msg.mArg2) {
                        mSkuDataModel = skuDataModel;
                        mCarrySkuId = skuDataModel.findSelectedSkuId();
                        mNeedClearSelectedSku = false;
                        mIsRefreshRecommend = false;
                        mNeedSendChangeEvent = false;
                        mNeedReloadLowerView = false;
                        GoodsDetailNetManager.mergeSkuGoodsDetail(skuDataModel.skuGoodsDetail, mGoodsDetail, mCommonLoadCallback);
                    }
                } break;
                default:break;
            }
        }
    }

    /**
     * The sticky user-info event is removed before refreshing so it is not delivered again on a
     * later registration.
     */
    public void onEventMainThread(InitializationUserInfo info) {
        if (info != null) {
            HTApplication.getEventBus().removeStickyEvent(info);
            refreshGoodsDetailData();
        }
    }

    /**
     * The buy bar reports its height, which becomes the content's bottom padding so nothing hides
     * behind the bar; dialog style also pads the top by 40 dp plus the status bar height.
     */
    @Override
    public void onShow(int containerHeight) {
        if (mGoodsDetailContainer != null) {
            if (mShowDialogStyle) {
                mGoodsDetailContainer.setPadding(0, DensityUtils.dp2px(40.0F) + mStautsBarHeight, 0, containerHeight);
            } else {
                mGoodsDetailContainer.setPadding(0, 0, 0, containerHeight);
            }

        }
    }

    /**
     * The exit transition follows super.finish, which is the order Android needs for it to apply
     * to this close.
     */
    @Override
    public void finish() {
        super.finish();

        if (mShowDialogStyle) {
            overridePendingTransition(R.anim.a4, R.anim.bm);
        }
    }

    /**
     * Back is consumed and routed through back() for tracking; other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }
        return ret;
    }

    /**
     * Reports a close click when a detail exists, then finishes either way.
     */
    private void back() {
        if (ObjectUtils.isNotNull(mGoodsDetail)) {
            mGoodsDetailDotBuilder.attributeMap.put("actionType", "点击");
            mGoodsDetailDotBuilder.attributeMap.put("ID", "" + mGoodsDetail.getGoodsId());
            mGoodsDetailDotBuilder.attributeMap.put("zone", "返回");
            mGoodsDetailDotBuilder.attributeMap.put("actionType", "关闭");
            mGoodsDetailDotBuilder.clickDot();
        }
        finish();
    }

    @Override
    public boolean isCommonLaunchAnim() {
        return false;
    }

    @Override
    public void onTitleAction(int action) {
        switch (action) {
            case 16:
                back();
                break;

            default:
                break;
        }
    }

    /**
     * Reports a tab tap with the tapped tab's name as position; the fourth tab also changes the
     * action type and adds the quality scm when present.
     */
    private void titleDot(int index) {
        PageAnalysis.click("头部电梯导航", null);
        BaseAction.ActionBuilder builder = new ClickAction().startBuild()
                .buildActionType("点击")
                .buildZone("头部电梯导航")
                .buildID(mGoodsId);
        switch (index) {

            case 0:
                builder.buildPosition("商品");
                break;

            case 1:
                builder.buildPosition("评价");
                break;
            case 2:
                builder.buildPosition("详情");
                break;
            case 3:
                builder.buildPosition("质检")
                .buildActionType("质检tab");

                if (mGoodsDetail != null && mGoodsDetail.staticScm != null && StringUtils.isNotBlank(mGoodsDetail.staticScm.detechScm)) {
                    builder.buildScm(mGoodsDetail.staticScm.detechScm);
                }

                break;
            default:
                break;
        }
        TrackUtils.track(this, builder.commit());
    }

    /**
     * Scrolls to the section for a tab. When mIsTabEnable is false the call came from the scroll
     * listener's own setCurrentItem, so it re-arms the flag and does nothing. For the comment tab
     * the target is the comment view's top plus the banner height minus the title height: with
     * 900, 1080 and 150 px it scrolls to 1830.
     */
    private void titleToScroll(int index) {
        if (!mIsTabEnable) {
            mIsTabEnable = true;
            return;
        }
        switch (index) {
            case 0: {
                scrollViewToTop();
            } break;
            case 1: {
                if (mTopGoodsDetailFragment != null) {
                    mIsScrolling = true;
                    GoodsDetailFragment fragment = mTopGoodsDetailFragment;
                    int commentTop = fragment.commentView != null ? fragment.commentView.getTop() : 0;
                    int targetY = (fragment.bannerView != null ? commentTop + fragment.bannerView.getHeight() : commentTop) - mTitleLayoutHeight;
                    mGoodsDetailSv.goodsDetailScrollTo(0, targetY);
                    mGoodsDetailSv.smoothScrollTo(0, targetY);
                    mIsScrolling = false;
                    setBottomView(View.INVISIBLE);
                }
            } break;
            case 2: {
                scrollViewToWebView(false);
            } break;
            case 3: {
                scrollViewToQuality();
            }break;
            default:
                break;
        }
    }

    /**
     * While the dialog-style page is dragged, its first child gets a fixed background colour;
     * onTopDragEnd restores the theme's window background.
     */
    @Override
    public void onTopDragStart() {
        if (mShowDialogStyle) {
            SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
            if (swipeBackLayout != null) {
                swipeBackLayout.getChildAt(0).setBackgroundResource(R.color.or);
            }
        }
    }

    @Override
    public void onTopDragEnd() {
        if (mShowDialogStyle) {
            SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
            if (swipeBackLayout != null) {
                TypedArray a = getTheme().obtainStyledAttributes(
                        new int[]{
                                android.R.attr.windowBackground
                        }
                );

                int drawableBg = a.getResourceId(0, 0);
                swipeBackLayout.getChildAt(0).setBackgroundResource(drawableBg);

                // The TypedArray is recycled once the resource id has been read.
                a.recycle();
            }
        }
    }

    /**
     * The jump ID is set before super.onResume. A refresh marked by message 5 is loaded now,
     * keeping the selected SKU, and the cart count comes from preferences. Screenshot watching
     * restarts with new observers on the internal and external image stores; onPause unregisters
     * them.
     */
    @Override
    public void onResume() {
        if (ObjectUtils.isNotNull(mGoodsDetail)) {
            BaseDotBuilder.jumpAttributeMap.put("ID", "" + mGoodsDetail.getGoodsId());
        }
        super.onResume();
        StatisticsTracker.onPageResume("商品详情页");
        if (isNeedUpdateData) {
            LogUtils.e("goodsdetail rl");
            mNeedClearSelectedSku = false;
            initData(true);
            isNeedUpdateData = false;
        }
        if (mBuyAndAddCartView != null) {
            mBuyAndAddCartView.setCartCount(PreferenceUtils.readInt("spring_cart_amount"));

            if (ObjectUtils.isNotNull(mGoodsDetail)) {
                mBuyAndAddCartView.setShowStatus(mGoodsDetail);
            }
        }

        mIsReturn = mIsReturn == 2 ? 0 : 1;

        // 开始监听系统相册的截屏
        ScreenshotManager screenshotManager = mScreenshotManager;
        ScreenshotManager.checkThread();
        screenshotManager.listener = mScreenshotListener;
        screenshotManager.shotPaths.clear();
        screenshotManager.startListenTime = System.currentTimeMillis();
        screenshotManager.internalObserver = screenshotManager.new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, screenshotManager.mUiHandler);
        screenshotManager.externalObserver = screenshotManager.new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, screenshotManager.mUiHandler);
        screenshotManager.mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, false, screenshotManager.internalObserver);
        screenshotManager.mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, screenshotManager.externalObserver);
    }

    /**
     * Shows the one-time favourite hint under the heart icon unless the icon is hidden or already
     * liked; mNeedShowFavorTip then blocks the share tip. measure(0, 0) gives natural sizes for
     * centring: icon 72 px and bubble 200 px give an x offset of 36 − 100 = −64. It closes after
     * six seconds or on tap, and the preference is saved at once.
     */
    private void showFavorTip() {
        if (mFavorIv.getVisibility() == View.GONE || (mGoodsDetail != null && mGoodsDetail.getIslike() == 1)) {
            return;
        }
        if (!PreferenceUtils.getBoolean(KEY_SHOW_GOODS_DETAIL_FAVOR_TIP, false)) {
            mNeedShowFavorTip = true;
            favorTipPopupWindow = new BaseWindow();
            favorTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            favorTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            favorTipPopupWindow.setOutsideTouchable(true);
            mFavorIv.measure(0, 0);
            View contentView = LayoutInflater.from(this).inflate(R.layout.s3, null, false);
            if (mIsFactoryGoods) {
                contentView.setBackgroundResource(R.drawable.aoi);
            } else {
                contentView.setBackgroundResource(R.drawable.aok);
            }
            // 计算contentView的size
            contentView.measure(0, 0);
            contentView.setOnClickListener(view -> dismissFavorTipPopupWindow());
            favorTipPopupWindow.setContentView(contentView);
            favorTipPopupWindow.setAnimationStyle(R.style.nt);
            favorTipPopupWindow.showAsDropDown(mFavorIv,
                    mFavorIv.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 2,
                    DensityUtils.dp2px(4.0f));
            mFavorIv.postDelayed(() -> dismissFavorTipPopupWindow(), SIX_SECOND);
            PreferenceUtils.saveBoolean(KEY_SHOW_GOODS_DETAIL_FAVOR_TIP, true);
        }
    }

    private void dismissFavorTipPopupWindow() {
        if (favorTipPopupWindow != null) {
            favorTipPopupWindow.dismiss();
        }
    }

    private void dismissShareTipPopupWindow() {
        if (shareTipPopupWindow != null) {
            shareTipPopupWindow.dismiss();
        }
    }

    /**
     * Applies title transparency on the 0-255 scale; negative input is ignored. The first value
     * above 10 reports the title bar exposure once. mutate() keeps the alpha from reaching other
     * users of the same drawables. The tab strip gets alpha divided by 255, so 127.5 gives 0.5.
     */
    private void setAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        if (!mIsStatisticsTitleBar) {
            if (alpha > 10) {
                mIsStatisticsTitleBar = true;
                StatisticsTitleBar();
            }
        }
        mAlpha = alpha;
        updateTitleBar(alpha);
        mTitleLayout.getBackground().mutate().setAlpha((int) alpha);
        mTitleBarBottomLine.getBackground().mutate().setAlpha((int) alpha);
        mSmartTabLayout.setAlpha(alpha / HEAD_FULL_ALPHA);
    }

    /**
     * Passing -1 reuses the last alpha. Only while the banner video is visible does the status bar
     * follow alpha: above 50 it turns dark and at 50 or below it resets, each change applied once.
     */
    public void updateTitleBar(float alpha) {
        if (alpha == -1) {
            alpha = mAlpha;
        }
        if (mTopGoodsDetailFragment != null && mTopGoodsDetailFragment.bannerView != null && mTopGoodsDetailFragment.bannerView.getVideoVisibile()) {
            if (alpha > 50 && !mIsBlack) {
                StatusBarHelper.setDarkStatusBar(this);
                mIsBlack = true;
            } else if (alpha <= 50 && mIsBlack) {
                StatusBarHelper.resetStatusBarStyle(this);
                mIsBlack = false;
            }
        }
    }

    /**
     * 设置tabView为可见或不可见
     * @param visibility tabView可见或不可见
     */
    public void updateTitleGraphicDetailTabView(int visibility) {
        // Acts only on a change. The title copy and the fragment's in-page tab are kept opposite,
        // and the title bottom line hides while the copy shows.
        if (!ObjectUtils.isNull(mTitleGraphicDetailTabView)
                && (mTitleGraphicDetailTabView.getVisibility() != visibility)) {
            if (visibility == View.VISIBLE) {
                mTitleGraphicDetailTabView.setVisibility(View.VISIBLE);
                mTitleBarBottomLine.setVisibility(View.GONE);
                mTopGoodsDetailFragment.setGraphicTabVisibility(View.INVISIBLE);
            } else {
                mTitleGraphicDetailTabView.setVisibility(View.GONE);
                mTopGoodsDetailFragment.setGraphicTabVisibility(View.VISIBLE);
                mTitleBarBottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Idempotent: a request for the state already shown returns early. Showing uses the
     * translucent style and hiding restores the opaque one.
     */
    @Override
    public void loading(boolean show) {
        if (mLoadingView != null) {
            if (show && mLoadingView.getVisibility() == View.VISIBLE) {
                return;
            }
            if (!show && mLoadingView.getVisibility() == View.GONE) {
                return;
            }
            if (show) {
                mLoadingView.setLoadingTransLate();
                mLoadingView.setVisibility(View.VISIBLE);
            } else {
                mLoadingView.setVisibility(View.GONE);
                mLoadingView.setLoadingNoTransLate();
            }
        }
    }

    /**
     * With quality content the detail page is loaded into the fragment; otherwise the bottom
     * buttons show. A swipe only switches the tab; a tap posts a scroll to the graphic tab's top
     * minus the title height, plus one pixel. The video closes and the title becomes opaque.
     */
    public void scrollViewToWebView(boolean isSwitchTab) {
        if (hasQualityContent()) {
            mTopGoodsDetailFragment.loadGraphicDetail(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getGoodsDetailUrl()));
        } else {
            setBottomView(View.VISIBLE);
        }

        mIsScrolling = true;

        if (isSwitchTab) {
            //左划进入图文详情
            mViewPager.setCurrentItem(2);
        } else {
            //点击详情tab
            if (mTopGoodsDetailFragment != null) {
                GoodsDetailFragment fragment = mTopGoodsDetailFragment;
                int targetY = (fragment.graphicTabView != null ? fragment.graphicTabView.getTop() : 0) - mTitleLayoutHeight;
                mGoodsDetailSv.post(() -> mGoodsDetailSv.goodsDetailScrollTo(0, targetY + 1));
            }
        }

        closeVideo();
        setAlpha(HEAD_FULL_ALPHA);

        mIsScrolling = false;
    }

    /**
     * Same as the detail jump but targets the quality container and loads its page when quality
     * content exists; the bottom buttons always show.
     */
    public void scrollViewToQuality() {
        if (hasQualityContent()) {
            mTopGoodsDetailFragment.loadFaqWebView(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getFactoryStoreGoods().detechTabUrl));
        }
        setBottomView(View.VISIBLE);
        mIsScrolling = true;
        if (mTopGoodsDetailFragment != null) {
            GoodsDetailFragment fragment = mTopGoodsDetailFragment;
            int targetY = (fragment.qualityContainer != null ? fragment.qualityContainer.getTop() : 0) - mTitleLayoutHeight;
            mGoodsDetailSv.post(() -> mGoodsDetailSv.goodsDetailScrollTo(0, targetY + 1));
        }
        closeVideo();
        setAlpha(HEAD_FULL_ALPHA);
        mIsScrolling =  false;
    }

    /**
     * Hides the bottom buttons, makes the title transparent and moves to the top through both the
     * custom scroll and the smooth scroll.
     */
    private void scrollViewToTop() {
        mIsScrolling = true;
        setBottomView(View.INVISIBLE);
        setAlpha(0);
        mGoodsDetailSv.goodsDetailScrollTo(0, 0);
        mGoodsDetailSv.smoothScrollTo(0, 0);
        mIsScrolling = false;
    }

    /**
     * INVISIBLE hides the top button and footprint shortcut; VISIBLE shows the top button and lets
     * updateFootprintIcon decide the shortcut; any other value changes nothing.
     */
    private void setBottomView(int visibility) {
        if (visibility == View.INVISIBLE) {
            mUpToHeadIv.setVisibility(View.INVISIBLE);
            mFootprintIv.setVisibility(View.INVISIBLE);
        } else if (visibility == View.VISIBLE) {
            mUpToHeadIv.setVisibility(View.VISIBLE);
            updateFootprintIcon();
        }
    }

    /**
     * Work that follows the first bind: tips, the share-profit request for online non-pre-sale
     * goods, stock and delivery panels, the footprint flag, web content, the scroll listener, the
     * barrage, a server alert or the quality dialog, and a forced first evaluation of both
     * floating bubbles.
     */
    @Override
    public void initIncrementalData() {
        if (!isMenualFinish() && mGoodsDetail != null) {
            showFavorTip();

            if (1 == mGoodsDetail.getOnlineStatus() && !mIsDeposit) {
                String goodsId = mGoodsId;
                RequestCallbacks.CallbackRequest<ShareProfit> shareCallback = mShareCallback;
                // A goods id that is not a number is sent as 0 rather than stopping the request.
                long goodsIdValue = 0L;
                try {
                    if (StringUtils.isNotEmpty(goodsId)) {
                        goodsIdValue = Long.parseLong(goodsId);
                    }
                } catch (Exception e) {
                    // 非数字的商品id按0处理
                }
                Map<String, Object> params = new HashMap<>(2);
                params.put("goodsId", goodsIdValue);
                params.put("channel", 1);
                RequestBuilder requestBuilder = new RequestBuilder<>();
                requestBuilder.setHost(ApiHosts.getGatewayHost()).setParams(params).setPath("/gw/shareprofit/conf").setResponseParser(ResponseParser.create(ShareProfit.class))
                        .setCallback(new ForwardingResponseCallback<>(shareCallback));
                new QuanotoRequestEngine().sendRequest(requestBuilder);
            }

            if (ObjectUtils.isNotNull(mGoodsDetail.getSplitWarehouseStoreView())) {
                mNoStoreSv.setStoreStatus(mGoodsDetail.getSplitWarehouseStoreView().getStoreStatus());
            }

            setOnlineStatusAndActualStorageStatus();
            getFootprintFlag();

            // The title copy of the graphic tab is used only for non-factory goods with an FAQ
            // label.
            mIsShowTitleTabView = !mIsFactoryGoods && !StringUtils.isEmpty(mGoodsDetail.getFaqLabel());

            if (ObjectUtils.isNotNull(mTopGoodsDetailFragment) && mTopGoodsDetailFragment.isAdded()) {
                // Without a quality tab, the detail and quality pages load now; with one, they
                // load as their sections scroll into view, and only the tab exposure is reported
                // here.
                if (!hasQualityTab()) {
                    mTopGoodsDetailFragment.loadGraphicDetail(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getGoodsDetailUrl()));

                    //存在质检内容
                    if (hasQualityContent()) {
                        mTopGoodsDetailFragment.loadFaqWebView(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getFactoryStoreGoods().detechTabUrl));
                    }
                } else {
                    TrackUtils.track(this, new ResponseAction().startBuild()
                            .buildID(mGoodsId)
                            .buildActionType("质检tab")
                            .buildZone("头部电梯导航")
                            .buildPosition("质检")
                            .buildScm((mGoodsDetail != null && mGoodsDetail.staticScm != null && StringUtils.isNotBlank(mGoodsDetail.staticScm.detechScm)) ? mGoodsDetail.staticScm.detechScm : "")
                            .commit());
                }
                // The title copy forwards its tab clicks to the fragment.
                mTitleGraphicDetailTabView.setOnTabClickListener(mTopGoodsDetailFragment, true);
            }

            mGoodsDetailSv.setScrollViewListener(new GoodsDetailScrollView.ScrollViewListener() {
                // Runs on each scroll. Bubbles are re-evaluated without forcing, so they only
                // change when their verdict flips. Any exception is printed and swallowed, so a
                // partly built fragment never ends the scroll handling with a crash.
                @Override
                public void onScrolled(GoodsDetailScrollView scrollView, int x, int y, int oldx, int oldy) {
                    int bannerHeight = 0;
                    if (!ObjectUtils.isNull(mTopGoodsDetailFragment)) {
                        try {
                            setBottomMember(false);
                            setBottomGroup(false);
                            if (mTitleGraphicDetailTabView.getVisibility() == View.GONE) {
                                //没出现图文标签时，记录line的初始高度
                                mInitLine = mTitleAndStatusTotalHeight;
                            }

                            // The title copy shows once the in-page tab's window y is above
                            // mInitLine and hides once its bottom plus window y exceeds the full
                            // title height.
                            if (mIsShowTitleTabView) {
                                //切换图文标签可见和不可见
                                GoodsDetailFragment tabFragment = mTopGoodsDetailFragment;
                                int[] graphicTabViewLocation = new int[2];
                                if (tabFragment.graphicTabView != null) {
                                    tabFragment.graphicTabView.getLocationInWindow(graphicTabViewLocation);
                                }
                                int graphicTabViewBottom = tabFragment.graphicTabView != null ? tabFragment.graphicTabView.getBottom() : 0;

                                if (graphicTabViewLocation[1] < mInitLine) {
                                    updateTitleGraphicDetailTabView(View.VISIBLE);
                                } else if (graphicTabViewBottom + graphicTabViewLocation[1] > mTitleAndStatusTotalHeight) {
                                    updateTitleGraphicDetailTabView(View.GONE);
                                }
                            }

                            GoodsDetailFragment fragment = mTopGoodsDetailFragment;
                            int[] commentLocation = new int[2];
                            if (fragment.commentView != null) {
                                fragment.commentView.getLocationInWindow(commentLocation);
                            }
                            int[] webLocation = new int[2];
                            if (fragment.graphicTabView != null) {
                                fragment.graphicTabView.getLocationInWindow(webLocation);
                            }
                            int[] qualityLocation = new int[2];
                            if (fragment.qualityContainer != null) {
                                fragment.qualityContainer.getLocationInWindow(qualityLocation);
                            }
                            boolean hasQuality = hasQualityTab();

                            // Unless code is scrolling, the tab follows the page: the first
                            // section whose window y is above the title line wins, checked in the
                            // order quality, detail, comment; below the comment section tab 0 is
                            // chosen. mIsTabEnable is cleared first so titleToScroll ignores the
                            // change.
                            if (!mIsScrolling) {
                                if (hasQuality && qualityLocation[1] < mTitleAndStatusTotalHeight) {
                                    if (!(mViewPager.getCurrentItem() == 3)) {
                                        mIsTabEnable = false;
                                        mViewPager.setCurrentItem(3);
                                        setBottomView(View.VISIBLE);
                                    }
                                } else if (webLocation[1] < mTitleAndStatusTotalHeight) {

                                    if (!(mViewPager.getCurrentItem() == 2)) {
                                        mIsTabEnable = false;
                                        mViewPager.setCurrentItem(2);
                                        if (hasQualityContent()) {
                                            setBottomView(View.INVISIBLE);
                                        } else {
                                            setBottomView(View.VISIBLE);
                                        }
                                        // With a quality tab the detail page was not loaded up
                                        // front, so it loads on reaching this section.
                                        if (hasQuality) {
                                            mTopGoodsDetailFragment.loadGraphicDetail(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getGoodsDetailUrl()));
                                        }
                                    }
                                } else if (commentLocation[1] < mTitleAndStatusTotalHeight) {
                                    if (!(mViewPager.getCurrentItem() == 1)) {
                                        mIsTabEnable = false;
                                        mViewPager.setCurrentItem(1);
                                        setBottomView(View.INVISIBLE);
                                    }
                                } else if (commentLocation[1] > mTitleAndStatusTotalHeight && !(mViewPager.getCurrentItem() == 0)) {
                                    mIsTabEnable = false;
                                    mViewPager.setCurrentItem(0);
                                    setBottomView(View.INVISIBLE);
                                }
                            }

                            mBuyAndAddCartView.getLocationInWindow(mBuyAndAddCartLocation);

                            if (mTopGoodsDetailFragment != null) {
                                GoodsDetailFragment topFragment = mTopGoodsDetailFragment;
                                int[] buyLocation = mBuyAndAddCartLocation;
                                if (topFragment.upperPartView != null) {
                                    topFragment.upperPartView.exposureStatistics(buyLocation);
                                    topFragment.upperPartView.getLocationInWindow(topFragment.viewLocation);
                                    // A module counts as seen when its top plus 60 % of its height
                                    // is above the buy bar: height 1000 gives offset 600, so a top
                                    // at 800 against a bar at 1500 passes because 1400 < 1500. The
                                    // promotion and next-day delivery exposures each fire once,
                                    // guarded by fragment flags.
                                    int exposureOffset = (int) (topFragment.upperPartView.getHeight() * 0.6);
                                    // 促销模块曝光打点
                                    if (ObjectUtils.isNotNull(topFragment.mGoodsDetail)
                                            && topFragment.mGoodsDetail.getPromotionModule() != null
                                            && topFragment.viewLocation[1] + exposureOffset < buyLocation[1] && !topFragment.promotionExposed) {
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("actionType", "exposure");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("ID", "" + topFragment.mGoodsDetail.getGoodsId());
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("zone", "促销模块");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("exNum", "1");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("exTag", "1");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("content", String.valueOf(topFragment.promotionType));
                                        topFragment.promotionExposed = true;
                                        topFragment.mGoodsDetailDotBuilder.exposureDot();
                                        PageAnalysis.show("促销模块", null);
                                    }
                                    topFragment.upperPartView.getLocationInWindow(topFragment.viewLocationTmp);
                                    // 次日达曝光打点
                                    if (topFragment.mGoodsDetail != null && topFragment.mGoodsDetail.getDelivery() != null
                                            && topFragment.mGoodsDetail.getDelivery().getDesc() != null
                                            && exposureOffset + topFragment.viewLocationTmp[1] < buyLocation[1] && !topFragment.deliveryExposed) {
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("actionType", "exposure");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("ID", "" + topFragment.mGoodsDetail.getGoodsId());
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("zone", "次日达");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("exTag", "1");
                                        topFragment.mGoodsDetailDotBuilder.attributeMap.put("exNum", "1");
                                        topFragment.deliveryExposed = true;
                                        topFragment.mGoodsDetailDotBuilder.exposureDot();
                                        PageAnalysis.show("次日达", null);
                                    }
                                }
                                // This fragment builds no album or seeding view, and its combo view has no
                                // exposure of its own; the shop module is its brand view.
                                if (topFragment.brandView != null) {
                                    topFragment.brandView.exposureStatistics(buyLocation);
                                }
                                if (topFragment.commentView != null) {
                                    topFragment.commentView.exposureStatistics(buyLocation);
                                }
                                if (topFragment.quanotoQuestionView != null) {
                                    topFragment.quanotoQuestionView.exposureStatistics(buyLocation);
                                }
                                bannerHeight = mTopGoodsDetailFragment.bannerView.getHeight();
                            }
                            // Alpha grows linearly over the banner height: banner 600 and y 300
                            // give 127.5; past the banner it stays full.
                            if (bannerHeight >= y) {
                                setAlpha(y * HEAD_FULL_ALPHA / bannerHeight);
                            } else {
                                setAlpha(HEAD_FULL_ALPHA);
                            }

                            // 图文详情曝光打点
                            if (webLocation[1] < mBuyAndAddCartLocation[1] && (System.currentTimeMillis() - DOT_TIME_INTERVAL) >= mLastTime && !mIsGraphicDetailTabViewStatistics) {
                                // Reported at most once per page through the flag, and not within
                                // DOT_TIME_INTERVAL of mLastTime; the FAQ zone is reported
                                // alongside when the title tab copy is in use.
                                mLastTime = System.currentTimeMillis();
                                TrackUtils.track(GoodsDetailActivity.this, new ExposureAction().startBuild()
                                        .buildZone("图文详情页")
                                        .buildID(String.valueOf(mGoodsId))
                                        .buildActionType("exposure")
                                        .buildExtKey("exNum", "1")
                                        .buildExtKey("exTag", "1")
                                        .commit());

                                PageAnalysis.show("图文详情页", null);

                                if (mIsShowTitleTabView) {
                                    TrackUtils.track(GoodsDetailActivity.this, new ExposureAction().startBuild()
                                            .buildZone("小考拉答疑")
                                            .buildID(String.valueOf(mGoodsId))
                                            .buildActionType("exposure")
                                            .buildExtKey("exNum", "1")
                                            .buildExtKey("exTag", "1")
                                            .commit());

                                    PageAnalysis.show("小考拉答疑", null);
                                }

                                mIsGraphicDetailTabViewStatistics = true;
                            }

                            //质检tab加载WebView
                            if (qualityLocation[1] < mBuyAndAddCartLocation[1]) {
                                // Lazy web loading: once the quality section's top is above the
                                // buy bar its page loads; otherwise, once the detail section
                                // passes the bar, the detail page loads when a quality tab had
                                // deferred it.
                                if (hasQualityContent()) {
                                    mTopGoodsDetailFragment.loadFaqWebView(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getFactoryStoreGoods().detechTabUrl));
                                }
                            } else if (webLocation[1] < mBuyAndAddCartLocation[1]) {
                                if (hasQuality) {
                                    mTopGoodsDetailFragment.loadGraphicDetail(GoodsDetailUtils.buildDetailUrl(mGoodsDetail.getGoodsDetailUrl()));
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            });

            // The barrage starts only when the local switch is on and the detail has no comment
            // barrage of its own.
            if (PreferenceUtils.getBoolean("barrage_switch", false) && ObjectUtils.isNull(mGoodsDetail.getCommentBarrage())) {
                mBarrageCount = 0;
                initBarrageView();
            }
            // A server alert and the quality dialog are never shown together; the alert wins.
            if (!alert()) {
                showQualityGoods();
            }

            // Forced so bubble text and style are applied even if the position verdict has not
            // changed.
            setBottomGroup(true);
            setBottomMember(true);
        }
    }

    /**
     * The flag is kept only if the activity is still alive; isShowFootprint and openFootprintPage
     * read it.
     */
    private void getFootprintFlag() {
        mFootprintManager.requestFootprintFlag(1, new RequestCallbacks.RequestCallback2<FootprintFlag>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(FootprintFlag footprintFlag) {
                if (activityIsAlive()) {
                    mFootprintFlag = footprintFlag;
                }
            }
        });
    }

    /**
     * Shows the share bubble only when the favourite tip is not pending this session, share-profit
     * data asks for it, and the stored count is below the allowed number: with 3 allowed it
     * appears on the first three qualifying loads. The x offset right-aligns it 7 dp inside the
     * icon: icon 72 px, 7 dp = 21 px and bubble 150 px give −99. It closes after five seconds.
     */
    private void showShareTip() {
        // 若收藏的tip已经出现, 则暂时不显示分享的tip
        if (mNeedShowFavorTip) {
            return;
        }
        if (mShareProfit == null) {
            return;
        }
        if (!mShareProfit.iconBubbleShow) {
            return;
        }
        int count = PreferenceUtils.getInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, 0);
        if (count < mShareProfit.iconBubbleShowTimes) {
            shareTipPopupWindow = new BaseWindow();
            shareTipPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            shareTipPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            shareTipPopupWindow.setOutsideTouchable(true);
            mShareIv.measure(0, 0);
            TextView contentView = new TextView(this);
            contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            contentView.setGravity(Gravity.CENTER);
            contentView.setText(mShareProfit.iconBubbleTag);
            contentView.setTextColor(ColorUtils.getColor(R.color.pl));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            contentView.setBackgroundResource(R.drawable.aol);
            contentView.setPadding(DensityUtils.dp2px(8.0f),
                    DensityUtils.dp2px(10.0f),
                    DensityUtils.dp2px(8.0f),
                    DensityUtils.dp2px(5.0f));

            // 计算contentView的size
            contentView.measure(0, 0);
            shareTipPopupWindow.setContentView(contentView);
            shareTipPopupWindow.setAnimationStyle(R.style.nt);
            shareTipPopupWindow.showAsDropDown(mShareIv,
                    mShareIv.getMeasuredWidth() - DensityUtils.dp2px(7.0f) - contentView.getMeasuredWidth(),
                    DensityUtils.dp2px(4.0f));
            mShareIv.postDelayed(() -> dismissShareTipPopupWindow(), 5000L);
            count += 1;
            PreferenceUtils.saveInt(KEY_SHOW_GOODS_DETAIL_SHARE_TIP, count);
        }
    }

    /**
     * Visibility follows a preference that defaults to shown; setDataFinished applies it again.
     */
    private void setFavorShow() {
        boolean hasShowFavorShop = PreferenceUtils.getBoolean("goodsDetailFavorShopSwitch", true);
        if (hasShowFavorShop) {
            mFavorIv.setVisibility(View.VISIBLE);
        } else {
            mFavorIv.setVisibility(View.GONE);
        }
    }

    /**
     * Forcing refreshes price text and colours, factory goods using their own set. The bubble
     * shows once the banner's screen y drops below minus its height plus 40 dp, plus the status
     * bar when not immersive: a 1080 px banner with 40 dp = 120 px gives −960, so a banner at
     * −1000 shows it. Without a banner no verdict is made.
     */
    private void setBottomGroup(boolean isForce) {
        if (!needShowTopGroup()) {
            return;
        }
        if (isForce) {
            mGroupPrice.setText(getResources().getString(R.string.azl) + StringUtils.formatPrice(mGoodsDetail.groupBuyEntrance.groupBuyPrice));
            if(mIsFactoryGoods) {
                mGroupClose.setImageResource(R.drawable.atm);
                mGroupBgContainer.setBackgroundResource(R.drawable.p1);
                mGroupIv.setBackgroundResource(R.drawable.p1);
            } else {
                mGroupClose.setImageResource(R.drawable.atl);
                mGroupBgContainer.setBackgroundResource(R.drawable.p0);
                mGroupIv.setBackgroundResource(R.drawable.p0);
            }
        }

        QuanotoBanner bannerView = null;
        if (mTopGoodsDetailFragment.bannerView != null) {
            bannerView = mTopGoodsDetailFragment.bannerView.getQuanotoBanner();
        }
        if (bannerView != null) {
            int bannerHeight = bannerView.getHeight();
            int[] bannerLocation = new int[2];
            bannerView.getLocationOnScreen(bannerLocation);

            int limitTotalHeight = -bannerHeight + DensityUtils.dp2px(40.0f);
            if (!StatusBarHelper.isImmersiveTitle()) {
                // 如果不是沉浸式状态栏, 需要加上状态栏的高度
                limitTotalHeight += mStautsBarHeight;
            }

            if (bannerLocation[1] < limitTotalHeight) {
                setBottomGroupVisible(true, isForce);
            } else {
                setBottomGroupVisible(false, isForce);
            }
        }
    }

    /**
     * 设置商品详情页底部group position
     */
    private void setBottomGroupVisible(boolean visible, boolean isForce) {
        // The verdict is always stored for bottomGroupState and scaleGroup, but a state change
        // runs only when it differs from the last acted-on verdict or is forced. A bubble that
        // collapsed before comes back small; otherwise the close-button setting picks the unfolded
        // form.
        mIsShowBottomGroupPosition = visible;
        if (visible != mLastBottomGroupShow || isForce) {
            mLastBottomGroupShow = visible;
            if (!visible || !needShowBottomGroup()) {
                bottomGroupState(BOTTOM_GROUP_NULL);
            } else {
                if (mHasShowBottomGroupAnimation) {
                    bottomGroupState(BOTTOM_GROUP_SHRINK);
                } else if (mGoodsDetail.groupBuyEntrance.closePopWindow == 1) {
                    bottomGroupState(BOTTOM_GROUP_UNFOLD_WITH_CLOSE);
                } else {
                    bottomGroupState(BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE);
                }
            }
        }
    }

    /**
     * Hides the member container outright when not wanted. Forcing refreshes the HTML bubble text
     * and button label. The bubble shows once the member info block has scrolled fully above the
     * screen top, shifted by the status bar when not immersive: a block 150 px high must reach a y
     * below −150.
     */
    private void setBottomMember(boolean isForce) {
        if (!needShowBottomMember()) {
            mMemberContainer.setVisibility(View.GONE);
            return;
        }

        if (isForce) {
            if (StringUtils.isNotBlank(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleText)) {
                mMemberPrice.setText(Html.fromHtml(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleText));
            }
            if (StringUtils.isNotBlank(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardText)) {
                mMemberTv.setText(mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.bubbleInfo.bubbleOpenCardText);
            }
        }

        View memberInfoView = null;
        GoodsDetailUpperPartView upperPartView = mTopGoodsDetailFragment.upperPartView;
        if (upperPartView != null) {
            memberInfoView = upperPartView.getMemberInfoContainer();
        }
        if (memberInfoView != null) {

            int memberHeight = memberInfoView.getHeight();
            int[] memberLocation = new int[2];
            memberInfoView.getLocationOnScreen(memberLocation);

            int limitTotalHeight = -memberHeight;
            if (!StatusBarHelper.isImmersiveTitle()) {
                // 如果不是沉浸式状态栏, 需要加上状态栏的高度
                limitTotalHeight += mStautsBarHeight;
            }

            if (memberLocation[1] < limitTotalHeight) {
                setBottomMemberVisible(true, isForce);
            } else {
                setBottomMemberVisible(false, isForce);
            }
        }
    }

    /**
     * 设置商品详情页底部 member 小球 position
     */
    private void setBottomMemberVisible(boolean visible, boolean isForce) {
        // Like the group version; the full bubble with close button appears only until the member
        // preference is saved, after which it shows small.
        mIsShowBottomMemberPosition = visible;
        if (visible != mLastBottomMemberShow || isForce) {
            mLastBottomMemberShow = visible;
            if (!visible) {
                bottomMemberState(BOTTOM_MEMBER_NULL);
            } else {
                if (!PreferenceUtils.getBoolean(KEY_HAS_SHOW_BOTTOM_MEMBER_ANIM, false)) {
                    bottomMemberState(BOTTOM_MEMBER_WITH_CLOSE);
                } else {
                    bottomMemberState(BOTTOM_MEMBER_SHRINK);
                }
            }
        }
    }

    /**
     * 商品详情页拼团小球的各种状态
     */
    private void bottomGroupState(int state) {
        // Fade-out also covers a call made after the position verdict turned false. After 200 ms
        // the container hides and its alpha returns to 1, so a later show that only toggles
        // visibility is not left transparent.
        if (state == BOTTOM_GROUP_NULL || !mIsShowBottomGroupPosition) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mGroupContainer, "alpha", 1, 0);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupContainer.setVisibility(View.GONE);
                    mGroupContainer.setAlpha(1);
                }
            });
            animator1.start();
        } else if (state == BOTTOM_GROUP_UNFOLD_WITH_CLOSE) {
            // Unfolded with close: fades the container in, schedules the collapse after twelve
            // seconds and reports the show.
            mGroupIv.setVisibility(View.GONE);
            mGroupClose.setVisibility(View.VISIBLE);
            mGroupBgContainer.setVisibility(View.VISIBLE);
            mGroupContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mGroupContainer, "alpha", 0, 1);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupContainer.setAlpha(1);
                }
            });
            animator1.start();
            mHandler.postDelayed(mScaleGroupRunnable, TWELVE_SECOND);
            GoodsDetailDotTracker.trackGroupShow(mGoodsDetailDotBuilder, mGoodsId);
        } else if (state == BOTTOM_GROUP_UNFOLD_WITHOUT_CLOSE) {
            // Unfolded without close: fades only the background in and collapses after six
            // seconds.
            mGroupIv.setVisibility(View.GONE);
            mGroupClose.setVisibility(View.GONE);
            mGroupContainer.setVisibility(View.VISIBLE);
            mGroupBgContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mGroupBgContainer, "alpha", 0, 1);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupBgContainer.setAlpha(1);
                }
            });
            animator1.start();
            mHandler.postDelayed(mScaleGroupRunnable, SIX_SECOND);
            GoodsDetailDotTracker.trackGroupShow(mGoodsDetailDotBuilder, mGoodsId);
        } else if (state == BOTTOM_GROUP_SHRINK) {
            // Small form: only the round icon fades in, and its visibility is set when the fade
            // ends.
            mGroupClose.setVisibility(View.GONE);
            mGroupBgContainer.setVisibility(View.GONE);
            mGroupContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mGroupIv, "alpha", 0, 1);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGroupIv.setVisibility(View.VISIBLE);
                    mGroupIv.setAlpha(1);
                }
            });
            animator1.start();
        }
    }

    /**
     * 拼团图标展开的动画收缩起来
     */
    private void scaleGroup() {
        mHasShowBottomGroupAnimation = true;
        // This cancels only the pending group collapse timer. The flag above is set before the
        // early return, so later shows go straight to the small icon even when no collapse runs.
        mHandler.removeCallbacks(mScaleGroupRunnable);
        if (!mIsShowBottomGroupPosition) {
            return;
        }
        // The content fades over 200 ms; then values from 0 to width minus 40 dp run for 300 ms
        // into WidthUpdateListener with the starting width. Width 600 px with 40 dp = 120 px gives
        // 0 to 480. At the end only the small icon remains.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mGroupContentContainer, "alpha", 1, 0);
        if (mGroupClose.getVisibility() == View.VISIBLE) {
            mGroupClose.setVisibility(View.GONE);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mGroupClose, "alpha", 1, 0);
            animatorSet.play(animator).with(animator2);
        } else {
            animatorSet.play(animator);
        }
        animator.setDuration(ANMITION_DURATION1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int width = mGroupContainer.getWidth();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, width - DensityUtils.dp2px(40.0f));
                valueAnimator.setDuration(ANMITION_DURATION2);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mGroupBgContainer.setVisibility(View.GONE);
                        mGroupIv.setVisibility(View.VISIBLE);
                    }
                });
                valueAnimator.addUpdateListener(new WidthUpdateListener(mGroupBgContainer, width));
                valueAnimator.start();
            }
        });
        animator.start();

    }

    /**
     * 会员小球的各种状态
     */
    private void bottomMemberState(int state) {
        // Same fade-out rule as the group bubble, on the member container.
        if (state == BOTTOM_MEMBER_NULL || !mIsShowBottomMemberPosition) {
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMemberContainer, "alpha", 1, 0);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mMemberContainer.setVisibility(View.GONE);
                    mMemberContainer.setAlpha(1);
                }
            });
            animator1.start();
        } else if (state == BOTTOM_MEMBER_WITH_CLOSE) {
            // The full member bubble saves the preference right away, so it shows in full only
            // once; it collapses after eight seconds.
            mMemberIvContainer.setVisibility(View.VISIBLE);
            mMemberClose.setVisibility(View.VISIBLE);
            mMemberBgContainer.setVisibility(View.VISIBLE);
            mMemberContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMemberContainer, "alpha", 0, 1);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mMemberContainer.setAlpha(1);
                }
            });
            animator1.start();
            PreferenceUtils.saveBoolean(KEY_HAS_SHOW_BOTTOM_MEMBER_ANIM, true);
            mHandler.postDelayed(mScaleMemberRunnable, EIGHT_SECOND);
            GoodsDetailDotTracker.trackMemberShow(this, mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo);
        } else if (state == BOTTOM_MEMBER_SHRINK) {
            mMemberClose.setVisibility(View.GONE);
            mMemberBgContainer.setVisibility(View.GONE);
            mMemberContainer.setVisibility(View.VISIBLE);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(mMemberIvContainer, "alpha", 0, 1);
            animator1.setDuration(ANMITION_DURATION1);
            animator1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mMemberIvContainer.setVisibility(View.VISIBLE);
                    mMemberIvContainer.setAlpha(1);
                }
            });
            animator1.start();
            GoodsDetailDotTracker.trackMemberShow(this, mGoodsDetail.appGoodsDetailVipInfo.vipLayoutInfo);
        }
    }

    /**
     * 会员图标展开的动画收缩起来
     */
    private void scaleMember () {
        // Like scaleGroup, this cancels only its own pending collapse timer.
        mHandler.removeCallbacks(mScaleMemberRunnable);
        if (!mIsShowBottomMemberPosition) {
            return;
        }
        // Same two-step collapse as scaleGroup, applied to the member views.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(mMemberContentContainer, "alpha", 1, 0);
        if (mMemberClose.getVisibility() == View.VISIBLE) {
            mMemberClose.setVisibility(View.GONE);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(mMemberClose, "alpha", 1, 0);
            animatorSet.play(animator).with(animator2);
        } else {
            animatorSet.play(animator);
        }
        animator.setDuration(ANMITION_DURATION1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                int width = mMemberContainer.getWidth();
                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, width - DensityUtils.dp2px(40.0f));
                valueAnimator.setDuration(ANMITION_DURATION2);
                valueAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mMemberBgContainer.setVisibility(View.GONE);
                        mMemberIvContainer.setVisibility(View.VISIBLE);
                    }
                });
                valueAnimator.addUpdateListener(new WidthUpdateListener(mMemberBgContainer, width));
                valueAnimator.start();
            }
        });
        animator.start();
    }

    /**
     * Toggles liked state: 0 becomes 1 and anything else 0. The tip closes and the click is logged
     * before the request.
     */
    private void favorClick() {
        if (mGoodsDetail == null || mFavorIv == null) {
            return;
        }
        dismissFavorTipPopupWindow();
        final int status = mGoodsDetail.getIslike() == 0 ? 1 : 0;
        PageAnalysis.click("导航栏收藏按钮", null, new HashMap() {{
            put("status", status);
        }}, null);
        favorite(status);
    }

    private void setFavor(int isLiked) {
        if (0 == isLiked) {
            mFavorIv.setImageResource(R.drawable.atu);
        } else {
            mFavorIv.setImageResource(R.drawable.atq);
        }
    }

    /**
     * On success updates the model and icon, shows a toast, and on liking shows the collect guide
     * the first time and a notification hint after that. It then posts message 4 so other screens
     * sync; this activity receives it too and reapplies the same state. Codes from −89999 to −1
     * show the server message, others a generic one.
     */
    private void favorite(final int status) {
        CollectionApi.changeCollectStatus(mGoodsDetail.getGoodsId(), status, new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object o) {
                PageAnalysis.net("导航栏收藏按钮", null, new HashMap() {{
                    put("status", status);
                }}, null);
                mGoodsDetail.setIslike(status);
                setFavor(status);
                QuanotoMessage msg;
                if (1 == status) {
                    HTApplication.getInstance();
                    ToastUtils.showMessage(getResources().getString(R.string.lo));
                    if (!GuideTipHelper.hasShownTip("collect")) {
                        GuideTipHelper.showTip(mFavorIv, GoodsDetailActivity.this, getResources().getString(R.string.lq), "collect", getResources().getString(R.string.lo));
                    } else {
                        NotificationUtils.showNotificationTip(GoodsDetailActivity.this, getResources().getString(R.string.zo), "商品详情页", false);
                    }
                } else {
                    HTApplication.getInstance();
                    ToastUtils.showMessage(getResources().getString(R.string.jh));
                }
                msg = new QuanotoMessage();
                msg.mWhat = 4;
                msg.mObj = mGoodsDetail.getGoodsId();
                msg.mArg1 = status;
                HTApplication.getEventBus().post(msg);
                CollectDotTracker.getInstance().trackCollect(getStatisticPageType(), mGoodsDetail.getGoodsId(), status);
            }

            @Override
            public void onError(int code, String msg) {
                if ((code < 0) && (code > -90000))
                    ToastUtils.showErrorMessage(msg);
                else {
                    ToastUtils.show(R.string.ab_);
                }
            }
        });
    }

    private void initData(boolean isForceRefresh) {
        initData(isForceRefresh, 0);
    }

    /**
     * Posts the request on the main handler, after delayMs or on a later loop pass for 0, so it
     * never runs inside the caller. Fields are read when it runs, so flags set right after the
     * call still take effect.
     */
    private void initData(boolean isForceRefresh, long delayMs) {
        ServiceRegistry.getService(AccountService.class).isLogin();

        mHandler.postDelayed(() -> {
            GoodsDetailNetManager.requestGoodsDetail(this, mGoodsId, mFrom, mCarrySkuId, goodsDetailReference, GoodsDetailUtils.getSelectedRegionCode(), 0, "", "", mExpectedOpenCardType, isForceRefresh, mCommonLoadCallback);
        }, delayMs);
    }

    /**
     * Keeps the SKU model in step with the current detail. When the detail's id differs from
     * mGoodsId, as after a variant switch, the carried SKU, init flags and processor are reset:
     * mGoodsId 100 with detail 200 becomes 200 with no selected SKU. The selection is then
     * recomputed and message 111 posts the model.
     */
    private void postMessageByGoodsDetailChange() {
        if (mGoodsDetail != null && !TextUtils.equals(mGoodsId, String.valueOf(mGoodsDetail.getGoodsId()))) {
            mNeedClearSelectedSku = true;
            mCarrySkuId = null;
            mSkuDataModel.skuHasInit = false;
            mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
            mSkuProcessor.reset();
            mGoodsId = String.valueOf(mGoodsDetail.getGoodsId());
        }
        mSkuDataModel.notifyGoodsDetailBySelectedSkuId(mGoodsDetail, mNeedClearSelectedSku, mCarrySkuId);
        mSkuProcessor.bindSkuData(this, mSkuDataModel);
        mCarrySkuId = mSkuDataModel.findSelectedSkuId();
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = 111;
        quanotoMessage.mObj = mSkuDataModel;
        HTApplication.getEventBus().post(quanotoMessage);
    }

    /**
     * Preload launchers; the shorter overloads only default goods type to 0 and auto-play to
     * false.
     */
    public static void preloadLaunchGoodsActivity(Context context, int goodsType, String goodsId, String refer, String picUrl, String title, String price, int width, int height) {
        preloadLaunchGoodsActivity(context, goodsType, goodsId, refer, picUrl, title, price, width, height, false);
    }

    public static void preloadLaunchGoodsActivity(Context context, String goodsId, String refer, String picUrl, String title, String price, int width, int height) {
        preloadLaunchGoodsActivity(context, 0, goodsId, refer, picUrl, title, price, width, height, false);
    }

    public static void preloadLaunchGoodsActivity(Context context, String goodsId, String refer, String picUrl, String title, String price, int width, int height, boolean needPlayVideoAuto) {
        preloadLaunchGoodsActivity(context, 0, goodsId, refer, picUrl, title, price, width, height, needPlayVideoAuto);
    }

    /**
     * Starting from a context that is not an activity requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void preloadLaunchGoodsActivity(Context context, int goodsType, String goodsId, String refer, String picUrl, String title, String price, int width, int height, boolean needPlayVideoAuto) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(GOODS_PRICE, price);
        intent.putExtra(GOODS_DETAIL_PRELOAD_PIC_URL, picUrl);
        intent.putExtra(GOODS_DETAIL_PRELOAD_TITLE, title);
        intent.putExtra(GOODS_DETAIL_PRELOAD_GOODS_TYPE, goodsType);
        intent.putExtra(REFER, refer);
        intent.putExtra(GOODS_DETAIL_PRELOAD, true);
        intent.putExtra(GOODS_WIDTH, width);
        intent.putExtra(GOODS_HEIGHT, height);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void Launch(Context context, String goodsId, String refer) {
        Launch(context, goodsId, refer, false, null);
    }

    /**
     * Plain launch with preload off; the optional skip action travels with the intent for
     * tracking.
     */
    public static void Launch(Context context, String goodsId, String refer, boolean showDialogStyle, BaseAction baseAction) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        intent.putExtra(REFER, refer);
        if (baseAction != null) {
            intent.putExtra("com_quanoto_modules_track_skip_action", baseAction);
        }
        intent.putExtra(GOODS_DETAIL_PRELOAD, false);
        intent.putExtra(SHOW_DIALOG_STYLE, showDialogStyle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public String getGoodsId() {
        return mGoodsId;
    }

    public GoodsDetail getGoodsDetail() {
        return mGoodsDetail;
    }

    public GoodsDetailDotBuilder getGoodsDetailDotBuilder() {
        return mGoodsDetailDotBuilder;
    }

    /**
     * Any touch down anywhere hides the back-to-buy hint before normal dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ObjectUtils.isNotNull(mBackToBuyView)) {
            mBackToBuyView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void StatisticsTitleBar() {
        if (ObjectUtils.isNull(mGoodsDetailDotBuilder)) {
            return;
        }
        mGoodsDetailDotBuilder.attributeMap.put("actionType", "出现");
        mGoodsDetailDotBuilder.attributeMap.put("ID", mGoodsId);
        mGoodsDetailDotBuilder.attributeMap.put("zone", "头部电梯导航");
        mGoodsDetailDotBuilder.exposureDot();
    }

    /**
     * Hides the out-of-stock, no-delivery and amount-limit views, then fills in what applies.
     * Offline goods only get the offline text. Pre-sale goods show the no-delivery view when it
     * reports cross-border content, else the amount-limit view. Otherwise status 0 or 3 uses the
     * recommendation text, or the sold-out message when blank, 2 uses the recommendation text, and
     * others show the amount-limit view.
     */
    public void setOnlineStatusAndActualStorageStatus() {
        if (mGoodsDetail == null) {
            return;
        }
        mNoStoreSv.setVisibility(View.GONE);
        mNoDeliveryView.setVisibility(View.GONE);
        mAboveAmountLimitView.setVisibility(View.GONE);

        if (1 != mGoodsDetail.getOnlineStatus()) {
            if (mGoodsDetail.getGoodsMessage() != null) {
                mNoStoreSv.setNoStoreText(mGoodsDetail.getGoodsMessage().getOfflineMessage());
            }
            return;
        }

        if (mIsDeposit) {
            boolean containCrossBorder = mNoDeliveryView.setData(mGoodsDetail);
            if (containCrossBorder) {
                mNoDeliveryView.setOnClickListener(this);
                changeHeightByFlow(containCrossBorder);
            } else {
                boolean showCross = mAboveAmountLimitView.setData(mGoodsDetail);
                changeHeightByFlow(showCross);
                GoodsDetailDotTracker.trackAboveAmountLimit(mGoodsDetailDotBuilder, mGoodsId);
            }
            return;
        }

        mNoDeliveryView.setVisibility(View.GONE);
        mNoDeliveryView.setOnClickListener(null);

        if (mGoodsDetail.getSplitWarehouseStoreView() == null) {
            return;
        }
        int storeStatus = mGoodsDetail.getSplitWarehouseStoreView().getStoreStatus();
        if (storeStatus == 0 || storeStatus == 3) {
            if (!StringUtils.isNotBlank(mGoodsDetail.getSplitWarehouseStoreView().getRecommendDesc())) {
                if (mGoodsDetail.getGoodsMessage() != null) {
                    mNoStoreSv.setNoStoreText(mGoodsDetail.getGoodsMessage().getSoldOutMessage());
                }
            } else {
                mNoStoreSv.setNoStoreText(mGoodsDetail.getSplitWarehouseStoreView().getRecommendDesc());
            }
        } else if (storeStatus == 2) {
            mNoStoreSv.setNoStoreText(mGoodsDetail.getSplitWarehouseStoreView().getRecommendDesc());
        } else {
            boolean showCross = mAboveAmountLimitView.setData(mGoodsDetail);
            changeHeightByFlow(showCross);
            GoodsDetailDotTracker.trackAboveAmountLimit(mGoodsDetailDotBuilder, mGoodsId);
        }
    }

    /**
     * With a bottom panel visible, the top button and web view make room of 50 dp; without it, the
     * button keeps 10 dp and the margin is 0.
     */
    private void changeHeightByFlow(boolean showFlow) {
        if (showFlow) {
            mUpToHeadIv.setPadding(0, 0, 0, DensityUtils.dpToPx(50));
            mTopGoodsDetailFragment.setWebViewBottomMargin(DensityUtils.dpToPx(50));
        } else {
            mUpToHeadIv.setPadding(0, 0, 0, DensityUtils.dpToPx(10));
            mTopGoodsDetailFragment.setWebViewBottomMargin(0);
        }
    }

    /**
     * Copies the page's common attributes into this builder and the buy bar, then turns tracking
     * on and sends the page statistics.
     */
    private void canStatisticsTrack() {
        mGoodsDetailDotBuilder.attributeMap.putAll(mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
        mBuyAndAddCartView.setDotCommAttributeMap(mGoodsDetailDotBuilder.goodsdetailCommAttributeMap);
        baseDotBuilder.track = true;
        statisticsTrack();
    }

    /**
     * Collects common tracking attributes: type 0 sets the entry view, 1 the package flag and 2
     * the album flag. The count is never reset, so tracking starts on exactly the second call:
     * types 0 then 1 start it, and a third call does not repeat it.
     */
    public void setDotCommAttribute(GoodsDetailEntryView entryView, int type, int value) {
        if (mGoodsDetail != null) {
            mTrack++;
            switch (type) {
                case 0:
                    mGoodsDetail.setGoodsDetailEntryView(entryView);
                    mGoodsDetailDotBuilder.setDotCommAttribute(mGoodsDetail);
                    break;
                case 1:
                    mGoodsDetailDotBuilder.goodsdetailCommAttributeMap.put("ispackage", String.valueOf(value));
                    break;
                case 2:
                    mGoodsDetailDotBuilder.goodsdetailCommAttributeMap.put("isalbum", String.valueOf(value));
                    break;
                default:
                    break;
            }
            if (mTrack == 2) {
                canStatisticsTrack();
            }
        }
    }

    public void setBackToTop(boolean mBackToTop) {
        this.mBackToTop = mBackToTop;
    }

    @Override
    public void setDataFinished() {
        mLoadingView.setVisibility(View.GONE);
        setFavorShow();
    }

    public void startActivityAndVideoPause(Intent intent) {
        if (ObjectUtils.isNotNull(mTopGoodsDetailFragment)) {
            mTopGoodsDetailFragment.closeBannerVideo();
        }
        startActivity(intent);
    }

    /**
     * Reports the jump, then opens footprints with the flag's API tail. The shortcut is made
     * visible only by updateFootprintIcon, which requires a loaded flag.
     */
    public void openFootprintPage() {
        if (ObjectUtils.isNotNull(mGoodsDetailDotBuilder)) {
            BaseDotBuilder.jumpDot(new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> map) {
                    map.put("ID", "" + mGoodsId);
                    map.put("zone", "足迹");
                    map.put("nextType", "myStepPage");
                    map.putAll(mGoodsDetailDotBuilder.commAttributeMap);
                }
            });
        }
        MyFootprintActivity.launchActivity(this, mFootprintFlag.getApiTail());
    }

    /**
     * Codes from −89999 to −1 carry a server message shown in a modal dialog whose button leaves
     * the page. Other codes toast a generic error and, outside a refresh, switch the loading view
     * to its retry state: −1 gives the dialog, 500 the toast.
     */
    private void showErrorDialog(int code, String msg) {
        if ((code < 0) && (code > -90000)) {
            DialogUtils.getInstance();
            final CommonDialog commonDialog = DialogUtils.createMessageDialog(this, msg, new DialogCallbacks.DialogClickListener() {
                @Override
                public void onClick() {
                    back();
                }
            });
            commonDialog.setCancelable(false);
            commonDialog.show();
            mLoadingView.setVisibility(View.GONE);
        }else {
            ToastUtils.showErrorMessage(StringUtils.getString(R.string.a01));
            if (!mIsRefresh) {
                mLoadingView.noNetworkShow();
            }
        }
    }

    /**
     * Shows the detail's alert modally unless a silent refresh asked to skip it; that request is
     * consumed, so the next normal load alerts again. Returns whether a dialog was shown.
     */
    private boolean alert() {
        if (mGoodsDetail != null && mGoodsDetail.getAlert() != null) {
            if (isRefreshDataNoAlert) {
                isRefreshDataNoAlert = false;
                return false;
            }
            DialogUtils.getInstance();
            final CommonDialog commonDialog = DialogUtils.createAlertDialog((Context) this, mGoodsDetail.getAlert().getTitle(), (CharSequence) mGoodsDetail.getAlert().getContent(), mGoodsDetail.getAlert().getButton(), (DialogCallbacks.DialogClickListener) null);
            commonDialog.setCancelable(false);
            commonDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Shows the one-time quality image dialog only if the detail asks for it, a stored image URL
     * exists and the image is already in Fresco's disk cache, so it never waits on the network.
     * The size is screen width minus 70 dp at 3:4: 1080 px minus 210 px gives 870 by 1160. A tap
     * opens the stored URL.
     */
    private void showQualityGoods() {
        boolean isQualityAlertShowed = PreferenceUtils.getBoolean("showQualityGoods", false);
        if (isQualityAlertShowed || !mGoodsDetail.showQualityAlert) {
            return;
        }
        final String qualityGoodsImageUrl = PreferenceUtils.getString("qualityGoodsImageUrl", "");
        if (StringUtils.isBlank(qualityGoodsImageUrl)) {
            return;
        }
        final int width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(70);
        final int height = width * 4 / 3;
        Uri uri = ImageLoader.buildUri(qualityGoodsImageUrl, width, height);
        boolean isInDiskCache = Fresco.getImagePipelineFactory().getMainFileCache().hasKey(new SimpleCacheKey(uri.toString()));
        if (isInDiskCache) {
            final String qualityGoodsJumpUrl = PreferenceUtils.getString("qualityGoodsJumpUrl", "");
            QuanotoImageView imageView = new QuanotoImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mImgUrl = qualityGoodsImageUrl;
            imageRequest.imageView = imageView;
            ImageLoader.display(imageRequest.setSize(width, height));
            DialogUtils.getInstance();
            final ActionDialog dialog = DialogUtils.createImageDialog(this, imageView);
            dialog.setCanceledOnTouchOutside(true);
            imageView.setOnClickListener(v -> {
                Router.with(GoodsDetailActivity.this).url(qualityGoodsJumpUrl).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                        .buildZone("商详页正品弹窗热区")
                        .buildNextId(qualityGoodsJumpUrl)
                        .buildNextType("h5Page")
                        .commit())
                        .start();
                dialog.dismiss();
            });
            dialog.show();

            PreferenceUtils.saveBoolean("showQualityGoods", true);
            TrackUtils.track(this, new ResponseAction().startBuild()
                    .buildActionType("出现")
                    .buildZone("正品保障弹窗")
                    .commit());
        }
    }

    /**
     * Also stores the goods id in the base builder's attributes.
     */
    @Override
    public String getStatisticPageID() {
        baseDotBuilder.attributeMap.put("ID", mGoodsId);
        return mGoodsId;
    }

    @Override
    public String getStatisticPageType() {
        return "productPage";
    }

    /**
     * Undoes onResume's screenshot registration, tolerating failed unregisters. The video closes a
     * second later on mHandler, whose pending work onDestroy clears.
     */
    @Override
    public void onPause() {
        // 停止监听截屏
        ScreenshotManager screenshotManager = mScreenshotManager;
        ScreenshotManager.checkThread();
        if (screenshotManager.internalObserver != null) {
            try {
                screenshotManager.mContext.getContentResolver().unregisterContentObserver(screenshotManager.internalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenshotManager.internalObserver = null;
        }
        if (screenshotManager.externalObserver != null) {
            try {
                screenshotManager.mContext.getContentResolver().unregisterContentObserver(screenshotManager.externalObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            screenshotManager.externalObserver = null;
        }
        screenshotManager.startListenTime = 0L;
        screenshotManager.shotPaths.clear();
        mHandler.postDelayed(() -> closeVideo(), 1000);
        super.onPause();
    }

    /**
     * Stores the start time for onStop's duration report.
     */
    @Override
    public void onStart() {
        super.onStart();
        mStateDuration = System.currentTimeMillis();

    }

    /**
     * Reports stays over one second: stopping 5000 ms after start reports 5000 with the detail's
     * recommendation reason; shorter stays are not reported, but pending statistics are flushed
     * either way.
     */
    @Override
    public void onStop() {
        super.onStop();
        mStateDuration = System.currentTimeMillis() - mStateDuration;
        if (mStateDuration > 1000) {
            List<TrackItem> itemList = new ArrayList<TrackItem>();

            String referTrackId = mGoodsDetail != null ? mGoodsDetail.getRecReason() : null;
            itemList.add(new TrackItem("商品详情页", "product", "0", mGoodsId, referTrackId,
                    System.currentTimeMillis(), mStateDuration, null));

            StatisticsReporter.report("商品详情页", itemList);
        }
        StatisticsReporter.flush();
        closeVideo();
    }

    /**
     * Stops barrage and handler work, event-bus delivery and the broadcast receiver. The TextLine
     * cache is cleared by reflection, and any failure is caught and the clearing skipped. The
     * screenshot listener is cleared only if it is still this activity's own.
     */
    @Override
    public void onDestroy() {
        if (mBarrageHandler != null) {
            mBarrageHandler.removeCallbacksAndMessages(null);
            mBarrageHandler = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        HTApplication.getEventBus().unregister(this);
        // 清空TextLine的静态缓存, 避免其持有当前Activity
        Field field = null;
        try {
            field = Class.forName("android.text.TextLine").getDeclaredField("sCached");
            field.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (field != null) {
            Object array = null;
            try {
                array = field.get(null);
            } catch (Exception e) {
            }
            if (array != null) {
                int len = Array.getLength(array);
                for (int i = 0; i < len; i++) {
                    Array.set(array, i, null);
                }
            }
        }

        unregisterReceiver(mRefreshReceiver);
        if (mScreenshotManager.listener == mScreenshotListener) {
            mScreenshotManager.listener = null;
        }
        super.onDestroy();
    }

    /**
     * Quality content needs a factory-store block with a non-blank tab URL.
     */
    public boolean hasQualityContent() {
        return mGoodsDetail != null && mGoodsDetail.getFactoryStoreGoods() != null && StringUtils.isNotBlank(mGoodsDetail.getFactoryStoreGoods().detechTabUrl);
    }

    /**
     * The quality tab also needs the tab switch on, so a tab always implies content but not the
     * reverse.
     */
    public boolean hasQualityTab() {
        return mGoodsDetail != null && mGoodsDetail.getFactoryStoreGoods() != null && mGoodsDetail.getFactoryStoreGoods().detechTabSwitch && StringUtils.isNotBlank(mGoodsDetail.getFactoryStoreGoods().detechTabUrl);
    }
}
