/*
 * Hosts a vertically paged list of video slices, one page per screen, in which every page is a
 * blank placeholder and a single shared item view and player are moved into whichever page settles
 * on screen. Startup runs through Handler messages: the host activity's load state is posted to
 * this fragment's handler, which keeps polling until state 3, then fills page 0 with the
 * activity's detail data and asks the list helper for slices. Each settled swipe stops the player,
 * records the new room id, may page in more slices and requests that room's detail. The detail
 * callback fills the current page only if the id still matches. Slices that arrive are buffered
 * and appended by message 105 only while the list is idle and not laying out.
 */
package com.quanoto.modules.seeding.live.slicevideo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.live.play.model.LivePlayerConfig;
import com.quanoto.modules.seeding.live.play.model.LiveRoomDetailDataList;
import com.quanoto.modules.seeding.live.play.widget.LiveScrollableLinearLayoutManager;
import com.bradelor.player.KLPlayerView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.seeding.live.play.GetListHelper;
import com.quanoto.modules.seeding.live.play.LiveWindowHelper;
import com.quanoto.modules.seeding.live.play.DelayedMessageSender;
import com.quanoto.modules.seeding.live.play.support.LiveSdkConfigManager;
import com.quanoto.modules.brick.adapter.LiveItemAdapter;
import com.quanoto.modules.brick.adapter.LiveItemViewHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.bradelor.player.mask.MaskGroupOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频片段 fragment
 */
public class SliceVideoFragment extends BaseFragment implements Handler.Callback {

    static {
        ReportUtil.addClassCallTime(622148945);
    }

    /**
     * Holds the shared item view and the current room's play data; addLiveItemView reuses the
     * stored item view for every page instead of creating one per page.
     */
    public SliceVideoStatusDataHelper mSliceVideoStatusDataHelper;
    /**
     * Adapter position of the page that owns the player; compared with the settled position to
     * tell a re-settle on the same page from a real page change.
     */
    public int mCurPosition = 0;
    public View mRootView;
    /**
     * Starts from the arguments bundle and is replaced by each settled item's id, so detail
     * results for any other id are dropped.
     */
    public String mRoomId;
    public Handler mHandler;
    public KLPlayerView mPlayerView;
    public LiveItemAdapter mAdapter;
    public GetListHelper mGetListHelper;
    public LiveScrollableLinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private boolean showUseMobileDataHint = false;
    private String mSource = "";
    private SliceVideoControlMask mSliceVideoControlMask;
    /**
     * Slices delivered by the list helper but not yet in the adapter; drained by message 105 once
     * the list can take inserts.
     */
    public List<LiveRoomDetailDataList.SliceDataItem> mTempFeeds = new ArrayList<>();
    private LivePlayerConfig mLivePlayerConfig;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Category id from the arguments, passed to the list helper.
     */
    private int queryId;
    private GetListHelper.ListCallback listCallback = new GetListHelper.ListCallback() {
        @Override
        public void onSlicesLoaded(int index, List<LiveRoomDetailDataList.SliceDataItem> list) {
            // Slices are only buffered here and message 105 appends them, so inserts never happen
            // while the list is scrolling or computing layout.
            mTempFeeds.addAll(list);
            DelayedMessageSender.send(mHandler, 105, 0);
        }

        @Override
        public void onLoadFailed(int errCode, int index, String errMsg) {

        }

        @Override
        public void onDetailsLoaded(int index, List<LiveRoomDetailDataList.DetailDataItem> newFeeds) {
        }
    };

    /**
     * False while the list is scrolling and also before the list has been created.
     */
    public boolean isRvIDLE() {
        return mRecyclerView != null && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }

    public RequestCallbacks.LifefulRequestCallback1<SliceVideoDetailData> mCallBack = new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<SliceVideoDetailData>() {
        @Override
        public void onSuccess(SliceVideoDetailData detailData) {
            // The loading overlay is removed before the id check, so a late success for another
            // room still clears it.
            if (mLoadingView != null) {
                ViewGroup parent = (ViewGroup) mRootView;
                parent.removeView(mLoadingView);
                mLoadingView = null;
            }
            // Drops stale results from rooms the user has already swiped past; the numeric id is
            // compared as text, e.g. 123 becomes "123".
            if (!mRoomId.equals(detailData.getId() + "")) {
                return;
            }

            // Only the page at mCurPosition is filled, and only while attached, because detaching
            // resets the page's flags.
            SliceVideoItemPlaceHolderView sliceVideoItemPlaceHolderView = (SliceVideoItemPlaceHolderView) mLayoutManager.findViewByPosition(mCurPosition);
            if (sliceVideoItemPlaceHolderView != null && sliceVideoItemPlaceHolderView.mHasAttached) {
                // If the item view is already in this page, only the data is bound, once;
                // otherwise the item view is moved in and playback starts.
                if (sliceVideoItemPlaceHolderView.mHasAdd) {
                    if (!sliceVideoItemPlaceHolderView.mHasSetData && mSliceVideoStatusDataHelper.getItemView() != null) {
                        setDetailData(sliceVideoItemPlaceHolderView, mSliceVideoStatusDataHelper.getItemView(), mCurPosition, detailData);
                    }

                } else {
                    addLiveItemView(sliceVideoItemPlaceHolderView, mCurPosition, detailData);
                }
                return;
            }
        }

        /**
         * 加载详情数据失败
         */
        @Override
        public void onFail(int code, final String msg) {
            // Continues only when msg equals the current room id; any other failure is ignored.
            if (!mRoomId.equals(msg)) {
                return;
            }
            SliceVideoItemPlaceHolderView sliceVideoItemPlaceHolderView = (SliceVideoItemPlaceHolderView) mLayoutManager.findViewByPosition(mCurPosition);
            // The error overlay is shown only for the attached current page that has no item view
            // yet; a page already showing content keeps it.
            if (sliceVideoItemPlaceHolderView == null || !sliceVideoItemPlaceHolderView.mHasAttached || sliceVideoItemPlaceHolderView.mHasAdd) {
                return;
            }
            // Only one overlay exists at a time; its retry reissues the detail request for
            // whatever mRoomId is when tapped.
            if (mLoadingView == null) {
                mLoadingView = new LoadingView(getContext());
                mLoadingView.setOnKLNetWrongRefreshListener(() -> {
                    SliceVideoDataLoader.loadDetail(mRoomId, mCallBack);
                    return;
                });
                ViewGroup parent = (ViewGroup) mRootView;
                parent.addView(mLoadingView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            showLoadingNoNetwork();
        }
    }, getContext());


    /**
     * 重新请求数据，稍后检查加载状态
     */
    private void scheduleLoadState() {
        ((SliceVideoActivity) getActivity()).getData();
        // Posts the activity's load state after 50 ms; handleMessage uses that state as the
        // message code.
        DelayedMessageSender.send(mHandler, ((SliceVideoActivity) getActivity()).getLoadState(), 50);
    }

    /**
     * Builds the player with its control mask, the paged list, the refresh layout and both
     * helpers; without an activity it returns and none of these are created.
     */
    private void init(View rootView) {
        if (getActivity() == null) {
            return;
        }
        mHandler = new Handler(this);
        mPlayerView = new KLPlayerView(getActivity(), LiveSdkConfigManager.getInstance().getSdkConfig());
        MaskGroupOption operationGroup = new MaskGroupOption();
        mSliceVideoControlMask = new SliceVideoControlMask();
        operationGroup.addMask(mSliceVideoControlMask);
        mPlayerView.setMaskGroup(operationGroup);
        initRv(rootView);

        mSmartRefreshLayout = rootView.findViewById(R.id.live_slice_video_smart_refresh_layout);
        // All pull gestures are off; more slices are paged in from the scroll listener instead.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        // mRoomId, mSource and queryId come from newInstance, so they are only filled when the
        // fragment is created through it.
        mGetListHelper = new GetListHelper(mRoomId, listCallback, mSource, "", queryId, getContext(), -1L);
        mSliceVideoStatusDataHelper = new SliceVideoStatusDataHelper();
    }

    /**
     * init data
     */
    private void initData() {
        if (getActivity() == null) {
            return;
        }
        int loadState = ((SliceVideoActivity) getActivity()).getLoadState();
        // Starts the load-state loop in handleMessage with no delay.
        DelayedMessageSender.send(mHandler, loadState, 0L);
    }

    private void initRv(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.live_slice_video_recyclerview);
        mLayoutManager = new LiveScrollableLinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Makes each swipe settle on exactly one full-screen page, which the idle handling below
        // relies on to find the current page.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        List<LiveRoomDetailDataList.SliceDataItem> list = new ArrayList<>();
        // Seeds one item for the starting room so page 0 exists before any slice list arrives; a
        // non-numeric room id leaves the list empty.
        try {
            LiveRoomDetailDataList.SliceDataItem item = new LiveRoomDetailDataList.SliceDataItem();
            item.setItemId(Long.parseLong(mRoomId));
            list.add(item);
        } catch (Exception e) {
        }
        // Pages never bind anything themselves; content is moved in later by addLiveItemView.
        mAdapter = new LiveItemAdapter(getContext(), list) {
            @Override
            public LiveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LiveItemViewHolder(new SliceVideoItemPlaceHolderView(SliceVideoFragment.this.getContext())) {
                    @Override
                    public void bind(int position) {

                    }
                };
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Work happens only once a swipe has settled, so positions passed mid-scroll never
                // load details.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() != null) {
                        ((SliceVideoActivity) getActivity()).time = System.currentTimeMillis();
                    }
                    // The last fully visible position is the settled page; -1 means no page is
                    // fully visible yet.
                    int pos = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (pos < 0) return;
                    SliceVideoItemPlaceHolderView nextCanvasItemView = (SliceVideoItemPlaceHolderView) mLayoutManager.findViewByPosition(pos);
                    if (nextCanvasItemView == null) return;
                    // Settling back on the current page that still holds the item view resumes
                    // playback when there is a URL, without reloading.
                    if (pos == mCurPosition && nextCanvasItemView.mHasAdd) {
                        if (StringUtils.isNotEmpty(mSliceVideoStatusDataHelper.getVideoUrl())) {
                            mPlayerView.start();
                        }
                        return;
                    }
                    mCurPosition = pos;
                    // The new room id is set before the detail request so the callback's id check
                    // matches this page.
                    BaseItem baseItem = mAdapter.getItems().get(mCurPosition);
                    mRoomId = baseItem.getItemId();

                    if (mPlayerView != null && mPlayerView.isPlaying()) {
                        mPlayerView.stop();
                    }
                    //加载更多数据
                    if (mGetListHelper.hasMore() && mCurPosition > mAdapter.getItems().size() - 5) {
                        mGetListHelper.loadMore();
                    }
                    SliceVideoDataLoader.loadDetail(mRoomId, mCallBack);
                }
            }
        });
    }

    /**
     * Missing keys fall back to room id "0" and source "4"; categoryId falls back to 0.
     */
    public static SliceVideoFragment newInstance(Bundle bundle) {
        SliceVideoFragment sliceVideoFragment = new SliceVideoFragment();
        sliceVideoFragment.setArguments(bundle);
        sliceVideoFragment.mRoomId = bundle.getString("roomId", "0");
        sliceVideoFragment.queryId = bundle.getInt("categoryId");
        sliceVideoFragment.mSource = bundle.getString("source", "4");
        return sliceVideoFragment;
    }

    //设置数据
    public void addLiveItemView(SliceVideoItemPlaceHolderView itemPlaceHolderView, int position, SliceVideoDetailData data) {
        // The activity's room id is updated, then the shared item view is moved into the
        // placeholder (created on first use), the helper is filled, and the player is configured
        // and started before the detail is bound.
        if (getActivity() != null) {
            ((SliceVideoActivity) getActivity()).mRoomId = data.getId() + "";
        }

        mSliceVideoControlMask.bindStatusHelper(mSliceVideoStatusDataHelper);
        SliceVideoItemView itemView;
        // Reusing the stored item view keeps a single instance across pages; addItemView detaches
        // it from its previous page.
        if (mSliceVideoStatusDataHelper.getItemView() != null) {
            itemView = mSliceVideoStatusDataHelper.getItemView();
        } else {
            itemView = new SliceVideoItemView(getActivity(), this);
        }
        itemPlaceHolderView.addItemView(itemView);
        mSliceVideoStatusDataHelper.setData(data);
        mSliceVideoStatusDataHelper.setRoomId(data.getId() + "");
        mSliceVideoStatusDataHelper.setItemView(itemView);
        // Data, room id and item view are stored in the helper before the player config is built
        // from it.
        mSliceVideoStatusDataHelper.prepareState();
        mPlayerView.setPlayerConfig(mSliceVideoStatusDataHelper.createPlayerConfig(mPlayerView, mLivePlayerConfig));
        mPlayerView.start();
        if (getActivity() != null) {
            ((SliceVideoActivity) getActivity()).urlTime = System.currentTimeMillis();
        }
        setDetailData(itemPlaceHolderView, itemView, position, data);
        // The mobile-data toast appears at most once per fragment, only when there is a video URL
        // and the device is on mobile data without Wi-Fi; the flag is shared with the
        // network-change handler.
        if (!showUseMobileDataHint && !StringUtils.isEmpty(mSliceVideoStatusDataHelper.getVideoUrl())
                && NetworkUtils.isMobileNetwork() && !NetworkUtils.isWifi()) {
            showUseMobileDataHint = true;
            ToastUtils.showToast("您正处于非WIFI环境继续观看将消耗流量");
        }
    }

    public void setDetailData(SliceVideoItemPlaceHolderView itemPlaceHolderView, final SliceVideoItemView liveItemView,
                              int position, SliceVideoDetailData data) {
        // Binds at most once per attachment; the flag is cleared when the placeholder detaches, so
        // a re-attached page is bound again.
        if (!itemPlaceHolderView.mHasSetData) {
            liveItemView.setData(data, mPlayerView, position);
            itemPlaceHolderView.hasSetData();
        }
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Codes are the activity's load states plus 105: 0 polls again after 50 ms, 1 shows the
     * no-network overlay, 3 sets up the first page once the list is idle, and 105 drains the slice
     * buffer. Any other code posts nothing, which ends the polling. Returns false on every path.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        if (getActivity() == null) {
            return false;
        }
        switch (msg.what) {
            case 0:
                DelayedMessageSender.send(mHandler, ((SliceVideoActivity) getActivity()).getLoadState(), 50);
                break;
            case 1: //top loading no network
                if (mLoadingView == null) {
                    mLoadingView = new LoadingView(mRootView.getContext());
                    // Retry asks the activity to reload and resumes polling its load state.
                    mLoadingView.setOnKLNetWrongRefreshListener(() -> scheduleLoadState());
                    ViewGroup parent = (ViewGroup) mRootView;
                    parent.addView(mLoadingView);
                }
                showLoadingNoNetwork();
                break;
            case 3:
                // Page 0 is filled only while it is current and the list is idle; otherwise state
                // 3 is re-posted every 50 ms until both hold.
                if (mCurPosition == 0 && isRvIDLE()) {
                    SliceVideoItemPlaceHolderView sliceVideoItemPlaceHolderView = (SliceVideoItemPlaceHolderView) mLayoutManager.findViewByPosition(0);
                    if (sliceVideoItemPlaceHolderView != null) {
                        addLiveItemView(sliceVideoItemPlaceHolderView, 0, ((SliceVideoActivity) getActivity()).getSliceVideoDetailData());
                    }
                    //关闭加载页，加载刷新列表数据
                    if (mLoadingView != null) {
                        ViewGroup parent = (ViewGroup) mRootView;
                        parent.removeView(mLoadingView);
                        mLoadingView = null;
                    }
                    // The slice list is requested only after page 0 is set up, so its slices are
                    // appended after that page.
                    mGetListHelper.refresh();
                } else {
                    DelayedMessageSender.send(mHandler, ((SliceVideoActivity) getActivity()).getLoadState(), 50);
                }
                break;
            case 105://列表数据追加到适配器中，更新数据
                // Appends only when the buffer has items, the list is idle and no layout is
                // running; otherwise it checks again in 10 ms, including when the buffer is empty.
                if(mRecyclerView != null && !CollectionUtils.isEmpty(mTempFeeds) && mRecyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !mRecyclerView.isComputingLayout()){
                    // The old size is the first inserted position, e.g. 3 items plus 5 buffered
                    // gives positions 3 to 7.
                    int insertRange = mAdapter.getItems().size();
                    mAdapter.addItems(mTempFeeds, false);
                    mAdapter.notifyItemRangeInserted(insertRange, mTempFeeds.size());
                    mTempFeeds.clear();
                }else{
                    DelayedMessageSender.send(mHandler, 105, 10L);
                }
                break;
        }
        return false;
    }

    @Override
    public String getStatisticPageType() {
        return "treevideopage";
    }

    @Override
    public String getStatisticPageID() {
        // The helper is null until init has run.
        if (mSliceVideoStatusDataHelper == null) {
            return "";
        }
        return mSliceVideoStatusDataHelper.getPageId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLivePlayerConfig = LiveSdkConfigManager.getInstance().getLivePlayerConfig();
        // Registration lets onEventMainThread receive network changes; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root survives view re-creation: init and initData run once, and on reuse
        // the root is detached from its old parent so it can be returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_slice_video_activity, container, false);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerView = null;
        }
        // Drops pending load-state and 105 messages so none run after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onEventMainThread(NetworkChangeEvent event) {
        super.onEventMainThread(event);
        // Uses the same once-only flag as addLiveItemView, so the toast is never shown twice.
        if (!showUseMobileDataHint && NetworkUtils.isMobileNetwork() && !NetworkUtils.isWifi()) {
            showUseMobileDataHint = true;
            ToastUtils.showToast("您正处于非WIFI环境继续观看将消耗流量");
        }
    }

    public LivePlayerConfig getLivePlayerConfig() {
        return mLivePlayerConfig;
    }

    public LiveScrollableLinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public SliceVideoStatusDataHelper getSliceVideoStatusDataHelper() {
        return mSliceVideoStatusDataHelper;
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return mSmartRefreshLayout;
    }

    public void scrollEnable(boolean canScroll) {
        // Turns vertical paging on or off through the layout manager.
        mLayoutManager.setScrollEnabled(canScroll);
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns unless addLiveItemView has already given the player a config and the helper
        // exists.
        if (mPlayerView == null || mPlayerView.getPlayerConfig() == null) return;
        if (mSliceVideoStatusDataHelper == null) {
            return;
        }
        // With the live window active the helper starts the player; otherwise a playing player is
        // paused.
        if (LiveWindowHelper.isLiveWindowActive(getActivity())) {
            mSliceVideoStatusDataHelper.startPlayer(mPlayerView, mLivePlayerConfig);
        } else if (mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
        QuanotoMessage msg = new QuanotoMessage();
        msg.mWhat = 101;
        // Posts message 101 on the event bus for other subscribers.
        EventBus.getDefault().post(msg);
        if (LiveWindowHelper.isLiveWindowActive(getActivity())) {
            mSliceVideoStatusDataHelper.startPlayer(mPlayerView, mLivePlayerConfig);
        }
        Map<String, String> params = new HashMap<>(3);
        params.put("page_id", mSliceVideoStatusDataHelper.getPageId());
        // Reports an exposure for the current page id.
        ExposureTracker.track(getActivity(), params);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Playback keeps running when the top activity's class name contains GoodsDetailActivity.
        if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getLocalClassName().contains("GoodsDetailActivity")) {
            return;
        }
        // Pauses only when the helper has play data and a video URL and the player is playing.
        if (mSliceVideoStatusDataHelper != null && mSliceVideoStatusDataHelper.getPlayData() != null
                && !StringUtils.isEmpty(mSliceVideoStatusDataHelper.getVideoUrl()) && mPlayerView.isPlaying()) {
            mPlayerView.pause();
        }
    }
}
