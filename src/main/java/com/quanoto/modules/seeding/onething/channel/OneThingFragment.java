/*
 * Shows a vertically paged feed of short videos. A RecyclerView with a PagerSnapHelper settles on
 * one item per screen, and a single KLPlayerView is moved into the item at mCurPosition each time
 * scrolling stops (scrollStopEvent, then setupPlayer). Pages are fetched by getData; results are
 * buffered in mVideoList and handed to the adapter by handleMessage, but only once the list is
 * idle and not in layout. Playback is driven by VideoPlayMsg events posted on EventBus together
 * with audio-focus changes. Continuous play is the AND of five flags, reported to an
 * OnPlayNextChangedListener whenever one of them changes.
 */
package com.quanoto.modules.seeding.onething.channel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.event.NetworkChangeEvent;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.onething.channel.model.OneThingSimple;
import com.quanoto.modules.seeding.onething.channel.widget.OneThingItemView;
import com.quanoto.modules.seeding.onething.channel.widget.OneThingPersonalCameraView;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.videodetail.msg.VideoPlayMsg;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailRightLayout;
import com.quanoto.modules.seeding.videomusic.model.KLAudioManager;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.player.KLPlayerView;
import com.bradelor.player.play.PlayerConfig;
import com.bradelor.popup.KLBaseBlackBgPopupWindow;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.util.AppContextHolder;
import com.quanoto.base.handler.WeakHandler;
import account.RouterService2;
import account.ServiceRegistry;
import app.core.framework.service.barrage.BarrageService;
import app.util.ActivityStack;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.TimeUtils2;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.LiveItemAdapter;
import com.quanoto.modules.brick.adapter.LiveItemViewHolder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.core.modules.common.callback.OneThingActionListener;
import com.quanoto.modules.image.ImageLoader;
import app.seeding3.SeedingNavigator;
import com.quanoto.framework.util.ClickUtil;
import com.quanoto.modules.seeding.follow.FollowStatusManager;
import com.quanoto.modules.brick.component.CallbackHolder;
import app.core.module.feed.video.playnext.OnPlayNextChangedListener;
import app.core.modules.seeding.onething.channel.OneThingLifecycleCallbacks;
import app.core.modules.seeding.onething.channel.VideoDetailFeedManager;
import app.core.modules.seeding.onething.video.pool.PlayerPool;
import shared.app.modules.seeding.share.SeedingShareWindowHelper;
import app.core.modules.seeding.statistics.OneThingStatistics;
import app.core.modules.seeding.video.VideoApi;
import shared.app.modules.seeding.video.VideoDescPopupWindow;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import router.RouterInitializer;
import router.RouteRequest;
import com.bradelor.player.play.PlayerSource;
import com.bradelor.player.play.UrlProvider;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识树视频Fragment
 */
public class OneThingFragment extends BaseFragment implements WeakHandler.MessageCallback,
        SeedingShareWindowHelper.ShareWindowListener, VideoDetailRightLayout.OnRightLayoutClickListener,
        VideoDetailLayerLayout.OnLayerCloseListener, OneThingItemView.OnContentVisibleChangedListener,
        OneThingActionListener, KLBaseBlackBgPopupWindow.PopupListener {

    /**
     * Computed once, when the class is initialised, so it keeps the date of that moment however
     * long the process lives.
     */
    public static final String DATE = TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    /**
     * Id used for the first request and as the fallback of getStatisticPageID while no item is
     * available; "0" until the arguments supply one.
     */
    private String mId = "0";
    /**
     * "0" means no previous item has been recorded yet; handleMessage fills it after the first
     * flush and scrollStopEvent moves it forward.
     */
    private String mPreId = "0"; // 之前知识树id
    private String mPreScm = "";
    /**
     * Holding buffer between a successful response and handleMessage; getData refuses to request
     * while it is non-empty, so at most one page waits here.
     */
    private List<OneThingSimple> mVideoList = new ArrayList<>();
    /**
     * Delivers to handleMessage; a message with what 1 marks the first page, what 0 a later page
     * or a retry.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * -1 means no deletion is pending; otherwise deleteSuccess has stored the index to remove once
     * the scroll away from it has settled.
     */
    private int mNeedDeletePosition = -1;
    /**
     * Chooses PlayerSource.create over a plain PlayerSource in getPlayerConfigByUrl and gates
     * preloading of video URLs.
     */
    private boolean mUserProxyCache = true;
    public LiveItemAdapter mAdapter;
    public ScrollableLinearLayoutManager mLayoutManager;
    public RecyclerView mVideoDetailFeedRv;
    /**
     * Set by scrollToNext and scrollToPre so that a programmatic scroll which settles back on the
     * same item restarts the player.
     */
    public boolean mIsScrollToNextNow;
    /**
     * Stops overlapping requests; it is cleared in onFail or after handleMessage has flushed a
     * page.
     */
    public boolean mIsLoading;
    /**
     * Failure count for getVideoEvent, capped at 3 and shared by all ids; reset on success and
     * whenever the current position changes.
     */
    public int mEventCount;
    /**
     * True only while the current item shows its first inner page (onContentPageChanged); it also
     * switches vertical scrolling and load-more on or off.
     */
    public boolean mIsPlayNextByScroll;
    public ImageView mLogo; // 知识树logo
    public KLPlayerView mPlayerView;
    private VideoDetailFeedManager mVideoDetailFeedManager;
    /**
     * Adapter index of the item that owns the player; written by the idle-scroll listener, by
     * getArticleData and by the re-attach handler.
     */
    public int mCurPosition = 0;
    public OnPlayNextChangedListener mOnPlayNextChangedListener;
    /**
     * Sent as the filter of every page request, including load-more.
     */
    public String mFilterId = "0"; //现阶段过滤的id
    public SkipAction mFirstSkipAction = null;
    private String mMark = "";
    private String ABTestId;
    private long lastTime;
    private Discussion discussion;
    /**
     * First of the five flags ANDed by getLastPlayNextState; cleared by updatePlayNextState when a
     * hint is due, and set back by scrollStopEvent or updateTempPlayNext.
     */
    private boolean mIsTempPlayNext = true;
    /**
     * The user's own toggle, persisted with the date it was set so that it only holds for that
     * day.
     */
    private boolean mIsLastPlayNext;
    private boolean mIsPlayNextShow; // 当前知识树是否配置了连续播放
    /**
     * Cleared while a popup or pause is in effect (onShow, onShare) and set again by
     * updatePlayNextState; it starts false, so continuous play stays off until the first onResume.
     */
    private boolean mIsPlayNextByJump;
    private boolean mIsTimeToShowPlayNextHint; // 是否到时间显示产品继续连续播放
    /**
     * Stored on every call of setTimeToShowPlayNextHint; when true, updatePlayNextState turns
     * mIsTempPlayNext off unconditionally.
     */
    private boolean mIsTimeToShowPlayNextHint2;
    /**
     * Last value passed to onVisibilityChanged; postVideoStatusEvent2 and onDismiss decide between
     * play and pause from it.
     */
    private boolean mVisibleChange;
    private View mCloseView;
    /**
     * Items known before any request (for example the one parsed from the arguments); handed to
     * the adapter as its initial list.
     */
    private List<OneThingSimple> mTempVideoList;
    private TextView mVideoDetailFeedEmptyTv;
    private View mRootView;
    private View mGuideView;
    private ViewStub mVideoDetailFeedGuide;
    private ObjectAnimator mObjectAnimator;
    private KLAudioManager mKLAudioManager;
    private SeedingShareWindowHelper mSeedingShareWindowHelper;
    private VideoDescPopupWindow mVideoDescPW;
    private OneThingPersonalCameraView mPersonalCameraView;
    private SmartRefreshLayout mVideoDetailFeedSrl;

    private OneThingLifecycleCallbacks mOneThingLifecycleCallbacks;

    static {
        // Runs once when the class loads, passing each constant to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(980631958);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(1953698899);
        ReportUtil.addClassCallTime(-625499095);
        ReportUtil.addClassCallTime(-1152760532);
        ReportUtil.addClassCallTime(988951831);
        ReportUtil.addClassCallTime(995872444);
        ReportUtil.addClassCallTime(1593743033);
        ReportUtil.addClassCallTime(-462648898);
        ReportUtil.addClassCallTime(1224874844);
    }

    /**
     * The bundle is read in onCreate under the keys "one_thing_param", "ONE_ID", "DISCUSSION_DATA"
     * and "lastTime".
     */
    public static OneThingFragment newInstance(Bundle bundle) {
        OneThingFragment f = new OneThingFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without a host activity it returns before registering on EventBus or reading arguments,
        // leaving mId and mFilterId at "0".
        super.onCreate(savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        EventBus.getDefault().register(this);
        mOneThingLifecycleCallbacks = new OneThingLifecycleCallbacks(getActivity(), this::postVideoStatusEvent);
        AppContextHolder.application.registerActivityLifecycleCallbacks(mOneThingLifecycleCallbacks);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A JSON item in "one_thing_param" takes priority over "ONE_ID"; under "ONE_ID",
            // discussion data wins over lastTime, and that choice decides which request getData
            // sends.
            String idea = bundle.getString("one_thing_param");
            if (!StringUtils.isEmpty(idea)) {
                // The parsed item seeds mTempVideoList so it can be shown before the network
                // answers, and its id also becomes the filter for later pages.
                OneThingSimple oneThingSimple = JSON.parseObject(idea, OneThingSimple.class);
                mTempVideoList = new ArrayList<>();
                mTempVideoList.add(oneThingSimple);
                mId = oneThingSimple.getId();
                mFilterId = oneThingSimple.getId();
            } else if (!TextUtils.isEmpty(bundle.getString("ONE_ID"))) {
                mId = bundle.getString("ONE_ID");
                mFilterId = bundle.getString("ONE_ID");
                if (bundle.getSerializable("DISCUSSION_DATA") != null) {
                    discussion = (Discussion) bundle.getSerializable("DISCUSSION_DATA");
                } else if (bundle.getSerializable("lastTime") != null) {
                    lastTime = bundle.getLong("lastTime");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and initialised only once, so returning to this fragment does
        // not request the first page again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_one_thing, container, false);
            init(mRootView);
        } else {
            // A reused view may still be attached to the previous container, and a View can have
            // only one parent; adding it again without removing it would throw
            // IllegalStateException.
            ViewParent parent = mRootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRootView);
            }
        }
        return mRootView;
    }

    private void init(View view) {
        // Order matters: initData needs mTitleLayout and the list views found here, and getData's
        // callbacks use mLoadingView and the adapter created in initData.
        findViewsById(view);
        initData();
        getData(mId, mFilterId);
    }

    @Override
    public String getStatisticPageType() {
        return "tree_video";
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    private void showGuideView() {
        if (ActivityStack.isActivityAlive(getActivity()) && mGuideView == null) {
            // Recording the time lets onGuideShow wait 24 hours before showing the guide again.
            PreferenceUtils.putLong("video_guide_key_daytree_video", System.currentTimeMillis());
            mGuideView = mVideoDetailFeedGuide.inflate();
            ImageView imageView = mGuideView.findViewById(R.id.hk);
            // Moves the hint image up 10 dp and back, repeating forever with 1000 ms per cycle,
            // until removeGuideView ends it.
            mObjectAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0, DensityUtils.dpToPx(-10), 0);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mObjectAnimator.setDuration(1000);
            mObjectAnimator.start();
            // After 3000 ms the guide dismisses itself by simulating a tap, which goes through
            // removeGuideView.
            mGuideView.postDelayed(this::performGuideClick, 3000);
            mGuideView.setOnClickListener(this::removeGuideView);
        }
    }

    private void performGuideClick() {
        if (mGuideView != null) {
            mGuideView.performClick();
        }
    }

    private void removeGuideView(View view) {
        // The parent check makes a second call a no-op, for example a user tap followed by the
        // delayed performClick; mGuideView stays set, so showGuideView never inflates the ViewStub
        // a second time.
        if (view.getParent() != null) {
            mObjectAnimator.end();
            mObjectAnimator = null;
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The animator sits in a one-element array so that the follow failure path can null it before
     * this delayed start runs, which cancels the fade-out.
     */
    private void hideAfterAnimation(final ObjectAnimator[] hideAmim, final ImageView hideView) {
        if (hideAmim[0] != null) {
            hideAmim[0].addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideView.setVisibility(View.GONE);
                }
            });
            hideAmim[0].start();
        }
    }

    private static String getShareImage(SeedingShareHelper.IShareData data) {
        // Returns an empty string instead of null when the data or its video info is missing.
        if (data != null && data.getVideoInfo() != null) {
            return data.getVideoInfo().getCoverUrl();
        }
        return "";
    }

    @Override
    public void deleteSuccess(SeedingShareHelper.IShareData data) {
        // Nothing happens if the list is not larger than the current index or the deleted item is
        // not in it; the item is found by indexOf, that is by equals.
        if (mAdapter == null || mAdapter.getItems().size() <= mCurPosition) {
            return;
        }
        int position = mAdapter.getItems().indexOf(data);
        if (position == -1 || position >= mAdapter.getItems().size()) {
            return;
        }
        // The only item is removed at once and the empty text is shown, since there is no
        // neighbour to scroll to.
        if (mAdapter.getItems().size() == 1) {
            mAdapter.getItems().remove(position);
            mAdapter.notifyItemRemoved(position);
            mVideoDetailFeedEmptyTv.setVisibility(View.VISIBLE);
            mVideoDetailFeedSrl.setEnableLoadMore(false);
        } else {
            // Otherwise the removal waits until the scroll to a neighbour has settled, when
            // scrollStopEvent removes it.
            mNeedDeletePosition = position;
            if (getActivity() instanceof OneThingActivity) {
                ((OneThingActivity) getActivity()).isDeleting = true;
            }
            // The last item scrolls back and any other scrolls forward: with 5 items, deleting
            // index 4 goes to 3, deleting index 2 goes to 3.
            if (position == mAdapter.getItems().size() - 1) {
                scrollToPre();
            } else {
                scrollToNext();
            }
        }
    }

    @Override
    public void deleteFail(String msg) {
    }

    public void editSuccess() {
        if (getArticleData() == null) {
            return;
        }
        // The index is captured before the async request, so the reply replaces the item that was
        // current when the edit finished.
        final int position = mCurPosition;
        VideoApi.getOneThing("/api/onething/" + getArticleData().getId(),
                new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<OneThingSimple>() {
                    @Override
                    public void onSuccess(OneThingSimple data) {
                        mAdapter.getItems().set(position, data);
                        // A VideoPlayMsg of type 2 carrying the new data is only posted if the
                        // user is still on that item.
                        if (position == mCurPosition) {
                            VideoPlayMsg videoPlayMsg = new VideoPlayMsg(getContext(), mCurPosition, 2);
                            videoPlayMsg.setIdeaData(data);
                            EventBus.getDefault().post(videoPlayMsg);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                    }
                }, this));
    }

    private void findViewsById(View view) {
        mTitleLayout = view.findViewById(R.id.bk0);
        mVideoDetailFeedSrl = view.findViewById(R.id.bk9);
        mVideoDetailFeedRv = view.findViewById(R.id.bk8);
        mVideoDetailFeedEmptyTv = view.findViewById(R.id.bk4);
        mLoadingView = view.findViewById(R.id.bk7);
        mVideoDetailFeedGuide = view.findViewById(R.id.bk5);
        mPersonalCameraView = view.findViewById(R.id.bkd);
    }

    private void initData() {
        mPlayerView = new KLPlayerView(getContext());
        mLogo = (ImageView) mTitleLayout.findViewById(R.id.bl1);
        mCloseView = mTitleLayout.findViewById(R.id.bjx);
        mCloseView.setOnClickListener(this::onCloseClick);

        // The saved play-next choice only counts on the day it was stored: a value of false saved
        // yesterday is ignored and today starts with true.
        String today = TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        if (today != null && today.equals(PreferenceUtils.getString("current_date", ""))) {
            mIsLastPlayNext = PreferenceUtils.getBoolean("play_next_state", true);
        } else {
            mIsLastPlayNext = true;
        }
        mKLAudioManager = new KLAudioManager(getActivity(), null);

        mVideoDetailFeedManager = new VideoDetailFeedManager();

        // The RecyclerView and adapter must exist before onContentPageChanged(0) below, which uses
        // mLayoutManager.
        initRv();

        //上下拉加载控制
        mVideoDetailFeedSrl.setEnableRefresh(false);//禁用刷新功能
        mVideoDetailFeedSrl.setEnableAutoLoadMore(true);//设置是否开启自动加载
        mVideoDetailFeedSrl.setEnableOverScrollDrag(true);//手指拖动下拉
        mVideoDetailFeedSrl.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Load-more always sends "0" as the max id together with the current filter id.
                getData("0", mFilterId);
            }
        });
        //网络异常点击重新加载
        mLoadingView.setOnNetWrongRefreshListener(this::reloadData);

        // When an initial item was passed in, its status is reported right away instead of waiting
        // for the first scrollStopEvent.
        if (!CollectionUtils.isEmpty(mTempVideoList)) {
            getVideoEvent(mTempVideoList.get(mCurPosition).getId());
        }
        initTopBar(getArticleData());
        // Starts on inner page 0, which enables vertical scrolling, load-more and over-scroll and
        // sets the close button's visibility.
        onContentPageChanged(0);
    }

    /**
     * 初始化RecyclerView
     */
    private void initRv() {
        mLayoutManager = new ScrollableLinearLayoutManager(getActivity());
        mVideoDetailFeedRv.setLayoutManager(mLayoutManager);
        // Makes every fling stop with exactly one item filling the screen, so the last completely
        // visible position identifies the current video.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mVideoDetailFeedRv);
        mAdapter = new LiveItemAdapter(getActivity(), mTempVideoList) {
            @Override
            public LiveItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new LiveItemViewHolder(new OneThingItemView(OneThingFragment.this.getActivity())) {
                    @Override
                    public void bind(int position) {
                        OneThingSimple oneThingSimple = (OneThingSimple) item;
                        // The next-item hint is written into the item before setData so the item
                        // view can show it.
                        OneThingFragment.this.setNextHint(oneThingSimple, position);
                        OneThingItemView itemView1 = (OneThingItemView) itemView;
                        itemView1.setOnContentVisibleChangedListener(OneThingFragment.this);
                        itemView1.setData(OneThingFragment.this, oneThingSimple, position);

                        // 上报视频曝光
                        ExposureTracker.track(itemView1, "video", String.valueOf(position + 1), oneThingSimple.getUtScm());
                    }
                };
            }
        };
        mVideoDetailFeedRv.setAdapter(mAdapter);

        mVideoDetailFeedRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // findLastCompletelyVisibleItemPosition returns -1 when no item is fully on
                    // screen, for example during a layout pass; then there is nothing to update.
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() < 0) {
                        return;
                    }
                    int currentPos = mLayoutManager.findLastCompletelyVisibleItemPosition();
                    if (currentPos == mCurPosition) {
                        // Settling on the same item restarts the player only after a programmatic
                        // scroll, not after a drag that snapped back.
                        if (mIsScrollToNextNow) {
                            if (mPlayerView != null) {
                                mPlayerView.start();
                            }
                        }
                    } else {
                        // A new item: reset the retry count, move the player to it through
                        // scrollStopEvent, then check whether the next page is needed.
                        mIsScrollToNextNow = false;
                        mCurPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
                        mEventCount = 0;
                        scrollStopEvent(false);

                        getMoreData(); //接近列表末尾时加载下一页
                        // After the first real swipe the guide flag is turned off for good, which
                        // stops onGuideShow from showing the guide.
                        if (PreferenceUtils.getBoolean("video_guide_keytree_video", true)) {
                            PreferenceUtils.putBoolean("video_guide_keytree_video", false);
                        }
                    }
                }
            }
        });

        mVideoDetailFeedRv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mLayoutManager != null) {
                    int targetPos = mLayoutManager.findLastVisibleItemPosition();
                    // If the list is re-attached showing a different item than mCurPosition while
                    // vertical paging is enabled, it jumps there after 100 ms.
                    if (targetPos > -1 && targetPos != mCurPosition && mIsPlayNextByScroll) {
                        new Handler().postDelayed(() -> scrollToPosition(targetPos), 100L);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }

            private void scrollToPosition(int targetPos) {
                // mCurPosition is set before scrolling so the idle listener sees no change and
                // does not run scrollStopEvent again.
                mCurPosition = targetPos;
                mLayoutManager.scrollToPositionWithOffset(targetPos, 0);
            }
        });
    }

    /**
     * 初始化顶部控件
     */
    private void initTopBar(OneThingSimple oneThingSimple) {
        if (oneThingSimple == null) {
            return;
        }
        // Whether the feed offers continuous play comes from the item's own configuration and is
        // one of the flags ANDed in getLastPlayNextState.
        mIsPlayNextShow = oneThingSimple.isShowAutoNext();
        ImageLoader.loadBitmap(oneThingSimple.getOneThingNameImg(),
                new ImageLoader.LoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        // A failed load or a null bitmap keeps whatever logo is already shown.
                        if (bitmap != null) {
                            mLogo.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * 设置播放器
     */
    private void setupPlayer() {
        // getPlayerConfigByUrl returns null when the URL is empty; the caller has checked
        // getArticleData, but this still dereferences the video info.
        mPlayerView.setPlayerConfig(getPlayerConfigByUrl(getArticleData().getVideoInfo().getOriginalUrl()));
        View view = mLayoutManager.findViewByPosition(mCurPosition);
        // findViewByPosition returns null while the item is not laid out, in which case the player
        // is not attached here.
        if (view instanceof OneThingItemView) {
            ((OneThingItemView) view).addPlayerView(mPlayerView);
        }
    }

    private void onCloseClick(View view) {
        getActivity().onBackPressed();
    }

    private void reloadData() {
        getData(mId, mFilterId);
    }

    /**
     * 向下滚动
     */
    public void scrollToNext() {
        // Bounds example: with 3 items, mCurPosition 1 may scroll (3 > 2) but mCurPosition 2 may
        // not; the scroll is posted so it runs after pending layout.
        if (mVideoDetailFeedRv != null && mAdapter.getItems().size() > mCurPosition + 1) {
            mIsScrollToNextNow = true;
            mVideoDetailFeedRv.post(() -> smoothScrollToNextItem());
        }
    }

    private void smoothScrollToNextItem() {
        mVideoDetailFeedRv.smoothScrollToPosition(mCurPosition + 1);
    }

    /**
     * 向上滚动
     */
    public void scrollToPre() {
        // Only scrolls when an item exists above the current one.
        if (mVideoDetailFeedRv != null && mCurPosition - 1 >= 0) {
            mIsScrollToNextNow = true;
            mVideoDetailFeedRv.post(() -> smoothScrollToPreItem());
        }
    }

    private void smoothScrollToPreItem() {
        mVideoDetailFeedRv.smoothScrollToPosition(mCurPosition - 1);
    }

    public void scrollStopEvent(boolean addData) {
        if (getArticleData() == null) {
            return;
        }
        // Order: attach the player first, restore the temporary play-next flag, then broadcast
        // play state and report the status of the new item.
        setupPlayer();
        if (!mIsTempPlayNext) {
            mIsTempPlayNext = true;
            changeTempPlayNext();
        }
        postVideoStatusEvent2();
        getVideoEvent(getStatisticPageID());
        // The pending removal is applied only now, after the scroll has settled on a neighbour,
        // and the host activity's deleting flag is cleared.
        if (mNeedDeletePosition != -1) {
            mAdapter.getItems().remove(mNeedDeletePosition);
            mAdapter.notifyItemRemoved(mNeedDeletePosition);
            mNeedDeletePosition = -1;
            if (getActivity() instanceof OneThingActivity) {
                ((OneThingActivity) getActivity()).isDeleting = false;
            }
        }
        // Remembers the item just shown, with its scm, for use by the next change.
        mPreId = getStatisticPageID();
        if (getArticleData() != null) {
            mPreScm = getArticleData().getUtScm();
        }
    }

    private boolean handleBackAction() {
        boolean backInTree = false;
        // On inner page 0, back pauses playback and gives up audio focus.
        if (mIsPlayNextByScroll) {
            postVideoStatusEvent(false);
        }
        if (mLayoutManager != null) {
            int position = mLayoutManager.findFirstVisibleItemPosition();
            View view = mLayoutManager.findViewByPosition(position);
            if (view instanceof OneThingItemView) {
                OneThingItemView oneThingItemView = (OneThingItemView) view;
                //当前页不为0时，回到知识树第一页
                if (oneThingItemView.getPage() != 0) {
                    oneThingItemView.scrollToPage(0);
                    backInTree = true;
                }
            }
        }
        return backInTree;
    }

    public void getData(String maxId, String filterId) {
        // A new request goes out only when none is running and the buffer is empty: discussion
        // first, then lastTime > 0, otherwise the plain list.
        if (!mIsLoading && CollectionUtils.isEmpty(mVideoList)) {
            mIsLoading = true;
            if (discussion != null) {
                mVideoDetailFeedManager.getVideoListByDiscussion(discussion, maxId, filterId, ABTestId,
                        new RequestCallbacks.LifefulRequestCallback1<>(mCallBack, this));
            } else if (lastTime > 0) {
                mVideoDetailFeedManager.getVideoListByTime(lastTime, maxId, filterId, ABTestId, new RequestCallbacks.LifefulRequestCallback1<>(mCallBack, this));
            } else {
                mVideoDetailFeedManager.getVideoList(maxId, filterId, ABTestId, new RequestCallbacks.LifefulRequestCallback1<>(mCallBack, this));
            }
        }
    }

    private RequestCallbacks.RequestCallback2<List<OneThingSimple>> mCallBack = new RequestCallbacks.RequestCallback2<List<OneThingSimple>>() {
        @Override
        public void onSuccess(List<OneThingSimple> dataList) {
            // For a non-empty page, mIsLoading stays set until handleMessage has moved the buffer
            // into the adapter.
            setSuccessData(dataList);
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            // The network error view and toast are only shown when nothing is on screen yet; a
            // failed load-more only clears the loading flag.
            if (CollectionUtils.isEmpty(mAdapter.getItems())) {
                mLoadingView.noNetworkShow();
                ToastUtils.show(errorMsg);
            }
            mIsLoading = false;
        }
    };

    @Override
    public String getStatisticPageID() {
        // Before any item exists, the id from the arguments is reported instead.
        if (getArticleData() == null) {
            return mId;
        } else {
            return getArticleData().getId();
        }
    }

    public void getMoreData() {
        // Fetches when fewer than 4 items remain after the current one: with 10 items, position 6
        // loads (6 > 5) while position 5 does not.
        if (mCurPosition > (mAdapter.getItems().size() - 5)) {
            getData("0", mFilterId);
        }
    }

    /**
     * 加载数据成功后的处理
     *
     * @param dataList 数据list
     */
    public void setSuccessData(List<OneThingSimple> dataList) {
        // The first response hides the full-screen loading view; later ones call
        // setLoadingTransLate instead.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.setVisibility(View.GONE);
        } else {
            mLoadingView.setLoadingTransLate();
        }

        // An empty page ends paging; if the adapter is empty as well, the empty text appears and
        // load-more is turned off.
        if (CollectionUtils.isEmpty(dataList)) {
            mVideoDetailFeedSrl.finishLoadMoreWithNoMoreData();
            if (CollectionUtils.isEmpty(mAdapter.getItems())) {
                mVideoDetailFeedEmptyTv.setVisibility(View.VISIBLE);
                mVideoDetailFeedSrl.setEnableLoadMore(false);
            }
            return;
        }

        mVideoList.addAll(dataList);
        // Sends what 1 when the adapter is still empty (first page), otherwise 0; the message runs
        // on a later pass of the main loop.
        mHandler.sendEmptyMessageDelayed(CollectionUtils.isEmpty(mAdapter.getItems()) ? 1 : 0, 0);
    }

    /**
     * 视频缓存
     *
     * @param dataList 数据list
     */
    private void addPreLoadVideoUrl(List<OneThingSimple> dataList) {
        // Returns early when any of the three conditions holds; otherwise every item is queued for
        // preloading.
        if (CollectionUtils.isEmpty(dataList) || !mUserProxyCache || !NetworkUtils.isWifi()) {
            return;
        }
        // Preloading needs the shared player; after onDestroy it is null and nothing is queued.
        if (mPlayerView == null) {
            return;
        }
        for (OneThingSimple oneThingSimple : dataList) {
            mPlayerView.addPreLoadUrl(oneThingSimple);
        }
    }

    /**
     * 获取视频信息
     */
    public void getVideoEvent(final String id) {
        // A failure increments the shared count and retries the same id: starting at 0, three
        // failed requests raise it to 3 and stop the retries; a success resets it to 0.
        if (!StringUtils.isEmpty(id) && mEventCount < 3) {
            VideoApi.getVideoStatus(id, new RequestCallbacks.RequestCallback2<Object>() {
                @Override
                public void onSuccess(Object dataList) {
                    mEventCount = 0;
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    mEventCount++;
                    getVideoEvent(id);
                }
            });
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // While the list is missing, the buffer is empty, a scroll is running or layout is being
        // computed, the flush is retried every 100 ms as a what 0 message.
        if (mVideoDetailFeedRv == null || CollectionUtils.isEmpty(mVideoList)
                || mVideoDetailFeedRv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                || mVideoDetailFeedRv.isComputingLayout()) {
            mHandler.sendEmptyMessageDelayed(0, 100L);
        } else {
            mVideoDetailFeedSrl.finishLoadMore();
            //从第一页切换到第二页时，不会自动播放，因此增加一个判断，如果此时知识树第二页有数据，则自动播放
            boolean flag = mAdapter.getItems().size() == mCurPosition + 1 && mAdapter.getItems().size() > 0;
            mAdapter.addItems(mVideoList, false);
            // The inserted range starts at the new size minus the buffer size: 4 existing items
            // plus 6 new give start 4, count 6.
            mAdapter.notifyItemRangeInserted(mAdapter.getItems().size() - mVideoList.size(), mVideoList.size());
            addPreLoadVideoUrl(mVideoList);
            // Cleared only after addPreLoadVideoUrl has read it; an empty buffer lets getData
            // request again.
            mVideoList.clear();
            if (flag && mAdapter.getItems().size() > mCurPosition + 1 && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                scrollToNext();
            }
            // The first page records the first item as the previous item, since no scroll has done
            // it yet.
            if ("0".equals(mPreId)) {
                mPreId = getStatisticPageID();
                mPreScm = getArticleData() == null ? "" : getArticleData().getUtScm();
            }
            OneThingStatistics.getInstance().commit();
            mIsLoading = false;
        }
        // With the buffer empty, any pending retry messages are dropped, so the 100 ms polling
        // stops once a flush has happened.
        if (CollectionUtils.isEmpty(mVideoList)) {
            mHandler.removeCallbacksAndMessages(null);
        }

        // This branch runs on the first delivery even if the flush was deferred, because retries
        // are sent as what 0.
        if (msg != null && msg.what == 1) { // 第一页初始化需要做的事
            mVideoDetailFeedRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() { // 等布局完成后再处理播放
                    // The listener removes itself so scrollStopEvent runs once, after the first
                    // layout, when the item view can be found for the player.
                    mVideoDetailFeedRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    scrollStopEvent(true);
                }
            });
            initTopBar(getArticleData());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the back press was used to return the inner pages to page 0.
        return handleBackAction();
    }

    @Override
    public void onStart() {
        super.onStart();
        postVideoStatusEvent2();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause is treated like a popup appearing, which clears mIsPlayNextByJump and notifies
        // the listener.
        onShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming is treated like a popup closing: play resumes if the fragment is visible, and
        // the play-next state is recomputed.
        onDismiss();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Always pauses and abandons audio focus when the fragment stops.
        postVideoStatusEvent(false);
    }

    @Override
    public void onDestroy() {
        if (mPlayerView != null) {
            // The player is released and nulled first; the preload and config methods check for
            // null afterwards.
            mPlayerView.release();
            mPlayerView = null;
        }
        EventBus.getDefault().unregister(this);
        PlayerPool.getInstance().release();
        // The callbacks registered in onCreate are removed so the application no longer holds this
        // fragment.
        AppContextHolder.application.unregisterActivityLifecycleCallbacks(mOneThingLifecycleCallbacks);
        super.onDestroy();
    }

    public void setNextHint(OneThingSimple oneThingSimple, int pos) {
        if (oneThingSimple == null) {
            return;
        }
        OneThingSimple nextSimple = null;
        // The hint comes from the adapter's next item; the last item, or a next item that is not a
        // OneThingSimple, leaves the current hint unchanged.
        if (pos + 1 < mAdapter.getItemCount() && mAdapter.getItem(pos + 1) instanceof OneThingSimple) {
            nextSimple = (OneThingSimple) mAdapter.getItem(pos + 1);
        }
        if (nextSimple == null) {
            return;
        }

        String nextTitle = null;
        // The description is preferred and the goods name is used only when the description is
        // blank.
        if (StringUtils.isNotEmpty(nextSimple.getDesc())) {
            nextTitle = nextSimple.getDesc();
        }
        if (StringUtils.isBlank(nextTitle) && StringUtils.isNotEmpty(nextSimple.getGoodsName())) {
            nextTitle = nextSimple.getGoodsName();
        }
        String nextReadNumText = nextSimple.getReadNumText();
        oneThingSimple.setNextTitle(nextTitle);
        oneThingSimple.setNextReadNumText(nextReadNumText);
    }

    @Override
    public void onShow() {
        // While a window covers the video, continuous play is reported off.
        mIsPlayNextByJump = false;
        changeTempPlayNext();
    }

    @Override
    public void onDismiss() {
        // Playback resumes only if the fragment was last reported visible; the play-next flags are
        // recomputed either way.
        if (mVisibleChange) {
            postVideoStatusEvent(true);
        }
        updatePlayNextState();
    }

    public void onContentPageChanged(int page) {
        // Only inner page 0 allows vertical paging, over-scroll and load-more; the other pages
        // lock them so horizontal swipes do not move the feed.
        mIsPlayNextByScroll = (page == 0);
        changeTempPlayNext();
        // The close button is hidden only on page 0 inside a host whose page type is "homePage".
        if (mIsPlayNextByScroll && getActivity() instanceof BaseActivity
                && "homePage".equals(((BaseActivity) getActivity()).getStatisticPageType())) {
            mCloseView.setVisibility(View.GONE);
        } else {
            mCloseView.setVisibility(View.VISIBLE);
        }
        mVideoDetailFeedSrl.setEnableOverScrollDrag(mIsPlayNextByScroll);
        mVideoDetailFeedSrl.setEnableLoadMore(mIsPlayNextByScroll);
        mLayoutManager.setScrollEnabled(mIsPlayNextByScroll);
    }

    public void onContentVisibleChanged(int typeId) {

    }

    @Override
    public void readyToDelete() {

    }

    @Override
    public void onEditAction(SeedingShareHelper.IShareData shareItem) {
        if (shareItem != null) {
            // Sends the update for the current item with false; both the result and any failure
            // are ignored.
            VideoApi.updateVideo("/api/video/" + getArticleData().getId(), false,
                    new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<IdeaData>() {
                        @Override
                        public void onSuccess(IdeaData data) {
                        }

                        @Override
                        public void onFail(int code, String msg) {
                        }
                    }, this));
        }
    }

    @Override
    public void onEventMainThread(NetworkChangeEvent event) {
        super.onEventMainThread(event);
        // On Wi-Fi, the preload queue is rebuilt from every adapter item that provides a URL.
        if (NetworkUtils.isNetworkAvailable() && NetworkUtils.isWifi()) {
            if (mUserProxyCache) {
                mPlayerView.clearPreLoadUrl();
                for (BaseItem addItem : mAdapter.getItems()) {
                    if (addItem instanceof UrlProvider) {
                        mPlayerView.addPreLoadUrl((UrlProvider) addItem);
                    }
                }
            }
        }
    }

    @Override
    public void onFavorClick(View view) {
        if (getArticleData() == null) {
            return;
        }
        IdeaData data = getArticleData();
        TrackUtils.sendAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("like")
                .buildUTScm(data.utScm)
                .commit());

        JSONObject object = new JSONObject();
        object.put("article", data.getId());
        object.put("count", data.getFavorNum());
        // A vote status of 1 counts as liked; the like state is published through the router
        // service under the notification name.
        object.put("isLike", data.getVoteStatus() == 1);
        ServiceRegistry.getService(RouterService2.class).setParam("HTCommunityArticleLikedSuccessNotification", object);
    }

    @Override
    public void onFollowClick(View view) {
        // Needs the current item and its author's open id, since the follow request is keyed by
        // it.
        if (getArticleData() == null || getArticleData().getUserInfo() == null
                || getArticleData().getUserInfo().getOpenId() == null) {
            return;
        }

        final OneThingSimple article = getArticleData();
        final ImageView imageView = (ImageView) view;

        // The follow is shown optimistically: click disabled, followed icon, status 1, then a 500
        // ms fade after a 1000 ms delay.
        imageView.setClickable(false);
        imageView.setImageResource(R.drawable.xb);
        article.setFollowStatus(1);
        final ObjectAnimator[] hideAmim = {ObjectAnimator.ofFloat(imageView, "alpha", 1, 0).setDuration(500)};
        imageView.postDelayed(() -> hideAfterAnimation(hideAmim, imageView), 1000L);

        FollowStatusManager.followUser(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FollowStatusModel>() {
            @Override
            public void onSuccess(FollowStatusModel data) {
                // On success, the new status is copied to other items by the same author and a
                // follow change is broadcast.
                OneThingFragment.this.updateFollowInList();

                if (getArticleData() != null) {
                    FollowStatusManager.postFollowChange(article.getUserInfo().getOpenId(), data.getFollowStatus(), data.getSpecialFollowStatus(),
                            0, FollowStatusModel.getFollowType(data.getFollowStatus()));
                    TrackUtils.sendAction(getContext(), new UTClickAction().startBuild()
                            .buildID(getArticleData().getId())
                            .buildUTBlock("follow")
                            .buildUTScm(article.utScm)
                            .commit());
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // Nulling the animation slot cancels the fade if it has not started; the status,
                // icon, opacity and click are then restored, the last two after 500 ms.
                hideAmim[0] = null;
                article.setFollowStatus(0);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.x7);
                imageView.postDelayed(() -> {
                    imageView.setAlpha(1);
                    imageView.setClickable(true);
                }, 500);
                ToastUtils.show(errMsg);
            }
        }, (BaseActivity) getContext()), article.getUserInfo().getOpenId(), 1);
    }

    @Override
    public void onRightCommentClick(View view) {
        if (getArticleData() == null) {
            return;
        }
        IdeaData oneThingSimple = getArticleData();

        // The comment list opens only when ClickUtil.isClickable lets the click through; type 10
        // is passed with the item id.
        if (ClickUtil.isClickable(view)) {
            TrackUtils.sendAction(getContext(), new UTClickAction().startBuild()
                    .buildUTBlock("comment")
                    .buildUTScm(oneThingSimple.utScm)
                    .commit());

            SeedingNavigator.openCommentListWithAction(view.getContext(), oneThingSimple.getId(), 10, "",
                    new SkipAction().startBuild()
                            .buildUTBlock("location")
                            .buildUTPageId(oneThingSimple.getId())
                            .buildID(oneThingSimple.getId())
                            .buildUTScm(oneThingSimple.utScm)
                            .commit());

        }
    }

    @Override
    public void onShare(View view) {
        if (getArticleData() == null) {
            return;
        }
        OneThingSimple oneThingSimple = getArticleData();
        TrackUtils.sendAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("share")
                .buildUTScm(oneThingSimple.utScm)
                .commit());

        mSeedingShareWindowHelper = new SeedingShareWindowHelper(getActivity(), getActivity().getWindow().getDecorView(), 3);
        mSeedingShareWindowHelper.listener = this;
        // Without a share URL on the item, a detail URL built from type 10 and the item id is
        // shared.
        String shareH5url = StringUtils.isEmpty(oneThingSimple.getShareH5Url()) ?
                SeedingShareHelper.buildDetailUrl(10, oneThingSimple.getId()) : oneThingSimple.getShareH5Url();
        String title = StringUtils.getString(R.string.as1);
        // Closing the share window runs updatePlayNextState, which reports continuous play again.
        mSeedingShareWindowHelper.setOnDismissListener(() -> updatePlayNextState());
        mSeedingShareWindowHelper.share(oneThingSimple, oneThingSimple.getShareCoverUrl(), shareH5url, title);
        // Continuous play is reported off while the share window is open.
        mIsPlayNextByJump = false;
        changeTempPlayNext();
    }

    private void updatePlayNextState() {
        // A due second hint turns temporary play-next off; otherwise a first hint that is due
        // turns it off. Example: both hints false and the flag true leaves it true.
        if (mIsTimeToShowPlayNextHint2) {
            mIsTempPlayNext = false;
        }
        if (mIsTempPlayNext) {
            mIsTempPlayNext = !mIsTimeToShowPlayNextHint;
        }
        // Called when a window closes, so the popup flag is set back before the listener is told.
        mIsPlayNextByJump = true;
        changeTempPlayNext();
    }

    @Override
    public void onTitleAction(int code) {
        boolean consume = true;
        switch (code) {
            case 131072:
                // Outside inner page 0 the toggle acts as back; on page 0 it flips continuous
                // play, saves it with today's date and reports the raw choice to the listener.
                if (!mIsPlayNextByScroll) {
                    consume = handleBackAction();
                } else {
                    mIsLastPlayNext = !mIsLastPlayNext;
                    if (mIsLastPlayNext) {
                        mIsTempPlayNext = true;
                    }
                    mTitleLayout.findViewWithTag(131072).setSelected(mIsLastPlayNext);
                    PreferenceUtils.putBoolean("play_next_state", mIsLastPlayNext);
                    PreferenceUtils.putString("current_date", TimeUtils2.formatDate(System.currentTimeMillis(), "yyyy-MM-dd"));
                    ToastUtils.show(mIsLastPlayNext ? "已打开连续播放" : "已关闭连续播放");
                    if (mOnPlayNextChangedListener != null) {
                        mOnPlayNextChangedListener.onPlayNextChanged(mIsLastPlayNext);
                    }
                }
                break;
            default:
                consume = false;
                break;
        }
        // Unknown codes, and a back that changed nothing, go to the base class.
        if (!consume) {
            super.onTitleAction(code);
        }
    }

    @Override
    public void updateFollowInList() {
        // The follow status of the current item is copied to every item whose author matches it,
        // using getOpenid on each item and getOpenId on the current one.
        if (CollectionUtils.isEmpty(getArticleDataList()) || getArticleData() == null) {
            return;
        }
        List<BaseItem> articleList = getArticleDataList();
        for (int i = 0; i < articleList.size(); i++) {
            BaseItem data = articleList.get(i);
            if (data instanceof IdeaData) {
                IdeaData oneThingSimple = (IdeaData) data;
                if (oneThingSimple.getUserInfo() != null && oneThingSimple.getUserInfo().getOpenid() != null && oneThingSimple.getUserInfo().getOpenid().equals(getArticleData().getUserInfo().getOpenId())) {
                    oneThingSimple.setFollowStatus(getArticleData().getFollowStatus());
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // The visibility is stored first, since postVideoStatusEvent2 and onDismiss read it later.
        mVisibleChange = visible;
        postVideoStatusEvent2();
    }

    public String getMark() {
        return mMark;
    }

    public void setPersonalCameraViewVisible(int visible) {

    }

    public void postVideoStatusEvent(boolean play) {
        // Type 1 means play and takes audio focus; type 0 means pause and gives it up; editSuccess
        // uses type 2 to send new data.
        if (play) {
            EventBus.getDefault().post(new VideoPlayMsg(getContext(), mCurPosition, 1));
            mKLAudioManager.requestAudioFocus();
        } else {
            EventBus.getDefault().post(new VideoPlayMsg(getContext(), mCurPosition, 0));
            mKLAudioManager.abandonAudioFocus();
        }
    }

    public void postVideoStatusEvent2() {
        // When visible, play is posted only if this fragment's activity is on top or the top page
        // is the comment detail page; otherwise nothing is posted.
        if (mVisibleChange) {
            String pageType = "";
            if (ActivityUtils.getTopActivity() instanceof SingleFragmentActivity) {
                pageType = ((SingleFragmentActivity) ActivityUtils.getTopActivity()).getStatisticPageType();
            }
            if (ActivityUtils.getTopActivity() == getActivity() || "communityCommentDetailPage".equals(pageType)) {
                postVideoStatusEvent(true);
            }
        } else {
            // When not visible, playback is always paused.
            postVideoStatusEvent(false);
        }
    }

    public void onDescClick(OneThingSimple oneThingSimple) {
        if (oneThingSimple == null) {
            return;
        }
        // One popup is created on first use and reused; closing it runs onDismiss, which resumes
        // playback if the fragment is visible.
        if (mVideoDescPW == null) {
            mVideoDescPW = new VideoDescPopupWindow(getContext());
        }
        mVideoDescPW.show(oneThingSimple, this);
        mVideoDescPW.setOnDismissListener(this::onDismiss);
    }

    public void onLocationClick(OneThingSimple oneThingSimple) {
        // Only items with a location jump URL can open the location page, and a SkipAction is
        // attached for tracking.
        if (oneThingSimple == null || oneThingSimple.getLocationVo() == null
                || StringUtils.isEmpty(oneThingSimple.getLocationVo().getAggregationJumpUrl())) {
            return;
        }

        RouteRequest request = RouterInitializer.createRouter(getContext())
                .url(oneThingSimple.getLocationVo().getAggregationJumpUrl());
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                .buildUTBlock("local")
                .buildUTScm(oneThingSimple.getUtScm())
                .commit());
        request.start();
    }

    public void onBottomCommentClick(View view, OneThingSimple oneThingSimple) {
        if (ClickUtil.isClickable(view)) {
            // Opens the comment detail for the item with type 10 when ClickUtil.isClickable lets
            // the click through.
            SeedingNavigator.openCommentDetail(view.getContext(), false, oneThingSimple.getId(), "", 10, null, true);
        }
    }

    public void onBarrageClick(OneThingSimple data, String mark, String tail) {
        if (data == null || getActivity() == null) {
            return;
        }

        // The goods id is sent as a string together with the comment count and the mark and tail
        // given by the caller.
        ServiceRegistry.getService(BarrageService.class).openGoods(getActivity(),
                String.valueOf(data.getGoodsId()), data.getCommentNum(), mark, tail,
                new SkipAction().startBuild().buildZone("弹幕")
                        .buildID(data.getId())
                        .buildScm(data.getUtScm())
                        .commit(),
                null
        );
    }

    public void onGuideShow() {
        // Shown only while the guide flag is still true and more than 24 h (86,400,000 ms) have
        // passed since it was last shown, after a 3000 ms delay.
        if (PreferenceUtils.getBoolean("video_guide_keytree_video", true)
                && System.currentTimeMillis() - PreferenceUtils.getLong("video_guide_key_daytree_video", 0) > 24 * 60 * 60 * 1000) {
            new Handler().postDelayed(this::showGuideView, 3000L);
        }
    }

    @Override
    public void onLayerClose() {
        // The popup is created by onDescClick, so this expects that method to have run.
        mVideoDescPW.dismiss();
    }

    private PlayerConfig getPlayerConfigByUrl(String url) {
        // Returns null without a player or URL.
        if (mPlayerView == null || StringUtils.isEmpty(url)) {
            return null;
        }
        PlayerSource source;
        if (mUserProxyCache) {
            source = PlayerSource.create(url, null);
        } else {
            source = new PlayerSource(0, url);
        }
        PlayerConfig playerConfig;
        // The first call creates a config that takes over the surface texture; later calls keep
        // the player's config and only swap the source.
        if (mPlayerView.getPlayerConfig() == null) {
            playerConfig = new PlayerConfig(source);
            playerConfig.setTakeOverSurfaceTexture(true);
        } else {
            playerConfig = mPlayerView.getPlayerConfig();
            playerConfig.setKLPlayerSource(source);
        }

        return playerConfig;
    }

    public void setTempVideoList(List<OneThingSimple> tempVideoList) {
        mTempVideoList = tempVideoList;
    }

    public List<BaseItem> getArticleDataList() {
        // Returns null rather than an empty list when there are no items.
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getItems())) {
            return null;
        }
        return mAdapter.getItems();
    }

    public OneThingSimple getArticleData() {
        // Reading the current item also updates mCurPosition from the layout, but only for
        // positions above 0: a value of 3 sets 3, while 0 or -1 leaves the old value.
        if (mLayoutManager.findLastCompletelyVisibleItemPosition() > 0) {
            mCurPosition = mLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        if (mAdapter == null || CollectionUtils.isEmpty(mAdapter.getItems())) {
            return null;
        }
        if (0 <= mCurPosition && mCurPosition < mAdapter.getItems().size()) {
            // Every item is cast to OneThingSimple, so the adapter must hold only that type.
            return (OneThingSimple) mAdapter.getItems().get(mCurPosition);
        } else {
            return null;
        }
    }

    public List<OneThingSimple> getTempVideoList() {
        return mTempVideoList;
    }

    public void updateTempPlayNext() {
        mIsTempPlayNext = true;
    }

    public void setTimeToShowPlayNextHint(boolean isTimeToShowPlayNextHint) {
        // The first hint flag is only stored while continuous play is currently on; the second is
        // always stored.
        if (getLastPlayNextState()) {
            mIsTimeToShowPlayNextHint = isTimeToShowPlayNextHint;
        }
        mIsTimeToShowPlayNextHint2 = isTimeToShowPlayNextHint;
    }

    public void setOnPlayNextChangedListener(OnPlayNextChangedListener onPlayNextChangedListener) {
        mOnPlayNextChangedListener = onPlayNextChangedListener;
    }

    private void changeTempPlayNext() {
        if (mOnPlayNextChangedListener != null) {
            mOnPlayNextChangedListener.onPlayNextChanged(getLastPlayNextState());
        }
    }

    public boolean getLastPlayNextState() {
        // Continuous play needs all five flags: the user toggle, the temporary flag, no open
        // popup, inner page 0, and the item's own setting.
        return mIsLastPlayNext && mIsTempPlayNext && mIsPlayNextByJump && mIsPlayNextByScroll && mIsPlayNextShow;
    }
}
