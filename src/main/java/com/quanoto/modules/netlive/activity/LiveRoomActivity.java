/*
 * Shows one live-broadcast room: a 16:9 video player, three pager tabs (introduction,
 * look-and-buy, chat room), a bottom reply bar with a heart button, and red-envelope rain
 * overlays. onCreate runs initMain, initVideo, initData and initListener in that order, and
 * initData starts the room-detail request. Its success callback configures the player by room
 * status, passes data to the three fragments and selects the tab. Custom chat-room messages
 * reaching mObserver drive hearts, auto switching, stream-ended handling, play counts and bullet
 * comments. Keyboard, tab and playback flags are set by one callback and read by later ones, so
 * the order of calls matters.
 */
package com.quanoto.modules.netlive.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.app.HTApplication;
import app.inactivity.InactivityTimer;
import account.AccountService;
import com.quanoto.base.service.PlayCheckService;
import account.ServiceRegistry;
import com.quanoto.base.ui.image.CircleImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.ViewAnimUtils;
import app.util.StatusBarHelper;
import app.util.KeyboardUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ParseUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import com.quanoto.core.center.router.Router;
import app.log2.IntentExtras;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.easyvideo.EasyVideoPlayer;
import com.quanoto.modules.brick.easyvideo.EasyVideoProgressCallback;
import com.quanoto.modules.brick.easyvideo.EasyVideoUtils;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.netlive.LiveDotHelper;
import app.common.modules.seeding.pager.TabFragmentPagerAdapter;
import com.quanoto.modules.netlive.manager.DanmuImageCallback;
import com.quanoto.modules.netlive.manager.DanmuManager;
import com.quanoto.modules.netlive.manager.HeartLayoutManager;
import com.quanoto.modules.netlive.manager.HongbaoCountDownTimer;
import com.quanoto.modules.netlive.manager.HongbaoManager;
import com.quanoto.modules.netlive.manager.HongbaoSessionTask;
import com.quanoto.modules.netlive.manager.LiveEventParser;
import com.quanoto.modules.netlive.manager.LiveManager;
import com.quanoto.modules.netlive.manager.NetLiveVideoHelper;
import com.quanoto.modules.netlive.manager.RedEnvelopCallback;
import com.quanoto.modules.netlive.manager.RedEnvelopParser;
import com.quanoto.modules.netlive.manager.RoomDetailCallback;
import com.quanoto.modules.netlive.manager.RoomDetailParser;
import com.quanoto.modules.netlive.sdk.NetLiveSdk;
import com.quanoto.modules.netlive.event.LiveEvent;
import com.quanoto.modules.netlive.event.KeyboardListener;
import com.quanoto.modules.netlive.event.LifefulRequestCallback;
import com.quanoto.modules.netlive.event.PlayerEventCallback;
import com.quanoto.modules.netlive.fragment.ChatRoomFragment;
import com.quanoto.modules.netlive.fragment.ChatRoomSendCallback;
import com.quanoto.modules.netlive.fragment.IntroReloadListener;
import com.quanoto.modules.netlive.fragment.IntroduceFragment;
import com.quanoto.modules.netlive.fragment.PurchaseFragment;
import com.quanoto.modules.netlive.model.LiveStatus;
import com.quanoto.modules.netlive.model.broadcast.BulletScreenModel;
import com.quanoto.modules.netlive.model.broadcast.LiveCountModel;
import com.quanoto.modules.netlive.model.chat.ChatMessage;
import com.quanoto.modules.netlive.model.introduce.IntroData;
import com.quanoto.modules.netlive.model.live.ChatRoomInfoBean;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;
import com.quanoto.modules.netlive.model.live.LiveExtInfoView;
import com.quanoto.modules.netlive.model.live.LiveRoomDetailView;
import com.quanoto.modules.netlive.model.live.LiveSourceInfoBean;
import com.quanoto.modules.seeding.live.redpacket.AskLoginDialog;
import com.quanoto.modules.seeding.live.redpacket.danmu.HBView;
import com.quanoto.modules.netlive.widget.heart.HeartLayout;
import share.ShareHelper;
import com.quanoto.modules.share.core.model.ShareMeta;
import com.quanoto.modules.share.newarch.model.ShareMeta.WeiXinShareData;
import com.quanoto.modules.share.newarch.SharePlatformOptions.SharePopupBuilder;
import com.quanoto.modules.share.newarch.SharePlatformOptions.DefaultShareDataProvider;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.tab.SmartTabLayout;
import com.bradelor.title.TitleLayout;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Acts as the click listener for the heart, keyboard mask, send and login-baffle views that
 * initListener registers. It also receives ChatRoomFragment's enter, fail and exit room events,
 * which switch the observer and the heart button on or off.
 */
@ActivityRoute
public class LiveRoomActivity extends BaseActivity implements View.OnClickListener, ChatRoomFragment.OnRoomEventListener {
    /**
     * These request codes go to startLoginActivity. onActivityResult matches the same values, 1
     * and 2, as literals: 1 refetches the chat account after a login started from the reply bar,
     * and 2 reopens the share window after a login started from sharing.
     */
    private static final int REQUEST_REPLY_LOGIN = 1;
    private static final int REQUEST_SHARE_LOGIN = 2;
    /**
     * Intent extra key written by launchActivity and read by refreshData. The same string is also
     * the request parameter name for the room id in getRoomInfo and getHbCoupon.
     */
    public static final String ROOM_ID = "roomId";
    public static final String SHARE_NORMAL_ID = "";
    /**
     * The tab indices follow the order in which initData adds fragments to the pager: introduction
     * 0, look-and-buy 1, chat room 2.
     */
    public static final int TAB_CHAT_ROOM = 2;
    public static final String TAB_ID = "tabId";
    public static final int TAB_INTRODUCTION = 0;
    public static final int TAB_LOOK_AND_BUY = 1;
    private AskLoginDialog mAskLoginDialog;
    private RelativeLayout mBuyGuideRl;
    private ChatRoomFragment mChatRoomFragment;
    public EditText mEtReplyBox;
    private View mFocusView;
    private HeartLayout mHeartContainer;
    private HeartLayoutManager mHeartLayoutManager;
    private HongbaoManager mHongbaoManager;
    private IntroduceFragment mIntroduceFragment;
    private View mIvHeartView;
    public LiveDotHelper mLiveDotHelper;
    private LiveManager mLiveManager;
    private TabFragmentPagerAdapter mLivePageFragmentAdapter;
    private View mLlReplyBox;
    private Dialog mLoadDialog;
    private LoadingView mLoadingView;
    private View mLoginBaffle;
    public EasyVideoPlayer mPlayer;
    private ProgressDialog mProgressDialog;
    private PurchaseFragment mPurchaseFragment;
    private Random mRandom;
    private ImageView mShareIv;
    /**
     * Set by hideKeyboard and read once by onKeyboardHide to decide whether to empty the reply
     * box. It is reset to false after every hide.
     */
    private boolean mShouldClearText;
    /**
     * Copy of the room detail's bottom-input-box flag. toggleChatBar uses it to decide whether
     * tabs 0 and 1 show the reply bar.
     */
    private boolean mShouldShowKeyboard;
    /**
     * Set in onPause when the keyboard was open, so that onResume reopens it once and then clears
     * the flag.
     */
    private boolean mShownKeyboardWhenBack;
    private SmartTabLayout mTabLayout;
    private TextView mTvSendMsg;
    private View mViewDividerLine;
    private View mViewKeyboardMask;
    public ViewPager mViewPage;
    public LiveRoomDetailView mliveRoomDetailView;
    private long mRoomId;
    /**
     * Selected tab index. It starts from the TAB_ID extra, is updated by onPageSelected, and
     * selects the chat bar, heart and statistics behaviour.
     */
    public int mCurrentTab = 0;
    public String mShareUrl = "";
    /**
     * Stays true until playback first starts or fails. While it is true, showNetWarn goes through
     * the network check; after that, later prepares start playback straight away.
     */
    private boolean mFirstShowVideo = true;
    /**
     * Set by onNewIntent. It makes switchVideo call changeUrl once, and it keeps onResume from
     * doing its resume work until switchVideo clears it.
     */
    private boolean isChangeUrl = false;
    private List<Fragment> mFragments = null;
    private List<String> mTitles = null;
    /**
     * Set by onConfigurationChanged, which treats orientation 2 as landscape. While it is true,
     * the chat bar, heart and guide toggles do nothing, and the red-envelope countdown forces the
     * orientation back.
     */
    private boolean isLandscape = false;
    /**
     * Records which caller opened or closed the keyboard, and 1 is restored after every hide. Type
     * 2 makes any editor action close the keyboard, and on tab 1 only type 1 shows the send
     * button.
     */
    private int mKeyboardType = 1;
    /**
     * Main-thread handler for the send timeout and the guide fade-out. onDestroy clears and nulls
     * it, which is why later uses check it first.
     */
    private Handler mUiHandler = new Handler();
    /**
     * When true, onPause and onStop pause the player. startLoginActivity sets it false so video is
     * left alone while the login screen is up, and onResume sets it back to true.
     */
    public boolean isPauseVideo = true;
    private boolean isViewShow = false;
    /**
     * True between onResume and onPause. Observer case 2 switches at once only while it is true;
     * otherwise the switch is deferred through isAutoSwtich.
     */
    private boolean isResume = false;
    /**
     * Marks an auto-switch request that arrived while the activity was paused. onResume consumes
     * it, and autoSwitchLive always clears it.
     */
    private boolean isAutoSwtich = false;
    private HBView mHBView = null;
    private TextView mHbCountDownTv = null;
    /**
     * Passed to the player through buildLiveStyle. It requests orientation 0 when the current
     * configuration orientation is 1, and orientation 1 otherwise.
     */
    private View.OnClickListener mLandscapeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (LiveRoomActivity.this.getResources().getConfiguration().orientation == 1) {
                LiveRoomActivity.this.setRequestedOrientation(0);
            } else {
                LiveRoomActivity.this.setRequestedOrientation(1);
            }
        }
    };
    /**
     * Posted by toggleGuideView after the given duration. Any earlier post is removed first, so
     * only the latest schedule fades out the guide.
     */
    private final Runnable mDismissGuideView = new Runnable() {
        @Override
        public final void run() {
            ViewAnimUtils.fadeOut(LiveRoomActivity.this.mBuyGuideRl);
        }
    };
    /**
     * Timeout that sendMessage posts 10 s after sending. If neither send callback has run by then,
     * it dismisses the progress dialog and hides the keyboard while keeping the text; both send
     * callbacks remove it.
     */
    private final Runnable mHideProgress = new Runnable() {
        @Override
        public final void run() {
            if (LiveRoomActivity.this.mProgressDialog != null && LiveRoomActivity.this.mProgressDialog.isShowing()) {
                app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mProgressDialog);
                LiveRoomActivity.this.hideKeyboard(1, false);
            }
        }
    };
    /**
     * A handler kept separate for refreshThread, so that removeVideoBadNetWorkHandler cancels only
     * the bad-network checks.
     */
    private Handler mVideoBadNetWorkHandler = new Handler();
    /**
     * Registered for custom chat-room messages in initListener and onEnterRoomSuccess, and
     * unregistered in onExitRoom and onDestroy. LiveEventParser.getType chooses the action.
     * Non-Map events and unknown types do nothing, and any exception thrown while handling an
     * event is caught and dropped.
     */
    private Observer mObserver = new Observer() {
        private static final long serialVersionUID = -4805229965312528686L;

        @Override
        public final void onEvent(Object event) {
            try {
                if (event instanceof Map) {
                    Map map = (Map) event;
                    switch (LiveEventParser.getType(map)) {
                        // Type 1 floats one more heart; bringToFront keeps the heart button drawn
                        // above the rising hearts.
                        case 1:
                            LiveRoomActivity.this.mIvHeartView.bringToFront();
                            LiveRoomActivity.this.mHeartLayoutManager.addHeart();
                            return;
                        // Type 2 asks to switch the room state. It runs at once if the activity is
                        // resumed; otherwise the flag is left for onResume.
                        case 2:
                            LiveRoomActivity.this.isAutoSwtich = true;
                            if (LiveRoomActivity.this.isResume) {
                                LiveRoomActivity.this.autoSwitchLive();
                                return;
                            }
                            return;
                        // Type 3 applies only to a LIVE room that has source info. It sets stream
                        // status 2 so that showLiveErroView takes its stopped branch and posts the
                        // stream-ended event.
                        case 3:
                            if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mliveRoomDetailView) && ObjectUtils.isNotEmpty(LiveRoomActivity.this.mliveRoomDetailView.getLiveSourceInfo()) && LiveRoomActivity.this.isLive()) {
                                LiveRoomActivity.this.mliveRoomDetailView.getLiveSourceInfo().setLiveStreamStatus(2);
                                LiveRoomActivity.this.showLiveErroView();
                                return;
                            }
                            return;
                        // Type 4 carries a LiveCountModel as JSON. The stored play count is
                        // updated and the bottom text is rebuilt from the room status, so a PREVUE
                        // room still shows its status name instead of the count. Empty content
                        // only logs a warning.
                        case 4:
                            String countContent = LiveEventParser.getContent(map);
                            if (!TextUtils.isEmpty(countContent)) {
                                LiveCountModel liveCountModel = JsonUtils.parseObject(countContent, LiveCountModel.class);
                                if (liveCountModel != null) {
                                    LiveRoomActivity.this.mliveRoomDetailView.setPlayCount(liveCountModel.getPlayCount());
                                    LiveRoomActivity.this.mPlayer.bulidBottomDesc(LiveRoomActivity.this.buildPlayCount(LiveRoomActivity.this.mliveRoomDetailView.getRoomStatus(), liveCountModel.getCountStr()));
                                    return;
                                }
                                return;
                            }
                            LogUtils.w("Play count content is empty.");
                            return;
                        // Type 5 carries a JSON array of bullet-screen entries. Each entry becomes
                        // an inflated row with its text set, but only while danmu is on and the
                        // player, mRandom and mHBView exist. The avatar is loaded at 40 by 40, and
                        // DanmuImageCallback receives the danmu manager, the avatar view and the
                        // row.
                        case 5:
                            String bulletContent = LiveEventParser.getContent(map);
                            if (!TextUtils.isEmpty(bulletContent)) {
                                List<BulletScreenModel> bulletScreenModels = JsonUtils.parseArray(bulletContent, BulletScreenModel.class);
                                if (!CollectionUtils.isEmpty(bulletScreenModels)) {
                                    for (BulletScreenModel bulletScreenModel : bulletScreenModels) {
                                        if (LiveRoomActivity.this.mRandom != null && LiveRoomActivity.this.mHBView != null && LiveRoomActivity.this.mPlayer != null && LiveRoomActivity.this.mPlayer.isDanmuOn()) {
                                            DanmuManager damuManager = LiveRoomActivity.this.mPlayer.getDamuManager();
                                            String headUrl = bulletScreenModel.getHeadUrl();
                                            String content = bulletScreenModel.getContent();
                                            View danmuView = LayoutInflater.from(HTApplication.getInstance().getApplicationContext()).inflate(R.layout.a5z, null);
                                            CircleImageView circleImageView = (CircleImageView) danmuView.findViewById(R.id.ck3);
                                            TextView textView = (TextView) danmuView.findViewById(R.id.oi);
                                            textView.setText(content);
                                            ImageLoader.loadBitmap(headUrl, 40, 40, new DanmuImageCallback(damuManager, circleImageView, danmuView));
                                            LogUtils.e("add");
                                        }
                                    }
                                }
                                return;
                            }
                            LogUtils.w("Bullet screen content is empty.");
                            return;
                        default:
                            return;
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Adds tab-specific attributes to the statistics map. On tab 0 with intro info, isBenefit is 1
     * when any prize type has value 1; for example {SHARE:0, B:1} gives "1" and {SHARE:0} gives
     * "0", while an empty map adds nothing. On tab 1 with purchase info in a RECORDED room, isTime
     * mirrors hasTimeInfo. Other tabs add nothing.
     */
    private void addTabDotInfo() {
        if (ObjectUtils.isNotEmpty(this.mliveRoomDetailView)) {
            if (this.mCurrentTab == 0 && ObjectUtils.isNotEmpty(this.mliveRoomDetailView.getLiveIntroInfo())) {
                LiveDotHelper liveDotHelper = this.mLiveDotHelper;
                int currentTab = this.mCurrentTab;
                Map<String, Integer> prizeTypeList = this.mliveRoomDetailView.getLiveIntroInfo().getPrizeTypeList();
                if (currentTab == 0 || currentTab == 1) {
                    if (ObjectUtils.isNotEmpty(prizeTypeList)) {
                        boolean hasBenefit = false;
                        // The scan stops at the first entry whose value is 1.
                        Iterator<Map.Entry<String, Integer>> it = prizeTypeList.entrySet().iterator();
                        while (true) {
                            if (it.hasNext()) {
                                if (it.next().getValue().intValue() == 1) {
                                    hasBenefit = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        liveDotHelper.mBaseDotBuilder.attributeMap.put("isBenefit", String.valueOf(hasBenefit ? 1 : 0));
                    }
                }
            }
            if (this.mCurrentTab == 1 && ObjectUtils.isNotEmpty(this.mliveRoomDetailView.getLivePurchaseInfo())) {
                LiveDotHelper liveDotHelper2 = this.mLiveDotHelper;
                int currentTab2 = this.mCurrentTab;
                int roomStatus = this.mliveRoomDetailView.getRoomStatus();
                boolean hasTimeInfo = this.mliveRoomDetailView.getLivePurchaseInfo().getHasTimeInfo();
                if (currentTab2 == 1 && roomStatus == LiveStatus.RECORDED.getIndex()) {
                    liveDotHelper2.mBaseDotBuilder.attributeMap.put("isTime", String.valueOf(hasTimeInfo ? 1 : 0));
                }
            }
        }
    }

    /**
     * Handles a room moving to its next state. If the room is already LIVE, it sets stream status
     * 1 and restarts a prepared player that is not playing. If the room is still PREVUE and its
     * start time is before now adjusted by sDiffTime, it launches this activity again for the same
     * room on tab 1 so fresh detail is loaded. The pending flag is cleared in every case.
     */
    private void autoSwitchLive() {
        if (ObjectUtils.isNotEmpty(this.mliveRoomDetailView) && ObjectUtils.isNotEmpty(this.mliveRoomDetailView.getLiveSourceInfo())) {
            if (isLive()) {
                this.mliveRoomDetailView.getLiveSourceInfo().setLiveStreamStatus(1);
                if (this.mPlayer.isPrepared() && !this.mPlayer.isPlaying()) {
                    this.mPlayer.startVideoMiddle();
                }
            } else if (this.mliveRoomDetailView.getRoomStatus() == LiveStatus.PREVUE.getIndex() && this.mliveRoomDetailView.getLiveSourceInfo().getLiveStartTime() < System.currentTimeMillis() + InitializationAppInfo.sDiffTime) {
                launchActivity(this, this.mRoomId, 1);
            }
        }
        this.isAutoSwtich = false;
    }

    /**
     * LIVE and RECORDED rooms show the count string with an icon, PREVUE shows the status name,
     * and any other status returns null.
     */
    private SpannableStringBuilder buildPlayCount(int roomStatus, String countStr) {
        if (roomStatus == LiveStatus.LIVE.getIndex()) {
            return ViewUtils3.spanIcon(this, "" + countStr, "", R.drawable.b46);
        }
        if (roomStatus == LiveStatus.PREVUE.getIndex()) {
            return new SpannableStringBuilder(LiveStatus.PREVUE.getName());
        }
        if (roomStatus == LiveStatus.RECORDED.getIndex()) {
            return ViewUtils3.spanIcon(this, "" + countStr, "", R.drawable.b46);
        }
        return null;
    }

    /**
     * Result handler for NetLiveVideoHelper.checkNetworkAndPlay. On start it arms the bad-network
     * check for 2 s later and starts the player. On failure it pauses and shows warn view 1, but
     * only for LIVE rooms. Either way mFirstShowVideo becomes false, so later prepares skip the
     * check.
     */
    private PlayCheckService.PlayCheckCallback buildVideoPlayCallback(final EasyVideoPlayer easyVideoPlayer) {
        return new PlayCheckService.PlayCheckCallback() {
            @Override
            public final void onPlayStart() {
                LiveRoomActivity.this.mVideoBadNetWorkHandler.postDelayed(LiveRoomActivity.this.refreshThread, 2000L);
                easyVideoPlayer.startVideoMiddle();
                LiveRoomActivity.this.mFirstShowVideo = false;
            }

            @Override
            public final void onPlayFail() {
                easyVideoPlayer.pause();
                LiveRoomActivity.this.mFirstShowVideo = false;
                if (LiveRoomActivity.this.mliveRoomDetailView != null && LiveStatus.LIVE.getIndex() == LiveRoomActivity.this.mliveRoomDetailView.getRoomStatus()) {
                    easyVideoPlayer.toogleWarnView(1, null);
                }
            }
        };
    }

    /**
     * Maps the pager's current item to mFragments, whose order matches the tab indices. It returns
     * null before initData has built the list.
     */
    private Fragment getCurrentFragment() {
        if (this.mViewPage != null && ObjectUtils.isNotEmpty(this.mFragments)) {
            return this.mFragments.get(this.mViewPage.getCurrentItem());
        }
        return null;
    }

    /**
     * Called when a red envelope is tapped. A logged-out user is sent to login with code -1.
     * Otherwise the room id is parsed to a long and posted to the grab endpoint. RedEnvelopParser
     * parses the reply, and RedEnvelopCallback passes it to HbCouponCallback, which shows the
     * coupon dialog.
     */
    private void getHbCoupon() {
        if (ServiceRegistry.getService(AccountService.class).isLogin()) {
            LiveManager liveManager = this.mLiveManager;
            String roomId = String.valueOf(this.mRoomId);
            HbCouponCallback hbCouponCallback = new HbCouponCallback(this);
            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            Map params = new HashMap<>();
            params.put(ROOM_ID, ParseUtils.parseLong(roomId));
            netClient.requestApi(ApiHosts.getSpHost(), "/api/live/redEnvelop/grab", null, params, "/api/live/redEnvelop/grab", new RedEnvelopParser(liveManager), new RedEnvelopCallback(liveManager, hbCouponCallback));
        } else {
            startLoginActivity(-1);
        }
    }

    private void getRoomInfo() {
        LiveManager liveManager = this.mLiveManager;
        long roomId = this.mRoomId;
        RequestCallbacks.RequestCallback2 roomInfoCallback = new RequestCallbacks.RequestCallback2() {
            @Override
            public final void onError(int code, String msg) {
                // Errors are ignored once the activity is gone. Code -28673 hides the loading view
                // and shows the room-not-exist dialog. Any other code shows the loading view's
                // no-network state, whose refresh listener from initMain calls getRoomInfo again.
                if (LiveRoomActivity.this.activityIsAlive()) {
                    app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mLoadDialog);
                    if (code == -28673) {
                        LiveRoomActivity.this.mLoadingView.setVisibility(View.GONE);
                        LiveRoomActivity.this.showRoomNotExist(msg);
                        return;
                    }
                    LiveRoomActivity.this.mLoadingView.noNetworkShow();
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                LiveRoomDetailView liveRoomDetailView = (LiveRoomDetailView) obj;
                // The detail is applied only while the activity is alive and the result is
                // non-empty. The loading view and the load dialog are dismissed after this block
                // either way.
                if (LiveRoomActivity.this.activityIsAlive() && ObjectUtils.isNotEmpty(liveRoomDetailView)) {
                    LiveRoomActivity.this.mliveRoomDetailView = liveRoomDetailView;
                    // Statistics are sent once per activity instance. onCreate resets the flag,
                    // and the first successful load sets it and sends. Later reloads, such as
                    // those from onNewIntent, refresh the fields without sending again.
                    if (!LiveRoomActivity.this.baseDotBuilder.track) {
                        LiveRoomActivity.this.baseDotBuilder.track = true;
                        LiveRoomActivity.this.buildCommDotMap();
                        LiveRoomActivity.this.statisticsTrack();
                    }
                    // useRoomStatus is true, so the -1 is ignored and the status comes from the
                    // detail.
                    if (ObjectUtils.isNotEmpty(liveRoomDetailView.getLiveSourceInfo())) {
                        LiveRoomActivity.this.switchVideo(liveRoomDetailView, true, -1);
                    }
                    LiveRoomActivity.this.mShareIv.setVisibility(View.VISIBLE);
                    // Gives the heart manager the like range and the chat room id from the detail;
                    // mInitialized marks it ready to send likes.
                    HeartLayoutManager heartLayoutManager = LiveRoomActivity.this.mHeartLayoutManager;
                    ChatRoomInfoBean chatRoomInfo = liveRoomDetailView.getChatRoomInfo();
                    long currentRoomId = LiveRoomActivity.this.mRoomId;
                    heartLayoutManager.zanRangeStart = chatRoomInfo.getZanRangeStart();
                    heartLayoutManager.zanRangeEnd = chatRoomInfo.getZanRangeEnd();
                    heartLayoutManager.chatRoomId = chatRoomInfo.getChatRoomId();
                    heartLayoutManager.mRoomId = currentRoomId;
                    heartLayoutManager.mInitialized = true;
                    // The chat fragment receives the room info and this activity's LiveManager,
                    // and the admin flag is worked out before fetchYunXinAccount is called. An
                    // empty admin list, a logged-out user or an empty account id makes the user a
                    // non-admin.
                    if (LiveRoomActivity.this.mChatRoomFragment != null) {
                        ChatRoomFragment chatRoomFragment = LiveRoomActivity.this.mChatRoomFragment;
                        LiveManager activityLiveManager = LiveRoomActivity.this.mLiveManager;
                        ChatRoomInfoBean chatRoomInfoBean = liveRoomDetailView.getChatRoomInfo();
                        if (!ObjectUtils.isEmpty(chatRoomInfoBean)) {
                            chatRoomFragment.chatRoomInfo = chatRoomInfoBean;
                            chatRoomFragment.mLiveManager = activityLiveManager;
                            LiveManager fragmentLiveManager = chatRoomFragment.mLiveManager;
                            List<String> roomAdminList = chatRoomInfoBean.getRoomAdminList();
                            String accountId = ServiceRegistry.getService(AccountService.class).getAccountId();
                            // The logged-in user is an admin when the room's admin list contains the account id
                            if (CollectionUtils.isEmpty(roomAdminList) || !ServiceRegistry.getService(AccountService.class).isLogin() || TextUtils.isEmpty(accountId)) {
                                fragmentLiveManager.isAdmin = false;
                            } else {
                                Iterator<String> it = roomAdminList.iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        if (accountId.equals(it.next())) {
                                            fragmentLiveManager.isAdmin = true;
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            chatRoomFragment.fetchYunXinAccount();
                        }
                    }
                    // The intro fragment reads its data back from this activity's detail. Missing
                    // intro info shows the fragment's own no-network view with a reload listener;
                    // otherwise the fragment renders the intro.
                    if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mIntroduceFragment)) {
                        IntroduceFragment introduceFragment = LiveRoomActivity.this.mIntroduceFragment;
                        introduceFragment.mRoomId = LiveRoomActivity.this.mRoomId;
                        if (introduceFragment.activityIsAlive() && introduceFragment.liveRoomActivity.mliveRoomDetailView != null) {
                            introduceFragment.introData = introduceFragment.liveRoomActivity.mliveRoomDetailView.getLiveIntroInfo();
                            if (introduceFragment.introData == null) {
                                introduceFragment.mLoadingView.setVisibility(View.VISIBLE);
                                introduceFragment.mLoadingView.noNetworkShow();
                                introduceFragment.mLoadingView.setOnNetWrongRefreshListener(new IntroReloadListener(introduceFragment));
                            } else {
                                introduceFragment.updateIntroView();
                            }
                        }
                    }
                    // The purchase fragment follows the same pattern, but nothing is shown when
                    // purchase info is missing.
                    if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mPurchaseFragment)) {
                        PurchaseFragment purchaseFragment = LiveRoomActivity.this.mPurchaseFragment;
                        purchaseFragment.mRoomId = LiveRoomActivity.this.mRoomId;
                        if (purchaseFragment.activityIsAlive() && purchaseFragment.roomActivity.mliveRoomDetailView != null) {
                            purchaseFragment.purchaseData = purchaseFragment.roomActivity.mliveRoomDetailView.getLivePurchaseInfo();
                            if (purchaseFragment.purchaseData != null) {
                                purchaseFragment.refreshPurchaseView();
                            }
                        }
                    }
                    // Applies the tab from the intent; changeTab ignores values above 2. The
                    // input-box flag is saved so that later tab changes and keyboard hides keep
                    // the same chat bar visibility.
                    LiveRoomActivity.this.changeTab(LiveRoomActivity.this.mCurrentTab);
                    LiveRoomActivity.this.mShouldShowKeyboard = liveRoomDetailView.isHasBottomInputBox();
                    LiveRoomActivity.this.toggleChatBar(LiveRoomActivity.this.mliveRoomDetailView.isHasBottomInputBox(), LiveRoomActivity.this.mCurrentTab);
                }
                if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mLoadingView)) {
                    LiveRoomActivity.this.mLoadingView.setVisibility(View.GONE);
                }
                if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mLoadDialog)) {
                    app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mLoadDialog);
                }
            }
        };
        QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        Map params = new HashMap<>();
        // The room id is sent as a string here, while getHbCoupon sends it as a long.
        params.put(ROOM_ID, String.valueOf(roomId));
        netClient.requestApi(ApiHosts.getSpHost(), "/api/live/roomDetail", params, null, "/api/live/roomDetail" + roomId, new RoomDetailParser(liveManager), new RoomDetailCallback(liveManager, roomInfoCallback));
    }

    /**
     * Chooses the stream for the room status, the same choice switchVideo makes. LIVE uses the
     * live URL. PREVUE uses the trailer URL, or the live URL when the trailer is empty. RECORDED
     * uses the replay URL. Without detail or source info, or for any other status, it returns
     * null.
     */
    private String getVideoUrl() {
        LiveSourceInfoBean liveSourceInfo;
        if (this.mliveRoomDetailView != null && (liveSourceInfo = this.mliveRoomDetailView.getLiveSourceInfo()) != null) {
            if (this.mliveRoomDetailView.getRoomStatus() == LiveStatus.LIVE.getIndex()) {
                return liveSourceInfo.getLiveUrl();
            }
            if (this.mliveRoomDetailView.getRoomStatus() == LiveStatus.PREVUE.getIndex()) {
                String trailerUrl = liveSourceInfo.getTrailerUrl();
                if (!TextUtils.isEmpty(trailerUrl)) {
                    return trailerUrl;
                }
                return liveSourceInfo.getLiveUrl();
            } else if (this.mliveRoomDetailView.getRoomStatus() == LiveStatus.RECORDED.getIndex()) {
                return liveSourceInfo.getReplayUrl();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Must run after initMain, because it uses the fragments, pager and tab layout created there.
     * It registers on the event bus (undone in onDestroy), builds the statistics helper, managers
     * and load dialog, and fills the pager with the three fragments and their titles in tab order.
     * refreshData then starts the first room request.
     */
    private void initData() {
        HTApplication.getEventBus().register(this);
        NetLiveSdk.init(getApplicationContext());
        this.mLiveDotHelper = new LiveDotHelper(this.baseDotBuilder);
        this.mLiveManager = new LiveManager();
        LiveManager.shutdown();
        this.mHeartLayoutManager = new HeartLayoutManager(this.mHeartContainer, this.mLiveManager);
        this.mLoadDialog = DialogUtils.createLoadDialog(this, 350);
        this.mFragments = new ArrayList();
        this.mFragments.add(this.mIntroduceFragment);
        this.mFragments.add(this.mPurchaseFragment);
        this.mFragments.add(this.mChatRoomFragment);
        this.mTitles = new ArrayList();
        this.mTitles.add(getString(R.string.a6x));
        this.mTitles.add(getString(R.string.a6y));
        this.mTitles.add(getString(R.string.a6w));
        this.mLivePageFragmentAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this.mFragments, this.mTitles);
        this.mViewPage.setAdapter(this.mLivePageFragmentAdapter);
        // A limit of 3 keeps the neighbours of every page alive, so with three pages all fragments
        // stay alive and getRoomInfo can push data into each of them.
        this.mViewPage.setOffscreenPageLimit(3);
        this.mTabLayout.setViewPager(this.mViewPage);
        refreshData();
        this.mRandom = new Random();
    }

    /**
     * Sets up red-envelope rain for a LIVE room. A null list returns before any manager is
     * created. A hidden hint danmu is queued first. Each tap on the rain requests a coupon, and a
     * closing message is added when the rain finishes. When the list is non-empty, a
     * HongbaoSessionTask runs on the manager's timer at once and then every 1000 ms.
     */
    private void initHongbao(List<HbSession> list, final String anchorAvatar) {
        if (list == null) {
            return;
        }
        this.mHongbaoManager = new HongbaoManager();
        View createDanmuView = HongbaoManager.createDanmuView("屏幕上飘过的红包用手指使劲戳，拼手速啦！", anchorAvatar);
        createDanmuView.setVisibility(View.GONE);
        this.mHBView.addDanmu(createDanmuView, 100L);
        this.mHBView.setHBViewCallBack(new HBView.HBViewCallBack() {
            @Override
            public final void onClick() {
                LiveRoomActivity.this.getHbCoupon();
            }

            // When the rain ends, taps are disabled, the title bar comes back and the closing
            // message is added.
            @Override
            public final void onFinish(int times) {
                LiveRoomActivity.this.mHBView.setClickable(false);
                LiveRoomActivity.this.mTitleLayout.setVisibility(View.VISIBLE);
                HBView hBView = LiveRoomActivity.this.mHBView;
                HongbaoManager hongbaoManager = LiveRoomActivity.this.mHongbaoManager;
                hBView.addDanmu(HongbaoManager.createDanmuView("本场红包雨就到这啦，下场加油哦！", anchorAvatar), 4500L);
            }
        });
        this.mHongbaoManager.mListener = new HongbaoManager.HongbaoListener() {
            @Override
            public final void onSession(HbSession hbSession) {
                // Time left until the end of the session window
                long startTime = (hbSession.getStartTime() - (System.currentTimeMillis() + InitializationAppInfo.sDiffTime)) + hbSession.getDuration();
                // For example, a session starting 60 s ahead and lasting 30 s leaves 90 s, which
                // is more than the duration, so a countdown to the start is armed. One that
                // started 10 s ago leaves 20 s, so the rain runs now for those 20 s. A value of 0
                // or less means the session is over and nothing happens.
                if (startTime > hbSession.getDuration()) {
                    HongbaoManager hongbaoManager = LiveRoomActivity.this.mHongbaoManager;
                    long sessionStartTime = hbSession.getStartTime();
                    // Any running countdown is cancelled first, so only one timer drives the
                    // countdown.
                    if (hongbaoManager.mCountDownTimer != null) {
                        hongbaoManager.mCountDownTimer.cancel();
                        hongbaoManager.mCountDownTimer = null;
                    }
                    if (sessionStartTime > 0) {
                        // The countdown length is the session start minus the server-adjusted
                        // current time. The rain duration is set to the full session length.
                        hongbaoManager.mCountDownTimer = new HongbaoCountDownTimer(hongbaoManager, sessionStartTime - (System.currentTimeMillis() + InitializationAppInfo.sDiffTime)).start();
                    }
                    LiveRoomActivity.this.mHBView.initDanmuTime(hbSession.getDuration());
                } else if (startTime > 0 && startTime <= hbSession.getDuration()) {
                    // The session is already running, so the countdown and the title bar are
                    // hidden and the rain runs only for the time that is left.
                    LiveRoomActivity.this.mHbCountDownTv.setVisibility(View.GONE);
                    LiveRoomActivity.this.mTitleLayout.setVisibility(View.GONE);
                    LiveRoomActivity.this.hideTitleMenu();
                    LiveRoomActivity.this.mHBView.initDanmuTime(startTime);
                    LiveRoomActivity.this.mHBView.setClickable(true);
                    LiveRoomActivity.this.mHBView.start();
                }
            }

            // The integer division fires the first check on every tick from 10000 to 10999 ms; it
            // refreshes ext info and replaces the red-envelope list. From 6000 ms down, landscape
            // is forced back to orientation 1 and the countdown text is rewritten.
            @Override
            public final void onCountDown(long millisUntilFinished) {
                if (millisUntilFinished / 1000 == 10) {
                    LiveRoomActivity.this.getExtInfo(true);
                }
                LogUtils.e(String.valueOf(millisUntilFinished));
                if (millisUntilFinished <= 6000) {
                    if (LiveRoomActivity.this.isLandscape) {
                        LiveRoomActivity.this.setRequestedOrientation(1);
                    }
                    // Clearing before setCountDownStr appends is what makes each tick replace the
                    // text instead of adding to it; for example 5400 ms shows "5 ".
                    LiveRoomActivity.this.mHbCountDownTv.setText("");
                    LiveRoomActivity.this.setCountDownStr((millisUntilFinished / 1000) + " ");
                    // The countdown view and its hint danmu appear only on the first tick that
                    // finds the view hidden.
                    if (LiveRoomActivity.this.mHbCountDownTv.getVisibility() == View.GONE) {
                        LiveRoomActivity.this.mHbCountDownTv.setVisibility(View.VISIBLE);
                        HBView hBView = LiveRoomActivity.this.mHBView;
                        HongbaoManager hongbaoManager = LiveRoomActivity.this.mHongbaoManager;
                        hBView.addDanmu(HongbaoManager.createDanmuView("屏幕上飘过的红包用手指使劲戳，拼手速啦！", anchorAvatar), 4500L);
                    }
                    // At the 3-second mark, a logged-out user is asked to log in so they can grab
                    // envelopes when the rain starts.
                    if (millisUntilFinished / 1000 == 3 && !ServiceRegistry.getService(AccountService.class).isLogin() && ActivityUtils.isActivityAlive(LiveRoomActivity.this)) {
                        LiveRoomActivity.this.showLoginDialog();
                    }
                }
            }

            // When the countdown ends, the countdown is hidden, the rain starts with taps enabled,
            // and the title bar and its menu are hidden.
            @Override
            public final void finish() {
                LiveRoomActivity.this.mHbCountDownTv.setVisibility(View.GONE);
                LiveRoomActivity.this.mHBView.start();
                LiveRoomActivity.this.mTitleLayout.setVisibility(View.GONE);
                LiveRoomActivity.this.hideTitleMenu();
                LiveRoomActivity.this.mHBView.setClickable(true);
            }
        };
        HongbaoManager hongbaoManager = this.mHongbaoManager;
        if (!ObjectUtils.isEmpty(list)) {
            hongbaoManager.mHbSessionTask = new HongbaoSessionTask(hongbaoManager, list);
            hongbaoManager.mTimer.schedule(hongbaoManager.mHbSessionTask, 0L, 1000L);
        }
    }

    /**
     * Depends on mLiveManager from initData. It wires view clicks, the editor action, the
     * 200-character cap, the custom-message observer and tab-change statistics.
     */
    private void initListener() {
        this.mIvHeartView.setOnClickListener(this);
        this.mViewKeyboardMask.setOnClickListener(this);
        this.mTvSendMsg.setOnClickListener(this);
        this.mEtReplyBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Action 6, or keyboard type 2, closes the keyboard with the stored clear flag.
                // Actions 4 and 0 send the trimmed text when it is non-empty and the key event is
                // either missing or has action 1. Returning true consumes every action.
                if (actionId != 6 && 2 != LiveRoomActivity.this.mKeyboardType) {
                    if (actionId == 4 || actionId == 0) {
                        String trim = LiveRoomActivity.this.mEtReplyBox.getText().toString().trim();
                        if ((keyEvent == null || 1 == keyEvent.getAction()) && !TextUtils.isEmpty(trim)) {
                            LiveRoomActivity.this.sendMessage();
                        }
                    }
                } else {
                    LiveRoomActivity.this.hideKeyboard(LiveRoomActivity.this.mKeyboardType, LiveRoomActivity.this.mShouldClearText);
                }
                return true;
            }
        });
        this.mEtReplyBox.addTextChangedListener(new TextWatcher() {
            private String lastValidText;

            @Override
            public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable editable) {
                if (editable != null) {
                    int length = editable.toString().trim().length();
                    LiveRoomActivity.this.mTvSendMsg.setEnabled(length > 0);
                    LiveRoomActivity.this.mTvSendMsg.setTextColor(length > 0 ? LiveRoomActivity.this.getResources().getColor(R.color.mm) : LiveRoomActivity.this.getResources().getColor(R.color.o1));
                    if (length == 200) {
                        this.lastValidText = editable.toString();
                    } else if (editable.length() > 200) {
                        ToastUtils.show(LiveRoomActivity.this.getString(R.string.a6t));
                        LiveRoomActivity.this.mEtReplyBox.setText(TextUtils.isEmpty(this.lastValidText) ? LiveRoomActivity.this.mEtReplyBox.getText().subSequence(0, 200) : this.lastValidText);
                        LiveRoomActivity.this.mEtReplyBox.setSelection(200);
                    }
                }
            }
        });
        this.mLoginBaffle.setOnClickListener(this);
        this.mLiveManager.registerObserver(MsgTypeEnum.custom, this.mObserver, true);
        // Each selection updates the tab, the chat bar and the statistics attributes. The first
        // call only sets isInit, so its page-view dot is skipped, and every later selection sends
        // one.
        this.mTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            boolean isInit = false;

            @Override
            public final void onPageScrollStateChanged(int state) {
            }

            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public final void onPageSelected(int position) {
                LiveRoomActivity.this.mCurrentTab = position;
                LiveRoomActivity.this.toggleChatBar(LiveRoomActivity.this.mShouldShowKeyboard, position);
                LiveRoomActivity.this.baseDotBuilder.attributeMap.put("isReturn", "0");
                LiveRoomActivity.this.buildCommDotMap();
                LiveRoomActivity.this.addTabDotInfo();
                if (this.isInit) {
                    LiveRoomActivity.this.baseDotBuilder.pageViewDot(LiveRoomActivity.this.getStatisticPageType());
                }
                this.isInit = true;
            }
        });
    }

    /**
     * Binds the views and creates the three fragments, which initData attaches through the pager.
     * The share icon is found in the title layout by tag 4096, the same value onTitleAction maps
     * to showShareWindow. The player height is width times 9 divided by 16 in integer math; for
     * example a width of 1080 gives 607.
     */
    private void initMain() {
        this.mTabLayout = (SmartTabLayout) findViewById(R.id.tr);
        this.mTitleLayout = (TitleLayout) findViewById(R.id.tw);
        this.mShareIv = (ImageView) this.mTitleLayout.findViewWithTag(4096);
        this.mHbCountDownTv = (TextView) findViewById(R.id.tj);
        this.mViewPage = (ViewPager) findViewById(R.id.ts);
        this.mLlReplyBox = findViewById(R.id.tl);
        this.mEtReplyBox = (EditText) findViewById(R.id.tm);
        this.mTvSendMsg = (TextView) findViewById(R.id.to);
        this.mHeartContainer = (HeartLayout) findViewById(R.id.tv);
        this.mLoadingView = (LoadingView) findViewById(R.id.rj);
        this.mPlayer = (EasyVideoPlayer) findViewById(R.id.ti);
        this.mLoginBaffle = findViewById(R.id.tp);
        this.mViewDividerLine = findViewById(R.id.tq);
        this.mBuyGuideRl = (RelativeLayout) findViewById(R.id.tt);
        this.mIvHeartView = findViewById(R.id.tk);
        this.mFocusView = findViewById(R.id.tn);
        this.mViewKeyboardMask = findViewById(R.id.tu);
        this.mHBView = (HBView) findViewById(R.id.tx);
        this.mTabLayout.setCustomTabView(R.layout.ajt, R.id.dt5);
        this.mHeartContainer.setHeartResId(R.drawable.az2, R.drawable.ap4);
        this.mChatRoomFragment = new ChatRoomFragment();
        this.mIntroduceFragment = new IntroduceFragment();
        this.mPurchaseFragment = new PurchaseFragment();
        this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public final void onReloading() {
                LiveRoomActivity.this.getRoomInfo();
            }
        });
        int screenWidth = EasyVideoUtils.getScreenWidth(this);
        this.mPlayer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenWidth * 9) / 16));
    }

    /**
     * Prepare and retry both go through showNetWarn. An error in a LIVE room, or any completion in
     * one, goes to showLiveFinishView, and any other error shows warn view 2. Showing or hiding
     * the controls fades the title bar and the status bar with them.
     */
    private void initVideo() {
        this.mPlayer.setCallback(new PlayerEventCallback() {
            @Override
            public final void onPrepared(EasyVideoPlayer easyVideoPlayer) {
                super.onPrepared(easyVideoPlayer);
                LiveRoomActivity.this.showNetWarn(easyVideoPlayer);
            }

            @Override
            public final void onError(EasyVideoPlayer easyVideoPlayer) {
                if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mliveRoomDetailView) && LiveRoomActivity.this.isLive()) {
                    LiveRoomActivity.this.showLiveFinishView();
                } else {
                    easyVideoPlayer.toogleWarnView(2, LiveRoomActivity.this.getString(R.string.a64));
                }
            }

            @Override
            public final void onCompletion(EasyVideoPlayer easyVideoPlayer) {
                super.onCompletion(easyVideoPlayer);
                if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mliveRoomDetailView) && LiveRoomActivity.this.isLive()) {
                    LiveRoomActivity.this.showLiveFinishView();
                }
            }

            @Override
            public final void onRetry(EasyVideoPlayer easyVideoPlayer) {
                LiveRoomActivity.this.showNetWarn(easyVideoPlayer);
            }

            @Override
            public final void onControlsShown() {
                ViewAnimUtils.fadeIn(LiveRoomActivity.this.mTitleLayout);
                StatusBarHelper.showStatusBar(LiveRoomActivity.this);
            }

            @Override
            public final void onControlsHidden() {
                ViewAnimUtils.fadeOut(LiveRoomActivity.this.mTitleLayout);
                LiveRoomActivity.this.hideTitleMenu();
                StatusBarHelper.hideStatusBar(LiveRoomActivity.this);
            }
        });
        this.mPlayer.setProgressCallback(new EasyVideoProgressCallback() {
            @Override
            public final void onProgress(int progress) {
            }
        });
    }

    private boolean isLive() {
        return this.mliveRoomDetailView != null && this.mliveRoomDetailView.getRoomStatus() == LiveStatus.LIVE.getIndex();
    }

    /**
     * Opens the room on tab 0.
     */
    public static void launchActivity(Context context, long roomId) {
        launchActivity(context, roomId, 0);
    }

    /**
     * The extras here are exactly the ones refreshData reads; changeTab ignores a tab above 2.
     */
    public static void launchActivity(Context context, long roomId, int tab) {
        Router.with(context).to(LiveRoomActivity.class).putExtra(ROOM_ID, Long.valueOf(roomId)).putExtra(TAB_ID, Integer.valueOf(tab)).start();
    }

    /**
     * Loads the cover at screen width. It is applied only if the activity is alive, the player
     * exists and is not playing, and a click frame exists, so a cover that arrives late does not
     * cover a running video.
     */
    private void loadCover(LiveSourceInfoBean liveSourceInfoBean) {
        ImageLoader.loadBitmap(liveSourceInfoBean.getLiveCover(), DensityUtils.getScreenWidth(), 0, new ImageLoader.ImageLoadCallback() {
            @Override
            public final void onLoadFailed() {
            }

            @Override
            public final void onLoaded(Bitmap bitmap) {
                if (LiveRoomActivity.this.activityIsAlive() && ObjectUtils.isNotEmpty(LiveRoomActivity.this.mPlayer) && !LiveRoomActivity.this.mPlayer.isPlaying() && ObjectUtils.isNotEmpty(LiveRoomActivity.this.mPlayer.getmClickFrame())) {
                    LiveRoomActivity.this.mPlayer.bulidCoverImage(bitmap);
                    StatusBarHelper.applyStatusBarStyle(LiveRoomActivity.this);
                }
            }
        });
    }

    /**
     * Reads the extras from the current intent, so after onNewIntent's setIntent it sees the new
     * room. A missing room id becomes -1. The share icon stays hidden until room detail arrives.
     */
    private void refreshData() {
        Intent intent = getIntent();
        this.mRoomId = IntentExtras.getLongExtra(getIntent(), ROOM_ID, -1L);
        this.mCurrentTab = IntentExtras.getIntExtra(intent, TAB_ID, 0);
        this.mTitleLayout.setVisibility(View.VISIBLE);
        this.mTitleLayout.setAlpha(1.0f);
        this.mShareIv.setVisibility(View.GONE);
        getRoomInfo();
    }

    /**
     * Sends the trimmed reply as a chat-room text message in the chat fragment's room. A progress
     * dialog is shown, with mHideProgress as a 10-second fallback. On success the view jumps to
     * the chat tab, empties the box and hides the keyboard with clearing. On error only the dialog
     * and the timeout are cleared, and the text stays.
     */
    private void sendMessage() {
        String trim = this.mEtReplyBox.getText().toString().trim();
        if (TextUtils.isEmpty(trim) || this.mChatRoomFragment == null) {
            return;
        }
        this.mProgressDialog = DialogUtils.createProgressDialog(this, getString(R.string.a77));
        ChatRoomFragment chatRoomFragment = this.mChatRoomFragment;
        RequestCallbacks.RequestCallback2 sendCallback = new RequestCallbacks.RequestCallback2() {
            @Override
            public final void onError(int code, String msg) {
                app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mProgressDialog);
                if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mUiHandler)) {
                    LiveRoomActivity.this.mUiHandler.removeCallbacks(LiveRoomActivity.this.mHideProgress);
                }
            }

            @Override
            public final void onSuccess(Object obj) {
                app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mProgressDialog);
                if (LiveRoomActivity.this.mViewPage.getCurrentItem() != 2) {
                    LiveRoomActivity.this.mViewPage.setCurrentItem(2, true);
                }
                LiveRoomActivity.this.mEtReplyBox.setText("");
                LiveRoomActivity.this.hideKeyboard(1, true);
                if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mUiHandler)) {
                    LiveRoomActivity.this.mUiHandler.removeCallbacks(LiveRoomActivity.this.mHideProgress);
                }
            }
        };
        if (chatRoomFragment.mInitialized) {
            if (!NetworkUtils.isNetworkAvailable()) {
                sendCallback.onError(-1, null);
            }
            // The local ChatMessage gets the member's nick and avatar. When the user is an admin
            // it also gets an ext with isHost set to 1, and ChatRoomSendCallback receives it
            // together with the send result.
            ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(chatRoomFragment.chatRoomInfo.getChatRoomId()), trim);
            ChatMessage chatMessage = ChatMessage.parseMessage(chatRoomMessage);
            if (chatRoomFragment.chatRoomMember != null) {
                chatMessage.setFromNick(chatRoomFragment.chatRoomMember.getNick());
                chatMessage.setFromAvator(chatRoomFragment.chatRoomMember.getAvatar());
                if (chatRoomFragment.mLiveManager.isAdmin) {
                    Map<String, Object> ext = new HashMap<>();
                    ext.put("isHost", 1);
                    chatMessage.setFromExt(JsonUtils.toJSON(ext).toString());
                }
            }
            LiveManager.sendChatRoomMessage(chatRoomMessage, chatRoomFragment.mRoomId, new LifefulRequestCallback(new ChatRoomSendCallback(chatRoomFragment, chatMessage, sendCallback), chatRoomFragment));
        }
        this.mUiHandler.postDelayed(this.mHideProgress, 10000L);
    }

    /**
     * When source info exists with stream status 2, the stream is treated as stopped: the controls
     * are shown, the player is paused and stopped, warn view 4 appears, and a LiveEvent with opt
     * type 5 and the room id is posted on the event bus. Otherwise status 0 shows warn view 3, and
     * any other status, or missing source info, shows warn view 2.
     */
    private void showLiveErroView() {
        LiveSourceInfoBean liveSourceInfo = this.mliveRoomDetailView.getLiveSourceInfo();
        if (!ObjectUtils.isNotEmpty(liveSourceInfo) || liveSourceInfo.getLiveStreamStatus() != 2) {
            this.mPlayer.showControls();
            if (liveSourceInfo != null && liveSourceInfo.getLiveStreamStatus() == 0) {
                this.mPlayer.toogleWarnView(3, getString(R.string.a74));
                return;
            } else {
                this.mPlayer.toogleWarnView(2, getString(R.string.a64));
                return;
            }
        }
        this.mPlayer.showControls();
        this.mPlayer.pause();
        this.mPlayer.stop();
        this.mPlayer.toogleWarnView(4, getString(R.string.a6r));
        LiveEvent liveEvent = new LiveEvent();
        liveEvent.setOptType(5);
        liveEvent.setRoomId(this.mRoomId);
        HTApplication.getEventBus().post(liveEvent);
    }

    /**
     * Stream status 2 shows the stopped view at once. Otherwise getExtInfo(false) fetches the
     * current status, and its callbacks call showLiveErroView.
     */
    private void showLiveFinishView() {
        if (this.mliveRoomDetailView.getLiveSourceInfo().getLiveStreamStatus() == 2) {
            showLiveErroView();
        } else {
            getExtInfo(false);
        }
    }

    /**
     * The dialog is built once and reused. The left button only dismisses it, the other button
     * starts login with code -1 and then dismisses it, and a dialog that is already showing is not
     * shown again.
     */
    private void showLoginDialog() {
        if (this.mAskLoginDialog == null) {
            this.mAskLoginDialog = new AskLoginDialog(this, R.style.AskLoginDialogStyle);
            this.mAskLoginDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (view.getId() == R.id.tv_left) {
                        app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mAskLoginDialog);
                    } else if (view.getId() == R.id.buy_view_2) {
                        LiveRoomActivity.this.startLoginActivity(-1);
                        app.util.DialogUtils.dismiss((DialogInterface) LiveRoomActivity.this.mAskLoginDialog);
                    }
                }
            });
        }
        if (!this.mAskLoginDialog.isShowing()) {
            app.util.DialogUtils.show(this.mAskLoginDialog);
        }
    }

    /**
     * The first time, playback waits for the network check and its callback. After that, the
     * bad-network check is armed and playback starts directly.
     */
    private void showNetWarn(EasyVideoPlayer easyVideoPlayer) {
        String videoUrl = getVideoUrl();
        if (this.mFirstShowVideo) {
            NetLiveVideoHelper.checkNetworkAndPlay(this, videoUrl, false, buildVideoPlayCallback(easyVideoPlayer));
            return;
        }
        this.mVideoBadNetWorkHandler.postDelayed(this.refreshThread, 2000L);
        easyVideoPlayer.startVideoMiddle();
        this.mFirstShowVideo = false;
    }

    /**
     * Closes every other dialog. Confirming posts a LiveEvent with opt type 2 and the room id,
     * then finishes the activity.
     */
    private void showRoomNotExist(String message) {
        DialogUtils.dismissAll();
        DialogUtils.createDialog((Context) this, "", (CharSequence) message, (DialogCallbacks.DialogClickListener) new DialogCallbacks.DialogClickListener() {
            @Override
            public final void onClick() {
                LiveEvent liveEvent = new LiveEvent();
                liveEvent.setOptType(2);
                liveEvent.setRoomId(LiveRoomActivity.this.mRoomId);
                HTApplication.getEventBus().post(liveEvent);
                LiveRoomActivity.this.finish();
            }
        }).show();
    }

    /**
     * Configures the player for the room status. LIVE uses the live URL with live style and buffer
     * strategy 0, sets up red-envelope rain, and then shows either the stopped view or the network
     * check. PREVUE loads the cover and plays the trailer with strategy 1, or the live URL in live
     * style with strategy 0 and setPlay when there is no trailer. RECORDED loads the cover and
     * plays the replay URL with strategy 1. An empty URL becomes a null source.
     */
    private void switchVideo(LiveRoomDetailView liveRoomDetailView, boolean useRoomStatus, int roomStatus) {
        // After onNewIntent the player swaps its URL once here, and clearing the flag lets
        // onResume work again.
        if (this.isChangeUrl) {
            this.mPlayer.changeUrl();
            this.isChangeUrl = false;
            this.mTitleLayout.setVisibility(View.VISIBLE);
        }
        LiveSourceInfoBean liveSourceInfo = liveRoomDetailView.getLiveSourceInfo();
        if (useRoomStatus) {
            roomStatus = liveRoomDetailView.getRoomStatus();
        }
        String playCountStr = liveRoomDetailView.getPlayCountStr();
        assert this.mPlayer != null;
        this.mPlayer.fitVideoToView = true;
        if (roomStatus == LiveStatus.LIVE.getIndex()) {
            StatusBarHelper.applyStatusBarStyle(this);
            StatusBarHelper.hideStatusBar(this);
            String liveUrl = liveSourceInfo.getLiveUrl();
            this.mPlayer.enableControls(true);
            this.mPlayer.buildLiveStyle(true, this.mliveRoomDetailView.isBarrageOn(), this.mLandscapeListener);
            this.mPlayer.bulidBufferStrategy(0);
            this.mPlayer.bulidBottomDesc(buildPlayCount(roomStatus, playCountStr));
            this.mPlayer.setSource(!ObjectUtils.isEmpty(liveUrl) ? Uri.parse(liveUrl) : null);
            // Red-envelope rain is set up only for LIVE rooms, using the detail's session list and
            // the anchor avatar.
            initHongbao(this.mliveRoomDetailView.getRedEnvelopInfoList(), this.mliveRoomDetailView.getLiveIntroInfo().getAnchorAvatar());
            if (liveSourceInfo.getLiveStreamStatus() == 2) {
                showLiveErroView();
                return;
            } else {
                showNetWarn(this.mPlayer);
                return;
            }
        }
        Uri uri = null;
        if (roomStatus == LiveStatus.PREVUE.getIndex()) {
            loadCover(liveSourceInfo);
            String trailerUrl = liveSourceInfo.getTrailerUrl();
            if (ObjectUtils.isNotEmpty(trailerUrl)) {
                this.mPlayer.bulidBufferStrategy(1);
                this.mPlayer.enableControls(true);
                this.mPlayer.buildLiveStyle(false, this.mliveRoomDetailView.isBarrageOn(), this.mLandscapeListener);
            } else {
                trailerUrl = liveSourceInfo.getLiveUrl();
                this.mPlayer.enableControls(true);
                this.mPlayer.buildLiveStyle(true, this.mliveRoomDetailView.isBarrageOn(), this.mLandscapeListener);
                this.mPlayer.bulidBufferStrategy(0);
                this.mPlayer.setPlay();
            }
            this.mPlayer.bulidBottomDesc(buildPlayCount(roomStatus, playCountStr));
            if (!ObjectUtils.isEmpty(trailerUrl)) {
                uri = Uri.parse(trailerUrl);
            }
            this.mPlayer.setSource(uri);
        } else if (roomStatus == LiveStatus.RECORDED.getIndex()) {
            loadCover(liveSourceInfo);
            String replayUrl = liveSourceInfo.getReplayUrl();
            this.mPlayer.enableControls(true);
            this.mPlayer.buildLiveStyle(false, this.mliveRoomDetailView.isBarrageOn(), this.mLandscapeListener);
            this.mPlayer.bulidBufferStrategy(1);
            this.mPlayer.bulidBottomDesc(buildPlayCount(roomStatus, playCountStr));
            if (!ObjectUtils.isEmpty(replayUrl)) {
                uri = Uri.parse(replayUrl);
            }
            this.mPlayer.setSource(uri);
        }
    }

    /**
     * The heart button appears only in portrait. While it is visible, the reply bar's right
     * padding drops to 0; otherwise all four sides use the same padding.
     */
    private void toggleHeartView(boolean show) {
        int dimensionPixelOffset = getResources().getDimensionPixelOffset(R.dimen.d0);
        if (show && !this.isLandscape) {
            this.mIvHeartView.setVisibility(View.VISIBLE);
            this.mLlReplyBox.setPadding(dimensionPixelOffset, dimensionPixelOffset, 0, dimensionPixelOffset);
            return;
        }
        this.mIvHeartView.setVisibility(View.GONE);
        this.mLlReplyBox.setPadding(dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset, dimensionPixelOffset);
    }

    /**
     * Puts the room status, current tab and room id into the statistics params before the base
     * class builds the common map. Without room detail only the base class runs.
     */
    @Override
    public boolean buildCommDotMap() {
        if (ObjectUtils.isNotEmpty(this.mliveRoomDetailView)) {
            this.mLiveDotHelper.setParams(this.mliveRoomDetailView.getRoomStatus(), this.mCurrentTab, this.mRoomId);
        }
        return super.buildCommDotMap();
    }

    /**
     * Tabs above 2 are ignored.
     */
    public void changeTab(int tab) {
        if (ObjectUtils.isNotEmpty(this.mViewPage) && tab <= 2) {
            this.mViewPage.setCurrentItem(tab);
        }
    }

    /**
     * Falls back to mCurrentTab before the pager exists.
     */
    public int getCurrentPage() {
        return ObjectUtils.isNotEmpty(this.mViewPage) ? this.mViewPage.getCurrentItem() : this.mCurrentTab;
    }

    /**
     * Fetches ext info for the room. On success it copies the stream status, and the red-envelope
     * list when asked, into the stored detail and then redraws through showLiveErroView. An error
     * also calls showLiveErroView, and a failure does nothing.
     */
    public void getExtInfo(final boolean updateRedEnvelop) {
        LiveManager.fetchExtInfo(this.mRoomId, new RequestCallbacks.RequestCallback3() {
            @Override
            public final void onFailure(int code, String msg, JSONObject jsonObject) {
            }

            @Override
            public final void onError(int code, String msg) {
                LiveRoomActivity.this.showLiveErroView();
            }

            @Override
            public final void onSuccess(Object obj) {
                LiveExtInfoView liveExtInfoView = (LiveExtInfoView) obj;
                if (ObjectUtils.isNotEmpty(liveExtInfoView) && ObjectUtils.isNotEmpty(LiveRoomActivity.this.mliveRoomDetailView) && ObjectUtils.isNotEmpty(LiveRoomActivity.this.mliveRoomDetailView.getLiveSourceInfo())) {
                    LiveRoomActivity.this.mliveRoomDetailView.getLiveSourceInfo().setLiveStreamStatus(liveExtInfoView.getLiveStreamStatus());
                    if (updateRedEnvelop) {
                        LiveRoomActivity.this.mliveRoomDetailView.setRedEnvelopInfoList(liveExtInfoView.getRedEnvelopInfoList());
                    }
                    LiveRoomActivity.this.showLiveErroView();
                }
            }
        });
    }

    public long getRoomId() {
        return this.mRoomId;
    }

    /**
     * Missing detail counts as RECORDED.
     */
    public int getRoomState(LiveRoomDetailView liveRoomDetailView) {
        if (ObjectUtils.isNotEmpty(liveRoomDetailView)) {
            return liveRoomDetailView.getRoomStatus();
        }
        return LiveStatus.RECORDED.getIndex();
    }

    @Override
    public String getStatisticPageType() {
        return "broadcastPage";
    }

    /**
     * The type and clear flag are stored for onKeyboardHide, which uses them and then resets them,
     * because the hide itself is reported later.
     */
    public void hideKeyboard(int keyboardType, boolean shouldClearText) {
        this.mKeyboardType = keyboardType;
        this.mShouldClearText = shouldClearText;
        KeyboardUtils.hideKeyboard(this.mEtReplyBox);
    }

    /**
     * The order is required: views, then player callbacks, then data and pager, then listeners
     * that use the managers from initData.
     */
    public void initView() {
        initMain();
        initVideo();
        initData();
        initListener();
    }

    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        BaseDotBuilder.jumpAttributeMap.put("zone", "");
        BaseDotBuilder.jumpAttributeMap.put("", String.valueOf(this.mRoomId));
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
    }

    /**
     * Only result code -1 is handled. Code 1 refetches the chat account after a login started from
     * the reply bar, and code 2 reopens the share window after a login started from sharing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (-1 == resultCode) {
            switch (requestCode) {
                case 1:
                    if (this.mChatRoomFragment != null) {
                        this.mChatRoomFragment.fetchYunXinAccount();
                        return;
                    }
                    return;
                case 2:
                    showShareWindow();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * In orientation 2, which onConfigurationChanged treats as landscape, back only requests
     * orientation 1 and stays in the room.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == 2) {
            setRequestedOrientation(1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The heart tap always sends its click statistics with tab 2. A logged-out tap on the login
     * baffle hides the keyboard with clearing and starts login with code 1; a logged-in tap opens
     * the keyboard as type 1. The mask closes the keyboard with the stored flags.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tk:
                this.mIvHeartView.bringToFront();
                this.mHeartLayoutManager.onClick();
                if (ObjectUtils.isNotEmpty(this.mliveRoomDetailView)) {
                    LiveDotHelper liveDotHelper = this.mLiveDotHelper;
                    liveDotHelper.setParams(this.mliveRoomDetailView.getRoomStatus(), 2, this.mRoomId);
                    liveDotHelper.mBaseDotBuilder.attributeMap.put("zone", "");
                    liveDotHelper.mBaseDotBuilder.attributeMap.put("actionType", "");
                    liveDotHelper.mBaseDotBuilder.clickDot("broadcastPage");
                    return;
                }
                return;
            case R.id.tp:
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    hideKeyboard(1, true);
                    startLoginActivity(1);
                    return;
                }
                showKeyboard(1);
                return;
            case R.id.tu:
                hideKeyboard(this.mKeyboardType, this.mShouldClearText);
                return;
            case R.id.to:
                sendMessage();
                return;
            default:
                return;
        }
    }

    /**
     * Landscape makes the player and the rain view fill the screen and hides the reply box, share
     * icon, heart and mask. Portrait restores the 16:9 player, shows those views again and gives
     * the rain view a height of 200 dp. The texture view is rebuilt in both cases.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (getResources().getConfiguration().orientation == 2) {
            this.mPlayer.reinitTextureView();
            this.mPlayer.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.mEtReplyBox.setVisibility(View.GONE);
            this.mHBView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
            this.isLandscape = true;
            this.mViewDividerLine.setVisibility(View.GONE);
            this.mShareIv.setVisibility(View.GONE);
            this.mIvHeartView.setVisibility(View.INVISIBLE);
            this.mHeartContainer.setVisibility(View.INVISIBLE);
            this.mViewKeyboardMask.setVisibility(View.INVISIBLE);
        } else if (getResources().getConfiguration().orientation == 1) {
            this.mPlayer.reinitTextureView();
            int screenWidth = EasyVideoUtils.getScreenWidth(this);
            this.mPlayer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, (screenWidth * 9) / 16));
            this.mEtReplyBox.setVisibility(View.VISIBLE);
            this.mShareIv.setVisibility(View.VISIBLE);
            this.mIvHeartView.setVisibility(View.VISIBLE);
            this.mHeartContainer.setVisibility(View.VISIBLE);
            this.mViewKeyboardMask.setVisibility(View.VISIBLE);
            this.mHBView.setLayoutParams(new RelativeLayout.LayoutParams(-1, DensityUtils.dpToPx(200)));
            this.isLandscape = false;
        }
    }

    /**
     * The statistics track flag is reset so that the first successful room load sends the page
     * statistics.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActivityUtils.applyWindowMode(this, 1);
        setContentView(R.layout.bx);
        this.baseDotBuilder.track = false;
        initView();
    }

    /**
     * Releases the player and the handler callbacks, stops the red-envelope timer, task and rain,
     * and unregisters the observer and the event-bus subscription. It also replaces LiveManager's
     * static inactivity timer with a new one built on this activity's manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mPlayer != null) {
            this.mPlayer.relaseVideo();
            this.mPlayer = null;
        }
        if (this.mUiHandler != null) {
            this.mUiHandler.removeCallbacksAndMessages(null);
            this.mUiHandler = null;
        }
        if (this.mHongbaoManager != null) {
            HongbaoManager hongbaoManager = this.mHongbaoManager;
            if (hongbaoManager.mTimer != null) {
                hongbaoManager.mTimer.cancel();
            }
            if (hongbaoManager.mListener != null) {
                hongbaoManager.mListener = null;
            }
            if (hongbaoManager.mHbSessionTask != null) {
                hongbaoManager.mHbSessionTask.cancel();
            }
        }
        if (this.mHBView != null) {
            this.mHBView.stop();
        }
        this.mLiveManager.registerObserver(MsgTypeEnum.custom, this.mObserver, false);
        LiveManager liveManager = this.mLiveManager;
        if (LiveManager.mInactivityTimer != null) {
            LiveManager.mInactivityTimer.shutdown();
        }
        LiveManager.mInactivityTimer = new InactivityTimer(liveManager, 600);
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * If entering the chat room fails, the login baffle and the heart button stop responding.
     */
    @Override
    public void onEnterRoomFail() {
        this.mLoginBaffle.setOnClickListener(null);
        this.mIvHeartView.setEnabled(false);
    }

    /**
     * Entering the room succeeds again, so the observer is registered again and the baffle and
     * heart work once more.
     */
    @Override
    public void onEnterRoomSuccess() {
        this.mLiveManager.registerObserver(MsgTypeEnum.custom, this.mObserver, true);
        this.mLoginBaffle.setOnClickListener(this);
        this.mIvHeartView.setEnabled(true);
    }

    /**
     * Leaving the room clears the hearts and stops custom-message handling.
     */
    @Override
    public void onExitRoom() {
        this.mHeartLayoutManager.reset();
        this.mLiveManager.registerObserver(MsgTypeEnum.custom, this.mObserver, false);
    }

    /**
     * Only the chat tab brings back the heart button and the floating hearts. The text is emptied
     * if asked, the send button and mask are hidden, and the chat bar is restored. Focus moves to
     * mFocusView so the reply box lets go of focus. The current fragment hears the closing type
     * before the type and clear flag are reset to their defaults.
     */
    @Override
    public void onKeyboardHide(int keyboardHeight) {
        super.onKeyboardHide(keyboardHeight);
        switch (this.mCurrentTab) {
            case 0:
                toggleHeartView(false);
                this.mHeartLayoutManager.stopHeartLayout();
                break;
            case 1:
                toggleHeartView(false);
                this.mHeartLayoutManager.stopHeartLayout();
                break;
            case 2:
                toggleHeartView(true);
                this.mHeartLayoutManager.startHeartLayout();
                break;
        }
        if (this.mShouldClearText) {
            this.mEtReplyBox.setText("");
        }
        this.mTvSendMsg.setVisibility(View.GONE);
        this.mViewKeyboardMask.setVisibility(View.GONE);
        toggleChatBar(this.mShouldShowKeyboard, this.mCurrentTab);
        this.mFocusView.requestFocus();
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof KeyboardListener) {
            ((KeyboardListener) currentFragment).onStateChanged(this.mKeyboardType);
        }
        this.mKeyboardType = 1;
        this.mShouldClearText = false;
    }

    /**
     * Tabs 0 and 2 always show the send button, and tab 1 shows it only for keyboard type 1. The
     * mask appears so that a tap outside closes the keyboard through onClick. The baffle and
     * hearts are hidden, and the current fragment is notified.
     */
    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        switch (this.mCurrentTab) {
            case 0:
                this.mTvSendMsg.setVisibility(View.VISIBLE);
                break;
            case 1:
                switch (this.mKeyboardType) {
                    case 1:
                        this.mTvSendMsg.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 2:
                this.mTvSendMsg.setVisibility(View.VISIBLE);
                break;
        }
        this.mViewKeyboardMask.setVisibility(View.VISIBLE);
        this.mLoginBaffle.setVisibility(View.GONE);
        toggleHeartView(false);
        this.mHeartLayoutManager.stopHeartLayout();
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof KeyboardListener) {
            ((KeyboardListener) currentFragment).onDataChanged();
        }
    }

    /**
     * Runs only while video is playing and the new network type is not "disconnect". It checks the
     * network again for the current URL with no result callback.
     */
    @Override
    public void onNetworkChanged(NetworkChangeEvent networkChangeEvent) {
        if (networkChangeEvent != null && this.mPlayer != null && this.mPlayer.isPlaying() && !networkChangeEvent.getNetworkType().equals("disconnect")) {
            NetLiveVideoHelper.checkNetworkAndPlay(this, getVideoUrl(), true, null);
        }
    }

    /**
     * setIntent makes refreshData read the new room id and tab. The load dialog stays up until
     * getRoomInfo's callbacks dismiss it.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.isChangeUrl = true;
        app.util.DialogUtils.show(this.mLoadDialog);
        refreshData();
    }

    /**
     * The player is paused unless a login is in progress. Clearing isResume makes auto-switch
     * events wait. An open keyboard is remembered and hidden so that onResume can reopen it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mPlayer != null && this.isPauseVideo) {
            this.mPlayer.pause();
        }
        this.isResume = false;
        this.mHeartLayoutManager.reset();
        if (isKeyboardShown()) {
            this.mShownKeyboardWhenBack = true;
            hideKeyboard(this.mKeyboardType, this.mShouldClearText);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
    }

    /**
     * Skipped while a new room is still loading. A prepared, non-live video that is not playing
     * gets its texture rebuilt, is started, and is paused again 2 ms later. A live stream is
     * simply restarted. isPauseVideo is reset here after a return from login.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!this.isChangeUrl) {
            this.isResume = true;
            if (this.isAutoSwtich) {
                autoSwitchLive();
            }
            if (ObjectUtils.isNotEmpty(this.mPlayer) && this.isPauseVideo && !isLive() && this.mPlayer.prepared && !this.mPlayer.isPlaying()) {
                this.mPlayer.reinitTextureView();
                this.mPlayer.startVideoMiddle();
                this.mPlayer.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        LiveRoomActivity.this.mPlayer.pause();
                    }
                }, 2L);
            } else if (isLive() && ObjectUtils.isNotEmpty(this.mPlayer)) {
                this.mPlayer.startVideoMiddle();
            }
            this.isPauseVideo = true;
            if (this.mShownKeyboardWhenBack) {
                showKeyboard(this.mKeyboardType);
                this.mShownKeyboardWhenBack = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Non-live video is paused when pausing is allowed; every other case releases the live stream.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (this.mPlayer != null && this.isPauseVideo && !isLive()) {
            this.mPlayer.pause();
        } else {
            this.mPlayer.releaseLive();
        }
    }

    /**
     * Action 4096 matches the tag of the share icon that initMain looks up.
     */
    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            case 16:
                onBackPressed();
                return;
            case 4096:
                showShareWindow();
                return;
            default:
                return;
        }
    }

    public void removeVideoBadNetWorkHandler() {
        this.mVideoBadNetWorkHandler.removeCallbacks(this.refreshThread);
    }

    /**
     * Seconds are converted to milliseconds; for example 90 becomes 90000. A prepared player seeks
     * and plays. Otherwise the position is stored as the start point and playback begins.
     */
    public void seekTo(int seconds) {
        if (this.mPlayer.prepared) {
            this.mPlayer.seekTo(seconds * 1000);
            this.mPlayer.start();
            return;
        }
        this.mPlayer.setInitialPosition(seconds * 1000);
        this.mPlayer.startVideoMiddle();
    }

    /**
     * Appends the label, then the seconds styled across their full length. Callers must clear the
     * view first, or the text piles up.
     */
    public void setCountDownStr(String countDown) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(countDown);
        spannableStringBuilder.setSpan(new TextAppearanceSpan(this, R.style.pj), 0, countDown.length(), 33);
        this.mHbCountDownTv.append("红包发放倒计时");
        this.mHbCountDownTv.append(spannableStringBuilder);
        this.mHbCountDownTv.append("");
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    public void showKeyboard(int keyboardType) {
        this.mKeyboardType = keyboardType;
        this.mEtReplyBox.requestFocus();
        KeyboardUtils.showKeyboard(this.mEtReplyBox);
    }

    /**
     * The anchor name is wrapped in brackets when present, and the title may be empty. The share
     * URL is replaced only when intro content exists; otherwise it keeps its last value. If the
     * SHARE prize type is exactly 0, sharing opens for everyone. Otherwise a logged-in user can
     * share, and a logged-out user goes to login with code 2 so that onActivityResult reopens the
     * window.
     */
    public void showShareWindow() {
        IntroData liveIntroInfo = this.mliveRoomDetailView.getLiveIntroInfo();
        if (ObjectUtils.isNotEmpty(liveIntroInfo)) {
            final String anchorName = ObjectUtils.isNotEmpty(liveIntroInfo.getAnchorName()) ? "[" + liveIntroInfo.getAnchorName() + "]" : "";
            final String title = ObjectUtils.isNotEmpty(liveIntroInfo.getVideoTitle()) ? liveIntroInfo.getVideoTitle() : "";
            if (ObjectUtils.isNotEmpty(liveIntroInfo.getIntroContent())) {
                this.mShareUrl = liveIntroInfo.getShareH5Url();
            }
            SharePopupBuilder shareBuilder = new SharePopupBuilder().prepareDetails(-1, new DefaultShareDataProvider() {
                @Override
                public final ShareMeta.BaseShareData buildWeiboData(WeiXinShareData baseShareData) {
                    // The Weibo text is the bracketed anchor name, the built share URL, and an @
                    // mention of the official account name from preferences, with a default.
                    baseShareData.desc = anchorName + ShareHelper.buildShareUrl(5, LiveRoomActivity.this.mShareUrl) + " @" + PreferenceUtils.getString("com.quanoto.boot.CONFIG_APP_SHARE_SINA_OFFICIAL_NAME", "示例商城官方微博");
                    return baseShareData;
                }

                @Override
                public final ShareMeta.BaseShareData buildDefaultData(ShareMeta.BaseShareData baseShareData) {
                    baseShareData.title = title;
                    baseShareData.desc = String.format("", anchorName, title, "");
                    baseShareData.linkUrl = LiveRoomActivity.this.mShareUrl;
                    baseShareData.imageUrl = LiveRoomActivity.this.mliveRoomDetailView.getLiveSourceInfo().getLiveCover();
                    baseShareData.style = 0;
                    return baseShareData;
                }
            });
            if (ObjectUtils.isNotEmpty(liveIntroInfo.getPrizeTypeList()) && ObjectUtils.isNotEmpty(liveIntroInfo.getPrizeTypeList().get("SHARE")) && liveIntroInfo.getPrizeTypeList().get("SHARE").intValue() == 0) {
                shareBuilder.show(this, this.mViewPage);
            } else if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                shareBuilder.shareMeta.transaction = "";
                shareBuilder.show(this, this.mViewPage);
            } else {
                startLoginActivity(2);
            }
        }
    }

    /**
     * Turning off isPauseVideo keeps onPause and onStop from pausing while the login screen is up;
     * onResume turns it back on.
     */
    public void startLoginActivity(int requestCode) {
        this.isPauseVideo = false;
        ServiceRegistry.getService(AccountService.class).launchLogin(this, requestCode);
    }

    /**
     * The tab attributes are added before the base class sends the tracked statistics.
     */
    @Override
    public void statisticsTrack() {
        addTabDotInfo();
        super.statisticsTrack();
    }

    /**
     * Does nothing in landscape. On tabs 0 and 1 the reply bar, divider and baffle follow the
     * flag, and the hearts stop. Tab 2 always shows the bar, starts the hearts and scrolls the
     * chat to the bottom.
     */
    public void toggleChatBar(boolean showChatBar, int tab) {
        if (!this.isLandscape) {
            switch (tab) {
                case 0:
                case 1:
                    if (showChatBar) {
                        this.mLlReplyBox.setVisibility(View.VISIBLE);
                        this.mViewDividerLine.setVisibility(View.VISIBLE);
                        this.mLoginBaffle.setVisibility(View.VISIBLE);
                        this.mFocusView.requestFocus();
                    } else {
                        this.mLlReplyBox.setVisibility(View.GONE);
                        this.mViewDividerLine.setVisibility(View.GONE);
                        this.mLoginBaffle.setVisibility(View.GONE);
                    }
                    toggleHeartView(false);
                    this.mHeartLayoutManager.stopHeartLayout();
                    return;
                case 2:
                    this.mLlReplyBox.setVisibility(View.VISIBLE);
                    this.mViewDividerLine.setVisibility(View.VISIBLE);
                    this.mHeartLayoutManager.startHeartLayout();
                    this.mLoginBaffle.setVisibility(View.VISIBLE);
                    toggleHeartView(true);
                    this.mFocusView.requestFocus();
                    if (this.mChatRoomFragment != null) {
                        this.mChatRoomFragment.scrollToBottom();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Does nothing in landscape. Showing with a positive duration replaces the guide content,
     * fades it in and schedules a fade-out. Any other call only reschedules the fade-out, and a
     * duration of 0 or less makes it run at once.
     */
    public void toggleGuideView(View view, boolean show, int duration) {
        if (!this.isLandscape) {
            if (show && duration > 0) {
                this.mBuyGuideRl.removeAllViews();
                this.mBuyGuideRl.addView(view);
                if (ObjectUtils.isNotEmpty(this.mUiHandler)) {
                    this.mUiHandler.removeCallbacks(this.mDismissGuideView);
                    ViewAnimUtils.fadeIn(this.mBuyGuideRl);
                    this.mUiHandler.postDelayed(this.mDismissGuideView, duration);
                }
            } else if (ObjectUtils.isNotEmpty(this.mUiHandler)) {
                this.mUiHandler.removeCallbacks(this.mDismissGuideView);
                this.mUiHandler.postDelayed(this.mDismissGuideView, duration);
            }
        }
    }

    // Re-checks playback up to twice, 2s apart, and shows a bad-network toast if it never starts
    private Runnable refreshThread = new Runnable() {
        // Counts reposts; it is never reset.
        int time;

        @Override
        public final void run() {
            if (ObjectUtils.isNotEmpty(LiveRoomActivity.this.mPlayer)) {
                if (LiveRoomActivity.this.mPlayer.isPlaying() || this.time > 1) {
                    if (LiveRoomActivity.this.mPlayer.isPlaying()) {
                        LiveRoomActivity.this.removeVideoBadNetWorkHandler();
                        LogUtils.e("example isPlaying=");
                        return;
                    } else if (this.time == 2) {
                        ToastUtils.show(LiveRoomActivity.this.getResources().getString(R.string.x1));
                    }
                } else {
                    LiveRoomActivity.this.mVideoBadNetWorkHandler.postDelayed(LiveRoomActivity.this.refreshThread, 2000L);
                    this.time++;
                    LogUtils.e("example time=" + this.time);
                    return;
                }
            }
            LiveRoomActivity.this.removeVideoBadNetWorkHandler();
        }
    };
}
