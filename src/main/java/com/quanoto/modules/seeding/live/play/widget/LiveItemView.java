/*
 * Runs one page of a RecyclerView of live rooms. The page inflates its own layout, binds one
 * room's detail data in setData, and then reacts to callbacks from the chat room, player, red
 * packets, lotteries, goods, vip cards and components through the listener interfaces it
 * implements. The owning LiveFragment supplies shared pieces such as the status helper, player
 * config, drawer and handler. The player view itself arrives through addPlayerView and is moved
 * out of whatever parent held it before. Attach and detach bracket the live work: attach sets up
 * the chat view, EventBus, keyboard and screenshot listeners, and detach reports exposure, stops
 * playback and releases them. Goods and vip cards go through LivePopupViewHelper, and several of
 * them are posted after a delay and check mIsAttached before they show.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.intercepttouch.ITFrameLayout;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.msg.GoodsMsg;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.live.chat.lib.KLLiveChatView;
import com.quanoto.modules.seeding.live.chat.nim.model.AccountMessage;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessageList;
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;
import com.quanoto.modules.seeding.live.chat.model.LiveCountModel;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.heart.HeartLayout;
import com.quanoto.modules.seeding.live.linkmic.LinkMicMsg;
import com.quanoto.modules.seeding.live.play.LiveActivity;
import com.quanoto.modules.seeding.live.play.LiveFragment;
import com.quanoto.modules.seeding.live.play.explain.ExplainGoodsView;
import com.quanoto.modules.seeding.live.play.explain.ExplainViewListener;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupGoodsModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.quanoto.modules.seeding.live.play.model.AnnouncementModel;
import com.quanoto.modules.seeding.live.play.model.FloatWindowEvent;
import com.quanoto.modules.seeding.live.play.model.LimitedTimeInfo;
import com.quanoto.modules.seeding.live.play.model.LiveCheckInfo;
import com.quanoto.modules.seeding.live.play.model.LiveExtInfoDate;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;
import com.quanoto.modules.seeding.live.play.model.Lotterty;
import com.quanoto.modules.seeding.live.play.model.PushInfo;
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketView;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;
import com.quanoto.modules.seeding.onething.channel.widget.OneThingInfoView;
import com.quanoto.modules.seeding.share.LiveShareData;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.modules.weex.event.WeexMessage;
import com.bradelor.player.KLPlayerView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.common.utils.AppInfo;
import app.util.AppContextHolder;
import account.AccountService;
import account.ServiceRegistry;
import account.RouterService2;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.StatusBarUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;
import app.bridge.events.WebViewEngine;
import lifecycle.LifecycleContext;
import task.DelayedTask;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import task.TaskExecutor;
import evnelor.PopupManager;
import evnelor.PopupListener;
import screenshot.ScreenshotManager;
import app.feed.PraiseHelper;
import app.image2.ImageLoaderManager;
import app.feed.TimeFormatter;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.idea.SeedingShareMenu;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.live.LiveStatsUtil;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener;
import com.quanoto.modules.seeding.live.chat.biz.KLChatAdapter;
import com.quanoto.modules.seeding.live.component.CompoCallback;
import com.quanoto.modules.seeding.live.component.CompoManager;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.seeding.live.follow.PushHelper;
import com.quanoto.modules.seeding.live.follow.PushListener;
import com.quanoto.modules.seeding.live.heart.HeartLayoutManager;
import com.quanoto.modules.seeding.live.popup.LivePopupViewHelper;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import com.quanoto.modules.seeding.live.item.LiveItemInterface;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;
import com.quanoto.modules.seeding.live.play.LiveWindowHelper;
import com.quanoto.modules.seeding.live.play.LotteryLogger;
import com.quanoto.modules.seeding.live.play.lottery.LotteryFailedDialog;
import com.quanoto.modules.seeding.live.play.lottery.LotterySuccessDialog;
import com.quanoto.modules.seeding.live.redpacket.LiveRedPacketCallback;
import com.quanoto.modules.seeding.live.play.goodslist.CouponExchangeRequest;
import com.quanoto.modules.seeding.live.play.goodslist.GoodsListPopupWindow;
import com.quanoto.modules.seeding.live.play.goodslist.LivePlayListCallback;
import com.quanoto.modules.seeding.live.play.goodslist.LivePlayerCallback;
import com.quanoto.modules.seeding.live.play.listener.KeyboardListener;
import com.quanoto.modules.seeding.live.play.link.LinkListener;
import com.quanoto.modules.seeding.live.redpacket.AskLoginDialog;
import com.quanoto.modules.seeding.live.play.listener.LiveRoomListener;
import app.seeding.location.LocationTextFormatter;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.track.TrackHelper;
import app.track2.PageTracker;
import com.bradelor.player.play.PostEventListener;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance holds one room at a time. mLiveRoomDetailData is set only in setData, and the
 * status helper only in setData or updateOtherUI. chatRoomManager is set in setData, and only when
 * the room has chat-room info. Most callbacks below dereference these fields, so they expect
 * setData to have run on this view first.
 */
public class LiveItemView extends RelativeLayout implements ChatRoomListener, LiveRoomListener, LivePlayListCallback, LivePlayerCallback, LiveRedPacketCallback, LiveItemInterface, CompoCallback, ExplainViewListener {
    /**
     * Key passed to RouterService2.setParam in isHostOnline, together with a JSON object whose
     * anchorError field is true, whenever the host is reported offline.
     */
    public static final String ANCHOR_UNAVAILABLE = "HTLiveVideoAnchorError";
    /**
     * This key and the next are two of the parameter names openFlutterLayer puts into the modal
     * data map, next to the room, anchor and link fields.
     */
    private static final String FANS_ID = "fansId";
    private static final String FANS_PROFILE_PHOTO = "fansProfilePhoto";
    /**
     * Static, so every page shares it. onEnterRoomSuccess compares it with this page's mChatRoomId
     * and sets it to 0 on each call, whether or not the two matched.
     */
    private static long lastCutDownChatRoomId = 0;
    /**
     * Used as the UT block name twice: in the skip action handed to the more-live page and in the
     * click tracking of that entry.
     */
    private static final String liveMoreBuyItKey = "more_live";
    /**
     * Set in setData to the LiveEventCenter singleton, and only when the room has chat-room info.
     * Comments, chat events, history loads and the admin flag all go through it, and
     * onDetachedFromWindow releases it with this context.
     */
    public LiveEventCenter chatRoomManager;
    /**
     * Queue of component descriptions filled by addComData. compoOpenSucc sends the whole list to
     * the container and then clears it, so each queued entry is delivered once.
     */
    public List<JSONObject> compoData;
    /**
     * Whether the interactive component container may be used. setLiveComponent sets it from
     * getInteratorContainer() being 1, and onLiveComponentSwitch changes it later.
     */
    private boolean compoOpen;
    /**
     * Page url read from klReachPage in the component query response; showCompo loads it into
     * mLiveComParent.
     */
    public String compoUrl;
    /**
     * The last single-goods card built by popupGoodsShow. updateGoodsInfo swaps its data in place,
     * and onGoodsFloatClick checks that it is still shown.
     */
    private LiveSingleGoodsFloatView liveSingleGoodsFloatView;
    /**
     * Notice text kept by onAnnouncement. It is null when the notice's show flag is not 1, and
     * showAnnouncement only displays it in live state.
     */
    private String mAnnouncementContent;
    private View mAnnouncementLayout;
    private TextView mAnnouncementTv;
    private AskLoginDialog mAskLoginDialog;
    public KLLiveChatView<ChatMessage, KLChatAdapter> mChatView;
    public LinearLayout mChatViewWrapper;
    /**
     * Play url recorded by the first onPlayedFirstTime of a stream. isNewVideoUrl compares it with
     * the helper's current url, so first-frame, buffering and error handling act only until the
     * new stream has played. isHostOnline clears it when the host goes offline.
     */
    public String mCurPlayingUrl;
    public ExplainGoodsView mExplainGoodsView;
    /**
     * Set on attach. onDetachedFromWindow reports the time since then as exposuretime: attached at
     * 10,000 ms and detached at 25,000 ms reports "15000".
     */
    private long mExposureStartTime;
    private FillOutAddressView mFillOutAddressView;
    private ImageView mFoldIv;
    public GoodsListPopupWindow mGoodsListPw;
    public View mGoodsNumWrapView;
    /**
     * Red-packet sessions given to the red-packet view. setHBsessions rebuilds the list from the
     * room's push list and envelope list, and onRedPacketPush inserts a pushed session at index 0.
     */
    private List<HbSession> mHBsessions;
    private HeartLayout mHeartContainer;
    private HeartLayoutManager mHeartLayoutManager;
    /**
     * Either 0 or 1, set by renewChat and hideChat, and passed as hideLinkMic in the modal data
     * built by openFlutterLayer.
     */
    private int mHideLinkMic;
    public View mInputMain;
    private TextView mInteractionTip;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow. Delayed goods and multiple-goods
     * popups, and push info shown on a timer, check it so nothing appears on a detached page.
     */
    public boolean mIsAttached;
    /**
     * True while the user drags the seek bar. onPlaying reads it so that position updates do not
     * move the thumb under the finger.
     */
    public boolean mIsStartTrackingTouch;
    private View mIvShareView;
    private View mIvZanView;
    /**
     * Player view handed in by addPlayerView. It is null until then, and the layout, seek and
     * retry paths return early on null.
     */
    public KLPlayerView mKLPlayerView;
    /**
     * Set by addKeyBoardListener. The soft keyboard callbacks call it directly, so it must be set
     * before the keyboard first shows or hides while the live activity is on top.
     */
    public KeyboardListener mKeyBoardListener;
    public FrameLayout mLinkViewLocal;
    public RelativeLayout mLinkViewRemote;
    public QuanotoImageView mLiveBgIv;
    private TextView mLiveChatBottomBack;
    public TextView mLiveChatBottomTv;
    public View mLiveChatBottomView;
    public EditText mLiveChatRealInput;
    private View mLiveChatRealInputView;
    private FrameLayout mLiveComParent;
    public LinearLayout mLiveEndLayout;
    private PushHelper mLiveFollowPushHelper;
    private ITFrameLayout mLiveHostForbidLayout;
    private LiveLimitedTimeView mLiveLimitedTimeView;
    public ImageView mLiveLoading;
    /**
     * Frame holding the player view and the blurred background image. After a new stream's first
     * frame, the background is moved back to child index 0 so it lies under the player.
     */
    public LiveIntroDetectorView mLivePlayerContainer;
    public TextView mLivePlayerCurTime;
    public ImageView mLivePlayerPause;
    public SeekBar mLivePlayerSeekBar;
    public TextView mLivePlayerTotalTime;
    private View mLivePopupContainer;
    public LivePopupViewHelper mLivePopupViewHelper;
    private LivePurchaseInfoModel mLivePurchaseInfoModel;
    public ImageView mLiveRecordBottomShadow;
    private LiveRedPacketView mLiveRedPacketView;
    public TextView mLiveReloadTv;
    public LiveRoomDetailData mLiveRoomDetailData;
    public View mLiveScreen;
    public LinearLayout mLiveSeekLayout;
    /**
     * Decides live, playback and foreshow state, holds the play url and binds the player. It is
     * taken from the fragment in setData, or passed in through updateOtherUI.
     */
    public LiveStatusDataHelper mLiveStatusDataHelper;
    public OneThingInfoView mLiveUserInfoView;
    private LotteryFailedDialog mLotteryFailedDialog;
    private LotterySuccessDialog mLotterySuccessDialog;
    private View mMoreLiveLayout;
    private int mPosition;
    private ImageView mResourceClose;
    private QuanotoImageView mResourceView;
    private FrameLayout mResourceWrapper;
    /**
     * Infinite rotation of the loading icon. onBuffering starts it, and onStart, onRelease and
     * onPlayedFirstTime end it and drop the reference.
     */
    public ObjectAnimator mRotationAnimator;
    private ScreenshotManager mScreenshotManager;
    public SeedingShareMenu mShareWindowHelper;
    /**
     * The global layout listener last added by addSoftKeyBoardListener. It is kept so it can be
     * removed again before a new one is added and on detach.
     */
    private SoftKeyBoardListener mSoftKeyBoardListener;
    /**
     * True after the keyboard was reported shown while the live activity was on top, false after
     * it was reported hidden.
     */
    public boolean mSoftKeyShow;
    private TextView mTvGoodsNum;
    /**
     * Owning fragment, given in the constructor. The drawer, handler, link state, tags, scrolling
     * and detail reload all go through it.
     */
    public LiveFragment mLiveFragment = null;
    public LivePlayerConfig mLivePlayerConfig = null;
    /**
     * Number of buffering callbacks since the last onPlaying. onBuffering shows the spinner once
     * the count has reached 2, and onPlaying resets it to 0.
     */
    public int mLoadingTime = 0;
    /**
     * Goods currently being explained. onPopupGoods sets it from the push, an explain card sets it
     * on its animation start and back to 0 at its end, and showGoodsListPopupWindow passes it into
     * the goods list.
     */
    public long explainingGoodsId = 0;
    /**
     * True from a goods card's animation start until its end. updateGoodsInfo only refreshes the
     * card's data during that time.
     */
    public boolean mHasGoodsPopup = false;
    /**
     * Passed to the single-goods card's setData. showPopup sets it when the activity source is "5"
     * and clears it for goods with a replay url; each card clears it when its animation ends.
     */
    public boolean showExplain = false;
    /**
     * True while the red-packet rain is showing. The close button then ends the rain instead of
     * finishing the activity.
     */
    private boolean mIsRedPacket = false;
    /**
     * Set when PushHelper reports a jump to the permission page. The next QuanotoMessage with
     * mWhat 101 shows a toast only if it is set, and then clears it.
     */
    public boolean mGotoPermission = false;
    /**
     * Lets onEnterRoomSuccess send its login-only chat event once per view, on the first
     * successful entry.
     */
    private boolean mFirstInto = true;
    /**
     * Chat room id copied in setData, or 0 when the room has no chat info. It goes into the goods
     * popup input and is compared in onEnterRoomSuccess.
     */
    private long mChatRoomId = 0;
    /**
     * True once a lottery layer was requested after a passing or failed check. onLotteryResult
     * ignores results while it is false.
     */
    public boolean mShowLotterty = false;
    public LinkListener mLinkListener = new LinkListener() {
    };
    /**
     * True after a time shift succeeded (hideChat) and false after renewChat. While it is true, an
     * offline report from the chat room is ignored by isHostOnline.
     */
    private boolean mIsLiveTimeShift = false;
    /**
     * One listener instance kept in a field; initInput sets it on the real input, and it forwards
     * to onEnterKey.
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            return LiveItemView.this.onEnterKey(view, keyCode, event);
        }
    };

    static {
        ReportUtil.addClassCallTime(-855306046);
        ReportUtil.addClassCallTime(1658067399);
        ReportUtil.addClassCallTime(177194274);
        ReportUtil.addClassCallTime(706178702);
        ReportUtil.addClassCallTime(1663184721);
        ReportUtil.addClassCallTime(-1021094357);
        ReportUtil.addClassCallTime(2123110918);
        ReportUtil.addClassCallTime(-39538887);
    }

    @Override
    public void onAnchorWarmToast(String warmToast) {
    }

    @Override
    public void compoClose() {
    }

    @Override
    public void compoOpenError(int errorCode, String errorTip) {
    }

    @Override
    public void onEnterRoomFail() {
    }

    @Override
    public void onLinkMic(LinkMicMsg message) {
    }

    @Override
    public void onLiveInterrupt() {
    }

    /**
     * Needs the owning fragment because later calls read its drawer, handler, helpers and link
     * state. The player config is read once here and reused by every bindPlayer call on this page.
     */
    public LiveItemView(Context context, LiveFragment fm) {
        super(context);
        this.mLiveFragment = fm;
        this.mLivePlayerConfig = fm.getLivePlayerConfig();
        init();
    }

    /**
     * Inflates the layout into this view, finds and wires each control, then runs the per-feature
     * setup methods. addSoftKeyBoardListener runs last because it uses mInputMain and the real
     * input view that initInput looks up.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    private void init() {
        inflate(getContext(), R.layout.cart_item_settlement, this);
        // Match-parent width and height as RecyclerView item params, so each room page fills the
        // list.
        setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        this.mLiveBgIv = (QuanotoImageView) findViewById(R.id.ks_dialog_text_content);
        // The placeholder is an opaque black ARGB color and the overlay a partly transparent
        // black. With no fade, the blurred cover loaded in updateOtherUI shows at once, under the
        // dark overlay.
        this.mLiveBgIv.getHierarchy().setPlaceholderImage(new ColorDrawable(-16777216));
        this.mLiveBgIv.getHierarchy().setOverlayImage(new ColorDrawable(-1728053248));
        this.mLiveBgIv.getHierarchy().setFadeDuration(0);
        this.mLivePlayerContainer = (LiveIntroDetectorView) findViewById(R.id.line_address_picker);
        // A right swipe on the player area opens the drawer only if the fragment's list is idle.
        // The chat view's swipe uses openDrawer, which skips that check.
        this.mLivePlayerContainer.setOnRightSlideListener(() -> openDrawerIfIdle());
        ImageView mLiveRenewKeyboard = (ImageView) findViewById(R.id.list_second_button);
        this.mLinkViewRemote = (RelativeLayout) findViewById(R.id.like_media_album_title);
        this.mLinkViewLocal = (FrameLayout) findViewById(R.id.like_media_take_picture_container);
        mLiveRenewKeyboard.setOnClickListener(view -> openFlutterLayer(view));
        this.mFoldIv = (ImageView) findViewById(R.id.layout_out);
        this.mFoldIv.setOnClickListener(view -> switchToPortrait(view));
        this.mLiveReloadTv = (TextView) findViewById(R.id.ll_invoice_info_addvalue);
        this.mLiveReloadTv.setOnClickListener(view -> retryPlayer(view));
        this.mLiveScreen = findViewById(R.id.list_view);
        this.mLiveScreen.setVisibility(View.VISIBLE);
        this.mMoreLiveLayout = findViewById(R.id.a7p);
        this.mResourceWrapper = (FrameLayout) findViewById(R.id.member_url_desc_tv);
        this.mResourceView = (QuanotoImageView) findViewById(R.id.member_title_tv_2);
        this.mResourceClose = (ImageView) findViewById(R.id.member_tag_iv);
        this.mLiveLoading = (ImageView) findViewById(R.id.like_media_take_picture_indicator);
        this.mLiveEndLayout = (LinearLayout) findViewById(R.id.layout_bottom_line);
        this.mLiveHostForbidLayout = (ITFrameLayout) findViewById(R.id.live_entrance_portrait4);
        // The empty click listener makes the forbid layout clickable, so taps on it are consumed
        // and do not reach the views below.
        this.mLiveHostForbidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.mLiveUserInfoView = (OneThingInfoView) findViewById(R.id.live_description);
        this.mLivePopupContainer = findViewById(R.id.list_first_status);
        this.mLiveSeekLayout = (LinearLayout) findViewById(R.id.listview);
        this.mLivePlayerPause = (ImageView) findViewById(R.id.link_view_panel);
        this.mLivePlayerCurTime = (TextView) findViewById(R.id.link);
        this.mLivePlayerSeekBar = (SeekBar) findViewById(R.id.list);
        this.mLivePlayerPause.setImageResource(R.drawable.live_slice_video_pause_icon);
        this.mLivePlayerPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-live streams can be paused here. A playing stream is paused and the
                // icon swapped; a paused one is started again with the pause icon.
                if (!LiveItemView.this.mLiveStatusDataHelper.isLive()) {
                    if (LiveItemView.this.mKLPlayerView.isPlaying()) {
                        LiveItemView.this.mKLPlayerView.pause();
                        LiveItemView.this.mLivePlayerPause.setImageResource(R.drawable.goodsdetail_member424_arrow_red);
                        return;
                    }
                    LiveItemView.this.mKLPlayerView.start();
                    LiveItemView.this.mLivePlayerPause.setImageResource(R.drawable.live_slice_video_pause_icon);
                }
            }
        });
        this.mLivePlayerSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress changes only seek while the player is paused. During playback,
                // onPlaying calls setProgress on every tick, and this check keeps those calls from
                // seeking; a drag then seeks once in onStopTrackingTouch.
                if (!LiveItemView.this.mKLPlayerView.isPlaying()) {
                    LiveItemView.this.mKLPlayerView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops onPlaying from moving the thumb while the user holds it.
                LiveItemView.this.mIsStartTrackingTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The flag is cleared before the seek, so the next onPlaying tick moves the thumb
                // again.
                LiveItemView.this.mIsStartTrackingTouch = false;
                LiveItemView.this.mKLPlayerView.seekTo(seekBar.getProgress());
            }
        });
        this.mLivePlayerTotalTime = (TextView) findViewById(R.id.list_container);
        this.mGoodsNumWrapView = findViewById(R.id.ks_dialog_top_margin);
        this.mInteractionTip = (TextView) findViewById(R.id.like_media_album_container);
        this.mFillOutAddressView = (FillOutAddressView) findViewById(R.id.layout_loading_view);
        this.mExplainGoodsView = (ExplainGoodsView) findViewById(R.id.layout_close);
        this.mLiveLimitedTimeView = (LiveLimitedTimeView) findViewById(R.id.title_5);
        this.mLiveComParent = (FrameLayout) findViewById(R.id.layout_actionbar);
        this.mLiveFollowPushHelper = new PushHelper(getContext());
        this.mLivePopupViewHelper = new LivePopupViewHelper(this.mLivePopupContainer);
        // The setup order matters: initInput calls renewChat, which needs mLiveChatBottomBack,
        // looked up just before that call.
        initAnnouncement();
        initChat();
        initCloseBtn();
        initInput();
        initRedPacket();
        initHeartView();
        initShareView();
        addSoftKeyBoardListener();
    }

    private void initAnnouncement() {
        this.mAnnouncementTv = (TextView) findViewById(R.id.article_title);
        // The selected state is what lets a marquee-ellipsized TextView scroll; showAnnouncement
        // sets it again after changing the text.
        this.mAnnouncementTv.setSelected(true);
        this.mAnnouncementLayout = findViewById(R.id.ks_dialog_quanoto_head_content);
    }

    private void initChat() {
        this.mChatViewWrapper = (LinearLayout) findViewById(R.id.srl_refresh);
        this.mChatView = (KLLiveChatView) findViewById(R.id.layer_layout);
        // Swiping right on the chat list opens the drawer, without the list-idle check that the
        // player area uses.
        this.mChatView.setOnRightSlideListener(() -> openDrawer());
        this.mChatView.setAdapter(new KLChatAdapter());
        this.mChatView.setLiveType(true);
        this.mChatView.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh loads older chat history. Before setData has created the chat
                // room manager, the pull does nothing.
                if (LiveItemView.this.chatRoomManager != null) {
                    LiveItemView.this.chatRoomManager.loadHistory();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
    }

    private void initCloseBtn() {
        ImageView mLiveRoomClose = (ImageView) findViewById(R.id.layout);
        mLiveRoomClose.setOnClickListener(view -> onCloseClick(view));
        // From API 23 the close button sits below the status bar as well as 15dp down. At density
        // 3 that is 45px plus, for example, a 72px status bar, giving a 117px top margin; older
        // versions get the 45px alone.
        if (Build.VERSION.SDK_INT >= 23) {
            ((RelativeLayout.LayoutParams) mLiveRoomClose.getLayoutParams()).topMargin = DensityUtils.dp2px(15.0f) + StatusBarUtils.getStatusBarHeight(getContext());
        } else {
            ((RelativeLayout.LayoutParams) mLiveRoomClose.getLayoutParams()).topMargin = DensityUtils.dp2px(15.0f);
        }
    }

    private void initHeartView() {
        this.mHeartContainer = (HeartLayout) findViewById(R.id.list_second_amount);
        this.mHeartContainer.setHeartResId();
        this.mIvZanView = findViewById(R.id.list_second_divider);
        this.mIvZanView.setOnClickListener(view -> onZanClick(view));
    }

    private void initInput() {
        this.mLiveChatRealInput = (EditText) findViewById(R.id.list_second_amount_row);
        // Turning off horizontal scrolling and allowing unlimited lines lets the comment wrap and
        // grow, with a vertical scroll bar.
        this.mLiveChatRealInput.setHorizontallyScrolling(false);
        this.mLiveChatRealInput.setVerticalScrollBarEnabled(true);
        this.mLiveChatRealInput.setMaxLines(Integer.MAX_VALUE);
        this.mLiveChatRealInputView = findViewById(R.id.large_image);
        this.mLiveChatBottomTv = (TextView) findViewById(R.id.ks_dialog_text_top_line);
        this.mLiveChatBottomView = findViewById(R.id.ks_dialog_text_title);
        this.mLiveRecordBottomShadow = (ImageView) findViewById(R.id.ll_id_card_demo);
        this.mTvGoodsNum = (TextView) this.mLiveChatBottomView.findViewById(R.id.ks_dialog_tv_guide);
        this.mInputMain = findViewById(R.id.home_game_item5_icon);
        // The input mask starts hidden. showRealInput shows it, and a click on it closes the input
        // again (onInputMaskClick).
        this.mInputMain.setVisibility(View.GONE);
        this.mLiveChatBottomTv.setOnClickListener(view -> onBottomInputClick(view));
        this.mInputMain.setOnClickListener(view -> onInputMaskClick(view));
        this.mLiveChatRealInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Enter on the real input sends the comment through onEnterKey.
        this.mLiveChatRealInput.setOnKeyListener(this.onKeyListener);
        this.mGoodsNumWrapView.setOnClickListener(view -> onGoodsNumClick(view));
        initInputObserver();
        this.mLiveChatBottomBack = (TextView) findViewById(R.id.ks_dialog_text_top_second_line);
        this.mLiveChatBottomBack.setOnClickListener(view -> onBackToLiveClick(view));
        // Starts the page out of time-shift mode: back-to-live hidden and mHideLinkMic 0.
        renewChat();
    }

    private void initInputObserver() {
        this.mLiveChatRealInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the comment at 30 characters after trimming. Pasting 35 characters keeps
                // the first 30, moves the cursor to the end and shows a toast. setText runs this
                // watcher again, but the second pass sees 30 or fewer and stops.
                if (s.toString().trim().length() > 30) {
                    LiveItemView.this.mLiveChatRealInput.setText(s.toString().substring(0, 30));
                    LiveItemView.this.mLiveChatRealInput.setSelection(30);
                    ToastUtils.showToast("不能超过30个汉字哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initRedPacket() {
        this.mLiveRedPacketView = (LiveRedPacketView) findViewById(R.id.ll_invoice_email);
        // This view receives the red-packet callbacks such as onRedPacketWillStart and
        // onRedPacketFinish.
        this.mLiveRedPacketView.setLiveRedPacketCallback(this);
    }

    private void initShareView() {
        this.mIvShareView = findViewById(R.id.list_second_container);
        this.mIvShareView.setOnClickListener(view -> onShareClick(view));
    }

    private boolean onEnterKey(View view, int keyCode, KeyEvent event) {
        // Only the Enter key's ACTION_DOWN (keyCode 66, action 0) is handled. Other keys, and the
        // key-up of Enter, return false so the EditText still processes them.
        if (keyCode != 66 || event.getAction() != 0) {
            return false;
        }
        // The mask click closes the input and hides the keyboard first. sendMessage then reads the
        // real input, whose text the mask click leaves unchanged.
        this.mInputMain.performClick();
        sendMessage();
        return true;
    }

    /**
     * Push info is shown after a delay, and only if the page is still attached by then.
     */
    private void showPushInfoIfAttached() {
        if (this.mIsAttached) {
            showPushInfoView(this.mLiveRoomDetailData.getPushInfo());
        }
    }

    /**
     * Wraps the room detail in LiveShareData for the share menu; onShareClick creates a new
     * factory for every share.
     */
    public static class ShareDataFactory {
        static {
            ReportUtil.addClassCallTime(-830401585);
            ReportUtil.addClassCallTime(940266213);
        }

        public SeedingShareHelper.IShareData createShareData(LiveRoomDetailData liveRoomDetailData) {
            return new LiveShareData(liveRoomDetailData);
        }
    }

    /**
     * Runs from init, on each attach and again on each new stream's first play. Removing the old
     * listener first keeps global layout listeners from stacking.
     */
    public void addSoftKeyBoardListener() {
        final View mInput = this.mInputMain;
        final View realInputView = this.mLiveChatRealInputView;
        removeSoftKeyBoardListener(mInput);
        this.mSoftKeyBoardListener = new SoftKeyBoardListener(mInput, realInputView, new SoftKeyBoardCallback() {
            @Override
            public void onKeyboardShow() {
                // Keyboard changes are ignored unless the top activity's class name contains
                // LiveActivity's simple name, so a keyboard on another screen does not change this
                // page's input state.
                if (ActivityUtils.getTopActivity() == null) {
                    return;
                }
                if (!ActivityUtils.getTopActivity().getLocalClassName().contains(LiveActivity.class.getSimpleName())) {
                    return;
                }
                LiveItemView.this.mSoftKeyShow = true;
                LiveItemView.this.mKeyBoardListener.onKeyboardShown();
            }

            @Override
            public void onKeyboardHide() {
                if (ActivityUtils.getTopActivity() == null) {
                    return;
                }
                if (!ActivityUtils.getTopActivity().getLocalClassName().contains(LiveActivity.class.getSimpleName())) {
                    return;
                }
                // On hide, the real input is hidden and the mask click runs, which clears focus,
                // hides the keyboard and hides the mask, leaving only the bottom bar.
                LiveItemView.this.mSoftKeyShow = false;
                realInputView.setVisibility(View.GONE);
                LiveItemView.this.mInputMain.performClick();
                LiveItemView.this.mKeyBoardListener.onKeyboardHidden();
            }
        });
        // Added to mInputMain's tree observer, which on attach is the window's shared observer.
        mInput.getViewTreeObserver().addOnGlobalLayoutListener(this.mSoftKeyBoardListener);
    }

    /**
     * Takes the view whose observer should drop the listener; onDetachedFromWindow passes this
     * view rather than mInputMain. A null field means nothing was added yet, so nothing is
     * removed.
     */
    public void removeSoftKeyBoardListener(View mInputLayout) {
        if (this.mSoftKeyBoardListener != null) {
            mInputLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this.mSoftKeyBoardListener);
        }
    }

    private void hideInteractionTip() {
        this.mInteractionTip.setVisibility(View.GONE);
    }

    /**
     * True when nothing has played yet or the helper's url differs from the last url that reached
     * onPlayedFirstTime. After isHostOnline clears mCurPlayingUrl it is true again; a null helper
     * url with a recorded url also gives true.
     */
    public boolean isNewVideoUrl() {
        return StringUtils.isEmpty(this.mCurPlayingUrl) || !this.mCurPlayingUrl.equals(this.mLiveStatusDataHelper.getPlayUrl());
    }

    /**
     * Handler of the fold icon. The lottery and red-packet paths also click that icon to leave
     * landscape; 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
     */
    private void switchToPortrait(final View view) {
        BaseActivity activity = (BaseActivity) getContext();
        activity.setRequestedOrientation(1);
    }

    /**
     * Sizes the player for portrait. Width is the screen width and height follows the video ratio,
     * clamped to this view's measured height. Landscape-shaped video is moved down a fifth of the
     * screen height; taller video is centred, and anything taller than 3:2 fills the full height
     * with another aspect mode.
     */
    private void portraitSet() {
        if (this.mKLPlayerView == null) {
            return;
        }
        int videoWidth = this.mKLPlayerView.getVideoOriginalWidth();
        int videoHeight = this.mKLPlayerView.getVideoOriginalHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getFullScreenHeight(getContext()));
        layoutParams.width = DensityUtils.getScreenWidth();
        // Before the video size is known (width 0) the player takes the full height, which also
        // avoids dividing by zero. Example: screen width 1080 and a 1920 x 1080 video give 1080 *
        // 1080 / 1920 = 607px.
        if (videoWidth == 0) {
            layoutParams.height = DensityUtils.getFullScreenHeight(getContext());
        } else {
            layoutParams.height = (DensityUtils.getScreenWidth() * videoHeight) / videoWidth;
        }
        // Example: a 720 x 1280 video on a 1080-wide screen gives 1920px, which is cut to the
        // measured height here, and the 3:2 check below may raise it again.
        if (layoutParams.height > getMeasuredHeight()) {
            layoutParams.height = getMeasuredHeight();
        }
        this.mKLPlayerView.updateAspectRatio(6);
        // A video that is wider than tall is shifted down by a fifth of the full height, e.g.
        // 468px on a 2340px screen. Square video takes the else branch.
        if (videoHeight < videoWidth) {
            this.mKLPlayerView.setTranslationY(DensityUtils.getFullScreenHeight(getContext()) / 5.0f);
        } else {
            this.mKLPlayerView.setTranslationY(0.0f);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            // The 3:2 limit is computed in integers: for width 720 it is 1080, so a 1280-high
            // video passes and the player fills the full screen height.
            if (videoHeight > (videoWidth * 3) / 2) {
                layoutParams.height = DensityUtils.getFullScreenHeight(getContext());
                this.mKLPlayerView.updateAspectRatio(2);
            }
        }
        this.mKLPlayerView.setLayoutParams(layoutParams);
        Bundle bundle = new Bundle();
        // The player gets live_fold_icon true only for a video wider than tall that is not a
        // foreshow.
        bundle.putBoolean("live_fold_icon", videoWidth > videoHeight && !this.mLiveStatusDataHelper.isForeshow());
        this.mKLPlayerView.postEvent(30, bundle);
        // Portrait hides this view's own fold icon and uses 40dp icons with no right margin;
        // landscapeSet uses 33dp icons and a 41dp margin.
        this.mFoldIv.setVisibility(View.GONE);
        iconSizeChangeByConfig(DensityUtils.dp2pxInt(40), 0);
        if (this.mChatView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) this.mChatView.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dp2px(27.0f);
            bottomParams.height = DensityUtils.dp2px(160.0f);
        }
        // In portrait the chat wrapper spans the full width again after landscape halved it.
        this.mChatViewWrapper.getLayoutParams().width = -1;
    }

    /**
     * Sizes the player to the whole screen with no shift. The page's own fold icon is shown, the
     * chat is made shorter and the chat wrapper half as wide.
     */
    private void landscapeSet() {
        if (this.mKLPlayerView == null) {
            return;
        }
        this.mKLPlayerView.setTranslationY(0.0f);
        this.mKLPlayerView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight()));
        Bundle bundle = new Bundle();
        bundle.putBoolean("live_fold_icon", false);
        this.mKLPlayerView.postEvent(30, bundle);
        this.mFoldIv.setVisibility(View.VISIBLE);
        if (this.mChatView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) this.mChatView.getLayoutParams();
            bottomParams.bottomMargin = DensityUtils.dp2px(13.0f);
            bottomParams.height = DensityUtils.dp2px(115.0f);
        }
        iconSizeChangeByConfig(DensityUtils.dp2pxInt(33), DensityUtils.dp2pxInt(41));
        // Half the screen width, e.g. 1170px on a screen 2340px wide.
        this.mChatViewWrapper.getLayoutParams().width = DensityUtils.getScreenWidth() / 2;
    }

    /**
     * Gives the share, like and fold icons the same square size, and the heart container the right
     * margin. The layout params are changed in place, so the new sizes take effect on the next
     * layout pass.
     */
    private void iconSizeChangeByConfig(int iconSize, int rightMargin) {
        ((RelativeLayout.LayoutParams) this.mHeartContainer.getLayoutParams()).setMargins(0, 0, rightMargin, 0);
        this.mIvShareView.getLayoutParams().width = iconSize;
        this.mIvShareView.getLayoutParams().height = iconSize;
        this.mIvZanView.getLayoutParams().width = iconSize;
        this.mIvZanView.getLayoutParams().height = iconSize;
        this.mFoldIv.getLayoutParams().width = iconSize;
        this.mFoldIv.getLayoutParams().height = iconSize;
    }

    /**
     * Returns from a time shift to the live stream. Offline it only shows a toast. On success the
     * chat leaves time-shift mode, and a showing popup is hidden, passing the chat wrapper,
     * explain view and goods button as when popups are shown.
     */
    private void backToLive() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络可能出了点小问题，暂时无法回到直播中哦，请检查网络后重新操作");
            return;
        }
        ToastUtils.showToast(getContext(), "正在回到直播中状态", 0);
        this.mLiveStatusDataHelper.restoreStatus(this, new LiveStatusDataHelper.StatusCallback() {
            @Override
            public void onSuccess() {
                LiveItemView.this.renewChat();
                if (LiveItemView.this.mLivePopupViewHelper.isPopupShowing()) {
                    LivePopupViewHelper livePopupViewHelper = LiveItemView.this.mLivePopupViewHelper;
                    LinearLayout[] linearLayoutArr = new LinearLayout[2];
                    LiveItemView liveItemView = LiveItemView.this;
                    linearLayoutArr[0] = liveItemView.mChatViewWrapper;
                    linearLayoutArr[1] = liveItemView.mExplainGoodsView;
                    livePopupViewHelper.hidePopup(true, new ArrayList<>(Arrays.asList(linearLayoutArr)), LiveItemView.this.mGoodsNumWrapView);
                }
            }

            @Override
            public void onFailure() {
                ToastUtils.showToast("网络可能出了点小问题，暂时无法回到直播中哦，请检查网络后重新操作");
            }
        });
    }

    /**
     * Finishes the given activity only when its content view has a Boolean tag under id_66 that is
     * true. A missing or false tag leaves it open. clearTopContent calls it with the top activity.
     */
    public static void closeMoreLiveActivity(Activity activity) {
        View android_contentView = activity.findViewById(android.R.id.content);
        if (android_contentView != null && android_contentView.getTag(R.id.id_66) != null && ((Boolean) android_contentView.getTag(R.id.id_66)).booleanValue()) {
            activity.finish();
        }
    }

    /**
     * Empty or blank input sends nothing. The text is copied to the bottom label before the
     * network check, so the label keeps it even when the device is offline and nothing is sent.
     */
    private void sendMessage() {
        String message = this.mLiveChatRealInput.getText().toString().trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        this.mLiveChatBottomTv.setText(message);
        if (!NetworkUtils.isNetworkAvailable()) {
            return;
        }
        powermsgSendComment(message);
    }

    /**
     * Connects first if needed, then builds a local ChatMessage with the user's nick and a JSON
     * extension. The message is added to the chat list only after the server accepts the comment,
     * and both text fields are then cleared. On failure the server's message is shown, or a
     * default string when it is blank.
     */
    private void powermsgSendComment(final String message) {
        if (!this.chatRoomManager.isConnected()) {
            this.chatRoomManager.connect();
        }
        final ChatMessage chatMessage = new ChatMessage();
        chatMessage.setAttach(message);
        chatMessage.setFromNick(ServiceRegistry.getService(AccountService.class).getNickName());
        // The extension is, for example, {"isHost":0,"vipType":2}: isHost is 1 or 0 from the chat
        // room manager, and vipType comes from the account service.
        HashMap<String, Object> fromExp = new HashMap<>();
        if (this.chatRoomManager.isHost()) {
            fromExp.put("isHost", 1);
        } else {
            fromExp.put("isHost", 0);
        }
        fromExp.put("vipType", ServiceRegistry.getService(AccountService.class).getVipType());
        chatMessage.setFromExt(JSON.toJSONString(fromExp));
        // The callback is wrapped with this context in LifefulRequestCallback1.
        this.chatRoomManager.sendComment(message, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public void onSuccess(Object data) {
                LiveItemView.this.mChatView.sendSingleMsg(chatMessage);
                // Scrolls to the bottom 400ms later, which is longer than the chat view's 200ms
                // buffer time, after the new message has been handed to the chat view.
                TaskExecutor.getInstance().postDelayedOnce(new Runnable() {
                    @Override
                    public void run() {
                        LiveItemView.this.mChatView.runToBottom();
                    }
                }, 400L);
                LiveItemView.this.mLiveChatBottomTv.setText("");
                LiveItemView.this.mLiveChatRealInput.setText("");
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (StringUtils.isBlank(errorMessage)) {
                    ToastUtils.showToast(LiveItemView.this.getContext().getString(R.string.gift_card_kl_name_hint));
                } else {
                    ToastUtils.showToast(errorMessage);
                }
            }
        }, getContext()));
    }

    public void showKeyboard(int keyboardStatus) {
    }

    /**
     * Shows the editable input and its mask. If the bottom label holds a draft, it is copied in
     * with the cursor at the end.
     */
    private void showRealInput() {
        this.mLiveChatRealInputView.setVisibility(View.VISIBLE);
        this.mInputMain.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(this.mLiveChatBottomTv.getText())) {
            this.mLiveChatRealInput.setText(this.mLiveChatBottomTv.getText());
            this.mLiveChatRealInput.setSelection(this.mLiveChatRealInput.getText().length());
        }
    }

    /**
     * Makes the real input focusable in touch mode too before asking for focus, then opens the
     * soft keyboard on it.
     */
    private void requestInputFocus() {
        this.mLiveChatRealInput.setFocusable(true);
        this.mLiveChatRealInput.setFocusableInTouchMode(true);
        this.mLiveChatRealInput.requestFocus();
        KeyboardUtils.showKeyboard(this.mLiveChatRealInput, getContext());
    }

    /**
     * Shows the input after 150ms and focuses it with the keyboard at 300ms, so the field is
     * visible before focus is requested. Both tasks are DelayedTasks tied to the activity as
     * LifecycleContext.
     */
    private void showInputEdtView() {
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showRealInput(), (LifecycleContext) getContext()), 150L);
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> requestInputFocus(), (LifecycleContext) getContext()), 300L);
    }

    /**
     * Logged-out users go to login first; a result of -1 (RESULT_OK) with request code 0 clicks
     * the same view again, which retries. Logged-in users need room source and user info, and
     * without them nothing happens. Otherwise the fragment's initArtcSDK runs and the layer page
     * opens with the room, fan, anchor and link state.
     */
    private void openFlutterLayer(final View view) {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).loginForResult(view.getContext(), null, 0, (requestCode, resultCode, data) -> {
                if (-1 == resultCode && requestCode == 0) {
                    view.performClick();
                }
            });
        } else if (this.mLiveRoomDetailData == null || this.mLiveRoomDetailData.getLiveSourceInfo() == null || this.mLiveRoomDetailData.getUserInfo() == null) {
        } else {
            this.mLiveFragment.initArtcSDK();
            Map<String, Object> flutterRouterParams = new HashMap<>();
            flutterRouterParams.put("roomId", this.mLiveRoomDetailData.getLiveSourceInfo().getRoomId());
            flutterRouterParams.put("userType", 2);
            flutterRouterParams.put(FANS_ID, this.mLiveFragment.mUserOpenId);
            flutterRouterParams.put(FANS_PROFILE_PHOTO, ServiceRegistry.getService(AccountService.class).getUserAvatar());
            flutterRouterParams.put("anchorProfilePhoto", this.mLiveRoomDetailData.getUserInfo().getProfilePhoto());
            flutterRouterParams.put("anchorNickName", this.mLiveRoomDetailData.getUserInfo().getNickName());
            // 1 while the fragment reports a started link, otherwise 0.
            flutterRouterParams.put("linkPlayStatus", this.mLiveFragment.mLinkStarted.booleanValue() ? 1 : 0);
            flutterRouterParams.put("hideLinkMic", Integer.valueOf(this.mHideLinkMic));
            // The params are JSON-encoded twice: modalData is a JSON string inside this map, and
            // the map itself goes into the bundle as a JSON string, e.g.
            // {"modalType":"featureModal","modalData":"{\"roomId\":123,...}"}.
            Map<String, String> flutterRouterParamsJsonMap = new HashMap<>();
            flutterRouterParamsJsonMap.put("modalType", "featureModal");
            flutterRouterParamsJsonMap.put("modalData", JSON.toJSONString(flutterRouterParams));
            Bundle bundle = new Bundle();
            bundle.putString("flutterRouterParamsJsonMap", JSON.toJSONString(flutterRouterParamsJsonMap));
            RouterBuilder request = Router.from(getContext()).page("pashuTVLayerPage");
            request.putExtras(bundle);
            request.go();
        }
    }

    /**
     * Asks the fragment's detail helper to reload this room for this list position; the room id is
     * passed as a string. It does nothing before setData.
     */
    public void getData() {
        if (this.mLiveFragment == null || this.mLiveRoomDetailData == null) {
            return;
        }
        this.mLiveFragment.mGetItemDetailHelper.retry("" + this.mLiveRoomDetailData.getRoomId(), this.mPosition);
    }

    /**
     * Binds a room to this page and returns without changes when the data or its source info is
     * null. The status helper is read from the fragment early on, because the component, goods,
     * popup, red-packet and explain steps below all ask it for the live or playback state.
     */
    @Override
    public void setData(LiveRoomDetailData liveRoomDetailData, int position) {
        if (liveRoomDetailData == null || liveRoomDetailData.getLiveSourceInfo() == null) {
            return;
        }
        this.mLiveRoomDetailData = liveRoomDetailData;
        this.mPosition = position;
        // Page UT params carry only page_id, the room id as text, e.g. {"page_id":"123"}.
        Map<String, String> topMap = new HashMap<>(3);
        long roomId = liveRoomDetailData.getRoomId();
        String chatRoomId = "";
        topMap.put("page_id", "" + roomId);
        PageTracker.updatePageUtParam(getContext(), JSON.toJSONString(topMap));
        this.mLiveStatusDataHelper = this.mLiveFragment.getLiveStatusDataHelper();
        setLiveComponent();
        // Unless the activity hides it, the more-live entry is shown. Its click calls
        // disallowedSetupPlayerToWindow and suspends the lifecycle callbacks before opening the
        // buy-it page with custom transitions and tracking.
        if (!((LiveActivity) getContext()).hideMoreLive()) {
            this.mMoreLiveLayout.setVisibility(View.VISIBLE);
            this.mMoreLiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveItemView.this.mLiveFragment.disallowedSetupPlayerToWindow();
                    LiveItemView.this.mLiveFragment.mLiveLifecycleCallbacks.setSuspend(true);
                    RouterBuilder request = Router.from(LiveItemView.this.getContext()).page("buyItPage");
                    request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTScm(liveRoomDetailData.getUtScm()).buildUTBlock(LiveItemView.liveMoreBuyItKey).commit());
                    request.go();
                    ((LiveActivity) LiveItemView.this.getContext()).overridePendingTransition(2130771982, 2130771997);
                    TrackHelper.trackAction(LiveItemView.this.getContext(), new UTClickAction().startBuild().buildUTBlock(LiveItemView.liveMoreBuyItKey).buildUTScm(liveRoomDetailData.getUtScm()).commit());
                }
            });
        } else {
            this.mMoreLiveLayout.setVisibility(View.GONE);
        }
        // The resource banner appears only when resource info has a non-empty image, loaded at
        // 75dp square. Its close button only hides it, and a tap goes to onResourceClick; an
        // exposure is tracked.
        if (liveRoomDetailData.getResourceInfo() != null && !TextUtils.isEmpty(liveRoomDetailData.getResourceInfo().getResourceImg())) {
            this.mResourceWrapper.setVisibility(View.VISIBLE);
            ImageLoader2.load(new ImageRequest(this.mResourceView, liveRoomDetailData.getResourceInfo().getResourceImg()), DensityUtils.dp2px(75.0f), DensityUtils.dp2px(75.0f));
            this.mResourceClose.setOnClickListener(view -> onResourceCloseClick(view));
            this.mResourceView.setOnClickListener(view -> onResourceClick(liveRoomDetailData, view));
            TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("resource").buildUTScm(liveRoomDetailData.getUtScm()).commit());
        } else {
            this.mResourceWrapper.setVisibility(View.GONE);
        }
        this.mFillOutAddressView.setData(liveRoomDetailData.getRoomId(), this.mLiveStatusDataHelper.isLive());
        // The user info view's top offset is 15dp + 3dp plus the status bar height.
        this.mLiveUserInfoView.setData(null, liveRoomDetailData, this.mLiveStatusDataHelper, null, DensityUtils.dp2px(15.0f) + DensityUtils.dp2px(3.0f) + StatusBarHelper.getStatusBarHeight());
        this.mLiveUserInfoView.setVisibility(View.VISIBLE);
        // The check returns true, after a toast, while the fragment's link is started, and false
        // otherwise.
        this.mLiveUserInfoView.setOnClickUserListener(new AvailabilityCheck() {
            @Override
            public boolean isAvailable() {
                if (LiveItemView.this.mLiveFragment.mLinkStarted.booleanValue()) {
                    ToastUtils.showToast("当前正在连麦中");
                    return true;
                }
                return false;
            }
        });
        ((ViewGroup.MarginLayoutParams) this.mInteractionTip.getLayoutParams()).topMargin = DensityUtils.dp2px(110.0f) + StatusBarHelper.getStatusBarHeight();
        // Places the heat image 90dp in from the left and 30dp below the status bar; a tap shows
        // the heat tip.
        View mLiveHeatImg = findViewById(R.id.fragment_login_tv_meet_question);
        mLiveHeatImg.setTranslationX(DensityUtils.dp2px(90.0f));
        mLiveHeatImg.setTranslationY(DensityUtils.dp2px(30.0f) + StatusBarHelper.getStatusBarHeight());
        mLiveHeatImg.setOnClickListener(view -> onHeatTipClick(liveRoomDetailData, view));
        // Shows the heat tip for the first time using the fragment's handler.
        HeatTipView.firstShow(this, this.mLiveFragment.getHandler(), liveRoomDetailData.getHeatTip());
        // Chat setup runs only when the room has chat info. Without it, chatRoomManager keeps
        // whatever it held before (null on a fresh view) and no heart manager is created.
        if (liveRoomDetailData.getChatRoomInfo() != null) {
            this.mChatRoomId = liveRoomDetailData.getChatRoomInfo().getChatRoomId();
            String uid = ServiceRegistry.getService(AccountService.class).getUid();
            List<String> roomAdminList = liveRoomDetailData.getChatRoomInfo().getRoomAdminList();
            LiveEventCenter chatRoomManager = LiveEventCenter.getInstance();
            this.chatRoomManager = chatRoomManager;
            chatRoomManager.init(getContext(), liveRoomDetailData, liveRoomDetailData.isHideMsgSwitch(), this, "liveshowpage", this.mLiveStatusDataHelper);
            // The user is an admin when their uid is in the room's admin list; a null list means
            // not an admin.
            this.chatRoomManager.setAdmin(roomAdminList != null && roomAdminList.contains(uid));
            this.chatRoomManager.connect();
            this.chatRoomManager.loadHistory();
            // Same reset as on attach: release, a 200ms buffer time, then setUp.
            this.mChatView.release();
            this.mChatView.setBufferTime(200);
            this.mChatView.setUp();
            renewChat();
            // Hearts use the room's like images, and the container is shown only together with the
            // chat.
            this.mHeartLayoutManager = new HeartLayoutManager(this.mHeartContainer, liveRoomDetailData.getGoodEffectImgs());
            this.mHeartLayoutManager.init(liveRoomDetailData.getChatRoomInfo(), liveRoomDetailData.getLiveSourceInfo().getRoomId());
            this.mHeartContainer.setVisibility(View.VISIBLE);
            if (StringUtils.isNotEmpty(this.mLiveRoomDetailData.getChatRoomInfo().getCommentBoxText())) {
                this.mLiveChatBottomTv.setHint(this.mLiveRoomDetailData.getChatRoomInfo().getCommentBoxText());
            }
        }
        // A promote tip replaces the goods count. Otherwise a positive count is shown as a plain
        // integer, formatted with Locale.US so it has ASCII digits. Zero, or no purchase info,
        // clears and hides the label.
        if (liveRoomDetailData.getLivePurchaseInfo() != null) {
            this.mLivePurchaseInfoModel = liveRoomDetailData.getLivePurchaseInfo();
            int goodsNum = this.mLivePurchaseInfoModel.goodsNum;
            String promoteTip = liveRoomDetailData.getPromoteTip();
            if (StringUtils.isNotEmpty(promoteTip)) {
                this.mTvGoodsNum.setText(promoteTip);
                this.mTvGoodsNum.setVisibility(View.VISIBLE);
            } else if (goodsNum > 0) {
                this.mTvGoodsNum.setText(String.format(Locale.US, "%d", Integer.valueOf(goodsNum)));
                this.mTvGoodsNum.setVisibility(View.VISIBLE);
            } else {
                this.mTvGoodsNum.setText("");
                this.mTvGoodsNum.setVisibility(View.GONE);
            }
        } else {
            this.mTvGoodsNum.setText("");
            this.mTvGoodsNum.setVisibility(View.GONE);
        }
        showPopup();
        // Red packets are only set up for live streams.
        if (this.mLiveStatusDataHelper.isLive()) {
            setHBsessions();
        }
        if (this.mLiveRoomDetailData.getLiveIntroInfo() != null && this.mLiveRoomDetailData.getLiveIntroInfo().getNoticeDTO() != null) {
            onAnnouncement(this.mLiveRoomDetailData.getLiveIntroInfo().getNoticeDTO());
        }
        // Room id and scm are stored as tags on the activity's decor view; onZanClick and
        // onShareClick read the scm back for tracking.
        if (getContext() instanceof Activity) {
            View rootView = ((Activity) getContext()).getWindow().getDecorView();
            rootView.setTag(R.id.live_slice_video_page_id_tag, Long.valueOf(this.mLiveRoomDetailData.getLiveSourceInfo().getRoomId()));
            rootView.setTag(R.id.live_slice_video_scm_tag, this.mLiveRoomDetailData.getScmInfo());
        }
        // The explain view is shown only in playback with a non-empty explain goods list. When the
        // url also carried a second goods id, it starts with goods id 0 instead of the url's goods
        // id.
        if (this.mLiveStatusDataHelper.isPlayback() && this.mLiveRoomDetailData.getLivePurchaseInfo() != null && CollectionUtils.isNotEmpty(this.mLiveRoomDetailData.getLivePurchaseInfo().explainViewGoodsList)) {
            this.mExplainGoodsView.setVisibility(View.VISIBLE);
            if (liveRoomDetailData.getChatRoomInfo() != null) {
                chatRoomId = "" + this.mLiveRoomDetailData.getChatRoomInfo().getChatRoomId();
            }
            if (this.mLiveRoomDetailData.getGoodsId2FormUrl() > 0) {
                this.mExplainGoodsView.setData(this.mLiveRoomDetailData.getLivePurchaseInfo().explainViewGoodsList, this, 0L, chatRoomId);
            } else {
                this.mExplainGoodsView.setData(this.mLiveRoomDetailData.getLivePurchaseInfo().explainViewGoodsList, this, this.mLiveRoomDetailData.getGoodsIdFormUrl(), chatRoomId);
            }
        } else {
            this.mExplainGoodsView.setVisibility(View.GONE);
        }
        // Opens the goods list 300ms later by clicking the goods button, as if the user tapped it.
        if (this.mLiveRoomDetailData != null && this.mLiveRoomDetailData.isShowProductView()) {
            TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> clickGoodsNumWrap(), (LifecycleContext) getContext()), 300L);
        }
    }

    /**
     * Goes through performClick so the same handler runs as for a real tap.
     */
    private void clickGoodsNumWrap() {
        this.mGoodsNumWrapView.performClick();
    }

    /**
     * Goods id 0 opens the list without positioning it on one goods.
     */
    private void onGoodsNumClick(View view) {
        showGoodsListPopupWindow(0L);
    }

    private void onResourceCloseClick(View view) {
        this.mResourceWrapper.setVisibility(View.GONE);
    }

    /**
     * Requires login only when the resource asks for it. The cert binding is dispatched with no
     * callback, then the jump url opens. Urls containing "rank" get liveRoomId appended with & or
     * ?, depending on whether a query already exists: "...?a=1" becomes "...?a=1&liveRoomId=123".
     */
    private void onResourceClick(LiveRoomDetailData liveRoomDetailData, View view) {
        if (liveRoomDetailData.getResourceInfo().isNeedLogin() && !PraiseHelper.checkLogin(view)) {
            return;
        }
        CertDispatchManager.dispatch(new CertDispatch(liveRoomDetailData.getResourceInfo().getCardBindHost(), liveRoomDetailData.getResourceInfo().getCardBindPath(), JSON.parseObject(liveRoomDetailData.getResourceInfo().getCardBindParam())), null);
        String result = liveRoomDetailData.getResourceInfo().getJumpUrl();
        if (result.contains("rank")) {
            if (result.indexOf("?") != -1) {
                result = String.format("%s&liveRoomId=%s", result, Long.valueOf(liveRoomDetailData.getRoomId()));
            } else {
                result = String.format("%s?liveRoomId=%s", result, Long.valueOf(liveRoomDetailData.getRoomId()));
            }
        }
        RouterBuilder request = Router.from(getContext()).url(result);
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTScm(liveRoomDetailData.getUtScm()).buildUTBlock("resource").commit());
        request.go();
    }

    private void onHeatTipClick(LiveRoomDetailData liveRoomDetailData, View view) {
        HeatTipView.setupView(this, this.mLiveFragment.getHandler(), liveRoomDetailData.getHeatTip());
    }

    @Override
    public void addKeyBoardListener(KeyboardListener listener) {
        this.mKeyBoardListener = listener;
    }

    @Override
    public LinkListener getLinkListener() {
        return this.mLinkListener;
    }

    @Override
    public LiveStatusDataHelper getLiveStatusDataHelper() {
        return this.mLiveStatusDataHelper;
    }

    public HeartLayoutManager getHeartLayoutManager() {
        return this.mHeartLayoutManager;
    }

    /**
     * Opens the start-side drawer (8388611 is Gravity.START) only in portrait (orientation 1),
     * when it is closed, the fragment has not marked it closed, and the list is idle.
     */
    private void openDrawerIfIdle() {
        Configuration mConfiguration = getResources().getConfiguration();
        if (mConfiguration.orientation == 1 && this.mLiveFragment != null && !this.mLiveFragment.mDrawer.isDrawerOpen(8388611) && !this.mLiveFragment.mDrawerClose && this.mLiveFragment.isRvIDLE()) {
            this.mLiveFragment.mDrawer.openDrawer(8388611);
        }
    }

    /**
     * Same checks as openDrawerIfIdle except the list-idle test.
     */
    private void openDrawer() {
        Configuration mConfiguration = getResources().getConfiguration();
        if (mConfiguration.orientation == 1 && this.mLiveFragment != null && !this.mLiveFragment.mDrawer.isDrawerOpen(8388611) && !this.mLiveFragment.mDrawerClose) {
            this.mLiveFragment.mDrawer.openDrawer(8388611);
        }
    }

    /**
     * Dismisses what can sit on top of the page: the popup manager's layer, both lottery dialogs,
     * the text input (through the mask click), the share popup, the goods list, the red-packet
     * popup windows and a more-live top activity. Lottery, red-packet and limited-time paths call
     * it before they show their own layer.
     */
    public void clearTopContent() {
        PopupManager.getInstance().dismissPopup(this.mLiveFragment.getActivity());
        if (this.mLotterySuccessDialog != null && this.mLotterySuccessDialog.isShowing()) {
            this.mLotterySuccessDialog.dismiss();
        }
        if (this.mLotteryFailedDialog != null && this.mLotteryFailedDialog.isShowing()) {
            this.mLotteryFailedDialog.dismiss();
        }
        if (this.mInputMain.getVisibility() == View.VISIBLE) {
            this.mInputMain.performClick();
        }
        if (this.mShareWindowHelper != null && this.mShareWindowHelper.shareWindow != null && this.mShareWindowHelper.shareWindow.popup != null && this.mShareWindowHelper.shareWindow.popup.isShowing()) {
            this.mShareWindowHelper.shareWindow.popup.dismiss();
        }
        if (this.mGoodsListPw != null && this.mGoodsListPw.isShowing()) {
            this.mGoodsListPw.dismiss();
        }
        this.mLiveRedPacketView.clearHBPopupWindow();
        closeMoreLiveActivity(ActivityUtils.getTopActivity());
    }

    /**
     * During red-packet rain the close button only ends the rain and clears its popups. Otherwise
     * it finishes the activity unless it is already finishing.
     */
    private void onCloseClick(View view) {
        if (this.mIsRedPacket && this.mLiveRedPacketView != null) {
            this.mLiveRedPacketView.onRedPacketFinish();
            this.mLiveRedPacketView.clearHBPopupWindow();
            return;
        }
        Activity activity = (Activity) getContext();
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Requires login. A heart is added and a chat event sent only when the heart manager exists,
     * which setData creates together with the chat room manager. Tracking reads the scm tag from
     * the decor view, defaulting to an empty string.
     */
    private void onZanClick(View view) {
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        this.mIvZanView.performHapticFeedback(0, 2);
        if (this.mHeartLayoutManager != null) {
            LiveStatsUtil.trackZanClick(view);
            this.mHeartLayoutManager.addHeartFromUser();
            this.chatRoomManager.sendEvent(18, null);
            if (getContext() instanceof Activity) {
                View decorView = ((Activity) getContext()).getWindow().getDecorView();
                long roomId = 0;
                if (decorView.getTag(R.id.live_slice_video_page_id_tag) != null) {
                    roomId = ((Long) decorView.getTag(R.id.live_slice_video_page_id_tag)).longValue();
                }
                String scm = "";
                if (decorView.getTag(R.id.live_slice_video_scm_tag) != null) {
                    scm = (String) decorView.getTag(R.id.live_slice_video_scm_tag);
                }
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("like").buildScm(scm).builderUTPosition("-").commit());
            }
        }
    }

    /**
     * Blocked with a toast while the link is started, and does nothing without room source info.
     * An open share popup is dismissed before a new menu is built. The share url falls back to a
     * room page built from the room id when the intro info has none.
     */
    private void onShareClick(View view) {
        if (this.mLiveFragment.mLinkStarted.booleanValue()) {
            ToastUtils.showToast("当前正在连麦中");
        } else if (this.mLiveRoomDetailData == null || this.mLiveRoomDetailData.getLiveSourceInfo() == null) {
        } else {
            if (this.mShareWindowHelper != null && this.mShareWindowHelper.shareWindow != null && this.mShareWindowHelper.shareWindow.popup != null && this.mShareWindowHelper.shareWindow.popup.isShowing()) {
                this.mShareWindowHelper.shareWindow.popup.dismiss();
            }
            this.mShareWindowHelper = new SeedingShareMenu(getContext(), ((Activity) getContext()).getWindow().getDecorView(), -1);
            String shareH5Url = this.mLiveRoomDetailData.getLiveIntroInfo() != null && this.mLiveRoomDetailData.getLiveIntroInfo().getShareH5Url() != null ? this.mLiveRoomDetailData.getLiveIntroInfo().getShareH5Url() : String.format("https://zone.example/live/roomDetail/%s.html", Long.valueOf(this.mLiveRoomDetailData.getRoomId()));
            this.mShareWindowHelper.initImage(new ShareDataFactory().createShareData(this.mLiveRoomDetailData), this.mLiveRoomDetailData.getShareCoverUrl(), shareH5Url, null);
            if (getContext() instanceof Activity) {
                View decorView = ((Activity) getContext()).getWindow().getDecorView();
                String scm = "";
                if (decorView.getTag(R.id.live_slice_video_scm_tag) != null) {
                    scm = (String) decorView.getTag(R.id.live_slice_video_scm_tag);
                }
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("share").buildScm(scm).builderUTPosition("-").commit());
            }
        }
    }

    /**
     * Goods id 0 opens the list unpositioned; another id positions it on that goods. A new popup
     * replaces any open one. The chat room id is first taken from mChatRoomId and then, when chat
     * info exists, from the detail data, which after setData is the same value.
     */
    private void showGoodsListPopupWindow(long goodsId) {
        if (this.mLiveRoomDetailData == null) {
            return;
        }
        if (this.mGoodsListPw != null && this.mGoodsListPw.isShowing()) {
            this.mGoodsListPw.dismiss();
        }
        this.mGoodsListPw = new GoodsListPopupWindow(getContext());
        GoodsPopupInputModel goodsModel = new GoodsPopupInputModel();
        goodsModel.setType(0);
        goodsModel.setId("" + this.mLiveRoomDetailData.getRoomId());
        goodsModel.setChatRoomId("" + this.mChatRoomId);
        goodsModel.setDefaultPurchaseInfoModel(this.mLivePurchaseInfoModel);
        goodsModel.setExplainingGoodsId(this.explainingGoodsId);
        goodsModel.setPositioningGoodsId(goodsId);
        if (this.mLiveRoomDetailData.getCouponSecurityId() != null) {
            goodsModel.setCouponSecurityId(this.mLiveRoomDetailData.getCouponSecurityId());
        }
        if (this.mLiveRoomDetailData.getChatRoomInfo() != null) {
            goodsModel.setChatRoomId("" + this.mLiveRoomDetailData.getChatRoomInfo().getChatRoomId());
        }
        this.mGoodsListPw.showGoodsList(goodsModel, this, this.mLiveFragment);
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bag").builderUTPosition("-").commit());
        TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild().buildUTBlock("list").builderUTPosition("-").commit());
    }

    /**
     * Reloads the anchor's follow state after login and refreshes the follow view. The callback is
     * wrapped in SafeCallback with the activity; a null result or a failure changes nothing.
     */
    private void updateFollowStatus() {
        SeedingArticleManager.fetchFollowStatus(this.mLiveRoomDetailData.getUserInfo().getOpenid(), new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FollowStatusModel>() {
            @Override
            public void onSuccess(FollowStatusModel data) {
                if (data != null) {
                    LiveItemView.this.mLiveRoomDetailData.getUserInfo().setFollowStatus(data.getFollowStatus());
                    LiveItemView.this.mLiveUserInfoView.setFollow(null, LiveItemView.this.mLiveRoomDetailData);
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        }, (BaseActivity) getContext()));
    }

    /**
     * Called on the main thread through greenrobot EventBus's onEventMainThread naming while the
     * page is registered. mWhat 100 acts only when logged in, refreshing follow state, admin flag,
     * a chat event, an open goods list and the enter state. 101 shows a toast only after a
     * permission jump, and 102 refreshes an open goods list.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.mWhat == 100) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                updateFollowStatus();
                if (this.mLiveRoomDetailData != null && this.mLiveRoomDetailData.getChatRoomInfo() != null) {
                    String uid = ServiceRegistry.getService(AccountService.class).getUid();
                    List<String> roomAdminList = this.mLiveRoomDetailData.getChatRoomInfo().getRoomAdminList();
                    // The connection is restored before the admin flag is set and the event sent.
                    if (!this.chatRoomManager.isConnected()) {
                        this.chatRoomManager.connect();
                    }
                    this.chatRoomManager.setAdmin(roomAdminList != null && roomAdminList.contains(uid));
                    this.chatRoomManager.sendEvent(11, null);
                }
                if (this.mGoodsListPw != null && this.mGoodsListPw.isShowing()) {
                    this.mGoodsListPw.refreshList();
                }
                if (this.mLiveRoomDetailData != null) {
                    LiveEnterReporter.reportEnterState(this.mLiveRoomDetailData.getRoomId(), 1);
                }
            }
        } else if (msg.mWhat == 101) {
            if (this.mGotoPermission) {
                ToastUtils.showToast("关注成功");
            }
            this.mGotoPermission = false;
        } else if (msg.mWhat == 102 && this.mGoodsListPw != null && this.mGoodsListPw.isShowing()) {
            this.mGoodsListPw.refreshList();
        }
    }

    /**
     * Restarts per-attach work: the exposure timer, the keyboard listener, a fresh chat view with
     * a 200ms buffer, EventBus registration and the screenshot listener. Both screenshot callbacks
     * send the same chat event.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.mExposureStartTime = System.currentTimeMillis();
        this.mIsAttached = true;
        addSoftKeyBoardListener();
        this.mChatView.release();
        this.mChatView.setBufferTime(200);
        this.mChatView.setUp();
        // greenrobot EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The manager is shared by the pages, so this view's screenshot listener is set and started
        // on every attach; onDetachedFromWindow stops it.
        if (this.mScreenshotManager == null) {
            this.mScreenshotManager = ScreenshotManager.getInstance();
        }
        ScreenshotManager.ScreenshotListener mScreenshotListener = new ScreenshotManager.ScreenshotListener() {
            @Override
            public void onPermissions() {
                LiveItemView.this.chatRoomManager.sendEvent(12, null);
            }

            @Override
            public void onShot(String file) {
                LiveItemView.this.chatRoomManager.sendEvent(12, null);
            }
        };
        // The manager is shared, so this assignment replaces any other page's listener; the page
        // attached last receives the screenshots.
        this.mScreenshotManager.listener = mScreenshotListener;
        this.mScreenshotManager.register();
    }

    /**
     * Reverses attach and ends this room's work. It reports the exposure time and, for logged-in
     * users, enter state 2 unless the activity's enterState is already 2. It then releases the
     * status helper, stops the player, dismisses layers and components, and releases chat, hearts,
     * EventBus, the keyboard listener, popups, the screenshot listener and red packets.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mLiveRoomDetailData != null) {
            long exposureEndTime = System.currentTimeMillis();
            TrackHelper.trackAction(getContext(), new UTResponseAction().startBuild().buildUTPageName("page_kla_liveshowpage").buildUTBlock("live_time").buildUTScm(this.mLiveRoomDetailData.getUtScm()).buildUTKey("exposuretime", String.valueOf(exposureEndTime - this.mExposureStartTime)).commit());
            if (ServiceRegistry.getService(AccountService.class).isLogin() && ((LiveActivity) getContext()).enterState != 2) {
                LiveEnterReporter.reportEnterState(this.mLiveRoomDetailData.getRoomId(), 2);
            }
        }
        if (this.mLiveStatusDataHelper != null) {
            this.mLiveStatusDataHelper.release();
        }
        this.mIsAttached = false;
        if (this.mKLPlayerView != null) {
            this.mKLPlayerView.stop();
        }
        // Layers and components are only cleared while the fragment still has an activity to
        // dismiss them from.
        if (this.mLiveFragment != null && this.mLiveFragment.getActivity() != null) {
            PopupManager.getInstance().dismissPopup(this.mLiveFragment.getActivity());
            closeCompo();
        }
        this.mChatView.release();
        if (this.chatRoomManager != null) {
            this.chatRoomManager.release(getContext());
        }
        if (this.mHeartLayoutManager != null) {
            this.mHeartLayoutManager.release();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The children are already detached here, so the keyboard listener is removed through this
        // view, which still has the window's observer.
        removeSoftKeyBoardListener(this);
        // Hides a showing popup with the same chat and explain wrappers and goods button used when
        // popups are shown.
        this.mLivePopupViewHelper.hidePopup(true, new ArrayList<>(Arrays.asList(new LinearLayout[]{this.mChatViewWrapper, this.mExplainGoodsView})), this.mGoodsNumWrapView);
        if (this.mScreenshotManager != null) {
            this.mScreenshotManager.unregister();
        }
        if (this.mLiveRedPacketView != null) {
            this.mLiveRedPacketView.release();
            this.mLiveRedPacketView.onRedPacketFinish();
            this.mLiveRedPacketView.clearHBPopupWindow();
        }
    }

    /**
     * The landscape layout needs both a landscape configuration (2) and a screen wider than it is
     * high; anything else gets the portrait layout. addPlayerView and onVideoSizeChanged also call
     * this to lay the player out again.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (configuration.orientation == 2 && DensityUtils.getScreenWidth() > DensityUtils.getScreenHeight()) {
            landscapeSet();
        } else {
            portraitSet();
        }
        // A configuration change while the activity is in the background pauses playback.
        // Without a player view there is nothing to pause.
        if (!LiveWindowHelper.isLiveWindowActive((Activity) getContext()) && this.mKLPlayerView != null && this.mKLPlayerView.isPlaying()) {
            this.mKLPlayerView.pause();
        }
    }

    /**
     * Initialises the web view engine once, then queries the room's components only when
     * getInteratorContainer() is 1. The response must have klReachPage. Each componentList entry
     * that passes checkCompo is queued, and the container is loaded if anything was queued and the
     * fragment still has an activity.
     */
    private void setLiveComponent() {
        WebViewEngine componentManager = ServiceRegistry.getService(WebViewEngine.class);
        if (!componentManager.isInited()) {
            componentManager.init3(AppContextHolder.application, "user");
        }
        boolean compoOpen = true;
        if (this.mLiveRoomDetailData.getInteratorContainer() != 1) {
            compoOpen = false;
        }
        this.compoOpen = compoOpen;
        if (this.compoOpen) {
            LiveEnterReporter.queryComponents(this.mLiveRoomDetailData.getRoomId(), new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    // A response without klReachPage leaves compoUrl and the queue unchanged; one
                    // without componentList keeps the new url but queues nothing.
                    if (data == null || !data.containsKey("klReachPage")) {
                        return;
                    }
                    LiveItemView.this.compoUrl = data.getString("klReachPage");
                    if (!data.containsKey("componentList")) {
                        return;
                    }
                    // JSON.toJSON gives each list entry as a fastjson object so checkCompo can
                    // read its keys.
                    for (Object object : data.getJSONArray("componentList")) {
                        JSONObject param = (JSONObject) JSON.toJSON(object);
                        if (LiveItemView.this.checkCompo(param)) {
                            LiveItemView.this.addComData(param);
                        }
                    }
                    if (LiveItemView.this.mLiveFragment == null || LiveItemView.this.mLiveFragment.getActivity() == null || !CollectionUtils.isNotEmpty(LiveItemView.this.compoData)) {
                        return;
                    }
                    LiveItemView.this.showCompo();
                }

                @Override
                public void onFail(int code, String message) {
                }
            }, getContext()));
        }
    }

    /**
     * Loads compoUrl into the component parent, with this view as the CompoCallback.
     */
    public void showCompo() {
        CompoManager.getInstance().loadCompo(this.mLiveComParent, this.compoUrl, CompoManager.CONTAINER_KEY, this);
    }

    /**
     * Sends the queued components with safe-area insets: top is the status bar height in dp, e.g.
     * 72px at density 3 gives 24, and bottom is 0. The queue is then cleared, so a later success
     * with nothing queued returns early.
     */
    @Override
    public void compoOpenSucc() {
        if (this.mLiveFragment == null || this.mLiveFragment.getActivity() == null || !CollectionUtils.isNotEmpty(this.compoData)) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("componentList", this.compoData);
        data.put("topSafeArea", Integer.valueOf(DensityUtils.px2dp(StatusBarUtils.getStatusBarHeight(getContext()))));
        data.put("bottomSafeArea", Integer.valueOf(0));
        CompoManager.getInstance().showCompoWithData(this.mLiveComParent, CompoManager.CONTAINER_KEY, CompoManager.COMPONENT_KEY, data);
        this.compoData.clear();
    }

    /**
     * A null object, or a missing targetDevice or targetVersion key, rejects the component before
     * any value is read.
     */
    public boolean checkCompo(JSONObject compo) {
        // The target device must contain "ANDROID". The target version must not be above the
        // app's version name, compared part by part as numbers (so "9.1.0" passes on "9.2.0" and
        // "9.10.0" does not).
        return compo != null && compo.containsKey("targetDevice") && compo.containsKey("targetVersion") && compo.getString("targetDevice").contains("ANDROID") && compareVersionNames(compo.getString("targetVersion"), AppInfo.getVersionName()) <= 0;
    }

    /**
     * Compares dot-separated versions part by part, padding the shorter one with "0", so "9.2"
     * equals "9.2.0". Comparing "10.0" with "9.12.3" stops at the first part, where 10 > 9, and
     * returns 1. The result is negative, zero or positive like compareTo.
     */
    private static int compareVersionNames(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i].trim() : "0";
            String sb = i < pb.length ? pb[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(sa), Long.parseLong(sb));
            } catch (NumberFormatException e) {
                // A part that is not a whole number, or that overflows a long, makes the two parts
                // compare as strings instead.
                c = sa.compareTo(sb);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * Creates the queue lazily; entries stay until compoOpenSucc sends and clears them.
     */
    public void addComData(JSONObject compo) {
        if (this.compoData == null) {
            this.compoData = new ArrayList<>();
        }
        this.compoData.add(compo);
    }

    /**
     * Hides the container in mLiveComParent.
     */
    public void closeCompo() {
        CompoManager.getInstance().hideCompo(this.mLiveComParent, CompoManager.CONTAINER_KEY);
    }

    /**
     * A pushed component is taken only while the container is enabled and the component passes
     * checkCompo. If the container is showing, it is sent at once through compoOpenSucc; otherwise
     * showCompo loads the container and the entry waits in the queue.
     */
    @Override
    public void onLiveComponent(JSONObject object) {
        if (this.compoOpen && checkCompo(object)) {
            if (this.mLiveFragment != null && this.mLiveFragment.getActivity() != null) {
                addComData(object);
                if (CompoManager.getInstance().isShowing(this.mLiveComParent, CompoManager.CONTAINER_KEY)) {
                    compoOpenSucc();
                } else {
                    showCompo();
                }
            }
        }
    }

    /**
     * The switch message must itself pass checkCompo and contain openInteractionContainer. A value
     * of 1 enables the container; anything else disables it and hides it if it is showing.
     */
    @Override
    public void onLiveComponentSwitch(JSONObject object) {
        if (checkCompo(object) && object.containsKey("openInteractionContainer")) {
            int intValue = object.getInteger("openInteractionContainer");
            boolean open = true;
            if (intValue != 1) {
                open = false;
            }
            if (!open) {
                if (this.mLiveFragment != null && this.mLiveFragment.getActivity() != null
                        && CompoManager.getInstance().isShowing(this.mLiveComParent, CompoManager.CONTAINER_KEY)) {
                    CompoManager.getInstance().hideCompo(this.mLiveComParent, CompoManager.CONTAINER_KEY);
                }
            }
            this.compoOpen = open;
        }
    }

    /**
     * Ignored when the room has no chat info or comments are forbidden. Logged-out users go to
     * login, and onLoginResultForInput opens the input a second after a successful login.
     */
    private void onBottomInputClick(View view) {
        if (this.mLiveRoomDetailData == null || this.mLiveRoomDetailData.getChatRoomInfo() == null || this.mLiveRoomDetailData.getChatRoomInfo().isForbidComment()) {
            return;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).loginForResult(getContext(), null, 0, (requestCode, resultCode, data) -> onLoginResultForInput(requestCode, resultCode, data));
            return;
        }
        showInputEdtView();
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("input").builderUTPosition("-").commit());
    }

    /**
     * Moves focus from the real input to this view, hides the keyboard and the mask. The draft is
     * copied back to the bottom label only when the label already shows text.
     */
    private void onInputMaskClick(View view) {
        this.mLiveChatRealInput.clearFocus();
        requestFocus();
        KeyboardUtils.hideKeyboard(this.mLiveChatRealInput, getContext());
        this.mInputMain.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(this.mLiveChatBottomTv.getText())) {
            this.mLiveChatBottomTv.setText(this.mLiveChatRealInput.getText());
        }
    }

    private void onBackToLiveClick(View view) {
        backToLive();
    }

    /**
     * While explain goods are open, the chat is hidden and the explain view sits 23dp from the
     * bottom; hideExplainGoods restores the chat and 7dp.
     */
    @Override
    public void showExplainGoods() {
        this.mChatViewWrapper.setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) this.mExplainGoodsView.getLayoutParams()).bottomMargin = DensityUtils.dp2px(23.0f);
    }

    /**
     * A promote tip wins, as in setData. Otherwise a positive count is shown as plain digits and
     * zero or less hides the label.
     */
    @Override
    public void updateGoodsNum(int num) {
        if (StringUtils.isNotEmpty(this.mLiveRoomDetailData.getPromoteTip())) {
            return;
        }
        if (num > 0) {
            this.mTvGoodsNum.setText(String.format(Locale.US, "%d", Integer.valueOf(num)));
            this.mTvGoodsNum.setVisibility(View.VISIBLE);
            return;
        }
        this.mTvGoodsNum.setText("");
        this.mTvGoodsNum.setVisibility(View.GONE);
    }

    @Override
    public void hideExplainGoods() {
        this.mChatViewWrapper.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) this.mExplainGoodsView.getLayoutParams()).bottomMargin = DensityUtils.dp2px(7.0f);
    }

    /**
     * Marks the pushed goods as being explained, then looks for it in the cached purchase list. A
     * match gets the push's scm, coupon view, room id and coupon security id and is shown at once
     * as an explain card for the push's duration. Without a list or a match, the item is fetched
     * by room and goods id and shown the same way; fetch failures are ignored.
     */
    @Override
    public void onPopupGoods(PopupGoodsModel model) {
        this.explainingGoodsId = model.getGoodsId();
        LivePurchaseInfoModel.GoodsItem item = null;
        LivePurchaseInfoModel livePurchaseInfoModel = this.mLivePurchaseInfoModel;
        if (livePurchaseInfoModel != null) {
            // The search stops at the first goods item with the same id.
            for (Object obj : livePurchaseInfoModel.mTypeList) {
                if (obj instanceof LivePurchaseInfoModel.GoodsItem) {
                    LivePurchaseInfoModel.GoodsItem itemTemp = (LivePurchaseInfoModel.GoodsItem) obj;
                    if (this.explainingGoodsId == itemTemp.goodsId) {
                        itemTemp.utScm = model.getUtScm();
                        itemTemp.goodsCouponItemView = model.getGoodsCouponItemView();
                        itemTemp.roomId = this.mLiveRoomDetailData.getRoomId();
                        if (this.mLiveRoomDetailData.getCouponSecurityId() != null) {
                            itemTemp.couponSecurityId = this.mLiveRoomDetailData.getCouponSecurityId();
                        }
                        popupGoodsShow(itemTemp, model.getDuration(), true);
                        item = itemTemp;
                        break;
                    }
                }
            }
        }
        // Also taken when the purchase list was never set.
        if (item == null) {
            new CouponExchangeRequest().requestGoodsItem(this.mLiveRoomDetailData.getLiveSourceInfo().getRoomId(), this.explainingGoodsId, new RequestCallbacks.RequestCallback2<LivePurchaseInfoModel.GoodsItem>() {
                @Override
                public void onSuccess(LivePurchaseInfoModel.GoodsItem item2) {
                    item2.utScm = model.getUtScm();
                    item2.goodsCouponItemView = model.getGoodsCouponItemView();
                    item2.roomId = LiveItemView.this.mLiveRoomDetailData.getRoomId();
                    if (LiveItemView.this.mLiveRoomDetailData.getCouponSecurityId() != null) {
                        item2.couponSecurityId = LiveItemView.this.mLiveRoomDetailData.getCouponSecurityId();
                    }
                    LiveItemView.this.popupGoodsShow(item2, model.getDuration(), true);
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                }
            });
        }
    }

    /**
     * Picks the popup shown shortly after setData. In live state with a goods id from the url and
     * no second goods id, that goods card shows after 1.5s, from the cached list or fetched.
     * Otherwise more than one goods shows the multiple-goods card, and one or none shows push info
     * after 1.5s.
     */
    private void showPopup() {
        if (this.mLiveStatusDataHelper.isLive() && this.mLiveRoomDetailData.getGoodsIdFormUrl() > 0L
                && this.mLiveRoomDetailData.getGoodsId2FormUrl() == 0L) {
            LivePurchaseInfoModel.GoodsItem item = null;
            LivePurchaseInfoModel livePurchaseInfoModel = this.mLivePurchaseInfoModel;
            if (livePurchaseInfoModel != null) {
                for (BaseModel baseModel : livePurchaseInfoModel.mTypeList) {
                    if (baseModel instanceof LivePurchaseInfoModel.GoodsItem) {
                        long goodsIdFormUrl = this.mLiveRoomDetailData.getGoodsIdFormUrl();
                        LivePurchaseInfoModel.GoodsItem itemTemp = (LivePurchaseInfoModel.GoodsItem) baseModel;
                        if (goodsIdFormUrl == itemTemp.goodsId) {
                            itemTemp.roomId = this.mLiveRoomDetailData.getRoomId();
                            if (this.mLiveRoomDetailData.getCouponSecurityId() != null) {
                                itemTemp.couponSecurityId = this.mLiveRoomDetailData.getCouponSecurityId();
                            }
                            int duration = 5000;
                            // An activity source of "5" turns on the explain style for this card.
                            if ("5".equals(((LiveActivity) getContext()).source)) {
                                this.showExplain = true;
                            }
                            // A goods item with a replay url jumps to that point and is shown without auto-hide
                            if (StringUtils.isNotEmpty(itemTemp.liveTimeUrl)) {
                                timeShiftTo(itemTemp.liveTimeUrl, false);
                                this.showExplain = false;
                                duration = 0;
                            }
                            // Copied into an effectively final local so the lambda can capture it.
                            int popupDuration = duration;
                            // The 1.5s task is a DelayedTask tied to the activity, and the card is
                            // skipped if the page was detached in the meantime.
                            TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showGoodsPopupIfAttached(itemTemp, popupDuration), (BaseActivity) getContext()), 1500L);
                            item = itemTemp;
                            break;
                        }
                    }
                }
            }
            if (item == null) {
                new CouponExchangeRequest().requestGoodsItem(this.mLiveRoomDetailData.getLiveSourceInfo().getRoomId(), this.mLiveRoomDetailData.getGoodsIdFormUrl(), new RequestCallbacks.RequestCallback2<LivePurchaseInfoModel.GoodsItem>() {
                    // Same attach check as showGoodsPopupIfAttached, for the fetched goods item.
                    private void showGoodsIfAttached(LivePurchaseInfoModel.GoodsItem goodsItem, int duration) {
                        if (LiveItemView.this.mIsAttached) {
                            LiveItemView.this.popupGoodsShow(goodsItem, duration, false);
                        }
                    }

                    @Override
                    public void onSuccess(LivePurchaseInfoModel.GoodsItem item2) {
                        item2.roomId = LiveItemView.this.mLiveRoomDetailData.getRoomId();
                        if (LiveItemView.this.mLiveRoomDetailData.getCouponSecurityId() != null) {
                            item2.couponSecurityId = LiveItemView.this.mLiveRoomDetailData.getCouponSecurityId();
                        }
                        int duration = 5000;
                        if ("5".equals(((LiveActivity) LiveItemView.this.getContext()).source)) {
                            LiveItemView.this.showExplain = true;
                        }
                        if (StringUtils.isNotEmpty(item2.liveTimeUrl)) {
                            LiveItemView.this.timeShiftTo(item2.liveTimeUrl, false);
                            LiveItemView.this.showExplain = false;
                            duration = 0;
                        }
                        int popupDuration = duration;
                        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showGoodsIfAttached(item2, popupDuration), (BaseActivity) LiveItemView.this.getContext()), 1500L);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                    }
                });
            }
        } else {
            LivePurchaseInfoModel livePurchaseInfoModel = this.mLivePurchaseInfoModel;
            // More than one goods gets the multiple-goods card, and push info follows it when its
            // animation ends.
            if (livePurchaseInfoModel != null && livePurchaseInfoModel.goodsNum > 1) {
                TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showMultipleGoodsPopup(), (BaseActivity) getContext()), 1500L);
            } else {
                TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showPushInfoIfAttached(), (BaseActivity) getContext()), 1500L);
            }
        }
    }

    /**
     * Non-explain cards from showPopup come through here so a detached page shows nothing.
     */
    private void showGoodsPopupIfAttached(LivePurchaseInfoModel.GoodsItem item, int duration) {
        if (this.mIsAttached) {
            popupGoodsShow(item, duration, false);
        }
    }

    /**
     * Shows an 81dp-high card of wrap width for 3000ms. When its animation ends the room's push
     * info is shown, so push info waits behind this card.
     */
    private void showMultipleGoodsPopup() {
        if (this.mIsAttached) {
            LiveMultipleGoodsPopupView multipleGoodsView = new LiveMultipleGoodsPopupView(getContext());
            multipleGoodsView.initData(this.mLiveRoomDetailData, (positioning, goodsId) -> onMultipleGoodsSelected(positioning, goodsId));
            multipleGoodsView.setLayoutParams(new ViewGroup.LayoutParams(-2, DensityUtils.dp2px(81.0f)));
            this.mLivePopupViewHelper.showPopup(multipleGoodsView, new ArrayList<>(Arrays.asList(new LinearLayout[]{this.mChatViewWrapper, this.mExplainGoodsView})), this.mGoodsNumWrapView, null, true, 3000L, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    LiveItemView.this.showPushInfoView(LiveItemView.this.mLiveRoomDetailData.getPushInfo());
                }
            }, false);
        }
    }

    /**
     * A positioning tap with a goods id opens the list positioned on that goods; any other tap
     * opens it with id 0.
     */
    private void onMultipleGoodsSelected(boolean positioning, Long goodsId) {
        if (positioning && goodsId != null) {
            showGoodsListPopupWindow(goodsId);
        } else {
            showGoodsListPopupWindow(0L);
        }
    }

    /**
     * Builds a fresh single-goods card and shows it keyed by the goods id. Explain cards set
     * explainingGoodsId on animation start and back to 0 at the end, telling an open goods list
     * each time. Other cards show push info when they end. The last argument passed is the inverse
     * of fromExplain.
     */
    public void popupGoodsShow(final LivePurchaseInfoModel.GoodsItem model, long duration, final boolean fromExplain) {
        this.liveSingleGoodsFloatView = new LiveSingleGoodsFloatView(getContext());
        this.liveSingleGoodsFloatView.setVisibility(View.VISIBLE);
        this.liveSingleGoodsFloatView.setData(model, this.showExplain, true);
        this.liveSingleGoodsFloatView.setOnClickListener(view -> onGoodsFloatClick(model, view));
        this.mLivePopupViewHelper.showPopup(this.liveSingleGoodsFloatView, new ArrayList<>(Arrays.asList(new LinearLayout[]{this.mChatViewWrapper, this.mExplainGoodsView})), this.mGoodsNumWrapView, String.valueOf(model.goodsId), true, duration, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LiveItemView.this.mHasGoodsPopup = false;
                LiveItemView.this.showExplain = false;
                if (fromExplain) {
                    LiveItemView.this.explainingGoodsId = 0L;
                    if (LiveItemView.this.mGoodsListPw != null && LiveItemView.this.mGoodsListPw.isShowing()) {
                        // explainingGoodsId was just reset, so the open list receives 0 here.
                        LiveItemView.this.mGoodsListPw.highlightGoods(LiveItemView.this.explainingGoodsId);
                    }
                } else {
                    LiveItemView.this.showPushInfoView(LiveItemView.this.mLiveRoomDetailData.getPushInfo());
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                LiveItemView.this.mHasGoodsPopup = true;
                if (fromExplain) {
                    LiveItemView.this.explainingGoodsId = model.goodsId;
                    if (LiveItemView.this.mGoodsListPw != null && LiveItemView.this.mGoodsListPw.isShowing()) {
                        LiveItemView.this.mGoodsListPw.highlightGoods(LiveItemView.this.explainingGoodsId);
                    }
                }
            }
        }, !fromExplain);
    }

    /**
     * Ignored unless the card is on screen. It sends a chat event, dispatches the goods' cert
     * binding and opens the goods page from both the success and the failure callback, so the page
     * opens whatever the dispatch returns. Tracking is sent right after the dispatch call.
     */
    private void onGoodsFloatClick(final LivePurchaseInfoModel.GoodsItem model, View view) {
        if (!this.liveSingleGoodsFloatView.isShown()) {
            return;
        }
        this.chatRoomManager.sendEvent(15, null);
        final String url = "https://goods.example/product/" + model.goodsId + ".html?showDialoSDtyle=true";
        CertDispatchManager.dispatch(new CertDispatch(model.certDispatchHost, model.certDispatchPath, model.certDispatchParam), new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<String>() {
            @Override
            public void onSuccess(String data) {
                RouterBuilder request = Router.from(LiveItemView.this.getContext()).url(url);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("productcard").buildUTScm(model.utScm).commit());
                request.go();
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                RouterBuilder request = Router.from(LiveItemView.this.getContext()).url(url);
                request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("productcard").buildUTScm(model.utScm).commit());
                request.go();
            }
        }, getContext()));
        LiveGoodsTracker.track(model.goodsPoolId, String.valueOf(model.goodsId));
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTScm(model.utScm).buildUTBlock("productcard").commit());
    }

    /**
     * Forwards the goods id to the explain view's seekToBig.
     */
    @Override
    public void seedToByGoods(LivePurchaseInfoModel.GoodsItem model) {
        this.mExplainGoodsView.seekToBig(model.goodsId);
    }

    /**
     * Stores the new purchase info. While a goods card is showing, the card is given the fresh
     * item with the same goods id, carrying over the scm, coupon view, room id and coupon security
     * id that were set on the shown item.
     */
    @Override
    public void updateGoodsInfo(LivePurchaseInfoModel livePurchaseInfoModel) {
        this.mLivePurchaseInfoModel = livePurchaseInfoModel;
        if (this.mHasGoodsPopup && this.liveSingleGoodsFloatView != null && this.liveSingleGoodsFloatView.getGoodsModel() != null) {
            LivePurchaseInfoModel.GoodsItem oldItem = this.liveSingleGoodsFloatView.getGoodsModel();
            // A null purchase info is stored and ends the refresh here.
            if (this.mLivePurchaseInfoModel == null) {
                return;
            }
            for (BaseModel baseModel : this.mLivePurchaseInfoModel.mTypeList) {
                if (baseModel instanceof LivePurchaseInfoModel.GoodsItem) {
                    LivePurchaseInfoModel.GoodsItem itemTemp = (LivePurchaseInfoModel.GoodsItem) baseModel;
                    if (oldItem.goodsId == itemTemp.goodsId) {
                        itemTemp.utScm = oldItem.utScm;
                        itemTemp.goodsCouponItemView = oldItem.goodsCouponItemView;
                        itemTemp.roomId = oldItem.roomId;
                        itemTemp.couponSecurityId = oldItem.couponSecurityId;
                        this.liveSingleGoodsFloatView.setData(itemTemp, this.showExplain, true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Needs a model with a non-empty main benefit list. It is shown when pushType is 0 or the user
     * is logged out; for a logged-in user with another pushType, only when vipType is not 1.
     */
    public void onPopupVipCardPlus(final PopupVipCardModel model) {
        if (model != null && !CollectionUtils.isEmpty(model.getMainBenefit())) {
            if (model.getPushType() == 0 || !ServiceRegistry.getService(AccountService.class).isLogin()) {
                popupVipCardPlusShow(model);
            } else if (ServiceRegistry.getService(AccountService.class).getVipType() != 1) {
                popupVipCardPlusShow(model);
            }
        }
    }

    /**
     * With requestFirst, the card model is fetched for the room first and then filtered as usual;
     * request failures show nothing.
     */
    @Override
    public void onPopupVipCardPlus(PopupVipCardModel model, boolean requestFirst) {
        if (requestFirst) {
            LiveEnterReporter.queryVipCardPlus(this.mLiveRoomDetailData.getLiveSourceInfo().getRoomId(), new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<PopupVipCardModel>() {
                @Override
                public void onSuccess(PopupVipCardModel data) {
                    LiveItemView.this.onPopupVipCardPlus(data);
                }

                @Override
                public void onFail(int code, String message) {
                }
            }, getContext()));
        } else {
            onPopupVipCardPlus(model);
        }
    }

    /**
     * Same pushType, login and vipType rule as the plus card, without the benefit list check.
     */
    @Override
    public void onPopupVipCard(final PopupVipCardModel model) {
        if (model.getPushType() == 0 || !ServiceRegistry.getService(AccountService.class).isLogin()) {
            popupVipCardShow(model);
        } else if (ServiceRegistry.getService(AccountService.class).getVipType() != 1) {
            popupVipCardShow(model);
        }
    }

    /**
     * The card is keyed by its image url and shown with no end listener, so no push info follows
     * it.
     */
    private void popupVipCardShow(final PopupVipCardModel model) {
        LiveVipCardFloatView lvcfv = new LiveVipCardFloatView(getContext());
        lvcfv.setVisibility(View.VISIBLE);
        lvcfv.setData(model);
        lvcfv.setOnClickListener(view -> onVipCardClick(model, view));
        this.mLivePopupViewHelper.showPopup(lvcfv, new ArrayList<>(Arrays.asList(new LinearLayout[]{this.mChatViewWrapper, this.mExplainGoodsView})), this.mGoodsNumWrapView, model.getImgUrl(), false, model.getDuration(), null, false);
    }

    /**
     * Requires login. The cert binding is dispatched with no callback, then the jump url opens
     * with vipcard tracking.
     */
    private void onVipCardClick(PopupVipCardModel model, View view) {
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        CertDispatchManager.dispatch(new CertDispatch(model.getCardBindHost(), model.getCardBindPath(), JSON.parseObject(model.getCardBindParam())), null);
        RouterBuilder request = Router.from(getContext()).url(model.getJumpUrl());
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("vipcard").buildUTScm(model.getUtScm()).commit());
        request.go();
    }

    /**
     * Keyed by the new jump url; its click opens that same url.
     */
    private void popupVipCardPlusShow(final PopupVipCardModel model) {
        LiveVipCardPlusFloatView lvcfv = new LiveVipCardPlusFloatView(getContext());
        lvcfv.setVisibility(View.VISIBLE);
        lvcfv.setData(model);
        lvcfv.setOnClickListener(view -> onVipCardPlusClick(model, view));
        this.mLivePopupViewHelper.showPopup(lvcfv, new ArrayList<>(Arrays.asList(new LinearLayout[]{this.mChatViewWrapper, this.mExplainGoodsView})), this.mGoodsNumWrapView, model.getNewJumpUrl(), false, model.getDuration(), null, false);
    }

    private void onVipCardPlusClick(PopupVipCardModel model, View view) {
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        CertDispatchManager.dispatch(new CertDispatch(model.getCardBindHost(), model.getCardBindPath(), JSON.parseObject(model.getCardBindParam())), null);
        RouterBuilder request = Router.from(getContext()).url(model.getNewJumpUrl());
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("vipcard").buildUTScm(model.getUtScm()).commit());
        request.go();
    }

    /**
     * Routes push info by type: 1 with black card info goes to the vip card, 2 with goods info to
     * the goods card, and 3 with a non-empty benefit list to the plus card. A null info, another
     * type or a missing part shows nothing.
     */
    public void showPushInfoView(PushInfo info) {
        if (info == null) {
            return;
        }
        if (info.getType() == 1 && info.getBlackCardInfo() != null) {
            onPopupVipCard(info.getBlackCardInfo());
        } else if (info.getType() == 2 && info.getGoodsInfo() != null) {
            onPopupGoods(info.getGoodsInfo());
        } else if (info.getType() == 3 && info.getBlackCardInfo() != null
                && !CollectionUtils.isEmpty(info.getBlackCardInfo().getMainBenefit())) {
            onPopupVipCardPlus(info.getBlackCardInfo());
        }
    }

    /**
     * Shows the bottom bar and hides the real input.
     */
    public void hideKeyboard(int keyboardStatus, boolean isSmallScreen) {
        this.mLiveChatBottomView.setVisibility(View.VISIBLE);
        this.mLiveChatRealInputView.setVisibility(View.GONE);
    }

    /**
     * Ignored unless a lottery layer was requested (mShowLotterty) and the user is logged in.
     * Winners, whose user id is in awardUserId, get the success dialog and a reload of the address
     * tip; everyone else gets the failed dialog. Top content is cleared before either dialog and
     * the popup layer dismissed after.
     */
    @Override
    public void onLotteryResult(Lotterty.Result result) {
        if (!this.mShowLotterty) {
            return;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            return;
        }
        // Only results for a layer this fragment tagged in showEvneLor's onSuccess are handled.
        // The tag is then removed so a repeated result is ignored. Without a fragment the check is
        // skipped.
        if (this.mLiveFragment != null && !this.mLiveFragment.containsTag(result.activityId, result.roomId)) {
            return;
        }
        if (this.mLiveFragment != null) {
            this.mLiveFragment.removeTag(result.activityId, result.roomId);
        }
        // The lottery layer and other overlays are cleared before a dialog opens.
        clearTopContent();
        String userId = ServiceRegistry.getService(AccountService.class).getUserId();
        List<String> awardUserIds = result.awardUserId;
        if (awardUserIds != null && awardUserIds.contains(userId)) {
            reloadTip();
            this.mLotterySuccessDialog = new LotterySuccessDialog(getContext());
            this.mLotterySuccessDialog.setResult(result);
            this.mLotterySuccessDialog.show();
            LotteryLogger.log(true, "Lotterty.Result=" + result.toString());
        } else {
            this.mLotteryFailedDialog = new LotteryFailedDialog(getContext());
            this.mLotteryFailedDialog.setResult(result);
            this.mLotteryFailedDialog.show();
            LotteryLogger.log(false, "Lotterty.Result=" + result.toString());
        }
        if (this.mLiveFragment != null) {
            PopupManager.getInstance().dismissPopup(this.mLiveFragment.getActivity());
        }
    }

    public void reloadTip() {
        if (this.mFillOutAddressView != null) {
            this.mFillOutAddressView.reload();
        }
    }

    @Override
    public void onShowLotteryLayer(Lotterty.Show show) {
        clearTopContent();
        // The arrival time of the show message is kept so later checks can subtract the time spent
        // logging in from the lottery window.
        long currentTimeMillis = System.currentTimeMillis();
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            // The ask-login dialog is built once and reused; its button listener is set again on
            // every show so it carries the latest show and start time.
            if (this.mAskLoginDialog == null) {
                this.mAskLoginDialog = new AskLoginDialog(getContext(), 2131886362);
                this.mAskLoginDialog.setCancelText("放弃机会");
                this.mAskLoginDialog.setMessage("抽奖开始啦，登录后才能参与抽奖哦");
            }
            if (!this.mAskLoginDialog.isShowing()) {
                this.mAskLoginDialog.show();
            }
            this.mAskLoginDialog.setOnButtonClickListener(view -> onAskLoginClick(currentTimeMillis, show, view));
        } else {
            onLotteryLayerCheck(show, currentTimeMillis);
        }
        // Alarm fields: index1 is the room id text, index2 the lottery activity id, index3 a fixed
        // label; the same layout is used by the other activity alarms in this class.
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", Long.toString(show.activityId));
        topMap.put("index3", "抽奖");
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", "activityReceiveMessage", Integer.toString(0), "", topMap, true, 1);
    }

    /**
     * Only the button with id buy_view_2 starts login; any button press dismisses the dialog.
     */
    private void onAskLoginClick(long startTime, Lotterty.Show show, View view) {
        if (view == this.mAskLoginDialog.findViewById(R.id.buy_view_2)) {
            ServiceRegistry.getService(AccountService.class).loginForResult(getContext(), null, 0, (requestCode, resultCode, data) -> onLoginResultForLottery(startTime, show, requestCode, resultCode, data));
        }
        this.mAskLoginDialog.dismiss();
    }

    /**
     * Acts only on RESULT_OK (-1) with request code 0, and waits 1.2s before checking whether the
     * lottery is still open.
     */
    private void onLoginResultForLottery(long startTime, Lotterty.Show show, int requestCode, int resultCode, android.content.Intent data) {
        if (-1 == resultCode && requestCode == 0) {
            TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                @Override
                public void run() {
                    // Example: countdown 10 and draw 5 give (10 + 5 + 3) * 1000 = 18000ms; if 20s
                    // have passed since the show message the result is -2000 and the toast says it
                    // has ended.
                    long currentTimeMillis = System.currentTimeMillis();
                    // The lottery stays open for countdown + draw duration plus a 3 second margin
                    if ((show.countdown + show.drawDuration + 3L) * 1000L - (currentTimeMillis - startTime) > 0L) {
                        LiveItemView.this.onLotteryLayerCheck(show, startTime);
                    } else {
                        ToastUtils.showToast("本次抽奖已结束，请下次再参与哦");
                        LiveItemView.this.mShowLotterty = false;
                    }
                }
            }, (LifecycleContext) getContext()), 1200L);
        }
    }

    /**
     * A passing check shows the layer and marks the lottery active. A failing check shows the
     * server's tip for the rest of the window, e.g. 18000 - 5000 = 13000ms, and marks it inactive.
     * A failed request still shows the layer.
     */
    public void onLotteryLayerCheck(final Lotterty.Show show, final long startTime) {
        LiveEnterReporter.checkLottery(show.activityId, 1, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveCheckInfo>() {
            @Override
            public void onSuccess(LiveCheckInfo info) {
                if (info.checkRes) {
                    LiveItemView.this.showEvneLor(show);
                    LiveItemView.this.mShowLotterty = true;
                } else {
                    long elapsed = System.currentTimeMillis() - startTime;
                    long total = (show.countdown + show.drawDuration + 3L) * 1000L;
                    LiveItemView.this.showInteractionTip(info.tips, total - elapsed);
                    LiveItemView.this.mShowLotterty = false;
                    Map<String, String> topMap = new HashMap<>(10);
                    topMap.put("index1", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                    topMap.put("index2", Long.toString(show.activityId));
                    topMap.put("index3", "抽奖");
                    TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "activityShowTips", Integer.toString(0), "", topMap, true, 1);
                }
            }

            @Override
            public void onFail(int code, String message) {
                LiveItemView.this.showEvneLor(show);
                LiveItemView.this.mShowLotterty = true;
            }
        }, getContext()));
    }

    /**
     * Shows the lottery layer from the show's split pop url through PopupManager. Blank urls and
     * shows for another room are ignored, and landscape is left first by clicking the fold icon.
     * On success the fragment tags the activity and room, which onLotteryResult requires, and the
     * keyboard, goods list and share popup close. The url alarm is sent right after the request,
     * whatever its result.
     */
    public void showEvneLor(final Lotterty.Show show) {
        String splitPopUrl = show.getSplitPopUrl();
        if (StringUtils.isBlank(splitPopUrl)) {
            return;
        }
        if (show.roomId != this.mLiveRoomDetailData.getRoomId()) {
            return;
        }
        // Landscape here means a landscape configuration and a screen wider than its full height.
        if (getContext().getResources().getConfiguration().orientation == 2 && DensityUtils.getScreenWidth() > DensityUtils.getFullScreenHeight(getContext())) {
            ToastUtils.showToast("抽奖需要竖屏操作哦~");
            this.mFoldIv.performClick();
        }
        PopupManager.getInstance().showEvneLor(this.mLiveFragment.getActivity(), splitPopUrl, 20, new PopupListener() {
            @Override
            public void onFail(Integer code, String message) {
                Map<String, String> topMap = new HashMap<>(10);
                topMap.put("index1", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                topMap.put("index2", Long.toString(show.activityId));
                topMap.put("index3", "抽奖");
                TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "activityShowFailed", Integer.toString(0), "", topMap, true, 1);
            }

            @Override
            public void onClose() {
                LiveItemView.this.reloadTip();
            }

            @Override
            public void onSuccess() {
                Map<String, String> topMap = new HashMap<>(10);
                topMap.put("index1", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                topMap.put("index2", Long.toString(show.activityId));
                topMap.put("index3", "抽奖");
                TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "activityShowSuccess", Integer.toString(0), "", topMap, true, 1);
                // The tag lets a later lottery result for this activity and room through
                // onLotteryResult.
                if (LiveItemView.this.mLiveFragment != null) {
                    LiveItemView.this.mLiveFragment.addShowTag(show.activityId, show.roomId);
                }
                if (LiveItemView.this.mLiveChatRealInput != null && LiveItemView.this.getContext() != null) {
                    KeyboardUtils.hideKeyboard(LiveItemView.this.mLiveChatRealInput);
                }
                if (LiveItemView.this.mGoodsListPw != null && LiveItemView.this.mGoodsListPw.isShowing()) {
                    LiveItemView.this.mGoodsListPw.dismiss();
                }
                if (LiveItemView.this.mShareWindowHelper != null && LiveItemView.this.mShareWindowHelper.shareWindow != null && LiveItemView.this.mShareWindowHelper.shareWindow.popup != null && LiveItemView.this.mShareWindowHelper.shareWindow.popup.isShowing()) {
                    LiveItemView.this.mShareWindowHelper.shareWindow.popup.dismiss();
                }
            }
        });
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", Long.toString(show.activityId));
        topMap.put("index3", "抽奖");
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", "activityShowUrl", Integer.toString(0), "", topMap, true, 1);
    }

    /**
     * Updates the stream status from the room's ext info. The red-packet lists are replaced and
     * watched again only when hasHbSession is true. A null result, room or source info changes
     * nothing, and failures are ignored.
     */
    @Override
    public void getExtInfo(final boolean hasHbSession) {
        LiveEnterReporter.queryExtInfo(this.mLiveRoomDetailData.getRoomId(), new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<LiveExtInfoDate>() {
            @Override
            public void onSuccess(LiveExtInfoDate liveExtInfoDate) {
                if (ObjectUtils.isNotNull(liveExtInfoDate) && ObjectUtils.isNotNull(LiveItemView.this.mLiveRoomDetailData) && ObjectUtils.isNotNull(LiveItemView.this.mLiveRoomDetailData.getLiveSourceInfo())) {
                    LiveItemView.this.mLiveRoomDetailData.getLiveSourceInfo().setLiveStreamStatus(liveExtInfoDate.getLiveStreamStatus());
                    if (hasHbSession) {
                        LiveItemView.this.mLiveRoomDetailData.setRedEnvelopInfoList(liveExtInfoDate.getRedEnvelopInfoList());
                        LiveItemView.this.mLiveRoomDetailData.setPushRedPackList(liveExtInfoDate.getPushRedPackList());
                        LiveItemView.this.setHBsessions();
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
            }
        }, (BaseActivity) getContext()));
    }

    /**
     * A pushed session is flagged local and put first, then the whole list is handed to the
     * red-packet view again.
     */
    @Override
    public void onRedPacketPush(HbSession hbSession) {
        if (this.mHBsessions == null) {
            this.mHBsessions = new ArrayList<>();
        }
        hbSession.setLocalPush(true);
        this.mHBsessions.add(0, hbSession);
        watchHongbaoSession(this.mHBsessions);
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", Long.toString(hbSession.getId()));
        topMap.put("index3", "红包雨");
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", "activityReceiveMessage", Integer.toString(0), "", topMap, true, 1);
    }

    /**
     * Skipped when the context is not an activity or is finishing. Otherwise it leaves landscape
     * if needed, shows the rain view, clears top content and stops paging in the fragment until
     * onRedPacketFinish turns it back on.
     */
    @Override
    public void onRedPacketWillStart(long id) {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        if (((Activity) getContext()).isFinishing()) {
            return;
        }
        redPacketStart();
        this.mLiveRedPacketView.setVisibility(View.VISIBLE);
        this.mIsRedPacket = true;
        clearTopContent();
        this.mLiveFragment.scrollEnable(false);
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", Long.toString(id));
        topMap.put("index3", "红包雨");
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", "activityShowSuccess", Integer.toString(0), "", topMap, true, 1);
    }

    @Override
    public void onRedPacketFinish() {
        this.mLiveRedPacketView.setVisibility(View.GONE);
        this.mIsRedPacket = false;
        this.mLiveFragment.scrollEnable(true);
    }

    /**
     * Uses the same landscape test as showEvneLor and clicks the fold icon to return to portrait.
     */
    private void redPacketStart() {
        if (getContext().getResources().getConfiguration().orientation == 2 && DensityUtils.getScreenWidth() > DensityUtils.getFullScreenHeight(getContext())) {
            ToastUtils.showToast("红包雨需要竖屏操作哦~");
            this.mFoldIv.performClick();
        }
    }

    public boolean getIsRedPacket() {
        return this.mIsRedPacket;
    }

    /**
     * Rebuilds the session list in place, push list first and then envelope list, reusing the same
     * list object on each call.
     */
    public void setHBsessions() {
        if (this.mHBsessions == null) {
            this.mHBsessions = new ArrayList<>();
        } else {
            this.mHBsessions.clear();
        }
        if (this.mLiveRoomDetailData.getPushRedPackList() != null) {
            this.mHBsessions.addAll(this.mLiveRoomDetailData.getPushRedPackList());
        }
        if (this.mLiveRoomDetailData.getRedEnvelopInfoList() != null) {
            this.mHBsessions.addAll(this.mLiveRoomDetailData.getRedEnvelopInfoList());
        }
        watchHongbaoSession(this.mHBsessions);
    }

    /**
     * Passes the room id, false and the room's coupon security id along with the sessions.
     */
    private void watchHongbaoSession(List<HbSession> sessions) {
        this.mLiveRedPacketView.initHongbao(sessions, this.mLiveRoomDetailData.getRoomId(), false, this.mLiveRoomDetailData.getCouponSecurityId());
    }

    /**
     * Handles only message 300004 whose JSON payload has isLiveRoom true. If the liked user is
     * this room's anchor, a chat event is sent a second later. The follow status then goes to
     * PushHelper for the anchor's openId; a permission jump sets mGotoPermission for the next 101
     * message.
     */
    public void onEventMainThread(WeexMessage event) {
        if (event == null || event.mObj == null || event.mWhat != 300004) {
            return;
        }
        JSONObject object = (JSONObject) event.mObj;
        String likeUserId = object.getString("likeUserId");
        int status = object.getIntValue("followStatus");
        Boolean isLiveRoom = object.getBoolean("isLiveRoom");
        // A missing isLiveRoom is treated as false.
        if (isLiveRoom != null && isLiveRoom) {
            if (!TextUtils.isEmpty(likeUserId) && this.mLiveRoomDetailData.getUserInfo() != null && likeUserId.equals(this.mLiveRoomDetailData.getUserInfo().getLikeUserId())) {
                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        LiveItemView.this.chatRoomManager.sendEvent(13, null);
                    }
                }, (BaseActivity) getContext()), 1000L);
            }
            if (this.mLiveRoomDetailData.getUserInfo() != null) {
                this.mLiveFollowPushHelper.handlePushResult(this.mLiveRoomDetailData.getUserInfo().getOpenId(), status, new PushListener() {
                    @Override
                    public void onPushOpenSuccess() {
                        ToastUtils.showToast("关注成功");
                    }

                    @Override
                    public void onPushOpenFail() {
                        ToastUtils.showToast("关注成功");
                    }

                    @Override
                    public void onPushPermissionJump() {
                        LiveItemView.this.mGotoPermission = true;
                    }
                });
            }
        }
    }

    /**
     * Matches goods messages to this room by comparing the chatRoomId param, which must be a
     * String, with the room's chat id as text. Request sources 303 and 304 each send their own
     * chat event.
     */
    public void onEventMainThread(GoodsMsg event) {
        if (event == null || event.params == null || this.mLiveRoomDetailData == null || this.mLiveRoomDetailData.getChatRoomInfo() == null) {
            return;
        }
        if (!(event.params.get("chatRoomId") instanceof String)) {
            return;
        }
        String chatRoomId = (String) event.params.get("chatRoomId");
        if (!TextUtils.isEmpty(chatRoomId) && chatRoomId.equals("" + this.mLiveRoomDetailData.getChatRoomInfo().getChatRoomId())) {
            if (event.requestSource == 303) {
                this.chatRoomManager.sendEvent(17, null);
            } else if (event.requestSource == 304) {
                this.chatRoomManager.sendEvent(16, null);
            }
        }
    }

    /**
     * After RESULT_OK with request code 0, the input opens a second later.
     */
    private void onLoginResultForInput(int requestCode, int resultCode, android.content.Intent data) {
        if (-1 == resultCode && requestCode == 0) {
            TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showInputEdtView(), (LifecycleContext) getContext()), 1000L);
        }
    }

    /**
     * Binds the player again through the status helper and hides the retry text; without a player
     * view nothing happens.
     */
    private void retryPlayer(View view) {
        if (this.mKLPlayerView != null) {
            this.mLiveStatusDataHelper.bindPlayer(this.mKLPlayerView, this.mLivePlayerConfig);
            this.mLiveReloadTv.setVisibility(View.GONE);
        }
    }

    /**
     * Time-shifts the player to the given url. isClickClose marks a user action: only then is the
     * offline case refused up front and the toasts shown. Success puts the chat into time-shift
     * mode (hideChat); failure asks the helper to restore the normal status with no callback.
     */
    @Override
    public void timeShiftTo(final String timeShiftUrl, final boolean isClickClose) {
        if (this.mKLPlayerView == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable() && isClickClose) {
            ToastUtils.showToast("网络可能出了点小问题，暂时无法查看讲解哦，请检查网络后重新操作");
            return;
        }
        this.mLiveStatusDataHelper.timeShift(this.mKLPlayerView, timeShiftUrl, new LiveStatusDataHelper.StatusCallback() {
            @Override
            public void onSuccess() {
                if (isClickClose) {
                    ToastUtils.showToast(LiveItemView.this.getContext(), "你正在查看主播刚刚讲解过的商品", 0);
                }
                LiveItemView.this.hideChat();
            }

            @Override
            public void onFailure() {
                if (isClickClose) {
                    ToastUtils.showToast("网络可能出了点小问题，暂时无法查看讲解哦，请检查网络后重新操作");
                }
                LiveItemView.this.mLiveStatusDataHelper.restoreStatus(LiveItemView.this, null);
            }
        });
    }

    /**
     * Seconds become milliseconds, e.g. 90 gives 90000. A playing player seeks; a paused one
     * starts at that position and the icon switches to pause. Offline it only shows a toast.
     */
    @Override
    public void seekTo(long seconds) {
        if (this.mKLPlayerView == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast("网络可能出了点小问题，暂时无法查看讲解哦，请检查网络后重新操作");
            return;
        }
        long position = seconds * 1000L;
        if (this.mKLPlayerView.isPlaying()) {
            this.mKLPlayerView.seekTo(position);
        } else {
            this.mKLPlayerView.startWithSeekTo(position);
            this.mLivePlayerPause.setImageResource(R.drawable.live_slice_video_pause_icon);
        }
    }

    /**
     * Enters time-shift mode: the back-to-live button shows, link mic is hidden in the layer
     * params, and offline reports are ignored.
     */
    public void hideChat() {
        this.mLiveChatBottomBack.setVisibility(View.VISIBLE);
        this.mHideLinkMic = 1;
        this.mIsLiveTimeShift = true;
    }

    /**
     * Leaves time-shift mode, undoing each of hideChat's three changes.
     */
    public void renewChat() {
        this.mLiveChatBottomBack.setVisibility(View.GONE);
        this.mHideLinkMic = 0;
        this.mIsLiveTimeShift = false;
    }

    /**
     * A red-packet update refetches ext info including the red-packet lists.
     */
    @Override
    public void updateRedPacket() {
        getExtInfo(true);
    }

    /**
     * Hides both end-state overlays, the end layout and the host-forbidden layout.
     */
    public void hideLiveEnd() {
        if (this.mLiveEndLayout.getVisibility() != View.GONE) {
            this.mLiveEndLayout.setVisibility(View.GONE);
        }
        if (this.mLiveHostForbidLayout.getVisibility() != View.GONE) {
            this.mLiveHostForbidLayout.setVisibility(View.GONE);
        }
    }

    /**
     * true shows the end layout, false the host-forbidden layout; either way time-shift mode is
     * cleared.
     */
    public void showLiveEnd(boolean showEndLayout) {
        if (showEndLayout) {
            if (this.mLiveEndLayout.getVisibility() != View.VISIBLE) {
                this.mLiveEndLayout.setVisibility(View.VISIBLE);
            }
        } else if (this.mLiveHostForbidLayout.getVisibility() != View.VISIBLE) {
            this.mLiveHostForbidLayout.setVisibility(View.VISIBLE);
        }
        renewChat();
    }

    /**
     * Chat-room status report: online is always handled, while offline is ignored during a time
     * shift so the replay keeps playing.
     */
    @Override
    public void isHostOnline(boolean isOnline) {
        if (isOnline || !this.mIsLiveTimeShift) {
            isHostOnline(isOnline, true);
        }
    }

    /**
     * Online: non-playback marks stream status 1 and binds the player again, playback reloads the
     * room data. Offline in live state: status 2, the live ends, the end or forbid layout shows
     * per isError, the player stops and moves back into this container, and both play urls are
     * cleared. Offline in any state ends the fragment's link and publishes the anchor error.
     */
    public void isHostOnline(boolean isOnline, boolean isError) {
        this.mLiveReloadTv.setVisibility(View.GONE);
        hideLiveEnd();
        if (isOnline) {
            if (!this.mLiveStatusDataHelper.isPlayback()) {
                if (this.mLiveRoomDetailData != null) {
                    this.mLiveRoomDetailData.getLiveSourceInfo().setLiveStreamStatus(1);
                }
                this.mLiveStatusDataHelper.bindPlayer(this.mKLPlayerView, this.mLivePlayerConfig);
            } else {
                getData();
            }
        } else {
            if (this.mLiveStatusDataHelper.isLive()) {
                if (this.mLiveRoomDetailData != null) {
                    this.mLiveRoomDetailData.getLiveSourceInfo().setLiveStreamStatus(2);
                }
                // The end layout shows for isError true; account delete and forbid pass false and
                // get the forbid layout.
                this.mLiveStatusDataHelper.endLive();
                showLiveEnd(isError);
                if (this.mKLPlayerView != null) {
                    this.mKLPlayerView.stop();
                    EventBus.getDefault().post(new FloatWindowEvent(1));
                    // The player is detached from wherever it is and put back at index 0 here.
                    if (this.mKLPlayerView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) this.mKLPlayerView.getParent()).removeView(this.mKLPlayerView);
                    }
                    this.mLivePlayerContainer.addView(this.mKLPlayerView, 0);
                    this.mCurPlayingUrl = null;
                    this.mLiveStatusDataHelper.setPlayUrl(null);
                }
            }
            // Runs for every offline report, in live state or not.
            this.mLiveFragment.linkEnd(false);
            JSONObject o = new JSONObject();
            o.put("anchorError", Boolean.TRUE);
            ServiceRegistry.getService(RouterService2.class).setParam(ANCHOR_UNAVAILABLE, o);
        }
    }

    public KLPlayerView getKLPlayerView() {
        return this.mKLPlayerView;
    }

    /**
     * True only when the container and player exist and the player is a direct child of this
     * container.
     */
    public boolean hasPlayerView(KLPlayerView klPlayerView) {
        return (this.mLivePlayerContainer == null || klPlayerView == null || this.mLivePlayerContainer.indexOfChild(klPlayerView) == -1) ? false : true;
    }

    /**
     * Takes over the shared player view: it is removed from its old parent and added here. With
     * isIntroDetector it goes to index 1 and the layout for the current orientation runs at once;
     * otherwise it goes to index 0 with match-parent params. Old listeners are cleared before new
     * ones are added, so only this page gets the player's events.
     */
    @Override
    public void addPlayerView(KLPlayerView playerView, boolean isIntroDetector, PlayerStateListener playerStateListener) {
        this.mKLPlayerView = playerView;
        if (this.mKLPlayerView == null) {
            return;
        }
        // A view can have one parent, so it must leave the old one before addView.
        if (this.mKLPlayerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.mKLPlayerView.getParent()).removeView(this.mKLPlayerView);
        }
        if (isIntroDetector) {
            this.mLivePlayerContainer.addView(this.mKLPlayerView, 1);
            onConfigurationChanged(getResources().getConfiguration());
        } else {
            this.mLivePlayerContainer.addView(this.mKLPlayerView, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        // Clearing first drops the previous page's listeners from the shared player.
        this.mKLPlayerView.clearOnPostEventListener();
        this.mKLPlayerView.addOnPostEventListener(new PostEventListener() {
            @Override
            @SuppressLint("SourceLockedOrientationActivity")
            public void onPostEvent(int eventCode, Bundle bundle) {
                // Only event code 30 with a bundle is handled, and only while a player is set.
                if (bundle == null || LiveItemView.this.mKLPlayerView == null || eventCode != 30) {
                    return;
                }
                // A click rebinds the player only when a url exists, the end layout is not shown
                // and the flag is true.
                if (bundle.containsKey("live_player_click_event")) {
                    if (StringUtils.isEmpty(LiveItemView.this.mLiveStatusDataHelper.getPlayUrl())) {
                        return;
                    }
                    if (LiveItemView.this.mLiveEndLayout.isShown()) {
                        return;
                    }
                    if (!bundle.getBoolean("live_player_click_event")) {
                        return;
                    }
                    LiveItemView.this.mLiveStatusDataHelper.bindPlayer(LiveItemView.this.mKLPlayerView, LiveItemView.this.mLivePlayerConfig);
                } else if (bundle.containsKey("live_fold_click_event")) {
                    ((BaseActivity) LiveItemView.this.getContext()).setRequestedOrientation(0);
                } else if (bundle.containsKey("live_finish_event")) {
                    LiveItemView.this.isHostOnline(false, true);
                } else if (bundle.containsKey("live_screen_click_event")) {
                    // A screen tap toggles the overlay between visible and gone and clears the
                    // heat tip.
                    LiveItemView.this.mLiveScreen.setVisibility(LiveItemView.this.mLiveScreen.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    HeatTipView.clear(LiveItemView.this, LiveItemView.this.mLiveFragment.getHandler());
                }
            }
        });
        this.mKLPlayerView.clearOnPlayerStateListener();
        this.mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
            // Last video size seen by this listener; a change triggers a new layout.
            // onPlayedFirstTime sets videoWidth to -1 after one rebind when no size had arrived
            // yet.
            public int videoWidth;
            public int videoHeight;

            @Override
            public void onRelease() {
                // Stops the loading spinner when the player is released.
                if (LiveItemView.this.mRotationAnimator != null && LiveItemView.this.mRotationAnimator.isRunning()) {
                    LiveItemView.this.mRotationAnimator.end();
                    LiveItemView.this.mRotationAnimator = null;
                }
            }

            @Override
            public void onStart() {
                if (LiveItemView.this.mLiveReloadTv.getVisibility() == View.VISIBLE) {
                    LiveItemView.this.mLiveReloadTv.setVisibility(View.GONE);
                }
                if (LiveItemView.this.mLiveLoading.getVisibility() == View.VISIBLE) {
                    LiveItemView.this.mLiveLoading.setVisibility(View.GONE);
                }
                LiveItemView.this.hideLiveEnd();
                if (LiveItemView.this.mRotationAnimator != null && LiveItemView.this.mRotationAnimator.isRunning()) {
                    LiveItemView.this.mRotationAnimator.end();
                    LiveItemView.this.mRotationAnimator = null;
                }
            }

            @Override
            public void onRenderedFirstFrame(int width, int height) {
                // First-frame work runs only for a new url, so a repeated frame event does
                // nothing.
                if (!LiveItemView.this.isNewVideoUrl()) {
                    return;
                }
                // Puts the background back at index 0, under the player, if addPlayerView pushed
                // it up.
                if (LiveItemView.this.mLivePlayerContainer.indexOfChild(LiveItemView.this.mLiveBgIv) != 0) {
                    if (LiveItemView.this.mLiveBgIv.getParent() != null) {
                        ((ViewGroup) LiveItemView.this.mLiveBgIv.getParent()).removeView(LiveItemView.this.mLiveBgIv);
                    }
                    LiveItemView.this.mLivePlayerContainer.addView(LiveItemView.this.mLiveBgIv, 0, new FrameLayout.LayoutParams(-1, -1));
                }
                // time and urlTime are milliseconds since the activity's time and urlTime fields.
                Map<String, String> topMap = new HashMap<>(10);
                topMap.put("roomId", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                topMap.put("url", LiveItemView.this.mLiveStatusDataHelper.getPlayUrl());
                topMap.put("time", String.valueOf(System.currentTimeMillis() - ((LiveActivity) LiveItemView.this.getContext()).time));
                topMap.put("urlTime", String.valueOf(System.currentTimeMillis() - ((LiveActivity) LiveItemView.this.getContext()).urlTime));
                TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "videoReadyToPlay", String.valueOf(1), "显示首帧", topMap, true, 1);
            }

            @Override
            public void onStop(boolean isCompletion) {
                PlayerStateListener.super.onStop(isCompletion);
            }

            @Override
            public void onPause() {
                PlayerStateListener.super.onPause();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                // Only a real size change lays the player out again, through
                // onConfigurationChanged.
                if (this.videoWidth != width || this.videoHeight != height) {
                    this.videoWidth = width;
                    this.videoHeight = height;
                    LiveItemView.this.onConfigurationChanged(LiveItemView.this.getResources().getConfiguration());
                }
            }

            @Override
            public void onPlaying(long currentPosition, long bufferedPosition) {
                // Any progress resets the buffering count, so the spinner needs three new
                // buffering calls to appear again.
                LiveItemView.this.mLoadingTime = 0;
                // Skipped while the user drags, so the thumb stays under the finger.
                if (!LiveItemView.this.mIsStartTrackingTouch) {
                    LiveItemView.this.mLivePlayerSeekBar.setProgress((int) currentPosition);
                    LiveItemView.this.mLivePlayerSeekBar.setSecondaryProgress((int) bufferedPosition);
                }
                LiveItemView.this.mLivePlayerCurTime.setText(TimeFormatter.formatDuration(currentPosition));
                if (LiveItemView.this.mLiveLoading.getVisibility() == View.VISIBLE) {
                    LiveItemView.this.mLiveLoading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayedFirstTime(int width, int height, long duration) {
                PlayerStateListener.super.onPlayedFirstTime(width, height, duration);
            }

            @Override
            public void onError(int errorCode) {
                PlayerStateListener.super.onError(errorCode);
            }

            // Clears the reload text, spinner and end overlays, then picks a message only for a
            // new url. Live with network says the host is preparing, playback with network shows
            // the end layout, and any other case shows the load-failed text.
            @Override
            public void onError(int errorCode, String errorMsg) {
                LiveItemView.this.mLiveReloadTv.setVisibility(View.GONE);
                LiveItemView.this.mLiveLoading.setVisibility(View.GONE);
                LiveItemView.this.hideLiveEnd();
                // Errors after the stream has already played leave the screen cleared and show
                // nothing more.
                if (!LiveItemView.this.isNewVideoUrl()) {
                    return;
                }
                if (LiveItemView.this.mLiveStatusDataHelper.isLive() && NetworkUtils.isNetworkAvailable()) {
                    LiveItemView.this.mLiveReloadTv.setVisibility(View.VISIBLE);
                    LiveItemView.this.mLiveReloadTv.setText("主播正在准备中，请等等哦~");
                } else if (LiveItemView.this.mLiveStatusDataHelper.isPlayback() && NetworkUtils.isNetworkAvailable()) {
                    LiveItemView.this.showLiveEnd(true);
                } else {
                    LiveItemView.this.mLiveReloadTv.setVisibility(View.VISIBLE);
                    LiveItemView.this.mLiveReloadTv.setText("啊哦，出了点小问题，加载失败了~");
                }
            }

            @Override
            public void onPlayedFirstTime(long duration) {
                // Runs once per new url: records it, stops the spinner, adds the keyboard listener
                // again, moves the background under the player and reports play time. Non-live
                // streams get the seek bar, its max set to the duration in ms, and the bottom bar
                // at 45dp; live streams hide it and use 9dp.
                if (!LiveItemView.this.isNewVideoUrl()) {
                    return;
                }
                LiveItemView.this.mCurPlayingUrl = LiveItemView.this.mLiveStatusDataHelper.getPlayUrl();
                if (LiveItemView.this.mRotationAnimator != null) {
                    LiveItemView.this.mRotationAnimator.end();
                    LiveItemView.this.mRotationAnimator = null;
                }
                LiveItemView.this.mLiveReloadTv.setVisibility(View.GONE);
                LiveItemView.this.mLiveLoading.setVisibility(View.GONE);
                // Adds the keyboard listener again, the same call as on attach.
                LiveItemView.this.addSoftKeyBoardListener();
                if (LiveItemView.this.mLivePlayerContainer.indexOfChild(LiveItemView.this.mLiveBgIv) != 0) {
                    if (LiveItemView.this.mLiveBgIv.getParent() != null) {
                        ((ViewGroup) LiveItemView.this.mLiveBgIv.getParent()).removeView(LiveItemView.this.mLiveBgIv);
                    }
                    LiveItemView.this.mLivePlayerContainer.addView(LiveItemView.this.mLiveBgIv, 0, new FrameLayout.LayoutParams(-1, -1));
                }
                Map<String, String> topMap = new HashMap<>(10);
                topMap.put("roomId", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                topMap.put("url", LiveItemView.this.mLiveStatusDataHelper.getPlayUrl());
                topMap.put("time", String.valueOf(System.currentTimeMillis() - ((LiveActivity) LiveItemView.this.getContext()).time));
                TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "videoPlay", String.valueOf(1), "成功播放", topMap, true, 1);
                // A 120000ms replay shows "total" as the formatted duration and a seek bar running
                // from 0 to 120000.
                if (LiveItemView.this.mLiveStatusDataHelper != null && !LiveItemView.this.mLiveStatusDataHelper.isLive()) {
                    LiveItemView.this.mLiveRecordBottomShadow.setVisibility(View.VISIBLE);
                    LiveItemView.this.mLiveSeekLayout.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) LiveItemView.this.mLiveChatBottomView.getLayoutParams();
                    bottomParams.bottomMargin = DensityUtils.dp2px(45.0f);
                    LiveItemView.this.mLiveChatBottomView.setLayoutParams(bottomParams);
                    LiveItemView.this.mLivePlayerTotalTime.setText(TimeFormatter.formatDuration(duration));
                    LiveItemView.this.mLivePlayerCurTime.setText(TimeFormatter.formatDuration(0L));
                    LiveItemView.this.mLivePlayerSeekBar.setMax((int) duration);
                    LiveItemView.this.mLivePlayerSeekBar.setProgress(0);
                    LiveItemView.this.mLivePlayerSeekBar.setSecondaryProgress(0);
                } else {
                    LiveItemView.this.mLiveSeekLayout.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams bottomParams2 = (ViewGroup.MarginLayoutParams) LiveItemView.this.mLiveChatBottomView.getLayoutParams();
                    bottomParams2.bottomMargin = DensityUtils.dp2px(9.0f);
                    LiveItemView.this.mLiveChatBottomView.setLayoutParams(bottomParams2);
                    LiveItemView.this.mLiveRecordBottomShadow.setVisibility(View.GONE);
                }
                // If no size arrived before the first play, the player is bound once more. Setting
                // videoWidth to -1 stops this from repeating, and any later real size differs from
                // -1, so onVideoSizeChanged lays the player out again.
                if (this.videoWidth == 0 && LiveItemView.this.mLiveStatusDataHelper != null) {
                    this.videoWidth = -1;
                    LiveItemView.this.mLiveStatusDataHelper.bindPlayer(LiveItemView.this.mKLPlayerView, LiveItemView.this.mLivePlayerConfig);
                }
            }

            @Override
            public void onBuffering(boolean isBuffering, long bufferedPosition) {
                if (!LiveItemView.this.isNewVideoUrl()) {
                    return;
                }
                // The loading spinner only appears from the third buffering callback on
                if (LiveItemView.this.mLoadingTime != 2) {
                    // Calls one and two only count up, 0 to 1 and 1 to 2; the third finds 2 and
                    // shows the spinner, and so does each later call until onPlaying resets the
                    // count.
                    LiveItemView.this.mLoadingTime++;
                    return;
                }
                LiveItemView.this.mLiveReloadTv.setVisibility(View.GONE);
                LiveItemView.this.mLiveLoading.setVisibility(View.VISIBLE);
                LiveItemView.this.hideLiveEnd();
                // One animator at a time, turning 0 to 359 degrees each second; repeat count -1 is
                // ValueAnimator.INFINITE.
                if (LiveItemView.this.mRotationAnimator == null || !LiveItemView.this.mRotationAnimator.isRunning()) {
                    LiveItemView.this.mRotationAnimator = ObjectAnimator.ofFloat(LiveItemView.this.mLiveLoading, "rotation", 0.0f, 359.0f);
                    LiveItemView.this.mRotationAnimator.setInterpolator(new LinearInterpolator());
                    LiveItemView.this.mRotationAnimator.setRepeatCount(-1);
                    LiveItemView.this.mRotationAnimator.setDuration(1000L).start();
                }
            }
        });
    }

    /**
     * Uses the interface's default answer.
     */
    public boolean isSupportPlay() {
        return LiveItemInterface.super.isSupportPlay();
    }

    @Override
    public void onLotteryResult2() {
        reloadTip();
    }

    /**
     * Resets the bottom area for a new status: 9dp bottom margin, no seek bar, no end overlays.
     * With source info, the cover loads blurred at a tenth of the screen size, and the city label
     * shows the formatted location or hides when it is empty. Playback without a url goes straight
     * to the end layout.
     */
    @Override
    public void updateOtherUI(LiveStatusDataHelper liveStatusDataHelper, LiveSourceInfoBean liveSourceInfoBean) {
        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) this.mLiveChatBottomView.getLayoutParams();
        bottomParams.bottomMargin = DensityUtils.dp2px(9.0f);
        this.mLiveChatBottomView.setLayoutParams(bottomParams);
        this.mLiveStatusDataHelper = liveStatusDataHelper;
        this.mLiveSeekLayout.setVisibility(View.GONE);
        hideLiveEnd();
        TextView mLiveCurrentCity = (TextView) findViewById(R.id.like_media_take_picture_title);
        if (liveSourceInfoBean != null) {
            // Target size is a tenth of the screen, e.g. 108 x 234 for a 1080 x 2340 screen.
            ImageLoaderManager.loadBlurredImage(this.mLiveBgIv, liveSourceInfoBean.getLiveCover(), 10, 10, DensityUtils.getScreenWidth() / 10, DensityUtils.getFullScreenHeight(getContext()) / 10);
            LocationTextFormatter.helpers locationFormatter = LocationTextFormatter.helpers;
            if (liveSourceInfoBean.getLocationVo() == null || StringUtils.isEmpty(locationFormatter.buildLocationText(liveSourceInfoBean.getLocationVo(), true))) {
                mLiveCurrentCity.setVisibility(View.GONE);
            } else {
                mLiveCurrentCity.setText(locationFormatter.buildLocationText(liveSourceInfoBean.getLocationVo(), true));
                mLiveCurrentCity.setVisibility(View.VISIBLE);
            }
        }
        // With no url to play back, the end layout shows straight away.
        if (liveStatusDataHelper.isPlayback() && StringUtils.isEmpty(liveStatusDataHelper.getPlayUrl())) {
            showLiveEnd(true);
        }
    }

    /**
     * If the shared last id equals this room's chat id, the login-only event is skipped and first
     * entry is used up. Otherwise the shared id is cleared and, on the first entry only, a
     * logged-in user sends chat event 11.
     */
    @Override
    public void onEnterRoomSuccess() {
        if (lastCutDownChatRoomId == this.mChatRoomId) {
            lastCutDownChatRoomId = 0L;
            this.mFirstInto = false;
            return;
        }
        lastCutDownChatRoomId = 0L;
        if (!this.mFirstInto) {
            return;
        }
        this.mFirstInto = false;
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            this.chatRoomManager.sendEvent(11, null);
        }
    }

    /**
     * Account deletion and forbidding both go offline with isError false, which shows the forbid
     * layout in live state.
     */
    @Override
    public void onAccountDelete(AccountMessage message) {
        isHostOnline(false, false);
    }

    @Override
    public void onAccountForbid(AccountMessage message) {
        isHostOnline(false, false);
    }

    /**
     * A remote like adds a heart; the heart manager exists only after setData saw chat info.
     */
    @Override
    public void onActionZan() {
        this.mHeartLayoutManager.addHeart();
    }

    /**
     * Keeps the notice only when its show flag is 1, otherwise null, and then refreshes the
     * banner.
     */
    @Override
    public void onAnnouncement(AnnouncementModel model) {
        if (model.getShow() != null && model.getShow().intValue() == 1) {
            this.mAnnouncementContent = model.getNotice();
        } else {
            this.mAnnouncementContent = null;
        }
        showAnnouncement();
    }

    /**
     * INVISIBLE keeps the banner's layout space; it becomes visible only in live state with
     * non-empty text.
     */
    private void showAnnouncement() {
        this.mAnnouncementLayout.setVisibility(View.INVISIBLE);
        if (!this.mLiveStatusDataHelper.isLive()) {
            return;
        }
        if (TextUtils.isEmpty(this.mAnnouncementContent)) {
            return;
        }
        this.mAnnouncementTv.setText(this.mAnnouncementContent);
        this.mAnnouncementTv.setSelected(true);
        this.mAnnouncementLayout.setVisibility(View.VISIBLE);
    }

    /**
     * hasMore of 1 means more history can be loaded.
     */
    @Override
    public void onChatHistoryMessage(ChatMessageList list) {
        this.mChatView.loadMoreData(list.getMsgList(), list.getHasMore() == 1);
    }

    /**
     * Live messages are added to the chat list in one batch.
     */
    @Override
    public void onChatMessage(List<ChatMessage> list) {
        this.mChatView.sendMultiMsg(list);
    }

    /**
     * An empty history ends the load with no more pages.
     */
    @Override
    public void onEmptyHistoryMsg() {
        this.mChatView.loadMoreData(null, false);
    }

    /**
     * Interaction messages go to the chat view's top message area.
     */
    @Override
    public void onInteractionMsg(List<ChatTopMsg> list) {
        this.mChatView.sendListTopMsg(list);
    }

    /**
     * Shows the tip for the given time and sends the red-packet tips alarm with the given id.
     */
    @Override
    public void onInteractionTipShow(String tip, long duration, long id) {
        showInteractionTip(tip, duration);
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", Long.toString(id));
        topMap.put("index3", "红包雨");
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", "activityShowTips", Integer.toString(0), "", topMap, true, 1);
    }

    /**
     * Shows the tip at once and hides it after duration ms through a DelayedTask tied to the
     * activity.
     */
    public void showInteractionTip(String tip, long duration) {
        this.mInteractionTip.setVisibility(View.VISIBLE);
        this.mInteractionTip.setText(tip);
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> hideInteractionTip(), (LifecycleContext) getContext()), duration);
    }

    /**
     * Lets the limited-time view check the push against the room and coupon id. When it shows, top
     * content is cleared and a success alarm sent; a failed check shows its tip for the given
     * time. The received-message alarm is sent at once.
     */
    @Override
    public void onLimitedTimePush(final LimitedTimeInfo info) {
        this.mLiveLimitedTimeView.checkPushMsg(this.mLiveRoomDetailData.getRoomId(), this.mLiveRoomDetailData.getCouponSecurityId(), info, new LiveLimitedTimeView.LimitedTimeCallback() {
            @Override
            public void onShow() {
                LiveItemView.this.clearTopContent();
                Map<String, String> topMap = new HashMap<>(10);
                topMap.put("index1", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                topMap.put("index2", Long.toString(info.id));
                topMap.put("index3", "限时抢");
                TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "activityShowSuccess", Integer.toString(0), "", topMap, true, 1);
            }

            @Override
            public void onCheckFailed(String tip, long duration) {
                LiveItemView.this.showInteractionTip(tip, duration);
                Map<String, String> topMap = new HashMap<>(10);
                topMap.put("index1", LiveItemView.this.mLiveStatusDataHelper.getRoomIdText());
                topMap.put("index2", Long.toString(info.id));
                topMap.put("index3", "限时抢");
                TrackHelper.sendMonitorAlarmWithTotal(LiveItemView.this.getContext(), "liveshowpage", "activityShowTips", Integer.toString(0), "", topMap, true, 1);
            }
        });
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", Long.toString(info.id));
        topMap.put("index3", "限时抢");
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", "activityReceiveMessage", Integer.toString(0), "", topMap, true, 1);
    }

    /**
     * Updates the attendance count on the user info view.
     */
    @Override
    public void onWatchCount(LiveCountModel model) {
        this.mLiveUserInfoView.setLiveAttendanceNum(model);
    }

    /**
     * Unlike the other alarms in this class, index2 and index3 also fill the two string arguments,
     * and flag is passed through.
     */
    @Override
    public void sendLiveCompoMotion(String eventName, String index2, String index3, boolean flag) {
        Map<String, String> topMap = new HashMap<>(10);
        topMap.put("index1", this.mLiveStatusDataHelper.getRoomIdText());
        topMap.put("index2", index2);
        topMap.put("index3", index3);
        TrackHelper.sendMonitorAlarmWithTotal(getContext(), "liveshowpage", eventName, index2, index3, topMap, flag, 1);
    }
}
