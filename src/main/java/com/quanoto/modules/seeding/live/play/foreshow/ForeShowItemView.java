/*
 * Shows one live room's preview page inside the live feed. It binds room detail data to the
 * header, countdown, reminder button, goods list and chat panel, and hosts a player view that the
 * fragment hands over. setData reads chatMode from the room's chat info and picks a chat backend:
 * 0 uses NimChatRoomManager, any other value uses LiveEventCenter. Sending comments, loading
 * history and reporting event codes all branch on that same field. Attaching registers EventBus,
 * screenshot and keyboard listeners; detaching reports exposure time, then stops the player,
 * releases the chat backend, the heart manager and the status helper, and unregisters everything.
 * Typing swaps text between a read-only bottom bar and a real EditText shown over a transparent
 * overlay.
 */
package com.quanoto.modules.seeding.live.play.foreshow;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import account.RouterService2;
import account.AccountService;
import com.quanoto.base.service.PushService;
import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import app.util.StatusBarHelper;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.core.center.router.Router;
import task.DelayedTask;
import com.quanoto.modules.brick.component.RequestCallbacks;
import task.TaskExecutor;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.goodsdetail.msg.GoodsMsg;
import screenshot.ScreenshotManager;
import app.image2.ImageLoaderManager;
import app.feed.PraiseHelper;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.SeedingShareMenu;
import com.quanoto.modules.seeding.idea.widget.AvailabilityCheck;
import com.quanoto.modules.seeding.live.LiveStatsUtil;
import com.quanoto.modules.seeding.live.chat.ChatStatsHelper;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.chat.biz.KLChatAdapter;
import com.quanoto.modules.seeding.live.chat.lib.KLLiveChatView;
import com.quanoto.modules.seeding.live.chat.model.BecomeVip;
import com.quanoto.modules.seeding.live.chat.model.ChatTopMsg;
import com.quanoto.modules.seeding.live.chat.nim.ChatRoomListener;
import com.quanoto.modules.seeding.live.chat.nim.NimCallbackWrapper;
import com.quanoto.modules.seeding.live.chat.nim.NimChatListener;
import com.quanoto.modules.seeding.live.chat.nim.NimChatRoomManager;
import com.quanoto.modules.seeding.live.chat.nim.model.AccountMessage;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessageList;
import com.quanoto.modules.seeding.live.chat.model.LiveCountModel;
import com.quanoto.modules.seeding.live.chat.nim.model.NimInfo;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.follow.PushHelper;
import com.quanoto.modules.seeding.live.follow.PushListener;
import com.quanoto.modules.seeding.live.heart.HeartLayout;
import com.quanoto.modules.seeding.live.heart.HeartLayoutManager;
import com.quanoto.modules.seeding.live.item.LiveItemInterface;
import com.quanoto.modules.seeding.live.linkmic.LinkMicMsg;
import com.quanoto.modules.seeding.live.play.LiveActivity;
import com.quanoto.modules.seeding.live.play.LiveWindowHelper;
import com.quanoto.modules.seeding.live.play.LiveEnterReporter;
import com.quanoto.modules.seeding.live.play.LiveFragment;
import com.quanoto.modules.seeding.live.play.goodslist.LivePlayListCallback;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupGoodsModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.PopupVipCardModel;
import com.quanoto.modules.seeding.live.play.link.LinkListener;
import com.quanoto.modules.seeding.live.play.model.AnnouncementModel;
import com.quanoto.modules.seeding.live.play.model.LimitedTimeInfo;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.model.LiveSubscribeModel;
import com.quanoto.modules.seeding.live.play.model.Lotterty;
import com.quanoto.modules.seeding.live.play.model.PushInfo;
import com.quanoto.modules.seeding.live.play.widget.HeatTipView;
import com.quanoto.modules.seeding.live.play.widget.LiveCountDownView;
import com.quanoto.modules.seeding.live.play.widget.LiveItemPlaceHolderView;
import com.quanoto.modules.seeding.live.play.widget.SoftKeyBoardCallback;
import com.quanoto.modules.seeding.live.play.widget.SoftKeyBoardListener;
import com.quanoto.modules.seeding.live.redpacket.model.HbSession;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import app.seeding.location.LocationTextFormatter;
import com.quanoto.modules.seeding.onething.channel.widget.OneThingInfoView;
import com.quanoto.modules.seeding.share.LiveShareData;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.ClickAction;
import app.track2.PageTracker;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.modules.weex.event.WeexMessage;
import evnelor.PopupManager;
import com.quanoto.seeding.R;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PostEventListener;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.player.play.PlayerEventTracker;
import lifecycle.LifecycleContext;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives chat callbacks from whichever backend setData started, countdown ticks from mStartTime,
 * and player hand-offs from the fragment through LiveItemInterface.
 */
public class ForeShowItemView extends RelativeLayout implements ChatRoomListener, NimChatListener, LiveItemInterface, LivePlayListCallback, LiveCountDownView.OnLiveCountDownFinishListener {

    /**
     * The vertical scroller's top margin and the info container's top padding both use this
     * offset. updateOtherUI also subtracts it when sizing the scroller content and the goods and
     * chat area.
     */
    private static final int TOP;
    /**
     * In dp; updateOtherUI converts it to the fake chat bar's bottom margin. At 3x density, 9 dp
     * becomes 27 px.
     */
    public static final int LIVE_BOTTOM_MARGIN = 9;
    /**
     * The owning page. Share, link checks, the keyboard callbacks and the layout pass all
     * dereference it, so the two-argument constructor or setData(data, fragment) must set it
     * before those paths run.
     */
    private LiveFragment mLiveFragment;
    /**
     * onCloseClick asks it whether it is at the top. updateOtherUI gives it the scroll limits and
     * the fragment's list so it can scroll between the header and the goods and chat area.
     */
    ForeShowVScrollView mForeShowVScrollView;
    // 真实岛上的输入框
    EditText mLiveChatRealInput;

    private ForeShowTabLayout mForeShowTabLayout;
    ForeShowHScrollView mForeShowHScrollView;
    ForeShowGoodsView mForeShowGoodsView;
    // 假输入框
    TextView mLiveChatBottomTv;
    /**
     * The visible bottom bar holding mLiveChatBottomTv. hideKeyboard shows it again after typing.
     */
    private View mLiveChatBottomView;
    /**
     * The container around the real EditText. showInputEdtView shows it, and the keyboard-hide
     * callback hides it again.
     */
    private View mLiveChatRealInputView;
    private TextView mLiveRemain;
    private TextView mForeShowTitle;
    private FrameLayout mLivePlayerContainer;
    private LinearLayout mLiveInfoContainer;
    private FrameLayout mLiveFgContainer;
    private View mChatBottomParent;
    private QuanotoImageView mLiveFgIv;
    private QuanotoImageView mLiveBgIv;
    private ImageView mResourceClose;
    private FrameLayout mResourceWrapper;
    private QuanotoImageView mResourceView;
    private LinearLayout mChatViewWrapper;
    /**
     * Countdown to the start time. setData registers this view with it, so onTick updates the
     * reminder label and onLiveCountDownFinish reloads the item.
     */
    private LiveCountDownView mStartTime;
    /**
     * Null until addPlayerView runs, so detach, portraitSet, landscapeSet and
     * onConfigurationChanged all check it first.
     */
    private KLPlayerView mKLPlayerView;
    private View mMoreLiveLayout;
    private QuanotoImageView mLogoView;
    private QuanotoImageView mMoreLiveIcon;
    private TextView mMoreLiveText;
    private HeartLayout mHeartContainer;
    private View mInputMain;
    private HeartLayoutManager mHeartLayoutManager;
    /**
     * Shared ScreenshotManager instance. Each attach replaces its listener with one bound to this
     * view, and detach unregisters it.
     */
    private ScreenshotManager mScreenshotManager;
    /**
     * init creates a local helper, and setData replaces it with the fragment's helper. The play
     * URL, foreshow state and room id text are read from it, and detach releases it.
     */
    private LiveStatusDataHelper mLiveStatusDataHelper;
    /**
     * Stays null until setData accepts data that has source info. Handlers such as onMoreClick and
     * onRemainClick check it before use.
     */
    private LiveRoomDetailData mLiveRoomDetailData;
    private View mIvShareView;
    /**
     * Fade-in of the cover foreground, started in updateOtherUI; detach cancels it and clears the
     * field.
     */
    private ObjectAnimator mFgAnimator;
    private LinearLayout mGoodsAndChatParent;
    /**
     * Set while the keyboard is up inside LiveActivity and cleared when it hides.
     */
    private boolean mSoftKeyShow;
    /**
     * The current global-layout listener; addSoftKeyBoardListener replaces it and
     * removeSoftKeyBoardListener detaches it.
     */
    private SoftKeyBoardListener mSoftKeyBoardListener;
    /**
     * Play URL recorded at the first played frame. isNewVideoUrl compares against it, and
     * isFirstFrameRendered is true once it is set.
     */
    private String mCurPlayingUrl;
    /**
     * onPushPermissionJump sets it when following sends the user to permission settings. The
     * code-101 message shows the follow toast only if it is set, then clears it.
     */
    private boolean mGotoPermission = false;
    /**
     * Lets onEnterRoomSuccess report event code 11 at most once per view for a normal first entry.
     */
    private boolean mFirstInto = true;
    private View mIvZanView;
    KLLiveChatView<ChatMessage, KLChatAdapter> mChatView;
    /**
     * Non-null means the entrance animation has already been created for this view. Detach cancels
     * it and sets it back to null.
     */
    private ValueAnimator mForeShowAnimator;
    /**
     * Defaults to 0 until setData reads the room's chat mode. Every branch treats 0 as the NIM
     * path and any other value as the chatRoomManager path.
     */
    private int chatMode;
    /**
     * LiveEventCenter instance, set in setData only when chatMode is not 0. The non-zero branches
     * below depend on it.
     */
    private LiveEventCenter chatRoomManager;
    /**
     * The latest share menu. onShareClick dismisses its popup before building a new menu.
     */
    private SeedingShareMenu mShareWindowHelper;

    /**
     * Both container getters return null and linkEnd has no effect. getLinkListener returns this
     * instance to callers.
     */
    public LinkListener mLinkListener = new LinkListener() {
        @Override
        public RelativeLayout getLinkViewContainer() {
            return null;
        }

        @Override
        public FrameLayout getLinkPlayerContainer() {
            return null;
        }

        @Override
        public void linkEnd() {
        }
    };

    static {
        ReportUtil.addClassCallTime(1955176986);
        ReportUtil.addClassCallTime(-1046531190);
        ReportUtil.addClassCallTime(177194274);
        ReportUtil.addClassCallTime(-1062844372);
        ReportUtil.addClassCallTime(1663184721);
        ReportUtil.addClassCallTime(2123110918);
        ReportUtil.addClassCallTime(2021829333);
        // TOP is 70dp in px plus StatusBarHelper.getExtraHeight(), fixed when the class loads. Example:
        // 210 px at 3x plus an extra height of 0 gives 210.
        TOP = DensityUtils.toPx(70.0F) + StatusBarHelper.getExtraHeight();
    }

    /**
     * init runs from every constructor, so all views exist before any setter. mLiveFragment stays
     * null on this path until setData supplies it.
     */
    public ForeShowItemView(Context context) {
        super(context);
        init();
    }

    /** The live page's preview page (LiveFragment makes it so); setData(data, position) binds it to that page. */
    public ForeShowItemView(Context context, LiveFragment liveFragment) {
        // Delegating first runs init, so the views are ready before the fragment is stored.
        this(context);
        mLiveFragment = liveFragment;
    }

    /**
     * Inflation path from XML; mLiveFragment stays null until setData(data, fragment).
     */
    public ForeShowItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForeShowItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    @SuppressLint("SourceLockedOrientationActivity")
    private void init() {
        // Inflates into this view itself, so the findViewById calls below resolve against that
        // layout.
        inflate(getContext(), R.layout.fore_show_item_view, this);
        // Uses RecyclerView parameters that fill both directions, so the item takes a whole page
        // of the feed's list.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        mLiveFgIv = findViewById(R.id.live_fg_iv);
        mLiveFgContainer = findViewById(R.id.live_fg_container);
        mLiveBgIv = findViewById(R.id.live_bg_iv);
        // A black placeholder with no fade, so the blurred cover loaded later in updateOtherUI
        // replaces black directly.
        mLiveBgIv.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFF000000));
        mLiveBgIv.getHierarchy().setFadeDuration(0);
        mLivePlayerContainer = findViewById(R.id.live_player_container);
        ImageView imageView = findViewById(R.id.live_room_more_iv);
        // The more button opens a modal page; see onMoreClick.
        imageView.setOnClickListener(this::onMoreClick);
        View chatBottomProduct = findViewById(R.id.live_chat_bottom_product_view_wrapper);
        // This page never shows the product entry in the bottom chat bar.
        chatBottomProduct.setVisibility(View.GONE);
        mChatBottomParent = findViewById(R.id.live_chat_bottom_parent);
        mLogoView = findViewById(R.id.live_logo);
        mMoreLiveIcon = findViewById(R.id.show_more_live_icon);
        mMoreLiveText = findViewById(R.id.show_more_live_text);
        mMoreLiveLayout = findViewById(R.id.show_more_live_layout);
        mResourceWrapper = findViewById(R.id.live_resource_img_wrapper);
        mResourceView = findViewById(R.id.live_resource_img);
        mResourceClose = findViewById(R.id.live_resource_close);
        mLiveUserInfoView = findViewById(R.id.live_user_info_view);
        mLiveFollowPushHelper = new PushHelper(getContext());
        mLiveStatusDataHelper = new LiveStatusDataHelper(getContext());
        mStartTime = findViewById(R.id.start_time);
        mLiveRemain = findViewById(R.id.live_remain);
        mForeShowTitle = findViewById(R.id.fore_show_title);
        // Order matters: initInput sets mInputMain and mLiveChatRealInputView, which
        // addSoftKeyBoardListener reads last. initShareView and initHeartView set the icons that
        // iconSizeChangeByConfig later resizes.
        initViewPage();
        initChat();
        initCloseBtn();
        initInput();
        initHeartView();
        initRemain();
        initShareView();
        addSoftKeyBoardListener();
    }

    /**
     * When not logged in, it logs in with request code 0 and, on RESULT_OK, calls performClick on
     * the same view, which runs this method again as a logged-in user. When logged in, it needs
     * room data with source and user info. The modal data map is serialized to a JSON string and
     * nested in the query map, and the query map is serialized again into the bundle under
     * "flutterRouterParamsJsonMap". linkPlayStatus is 1 while mLiveFragment.mLinkStarted is true,
     * else 0.
     */
    final void onMoreClick(View v) {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).login(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                    v.performClick();
                }
            });
        } else {
            // With no bound room or missing source or user info, the click does nothing.
            if (mLiveRoomDetailData != null
                    && mLiveRoomDetailData.getLiveSourceInfo() != null
                    && mLiveRoomDetailData.getUserInfo() != null) {
                Map<String, Object> data = new HashMap<>();
                data.put("roomId", mLiveRoomDetailData.getLiveSourceInfo().getRoomId());   //直播间ID
                data.put("userType", 2);
                data.put("fansId", mLiveFragment.mUserOpenId);                             // 当前登录用户openId
                data.put("fansProfilePhoto", ServiceRegistry.getService(AccountService.class).getUserAvatar());   // 当前登录用户头像
                data.put("anchorProfilePhoto", mLiveRoomDetailData.getUserInfo().getProfilePhoto());   // 主播头像
                data.put("anchorNickName", mLiveRoomDetailData.getUserInfo().getNickName());           // 主播昵称
                data.put("linkPlayStatus", mLiveFragment.mLinkStarted ? 1 : 0);                                            //连麦状态

                Map<String, Object> query = new HashMap<>();
                query.put("modalType","featureModal");
                query.put("modalData", JSON.toJSONString(data));

                Bundle bundle = new Bundle();
                bundle.putString("flutterRouterParamsJsonMap", JSON.toJSONString(query));
                // Routes by page name rather than URL, and passes the JSON only through the bundle
                // extra.
                Router.from(getContext())
                        .byName("pashuTVLayerPage")
                        .putExtras(bundle)
                        .start();
            }
        }
    }

    private OneThingInfoView mLiveUserInfoView;
    private PushHelper mLiveFollowPushHelper;
    /**
     * Sets the goods page and the chat page to one screen width each, so the horizontal scroller
     * shows one page at a time. On a 1080 px wide screen each page is 1080 px, and the pair spans
     * 2160 px.
     */
    private void initViewPage() {
        mForeShowVScrollView = findViewById(R.id.fore_show_scroll_view);
        ViewGroup.MarginLayoutParams layoutParams = ((ViewGroup.MarginLayoutParams) mForeShowVScrollView.getLayoutParams());
        // Pushes the scroller below the header area by the shared TOP offset.
        layoutParams.topMargin = TOP;
        mGoodsAndChatParent = findViewById(R.id.goods_and_chat_parent);
        mForeShowTabLayout = findViewById(R.id.fore_show_tab_layout);
        mForeShowHScrollView = findViewById(R.id.goods_and_chat_container);
        mForeShowGoodsView = findViewById(R.id.fore_show_goods);
        mForeShowGoodsView.getLayoutParams().width = DensityUtils.getScreenWidth();
        findViewById(R.id.fore_show_chat).getLayoutParams().width = DensityUtils.getScreenWidth();
    }

    /**
     * Hides the location line when data, source info or location is missing, or when the formatted
     * text is empty. Otherwise it shows the formatted text, built a second time with the same
     * arguments.
     */
    private void initLocation() {
        TextView locationView = findViewById(R.id.live_location_tv);
        if (mLiveRoomDetailData == null || mLiveRoomDetailData.getLiveSourceInfo() == null || mLiveRoomDetailData.getLiveSourceInfo().getLocationVo() == null
                || StringUtils.isEmpty(LocationTextFormatter.helpers.buildLocationText(mLiveRoomDetailData.getLiveSourceInfo().getLocationVo(), true))) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setText(LocationTextFormatter.helpers.buildLocationText(mLiveRoomDetailData.getLiveSourceInfo().getLocationVo(), true));
            locationView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the chat list. Pull-to-refresh loads older messages; load-more has no action.
     */
    private void initChat() {
        mChatViewWrapper = findViewById(R.id.live_chat_view_wrapper);
        mChatView = findViewById(R.id.live_chat_view);
        KLChatAdapter liveChatAdapter = new KLChatAdapter();
        mChatView.setAdapter(liveChatAdapter);
        mChatView.setLiveType(false);
        mChatView.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // chatMode is read when the refresh happens, so it follows the backend chosen by
                // the latest setData.
                if(chatMode == 0){
                    mChatRoomManager.loadHistory();
                }else{
                    chatRoomManager.loadHistory();
                }
            }
        });
    }

    private void initCloseBtn() {
        ImageView view = findViewById(R.id.live_close_iv);
        view.setOnClickListener(this::onCloseClick);
        // From API 23 on, the status bar height is added to the 15 dp margin. Example at 3x: 45 px
        // plus a 72 px status bar gives 117 px; below API 23 it stays 45 px.
        if (Build.VERSION.SDK_INT >= 23) {
            ((LayoutParams) view.getLayoutParams()).topMargin =
                    DensityUtils.toPx(15) + StatusBarHelper.getStatusBarHeight(getContext());
        } else {
            ((LayoutParams) view.getLayoutParams()).topMargin = DensityUtils.toPx(15);
        }
    }

    /**
     * Two-step back: if the scroller is at the top, the first press scrolls back to the bottom.
     * Otherwise the hosting Activity finishes, and the context must be an Activity for the cast.
     * The isFinishing check avoids calling finish a second time.
     */
    final void onCloseClick(View view) {
        if(mForeShowVScrollView.isTop()){
            mForeShowVScrollView.scrollToBottom();
        }else {
            Activity context = (Activity) getContext();
            if (!context.isFinishing()) {
                context.finish();
            }
        }
    }

    private void initRemain() {
        mLiveRemain.setOnClickListener(this::onRemainClick);
    }

    /**
     * Toggles the start reminder for the room. The button is made unclickable until the request
     * returns, so repeated taps do not send parallel requests; both callbacks make it clickable
     * again. The current subscribe status goes to the server, and the local state only changes
     * after success.
     */
    final void onRemainClick(View view) {
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        if (mLiveRoomDetailData != null && mLiveRoomDetailData.getUserInfo() != null) {
            mLiveRemain.setClickable(false);
            LiveEnterReporter.updateSubscribe(mLiveRoomDetailData.getRoomId(), mLiveRoomDetailData.getUserInfo().getSubscribeStatus(),
                    new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback<String>() {
                        @Override
                        public void onSuccess(String msg) {
                            mLiveRemain.setClickable(true);
                            // While the label reads the starting-soon text set by onTick, success
                            // only shows a toast. The local status, label and broadcasts stay
                            // unchanged.
                            if ("即将开播".equals(mLiveRemain.getText().toString())) {
                                ToastUtils.show("即将开播啦，不要走开哦～");
                            } else {
                                // Status 1 becomes 2, with a toast and the push permission guide;
                                // status 2 becomes 1. Any other value leaves the status as it is,
                                // but the label refresh and broadcasts still run.
                                if (mLiveRoomDetailData.getUserInfo().getSubscribeStatus() == 1) {
                                    ToastUtils.show("会在开播前3分钟消息通知你哦～");
                                    mLiveRoomDetailData.getUserInfo().setSubscribeStatus(2);
                                    ServiceRegistry.getService(PushService.class).showPushPermissionGuide(getContext(), getContext().getString(R.string.live_list_push_msg), "开播提醒", "2");
                                } else if (mLiveRoomDetailData.getUserInfo().getSubscribeStatus() == 2) {
                                    ToastUtils.show("已取消提醒");
                                    mLiveRoomDetailData.getUserInfo().setSubscribeStatus(1);
                                }
                                setRemain();
                                JSONObject resultJson = new JSONObject();
                                resultJson.put("roomId", mLiveRoomDetailData.getRoomId());
                                resultJson.put("subscribeStatus", mLiveRoomDetailData.getUserInfo().getSubscribeStatus());
                                // Publishes the new state through RouterService2 and EventBus.
                                // This view also receives the LiveSubscribeModel and re-applies
                                // the same status.
                                ServiceRegistry.getService(RouterService2.class).setParam("LiveSubscribeNotification", resultJson);
                                LiveSubscribeModel model = new LiveSubscribeModel(mLiveRoomDetailData.getRoomId(), mLiveRoomDetailData.getUserInfo().getSubscribeStatus());
                                EventBus.getDefault().post(model);
                                TrackDispatcher.send(ForeShowItemView.this.getContext(),
                                        new UTClickAction()
                                                .startBuild()
                                                .buildUTBlock("remind")
                                                .buildUTScm(mLiveRoomDetailData.getUtScm())
                                                .builderUTPosition("-")
                                                .commit());
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String msg) {
                            mLiveRemain.setClickable(true);
                            ToastUtils.show(msg);
                        }
                    }, getContext()));
        }
    }

    /**
     * The share icon and a second share entry both use onShareClick.
     */
    private void initShareView() {
        mIvShareView = findViewById(R.id.live_room_share_iv);
        mIvShareView.setOnClickListener(this::onShareClick);
        findViewById(R.id.live_share).setOnClickListener(this::onShareClick);
    }

    private void initHeartView() {
        mHeartContainer = findViewById(R.id.live_room_hl_heart);
        mHeartContainer.setHeartResId();
        mIvZanView = findViewById(R.id.live_room_zan_iv);
        mIvZanView.setOnClickListener(this::onZanClick);
    }

    /**
     * Needs a logged-in user, and only counts a like once mHeartLayoutManager exists, which
     * setData creates only when the room has chat info. FLAG_IGNORE_GLOBAL_SETTING makes the
     * haptic feedback play even when the user turned haptics off. The like goes out as event code
     * 18 through the active backend. Room id and scm come from the decor view tags set in setData,
     * defaulting to 0 and "" when the tags are absent.
     */
    final void onZanClick(View view) {
        if (!PraiseHelper.checkLogin(view)) {
            return;
        }
        mIvZanView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        if (mHeartLayoutManager != null) {
            LiveStatsUtil.trackZanClick(view);
            mHeartLayoutManager.addHeartFromUser();
            if(chatMode == 0){
                ChatStatsHelper.sendAction(mChatRoomId + "", 18);
            }else{
                chatRoomManager.sendEvent(18, null);
            }
            if (getContext() instanceof Activity) {
                final Window window = ((Activity) getContext()).getWindow();
                final View decor = window.getDecorView();
                long liveRoomIdLong = 0;
                if (decor.getTag(R.id.live_global_roomid) != null) {
                    liveRoomIdLong = (long) decor.getTag(R.id.live_global_roomid);
                }
                String scmStr = "";
                if (decor.getTag(R.id.live_global_scm) != null) {
                    scmStr = (String) decor.getTag(R.id.live_global_scm);
                }
                TrackDispatcher.send(ForeShowItemView.this.getContext(),
                        new ClickAction()
                                .startBuild()
                                .buildZone("点赞")
                                .buildScm(scmStr)
                                .buildID(String.valueOf(liveRoomIdLong))
                                .commit());

                TrackDispatcher.send(ForeShowItemView.this.getContext(),
                        new UTClickAction()
                                .startBuild()
                                .buildUTBlock("like")
                                .buildScm(scmStr)
                                .builderUTPosition("-")
                                .commit());
            }
        }
    }

    // 真实输入框
    private void initInput() {
        // The real input wraps instead of scrolling sideways, scrolls vertically, and has no line
        // limit. Its length is capped at 30 by initInputObserver instead.
        mLiveChatRealInput = findViewById(R.id.live_room_input_et);
        mLiveChatRealInput.setHorizontallyScrolling(false);// 设置 多行
        mLiveChatRealInput.setVerticalScrollBarEnabled(true);//是否可以滚动
        mLiveChatRealInput.setMaxLines(Integer.MAX_VALUE);

        mLiveChatRealInputView = findViewById(R.id.live_chat_input);
        mLiveChatBottomTv = findViewById(R.id.live_chat_bottom_et);
        mLiveChatBottomView = findViewById(R.id.live_chat_bottom);
        mInputMain = findViewById(R.id.input_main);

        mInputMain.setVisibility(GONE);// 默认隐藏,点击才显示

        // 陆地上的假坦克
        mLiveChatBottomTv.setOnClickListener(this::onInputClick);
        // 透明区域
        mInputMain.setOnClickListener(this::onInputConfirmClick);
        // 岛上的输入框区域
        mLiveChatRealInputView.setOnClickListener(ForeShowItemView::onInputBlankClick);
        // Enter key sends; see onKeyListener.
        mLiveChatRealInput.setOnKeyListener(onKeyListener);

        initInputObserver();
    }

    /**
     * When logged in, it opens the input at once and records a click. After a successful login,
     * the input opens after a 1000 ms delay tied to the context's lifecycle; that path records no
     * click. The context must be a LifecycleContext for the cast.
     */
    final void onInputClick(View view) {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).login(getContext(), null, 0, (requestCode, resultCode, data) -> {
                if (Activity.RESULT_OK == resultCode && requestCode == 0) {
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> showInputEdtView(), (LifecycleContext) getContext()), 1000);
                }
            });
        } else {
            showInputEdtView();
            TrackDispatcher.send(ForeShowItemView.this.getContext(),
                    new UTClickAction()
                            .startBuild()
                            .buildUTBlock("input")
                            .builderUTPosition("-")
                            .commit());
        }
    }

    /**
     * Closes the input overlay. The EditText loses focus, this view requests focus, and the
     * keyboard is hidden. The Enter key listener and the keyboard-hide callback both trigger it
     * through performClick. Typed text is copied back to the bottom bar only when the bar already
     * shows text.
     */
    final void onInputConfirmClick(View v) {
        mLiveChatRealInput.clearFocus();
        requestFocus();
        KeyboardUtils.hideKeyboard(mLiveChatRealInput, getContext());
        mInputMain.setVisibility(GONE);
        if (!TextUtils.isEmpty(mLiveChatBottomTv.getText())) {
            mLiveChatBottomTv.setText(mLiveChatRealInput.getText());
        }
    }

    /**
     * Registering a click listener makes the input area clickable, so taps there are consumed by
     * it and do not reach views behind it.
     */
    static final void onInputBlankClick(View v) {
    }

    /**
     * Two delayed steps, both tied to the context's lifecycle. At 150 ms the input and overlay
     * become visible, and any bar text is copied in with the caret at the end. At 300 ms the
     * EditText is made focusable, focused and given the keyboard. Focus comes second because a
     * view that is not visible cannot take focus.
     */
    private void showInputEdtView() {
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                mLiveChatRealInputView.setVisibility(View.VISIBLE);
                mInputMain.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(mLiveChatBottomTv.getText())) {
                    mLiveChatRealInput.setText(mLiveChatBottomTv.getText());
                    mLiveChatRealInput.setSelection(mLiveChatRealInput.getText().length());
                }
            }
        }, (LifecycleContext) getContext()), 150);
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                mLiveChatRealInput.setFocusable(true);
                mLiveChatRealInput.setFocusableInTouchMode(true);
                mLiveChatRealInput.requestFocus();
                KeyboardUtils.showKeyboard(mLiveChatRealInput, getContext());
            }
        }, (LifecycleContext) getContext()), 300);
    }

    /**
     * Caps the input at 30 characters. When the trimmed text is longer than 30, the raw text is
     * cut to its first 30 characters, the caret moves to the end and a toast appears. That setText
     * fires the watcher again, but the new text is at most 30 long, so it stops there. Example: 32
     * typed characters with no spaces leave the first 30.
     */
    private void initInputObserver() {
        mLiveChatRealInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().trim().length() > 30) {
                    mLiveChatRealInput.setText(s.toString().substring(0, 30));
                    mLiveChatRealInput.setSelection(30);
                    ToastUtils.show("不能超过30个汉字哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onLotteryResult2() {
        reloadTip();
    }

    private void reloadTip() {
    }

    /**
     * NimChatRoomManager instance, set in setData only when chatMode is 0. The chatMode 0 branches
     * below depend on it.
     */
    NimChatRoomManager mChatRoomManager;

    /**
     * EventBus calls methods named onEventMainThread on the main thread for each posted message of
     * this type. Message 100, when logged in and with chat info, recomputes whether the user is in
     * the room's admin list. It then re-enters the chat (NIM login, or connect plus event code 11)
     * and reloads goods. Message 13 only reloads goods.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg != null) {
            if (msg.mWhat == 100) {
                if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                    if (mLiveRoomDetailData != null && mLiveRoomDetailData.getChatRoomInfo() != null) {
                        String openId = ServiceRegistry.getService(AccountService.class).getAccountId();
                        // 是否是主播
                        List<String> roomAdminList = mLiveRoomDetailData.getChatRoomInfo().getRoomAdminList();

                        if(chatMode == 0){
                            mChatRoomManager.setHost(roomAdminList != null && roomAdminList.contains(openId));
                            mChatRoomManager.login(false);
                        }else{
                            if(!chatRoomManager.isConnected()){
                                chatRoomManager.connect();
                            }
                            chatRoomManager.setAdmin(roomAdminList != null && roomAdminList.contains(openId));
                            chatRoomManager.sendEvent(11, null);
                        }
                    }
                    mForeShowGoodsView.refreshData();
                }
            } else if (msg.mWhat == 101) {
                // The follow toast appears only if onPushPermissionJump recorded a permission detour.
                // The flag is cleared either way.
                if (mGotoPermission) {
                    ToastUtils.show("关注成功");
                }
                mGotoPermission = false;
            } else if (msg.mWhat == 13) {

                mForeShowGoodsView.refreshData();
            }
        }
    }

    /**
     * Handles follow results posted as Weex message 300004, only when the payload marks it as
     * coming from the live room. If the followed open id is the anchor's, event code 13 goes out
     * after 1000 ms; the context must be a BaseActivity. The push result is then handled for any
     * open id. Success and failure both show the same follow toast, and a permission detour sets
     * mGotoPermission for the code-101 handler.
     */
    public void onEventMainThread(WeexMessage msg) {
        if (msg != null && msg.mObj != null && msg.mWhat == 300004) {
            JSONObject jsonObject = (JSONObject) msg.mObj;
            String weexOpenId = jsonObject.getString("openId");
            int followStatus = jsonObject.getIntValue("followStatus");
            Boolean isLivePage = jsonObject.getBoolean("isLiveRoom");
            if (isLivePage != null && isLivePage) {//直播间发出
                if (!TextUtils.isEmpty(weexOpenId) && mLiveRoomDetailData != null && (mLiveRoomDetailData.getUserInfo() != null && weexOpenId.equals(mLiveRoomDetailData.getUserInfo().getOpenId()))) {//主播openid
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            if(chatMode == 0){
                                ChatStatsHelper.sendAction(mChatRoomId + "", 13);
                            }else{
                                chatRoomManager.sendEvent(13, null);
                            }
                        }
                    }, (BaseActivity) getContext()), 1000);
                }
                mLiveFollowPushHelper.handlePushResult(weexOpenId, followStatus, new PushListener() {
                    @Override
                    public void onPushOpenSuccess() {
                        // 首次关注成功提示
                        ToastUtils.show("关注成功");
                    }

                    @Override
                    public void onPushOpenFail() {
                        // 重复关注成功提示
                        ToastUtils.show("关注成功");
                    }

                    @Override
                    public void onPushPermissionJump() {
                        mGotoPermission = true;
                    }
                });
            }
        }
    }

    /**
     * Handles goods messages only for this room's chat. The room id is compared as a string, so a
     * long id 12345 becomes "12345" for the match. Request source 303 sends event code 17, and 304
     * sends event code 16, through the active backend; other sources are ignored.
     */
    public void onEventMainThread(GoodsMsg msg) {
        if (msg != null && msg.params != null
                && (mLiveRoomDetailData != null && mLiveRoomDetailData.getChatRoomInfo() != null)
                && (msg.params.get("chatRoomId") instanceof String)) {
            String chatRoomId = (String) msg.params.get("chatRoomId");
            String currentNim = mLiveRoomDetailData.getChatRoomInfo().getChatRoomId() + "";
            if (!TextUtils.isEmpty(chatRoomId) && chatRoomId.equals(currentNim)) {
                if (msg.requestSource == 303) {
                    if(chatMode == 0){
                        ChatStatsHelper.sendAction(chatRoomId, 17);
                    }else{
                        chatRoomManager.sendEvent(17, null);
                    }
                } else if (msg.requestSource == 304) {
                    if(chatMode == 0){
                        ChatStatsHelper.sendAction(chatRoomId, 16);
                    }else{
                        chatRoomManager.sendEvent(16, null);
                    }
                }
            }
        }
    }

    /**
     * Reloads the goods list whenever any BecomeVip message arrives.
     */
    public void onEventMainThread(BecomeVip msg) {
        if (msg != null) {
            mForeShowGoodsView.refreshData();
        }
    }

    /**
     * Syncs the reminder state from any LiveSubscribeModel with this room's id, including the one
     * this view posts from onRemainClick.
     */
    public void onEventMainThread(LiveSubscribeModel msg) {
        if (msg != null) {
            if (mLiveRoomDetailData != null) {
                if (msg.getRoomId() == mLiveRoomDetailData.getRoomId()) {
                    mLiveRoomDetailData.getUserInfo().setSubscribeStatus(msg.getSubscribe());
                    setRemain();
                }
            }
        }
    }

    /**
     * Status 1 shows the "开播提醒" label and status 2 shows "已提醒". Any other status leaves the
     * current text, and with no user info nothing changes. It needs mLiveRoomDetailData to be set.
     */
    public void setRemain() {
        if (mLiveRoomDetailData.getUserInfo() != null) {
            if (mLiveRoomDetailData.getUserInfo().getSubscribeStatus() == 1) {
                mLiveRemain.setText("开播提醒");
            } else if (mLiveRoomDetailData.getUserInfo().getSubscribeStatus() == 2) {
                mLiveRemain.setText("已提醒");
            }
        }
    }

    /**
     * The position is not used; it binds with the fragment given at construction.
     */
    @Override
    public void setData(LiveRoomDetailData liveRoomDetailData, int position) {
        setData(liveRoomDetailData, mLiveFragment);
    }

    @Override
    public LinkListener getLinkListener() {
        return mLinkListener;
    }

    /**
     * Binds one room to the page. Data without source info is ignored, and the previous binding
     * stays. The fragment's status helper replaces the local one before updateOtherUI and the user
     * info view read it. The chat backend is started only when chat info exists, and the heart
     * manager is created in the same branch. Room id and scm are finally stored as decor view
     * tags, which the like and share handlers read back.
     */
    public void setData(LiveRoomDetailData liveRoomDetailData, LiveFragment liveFragment) {
        if (liveRoomDetailData == null || liveRoomDetailData.getLiveSourceInfo() == null) {
            // 未初始化完成，就返回
            return;
        }
        this.mLiveRoomDetailData = liveRoomDetailData;
        this.mLiveFragment = liveFragment;

        Map<String, String> pageTrackData = new HashMap<>(3);
        pageTrackData.put("page_id", liveRoomDetailData.getRoomId() + "");
        PageTracker.updatePageUtParams(getContext(), pageTrackData);


        mLiveStatusDataHelper = liveFragment.getLiveStatusDataHelper();
        if (!TextUtils.isEmpty(liveRoomDetailData.getClimbTreeLogoImg())) {
            ImageLoader2.load(new ImageRequest(mLogoView, liveRoomDetailData.getClimbTreeLogoImg()), DensityUtils.toPx(87), DensityUtils.toPx(42));
        }
        // The context must be a LiveActivity. The more-live row is hidden when the activity asks
        // for it or when there is no jump URL.
        if (((LiveActivity) getContext()).hideMoreLive() || liveRoomDetailData.getMoreLiveJumpInfo() == null || TextUtils.isEmpty(liveRoomDetailData.getMoreLiveJumpInfo().getUrl())) {
            mMoreLiveLayout.setVisibility(GONE);
        } else {
            ImageLoader2.load(new ImageRequest(mMoreLiveIcon, liveRoomDetailData.getMoreLiveJumpInfo().getPic()), DensityUtils.toPx(12.95f), DensityUtils.toPx(12.25f));
            mMoreLiveText.setText((liveRoomDetailData.getMoreLiveJumpInfo().getDesc()));
            mMoreLiveLayout.setVisibility(VISIBLE);
            // Before routing, the fragment stops moving the player to its window and reports
            // leaving the room. The next page then opens with a custom transition.
            mMoreLiveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    mLiveFragment.disallowedSetupPlayerToWindow();
                    mLiveFragment.mLiveLifecycleCallbacks.onLeaveRoom();
                    Router.from(getContext())
                            .byUrl(liveRoomDetailData.getMoreLiveJumpInfo().getUrl())
                            .putExtra("com_quanoto_modules_track_skip_action",
                                    new SkipAction().
                                            startBuild()
                                            .buildUTScm(liveRoomDetailData.getUtScm())
                                            .buildUTBlock("more_live")
                                            .commit()
                            )
                            .start();
                    ((LiveActivity) getContext()).overridePendingTransition(R.anim.activity_open_enter, R.anim.anim_alpha_1_to_1_duration_200);
                    TrackDispatcher.send(ForeShowItemView.this.getContext(),
                            new UTClickAction()
                                    .startBuild()
                                    .buildUTBlock("more_live")
                                    .buildUTScm(liveRoomDetailData.getUtScm())
                                    .commit());
                }
            });
        }
        // Shows the resource badge only when an image URL exists, and records its exposure each
        // time it is shown.
        if (liveRoomDetailData.getResourceInfo() == null
                || TextUtils.isEmpty(liveRoomDetailData.getResourceInfo().getResourceImg())) {
            mResourceWrapper.setVisibility(GONE);
        } else {
            mResourceWrapper.setVisibility(VISIBLE);
            ImageLoader2.load(new ImageRequest(mResourceView, liveRoomDetailData.getResourceInfo().getResourceImg()), DensityUtils.toPx(75f), DensityUtils.toPx(75f));
            mResourceClose.setOnClickListener(this::onResourceCloseClick);
            mResourceView.setOnClickListener(v -> onResourceClick(liveRoomDetailData, v));
            TrackDispatcher.send(getContext(),
                    new UTExposureAction()
                            .startBuild()
                            .buildUTBlock("resource")
                            .buildUTScm(liveRoomDetailData.getUtScm())
                            .commit());
        }
        mStartTime.setData(liveRoomDetailData, this);
        mForeShowTitle.setText(liveRoomDetailData.getLiveIntroInfo().getVideoTitle());

        setRemain();
        updateOtherUI();
        // The user info top offset is 15 dp plus 3 dp plus the status bar's extra height. At 3x
        // with no extra height: 45 + 9 = 54 px.
        mLiveUserInfoView.setData(null, liveRoomDetailData, mLiveStatusDataHelper, null,
                DensityUtils.toPx(15) + DensityUtils.toPx(3) + StatusBarHelper.getExtraHeight());
        // During a link the check shows a toast and returns true; otherwise it returns false.
        mLiveUserInfoView.setOnClickUserListener(new AvailabilityCheck() {
            @Override
            public boolean isAvailable() {
                if (mLiveFragment.mLinkStarted) {
                    ToastUtils.show("当前正在连麦中");
                    return true;
                }
                return false;
            }
        });

        View heatTipClickView = findViewById(R.id.heat_tip_click_view);
        // Places the heat tip's tap area at 90 dp across and 30 dp plus the extra height down.
        heatTipClickView.setTranslationX(DensityUtils.toPx(90));
        heatTipClickView.setTranslationY(DensityUtils.toPx(30) + StatusBarHelper.getExtraHeight());
        heatTipClickView.setOnClickListener(v -> onHeatTipClick(liveRoomDetailData, v));
        HeatTipView.firstShow(this, mLiveFragment.getHandler(), liveRoomDetailData.getHeatTip());

        GoodsPopupInputModel goodsPopupInputModel = new GoodsPopupInputModel();
        goodsPopupInputModel.setType(0);
        goodsPopupInputModel.setId(mLiveRoomDetailData.getRoomId() + "");
        // Starts with the previous mChatRoomId. The line below replaces it with this room's chat
        // id when chat info exists.
        goodsPopupInputModel.setChatRoomId(mChatRoomId + "");
        goodsPopupInputModel.setDefaultPurchaseInfoModel(liveRoomDetailData.getLivePurchaseInfo());
        goodsPopupInputModel.setIntroData(mLiveRoomDetailData.getLiveIntroInfo());
        goodsPopupInputModel.setPositioningGoodsId(mLiveRoomDetailData.getGoodsIdFormUrl());
        if (mLiveRoomDetailData.getCouponSecurityId() != null) {
            goodsPopupInputModel.setCouponSecurityId(mLiveRoomDetailData.getCouponSecurityId());
        }
        if (mLiveRoomDetailData.getChatRoomInfo() != null) {
            goodsPopupInputModel.setChatRoomId(mLiveRoomDetailData.getChatRoomInfo().getChatRoomId() + "");
        }
        mForeShowGoodsView.setData(goodsPopupInputModel, this, mLiveFragment);
        // Saves the mode under "liveChatMode" in preferences, and marks the user as admin when
        // their account id is in the room's admin list. NIM mode initializes the manager and logs
        // in; the other mode initializes, connects and loads history at once. The chat view is
        // then reset with a 200 buffer time before messages arrive.
        if (liveRoomDetailData.getChatRoomInfo() != null) {
            mChatRoomId = liveRoomDetailData.getChatRoomInfo().getChatRoomId();
            chatMode = liveRoomDetailData.getChatRoomInfo().getChatMode();
            PreferenceUtils.saveInt("liveChatMode", chatMode);
            String openId = ServiceRegistry.getService(AccountService.class).getAccountId();
            // 是否是主播
            List<String> roomAdminList = liveRoomDetailData.getChatRoomInfo().getRoomAdminList();
            if(chatMode == 0){
                mChatRoomManager = NimChatRoomManager.getInstance();
                mChatRoomManager.init(getContext(), liveRoomDetailData, liveRoomDetailData.isHideMsgSwitch(), this, "liveShowPage", mLiveStatusDataHelper);
                mChatRoomManager.setHost(roomAdminList != null && roomAdminList.contains(openId));
                mChatRoomManager.login(true);
            }else{
                chatRoomManager = LiveEventCenter.getInstance();
                chatRoomManager.init(getContext(), liveRoomDetailData, liveRoomDetailData.isHideMsgSwitch(), this, "liveShowPage", mLiveStatusDataHelper);
                chatRoomManager.setAdmin(roomAdminList != null && roomAdminList.contains(openId));
                chatRoomManager.connect();
                chatRoomManager.loadHistory();
            }

            mChatView.release();
            mChatView.setBufferTime(200);
            mChatView.setUp();
            // Created only here, so onZanClick and onActionZan work only after a room with chat
            // info is bound.
            mHeartLayoutManager = new HeartLayoutManager(mHeartContainer, liveRoomDetailData.getGoodEffectImgs());

            mHeartLayoutManager.init(liveRoomDetailData.getChatRoomInfo(), liveRoomDetailData.getLiveSourceInfo().getRoomId());
            mHeartContainer.setVisibility(VISIBLE);

        }
        initLocation();
        if(mLiveRoomDetailData.getLiveIntroInfo() != null && mLiveRoomDetailData.getLiveIntroInfo().getNoticeDTO() != null){
            onAnnouncement(mLiveRoomDetailData.getLiveIntroInfo().getNoticeDTO());
        }

        if (getContext() instanceof Activity) {
            final Window window = ((Activity) getContext()).getWindow();
            final View decor = window.getDecorView();
            // Tags on the Activity's decor view. The like and share handlers read them back for
            // tracking, and the room id must be a long for their cast.
            decor.setTag(R.id.live_global_roomid, mLiveRoomDetailData.getLiveSourceInfo().getRoomId());
            decor.setTag(R.id.live_global_scm, mLiveRoomDetailData.getScmInfo());
        }
    }

    final void onResourceCloseClick(View view) {
        mResourceWrapper.setVisibility(GONE);
    }

    /**
     * Logs in first when the resource requires it. It then dispatches the card-binding parameters,
     * parsed from a JSON string, before routing to the jump URL with a skip-action extra.
     */
    final void onResourceClick(LiveRoomDetailData liveRoomDetailData, View view) {
        if (liveRoomDetailData.getResourceInfo().isNeedLogin() && !PraiseHelper.checkLogin(view)) {
            return;
        }

        CertDispatchManager.dispatch(new CertDispatch(liveRoomDetailData.getResourceInfo().getCardBindHost(),
                liveRoomDetailData.getResourceInfo().getCardBindPath(),
                JSON.parseObject(liveRoomDetailData.getResourceInfo().getCardBindParam())), null);
        Router.from(getContext())
                .byUrl(liveRoomDetailData.getResourceInfo().getJumpUrl())
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().
                                startBuild()
                                .buildUTScm(liveRoomDetailData.getUtScm())
                                .buildUTBlock("resource")
                                .commit()
                )
                .start();
    }

    final void onHeatTipClick(LiveRoomDetailData liveRoomDetailData, View view) {
        HeatTipView.setupView(this, mLiveFragment.getHandler(), liveRoomDetailData.getHeatTip());
    }

    /**
     * True once a first frame for some URL has been recorded by onPlayedFirstTime.
     */
    public boolean isFirstFrameRendered() {
        return !StringUtils.isEmpty(mCurPlayingUrl);
    }

    /**
     * Blocked during a link, and needs room data with source info. An open share popup is
     * dismissed before a new menu is built on the decor view. The intro's share URL is used when
     * present; otherwise the room id is formatted into a fixed page address. Click tracking reads
     * room id and scm from the decor view tags, defaulting to 0 and "".
     */
    private void onShareClick(View view) {
        if (mLiveFragment.mLinkStarted) {
            ToastUtils.show("当前正在连麦中");
            return;
        }
        if (mLiveRoomDetailData == null) {
            return;
        }
        if (mLiveRoomDetailData.getLiveSourceInfo() == null) {
            return;
        }
        if(mShareWindowHelper != null && mShareWindowHelper.shareWindow != null &&
                mShareWindowHelper.shareWindow.popup != null && mShareWindowHelper.shareWindow.popup.isShowing()){
            mShareWindowHelper.shareWindow.popup.dismiss();
        }
        mShareWindowHelper = new SeedingShareMenu(getContext(), ((Activity) getContext()).getWindow().getDecorView(), -1);
        String shareH5Url;
        if (mLiveRoomDetailData.getLiveIntroInfo() == null
                || mLiveRoomDetailData.getLiveIntroInfo().getShareH5Url() == null) {
            shareH5Url = String.format("https://zone.shop.example/live/roomDetail/%s.html", mLiveRoomDetailData.getRoomId());
        } else {
            shareH5Url = mLiveRoomDetailData.getLiveIntroInfo().getShareH5Url();
        }
        new ShareDataProvider();
        mShareWindowHelper.initImage(ShareDataProvider.createShareData(mLiveRoomDetailData), mLiveRoomDetailData.getShareCoverUrl(), shareH5Url, null);

        // 分享相关埋点开始
        if (getContext() instanceof Activity) {
            final Window window = ((Activity) getContext()).getWindow();
            final View decor = window.getDecorView();
            long liveRoomIdLong = 0;
            if (decor.getTag(R.id.live_global_roomid) != null) {
                liveRoomIdLong = (long) decor.getTag(R.id.live_global_roomid);
            }
            String scmStr = "";
            if (decor.getTag(R.id.live_global_scm) != null) {
                scmStr = (String) decor.getTag(R.id.live_global_scm);
            }
            TrackDispatcher.send(ForeShowItemView.this.getContext(),
                    new ClickAction()
                            .startBuild()
                            .buildZone("分享")
                            .buildScm(scmStr)
                            .buildID(String.valueOf(liveRoomIdLong))
                            .commit());

            TrackDispatcher.send(ForeShowItemView.this.getContext(),
                    new UTClickAction()
                            .startBuild()
                            .buildUTBlock("share")
                            .buildScm(scmStr)
                            .builderUTPosition("-")
                            .commit());
        }
        // 分享相关埋点结束
    }

    @Override
    public void onLiveInterrupt() {
    }

    /**
     * 直播推送信息， 可跳转 商品或者vip会员卡
     *
     * @param data data
     */

    private void showPushInfoView(PushInfo data) {
        // Type 1 with a card routes to onPopupVipCard, and type 2 with goods routes to
        // onPopupGoods. Other types, missing payloads or null data are ignored.
        if (data == null) {
            return;
        }
        if (data.getType() == 1) {
            if (data.getBlackCardInfo() != null) {
                onPopupVipCard(data.getBlackCardInfo());
            }
        } else if (data.getType() == 2) {
            if (data.getGoodsInfo() != null) {
                onPopupGoods(data.getGoodsInfo());
            }
        }
    }

    /**
     * lastCutDownChatRoomId is static, so it crosses views. When the countdown finished in this
     * same room, the entry is a reload: no event code 11 is sent and the first-entry flag is
     * cleared. Otherwise the first entry sends code 11, and the non-NIM path sends it only when
     * logged in. Example: countdown ends in room 500, so the marker is 500; the reloaded view
     * entering room 500 sends nothing, while entering room 600 first sends code 11.
     */
    @Override
    public void onEnterRoomSuccess() {
        if (lastCutDownChatRoomId == mChatRoomId) {
            lastCutDownChatRoomId = 0;
            mFirstInto = false;
        } else {
            lastCutDownChatRoomId = 0;
            if (mFirstInto) {
                mFirstInto = false;
                if(chatMode == 0){
                    ChatStatsHelper.sendAction(mChatRoomId + "", 11);
                }else {
                    if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                        chatRoomManager.sendEvent(11, null);
                    }
                }
            }
        }
    }

    @Override
    public void onEmptyHistoryMsg() {
        // Shows the empty hint, then ends loading with no items and no further pages.
        mChatView.showEmptyHint();
        mChatView.loadMoreData(null, false);
    }

    @Override
    public void onEnterRoomFail() {
        // Shows the failure view. Its retry repeats the entry for the current chatMode: NIM login,
        // or connect if needed plus a history load.
        mChatView.showFailedView(false);
        mChatView.setCharReloadListener(() -> {
            if(chatMode == 0){
                mChatRoomManager.login(true);
            }else {
                if(!chatRoomManager.isConnected()){
                    chatRoomManager.connect();
                }
                chatRoomManager.loadHistory();
            }
        });
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onChatMessage(List<ChatMessage> messages) {
        mChatView.sendMultiMsg(messages);
    }


    @Override
    public void onChatHistoryMessage(ChatMessageList messageList) {
        // Any hasMore value other than 1 means there are no older pages.
        mChatView.loadMoreData(messageList.getMsgList(), messageList.getHasMore() == 1);
    }

    /**
     * Both parameters are ignored. It only swaps the real input back for the bottom bar.
     */
    public void hideKeyboard(int keyboardHeight, boolean clearChat) {

        mLiveChatBottomView.setVisibility(View.VISIBLE);
        mLiveChatRealInputView.setVisibility(View.GONE);
    }

    public void showKeyboard(int softKeyboardHeight) {
    }

    /**
     * Online means both the login status and the room-entry status exist and neither reports
     * wontAutoLogin.
     */
    private boolean isChatOnline() {
        return mChatRoomManager.getLoginStatus() != null && !mChatRoomManager.getLoginStatus().wontAutoLogin()
                && mChatRoomManager.getEnterRoomData() != null && mChatRoomManager.getEnterRoomData().status != null &&
                !mChatRoomManager.getEnterRoomData().status.wontAutoLogin();
    }

    private View.OnKeyListener onKeyListener = (v, keyCode, event) -> {
        boolean consume = false;
        // 对应 点击回车，发送,收起键盘，显示灰色条
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Reacts only on ACTION_DOWN, so the matching key-up does not send twice. The overlay
            // click hides the keyboard first, and returning true consumes the key.
            mInputMain.performClick();
            sendMessage();
            consume = true;
        }
        return consume;
    };

    /**
     * The trimmed text is shown in the bottom bar before the network check, so offline it stays
     * visible but is not sent. Empty or whitespace-only input does nothing.
     */
    private void sendMessage() {
        String content = mLiveChatRealInput.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {

            // 点击回车时，底部显示内容
            mLiveChatBottomTv.setText(content);
            if (!NetworkUtils.isNetworkAvailable()) {
                return;
            }
            if (chatMode == 0) {
                nimSendComment(content);
            } else {
                powermsgSendComment(content);
            }
        }
    }

    /**
     * Needs the NIM manager. When not online, it re-enters the room with this view as callback;
     * onNimEnterSuccess then retries sendMessage after 1500 ms, reading the EditText again. When
     * online and initialized, the message carries an extension map with isHost, vipType if known,
     * and roomId. The map is used both as the local display extension and as the remote extension.
     * Success shows the message locally, scrolls after 400 ms and clears both fields.
     */
    private void nimSendComment(String content) {
        // 登录状态的问题
        if (mChatRoomManager == null) {
            return;
        }
        if (!isChatOnline()) {
            mChatRoomManager.reEnterRoom(this);
        } else {
            if (mChatRoomManager.isInitialized()) {
                ChatRoomMessage message =
                        ChatRoomMessageBuilder.createChatRoomTextMessage(String.valueOf(
                                mLiveRoomDetailData.getChatRoomInfo().getChatRoomId()),
                                content);
                ChatMessage chatMessage = ChatMessage.parseMessage(message);
                // Without member info, the message is sent with no nick, avatar or extension.
                if (mChatRoomManager.getMemberInfo() != null) {
                    chatMessage.setFromNick(mChatRoomManager.getMemberInfo().getNick());
                    chatMessage.setFromAvator(mChatRoomManager.getMemberInfo().getAvatar());
                    Map<String, Object> map = new HashMap<>();
                    if (mChatRoomManager.isHost()) {
                        //1：主播；0：非主播
                        map.put("isHost", 1);
                    } else {
                        map.put("isHost", 0);
                    }
                    NimInfo vip = NimChatRoomManager.getInstance().getNimInfo();
                    if (vip != null) {
                        map.put("vipType", vip.getVipType());
                    }
                    map.put("roomId", mLiveRoomDetailData.getLiveSourceInfo().getRoomId());
                    chatMessage.setFromExt(JSON.toJSON(map).toString());
                    message.setRemoteExtension(map);
                }
                NimChatRoomManager.sendMessage(message, mLiveRoomDetailData.getChatRoomInfo().getChatRoomId(),
                        new NimCallbackWrapper<>(new ComponentCallback.DataCallback<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                mChatView.sendSingleMsg(chatMessage);
                                TaskExecutor.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChatView.runToBottom();
                                    }
                                }, 400);
                                mLiveChatBottomTv.setText("");
                                mLiveChatRealInput.setText("");
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                if (StringUtils.isBlank(msg)) {
                                    ToastUtils.show(getContext().getString(R.string.chat_room_send_message_fail));
                                } else {
                                    ToastUtils.show(msg);
                                }
                            }
                        }, getContext()));
            }
        }
    }

    /**
     * Starts a connect when disconnected but sends right away without waiting for it. The local
     * copy uses the account's nickname and an extension with isHost and vipType. It appears in the
     * list only after the send succeeds, then scrolls after 400 ms and both fields are cleared.
     */
    private void powermsgSendComment(String content) {
        // 登录状态的问题
        if(!chatRoomManager.isConnected()){
            chatRoomManager.connect();
        }
        // 2.发送

        ChatMessage chatMessage = new ChatMessage();
        // Holds the text as the attachment of a locally built message, because this path gets no
        // message object back from the backend.
        chatMessage.setAttach(content);
        chatMessage.setFromNick(ServiceRegistry.getService(AccountService.class).getNickName());

        Map<String, Object> map = new HashMap<>();
        if (chatRoomManager.isHost()) {
            //1：主播；0：非主播
            map.put("isHost", 1);
        } else {
            map.put("isHost", 0);
        }
        map.put("vipType", ServiceRegistry.getService(AccountService.class).getVipType());
        chatMessage.setFromExt(JSON.toJSONString(map));

        chatRoomManager.sendComment(content,
                new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback<Object>() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (StringUtils.isBlank(msg)) {
                            ToastUtils.show(getContext().getString(R.string.chat_room_send_message_fail));
                        } else {
                            ToastUtils.show(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object aVoid) {
                        mChatView.sendSingleMsg(chatMessage);
                        TaskExecutor.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mChatView.runToBottom();
                            }
                        }, 400);
                        mLiveChatBottomTv.setText("");
                        mLiveChatRealInput.setText("");
                    }
                }, getContext()));
    }

    @Override
    public void onWatchCount(LiveCountModel countModel) {
        mLiveUserInfoView.setLiveAttendanceNum(countModel);
    }

    @Override
    public void onInteractionMsg(List<ChatTopMsg> topMsgs) {
        mChatView.sendListTopMsg(topMsgs);
    }

    @Override
    public LiveStatusDataHelper getLiveStatusDataHelper() {
        return mLiveStatusDataHelper;
    }


    @Override
    public void onActionZan() {
        // Depends on mHeartLayoutManager, which setData creates only for rooms with chat info.
        mHeartLayoutManager.addHeart();
    }

    @Override
    public void onRedPacketPush(HbSession hbSession) {
    }

    @Override
    public void updateRedPacket() {
    }

    @Override
    public void onAccountDelete(AccountMessage accountMessage) {

    }

    @Override
    public void onAccountForbid(AccountMessage accountMessage) {
    }

    @Override
    public void isHostOnline(boolean isOnline) {
    }

    @Override
    public void timeShiftTo(String liveStreamUrl, boolean isClickClose) {

    }

    @Override
    public void seedToByGoods(LivePurchaseInfoModel.GoodsItem goodsItem) {

    }

    @Override
    public void onAnnouncement(AnnouncementModel announcementModel) {
    }

    @Override
    public void updateGoodsNum(int count) {

    }

    @Override
    public void updateGoodsInfo(LivePurchaseInfoModel purchaseInfo) {

    }

    @Override
    public void onLimitedTimePush(LimitedTimeInfo info) {

    }

    @Override
    public void onNimEnterSuccess() {
        // Waits 1500 ms after entry, then sends whatever the input holds if the chat is online by
        // then.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                if (isChatOnline()) {
                    sendMessage();
                }
            }
        }, (LifecycleContext) getContext()), 1500);
    }

    @Override
    public void onNimEnterFailed() {

    }

    @Override
    public void onLinkMic(LinkMicMsg linkMicMsg) {
    }

    @Override
    public void onPopupVipCardPlus(PopupVipCardModel vipCardModel, boolean visible) {
    }

    /**
     * Detaching must use the tree observer the listener was added to, which is why
     * onDetachedFromWindow passes this view.
     */
    public void removeSoftKeyBoardListener(View v) {
        if (mSoftKeyBoardListener != null) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(mSoftKeyBoardListener);
        }
    }

    public void addSoftKeyBoardListener() {
        final View root = mInputMain;
        final View inputLayout = mLiveChatRealInputView;
        // Removes the previous listener first, so calls from init, from each attach and from each
        // new URL's first frame leave a single listener on mInputMain. Removal must use the same
        // observer the listener was added to.
        removeSoftKeyBoardListener(root);
        // Both callbacks act only while the top Activity's class name contains LiveActivity's
        // simple name. On show, the fragment's list stops scrolling so page swipes are blocked
        // while typing. On hide, the input is hidden, the overlay click runs onInputConfirmClick,
        // and scrolling is restored.
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, inputLayout, new SoftKeyBoardCallback() {
            @Override
            public void onKeyboardShow() {
                if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getLocalClassName().contains(LiveActivity.class.getSimpleName())) {
                    mSoftKeyShow = true;
                    mLiveFragment.getLayoutManager().setScrollEnabled(false);
                }
            }

            @Override
            public void onKeyboardHide() {
                if (ActivityUtils.getTopActivity() != null) {
                    if (ActivityUtils.getTopActivity().getLocalClassName().contains(LiveActivity.class.getSimpleName())) {
                        mSoftKeyShow = false;
                        inputLayout.setVisibility(View.GONE);
                        mInputMain.performClick();
                        mLiveFragment.getLayoutManager().setScrollEnabled(true);
                    }
                }
            }
        });
        mInputMain.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Start of the exposure time reported on detach.
        mExposureStartTime = System.currentTimeMillis();
        addSoftKeyBoardListener();
        // Resets the chat view with a 200 buffer time, the same reset setData performs.
        mChatView.release();
        mChatView.setBufferTime(200);
        mChatView.setUp();
        // The isRegistered check guards against registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mScreenshotManager == null) {
            mScreenshotManager = ScreenshotManager.getInstance();
        }
        // A screenshot and a permission prompt both send event code 12 through the active backend.
        mScreenshotManager.listener = (new ScreenshotManager.ScreenshotListener() {
            @Override
            public void onShot(String path) {
                // 发送消息
                if(chatMode == 0){
                    ChatStatsHelper.sendAction(mChatRoomId + "", 12);
                }else{
                    chatRoomManager.sendEvent(12, null);
                }

            }

            @Override
            public void onPermissions() {
                if(chatMode == 0){
                    ChatStatsHelper.sendAction(mChatRoomId + "", 12);
                }else{
                    chatRoomManager.sendEvent(12, null);
                }
            }
        });
        mScreenshotManager.register();
        // Hides the scroller. Only the entrance animation in updateOtherUI raises its alpha again.
        mForeShowVScrollView.setAlpha(0f);
    }

    private long mExposureStartTime;

    /**
     * Reports how long the page was attached, as now minus mExposureStartTime. Example: attached
     * at 10000 ms, detached at 25500 ms gives "15500". It then stops the player, cancels both
     * animators, dismisses popups, releases chat, the chat backend and hearts, removes listeners
     * and unregisters. An exit event goes out before the status helper is released.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        long mExposureEndTime = System.currentTimeMillis();
        long duration = mExposureEndTime - mExposureStartTime;
        if (mLiveRoomDetailData != null) {
            BaseAction.ActionBuilder baseReportMap = new UTResponseAction()
                    .startBuild()
                    .buildUTBlock("live_time")
                    .buildUTScm(mLiveRoomDetailData.getUtScm())
                    .buildUTKey("exposuretime", String.valueOf(duration));
            TrackDispatcher.send(ForeShowItemView.this.getContext(), baseReportMap.commit());
        }
        
        if (mKLPlayerView != null) {
            mKLPlayerView.stop();
        }
        if (mForeShowAnimator != null) {
            mForeShowAnimator.cancel();
            mForeShowAnimator = null;
        }
        if (mFgAnimator != null) {
            mFgAnimator.cancel();
            mFgAnimator = null;
        }
        if (mLiveFragment != null && mLiveFragment.getActivity() != null) {
            PopupManager.getInstance().dismissPopup(mLiveFragment.getActivity());
        }
        mChatView.release();
        // NIM mode logs out of the shared manager; the other mode releases chatRoomManager, which
        // requires that setData created it.
        if(chatMode == 0){
            NimChatRoomManager.getInstance().logout(getContext());
        }else {
            chatRoomManager.release(getContext());
        }
        if (mHeartLayoutManager != null) {
            mHeartLayoutManager.release();
        }

        // The children are already detached here, so the listener is removed through this view,
        // which still has the window's observer.
        removeSoftKeyBoardListener(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(mScreenshotManager != null){
            mScreenshotManager.unregister();
        }
        if(mLiveStatusDataHelper != null){
            String scmInfo = "";
            if(mLiveStatusDataHelper.getRoomDetailData() != null){
                scmInfo = mLiveStatusDataHelper.getRoomDetailData().getScmInfo();
            }
            TrackDispatcher.send(ForeShowItemView.this.getContext(), new ResponseAction()
                            .startBuild()
                            .buildActionType("退出直播")
                            .buildID(mLiveStatusDataHelper.getRoomIdText())
                            .buildZone("直播")
                            .buildScm(scmInfo)
                            .commit());
            mLiveStatusDataHelper.release();
        }
    }

    /**
     * A view can have only one parent, so the player is first removed from any previous one.
     * Normally it goes in at index 0, filling the container. When isResetOnDetachedFromWindow is
     * true, it goes in at index 1 with its own parameters, and the orientation layout is applied
     * again. Listeners are cleared before adding, so repeated hand-offs do not stack callbacks.
     */
    @Override
    public void addPlayerView(KLPlayerView playerView, boolean isResetOnDetachedFromWindow, PlayerStateListener listener) {
        mKLPlayerView = playerView;
        if (mKLPlayerView != null) {
            // Removing first avoids the exception addView throws for a child that still has a
            // parent.
            if (mKLPlayerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mKLPlayerView.getParent()).removeView(mKLPlayerView);
            }
            if (!isResetOnDetachedFromWindow) {
                mLivePlayerContainer.addView(mKLPlayerView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            } else {
                mLivePlayerContainer.addView(mKLPlayerView, 1);
                onConfigurationChanged(getResources().getConfiguration());
            }
            mKLPlayerView.clearOnPostEventListener();
            mKLPlayerView.addOnPostEventListener(new PostEventListener() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onPostEvent(int event, Bundle bundle) {
                    if(bundle == null || mKLPlayerView == null) {
                        return;
                    }
                    // Event 30 carries one of three keys. A click with true rebinds the player. A
                    // click with false toggles pause and start for a recording, and rebinds a live
                    // stream that is not playing. Clicks are ignored when there is no play URL.
                    // The fold key forces landscape and is tracked, and the finish key passes
                    // false to isHostOnline.
                    switch (event) {
                        case 30:
                            if (bundle.containsKey("live_player_click_event")) { // 播放点击事件
                                if (!StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl())) {
                                    if (bundle.getBoolean("live_player_click_event")) {
                                        mLiveStatusDataHelper.bindPlayer(mKLPlayerView, null);
                                    } else {
                                        if (!mLiveStatusDataHelper.isLive()) {
                                            if (mKLPlayerView.isPlaying()) {
                                                mKLPlayerView.pause();
                                            } else {
                                                mKLPlayerView.start();
                                            }
                                        } else {
                                            if (!mKLPlayerView.isPlaying()) {
                                                mLiveStatusDataHelper.bindPlayer(mKLPlayerView, null);
                                            }
                                        }
                                    }
                                }
                            } else if (bundle.containsKey("live_fold_click_event")) { // 手动锁定全屏事件
                                ((BaseActivity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                TrackDispatcher.send(ForeShowItemView.this.getContext(), new ClickAction()
                                .startBuild()
                                        .buildActionType("横屏点击")
                                .buildID(mLiveStatusDataHelper.getRoomIdText())
                                .buildZone("直播")
                                .buildScm(mLiveStatusDataHelper.getRoomDetailData().getScmInfo())
                                        .commit());
                            } else if (bundle.containsKey("live_finish_event")) {
                                isHostOnline(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
            mKLPlayerView.clearOnPlayerStateListener();
            mKLPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
                // Cached video size; the layout is recomputed only when the reported size actually
                // changes.
                int videoWidth;
                int videoHeight;

                @Override
                public void onStart() {
                }

                @Override
                public void onVideoSizeChanged(int width, int height, int pixelSar, float aspectRatio) {
                    if (videoWidth != width || videoHeight != height) {
                        videoWidth = width;
                        videoHeight = height;
                        ForeShowItemView.this.onConfigurationChanged(
                                ForeShowItemView.this.getResources().getConfiguration());
                    }
                }

                @Override
                public void onPlaying(long positions, long duration) {
                }

                @Override
                public void onBuffering(boolean isBuffering, long bufferTime) {
                    if (!isNewVideoUrl()) {
                    }
                }

                @Override
                public void onError(int errId, String description) {
                    if (!isNewVideoUrl()) {
                    }
                }

                @Override
                public void onStop(boolean isOverPlay) {
                    PlayerEventTracker.onStop();
                }

                @Override
                public void onPlayedFirstTime(long stayTime) {
                    // Runs once per play URL. It records the URL, re-adds the keyboard listener,
                    // fades the player in over 200 ms, and makes sure the blurred background sits
                    // at index 0 behind the player. It also tracks a successful play.
                    if (isNewVideoUrl()) {
                        mCurPlayingUrl = mLiveStatusDataHelper.getPlayUrl();
                        addSoftKeyBoardListener();

                        ObjectAnimator.ofFloat(mKLPlayerView, "alpha", 0f, 1f)
                                .setDuration(200)
                                .start();
                        if (mLivePlayerContainer.indexOfChild(mLiveBgIv) != 0) {
                            if (mLiveBgIv.getParent() != null) {
                                ((ViewGroup) mLiveBgIv.getParent()).removeView(mLiveBgIv);
                            }
                            mLivePlayerContainer.addView(mLiveBgIv, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT));
                        }
                        // 埋点播放成功
                        Map<String, String> properties = new HashMap<>(10);
                        properties.put("roomId",mLiveStatusDataHelper.getRoomIdText());
                        properties.put("url",mLiveStatusDataHelper.getPlayUrl());
                        TrackDispatcher.trackEvent(getContext(), "liveShowPage", "videoPlay", "1",
                            "成功播放", properties, true, 1);
                    }
                }

                @Override
                public void onRenderedFirstFrame(int width, int height) {
                    PlayerEventTracker.onRenderedFirstFrame();
                }

                @Override
                public void onPause() {
                    PlayerEventTracker.onPause();
                }

                @Override
                public void onError(int extraCode) {
                    PlayerEventTracker.onError();
                }

                @Override
                public void onRelease() {

                }

                @Override
                public void onPlayedFirstTime(int finishCode, int errCode, long stayTime) {
                    PlayerEventTracker.onPlayedFirstTime();
                }
            });

        }
    }

    /**
     * True only when both exist and the given player is a direct child of the player container.
     */
    public boolean hasPlayerView(KLPlayerView playerView) {
        return mLivePlayerContainer != null && playerView != null && mLivePlayerContainer.indexOfChild(playerView) != -1;
    }

    /**
     * True when no URL is recorded yet or the helper's URL differs. Example: recorded "a", helper
     * now "b" gives true; both "a" gives false.
     */
    private boolean isNewVideoUrl() {
        return StringUtils.isEmpty(mCurPlayingUrl) || !mCurPlayingUrl.equals(mLiveStatusDataHelper.getPlayUrl());
    }

    /**
     * Needs bound room data with source info. The blurred cover is loaded at one tenth of the
     * screen size, so a 1080x2340 screen requests 108x234, with a black overlay at 0x99 alpha. The
     * cover foreground fades in over 300 ms only when there is no play URL and the room is a
     * foreshow; otherwise it is hidden. Each call adds a one-shot layout listener that sizes the
     * scrolling parts once measurements exist.
     */
    public void updateOtherUI() {
        ViewGroup.MarginLayoutParams bottomParams = (ViewGroup.MarginLayoutParams) mLiveChatBottomView.getLayoutParams();
        bottomParams.bottomMargin = DensityUtils.toPx(LIVE_BOTTOM_MARGIN);
        mLiveChatBottomView.setLayoutParams(bottomParams);
        String liveCover = mLiveRoomDetailData.getLiveSourceInfo().getLiveCover();
        mLiveBgIv.getHierarchy().setOverlayImage(new ColorDrawable(0x99000000));
        ImageLoaderManager.loadBlurredImage(mLiveBgIv, liveCover, 10, 10, DensityUtils.getScreenWidth() / 10,
                DensityUtils.getScreenHeight(getContext()) / 10);
        mLiveInfoContainer = findViewById(R.id.live_info_container);
        mLiveInfoContainer.setPadding(0, TOP, 0, 0);
        // 未开播且没有播放地址时展示封面前景
        if (StringUtils.isEmpty(getLiveStatusDataHelper().getPlayUrl()) && mLiveStatusDataHelper.isForeshow()) {
            ImageRequestBuilder imageRequest = new ImageRequestBuilder(mLiveFgIv, liveCover);
            imageRequest.setOverlayColorRes(R.color.color_80ffffff);
            ImageLoader2.load(imageRequest, DensityUtils.toPx(210), DensityUtils.toPx(210));
            mFgAnimator = ObjectAnimator.ofFloat(mLiveFgContainer, "alpha", 0f, 1f).setDuration(300);
            mFgAnimator.start();
        } else {
            mLiveFgContainer.setAlpha(0f);
        }
        mLiveInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so later layouts do not repeat the sizing or the
                // animation.
                mLiveInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mForeShowHScrollView.getLayoutParams();
                // The goods and chat area starts where the header ends, measured from TOP.
                // Example: a 900 px header with TOP 210 gives a 690 px margin.
                layoutParams.topMargin = mLiveInfoContainer.getMeasuredHeight() - TOP;
                mForeShowTabLayout.setForeShowHScrollView(mForeShowHScrollView, mForeShowVScrollView,
                        tabState -> mForeShowVScrollView.scrollToTop());
                mForeShowTabLayout.setCanvasTransY(layoutParams.topMargin);
                // The goods and chat height is the screen height minus TOP minus 50 dp. At 3x on a
                // 2340 px screen with TOP 210: 2340 - 210 - 150 = 1980 px.
                mGoodsAndChatParent.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        DensityUtils.getScreenHeight(getContext()) - TOP - DensityUtils.toPx(50)));
                mForeShowVScrollView.setScrollInfo(layoutParams.topMargin, mChatBottomParent, mHeartContainer,
                        mLiveFragment.getLayoutManager(), mLiveFragment.getSmartRefreshLayout());
                if (!StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl())) {
                    findViewById(R.id.live_video_gradual_bg).setVisibility(VISIBLE);
                }
                mForeShowVScrollView.post(() -> mForeShowVScrollView.scrollToBottom());
                // 首次展示时的上移渐显动画
                if (mForeShowAnimator == null) {
                    // Animates from 0 to 300 over 300 ms. The translation is 50 - value/6, falling
                    // from 50 to 0, and the alpha is value/300, rising from 0 to 1; halfway, value
                    // 150 gives 25 and 0.5.
                    mForeShowVScrollView.setTranslationY(50f);
                    mForeShowVScrollView.setAlpha(0f);
                    mForeShowAnimator = ValueAnimator.ofFloat(0f, 300f);
                    mForeShowAnimator.setDuration(300);
                    mForeShowAnimator.addUpdateListener(animation -> {
                        float value = (float) animation.getAnimatedValue();
                        mForeShowVScrollView.setTranslationY(50f - value / 6f);
                        mForeShowVScrollView.setAlpha(value / 300f);
                    });
                    mForeShowAnimator.start();
                }
            }
        });
    }

    /**
     * The player is screen-wide, and its height follows the video ratio: width × height / width. A
     * 1920x1080 video on a 1080 px screen gives 607 px. A 720x1280 video gives 1920 px, capped at
     * this view's measured height. With width 0, it uses the full screen height. Wide or square
     * video is shifted down 78.5 dp plus the extra height. Tall video stays at y 0 and, when
     * taller than the info container, uses START gravity, which FrameLayout places at the top;
     * otherwise it is centered vertically.
     */
    private void portraitSet() {
        if (mKLPlayerView != null) {
            int videoWidth = mKLPlayerView.getVideoOriginalWidth();
            int videoHeight = mKLPlayerView.getVideoOriginalHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(),
                    DensityUtils.getScreenHeight(getContext()));
            params.width = DensityUtils.getScreenWidth();
            if (videoWidth == 0) {
                params.height = DensityUtils.getScreenHeight(getContext());
            } else {
                params.height = DensityUtils.getScreenWidth() * videoHeight / videoWidth;
            }
            if (params.height > getMeasuredHeight()) {
                params.height = getMeasuredHeight();
            }
            if (videoHeight <= videoWidth) {
                mKLPlayerView.setTranslationY(DensityUtils.toPx(78.5f) + StatusBarHelper.getExtraHeight());
            } else {
                mKLPlayerView.setTranslationY(0f);
                if (params.height > mLiveInfoContainer.getMeasuredHeight()) {
                    params.gravity = Gravity.START;
                } else {
                    params.gravity = Gravity.CENTER_VERTICAL;
                }
            }
            mKLPlayerView.setLayoutParams(params);
            Bundle bundle = new Bundle();
            // The fold icon shows only for video wider than tall, and not on a foreshow.
            bundle.putBoolean("live_fold_icon", videoWidth > videoHeight && !mLiveStatusDataHelper.isForeshow());
            mKLPlayerView.postEvent(30, bundle);
            iconSizeChangeByConfig(DensityUtils.dpToPx(40), 0);
            mChatViewWrapper.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    /**
     * Fills the screen, hides the fold icon, and sets the chat list to 115 dp high with a 13 dp
     * bottom margin. Icons shrink to 33 dp with a 41 dp right margin on the hearts, and the chat
     * wrapper takes half the screen width, 1170 px on a 2340 px wide screen.
     */
    private void landscapeSet() {
        if (mKLPlayerView != null) {
            mKLPlayerView.setTranslationY(0f);
            mKLPlayerView.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(), DensityUtils.getScreenHeight()));
            Bundle bundle = new Bundle();
            bundle.putBoolean("live_fold_icon", false);
            mKLPlayerView.postEvent(30, bundle);
            if (mChatView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams chatParams = (ViewGroup.MarginLayoutParams) mChatView.getLayoutParams();
                chatParams.bottomMargin = DensityUtils.toPx(13);
                chatParams.height = DensityUtils.toPx(115);
            }
            iconSizeChangeByConfig(DensityUtils.dpToPx(33), DensityUtils.dpToPx(41));
            mChatViewWrapper.getLayoutParams().width = DensityUtils.getScreenWidth() / 2;
        }
    }

    /**
     * Sets only the heart container's right margin, and the share and like icons to a square of
     * the given size.
     */
    private void iconSizeChangeByConfig(int width, int rightMargin) {
        ((LayoutParams) mHeartContainer.getLayoutParams()).setMargins(0, 0, rightMargin, 0);
        mIvShareView.getLayoutParams().width = width;
        mIvShareView.getLayoutParams().height = width;
        mIvZanView.getLayoutParams().width = width;
        mIvZanView.getLayoutParams().height = width;
    }

    /**
     * Landscape layout applies only when the configuration says landscape and the screen is also
     * wider than tall; everything else gets the portrait layout. addPlayerView and size changes
     * call it directly too. Afterwards, playback is paused unless the Activity's live window is
     * active.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && DensityUtils.getScreenWidth() > DensityUtils.getScreenHeight()) {
            landscapeSet();
        } else {
            portraitSet();
        }
        if (!LiveWindowHelper.isLiveWindowActive((Activity) getContext()) && mKLPlayerView != null && mKLPlayerView.isPlaying()) {
            mKLPlayerView.pause();
        }
    }

    public HeartLayoutManager getHeartLayoutManager() {
        return mHeartLayoutManager;
    }

    public boolean isSupportPlay() {
        return LiveItemInterface.super.isSupportPlay();
    }


    @Override
    public void onPopupVipCard(PopupVipCardModel data) {

    }

    @Override
    public void onPopupGoods(PopupGoodsModel data) {

    }

    /**
     * Asks the placeholder parent to reload the item; with any other parent it does nothing.
     */
    private void getData() {
        if (getParent() instanceof LiveItemPlaceHolderView) {
            LiveItemPlaceHolderView parent = (LiveItemPlaceHolderView) getParent();
            parent.getData();
        }
    }

    /**
     * 0 until setData finds chat info. Event codes sent through ChatStatsHelper use it as a
     * string.
     */
    private long mChatRoomId = 0L;
    /**
     * Static, so the room id recorded when one view's countdown ends is seen by the view that
     * loads next.
     */
    private static long lastCutDownChatRoomId;
    /**
     * Records the room before asking the parent to reload, so onEnterRoomSuccess can recognize the
     * re-entry. The context must be an Activity for hiding the keyboard.
     */
    @Override
    public void onLiveCountDownFinish() {
        lastCutDownChatRoomId = mChatRoomId;
        getData();
        KeyboardUtils.hideKeyboard((Activity)getContext());
    }

    /**
     * Below 3 minutes (180000 ms) the label switches to "即将开播" once; the equality check stops it
     * being rewritten on every tick. Example: 179999 switches, 180000 does not. That text also
     * makes onRemainClick skip the toggle.
     */
    @Override
    public void onTick(long mils) {
        if (mils < 3 * 60 * 1000 && !"即将开播".equals(mLiveRemain.getText().toString())) {
            mLiveRemain.setText("即将开播");
        }
    }

    @Override
    public void onAnchorWarmToast(String warmToast) {

    }

    @Override
    public void onShowLotteryLayer(Lotterty.Show lotteryShowData) {

    }

    @Override
    public void onLotteryResult(Lotterty.Result notificationWinData) {
    }

    /**
     * Static factory that wraps room data in a LiveShareData for the share menu.
     */
    public static final class ShareDataProvider {
        static {
            ReportUtil.addClassCallTime(-1702194313);
            ReportUtil.addClassCallTime(940266213);
        }

        public static SeedingShareHelper.IShareData createShareData(LiveRoomDetailData data) {
            return new LiveShareData(data);
        }
    }

}
