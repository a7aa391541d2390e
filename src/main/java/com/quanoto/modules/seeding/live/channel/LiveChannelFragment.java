/*
 * Shows a paged list of live-channel items in a pull-to-refresh RecyclerView, with a collapsing
 * top image, a title logo and a share button set up once a first or refreshed page arrives.
 * getData builds a POST request from the paging state kept in ChannelManager. Parsed items come
 * back through setSuccessData, which buffers them in mTempList and posts a message to the handler.
 * handleMessage commits the buffer to the adapter only when the list is idle, and new requests are
 * held off until the buffer is drained. Follow-status events from the event bus update matching
 * items, and PushHelper results then lead to a toast or dialog chosen by how soon the followed
 * live starts. Lifecycle callbacks stop, pause and resume the player view that the fragment shares
 * with AutoPlayerHelper.
 */
package com.quanoto.modules.seeding.live.channel;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.handler.WeakHandler;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.helper.LoadMoreHelper;
import com.quanoto.modules.seeding.idea.ShareDialog;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveForeshowItemViewHolder;
import com.quanoto.modules.seeding.live.channel.holder.SimpleLiveItemViewHolder;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelModel;
import com.quanoto.modules.seeding.live.channel.model.LiveChannelShareModel;
import com.quanoto.modules.seeding.live.channel.model.SimpleLiveForeshowModel;
import com.quanoto.modules.seeding.live.channel.widget.ContentHideLayout;
import com.quanoto.modules.seeding.live.autoplay.AutoPlayerHelper;
import com.quanoto.modules.seeding.live.follow.FollowTipsHelper;
import com.quanoto.modules.seeding.live.follow.PushHelper;
import com.quanoto.modules.seeding.live.follow.PushListener;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;
import com.quanoto.modules.share.newarch.SharePlatformOptions;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.weex.event.WeexMessage;
import com.quanoto.seeding.R;
import com.bradelor.player.KLPlayerView;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnRefreshLoadMoreListener;
import com.bradelor.title.TitleLayoutUtils;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelFragment extends BaseFragment implements WeakHandler.MessageCallback, PushListener {
    /**
     * Preference key prefix for the last day a follow tip was considered; mayAddTipsInfo appends
     * the activity's statistic page type, so each page type keeps its own date.
     */
    public static final String LIVE_LIST_LAST_NOTIFY_DATE = "live_list_last_notify_date";
    /**
     * Fallback title logo, used by handleMessage when the page info carries no title URL.
     */
    public static final String DEFAULT_TITLE_IMAGE = "https://static.shop.example/61fcbd8d-ea3a-4d3c-b8a6-95b72b72b5ce_360_72.png";
    /**
     * 列表为空
     */
    public static final int EMPTY_LIST = 1;
    /**
     * 请求的url
     */
    private String mRequestUrl;
    /**
     * The list, its refresh layout and its layout manager are all assigned in init and used by the
     * scroll listeners and handleMessage afterwards.
     */
    private RecyclerView mLiveChannelRv;
    private SmartRefreshLayout mLiveChannelSrl;
    /**
     * 顶部图片区域，随列表滚动收起和展开
     */
    private ContentHideLayout mContentHideLayout;
    private LinearLayoutManager mLayoutManager;
    /**
     * 请求中间值
     */
    private List<BaseItem> mTempList = new ArrayList<>();
    /**
     * Receives mTempList through setItems in handleMessage; its item count decides whether a load
     * failure shows the no-network view.
     */
    private LiveChannelAdapter mAdapter;
    /**
     * In-memory copy of the stored tip date, so preferences are read at most once per fragment
     * instance.
     */
    private String mLastTipsDate;
    /**
     * Kept across view re-creation so onCreateView can return the same inflated tree and skip a
     * second init.
     */
    private View mRootView;
    /**
     * Delivers messages back to this fragment's handleMessage, which is where buffered pages are
     * committed.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Holds the paging state (request body, page context, hasMore, loading flag, list state) and
     * the parsed page info. It is created in init before the first getData, which reads it.
     */
    private ChannelManager mManager;
    /**
     * 图片区域最大高度
     */
    private int mTopImgMaxHeight;
    /**
     * 图片区域最小高度
     */
    private int mTopImgMinHeight;
    /**
     * 图片区域当前高度
     */
    private int mTopImgCurHeight;
    /**
     * Read from the arguments; "liveChannelPage" enables the top image, title and share setup, and
     * the value is also handed to the response parser.
     */
    private String mPageName;
    private PushHelper mPushHelper;
    private FollowTipsHelper mFollowTipsHelper;
    /**
     * Once a tip has been flagged, handleMessage stops calling mayAddTipsInfo for this fragment.
     */
    private boolean mAddedFollowTips = false;
    /**
     * Set when PushHelper sends the user to a permission screen and consumed in onResume, so the
     * permission result is handled once on return.
     */
    private boolean mGotoPermission = false;
    /**
     * The single player shared with AutoPlayerHelper. It is released and nulled in onDestroy.
     */
    private KLPlayerView mKLPlayerView;
    private AutoPlayerHelper mAutoPlayerHelper;
    /**
     * Snapshot taken in onStop of whether the player was running, so onResume can restart it.
     */
    private boolean mIsPlaying;

    static {
        // Runs once when the class loads and reports these call markers to ReportUtil.
        ReportUtil.addClassCallTime(104905549);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(711894267);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseDotBuilder.track = shouldFlowTrack();
        // Registers both onEventMainThread handlers. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "url" becomes the request path in getData. Without arguments both values stay null.
            mRequestUrl = bundle.getString("url");
            mPageName = bundle.getString("pageName");
        }
    }


    /**
     * The bundle is only stored here; onCreate reads "url" and "pageName" from it.
     */
    public static LiveChannelFragment newInstance(Bundle bundle) {
        LiveChannelFragment fragment = new LiveChannelFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On the first call the view is inflated and initialised. Later calls reuse it but first
        // detach it from its old parent, because a View with a parent cannot be added to a new
        // container.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.live_channel_fragment, container, false);
            init(mRootView);
        } else {
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void init(View view) {
        // The player must exist before AutoPlayerHelper is built further down in init.
        mKLPlayerView = new KLPlayerView(getContext());

        mLiveChannelSrl = view.findViewById(R.id.live_channel_srl);
        // Pull-down runs a refresh and pull-up runs a load-more; both go through getData.
        mLiveChannelSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getData(false);
            }
        });
        mLiveChannelRv = view.findViewById(R.id.live_channel_rv);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLiveChannelRv.setLayoutManager(mLayoutManager);
        mAdapter = new LiveChannelAdapter(getContext());
        mLiveChannelRv.setAdapter(mAdapter);
        mLiveChannelRv.setFocusable(false);
        ExposureTracker.INSTANCE.bind(this, mLiveChannelRv);
        mPushHelper = new PushHelper(getContext());
        mFollowTipsHelper = new FollowTipsHelper(getContext());
        mLiveChannelRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the first, gets a 15dp top gap.
                outRect.top = DensityUtils.dpToPx(15.0F);
            }
        });
        // Scroll-driven load-more. The lambda reads mManager only when it fires, after init has
        // assigned it, and it does nothing until the manager holds a channel model.
        mLiveChannelRv.addOnScrollListener(LoadMoreHelper.create(EMPTY_LIST, mAdapter, () -> {
            if (mManager.getChannelModel() != null) {
                getData(false);
            }
        }));
        mLiveChannelRv.addOnScrollListener(mMoveBgScrollListener);
        mLoadingView = view.findViewById(R.id.live_channel_load);
        mLoadingView.getLoadingViewLayout().setBackgroundColor(Color.TRANSPARENT);
        // Retrying from the error view restarts from the first page.
        mLoadingView.setOnNetWrongRefreshListener(() -> getData(true));

        mAutoPlayerHelper = new AutoPlayerHelper(mLiveChannelRv, mKLPlayerView);
        mManager = new ChannelManager();
        // The first load is a refresh, so its result arrives with what = EMPTY_LIST and sets up
        // the header.
        getData(true);
    }

    /**
     * Collapses the top image as the list scrolls. Example: max 900, min 300, current 900, dy 33:
     * 900 − 49.5 gives 850.5, and because compound assignment narrows to int the stored value is
     * 850, then it is clamped into [300, 900].
     */
    RecyclerView.OnScrollListener mMoveBgScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Reacts only while the first visible row is position 0 or 1, and only after
            // initHeight has found the layout.
            if (mContentHideLayout != null && mLayoutManager.findFirstVisibleItemPosition() <= 1) {
                // Once row 1 is first, the image is snapped fully collapsed.
                if (mLayoutManager.findFirstVisibleItemPosition() > 0) {
                    mTopImgCurHeight = mTopImgMinHeight;
                    mContentHideLayout.setContentHeight(mTopImgCurHeight);
                } else {
                    // With row 0 first and its top at or below the list's top edge, the image is
                    // snapped fully open; otherwise height follows the scroll delta.
                    if (recyclerView.getChildAt(0) != null
                            && recyclerView.getChildAt(0).getTop() >= 0) {
                        mTopImgCurHeight = mTopImgMaxHeight;
                        mContentHideLayout.setContentHeight(mTopImgCurHeight);
                    } else {
                        mTopImgCurHeight -= dy * 1.5f;
                        mTopImgCurHeight = Math.min(mTopImgMaxHeight, Math.max(mTopImgCurHeight, mTopImgMinHeight));
                        mContentHideLayout.setContentHeight(mTopImgCurHeight);
                    }
                }
            }
        }
    };

    /**
     * Does nothing while mTempList still holds a page that has not been committed, so a new
     * request cannot overlap an uncommitted page.
     */
    private void getData(final boolean refresh) {
        if (CollectionUtils.isEmpty(mTempList)) {
            if (refresh) {
                // 刷新时停止当前自动播放的条目
                mAutoPlayerHelper.mPlayPosition = -1;
                if (mAutoPlayerHelper.mKLPlayerView != null) {
                    mAutoPlayerHelper.mKLPlayerView.stop();
                }
            }
            // Success hands the page to setSuccessData. Failure shows the no-network view only if
            // the list is still empty, shows the message, and ends both the refresh and the
            // load-more animation.
            RequestCallbacks.LifefulRequestCallback1<List<BaseItem>> callback = new RequestCallbacks.LifefulRequestCallback1<>(new ActionCallbacks.ApiCallback<List<BaseItem>>() {
                @Override
                public void onSuccess(final List<BaseItem> list) {
                    setSuccessData(list, refresh);
                }

                @Override
                public void onFail(int code, String message) {
                    if (CollectionUtils.isEmpty(mAdapter.getItems())) {
                        mLoadingView.noNetworkShow();
                    }
                    ToastUtils.showToast(message);
                    mLiveChannelSrl.finishRefresh();
                    mLiveChannelSrl.finishLoadMore();
                }

            }, (BaseActivity) getActivity());
            String pageName = mPageName;
            // mIsLoading keeps a second request from starting while one is in flight. Here it is
            // cleared only on the early-return path.
            if (!mManager.mIsLoading) {
                mManager.mIsLoading = true;
                if (refresh) {
                    // A refresh starts from a new body and page context and resets lastIndex to
                    // −1, so paging begins again from the first page.
                    mManager.mRequestBody = new JSONObject();
                    mManager.mPageContext = new JSONObject();
                    mManager.mListState.lastIndex = -1;
                } else {
                    // Load-more stops without a request when no context exists or the last
                    // response said there is nothing more.
                    if (mManager.mPageContext == null || !mManager.mHasMore) {
                        mManager.mIsLoading = false;
                        return;
                    }
                    // 分页请求带上上一页返回的context
                    mManager.mRequestBody.put("context", mManager.mPageContext);
                }
                RequestBuilder request = new RequestBuilder<>();
                // Host comes from ChannelManager, path from the "url" argument, and the JSON body
                // carries the paging context. No query parameters are set.
                request.setHost(ChannelManager.HOST).setPath(mRequestUrl).setParams(null).setBody(mManager.mRequestBody);
                // The parser gets the manager, refresh flag and page name; the listener passes
                // results on to the callback built above.
                request.setResponseParser(new ChannelManager.DataParser(mManager, refresh, pageName));
                request.setResponseCallback(new ChannelManager.DataListener(mManager, callback));
                new QuanotoRequestEngine().post(request);
            }
        }
    }


    /**
     * Hides the loading view if it is visible, otherwise calls setLoadingTransLate, then appends
     * the page to mTempList; a null or empty list adds nothing.
     */
    private void setSuccessData(List<BaseItem> list, boolean refresh) {
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setLoadingTransLate();
        }
        if (!CollectionUtils.isEmpty(list)) {
            mTempList.addAll(list);
        }
        Message msg = Message.obtain();
        // Example: the first load has an empty adapter and refresh true, giving what = EMPTY_LIST
        // and arg1 = 0; a load-more on a filled list gives what = 0 and arg1 = 1, and
        // handleMessage reads arg1 0 as refresh.
        msg.what = CollectionUtils.isEmpty(mAdapter.getItems()) || refresh ? EMPTY_LIST : 0;
        msg.arg1 = !refresh ? 1 : 0;
        // A zero delay still queues the commit, so it runs on a later pass of the main loop rather
        // than inside the response callback.
        mHandler.sendMessageDelayed(msg, 0);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning from the permission screen reports back to PushHelper once, then the flag is
        // cleared.
        if (mGotoPermission) {
            mPushHelper.onPermissionReturned(this);
            mGotoPermission = false;
        }
        // Playback resumes only on Wi-Fi; the flag is cleared either way, so a later resume
        // without a new onStop does nothing.
        if (mIsPlaying) {
            mIsPlaying = false;
            if (NetworkUtils.isWifi()) {
                mKLPlayerView.start();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A view tagged as live is stopped; any other content is paused.
        mIsPlaying = mKLPlayerView.isPlaying();
        if (mKLPlayerView.getTag(R.id.is_live) != null && (boolean) mKLPlayerView.getTag(R.id.is_live)) {
            mKLPlayerView.stop();
        } else {
            mKLPlayerView.pause();
        }
    }

    /**
     * Does nothing without a share model or context. Otherwise it finds the title bar in the
     * hosting activity and wires the view tagged 4096 to open a share dialog.
     */
    private void shareH5() {
        if (mManager.getShareModel() == null || getContext() == null) {
            return;
        }

        View commTitleView = ((BaseActivity) getContext()).findViewById(R.id.live_channel_title);
        if (commTitleView != null) {
            View target = commTitleView.findViewWithTag(4096);
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                @AutoDataInstrumented
                public void onClick(View view) {
                    ClickTracker.trackClick(view);
                    ShareDialog dialog = new ShareDialog(getActivity(), getActivity().getWindow().getDecorView(), -1);
                    // The share model is read again at click time, so the dialog uses whatever the
                    // latest page supplied.
                    LiveChannelShareModel shareModel = mManager.getShareModel();
                    String imgUrl = mManager.getPageInfo().getShareImgUrl();
                    if (shareModel != null) {
                        dialog.mShowBottomBar = false;
                        dialog.share(shareModel, new SharePlatformOptions
                                .SharePopupBuilder()
                                .prepareDetails(-1, new ShareDialog
                                        .ShareCallback(dialog, shareModel, "https://zone.shop.example/live/channel.html", imgUrl)));
                    }
                }
            });
        }
    }

    /**
     * 对图片进行设置
     */
    private void showTopImg() {
        // An empty top image URL makes the layout INVISIBLE, which keeps its space, and skips
        // loading.
        if (StringUtils.isEmpty(mManager.getPageInfo().getTopImgUrl()) || getContext() == null) {
            if (mContentHideLayout != null) {
                mContentHideLayout.setVisibility(View.INVISIBLE);
            }
            return;
        }

        if (mContentHideLayout != null) {
            mContentHideLayout.setVisibility(View.VISIBLE);
        }
        QuanotoImageView topImg = ((BaseActivity) getContext()).findViewById(R.id.live_channel_top_img);
        String url = mManager.getPageInfo().getTopImgUrl();
        int width = DensityUtils.getScreenWidth();
        // Uses mTopImgMaxHeight, so initHeight must have run first, as handleMessage does.
        int height = mTopImgMaxHeight;
        topImg.getLayoutParams().width = width;
        topImg.getLayoutParams().height = height;
        ImageLoader2.load(new ImageRequest(topImg, url), width, height);
    }

    /**
     * 初始化图片区域高度
     */
    private void initHeight() {
        if (getContext() == null) {
            return;
        }
        // Height keeps a 750:625 ratio to the screen width, multiplied before dividing in integer
        // math. Example: width 1080 gives 675000 / 750 = 900.
        mTopImgMaxHeight = DensityUtils.getScreenWidth() * 625 / 750;
        mContentHideLayout = ((BaseActivity) getContext()).findViewById(R.id.live_channel_top_img_layout);
        mContentHideLayout.getLayoutParams().width = DensityUtils.getScreenWidth();
        mContentHideLayout.getLayoutParams().height = mTopImgMaxHeight;
        // The image starts fully open, and the collapsed height is the title bar height plus 50dp.
        mTopImgCurHeight = mTopImgMaxHeight;
        mTopImgMinHeight = TitleLayoutUtils.getHeight(((BaseActivity) getContext()).findViewById(R.id.live_channel_title)) + DensityUtils.dpToPx(50.0F);
    }

    /**
     * Handles only what = 300004. It ignores a null message or payload and returns if the adapter
     * is empty.
     */
    public void onEventMainThread(WeexMessage message) {
        if (message == null) {
            return;
        }
        if (message.mObj == null) {
            return;
        }
        switch (message.mWhat) {
            case 300004:
                if (CollectionUtils.isEmpty(mAdapter.getItems())) {
                    return;
                }
                JSONObject data = (JSONObject) message.mObj;
                final String openId = data.getString("openId");
                data.getBoolean("isLiveList");
                LiveSourceInfoBean liveSourceInfoBean = null;
                try {
                    // If livedData cannot be read, liveSourceInfoBean stays null.
                    liveSourceInfoBean = data.getObject("livedData", LiveSourceInfoBean.class);
                } catch (Exception e) {
                }
                int followStatus = data.getIntValue("followStatus");
                if (!CollectionUtils.isEmpty(mAdapter.getItems())) {
                    // Updates follow and special-follow status on every row whose user openId
                    // matches, including matches nested in preview rows. Each changed row is
                    // notified, and PushHelper is consulted even when nothing matched.
                    for (int i = 0; i < mAdapter.getItems().size(); i++) {
                        BaseItem baseItem = mAdapter.getItems().get(i);
                        if (baseItem.getItemType() == SimpleLiveItemViewHolder.TAG) {
                            LiveChannelModel model = (LiveChannelModel) baseItem;
                            if (model.getUserInfo() != null && model.getUserInfo().getOpenId() != null
                                    && model.getUserInfo().getOpenId().equals(openId)) {
                                model.getUserInfo().setFollowStatus(followStatus);
                                model.getUserInfo().setSpecialFollowStatus(data.getIntValue("specialFollowStatus"));
                                mAdapter.notifyItemChanged(i);
                                if (model.getLiveSourceInfo() == liveSourceInfoBean) {
                                    // Remembers this model for showFollowDialog, which reads its
                                    // start time and room id.
                                    mFollowedLiveChannelModel = model;
                                }
                            }
                        } else if (baseItem.getItemType() == SimpleLiveForeshowItemViewHolder.TAG) {
                            SimpleLiveForeshowModel model = (SimpleLiveForeshowModel) baseItem;
                            if (model.noticeFeedList != null) {
                                for (LiveChannelModel model1 : model.noticeFeedList) {
                                    if (model1.getUserInfo() != null && model1.getUserInfo().getOpenId() != null
                                            && model1.getUserInfo().getOpenId().equals(openId)) {
                                        model1.getUserInfo().setFollowStatus(followStatus);
                                        model1.getUserInfo().setSpecialFollowStatus(data.getIntValue("specialFollowStatus"));
                                        // Nested preview models share their parent's adapter
                                        // position, so the enclosing row i is redrawn.
                                        mAdapter.notifyItemChanged(i);
                                        if (model1.getLiveSourceInfo() == liveSourceInfoBean) {
                                            mFollowedLiveChannelModel = model1;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                onPushProcess(openId, followStatus);
                break;
            default:
                break;
        }
    }

    private void onPushProcess(String openId, int followStatus) {
        // Push handling runs only while the fragment is visible, so hidden tabs do not raise
        // dialogs.
        if (isFragmentVisible()) {
            mPushHelper.handlePushResult(openId, followStatus, this);
        }
    }

    /**
     * Set by the follow event and consumed by showFollowDialog, which clears it after use.
     */
    private LiveChannelModel mFollowedLiveChannelModel;

    private void showFollowDialog() {
        // Does nothing without a followed model that has live source info.
        if (mFollowedLiveChannelModel == null || mFollowedLiveChannelModel.getLiveSourceInfo() == null) {
            return;
        }
        // t is the milliseconds until the live starts, against server time. Example: 120000 ahead
        // is under 300000, giving type 3 (starting soon); t ≤ 0 gives type 2, which the switch
        // handles as live now; anything over five minutes gives only a toast.
        long t = mFollowedLiveChannelModel.getLiveSourceInfo().getLiveStartTime() - TimeUtils2.getServerTime();
        int type = 1;
        if (t <= 0) {
            type = 2;
        } else if (t < 5 * 60 * 1000) {
            type = 3;
        }
        String url = "http://zone.shop.example/live/roomDetail/"
                + mFollowedLiveChannelModel.getLiveSourceInfo().getRoomId() + ".html";
        FollowTipsHelper tipsHelper = mFollowTipsHelper;
        // The shared tips helper is prepared with no callback and the room URL before its dialog
        // listeners can read it.
        tipsHelper.mCallback = null;
        tipsHelper.mUrl = url;
        switch (type) {
            case 1:
                FollowTipsHelper.showFollowedToast();
                break;
            case 3:
                // 即将开播
                DialogUtils.getInstance();
                DialogUtils.buildDialog(tipsHelper.mContext, (CharSequence) "", (CharSequence) "",
                        tipsHelper.mContext.getString(R.string.live_follow_tips_will_play_cancel),
                        tipsHelper.mContext.getString(R.string.live_follow_tips_will_play_ok))
                        .setNegativeClickListener(FollowTipsHelper.WillPlayCancelListener.INSTANCE)
                        .setConfirmClickListener(new FollowTipsHelper.WillPlayConfirmListener(tipsHelper))
                        .setContent((CharSequence) tipsHelper.mContext.getString(R.string.live_follow_tips_will_play_msg),
                                Gravity.CENTER).show();
                break;
            default:
                // 正在直播
                DialogUtils.getInstance();
                DialogUtils.buildDialog(tipsHelper.mContext, (CharSequence) "", (CharSequence) "",
                        tipsHelper.mContext.getString(R.string.live_follow_tips_play_cancel),
                        tipsHelper.mContext.getString(R.string.live_follow_tips_play_ok))
                        .setNegativeClickListener(new FollowTipsHelper.PlayCancelListener(tipsHelper))
                        .setConfirmClickListener(new FollowTipsHelper.PlayConfirmListener(tipsHelper))
                        .setContent((CharSequence) tipsHelper.mContext.getString(R.string.live_follow_tips_play_msg),
                                Gravity.CENTER).show();
                break;
        }
        // Cleared so a later push result without a new follow event shows nothing.
        mFollowedLiveChannelModel = null;
    }

    /**
     * PushHelper success and failure both end in the same follow dialog.
     */
    @Override
    public void onPushOpenSuccess() {
        showFollowDialog();
    }

    @Override
    public void onPushOpenFail() {
        showFollowDialog();
    }

    @Override
    public void onPushPermissionJump() {
        // onResume sees this flag when the user comes back from the permission screen.
        mGotoPermission = true;
    }

    @Override
    public void onEventMainThread(NetworkChangeEvent message) {
        super.onEventMainThread(message);
        // Restarts the player only when a network is available, it is Wi-Fi, and the player
        // reports state 5.
        if (NetworkUtils.isNetworkAvailable() && NetworkUtils.isWifi() && mKLPlayerView.getPlayerState() == 5) {
            mKLPlayerView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so destroy does not unregister a subscriber that is already gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mKLPlayerView != null) {
            // The player is released and nulled here.
            mKLPlayerView.release();
            mKLPlayerView = null;
        }
    }

    /**
     * Loads the logo as a bitmap and sets it on the activity's title view if the fragment still
     * has a context; a failed load is ignored.
     */
    private void initTopBar(String imageUrl) {
        ImageLoader2.load(imageUrl, new ImageLoader2.LoadCallback() {
            @Override
            public void onImageLoaded(Bitmap bmp) {
                if (bmp != null && getContext() != null) {
                    ImageView imageView = ((BaseActivity)getContext()).findViewById(R.id.seeding_title_logo);
                    imageView.setImageBitmap(bmp);
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Commits a buffered page. An empty buffer only marks no more data. A busy list re-posts the
     * same values after 100 ms, because RecyclerView rejects adapter changes while it is computing
     * a layout. Otherwise the buffer is handed to the adapter, the matching refresh or load-more
     * animation ends, and the buffer is cleared, which lets getData send again.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            boolean refresh = msg.arg1 == 0;
            if (CollectionUtils.isEmpty(mTempList)) {
                mLiveChannelSrl.finishLoadMoreWithNoMoreData();
            } else if (mLiveChannelRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                    || mLiveChannelRv.isComputingLayout()) {
                // 列表滚动或布局中，稍后再刷新数据
                Message message = Message.obtain();
                message.what = CollectionUtils.isEmpty(mAdapter.getItems()) || refresh ? EMPTY_LIST : 0;
                message.arg1 = !refresh ? 1 : 0;
                mHandler.sendMessageDelayed(message, 100);
            } else {
                if (!mAddedFollowTips) {
                    mayAddTipsInfo();
                }
                mAdapter.setItems(mTempList, refresh);
                if (refresh) {
                    mAdapter.notifyDataSetChanged();
                    mLiveChannelSrl.finishRefresh();
                } else {
                    // The new rows are the tail of the list. Example: 20 rows plus 10 new gives
                    // size 30, so the insert starts at 20 with count 10.
                    mAdapter.notifyItemRangeInserted(mAdapter.getItems().size() - mTempList.size(), mTempList.size());
                    mLiveChannelSrl.finishLoadMore();
                }
                // Without a channel model or with hasMore false, load-more is closed for good.
                if (mManager.getChannelModel() == null || !mManager.mHasMore) {
                    mLiveChannelSrl.finishLoadMoreWithNoMoreData();
                }
                mTempList.clear();
            }
            if (CollectionUtils.isEmpty(mTempList)) {
                // Once the buffer is drained, any queued retries are dropped so they cannot run
                // against a newer page.
                mHandler.removeCallbacksAndMessages(null);
            }
            // Only a first load or a refresh rebuilds the header: image heights, then, for
            // liveChannelPage, status bar style, top image, title logo and share button.
            if (msg.what == EMPTY_LIST) {
                initHeight();
                if ("liveChannelPage".equals(mPageName)) {
                    StatusBarHelper.applyStatusBarStyle(getActivity());
                    if (mManager.getPageInfo() != null) {
                        showTopImg();

                        if (!StringUtils.isEmpty(mManager.getPageInfo().getTitleUrl())) {
                            initTopBar(mManager.getPageInfo().getTitleUrl());
                        } else {
                            initTopBar(DEFAULT_TITLE_IMAGE);
                        }
                        shareH5();
                    }
                }
                // After 200 ms it simulates the list settling to idle, so AutoPlayerHelper
                // evaluates the visible rows without a user scroll.
                mLiveChannelRv.postDelayed(() -> mAutoPlayerHelper.scrollListener.onScrollStateChanged(mLiveChannelRv, RecyclerView.SCROLL_STATE_IDLE), 200);
                mLiveChannelSrl.closeHeaderOrFooter();
            }
        }
    }

    /**
     * Marks at most one row per day and page type for a follow tip, and needs both buffered items
     * and an activity.
     */
    private void mayAddTipsInfo() {
        if (CollectionUtils.isEmpty(mTempList) || getActivity() == null) {
            return;
        }
        String pageName = ((BaseActivity) getActivity()).getStatisticPageType();
        String date = TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        if (mLastTipsDate == null) {
            // A missing preference reads as an empty string, which never equals a formatted date,
            // so the first day always continues.
            mLastTipsDate = PreferenceUtils.getString(LIVE_LIST_LAST_NOTIFY_DATE + pageName, "");
        }
        if (mLastTipsDate == null || !mLastTipsDate.equals(date)) {
            // Today's date is saved before searching, so the day counts as used even if no row
            // qualifies.
            mLastTipsDate = date;
            PreferenceUtils.saveString(LIVE_LIST_LAST_NOTIFY_DATE + pageName, mLastTipsDate);
        } else {
            return;
        }

        for (BaseItem baseItem : mTempList) {
            if (baseItem instanceof LiveChannelModel) {
                LiveChannelModel model = (LiveChannelModel) baseItem;
                // The first live model whose room status is 0 and whose user has follow status 0
                // gets the tip; searching stops at that row.
                if (model.getLiveRoomInfoView() != null && model.getLiveRoomInfoView().getRoomStatus() == 0
                        && model.getUserInfo() != null && model.getUserInfo().getFollowStatus() == 0) {
                    model.setNeedShowTips(true);
                    mAddedFollowTips = true;
                    return;
                }
            }
        }
    }
}
