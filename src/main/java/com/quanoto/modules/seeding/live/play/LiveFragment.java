/*
 * Shows live rooms as a vertically paged list, where one shared player view and one
 * LiveStatusDataHelper move to whichever page settles. A Handler drives loading: its message codes
 * poll the activity's load state, insert feeds buffered from GetListHelper, and show or remove a
 * LoadingView. When a new page settles, its detail is fetched through GetItemDetailHelper, and
 * addLiveItemView then attaches an item view to the placeholder and starts playback. On leaving
 * the app or stopping, the player pauses or moves into a floating window, and
 * setupPlayerFromWindow moves it back. EventBus registration in onCreate and the lifecycle
 * callbacks registered in init are both undone in onDestroy.
 */
package com.quanoto.modules.seeding.live.play;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.media.utils.KlMediaMsg;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.quanoto.modules.seeding.live.play.foreshow.ForeShowItemView;
import com.quanoto.modules.seeding.live.play.model.FloatWindowEvent;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailData;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailDataList;
import com.quanoto.modules.seeding.live.play.widget.FloatWindowLayout;
import com.quanoto.modules.seeding.live.play.widget.FloatingWindowActivity;
import com.quanoto.modules.seeding.live.play.widget.LiveIntroView;
import com.quanoto.modules.seeding.live.play.widget.LiveItemPlaceHolderView;
import com.quanoto.modules.seeding.live.play.widget.LiveItemView;
import com.quanoto.modules.seeding.live.play.widget.LiveScrollableLinearLayoutManager;
import com.bradelor.player.KLPlayerView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.utils.KluiMsg;

import de.greenrobot.event.EventBus;

import app.util.AppContextHolder;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.LiveItemAdapter;
import com.quanoto.modules.brick.adapter.LiveItemViewHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.seeding.live.item.LiveItemInterface;
import com.quanoto.modules.seeding.live.play.ArtcSdkHelper;
import com.quanoto.modules.seeding.live.play.listener.KeyboardListener;
import com.quanoto.modules.seeding.live.play.link.LinkListener;
import com.quanoto.modules.seeding.live.play.mask.LiveControlMask;
import com.quanoto.modules.seeding.live.play.support.LiveMessageUtils;
import com.quanoto.modules.seeding.live.play.support.LiveSdkConfigManager;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.core.center.router.RouterBuilder;
import com.bradelor.player.play.PlayerStateListener;
import com.bradelor.player.mask.MaskGroupOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Acts as the Handler.Callback for mHandler, so every code sent through DelayedMessageSender ends
 * up in handleMessage on the thread that created the handler in init.
 */
public class LiveFragment extends BaseFragment implements Handler.Callback {
    public View mRootView;
    /**
     * Adapter position of the current page. It starts at 0 and changes only in the scroll
     * listener, when a different page settles fully visible.
     */
    public int mCurPosition = 0;
    private String mSource = "";
    private String mOpenid = "";
    /**
     * Stays -1 until newInstance reads "lastTime" from the bundle, where a missing key gives 0.
     * The value is handed once to GetListHelper in init.
     */
    private long lastTime = -1;
    /**
     * Set the first time the mobile-data toast is shown, in addLiveItemView or on a network
     * change, so the toast appears at most once per fragment instance.
     */
    private boolean showUseMobileDataHint = false;

    private LiveStatusDataHelper mLiveStatusDataHelper;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    public LiveItemAdapter mAdapter;
    public LiveScrollableLinearLayoutManager mLayoutManager;
    public DrawerLayout mDrawer;
    public boolean mDrawerClose;
    private LiveIntroView mLiveIntroView;
    public Handler mHandler;
    /**
     * Buffer filled by listCallback and drained only by message 105, which inserts its contents
     * into the adapter once the list is idle.
     */
    public List<LiveRoomDetailDataList.DetailDataItem> mTempFeeds = new ArrayList<>();
    /**
     * Starts from the "roomId" argument and is replaced by the scroll listener with the room of
     * each newly settled page. Detail responses are compared with it so that answers for a room
     * the user has left are dropped.
     */
    public String mRoomId;
    public GetListHelper mGetListHelper;
    public GetItemDetailHelper mGetItemDetailHelper;
    public KLPlayerView mPlayerView;
    public LiveWindowHelper mLiveLifecycleCallbacks;
    private FloatWindowLayout mFloatWindowLayout;
    public LivePlayerConfig mLivePlayerConfig;
    /**
     * Item view built ahead of time in init. addLiveItemView reuses it only for the first live
     * room at position 0 and clears it after the first choice.
     */
    private LiveItemView mLiveItemView;
    /**
     * Set of keys built by getKey from a room id and a feed id. It stays null until init runs.
     */
    public HashSet<String> mLotteryCache;
    private LiveControlMask mLiveControlMask;

    private ArtcSdkHelper artcSDKInit;
    private LinkListener mLinkListener;
    /**
     * Boxed flag handed to ArtcSdkHelper together with mUserOpenId when initArtcSDK runs.
     */
    public Boolean mLinkStarted = false;
    public String mUserOpenId = "";

    /**
     * Compares RecyclerView's scroll state with the AbsListView idle constant; both idle constants
     * are 0. Returns false until initRv has set the list.
     */
    public boolean isRvIDLE() {
        return null != mRecyclerView && mRecyclerView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    public LiveStatusDataHelper getLiveStatusDataHelper() {
        return mLiveStatusDataHelper;
    }

    /**
     * Only detail results are used. Slice results and load failures trigger no action here.
     */
    private GetListHelper.ListCallback listCallback = new GetListHelper.ListCallback() {
        @Override
        public void onDetailsLoaded(int index, List<LiveRoomDetailDataList.DetailDataItem> newFeeds) {
            mTempFeeds.addAll(newFeeds);
            // Feeds are buffered instead of being inserted directly, so that message 105 can wait
            // until the list is idle and no layout is in progress.
            DelayedMessageSender.sendDelayed(mHandler, 105, 0);
        }

        @Override
        public void onSlicesLoaded(int index, List<LiveRoomDetailDataList.SliceDataItem> newFeeds) {

        }

        @Override
        public void onLoadFailed(int errCode, int index, String errMsg) {

        }
    };

    /**
     * Stops the ArtcSdkHelper created by initArtcSDK. It does nothing if initArtcSDK never ran.
     */
    public void linkEnd(boolean isUpdateStatus) {
        if (null != artcSDKInit) {
            artcSDKInit.stop(isUpdateStatus);
        }
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public String getStatisticPageType() {
        return "liveshowpage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public String getStatisticPageID() {
        // Returns an empty id until init has created the status helper.
        LiveStatusDataHelper data = getLiveStatusDataHelper();
        if (data == null) {
            return "";
        }
        return data.getRoomIdText();
    }

    public LivePlayerConfig getLivePlayerConfig() {
        return mLivePlayerConfig;
    }

    /**
     * One-shot flag read and cleared by the next onStop. That onStop pauses the player instead of
     * moving it into the floating window.
     */
    public void disallowedSetupPlayerToWindow() {
        mDisallowedSetupPlayerToWindow = true;
    }

    private boolean mDisallowedSetupPlayerToWindow = false;

    /**
     * Returns false for a null message or a detached fragment, and for any code not listed, so the
     * Handler's own handling gets those messages.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        if (msg == null || getActivity() == null) {
            return false;
        }
        switch (msg.what) {
            // Re-polls every 50 ms, using whatever code the activity's load state reports next.
            // This keeps a loop going until the state maps to a case that ends it.
            case 0: {
                DelayedMessageSender.sendDelayed(mHandler, ((LiveActivity) getActivity()).getLoadState(), 50);
                break;
            }
            case 1: {
                // The loading view is created once and reused. Its refresh action calls
                // requestData, which also restarts polling.
                if (mLoadingView == null) {
                    mLoadingView = new LoadingView(mRootView.getContext());
                    mLoadingView.setOnKLNetWrongRefreshListener(() -> requestData());
                    ((ViewGroup) mRootView).addView(mLoadingView);
                }
                showLoadingNoNetwork();
                break;
            }
            // Only at position 0 with the list idle is the first room's view added from the
            // activity's detail. The state is then reset. Pending load state messages are cleared before
            // polling resumes, so only one polling chain runs.
            case 2: {
                if (mCurPosition == 0 && isRvIDLE()) {
                    LiveItemPlaceHolderView holderView = (LiveItemPlaceHolderView) mLayoutManager.findViewByPosition(0);
                    if (holderView != null) {
                        addLiveItemView(holderView, 0, ((LiveActivity) getActivity()).getLiveRoomDetailData());
                    }

                    if (mLoadingView != null) {
                        ((ViewGroup) mRootView).removeView(mLoadingView);
                        mLoadingView = null;
                    }
                    ((LiveActivity) getActivity()).initLoadState();
                }
                this.mHandler.removeMessages(0);
                this.mHandler.removeMessages(1);
                this.mHandler.removeMessages(2);
                this.mHandler.removeMessages(3);
                DelayedMessageSender.sendDelayed(mHandler, ((LiveActivity) getActivity()).getLoadState(), 50);
                break;
            }
            // Works like code 2 when the first page is current and idle, but then refreshes the
            // room list and stops polling. Otherwise it keeps polling every 50 ms until those
            // conditions hold.
            case 3: {
                if (mCurPosition == 0 && isRvIDLE()) {
                    LiveItemPlaceHolderView holderView = (LiveItemPlaceHolderView) mLayoutManager.findViewByPosition(0);
                    if (holderView != null) {
                        addLiveItemView(holderView, 0, ((LiveActivity) getActivity()).getLiveRoomDetailData());
                    }

                    if (mLoadingView != null) {
                        ((ViewGroup) mRootView).removeView(mLoadingView);
                        mLoadingView = null;
                    }
                    mGetListHelper.refresh();

                } else {
                    DelayedMessageSender.sendDelayed(mHandler, ((LiveActivity) getActivity()).getLoadState(), 50);
                }
                break;
            }

            case 10: {
                // msg.obj is cast to View without a check, so a sender of code 10 must attach a
                // view.
                LiveMessageUtils.cancelAnimation((View) msg.obj);
                break;
            }

            case 11: {
                // Detaches the attached view from its parent. A non-View object or a view with no
                // ViewGroup parent is ignored.
                if (msg.obj instanceof View) {
                    View view = (View) msg.obj;
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
                break;
            }

            // Sent 1000 ms after leaving the app or stopping when the window permission check
            // returns neither -1 nor a positive value. onStart removes pending code 100, so
            // returning within that second cancels the prompt. It is also skipped when the current
            // activity is itself a floating one.
            case 100: {
                if (getActivity() != null && !ActivityUtils.isFloatingActivity(getActivity())) {
                    RouterBuilder request = RouterBuilder.from(getActivity()).target("FloatingWindowActivity");
                    request.putExtra("float_window_msg", "直播小窗需要在应用中开启悬浮窗权限,是否前往开启权限?");
                    request.start();
                }
                break;
            }

            case 105: {
                // new feeds are only appended while the list is idle, otherwise retry shortly
                if (mRecyclerView != null && !CollectionUtils.isEmpty(mTempFeeds) && mRecyclerView.getScrollState() == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()) {
                    // Example: with 3 items in the adapter and 4 buffered, startPos is 3, the size
                    // becomes 7, and notifyItemRangeInserted(3, 4) is called.
                    int startPos = this.mAdapter.getItems().size();
                    this.mAdapter.addItems(this.mTempFeeds, false);
                    this.mAdapter.notifyItemRangeInserted(startPos, this.mAdapter.getItems().size() - startPos);
                    // The arrival animation runs only when at least two rooms arrive together.
                    if (mTempFeeds.size() >= 2) {
                        LiveMessageUtils.startAnimation(mRootView, mHandler);
                    }
                    this.mTempFeeds.clear();
                } else {
                    // Any failed condition, including an empty buffer, reposts code 105 after 10
                    // ms.
                    DelayedMessageSender.sendDelayed(mHandler, 105, 10);
                }
                break;
            }

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Asks the activity to fetch again, then resumes load-state polling 50 ms later.
     */
    private void requestData() {
        ((LiveActivity) getActivity()).getData();
        DelayedMessageSender.sendDelayed(mHandler, ((LiveActivity) getActivity()).getLoadState(), 50);
    }

    /**
     * Runs once per fragment instance, from the first onCreateView. Listeners set here refer to
     * mHandler, the status helper and the layout manager, which are all assigned before any of
     * those listeners can fire. Nothing is set up if the fragment is detached.
     */
    private void init(View rootView) {
        if (getActivity() == null) {
            return;
        }
        mLotteryCache = new HashSet<>();

        // LiveWindowHelper watches activity lifecycles app-wide once it is registered below, and
        // reports leaving and returning through these callbacks.
        mLiveLifecycleCallbacks = new LiveWindowHelper(getActivity(), new LiveWindowHelper.LiveWindowListener() {
            @Override
            public void onRestorePlayer() {
                // Rebinds the shared player to the status helper when LiveWindowHelper restores
                // it. This does nothing before the helper exists.
                final LiveStatusDataHelper live = getLiveStatusDataHelper();
                if (live == null) {
                    return;
                }
                if (mPlayerView != null) {
                    live.bindPlayer(mPlayerView, mLivePlayerConfig);
                }
            }

            @Override
            public void onEnterApp() {
                setupPlayerFromWindow();
            }

            // Does nothing without a current item or a play URL. A permission of -1 for a room
            // that is not a foreshow is tracked. A permission of -1, a foreshow, or a finishing
            // activity pauses the player. A positive permission moves the player into the floating
            // window, and any other value schedules the permission prompt (code 100) after one
            // second.
            @Override
            public void onLeaveApp() {
                final LiveStatusDataHelper live = getLiveStatusDataHelper();
                if (live == null || live.getCurrentItem() == null || StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl())) {
                    return;
                }

                int permission = FloatingWindowActivity.hasAlertWindowPermission(getContext());

                if (permission == -1 && !live.isForeshow()) {
                    Map<String,String> exMap = new HashMap<>(10);
                    exMap.put("roomId",live.getRoomIdText());
                    exMap.put("url",live.getPlayUrl());
                    exMap.put("index2",live.getPlayStatusText());
                    exMap.put("netType", NetworkUtils.getNetType());
                    TrackUtils.trackEvent("liveshowpage","smallWindow","小窗出现异常",exMap);
                }
                if (permission == -1 || live.isForeshow() || (getActivity() != null && getActivity().isFinishing())) {
                    if (mPlayerView.isPlaying()) {
                        mPlayerView.pause();
                    }
                } else if (permission > 0) {
                    setupPlayerToWindow();
                } else {
                    DelayedMessageSender.sendDelayed(mHandler, 100, 1000);
                }
            }

            @Override
            public void onBackToApp() {
                setupPlayerFromWindow();
            }
        });
        AppContextHolder.application.registerActivityLifecycleCallbacks(mLiveLifecycleCallbacks);

        // The handler uses the looper of the creating thread, so handleMessage runs on the same
        // thread that set up the views.
        mHandler = new Handler(this);

        mPlayerView = new KLPlayerView(getActivity(), LiveSdkConfigManager.getInstance().getSdkConfig());

        // The player carries a single mask, LiveControlMask, which is shown and hidden later
        // through event 30 with the "live_control_mask" flag.
        MaskGroupOption maskGroup = new MaskGroupOption();
        mLiveControlMask = new LiveControlMask();
        maskGroup.addMask(mLiveControlMask);
        mPlayerView.setMaskGroup(maskGroup);

        initRv(rootView);

        mSmartRefreshLayout = rootView.findViewById(R.id.bvy);
        // Pull-to-refresh and load-more are all off. More rooms are fetched only through
        // GetListHelper.loadMore in the scroll listener.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mLiveIntroView = (LiveIntroView) rootView.findViewById(R.id.bw7);
        ViewGroup.LayoutParams lp = mLiveIntroView.getLayoutParams();
        // Widens the intro view to the full screen width.
        lp.width = DensityUtils.getScreenWidth();
        mLiveIntroView.setLayoutParams(lp);
        // Tapping the intro closes the drawer, and showing the intro locks the drawer closed.
        mLiveIntroView.setOnClickListener(selfView -> closeDrawer( selfView));
        mLiveIntroView.addShowIntroListener(() -> lockDrawer());

        mDrawer = (DrawerLayout) rootView.findViewById(R.id.bmw);
        mDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {
            }

            @Override
            public void onDrawerOpened(View view) {
            }

            @Override
            public void onDrawerClosed(View view) {
                // After the drawer closes, paging is turned back on unless the current live item
                // shows a red packet, which keeps scrolling off.
                if (mLiveStatusDataHelper.getCurrentItem() instanceof LiveItemView
                        && ((LiveItemView) mLiveStatusDataHelper.getCurrentItem()).getIsRedPacket()) {
                    return;
                }
                getLayoutManager().setScrollEnabled(true);
            }

            // Page scrolling is disabled while the drawer is being dragged or is settling, and
            // re-enabled when the drawer is idle unless the current item shows a red packet.
            @Override
            public void onDrawerStateChanged(int i) {
                if (i != DrawerLayout.STATE_IDLE) {
                    getLayoutManager().setScrollEnabled(false);
                } else if (!(mLiveStatusDataHelper.getCurrentItem() instanceof LiveItemView
                        && ((LiveItemView) mLiveStatusDataHelper.getCurrentItem()).getIsRedPacket())) {
                    getLayoutManager().setScrollEnabled(true);
                }
            }
        });

        // Uses the values stored by newInstance, so those must be set before the first
        // onCreateView. The list starts at index 0.
        mGetListHelper = new GetListHelper(mRoomId, listCallback, mSource, mOpenid, 0, getContext(), lastTime);
        mGetItemDetailHelper = new GetItemDetailHelper(getContext());
        mLiveStatusDataHelper = new LiveStatusDataHelper(getContext());

        // Built here so the first live room can reuse it (see addLiveItemView).
        mLiveItemView = new LiveItemView(getActivity(), this);
    }

    public LiveFragment() {
    }

    /**
     * Copies the arguments into fields right away; a missing "roomId" becomes "0". Example: a
     * bundle with roomId "42" and no lastTime gives mRoomId "42" and lastTime 0.
     */
    public static LiveFragment newInstance(Bundle bundle) {
        LiveFragment fragment = new LiveFragment();
        fragment.setArguments(bundle);
        fragment.mRoomId = bundle.getString("roomId", "0");
        fragment.mSource = bundle.getString("source", "");
        fragment.mOpenid = bundle.getString("openid", "");
        fragment.lastTime = bundle.getLong("lastTime");
        return fragment;
    }

    private void initData() {
        if (getActivity() == null) {
            return;
        }
        // Starts load-state polling with no delay, using the activity's current state as the first
        // message code.
        DelayedMessageSender.sendDelayed(mHandler, ((LiveActivity) getActivity()).getLoadState(), 0);
    }

    /**
     * PagerSnapHelper makes the list settle on one full page at a time. The adapter starts with a
     * single item for the initial room, and a room id that is not a number leaves it empty.
     */
    private void initRv(View rootView) {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.bvx);
        mLayoutManager = new LiveScrollableLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        List mDatas = new ArrayList<>();

        try {
            LiveRoomDetailDataList.DetailDataItem dataItem = new LiveRoomDetailDataList.DetailDataItem();
            dataItem.setLiveRoomId(Long.parseLong(mRoomId));
            mDatas.add(dataItem);
        } catch (Exception e) {
            // a room id that is not a number leaves the list empty
        }

        // Every view type gets an empty LiveItemPlaceHolderView. bind casts the item data to
        // DetailDataItem and lets the placeholder keep the fragment and the position.
        this.mAdapter = new LiveItemAdapter(getContext(), mDatas) {
            @Override
            public LiveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LiveItemViewHolder(new LiveItemPlaceHolderView(LiveFragment.this.getContext())) {
                    @Override
                    public void bind(int position) {
                        LiveItemPlaceHolderView placeHolderView = (LiveItemPlaceHolderView) this.itemView;
                        placeHolderView.bindData((LiveRoomDetailDataList.DetailDataItem) data, LiveFragment.this, position);
                    }
                };
            }
        };
        mRecyclerView.setAdapter(this.mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All page-change work happens only once scrolling has stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() != null) {
                        ((LiveActivity) getActivity()).time = System.currentTimeMillis();
                    }
                    // A value of -1 means no item is fully visible yet, so nothing changes.
                    int last = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (last < 0) {
                        return;
                    }
                    LiveItemPlaceHolderView holderView = (LiveItemPlaceHolderView) mLayoutManager.findViewByPosition(last);
                    if (holderView == null) {
                        return;
                    }
                    // When the same page settles again and already holds an item view, the player
                    // is only restarted, as long as a play URL exists.
                    if (last == mCurPosition && holderView.mHasAdd) {
                        if (StringUtils.isNotEmpty(getLiveStatusDataHelper().getPlayUrl())) {
                            mPlayerView.start();
                        }
                        return;
                    }

                    mCurPosition = last;
                    // The new room id is read from the adapter item, whose type must implement
                    // ILiveItemModel.
                    mRoomId = "" + ((ILiveItemModel) mAdapter.getItems().get(mCurPosition)).getRoomId();

                    // Stops the previous room's stream before the next detail is fetched.
                    if (mPlayerView != null && mPlayerView.isPlaying()) {
                        mPlayerView.stop();
                    }

                    if (mGetListHelper.hasMore()) {
                        // Loads more rooms once the page is among the last four. Example: with 20
                        // items, positions 16 to 19 are greater than 15 and trigger loadMore.
                        if (mCurPosition > mAdapter.getItems().size() - 5) {
                            mGetListHelper.loadMore();
                        }
                    }
                    mGetItemDetailHelper.load(mRoomId, mCurPosition, new RequestCallbacks.RequestCallback2<LiveRoomDetailData>() {
                        @Override
                        public void onSuccess(LiveRoomDetailData data) {
                            // The loading view is removed on every success, including an answer
                            // that is dropped below as stale.
                            if (mLoadingView != null) {
                                ((ViewGroup) mRootView).removeView(mLoadingView);
                                mLoadingView = null;
                            }
                            // ignore answers for a room that is no longer current
                            if (!mRoomId.equals("" + data.getRoomId())) {
                                return;
                            }
                            // The holder is looked up again at response time, because mCurPosition
                            // may have changed since the request.
                            final LiveItemPlaceHolderView holderView = (LiveItemPlaceHolderView) mLayoutManager.findViewByPosition(mCurPosition);
                            // Only an attached placeholder is filled. If it already holds an item
                            // view but no data yet, only the data is set; otherwise the full item
                            // view is added.
                            if (holderView != null && holderView.mHasAttached) {
                                if (holderView.mHasAdd) {
                                    if (!holderView.mHasSetData && mLiveStatusDataHelper.getItemView() != null) {
                                        setDetailData(holderView, mLiveStatusDataHelper.getItemView(), mCurPosition, data);
                                    }
                                } else {
                                    addLiveItemView(holderView, mCurPosition, data);
                                }
                            }

                        }

                        @Override
                        public void onFail(int failCode, String roomId) {
                            // Failures for a room that is no longer current are ignored. The error
                            // view is shown only for an attached placeholder that has no item view
                            // yet.
                            if (!mRoomId.equals(roomId)) {
                                return;
                            }
                            final LiveItemPlaceHolderView holderView = (LiveItemPlaceHolderView) mLayoutManager.findViewByPosition(mCurPosition);
                            if (holderView == null || !holderView.mHasAttached || holderView.mHasAdd) {
                                return;
                            }

                            if (mLoadingView == null) {
                                mLoadingView = new LoadingView(getContext());
                                mLoadingView.setOnKLNetWrongRefreshListener(() -> retryLoad());
                                ((ViewGroup) mRootView).addView(mLoadingView, new FrameLayout.LayoutParams(-1, -1));
                            }
                            showLoadingNoNetwork();
                        }

                        private void retryLoad() {
                            // Retries with the room and position that are current when the refresh
                            // is tapped.
                            mGetItemDetailHelper.retry(mRoomId, mCurPosition);
                        }
                    });
                }
            }
        });
    }

    public void initArtcSDK() {
        // Captures the fields as they are at call time, including the link listener taken from the
        // item in the last addLiveItemView call.
        artcSDKInit = new ArtcSdkHelper(getContext(), null, mLinkStarted, mUserOpenId, mLinkListener, mRoomId, mLayoutManager, mPlayerView, mLiveStatusDataHelper, mLivePlayerConfig);
        artcSDKInit.start();
    }

    public LiveScrollableLinearLayoutManager getLayoutManager(){
        return mLayoutManager;
    }

    public void scrollEnable(boolean enable) {
        mLayoutManager.setScrollEnabled(enable);
    }

    /**
     * The status helper is updated and prepared, and the mask bound, before any item view is
     * chosen. The item view reads that state when it is attached and filled. Foreshow rooms use
     * ForeShowItemView and lock the drawer closed; live rooms use LiveItemView and unlock it. An
     * item view of the right kind that already exists is reused.
     */
    public void addLiveItemView(LiveItemPlaceHolderView holderView, int index, LiveRoomDetailData liveRoomDetailData) {
        mLiveStatusDataHelper.setRoomDetail(liveRoomDetailData);
        mLiveStatusDataHelper.setRoomId("" + liveRoomDetailData.getRoomId());

        if (getActivity() != null) {
            ((LiveActivity) getActivity()).mRoomId = "" + liveRoomDetailData.getRoomId();
        }

        mLiveStatusDataHelper.prepare();

        mLiveControlMask.bindStatus(mLiveStatusDataHelper);

        LiveItemInterface item;
        if (mLiveStatusDataHelper.isForeshow()) {
            if (mLiveStatusDataHelper.getItemView() instanceof ForeShowItemView) {
                item = (ForeShowItemView) mLiveStatusDataHelper.getItemView();
            } else {
                item = new ForeShowItemView(getActivity(), this);
                mLiveStatusDataHelper.setItemView(item);
                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                mDrawerClose = true;
            }
            // A foreshow item is attached and started only when chat room info is present, which
            // setDetailData requires as well.
            if (liveRoomDetailData.getChatRoomInfo() != null) {
                holderView.addItemView(item);
                if (!StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl())) {
                    // The player is attached to the item, configured from the helper and the
                    // shared LivePlayerConfig, and started; the activity's urlTime then records
                    // the start.
                    item.addPlayerView(mPlayerView, false, null);
                    mPlayerView.setPlayerConfig(mLiveStatusDataHelper.createPlayerConfig(mPlayerView, mLivePlayerConfig));
                    mPlayerView.start();

                    if (getActivity() != null) {
                        ((LiveActivity) getActivity()).urlTime = System.currentTimeMillis();
                    }
                }
            }

            setDetailData(holderView, item, index, liveRoomDetailData);
        } else {
            if (mLiveStatusDataHelper.getItemView() instanceof LiveItemView) {
                item = (LiveItemView) mLiveStatusDataHelper.getItemView();
            } else {
                // The view built in init serves only the first page. Clearing it means every later
                // live room gets a freshly built LiveItemView.
                if (mLiveItemView != null && mCurPosition == 0) {
                    item = mLiveItemView;
                } else {
                    item = new LiveItemView(getContext(), this);
                }
                mLiveItemView = null;
                mLiveStatusDataHelper.setItemView(item);

                ((LiveItemView) item).addKeyBoardListener(new KeyboardListener() {
                    @Override
                    public void onKeyboardShown() {
                        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        mDrawerClose = false;
                    }

                    @Override
                    public void onKeyboardHidden() {
                        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        mDrawerClose = true;
                    }
                });

                mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                mDrawerClose = false;
            }

            ((LiveItemView) item).updateOtherUI(mLiveStatusDataHelper,liveRoomDetailData.getLiveSourceInfo());
            holderView.addItemView(item);
            if (!StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl())) {
                item.addPlayerView(mPlayerView, false, null);
                mPlayerView.setPlayerConfig(mLiveStatusDataHelper.createPlayerConfig(mPlayerView, mLivePlayerConfig));
                mPlayerView.start();

                if (getActivity() != null) {
                    ((LiveActivity) getActivity()).urlTime = System.currentTimeMillis();
                }
            }
            setDetailData(holderView, item, index, liveRoomDetailData);
        }

        // Kept for initArtcSDK, which hands it to ArtcSdkHelper.
        mLinkListener = item.getLinkListener();

        // Shown at most once, and only when something will actually stream over a mobile, non-WiFi
        // network.
        if (!showUseMobileDataHint && !StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl()) && NetworkUtils.isMobileNetwork() && !NetworkUtils.isWifi()) {
            showUseMobileDataHint = true;
            ToastUtils.show("您正处于非WIFI环境继续观看将消耗流量");
        }
    }

    /**
     * Joins the two ids as decimal text with no separator. Example: roomId 12 and feedsId 345 give
     * "12345".
     */
    private String getKey(long roomId, long feedsId) {
        return String.format("%s%s", roomId, feedsId);
    }

    /**
     * This method, containsTag and removeTag all do nothing, or return false, before init creates
     * the set.
     */
    public void addShowTag(long roomId, long feedsId) {
        if (mLotteryCache != null) {
            mLotteryCache.add(getKey(roomId, feedsId));
        }
    }

    public boolean containsTag(long roomId, long feedsId) {
        if (mLotteryCache != null) {
            return mLotteryCache.contains(getKey(roomId, feedsId));
        }
        return false;
    }

    public void removeTag(long roomId, long feedsId) {
        if (mLotteryCache != null) {
            mLotteryCache.remove(getKey(roomId, feedsId));
        }
    }

    private void closeDrawer(View view) {
        mDrawer.closeDrawer(GravityCompat.START);
    }

    private void lockDrawer() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDrawerClose = true;
    }

    /**
     * Fills a holder at most once, because hasSetData marks it, and only when chat room info
     * exists. The intro drawer is updated along with the item.
     */
    public void setDetailData(LiveItemPlaceHolderView holderView, LiveItemInterface item, int index, LiveRoomDetailData liveRoomDetailData) {
        if (liveRoomDetailData.getChatRoomInfo() != null && !holderView.mHasSetData) {
            mLiveIntroView.setData(liveRoomDetailData.getLiveIntroInfo());
            item.setData(liveRoomDetailData, index);
            holderView.hasSetData();
        }
    }

    /**
     * Listeners are cleared and the player is detached from its page before it moves into the
     * window. Afterwards the control mask is hidden, the lifecycle-ignore flag is set and the
     * player is rebound, then the event is tracked.
     */
    public void setupPlayerToWindow() {
        mPlayerView.clearOnPlayerStateListener();
        mPlayerView.clearOnPostEventListener();
        if (mPlayerView.getParent() != null) {
            ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        }

        // The window sits 10 dp from the end and 65 dp from the bottom. Without a known video
        // height it is a 120 dp square.
        int windowMarginX = DensityUtils.dp2px(10f);
        int windowMarginY = DensityUtils.dp2px(65f);
        int defaultWidth = DensityUtils.dp2px(120f);
        int defaultHeight = defaultWidth;

        // keep the video's aspect ratio, landscape videos get a lower window
        if (mPlayerView.getVideoOriginalHeight() != 0) {
            if (mPlayerView.getVideoOriginalWidth() > mPlayerView.getVideoOriginalHeight()) {
                defaultHeight = DensityUtils.dp2px(90f);
            }
            // Example at 3x density: a 1280x720 video gets a height of 270 px and a width of
            // 270*1280/720 = 480 px. A 720x1280 video gets a height of 360 px and a width of
            // 360*720/1280 = 202 px after integer division.
            defaultWidth = defaultHeight * mPlayerView.getVideoOriginalWidth() / mPlayerView.getVideoOriginalHeight();
        }

        // The window layout is inflated once and reused; its restore button brings the player back
        // and its close button finishes the live pages.
        if (mFloatWindowLayout == null) {
            mFloatWindowLayout = (FloatWindowLayout) View.inflate(getContext(), R.layout.a07, null);
            View btnRestore = mFloatWindowLayout.findViewById(R.id.by2);
            btnRestore.setOnClickListener(view -> onFloatPlayClick(view));
            View btnClose = mFloatWindowLayout.findViewById(R.id.by3);
            btnClose.setOnClickListener(view -> onFloatCloseClick(view));
        }
        mFloatWindowLayout.setupToWindow(windowMarginX, windowMarginY, defaultWidth, defaultHeight, Gravity.BOTTOM | Gravity.END);
        // The player is inserted at index 0 so that the window's buttons stay above it.
        mFloatWindowLayout.addView(mPlayerView, 0, new FrameLayout.LayoutParams(mFloatWindowLayout.getLpWidth(), mFloatWindowLayout.getLpHeight()));
        mPlayerView.setTranslationY(0);

        // A stop that clears the source URL brings the player back out of the window.
        mPlayerView.addOnPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onStop(boolean clearSourceUrl) {
                if (clearSourceUrl) {
                    setupPlayerFromWindow();
                }
            }
        });

        Bundle bundle = new Bundle();
        bundle.putBoolean("live_control_mask", false);
        mPlayerView.postEvent(30, bundle);

        LiveStatusDataHelper data = getLiveStatusDataHelper();
        // This flag is set before bindPlayer while the player lives in the window.
        // setupPlayerFromWindow resets it.
        mPlayerView.setNeedIgnoreActivityLifecycleBind(true);
        data.bindPlayer(mPlayerView, mLivePlayerConfig);
        Map<String,String> exMap = new HashMap<>(10);
        exMap.put("roomId",data.getRoomIdText());
        exMap.put("url",data.getPlayUrl());
        exMap.put("index2",data.getPlayStatusText());
        exMap.put("netType", NetworkUtils.getNetType());
        TrackUtils.trackEvent("liveshowpage","smallWindow","小窗正常显示",exMap);
    }

    /**
     * Always clears the ignore flag first. The player is rebound if the live window is active and
     * paused otherwise. The player is moved back to the current item, and the mask shown, only
     * when the floating layout is attached to a window, so calling this without a floating window
     * changes nothing more.
     */
    public void setupPlayerFromWindow() {
        LiveStatusDataHelper liveStatusDataHelper = getLiveStatusDataHelper();
        if (liveStatusDataHelper == null || mPlayerView == null) {
            return;
        }
        mPlayerView.setNeedIgnoreActivityLifecycleBind(false);
        if (LiveWindowHelper.isLiveWindowActive(getActivity())) {
            liveStatusDataHelper.bindPlayer(mPlayerView, mLivePlayerConfig);
        } else {
            if (mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
        }
        if (mFloatWindowLayout != null && mFloatWindowLayout.getParent() != null) {
            mFloatWindowLayout.removeFromWindow();
            LiveItemInterface currentItem = liveStatusDataHelper.getCurrentItem();
            if (currentItem != null) {
                currentItem.addPlayerView(mPlayerView, true, null);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("live_control_mask", true);
            mPlayerView.postEvent(30, bundle);
        }
    }

    private void onFloatCloseClick(View view) {
        if (getActivity() == null) {
            return;
        }
        // finish every activity opened on top of the live page
        for (int index = ActivityUtils.getActivityStack().size() - 1; index >= mLiveLifecycleCallbacks.getStackBottomIndex(); index--) {
            if (ActivityUtils.getActivityStack().get(index) == null) {
                continue;
            }
            ActivityUtils.getActivityStack().get(index).finish();
        }
    }

    private void onFloatPlayClick(View view) {
        setupPlayerFromWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The player config is read before any view exists, because init and addLiveItemView both
        // use it.
        mLivePlayerConfig = LiveSdkConfigManager.getInstance().getLivePlayerConfig();

        // Registration lets the onEventMainThread methods below receive events. onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation, so init and initData run only once per
        // instance. Later calls just detach the view from its old parent before returning it.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.a06, container, false);
            init(mRootView);
            initData();
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Unregisters both listeners, returns the player from the window, and stops the link. Only
     * then does it release the player and clear every pending handler message, so no code runs
     * afterwards against the released player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        AppContextHolder.application.unregisterActivityLifecycleCallbacks(mLiveLifecycleCallbacks);

        setupPlayerFromWindow();

        if (null != artcSDKInit) {
            artcSDKInit.stop(false);
        }

        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerView = null;
        }

        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onStart() {
        super.onStart();

        // Cancels the floating-window permission prompt scheduled by onStop or onLeaveApp.
        mHandler.removeMessages(100);

        // Reports a return for a logged-in user when onStop set enterState to 2, and resets the
        // state. mRoomId must hold a number here.
        if (ServiceRegistry.getService(AccountService.class).isLogin() && null != getActivity() && ((LiveActivity) getActivity()).enterState == 2) {
            ((LiveActivity) getActivity()).enterState = 0;
            LiveEnterReporter.reportEnterState(Long.parseLong(mRoomId), 1);
        }

        // A null player config means addLiveItemView has not started playback yet, so there is
        // nothing to restore or track.
        if (mPlayerView.getPlayerConfig() == null) {
            return;
        }

        setupPlayerFromWindow();
        QuanotoMessage message = new QuanotoMessage();
        // Posts a message with mWhat 101 on the default bus before the player is rebound and the
        // page exposure is tracked.
        message.mWhat = 101;
        EventBus.getDefault().post(message);
        LiveStatusDataHelper data = getLiveStatusDataHelper();

        if (data == null) {
            return;
        }
        data.bindPlayer(mPlayerView, mLivePlayerConfig);
        Map<String, String> data1 = new HashMap<>(3);
        data1.put("page_id", data.getRoomIdText());
        ExposureTracker.trackPage(getActivity(), data1);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The link is always stopped, even when the goods detail check below returns early.
        if (null != artcSDKInit) {
            artcSDKInit.stop(false);
        }

        // When a goods detail page covers this one, the player, the floating window and the stay
        // report are all left as they are.
        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getLocalClassName().contains("GoodsDetailActivity")) {
            return;
        }

        // Marks enterState 2 for a logged-in user, so that onStart reports the return, and reports
        // leaving when a room id is present.
        if (ServiceRegistry.getService(AccountService.class).isLogin() && getActivity() != null) {
            ((LiveActivity) getActivity()).enterState = 2;
            if (!TextUtils.isEmpty(mRoomId)) {
                LiveEnterReporter.reportEnterState(Long.parseLong(mRoomId), 2);
            }
        }
        final LiveStatusDataHelper live = getLiveStatusDataHelper();
        if (live == null || live.getCurrentItem() == null || StringUtils.isEmpty(mLiveStatusDataHelper.getPlayUrl())) {
            return;
        }

        int permission = FloatingWindowActivity.hasAlertWindowPermission(getContext());
        if (permission == -1 && !live.isForeshow()) {
            Map<String,String> exMap = new HashMap<>(10);
            exMap.put("roomId",live.getRoomIdText());
            exMap.put("url",live.getPlayUrl());
            exMap.put("index2",live.getPlayStatusText());
            exMap.put("netType", NetworkUtils.getNetType());
            TrackUtils.trackEvent("liveshowpage","smallWindow","小窗出现异常",exMap);
        }
        // Matches onLeaveApp, with two more cases when the window is allowed: an active live
        // window or the one-shot disallow flag pauses instead of floating, and the flag is
        // cleared.
        if (permission == -1 || live.isForeshow() || (getActivity() != null && getActivity().isFinishing())) {
            if (mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
        } else {
            if (LiveWindowHelper.isLiveWindowActive(getActivity())) {
                if (mPlayerView.isPlaying()) {
                    mPlayerView.pause();
                }
            } else if (mDisallowedSetupPlayerToWindow) {
                mDisallowedSetupPlayerToWindow = false;
                if (mPlayerView.isPlaying()) {
                    mPlayerView.pause();
                }
            } else if (permission > 0) {
                setupPlayerToWindow();
            } else {
                DelayedMessageSender.sendDelayed(mHandler, 100, 1000);
            }
        }
    }

    /**
     * Starts or stops the current LiveItemView's heart animation with visibility. Other item types
     * are ignored.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);

        final LiveStatusDataHelper live = getLiveStatusDataHelper();
        if (live == null || !(live.getCurrentItem() instanceof LiveItemView)
                || ((LiveItemView) live.getCurrentItem()).getHeartLayoutManager() == null) {
            return;
        }

        if (isVisible) {
            ((LiveItemView) live.getCurrentItem()).getHeartLayoutManager().start();
        } else {
            ((LiveItemView) live.getCurrentItem()).getHeartLayoutManager().stop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final LiveStatusDataHelper data = getLiveStatusDataHelper();
        // The current LiveItemView re-adds its soft keyboard listener after the configuration
        // changes.
        if (data != null && data.getCurrentItem() instanceof LiveItemView) {
            ((LiveItemView) data.getCurrentItem()).addSoftKeyBoardListener();
        }

        if (this.mLayoutManager != null) {
            // Landscape locks vertical paging, turns off over-scroll drag and locks the drawer
            // closed; portrait undoes all three.
            this.mLayoutManager.setVerticalScrollLocked(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }

        if (this.mSmartRefreshLayout != null) {
            this.mSmartRefreshLayout.setEnableOverScrollDrag(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
        }

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            mDrawerClose = true;
        } else {
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerClose = false;
        }
    }

    @Override
    public void onEventMainThread(NetworkChangeEvent event) {
        super.onEventMainThread(event);

        // Unlike the check in addLiveItemView, this hint needs no play URL and fires on the first
        // switch to mobile data.
        if (!showUseMobileDataHint && NetworkUtils.isMobileNetwork() && !NetworkUtils.isWifi()) {
            showUseMobileDataHint = true;
            ToastUtils.show("您正处于非WIFI环境继续观看将消耗流量");
        }
    }

    public void onEventMainThread(FloatWindowEvent event) {
        if (event == null) {
            return;
        }
        // showType 0 moves the player into the window, 1 moves it back, and any other value pauses
        // it.
        if (event.showType == 0) {
            setupPlayerToWindow();
        } else if (event.showType == 1) {
            setupPlayerFromWindow();
        } else {
            if (mPlayerView.isPlaying()) {
                mPlayerView.pause();
            }
        }
    }

    public void onEventMainThread(KluiMsg msg) {
        if (msg == null) {
            return;
        }

        // Events that arrive while a floating activity is on top are ignored.
        if (ActivityUtils.isFloatingActivity(getActivity())) {
            return;
        }
        if (msg.type == 0) {
            // A type 0 message carrying this player's own id is skipped; one from any other player
            // brings this player out of the window.
            if (String.valueOf(mPlayerView.getPlayerId()).equals(msg.msgId)) {
                return;
            }
            setupPlayerFromWindow();
        }
    }

    public void onEventMainThread(KlMediaMsg msg) {
        if (msg == null) {
            return;
        }

        if (ActivityUtils.isFloatingActivity(getActivity())) {
            return;
        }
        // Unlike KluiMsg, type 0 here returns the player from the window without any id check.
        if (msg.type == 0) {
            setupPlayerFromWindow();
        }
    }

    /**
     * Passes the call to the current item only when it is a LiveItemView; foreshow items are left
     * alone.
     */
    public void hideKeyboard(int mLastEditSendType, boolean isTransparent) {
        final LiveStatusDataHelper live = getLiveStatusDataHelper();
        LiveItemView data = null;
        if (live.getCurrentItem() instanceof LiveItemView) {
            data = ((LiveItemView) live.getCurrentItem());
        }
        if (data == null) {
            return;
        }
        data.hideKeyboard(mLastEditSendType, isTransparent);
    }

    /**
     * Like hideKeyboard, this acts only when the current item is a LiveItemView.
     */
    public void showKeyboard(int mLastEditSendType) {
        final LiveStatusDataHelper live = getLiveStatusDataHelper();
        LiveItemView data = null;
        if (live.getCurrentItem() instanceof LiveItemView) {
            data = ((LiveItemView) live.getCurrentItem());
        }
        if (data == null) {
            return;
        }
        data.showKeyboard(mLastEditSendType);
    }
}
