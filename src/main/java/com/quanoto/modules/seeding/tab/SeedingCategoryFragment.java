/*
 * Shows one tab of a feed as a two-column staggered grid inside a pull-to-refresh list. The tab
 * type and id from the arguments choose the API path, the header views, the divider decoration and
 * whether a login/empty prompt is used. getData drives all loading. With clear=true it resets the
 * request params, rebuilds the recommendation header items through buildRecomHeader and replaces
 * the list. With clear=false it pages using params kept in FeedManager. Pull-to-refresh first
 * fetches home banner data and then reloads the feed, while scroll listeners page further, and the
 * mIsLoading and mHasMore flags gate overlapping or exhausted requests.
 */
package com.quanoto.modules.seeding.tab;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.msg.QuanotoMessage;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import app.util.StatusBarHelper;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.adapter.BaseRvAdapter;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.ComponentCallback;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import app.seeding3.SeedingNavigator;
import com.quanoto.modules.seeding.contacts.DiscoveryFriendActivity;
import com.quanoto.modules.seeding.event.SeedingRedPointEvent;
import app.feed.PraiseHelper;
import app.feed.LoadMoreScrollListeners;
import com.quanoto.modules.seeding.tab.manager.FocusVideoManager;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.OneToNFeedVo;
import com.quanoto.modules.seeding.tab.model.OneToNItemFeedVo;
import com.quanoto.modules.seeding.tab.model.RefreshCompleteEvent;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.model.header.BannerBackgroundVo;
import com.quanoto.modules.seeding.tab.model.header.BannerItemList;
import com.quanoto.modules.seeding.tab.model.header.ImgButtonList;
import com.quanoto.modules.seeding.tab.model.header.NavbarItem;
import com.quanoto.modules.seeding.tab.model.header.SeedingBannerData;
import com.quanoto.modules.seeding.tab.widget.SeedingAnswerHeaderView;
import com.quanoto.modules.seeding.tab.widget.SeedingHomeHeader;
import com.quanoto.modules.seeding.video.PublishVideoManager;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.seeding.SeedingR;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SeedingCategoryFragment extends BaseFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    /**
     * Bundle key for mId, read in onCreate. Together with the type it decides isRecom, and it is
     * sent as "id" in the request body for type 3 or for the -1 type.
     */
    public static final String TAB_ID = "id";

    /**
     * Bundle key for a Serializable BannerBackgroundVo. It is read only when no background was
     * already set through setBannerBackgroundVo.
     */
    public static final String TAB_IMAGE = "image";

    /**
     * Bundle key for mType, which selects the behaviour: 2 uses the login/empty prompt and the
     * focus video manager, 3 uses the navbar feed path, 4 adds the answer header, and other values
     * use the default path.
     */
    public static final String TAB_TYPE = "type";

    public static final String TAB_TITLE = "title";

    /**
     * Bundle key for mIsGangG, defaulting to false. When set, it overrides the request path and
     * caches fetched feeds in SeedingFeedCache.
     */
    public static final String EXTRA_BOL_ISGANG = "isGangG";

    /**
     * Column count of the staggered grid. It also bounds the loop over
     * findLastVisibleItemPositions in mToSeedingSeedMore.
     */
    private static final int SPAN_COUNT = 2;

    private View mRootView;

    private PullToRefreshRecyclerView mPtrRecyclerView;

    private SeedingCategoryAdapter mAdapter;

    private FeedManager mManager;

    public int mId;

    public int mType;

    public String mTitle;

    private LoadingView mLoadingView;

    private LoadFootView mLoadFooterView;

    /**
     * Tells the next adapter insertion whether to replace existing items. It is set from the clear
     * argument on success, and buildRecomHeader resets it after its first insertion so later items
     * append.
     */
    private boolean mIsClear;

    private int mFirstItemLine = DensityUtils.dp2px(15);

    /**
     * Counts automatic follow-up page requests made by getDataManually, capped at 5.
     */
    private int mRequestTimes = 0;

    /**
     * Taken from each successful response. When false, getData returns early unless clear is
     * requested.
     */
    private boolean mHasMore = true;

    /**
     * Set just before a request is built and reset in both callbacks. It prevents the three paging
     * triggers from starting overlapping loads.
     */
    private boolean mIsLoading = false;

    private View mPromptLayout;

    private TextView mPromptTv1;

    private TextView mPromptTv2;

    /**
     * Inflated lazily by setPromptVisible the first time a prompt must be shown.
     */
    private ViewStub mPromptViewStub;

    /**
     * Remind text from the latest response. It is posted at most once through postRemindTextMsg
     * and then nulled.
     */
    public String mRemindText;

    /**
     * Records a pending openSpecialItem call that could not run because no data was loaded yet.
     * The success callback replays it.
     */
    private boolean mShouldOpenSpecialItem;

    private int mHeaderNum;

    /**
     * Kept so each recommendation rebuild removes the previous header decoration before adding a
     * new one; otherwise offsets would stack on every refresh.
     */
    private RecyclerView.ItemDecoration mHeaderItemDecoration;

    /**
     * When its type is 2, message 100 forces a reload on the prompt tab even for a logged-in user.
     */
    private NavbarItem mCurNavbarItem;

    /**
     * Background image data for the recommendation header. It comes from the arguments, from the
     * setter, or from home data fetched on pull-to-refresh.
     */
    private BannerBackgroundVo mBannerBackgroundVo;

    private StaggeredGridLayoutManager mLayoutManager;

    /**
     * Running maximum of the last visible adapter position reached by scrolling. It is reported in
     * onPause.
     */
    private int mMaxLastVisiblePosition;

    /**
     * Value last reported in onPause. A new report is sent only when mMaxLastVisiblePosition
     * exceeds it.
     */
    private int mRecordMaxLastVisiblePosition;

    private boolean mIsGangG;

    /**
     * Created only for type 4. It is refreshed through setupData on every clearing getData call.
     */
    private SeedingAnswerHeaderView mSeedingAnswerHeaderView;

    /**
     * Created only for type 2 and detached in onDestroy.
     */
    private FocusVideoManager seedingFocusVideoManager;

    static {
        ReportUtil.addClassCallTime(-1058611600);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(68809016);
    }

    /**
     * Reads the tab configuration from the arguments and registers for EventBus messages.
     * Unregistration happens only in onDestroy, so the handlers stay active while the view is
     * destroyed and recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt(TAB_ID);
            mType = bundle.getInt(TAB_TYPE);
            mTitle = bundle.getString(TAB_TITLE);
            if (mBannerBackgroundVo == null && bundle.containsKey(TAB_IMAGE)) {
                mBannerBackgroundVo = (BannerBackgroundVo) bundle.getSerializable(TAB_IMAGE);
            }
            mIsGangG = bundle.getBoolean(EXTRA_BOL_ISGANG, false);
        }
        EventBus.getDefault().register(this);
        baseDotBuilder.track = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused when the view is recreated. On reuse it is
        // first removed from its old parent, because a view attached to one parent cannot be added
        // to another.
        if (mRootView == null) {
            mRootView = inflater.inflate(SeedingR.layout.seeding_categoory_fragment, container, false);
            initView(mRootView);
            // Types other than 2 and 4 get a gray page background. Those two types instead draw
            // gray dividers through the decoration added in initView.
            if (!isOneFeeds()) {
                mRootView.setBackgroundResource(SeedingR.color.gray_f6f6f6);
            }
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    /**
     * Wires the adapter, layout manager, decoration, header, footer and listeners, then starts the
     * first clearing load. Headers must be added before setTrackInfo reads getHeaderCount, since
     * the tracking info uses that count.
     */
    private void initView(View rootView) {
        mManager = new FeedManager();
        mAdapter = new SeedingCategoryAdapter(getActivity());
        baseDotBuilder.commAttributeMap.put("ID", "\u793e\u533a-" + mTitle);
        mAdapter.setDoubleData(isDoubleData());
        mLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from rebalancing items between columns by
        // itself. mWaterfallRepair therefore invalidates span assignments explicitly while
        // scrolling.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mPtrRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(SeedingR.id.seeding_category_ptr);
        mPtrRecyclerView.setLayoutManager(mLayoutManager);
        // A change duration of 0 makes item change notifications redraw immediately, with no
        // cross-fade.
        mPtrRecyclerView.getItemAnimator().setChangeDuration(0);
        if (isOneFeeds()) {
            mPtrRecyclerView.getRefreshableView().addItemDecoration(new RecyclerView.ItemDecoration() {
                private Drawable mDivider = getResources().getDrawable(SeedingR.color.gray_f6f6f6);

                // Divider height is 1dp for type 2 and 10dp for type 4.
                private int mDividerHeight = mType == 2 ? DensityUtils.dp2px(1) : DensityUtils.dp2px(10);

                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    // Skips the first two and last two adapter positions, which hold the header
                    // and footer side. In double-data mode only odd positions get the top gap. For
                    // example, with 10 items, positions 2 to 7 qualify without double data, but
                    // only 3, 5 and 7 qualify with it.
                    if (position > 1
                            && position < parent.getAdapter().getItemCount() - 2) {
                        if (!isDoubleData() || position % 2 == 1) {
                            outRect.top = mDividerHeight;
                        }
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View view = parent.getChildAt(i);
                        int position = parent.getChildAdapterPosition(view);
                        if (position > 1
                                && position < parent.getAdapter().getItemCount() - 2) {

                            if (!isDoubleData() || position % 2 == 1) {
                                // Paints the gray drawable into exactly the strip reserved by
                                // getItemOffsets: from the view top minus the divider height up to
                                // the view top, across the full screen width.
                                final int top = view.getTop() - mDividerHeight;
                                final int bottom = view.getTop();
                                mDivider.setBounds(0, top, DensityUtils.getScreenWidth(), bottom);
                                mDivider.draw(c);
                            }
                        }
                    }
                }
            });
        }
        mPtrRecyclerView.setAdapter(mAdapter);
        mLoadFooterView = new LoadFootView(getActivity());
        mLoadFooterView.getChildAt(0).setBackground(null);
        mPtrRecyclerView.addFooterView(mLoadFooterView);
        // The header choice follows the type. Type 4 gets the answer header, type 2 gets no header
        // but a video manager, the recommendation tab gets a 1px spacer, and the rest get a 5dp
        // spacer. buildRecomHeader relies on adapter position 0 being this spacer.
        if (mType == 4) {// 问大家
            mSeedingAnswerHeaderView = new SeedingAnswerHeaderView(getActivity());
            mPtrRecyclerView.addHeaderView(mSeedingAnswerHeaderView, new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        } else if (mType == 2) {// 关注
            seedingFocusVideoManager = new FocusVideoManager(mPtrRecyclerView, this);
        } else if (isRecom()) { // 推荐
            mPtrRecyclerView.addHeaderView(new View(getActivity()), new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, 1));
        } else {
            mPtrRecyclerView.addHeaderView(new View(getActivity()),
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(5)));
        }
        mAdapter.setTrackInfo(baseDotBuilder, mTitle, mPtrRecyclerView.getHeaderCount());
        mPtrRecyclerView.setOnRefreshListener(this);
        // Paging can start from three places: the end-of-list callback, the load-more listener
        // with a threshold of 2, and getDataManually. The loading and has-more guards in getData
        // turn duplicate triggers into no-ops.
        mPtrRecyclerView.setOnEndOfListListener(() -> getData(false));
        mPtrRecyclerView.addOnScrollListener(mWaterfallRepair);
        mPtrRecyclerView.addOnScrollListener(mToSeedingSeedMore);
        mPtrRecyclerView.addOnScrollListener(LoadMoreScrollListeners.createLoadMoreListener(2, mAdapter, () -> getData(false)));

        mLoadingView = (LoadingView) rootView.findViewById(SeedingR.id.seeding_category_load_view);
        // The loading view stays visible until the first response arrives. Its network-error retry
        // reloads with clear=true.
        mLoadingView.loadingShow();
        mLoadingView.setOnNetWrongRefreshListener(() -> getData(true));
        mPromptViewStub = (ViewStub) rootView.findViewById(SeedingR.id.seeding_prompt_view_stub);
        // The prompt tab (type 2) does not load here. Its data arrives only through message 100,
        // pull-to-refresh or a network retry.
        if (!isShowPrompt()) {
            getData(true);
        }
    }

    /**
     * Staggered columns can leave blank gaps when scrolling back up. A fast upward scroll (more
     * than 200px in one callback) always invalidates span assignments. A slower upward scroll does
     * so only when the first column's first visible position is within the header count plus 2.
     */
    RecyclerView.OnScrollListener mWaterfallRepair = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (dy < -200) {
                // fix bottom fill gap
                mLayoutManager.invalidateSpanAssignments();
            } else if (dy < 0) {
                // fix top fill gap
                int[] firstVisibleItemPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                if (firstVisibleItemPositions != null && firstVisibleItemPositions[0] <= mAdapter.getHeaderItemCount()+2 && mAdapter != null) {
                    mLayoutManager.invalidateSpanAssignments();
                }
            }
        }
    };

    /**
     * Tracks scroll depth by taking the largest last-visible position across both columns and
     * keeping the running maximum. For example, last visible positions {7, 9} give 9, but a stored
     * 12 stays 12.
     */
    RecyclerView.OnScrollListener mToSeedingSeedMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int maxVisiblePosition = 0;
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPositions(null);
            if (lastVisibleItemPositions != null) {
                for (int i = 0; i < SPAN_COUNT; i++) {
                    if (maxVisiblePosition < lastVisibleItemPositions[i]) {
                        maxVisiblePosition = lastVisibleItemPositions[i];
                    }
                }
                if (mMaxLastVisiblePosition < maxVisiblePosition) {
                    mMaxLastVisiblePosition = maxVisiblePosition;
                }
            }
        }
    };

    /**
     * Pull-to-refresh path. On success it broadcasts the banner data, and on the recommendation
     * tab it stores the background that buildRecomHeader then uses. On both success and failure it
     * reloads the feed with clear=true, so a failed banner request still refreshes the list.
     */
    private void getHomeFragmentData() {
        FeedManager.requestHomeData(mIsGangG, new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback() {
            @Override
            public void onSuccess(Object o) {
                SeedingBannerData data = (SeedingBannerData) o;
                EventBus.getDefault().post(data);
                if (isRecom()) {
                    mBannerBackgroundVo = data.getBannerBackground();
                }
                getData(true);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                getData(true);
            }
        }, this));
    }

    /**
     * Message 100 matters only on the prompt tab. There it reloads when the user is logged out,
     * which leads getData to show the login prompt, or when the current navbar item has type 2.
     */
    public void onEventMainThread(QuanotoMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.mWhat == 100) {
            if (isShowPrompt()) {
                boolean isVideoNavbarItem = false;
                if (mCurNavbarItem != null && mCurNavbarItem.getType() == 2) {
                    isVideoNavbarItem = true;
                }
                if (!ServiceRegistry.getService(AccountService.class).isLogin() || isVideoNavbarItem) {
                    getData(true);
                }
            }
        }
    }

    public void onEventMainThread(WeexMessage message) {
        // Praise state changes are synced into adapter items and the list is redrawn through the
        // pull-to-refresh wrapper.
        PraiseHelper.syncPraiseStatus(message, mAdapter, () -> mPtrRecyclerView.notifyDataSetChanged());
    }

    /**
     * Showing the prompt inflates the stub once and sizes it to the screen width by the screen
     * height minus 150dp. For example, a 1920px-tall screen at 3x density gives 1920 − 450 =
     * 1470px. Showing also clears the adapter and asks a SeedingHomeFragment parent to scroll to
     * the bottom. Hiding only toggles an already inflated layout.
     */
    private void setPromptVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            if (mPromptLayout == null) {
                mPromptLayout = mPromptViewStub.inflate();
                mPromptLayout.setLayoutParams(
                        new FrameLayout.LayoutParams(DensityUtils.getScreenWidth(),
                                DensityUtils.getScreenHeight() - DensityUtils.dpToPx(150)));
                mPromptTv1 = (TextView) mPromptLayout.findViewById(SeedingR.id.seeding_tab_focus_prompt_tv);
                mPromptTv2 = (TextView) mPromptLayout.findViewById(SeedingR.id.seeding_tab_focus_btn);
                mPromptTv2.setOnClickListener(this);
            }
            mPromptLayout.setVisibility(visibility);
            if (getParentFragment() instanceof SeedingHomeFragment) {
                ((SeedingHomeFragment) getParentFragment()).autoSmoothToBottom();
            }
            if (mAdapter != null) {
                mAdapter.clearItems();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (mPromptLayout != null) {
                mPromptLayout.setVisibility(visibility);
            }
        }
    }

    /**
     * Opens the first data item, which sits at index getHeaderItemCount. If the list or its items
     * are not ready, the flag stays true and the success callback calls this again. Once items
     * exist the flag is cleared before checking the item, so an item that is not a
     * SeedingFeedModel, or lacks an entity or code, is skipped for good.
     */
    public void openSpecialItem() {
        mShouldOpenSpecialItem = true;
        if (mPtrRecyclerView != null && mPtrRecyclerView.getRefreshableView() != null) {
            if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getItems())) {
                return;
            }
            mShouldOpenSpecialItem = false;
            int index = mAdapter.getHeaderItemCount();
            if (mAdapter.getItems().size() > index && mAdapter.getItems().get(index) instanceof SeedingFeedModel) {
                SeedingFeedModel model = (SeedingFeedModel) mAdapter.getItems().get(index);
                if (model.getEntity() == null || StringUtils.isEmpty(model.getCode())) {
                    return;
                }
                final Discussion discussion = model.getEntity();
                SeedingNavigator.openDiscussionWithAction(getActivity(), model.getCode(), model.getEntity(), new SkipAction().
                        startBuild().buildActionType("page").buildZone("\u5217\u8868").buildNextId(discussion.getId()).
                        buildScm(model.getScmInfo()).buildTrackid(model.getMark()).buildPosition("2").commit());
            }
        }
    }

    public PullToRefreshRecyclerView getPtrRecyclerView() {
        return mPtrRecyclerView;
    }

    /**
     * Entry point for every load. The answer header is refreshed on clear even when a guard below
     * then skips the request. The guards are a missing activity, a load already running, or no
     * more pages on a non-clearing call.
     */
    public void getData(final boolean clear) {
        if (clear) {
            if (mSeedingAnswerHeaderView != null) {
                mSeedingAnswerHeaderView.setupData();
            }
        }
        if (getActivity() == null || mIsLoading) {
            return;
        }
        if (!(mHasMore || clear)) {
            return;
        }
        // A logged-out user on the prompt tab sees the login prompt and no request is sent.
        if (!ServiceRegistry.getService(AccountService.class).isLogin() && isShowPrompt()) {
            mLoadingView.setVisibility(View.GONE);
            setPromptVisible(View.VISIBLE);
            mPromptTv1.setText(getString(SeedingR.string.seeding_tab_focus_load_see));
            mPromptTv1.setCompoundDrawablesWithIntrinsicBounds(0, SeedingR.drawable.seeding_login_hint_icon, 0, 0);
            mPromptTv2.setText(getString(SeedingR.string.seeding_tab_focus_load_prompt));
        } else {
            if (clear) {
                // A clearing load scrolls to the top and swaps a visible prompt back to the
                // loading view before requesting.
                scrollToTop();
                if (mPromptLayout != null && mPromptLayout.getVisibility() == View.VISIBLE) {
                    setPromptVisible(View.GONE);
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            }
            mIsLoading = true;
            mLoadFooterView.loadMore();
            FeedManager manager = mManager;
            boolean isGangG = mIsGangG;
            boolean doubleData = isDoubleData();
            int type = mType;
            int id = mId;
            RequestCallbacks.LifefulRequestCallback1 callback = new RequestCallbacks.LifefulRequestCallback1<>(new ComponentCallback.DataCallback() {
                @Override
                public void onSuccess(Object o) {
                    SeedingData data = (SeedingData) o;
                    // The prompt tab posts a red-point event with count -1 on every successful
                    // load.
                    if (isShowPrompt()) {
                        SeedingRedPointEvent event = new SeedingRedPointEvent();
                        event.mCount = -1;
                        EventBus.getDefault().post(event);
                    }
                    try {
                        if (data != null) {
                            mRemindText = data.getRemindText();
                            // The remind text is posted now only if the list already had items or
                            // this is the prompt tab. Otherwise it stays in mRemindText until
                            // postRemindTextMsg is called again.
                            if (!CollectionUtils.isEmpty(mAdapter.getItems()) || isShowPrompt()) {
                                postRemindTextMsg();
                            }
                            // mIsClear is set before buildRecomHeader so its first header
                            // insertion replaces the old items. Each header insertion then resets
                            // it, so the feeds at 453 append after the headers. When no headers
                            // are added, the feeds themselves do the replacing.
                            mIsClear = clear;
                            if (clear) {
                                mPtrRecyclerView.onRefreshComplete();
                                //加入推荐页HeaderModel
                                buildRecomHeader(data);
                                // Records where feed items begin, after any header items inserted
                                // by buildRecomHeader.
                                mAdapter.mDataStartIndex = mAdapter.getItems().size();
                            }
                            if (mIsGangG) {
                                SeedingFeedCache.cacheFeeds(data.getFeeds());
                            }
                            mAdapter.setItems(data.getFeeds(), mIsClear);
                            mHasMore = data.getHasMore();
                        }
                        // An empty list on the prompt tab shows the empty-state prompt with its
                        // own icon and texts. Any other result hides the prompt.
                        if (mAdapter.getItems().size() == 0 && isShowPrompt()) {
                            setPromptVisible(View.VISIBLE);
                            mPromptTv1.setText(getString(SeedingR.string.seeding_tab_focus_no_body));
                            mPromptTv1.setCompoundDrawablesWithIntrinsicBounds(0, SeedingR.drawable.seeding_focus_hint_icon, 0, 0);
                            mPromptTv2.setText(getString(SeedingR.string.seeding_tab_focus_find_prompt));
                        } else {
                            setPromptVisible(View.GONE);
                        }
                        mPtrRecyclerView.notifyDataSetChanged();
                        mLoadingView.setVisibility(View.GONE);
                        // After a clear, scrollOnePx may nudge the list by 2px once the new
                        // content is laid out.
                        if (clear) {
                            scrollOnePx();
                        }
                        if (mShouldOpenSpecialItem) {
                            openSpecialItem();
                        }
                        mIsLoading = false;
                        // When more pages remain, getDataManually may request the next one
                        // immediately if the list is still short.
                        if (!mHasMore) {
                            mLoadFooterView.loadAll();
                        } else {
                            mLoadFooterView.loadMore();
                            getDataManually();
                        }
                    } catch (Throwable e) {
                        LogUtils.logThrowable(e);
                    }
                }

                @Override
                public void onFail(int errorCode, String errorMessage) {
                    // On failure the loading flag is reset and an empty RefreshCompleteEvent is
                    // posted so listeners stop waiting. The footer shows the network error when
                    // items are already visible and the loading view is hidden. Otherwise the
                    // full-screen network error with its retry is shown.
                    mIsLoading = false;
                    if (clear) {
                        mPtrRecyclerView.onRefreshComplete();
                    }
                    RefreshCompleteEvent emptyEvent = new RefreshCompleteEvent();
                    EventBus.getDefault().post(emptyEvent);
                    if (mLoadingView.getVisibility() != View.VISIBLE && mAdapter.getItems().size() != 0) {
                        mLoadFooterView.noNetwork();
                    } else {
                        mLoadingView.noNetworkShow();
                    }
                }
            }, this);
            // FeedManager keeps its own loading flag as a second guard. A clearing load replaces
            // mParams with a new JSONObject, while a paging load reuses the existing params.
            if (!manager.mIsLoading) {
                manager.mIsLoading = true;
                if (clear) {
                    manager.mParams = new JSONObject();
                }
                if (manager.mParams != null && type == 3 || isGangG && type == -1) {
                    manager.mParams.put("id", Integer.valueOf(id));
                }
                RequestBuilder request = new RequestBuilder<>();
                // The default path is the v3 index feed. Type 2 uses the timeline, type 3 the
                // navbar feed and type 4 the plain index feed. With mIsGangG set, type 2 keeps the
                // timeline and every other type uses the now-navbar feed.
                String path = "/api/index/feed/v3";
                if (type == 2) {
                    path = "/api/timeline/default/pull";
                } else if (type == 3) {
                    path = "/api/navbar/feed";
                } else if (type == 4) {
                    path = "/api/index/feed";
                }
                if (isGangG) {
                    path = type == 2 ? "/api/timeline/default/pull" : "/api/now/navbar/feed";
                }
                // Adds homePage=1 to the body whenever the static FeedManager.sHomePage flag is
                // set.
                if (manager.mParams != null && FeedManager.sHomePage) {
                    manager.mParams.put("homePage", Integer.valueOf(1));
                }
                // Parameters travel in the body, not as URL params. The parser receives the
                // manager and the double-data flag, and FeedCallback wraps the lifecycle-bound
                // callback.
                request.setMethod(FeedManager.HOST).setPath(path).setParams(null).setBody(manager.mParams);
                request.setParser(new FeedManager.FeedParser(manager, doubleData));
                request.setCallback(new FeedManager.FeedCallback(manager, callback));
                new QuanotoRequestEngine().post(request);
            }
        }
    }

    /**
     * Scrolls only when the list's top edge lies above the status bar base height plus the tab
     * layout height. In that case, 100ms later it scrolls by 2px on the Handler's looper, checking
     * that the list still exists.
     */
    private void scrollOnePx() {
        try {
            int[] location = new int[2];
            mPtrRecyclerView.getLocationOnScreen(location);
            int locationY = location[1];
            if (locationY < StatusBarHelper.getBaseHeight() + SeedingHomeHeader.TAB_LAYOUT_HEIGHT) {
                new Handler().postDelayed(() -> {
                    if (mPtrRecyclerView != null) {
                        mPtrRecyclerView.getRefreshableView().scrollBy(0, 2);
                    }
                }, 100);
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Runs only on the recommendation tab. It adds header items in a fixed order: background,
     * banner list, one-to-N groups, image buttons. headerOffsets gets one top offset per adapter
     * position, with index 0 for the spacer header. Negative offsets pull items up over the
     * background image. The two trailing entries give the first feed item in each column 0 or 5dp.
     */
    public void buildRecomHeader(SeedingData data) {
        if (isRecom()) {
            final List<Integer> headerOffsets = new ArrayList<>();
            headerOffsets.add(0);
            // A background counts only when its image URL is non-empty. It is always inserted with
            // replace=true.
            boolean hasBg = mBannerBackgroundVo != null && !StringUtils.isEmpty(mBannerBackgroundVo.getBannerBackImg());
            if (hasBg) {
                mAdapter.addItem(mBannerBackgroundVo, true);
                headerOffsets.add(-1);
                mIsClear = false;
            }
            final int ONE_TO_N_MARGIN = DensityUtils.dp2px(15);
            final int IMG_BTN_MARGIN = DensityUtils.dp2px(18);
            int s = Integer.MAX_VALUE;
            if (hasBg) {
                // offset is the negative rendered height of the background image at full screen
                // width. For example, 1080px wide at an aspect ratio of 2.0 gives −540. A banner
                // position of 0.25 then gives s = −540 × 0.75 = −405, a position of 0 gives −541,
                // and no position gives −540 plus 15dp.
                final int offset = (int) (-DensityUtils.getScreenWidth() / StringUtils.getAspectRatio(mBannerBackgroundVo.getBannerBackImg()));
                if (mBannerBackgroundVo.getBannerPosition() != null) {
                    s = (int) (offset * (1 - mBannerBackgroundVo.getBannerPosition()));
                    // A position within ±0.00001 is treated as zero, and s is lowered by 1px more.
                    if (mBannerBackgroundVo.getBannerPosition() >= -.00001f && mBannerBackgroundVo.getBannerPosition() <= .00001f) {
                        s--;
                    }
                } else {
                    s = offset + ONE_TO_N_MARGIN;
                }
            }
            if (!CollectionUtils.isEmpty(data.getBannerList())) {
                final BannerItemList model = new BannerItemList();
                model.setBannerList(data.getBannerList());
                mAdapter.addItem(model, mIsClear);
                mIsClear = false;
                // A size of 1 means no background was added, so the banner gets a 15dp top offset.
                // Otherwise it uses s to overlap the background.
                if (headerOffsets.size() == 1) {
                    headerOffsets.add(ONE_TO_N_MARGIN);
                } else {
                    headerOffsets.add(s);
                }
            }
            if (!CollectionUtils.isEmpty(data.getOneToNList())) {
                // The first one-to-N group gets −1 when it is the first header. After a banner it
                // gets 15dp. Directly after the background it uses the negative image height minus
                // 1, or s when a banner position exists.
                if (headerOffsets.size() == 1) {
                    headerOffsets.add(-1);
                } else {
                    if (!CollectionUtils.isEmpty(data.getBannerList())) {
                        headerOffsets.add(ONE_TO_N_MARGIN);
                    } else {
                        if (mBannerBackgroundVo.getBannerPosition() == null) {
                            headerOffsets.add((int) (-DensityUtils.getScreenWidth() / StringUtils.getAspectRatio(mBannerBackgroundVo.getBannerBackImg()) - 1));
                        } else {
                            headerOffsets.add(s);
                        }
                    }
                }
                // Items across all groups are numbered consecutively from 1. For example, groups
                // of 2 and 3 items give positions 1 to 5.
                int groupIndex = 1;
                for (OneToNFeedVo vo : data.getOneToNList()) {
                    if (!CollectionUtils.isEmpty(vo.getItems())) {
                        for (OneToNItemFeedVo item : vo.getItems()) {
                            item.setPosition(groupIndex);
                            groupIndex++;
                        }
                    }
                }
                mAdapter.setItems(data.getOneToNList(), mIsClear);
                mIsClear = false;
                // Each group is one adapter item, so every group after the first gets a 0 offset.
                for (int i = 0; i < data.getOneToNList().size() - 1; i++) {
                    headerOffsets.add(0);
                }

            }
            // Image buttons get 13dp when first. Directly after the background with nothing
            // between, they get s. Otherwise they get 18dp.
            if (!CollectionUtils.isEmpty(data.getImgButtonList())) {
                if (headerOffsets.size() == 1) {
                    headerOffsets.add(DensityUtils.dp2px(13));
                } else {
                    if (CollectionUtils.isEmpty(data.getBannerList()) && CollectionUtils.isEmpty(data.getOneToNList())) {
                        headerOffsets.add(s);
                    } else {
                        headerOffsets.add(IMG_BTN_MARGIN);
                    }
                }
                final ImgButtonList model = new ImgButtonList();
                model.setImgButtonList(data.getImgButtonList());
                mAdapter.addItem(model, mIsClear);
                mIsClear = false;
            }
            // A size of 2 with a background means only the background was added, so the first two
            // feed items get 0. Otherwise each gets 5dp.
            if (headerOffsets.size() == 2 && hasBg) {
                headerOffsets.add(0);
                headerOffsets.add(0);
            } else {
                headerOffsets.add(DensityUtils.dp2px(5));
                headerOffsets.add(DensityUtils.dp2px(5));
            }
            if (mHeaderItemDecoration != null) {
                mPtrRecyclerView.getRefreshableView().removeItemDecoration(mHeaderItemDecoration);
            }
            mHeaderItemDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    // Positions past the header list keep whatever offset the earlier decorations
                    // set.
                    if (position < headerOffsets.size()) {
                        outRect.top = headerOffsets.get(position);
                    }
                }
            };
            mPtrRecyclerView.getRefreshableView().addItemDecoration(mHeaderItemDecoration);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        getHomeFragmentData();
    }

    /**
     * Starts the refresh state only when no load is running.
     */
    public void autoRefresh() {
        if (!mIsLoading) {
            mPtrRecyclerView.setRefreshing();
        }
    }

    private boolean isDoubleData() {
        // Type 2 alone turns this on. The flag goes to the adapter and the FeedParser and limits
        // dividers to odd positions.
        return mType == 2;
    }

    private boolean isOneFeeds() {
        // Types 2 and 4 share the divider decoration and skip the gray page background.
        return mType == 4 || isDoubleData();
    }

    /**
     * Posts the pending remind text once, then clears it so the same text is not posted again.
     */
    public void postRemindTextMsg() {
        if (mRemindText != null) {
            RefreshCompleteEvent emptyEvent = new RefreshCompleteEvent();
            emptyEvent.setRemindText(mRemindText);
            EventBus.getDefault().post(emptyEvent);
            mRemindText = null;
        }
    }

    /**
     * Auto-pages while the list holds between 1 and 4 items, at most 5 times in the fragment's
     * lifetime.
     */
    private void getDataManually() {
        if (!CollectionUtils.isEmpty(mAdapter.getItems())
                && mAdapter.getItems().size() <= 4
                && mRequestTimes < 5) {
            mRequestTimes++;
            getData(false);
        }
    }

    public BaseRvAdapter getAdapter() {
        return mAdapter;
    }

    public boolean isShowPrompt() {
        return mType == 2;
    }

    public boolean isRecom() {
        // The recommendation tab is type 3 with id −1, or type −1 when mIsGangG is set.
        return (mType == 3 && mId == -1) || (mIsGangG && -1 == mType);
    }

    public boolean isPromptVisible() {
        // isShown also requires every ancestor to be visible, not only the prompt layout.
        return mPromptLayout != null && mPromptLayout.isShown();
    }

    /**
     * Reports only when a deeper position was reached since the last report. For example, after
     * reporting 20, scrolling to 35 and pausing reports 35, while pausing again without scrolling
     * further reports nothing.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMaxLastVisiblePosition > mRecordMaxLastVisiblePosition) {
            mRecordMaxLastVisiblePosition = mMaxLastVisiblePosition;
            baseDotBuilder.responseDot(getStatisticPageType(), new DotParamsCallback() {
                @Override
                public void fillParams(Map<String, String> dotDataMap) {
                    super.fillParams(dotDataMap);
                    dotDataMap.put("ID", "\u793e\u533a-" + mTitle);
                    dotDataMap.put("actionType", "\u6d4f\u89c8\u7ed3\u679c\u6570");
                    dotDataMap.put("content", String.valueOf(mMaxLastVisiblePosition));
                    dotDataMap.putAll(SeedingCategoryFragment.this.baseDotBuilder.propAttributeMap);
                }
            });
        }
    }

    @Override
    public String getStatisticPageType() {
        return "discoveryTabPage";
    }

    /**
     * Besides unregistering from EventBus, detaches the focus video manager from its views and
     * this fragment and removes it from the PublishVideoManager listeners. The long-lived listener
     * set then no longer reaches this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (this.seedingFocusVideoManager != null) {
            FocusVideoManager seedingFocusVideoManager = this.seedingFocusVideoManager;
            seedingFocusVideoManager.mPlayingView = null;
            seedingFocusVideoManager.mFragment = null;
            seedingFocusVideoManager.mRecyclerView = null;
            PublishVideoManager.INSTANCE.get().removeListener(seedingFocusVideoManager);
        }
    }

    public void scrollToTop() {
        ((StaggeredGridLayoutManager) mPtrRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * Only the prompt button is handled. A logged-out user is sent to login. A logged-in user
     * opens friend discovery, and jump tracking attributes are filled in.
     */
    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == SeedingR.id.seeding_tab_focus_btn) {
            if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                ServiceRegistry.getService(AccountService.class).launchLogin(getActivity(), null, 0, null);
            } else {
                DiscoveryFriendActivity.launch(getContext());
                BaseDotBuilder.jumpAttributeMap.put("ID", "\u793e\u533a");
                BaseDotBuilder.jumpAttributeMap.put("zone", "\u5217\u8868-\u5173\u6ce8");
                BaseDotBuilder.jumpAttributeMap.put("nextType", "communityFindFriendsPage");
                BaseDotBuilder.jumpAttributeMap.put("Structure", "\u53d1\u73b0\u6709\u8da3\u7684\u4eba");
                BaseDotBuilder.jumpAttributeMap.putAll(baseDotBuilder.propAttributeMap);
            }
        }
    }

    /**
     * Setting this before onCreate stops onCreate from replacing it with the value from the
     * arguments.
     */
    public void setBannerBackgroundVo(BannerBackgroundVo bannerBackgroundVo) {
        mBannerBackgroundVo = bannerBackgroundVo;
    }

    /**
     * Stores the current navbar item and nudges the list by 1px. Going forward, it scrolls down
     * when the first column's first fully visible position is 0. Going back, it scrolls up when
     * that position is 1. The array size matches SPAN_COUNT.
     */
    public void setCurNavbarItem(NavbarItem navbarItem, boolean isForward) {
        mCurNavbarItem = navbarItem;
        try {
            if (isForward) {
                int positions[] = new int[2];
                mLayoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (positions[0] == 0) {
                    mPtrRecyclerView.getRefreshableView().scrollBy(0, 1);
                }
            } else {
                int positions[] = new int[2];
                mLayoutManager.findFirstCompletelyVisibleItemPositions(positions);
                if (positions[0] == 1) {
                    mPtrRecyclerView.getRefreshableView().scrollBy(0, -1);
                }
            }
        } catch (Throwable e) {
            LogUtils.logThrowable(e);
        }
    }

}
