/*
 * Shows a pull-to-refresh, paged feed of live broadcasts: either the combined live index (type -1,
 * fetched from targetUrl or the default index endpoint) or one category list requested with the
 * liveType and reserved flags. getData resets to page 1 and routes to loadLiveIndex or
 * loadFeedPage, and reaching the end of the list requests the next page through the same pair.
 * Both success callbacks fill or append the LiveFeedAdapter, then set the load-more footer after a
 * delay. Horizontal goods rows are topped up lazily by loadGoodsRow when the page becomes visible
 * or scrolling stops. A reminder tap requires login, is held across the login result in
 * pendingNotice/pendingCallback, and is then resolved by a notice-status request, while bus events
 * registered between onAttach and onDetach can remove rooms, set the tracking event or force a
 * reload.
 */
package com.quanoto.modules.netlive.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.backtop.BackTopable;
import com.quanoto.base.ui.recyclerview.PtrRecyclerView;
import com.quanoto.base.ui.recyclerview.LoadMoreScrollListener;
import com.quanoto.base.ui.recyclerview.RecyclerOnScrollListenerImpl;
import com.quanoto.base.ui.ptr.PtrWithStateViewLayout;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import task.DelayedTask;
import task.TaskExecutor;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.MainFrameEvent;
import com.quanoto.modules.main.widget.MainScrollListener;
import com.quanoto.modules.net.HttpRequest;
import com.quanoto.modules.netlive.adapter.LiveFeedAdapter;
import com.quanoto.modules.netlive.activity.LiveRoomActivity;
import com.quanoto.modules.netlive.manager.LiveIndexCallback;
import com.quanoto.modules.netlive.manager.LiveIndexRequest;
import com.quanoto.modules.netlive.manager.LiveManager;
import com.quanoto.modules.netlive.manager.LiveRecommendCallback;
import com.quanoto.modules.netlive.manager.LiveRecommendRequest;
import com.quanoto.modules.netlive.utils.LiveRecUtils;
import com.quanoto.modules.netlive.dot.LiveFeedDotHelper;
import com.quanoto.modules.netlive.event.LiveEvent;
import com.quanoto.modules.netlive.event.RemindEvent;
import com.quanoto.modules.netlive.model.feed.LiveFeedGoodsModel;
import com.quanoto.modules.netlive.model.feed.LiveRecView;
import com.quanoto.modules.netlive.model.feed.enc.HorizontalGoodsModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveFeedType;
import com.quanoto.modules.netlive.model.feed.enc.LiveNoticeModel;
import com.quanoto.modules.netlive.model.feed.enc.LivePageInfoResultModel;
import com.quanoto.modules.netlive.widget.LiveFeedImageView;
import com.quanoto.modules.netlive.widget.LiveHorizontalGoodsView;
import com.quanoto.modules.notification.utils.NotificationUtils;
import com.quanoto.modules.search.SearchHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements BackTopable so the host can ask the list to scroll back to its top.
 */
public class LiveFeedFragment extends BaseFragment implements BackTopable {

    /**
     * Set from the "reserved" argument; it takes priority over mLiveType when choosing the
     * page-type label, and it is sent as isMyFavor in category requests.
     */
    boolean mReserved;
    /**
     * -1 selects the combined index through loadLiveIndex; any other value is sent as liveType to
     * the category endpoint, and getStatisticPageType gives labels to 0, 1 and 2.
     */
    int mLiveType = -1;
    /**
     * Created in initData; its loadedItems set is cleared on every page-1 request, and it also
     * issues the goods-page and notice-status requests.
     */
    private LiveManager mLiveManager;
    /**
     * Root view, inflated once and reused across onCreateView calls; while it is still null,
     * onCreate reads the flags from the arguments.
     */
    PtrRecyclerView ptrRecyclerView;
    private LiveFeedAdapter feedAdapter;
    private LiveEvent mLiveEvent;
    private LiveFeedDotHelper dotHelper;
    /**
     * Read from the arguments; when false, the first view creation builds the adapter without
     * fetching, so the first load comes from a refresh or an event.
     */
    private boolean shouldGetData = true;
    /**
     * Optional index endpoint from the "target_url" argument; when empty, the default index path
     * is used, and when non-empty it enables the custom error view for failure code -44.
     */
    private String targetUrl;
    /**
     * From "tab_show_location"; the value 1 makes pull-to-refresh also refresh the search hot
     * keys.
     */
    int mShowLocation;
    /**
     * Notice and callback saved when a reminder tap first needs login; onActivityResult consumes
     * and clears them once login succeeds with request code 273.
     */
    LiveNoticeModel pendingNotice;
    LiveFeedAdapter.ReminderCallback pendingCallback;

    /**
     * 获取live类型的label
     */
    @Override
    public String getStatisticPageType() {
        // A reserved list always reports the same label whatever its type; otherwise the type
        // picks the label, e.g. type 1 gives beingBroadcastPage, and an unlisted type such as 7
        // defers to the base class.
        String pt = "";
        if (mReserved) {
            pt = "myBroadcastPage";
        } else {
            switch (mLiveType) {
                case -1:
                    pt = "homePage";
                    break;
                case 0:
                    pt = "forenoticePage";
                    break;
                case 1:
                    pt = "beingBroadcastPage";
                    break;
                case 2:
                    pt = "rebroadcastPage";
                    break;
                default:
                    pt = super.getStatisticPageType();
                    break;
            }
        }
        return pt;
    }

    /**
     * Packs the three flags under the keys onCreate reads back; target_url and tab_show_location
     * are also read there but are not set here, so they stay empty and -1 unless added to the
     * arguments separately.
     */
    public static BaseFragment newInstance(int liveType, boolean reserved, boolean shouldGetData) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("reserved", reserved);
        bundle.putBoolean("should_get_data", shouldGetData);
        bundle.putInt("live_type", liveType);
        BaseFragment fragment = new LiveFeedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // The guard keeps a repeated attach from registering twice; the matching unregister is in
        // onDetach.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().register(this);
        }
        super.onAttach(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login with request code 273 replays the reminder tap. The pending pair
        // is cleared afterwards so a later result cannot repeat it; a cancelled login leaves the
        // pair in place until another tap overwrites it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 273:
                    // 登录后回调，处理提醒
                    if (pendingNotice != null && pendingCallback != null) {
                        handleReminderClick(pendingNotice, pendingCallback);
                        pendingNotice = null;
                        pendingCallback = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackTop() {
        // Checks that the refresh view exists, then smoothly scrolls the inner list back to
        // position 0.
        if (null != ptrRecyclerView && null != ptrRecyclerView.getRefreshView()) {
            ptrRecyclerView.getRecyclerView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches off tracking on the inherited dot builder; this fragment's page-view dot is
        // sent by dotHelper from loadLiveIndex.
        baseDotBuilder.track = false;
        // Arguments are parsed only while no view has been built, so a repeated onCreate with a
        // retained view keeps the current flags; missing arguments return early and also skip the
        // target URL and location read below.
        if (ptrRecyclerView == null) {
            Bundle bundle = getArguments();
            if (bundle == null) {
                return;
            }
            mReserved = bundle.getBoolean("reserved", false);
            mLiveType = bundle.getInt("live_type", -1);
            shouldGetData = bundle.getBoolean("should_get_data", true);
        }
        // Read on every onCreate that has arguments, unlike the flags above.
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetUrl = bundle.getString("target_url");
            mShowLocation = bundle.getInt("tab_show_location", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The first call builds the view and attaches every listener; later calls reuse the same
        // view.
        if (ptrRecyclerView == null) {
            ptrRecyclerView = (PtrRecyclerView) inflater.inflate(R.layout.live_feed_fragment, container, false);
            // Must run before the listener assignments below, because it creates feedAdapter,
            // which they write to.
            initData();
            ptrRecyclerView.setOnRefreshListener(new PtrRecyclerView.OnRefreshListener2() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads page 1 and replaces the list.
                    getData(true);
                    if (1 == mShowLocation) {
                        SearchHelper.refreshHotKey();
                    }
                }
            });
            ptrRecyclerView.setOnNetWrongRefreshListener(new PtrWithStateViewLayout.OnNetWrongRefreshListener() {
                @Override
                public void onReloading() {
                    getData(true);
                }
            });
            feedAdapter.reminderListener = new LiveFeedAdapter.OnReminderClickListener() {
                @Override
                public void onClick(View view, LiveNoticeModel notice, LiveFeedAdapter.ReminderCallback callback) {
                    if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                        // When not logged in, this starts login with request code 273, routes its
                        // result into onActivityResult, and parks the notice and callback so they
                        // can be replayed there.
                        ServiceRegistry.getService(AccountService.class)
                                .login(getContext(), null, 273,
                                        (requestCode, resultCode, data) -> onActivityResult(requestCode, resultCode, data));
                        pendingNotice = notice;
                        pendingCallback = callback;
                    } else {
                        handleReminderClick(notice, callback);
                    }
                }
            };
            feedAdapter.goodsListener = new LiveFeedAdapter.OnGoodsLoadListener() {
                @Override
                public void onLoadGoods(final HorizontalGoodsModel goodsModel, final WeakReference<LiveHorizontalGoodsView> goodsViewRef) {
                    // Passes true, so a failure here stops loading for this row instead of arming
                    // a scroll retry.
                    loadGoodsRow(goodsModel, goodsViewRef, true);
                }
            };

            // Paging starts at 1, and getData(true) resets it to 1 again.
            ptrRecyclerView.setPageNo(1);
            ptrRecyclerView.setOnEndOfListListener(new RecyclerOnScrollListenerImpl.OnEndOfListListener() {
                @Override
                public void onEndOfList(int nextPageNo) {
                    // The next page goes to the same endpoint the first page used, chosen by
                    // mLiveType.
                    if (-1 != mLiveType) {
                        loadFeedPage(nextPageNo, mLiveType, mReserved, false);
                    } else {
                        loadLiveIndex(nextPageNo, false);
                    }
                }
            });
            ptrRecyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (getActivity() instanceof MainScrollListener) {
                        ((MainScrollListener) getActivity()).onScroll();
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Goods rows are topped up only when scrolling comes to rest, not during a
                    // fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        preloadVisibleGoods(recyclerView);
                    }
                    if (getActivity() instanceof MainScrollListener) {
                        ((MainScrollListener) getActivity()).onScrollStateChanged(newState);
                    }
                }
            });
            // 监听child的attach与detach，控制gif的播放
            ptrRecyclerView.getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (view instanceof LiveFeedImageView) {
                        ((LiveFeedImageView) view).startPlayingGif();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (view instanceof LiveFeedImageView) {
                        ((LiveFeedImageView) view).stopPlayingGif();
                    }
                }
            });
        } else {
            // A reused view may still be attached to its old container, and Android throws when a
            // view that has a parent is added again, so it is detached first.
            ViewParent parent = ptrRecyclerView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(ptrRecyclerView);
            }
        }
        return ptrRecyclerView;
    }

    @Override
    public void onDetach() {
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().unregister(this);
        }
        super.onDetach();
    }

    /**
     * Opt type 2 removes a room from the adapter; 3 keeps the event for the page-view dot and
     * hands it to dotHelper; 4 only hands it to dotHelper; 5 reloads from page 1. Any other type
     * is ignored.
     */
    public void onEventMainThread(LiveEvent liveEvent) {
        if (ObjectUtils.isNotNull(liveEvent)) {
            switch (liveEvent.getOptType()) {
                case 2:
                    if (feedAdapter != null) {
                        feedAdapter.removeRoom(liveEvent.getRoomId());
                    }
                    break;
                case 3:
                    mLiveEvent = liveEvent;
                    dotHelper.setLiveEvent(liveEvent);
                    break;
                case 4:
                    dotHelper.setLiveEvent(liveEvent);
                    break;
                case 5:
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only reminder status 1 triggers a full reload.
     */
    public void onEventMainThread(RemindEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            switch (event.getReminderStatus()) {
                case 1: // 有预告提醒需要刷新
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible and its view is already built, the goods rows on screen
        // are topped up at once.
        if (isVisibleToUser && ptrRecyclerView != null) {
            preloadVisibleGoods(ptrRecyclerView.getRecyclerView());
        }
    }

    /**
     * 预加载当前可见的横版商品行
     */
    final void preloadVisibleGoods(RecyclerView recyclerView) {
        // Casts the layout manager to LinearLayoutManager, then checks each visible adapter
        // position, ends included, e.g. 4 through 9, with isGoodsRow.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();
        for (int i = start; i <= end; i++) {
            if (feedAdapter.isGoodsRow(i)) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder != null) {
                    View itemView = viewHolder.itemView;
                    if (itemView instanceof LiveHorizontalGoodsView) {
                        // Adapter positions count the headers, so the item index subtracts
                        // headerCount: with 1 header, position 3 maps to item 2.
                        final HorizontalGoodsModel goodsModel = (HorizontalGoodsModel) feedAdapter.getItem(i - feedAdapter.headerCount);
                        // A weak reference keeps a pending request from holding a recycled row
                        // alive; false lets a failure arm a scroll-to-end retry.
                        final WeakReference<LiveHorizontalGoodsView> goodsViewRef = new WeakReference<>((LiveHorizontalGoodsView) itemView);
                        loadGoodsRow(goodsModel, goodsViewRef, false);
                    }
                }
            }
        }
    }

    /**
     * Creates the manager, dot helper and adapter together so that the adapter shares this
     * dotHelper; the initial fetch is skipped when shouldGetData is false.
     */
    private synchronized void initData() {
        mLiveManager = new LiveManager();
        dotHelper = new LiveFeedDotHelper();
        feedAdapter = new LiveFeedAdapter(dotHelper);
        ptrRecyclerView.setAdapter(feedAdapter);
        if (shouldGetData) {
            getData(false);
        }
    }

    /**
     * 拉取直播首页列表
     *
     * @param isNeedClear 是否需要清理原有的列表数据（手动刷新情况）
     */
    final void loadLiveIndex(final int pageNo, final boolean isNeedClear) {
        // Read once per request; only a non-empty value lets the page-view dot be sent, and the
        // value is passed along with it.
        final String isShowListValue = PreferenceUtils.getString("isShowList", "");
        final boolean isEmpty = TextUtils.isEmpty(isShowListValue);
        // A manual refresh shows the load-more footer straight away.
        if (isNeedClear) {
            ptrRecyclerView.showLoadMoreView();
        }
        RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object o) {
                final LivePageInfoResultModel model = (LivePageInfoResultModel) o;
                // fragment已被移除时，不再执行刷新动作
                if (!isDetached() && !isRemoving() && getActivity() != null && ActivityUtils.isActivityAlive(getActivity())) {
                    // Reached only while the fragment and its activity are still alive, since the
                    // response can arrive after teardown.
                    final List<LiveFeedType> liveFeedTypes = model.getLiveFeedTypes();
                    ptrRecyclerView.loadComplete();
                    if (!CollectionUtils.isEmpty(liveFeedTypes)) {
                        if (isNeedClear) {
                            // A non-empty page replaces the data and jumps to the top when
                            // clearing; otherwise it is appended.
                            feedAdapter.setData(liveFeedTypes);
                            ptrRecyclerView.getRecyclerView().scrollToPosition(0);
                        } else {
                            feedAdapter.appendData(liveFeedTypes);
                        }
                        // After page 1, goods rows are preloaded 100 ms later, once the new items
                        // have had time to be laid out.
                        if (pageNo == 1) {
                            TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                                @Override
                                public void run() {
                                    preloadVisibleGoods(ptrRecyclerView.getRecyclerView());
                                }
                            }, LiveFeedFragment.this), 100);
                        }
                    } else if (CollectionUtils.isEmpty(liveFeedTypes) && pageNo == 1) {// 获取后，列表为空
                        // Empty page 1: the adapter gets message 8, and the empty view's tip text
                        // is set from mLiveType, with other values leaving it unchanged; an empty
                        // later page changes nothing here.
                        feedAdapter.dispatcher.sendEmptyMessage(8);
                        View emptyView = ptrRecyclerView.getEmptyView();
                        if (null != emptyView) {
                            TextView tipsView = (TextView) emptyView.findViewById(R.id.e15);
                            switch (mLiveType) {
                                case 0://预播
                                    tipsView.setText(R.string.a6a);
                                    break;
                                case 1://直播中
                                    tipsView.setText(R.string.a69);
                                    break;
                                case 2://回播
                                    tipsView.setText(R.string.a6_);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Footer state is set 500 ms later. For the combined index nothing changes
                    // while isHasMoreHome is true; otherwise page 1 or isHasMore hides the footer,
                    // and a later page without more data shows no-more-data. For a category,
                    // isHasMore keeps the footer; otherwise page 1 hides it and later pages show
                    // no-more-data.
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            if (-1 == mLiveType) {// 总的
                                if (!model.isHasMoreHome()) {
                                    if (pageNo == 1 || model.isHasMore()) {
                                        ptrRecyclerView.hideLoadMoreView();
                                    } else {
                                        ptrRecyclerView.showNoMoreData();
                                    }
                                }
                            } else {// 某一个分类
                                if (!model.isHasMore()) {
                                    if (pageNo == 1) {
                                        ptrRecyclerView.hideLoadMoreView();
                                    } else {
                                        ptrRecyclerView.showNoMoreData();
                                    }
                                } else {
                                    ptrRecyclerView.showLoadMoreView();
                                }
                            }
                        }
                    }, LiveFeedFragment.this), 500);
                }
                // The page-view dot sits outside the alive check and runs on both success and
                // failure; it needs a non-empty isShowList value and a stored opt-type-3
                // LiveEvent.
                if (!isEmpty && mLiveEvent != null) {
                    dotHelper.dotLiveFeedPageView(getStatisticPageType(), mLiveEvent.getMessage(), mLiveEvent.getPosition(), isShowListValue);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Toasts the server message and ends the loading state as failed.
                ToastUtils.show(msg);
                ptrRecyclerView.loadComplete(false);
                if (!isEmpty && mLiveEvent != null) {
                    dotHelper.dotLiveFeedPageView(getStatisticPageType(), mLiveEvent.getMessage(), mLiveEvent.getPosition(), isShowListValue);
                }
                // Only with a custom target URL and code -44 is the error view replaced with one
                // whose text, when tapped, sends the discovery-tab refresh event.
                if (!TextUtils.isEmpty(targetUrl) && code == -44 && getActivity() != null && ActivityUtils.isActivityAlive(getActivity())) {
                    View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.a7i, null, false);
                    TextView errorTv = (TextView) errorView.findViewById(R.id.cou);
                    errorTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MainFrameEvent.sendRefreshDiscoveryTabEvent();
                        }
                    });
                    ptrRecyclerView.setErrorView(errorView);
                    ptrRecyclerView.showErrorView();
                }
            }
        };
        // Page 1 clears the manager's loaded item set, so a refresh starts from an empty set.
        if (pageNo == 1) {
            mLiveManager.loadedItems.clear();
        }
        String url = targetUrl;
        if (TextUtils.isEmpty(url)) {
            url = "/api/live/index";
        }
        // Prefixes /api when it is missing: "live/foo" becomes "/api/live/foo", while the default
        // "/api/live/index" is kept as is.
        String path = !url.startsWith("/api") ? "/api/" + url : url;
        HttpRequest netClient = new HttpRequest();
        LiveIndexRequest request = new LiveIndexRequest(mLiveManager, pageNo);
        Map<String, String> params = new HashMap<>();
        // The page number is sent as replayPageNo; LiveIndexRequest also receives it together with
        // the manager.
        params.put("replayPageNo", String.valueOf(pageNo));
        netClient.get(path, params, request, new LiveIndexCallback(mLiveManager, callback));
    }

    /**
     * Used for reloads from refresh, events and dialogs. It always requests page 1, and clear
     * decides whether paging is reset and whether the results replace the list.
     */
    public final void getData(boolean clear) {
        if (clear) {
            ptrRecyclerView.setPageNo(1);
        }
        if (-1 == mLiveType) {
            loadLiveIndex(1, clear);
        } else {
            loadFeedPage(1, mLiveType, mReserved, clear);
        }
    }

    /**
     * Category counterpart of loadLiveIndex with the same success handling; its failure only
     * toasts and ends loading, and it sends no page-view dot.
     */
    final void loadFeedPage(final int pageNo, final int liveType, final boolean isReserve, final boolean isNeedClear) {
        RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object o) {
                final LivePageInfoResultModel model = (LivePageInfoResultModel) o;
                // fragment已被移除时，不再执行刷新动作
                if (!isDetached() && !isRemoving() && getActivity() != null && ActivityUtils.isActivityAlive(getActivity())) {
                    List<LiveFeedType> liveFeedTypes = model.getLiveFeedTypes();
                    ptrRecyclerView.loadComplete();
                    if (!CollectionUtils.isEmpty(liveFeedTypes)) {
                        if (isNeedClear) {
                            feedAdapter.setData(liveFeedTypes);
                            ptrRecyclerView.getRecyclerView().scrollToPosition(0);
                        } else {
                            feedAdapter.appendData(liveFeedTypes);
                        }
                        if (pageNo == 1) {
                            TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                                @Override
                                public void run() {
                                    preloadVisibleGoods(ptrRecyclerView.getRecyclerView());
                                }
                            }, LiveFeedFragment.this), 100);
                        }
                    } else if (CollectionUtils.isEmpty(liveFeedTypes) && pageNo == 1) {
                        feedAdapter.dispatcher.sendEmptyMessage(8);
                        View emptyView = ptrRecyclerView.getEmptyView();
                        if (null != emptyView) {
                            TextView tipsView = (TextView) emptyView.findViewById(R.id.e15);
                            switch (mLiveType) {
                                case 0://预播
                                    tipsView.setText(R.string.a6a);
                                    break;
                                case 1://直播中
                                    tipsView.setText(R.string.a69);
                                    break;
                                case 2://回播
                                    tipsView.setText(R.string.a6_);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                        @Override
                        public void run() {
                            if (-1 == mLiveType) {// 总的
                                if (!model.isHasMoreHome()) {
                                    if (pageNo == 1 || model.isHasMore()) {
                                        ptrRecyclerView.hideLoadMoreView();
                                    } else {
                                        ptrRecyclerView.showNoMoreData();
                                    }
                                }
                            } else {// 某一个分类
                                if (!model.isHasMore()) {
                                    if (pageNo == 1) {
                                        ptrRecyclerView.hideLoadMoreView();
                                    } else {
                                        ptrRecyclerView.showNoMoreData();
                                    }
                                } else {
                                    ptrRecyclerView.showLoadMoreView();
                                }
                            }
                        }
                    }, LiveFeedFragment.this), 500);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.show(msg);
                ptrRecyclerView.loadComplete(false);
            }
        };
        if (pageNo == 1) {
            mLiveManager.loadedItems.clear();
        }
        HttpRequest netClient = new HttpRequest();
        LiveRecommendRequest request = new LiveRecommendRequest(mLiveManager);
        Map<String, String> params = new HashMap<>();
        // Sends the page, the type and the reserved flag as isMyFavor, with the boolean written as
        // "true" or "false".
        params.put("pageNo", String.valueOf(pageNo));
        params.put("liveType", String.valueOf(liveType));
        params.put("isMyFavor", String.valueOf(isReserve));
        netClient.get("/api/live/recommend/List", params, request, new LiveRecommendCallback(mLiveManager, callback));
    }

    /**
     * 加载某一个直播间的更多商品，用于横版的goods row
     *
     * @param goodsModel    model属性
     * @param goodsViewRef  goodsView弱引用Ref
     * @param launchByLogic true：出错后不再加载，false：出错后允许滚动到末尾时再加载
     */
    final void loadGoodsRow(final HorizontalGoodsModel goodsModel, final WeakReference<LiveHorizontalGoodsView> goodsViewRef, final boolean launchByLogic) {
        // Nothing is requested once the row view has been collected.
        LiveHorizontalGoodsView goodsView = goodsViewRef.get();
        if (goodsView != null) { // 只要View没有被回收，就需要去拉数据
            LiveRecView recView = goodsModel.getLiveRecView();
            long roomId = recView.getRoomId();
            final List<ListSingleGoods> itemList = recView.getItemList();
            // Only rows holding 3 to 7 goods are fetched: 5 items trigger a request, while 2
            // items, 8 items or a null list go to the else branch and stop loading for the row.
            if (itemList != null && itemList.size() < 8 && itemList.size() >= 3) {
                final String params = LiveRecUtils.buildParams(recView);
                mLiveManager.getGoodsPage(roomId, params, launchByLogic, new RequestCallbacks.LifefulRequestCallback1(new RequestCallbacks.RequestCallback2() {
                    @Override
                    public void onSuccess(Object o) {
                        LiveFeedGoodsModel liveFeedGoodsModel = (LiveFeedGoodsModel) o;
                        if (!ObjectUtils.isNull(liveFeedGoodsModel)) {
                            LiveHorizontalGoodsView goodsView = goodsViewRef.get();
                            List<ListSingleGoods> moreItemList = liveFeedGoodsModel.getItemList();
                            // Both the empty and the non-empty result clear shouldLoadMore, so a
                            // row that fetched successfully never loads again.
                            if (CollectionUtils.isEmpty(moreItemList)) {
                                if (goodsView != null) {
                                    goodsView.hideLoadingView();
                                }
                                goodsModel.setShouldLoadMore(false); // 如果全部加载完成则不再加载
                            } else {
                                // 把加载的更多商品合并入当前的model
                                List<ListSingleGoods> allItemList = goodsModel.getLiveRecView().getItemList();
                                // The extra goods are merged into the model so that a view rebound
                                // after recycling still shows them.
                                if (allItemList != null) {
                                    allItemList.addAll(moreItemList);
                                } else {
                                    goodsModel.getLiveRecView().setItemList(moreItemList);
                                }
                                goodsModel.setShouldLoadMore(false); // 已经加载完成
                                if (goodsView != null) {
                                    goodsView.addData(moreItemList);
                                    goodsView.hideLoadingView();
                                    goodsView.loadComplete(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LiveHorizontalGoodsView goodsView = goodsViewRef.get();
                        if (launchByLogic) { // 出错后不再加载
                            // A failure from a logic-started load stops loading for the row and
                            // removes its end-of-list listener.
                            goodsModel.setShouldLoadMore(false);
                            if (goodsView != null) {
                                goodsView.loadComplete(false);
                                goodsView.hideLoadingView();
                                goodsView.setOnEndOfListListener(null);
                            }
                        } else { // 出错后允许滚动到末尾时再加载
                            // A failure from preload keeps the row loadable and arms a listener
                            // that retries at the row's end with launchByLogic true, so a second
                            // failure stops it.
                            goodsModel.setShouldLoadMore(true);
                            if (goodsView != null) {
                                goodsView.loadComplete(false);
                                goodsView.showLoadingView();
                                goodsView.setOnEndOfListListener(new LoadMoreScrollListener.OnEndOfListListener() {
                                    @Override
                                    public void onEndOfList(int nextPageNo) {
                                        loadGoodsRow(goodsModel, goodsViewRef, true);
                                    }
                                });
                            }
                        }
                    }
                }, this));
            } else {
                goodsModel.setShouldLoadMore(false); // 不满足加载条件，不再加载更多
                goodsView.hideLoadingView();
            }
        }
    }

    /**
     * Sends the click dot, then asks the manager for the room's notice status and acts on the
     * integer result. The callback gets true for statuses 1, 2 and 5, and false for any other
     * status or a failed request.
     */
    final void handleReminderClick(LiveNoticeModel notice, final LiveFeedAdapter.ReminderCallback callback) {
        final long roomId = notice.getRoomId();
        dotHelper.clickDotNotice(getStatisticPageType(), mReserved, mLiveType, notice.getLocation(), notice.getModuleId(), roomId);// 数据统计
        mLiveManager.getNoticeStatus(roomId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object o) {
                boolean result = false;
                // Status 1 sends the response dot, then shows a dialog whose button posts a local
                // notification 500 ms later.
                switch ((int) o) {
                    case 1:
                        dotHelper.responseDotNotice(getStatisticPageType(), mReserved, mLiveType, notice.getLocation(), notice.getModuleId(), roomId);// 数据统计
                        DialogUtils.dismissAll();
                        DialogUtils.create(getContext(), "", getString(R.string.a6j), new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        NotificationUtils.showNotification(getContext(), getString(R.string.a6k), "直播feed流提醒", true);
                                    }
                                }, LiveFeedFragment.this), 500);
                            }
                        }).show();
                        result = true;
                        break;
                    // Status 2 has no break, so after its toast it falls into status 5 and also
                    // shows the notification.
                    case 2:
                        ToastUtils.show(getString(R.string.a6e));
                    case 5:
                        NotificationUtils.showNotification(getContext(), getString(R.string.a6k), "直播feed流提醒", true);
                        result = true;
                        break;
                    case 3: // 正在直播提示
                        // Status 3 dialog: confirm opens the live room, while cancel reloads the
                        // list.
                        DialogUtils.dismissAll();
                        DialogUtils.create(getContext(), "", getString(R.string.a6f), getString(R.string.a6n), getString(R.string.a6m))
                                .setOnCancelListener(new DialogCallbacks.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        getData(true);
                                    }
                                }).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                LiveRoomActivity.launchActivity(getContext(), roomId);
                            }
                        }).show();
                        break;
                    case 4:// 直播结束提示
                        // Status 4 dialog: its button reloads the list.
                        DialogUtils.dismissAll();
                        DialogUtils.create(getContext(), "", getString(R.string.a6d), new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                getData(true);
                            }
                        }).show();
                        break;
                    default:
                        break;
                }
                // The callback may be null; when present it gets the result after any dialog or
                // notification has been started.
                if (null != callback) {
                    callback.onResult(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != callback) {
                    callback.onResult(false);
                }
            }
        }, this));
    }
}
