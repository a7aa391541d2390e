/*
 * Runs a full-screen video feed that pages one item at a time, with an overlay of actions on each
 * video. Pages are fetched through VideoDetailFeedManager into the mVideoList buffer. The
 * MessageHandler then calls handleMessage, which moves the buffer into the adapter once the list
 * is idle and not computing layout. When a scroll settles, the snapped index becomes mCurPosition,
 * and most methods read it: getArticleData, the play or pause VideoPlayMsg events posted on
 * EventBus, exposure tracking, prefetching and the more-videos dialog. Lifecycle and visibility
 * callbacks route playback through postVideoStatusEvent2, while mIsNoPause keeps the video playing
 * when a comment page is opened from here.
 */
package com.quanoto.modules.seeding.videodetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.SingleFragmentActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.seeding.follow.FollowStatusModel;
import com.quanoto.modules.seeding.helper.SeedingShareHelper;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.videodetail.model.VideoFeedParam;
import com.quanoto.modules.seeding.videodetail.msg.VideoPlayMsg;
import com.quanoto.modules.seeding.videodetail.msg.VideoTabMsg;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailBottomLayout;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailLayerLayout;
import com.quanoto.modules.seeding.videodetail.widget.VideoDetailRightLayout;
import com.quanoto.modules.seeding.videomusic.model.KLAudioManager;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import shared.app.base.handler.MessageHandler;
import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import shared.app.modules.brick.adapter.IdeaAdapter;
import shared.app.modules.brick.adapter.IdeaViewHolder;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.RequestCallbacks.LifefulRequestCallback1;
import com.quanoto.modules.brick.component.RequestCallbacks.DataCallback;
import app.seeding3.SeedingNavigator;
import shared.app.modules.seeding.cache.VideoPositionCache;
import shared.app.modules.seeding.comment.CommentHelper;
import com.quanoto.modules.seeding.follow.FollowStatusManager;
import com.quanoto.modules.seeding.tab.widget.SeedingBuyNowPopup;
import shared.app.modules.seeding.share.SeedingShareWindowHelper;
import shared.app.modules.seeding.video.VideoAggregationHelper;
import shared.app.modules.seeding.video.VideoDescPopupWindow;
import shared.app.modules.seeding.video.VideoDetailFeedManager;
import shared.app.modules.seeding.video.VideoMoreDialog;
import com.quanoto.modules.track.TrackUtils;
import router.RouterInitializer;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.SimpleMultiPurposeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves as the handler's action listener, the share window listener, the bottom,
 * right and layer overlay listener and the audio listener, so every callback shares the fields
 * below, mCurPosition above all.
 */
public class VideoDetailFeedsFragment extends BaseFragment implements MessageHandler.ActionListener, SeedingShareWindowHelper.ShareWindowListener, VideoDetailBottomLayout.BottomLayoutClickListener, VideoDetailRightLayout.OnRightLayoutClickListener, VideoDetailLayerLayout.OnLayerCloseListener, KLAudioManager.AudioListener {
    /**
     * Its item list is what getArticleData, deleteSuccess, editSuccess and the paging checks index
     * into.
     */
    public IdeaAdapter mAdapter;
    private KLAudioManager mAudioManager;
    /**
     * Index of the page the list last settled on. It can become -1 when no item is fully visible,
     * and handleMessage overwrites it with the value from VideoPositionCache.
     */
    public int mCurPosition;
    /**
     * Count of failed view reports for the current page. getVideoEvent stops retrying at 3, and
     * the count is reset to 0 on success and whenever a scroll settles.
     */
    public int mEventCount;
    private View mGuideView;
    /**
     * Id from the launch arguments, used for the first request and for reloads. The value "0" also
     * triggers the tab message on an empty feed and the jump tracking in scrollStopEvent.
     */
    public String mId;
    private boolean mIsFromTab;
    /**
     * Guards getData against overlapping requests. It is set when a request starts and cleared in
     * onFail and after handleMessage has flushed the buffer.
     */
    public boolean mIsLoading;
    /**
     * Set just before a comment page is opened so that onPause does not pause the video; onResume
     * clears it.
     */
    private boolean mIsNoPause;
    public LinearLayoutManager mLayoutManager;
    /**
     * Furthest index reached so far, reported in the exposure event as a 1-based count.
     */
    public int mMaxPosition;
    private ObjectAnimator mObjectAnimator;
    /**
     * Id of the page shown before the current one, sent as the SkipAction id when the user scrolls
     * to a new page. It starts as mId.
     */
    private String mPreId;
    private View mRootView;
    private SeedingBuyNowPopup mSeedingBuyNowLayoutPW;
    private SeedingShareWindowHelper mSeedingShareWindowHeler;
    private int mSource;
    private VideoAggregationHelper mVideoAggregationHelper;
    private VideoDescPopupWindow mVideoDescPW;
    public TextView mVideoDetailFeedEmptyTv;
    private ViewStub mVideoDetailFeedGuide;
    private VideoDetailFeedManager mVideoDetailFeedManager;
    public RecyclerView mVideoDetailFeedRv;
    public SmartRefreshLayout mVideoDetailFeedSrl;
    /**
     * Latest visibility reported to onVisibilityChanged. Playback is only resumed while this is
     * true.
     */
    private boolean mVisibleChange;
    /**
     * Items fetched but not yet added to the adapter. While it is non-empty, getData issues no new
     * request.
     */
    public List<IdeaData> mVideoList = new ArrayList<>();
    /**
     * Delivers messages 0 and 1 back to handleMessage through the ActionListener interface.
     */
    public MessageHandler mHandler = new MessageHandler(this);
    /**
     * Shared callback for every page request, whether it is the first load, a reload or a
     * load-more.
     */
    private DataCallback<List<IdeaData>> mCallBack = new DataCallback<List<IdeaData>>() {
        @Override
        public void onSuccess(List<IdeaData> list) {
            // An empty page ends load-more with the no-more-data state. If nothing is displayed
            // either, the empty text is shown and load-more is turned off, and a feed opened with
            // id "0" also posts VideoTabMsg(1).
            if (CollectionUtils.isEmpty(list)) {
                VideoDetailFeedsFragment.this.mVideoDetailFeedSrl.finishLoadMoreWithNoMoreData();
                if (CollectionUtils.isEmpty(VideoDetailFeedsFragment.this.mAdapter.getItems())) {
                    VideoDetailFeedsFragment.this.mVideoDetailFeedEmptyTv.setVisibility(View.VISIBLE);
                    VideoDetailFeedsFragment.this.mVideoDetailFeedSrl.setEnableLoadMore(false);
                    if ("0".equals(VideoDetailFeedsFragment.this.mId)) {
                        EventBus.getDefault().post(new VideoTabMsg(1));
                        return;
                    }
                    return;
                }
                return;
            }
            // On the first successful page the full loading view is hidden; on later pages it is
            // only switched to its translated state.
            if (VideoDetailFeedsFragment.this.mLoadingView.isShown()) {
                VideoDetailFeedsFragment.this.mLoadingView.setVisibility(View.GONE);
            } else {
                VideoDetailFeedsFragment.this.mLoadingView.setLoadingTransLate();
            }
            // The items are buffered rather than added directly, so insertion can wait until the
            // list is idle.
            VideoDetailFeedsFragment.this.mVideoList.addAll(list);
            VideoDetailFeedsFragment videoDetailFeedsFragment = VideoDetailFeedsFragment.this;
            // message 1 marks the first page, whose exposure is reported once laid out
            videoDetailFeedsFragment.mHandler.sendEmptyMessageDelayed(CollectionUtils.isEmpty(videoDetailFeedsFragment.mAdapter.getItems()) ? 1 : 0, 0L);
        }

        @Override
        public void onFail(int code, String msg) {
            // The no-network state and the toast appear only when nothing has been displayed yet;
            // a failed later page keeps the current list.
            if (CollectionUtils.isEmpty(VideoDetailFeedsFragment.this.mAdapter.getItems())) {
                VideoDetailFeedsFragment.this.mLoadingView.noNetworkShow();
                ToastUtils.show(msg);
            }
            // Releasing the guard lets load-more or the no-network retry request again.
            VideoDetailFeedsFragment.this.mIsLoading = false;
        }
    };

    static {
        // Runs once when the class is loaded and passes a fixed set of numbers to
        // ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(982393777);
        ReportUtil.addClassCallTime(-270675547);
        ReportUtil.addClassCallTime(1953698899);
        ReportUtil.addClassCallTime(388336178);
        ReportUtil.addClassCallTime(-1152760532);
        ReportUtil.addClassCallTime(2102266893);
        ReportUtil.addClassCallTime(995872444);
        ReportUtil.addClassCallTime(958947667);
    }

    /**
     * Binds the views from the inflated layout. mLoadingView is an inherited field that the data
     * callback and onFail also use.
     */
    private void findViewsById(View view) {
        this.mVideoDetailFeedSrl = (SmartRefreshLayout) view.findViewById(R.id.e35);
        this.mVideoDetailFeedRv = (RecyclerView) view.findViewById(R.id.e31);
        this.mVideoDetailFeedEmptyTv = (TextView) view.findViewById(R.id.e1t);
        this.mLoadingView = (LoadingView) view.findViewById(R.id.e30);
        this.mVideoDetailFeedGuide = (ViewStub) view.findViewById(R.id.e2x);
    }

    /**
     * Returns the cover URL of the shared video, or an empty string when the data or its video
     * info is null.
     */
    private static String getShareImage(SeedingShareHelper.IShareData iShareData) {
        return (iShareData == null || iShareData.getVideoInfo() == null) ? "" : iShareData.getVideoInfo().getCoverUrl();
    }

    /**
     * The views must be found before initDate wires them up, and the first request uses the id
     * passed in the launch arguments.
     */
    private void init(View view) {
        findViewsById(view);
        initDate();
        getData(this.mId);
    }

    /**
     * Sets up pull-to-load only: refresh is off, and reaching the end calls getData with "0"
     * instead of mId.
     */
    private void initDate() {
        this.mVideoDetailFeedManager = new VideoDetailFeedManager();
        initRv();
        this.mVideoDetailFeedSrl.setEnableRefresh(false);
        this.mVideoDetailFeedSrl.setEnableAutoLoadMore(true);
        this.mVideoDetailFeedSrl.setEnableOverScrollDrag(true);
        this.mVideoDetailFeedSrl.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                VideoDetailFeedsFragment.this.getData("0");
            }
        });
        // Retrying from the no-network view repeats the first request with mId.
        this.mLoadingView.setOnNetWrongRefreshListener(() -> reloadData());
    }

    private void initRv() {
        this.mLayoutManager = new LinearLayoutManager(getActivity());
        this.mVideoDetailFeedRv.setLayoutManager(this.mLayoutManager);
        // The snap helper makes each fling settle on exactly one full-height item, which is why
        // the scroll listener can treat the last completely visible item as the current page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this.mVideoDetailFeedRv);
        this.mAdapter = new IdeaAdapter(getActivity(), null) {
            @Override
            public IdeaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each holder wraps a VideoFullScreenView. Binding sizes the view to one full page
                // and hands it this fragment as the receiver for its clicks.
                return new IdeaViewHolder(new VideoFullScreenView(VideoDetailFeedsFragment.this.getActivity())) {
                    @Override
                    public void onBind(int position) {
                        IdeaData ideaData = (IdeaData) this.item;
                        // full page height; falls back to the screen height before the list is measured
                        int measuredHeight = VideoDetailFeedsFragment.this.mVideoDetailFeedRv.getMeasuredHeight() != 0 ? VideoDetailFeedsFragment.this.mVideoDetailFeedRv.getMeasuredHeight() : VideoDetailFeedsFragment.this.getActivity() != null ? ((BaseActivity) VideoDetailFeedsFragment.this.getActivity()).getScreenHeight() : -1;
                        // A width of -1 is MATCH_PARENT. When the list is unmeasured and no
                        // activity is attached, the height is also -1, so the item fills its
                        // parent.
                        this.itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, measuredHeight));
                        ((VideoFullScreenView) this.itemView).setData(VideoDetailFeedsFragment.this, ideaData, position);
                    }
                };
            }
        };
        this.mVideoDetailFeedRv.setAdapter(this.mAdapter);
        this.mVideoDetailFeedRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE; dragging and settling states are ignored.
                if (newState != 0) {
                    return;
                }
                VideoDetailFeedsFragment videoDetailFeedsFragment = VideoDetailFeedsFragment.this;
                // mCurPosition is assigned before the range check, so a -1 here stays in the field
                // and makes getArticleData return null.
                videoDetailFeedsFragment.mCurPosition = videoDetailFeedsFragment.mLayoutManager.findLastCompletelyVisibleItemPosition();
                VideoDetailFeedsFragment videoDetailFeedsFragment2 = VideoDetailFeedsFragment.this;
                int curPosition = videoDetailFeedsFragment2.mCurPosition;
                if (curPosition < 0) {
                    return;
                }
                videoDetailFeedsFragment2.mMaxPosition = Math.max(videoDetailFeedsFragment2.mMaxPosition, curPosition);
                // The new page gets a fresh budget of view-report retries.
                VideoDetailFeedsFragment.this.mEventCount = 0;
                // Order after settling: exposure and playback first, then the prefetch check, then
                // the one-time dialog check.
                VideoDetailFeedsFragment.this.scrollStopEvent(false);
                VideoDetailFeedsFragment.this.getMoreData();
                VideoDetailFeedsFragment.this.showMoreDialog();
                // After the user's first settled scroll the guide flag is turned off, which stops
                // onGuideShow from showing the guide again.
                if (PreferenceUtils.getBoolean("video_guide_key", true)) {
                    PreferenceUtils.putBoolean("video_guide_key", false);
                }
            }
        });
    }

    private void reloadData() {
        getData(this.mId);
    }

    /**
     * Simulates a tap so that the click listener removes the guide. Nothing happens if the guide
     * was never inflated.
     */
    private void clickGuideView() {
        View view = this.mGuideView;
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * The parent check makes a second call harmless, for example when the 3 s timer fires after
     * the user has already tapped. mGuideView stays non-null afterwards, so showGuide will not
     * inflate the guide again.
     */
    private void removeGuideView(View view) {
        if (view.getParent() != null) {
            this.mObjectAnimator.end();
            this.mObjectAnimator = null;
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * The animator is read from the array slot only when this runs, so a follow failure that
     * cleared the slot skips the fade. When the fade ends, the icon is hidden.
     */
    private void playFadeOut(ObjectAnimator[] objectAnimatorArr, final ImageView imageView) {
        ObjectAnimator objectAnimator = objectAnimatorArr[0];
        if (objectAnimator != null) {
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    imageView.setVisibility(View.GONE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * Runs only while the activity is alive and the guide has never been inflated. It records the
     * show time that onGuideShow compares against a 24-hour window.
     */
    private void showGuide() {
        if (ActivityUtils.isActivityAlive(getActivity()) && this.mGuideView == null) {
            PreferenceUtils.putLong("video_guide_key_day", System.currentTimeMillis());
            this.mGuideView = this.mVideoDetailFeedGuide.inflate();
            ImageView imageView = (ImageView) this.mGuideView.findViewById(R.id.ead);
            // The hand image bounces from 0 to 10 dp upward and back every 1000 ms, repeating
            // without end until removeGuideView ends the animation.
            this.mObjectAnimator = ObjectAnimator.ofFloat(imageView, "translationY", 0.0f, DensityUtils.dp(-10.0f), 0.0f);
            this.mObjectAnimator.setRepeatCount(-1);
            this.mObjectAnimator.setDuration(1000L);
            this.mObjectAnimator.start();
            // The guide dismisses itself 3000 ms after it appears unless it has been tapped first.
            this.mGuideView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoDetailFeedsFragment.this.clickGuideView();
                }
            }, 3000L);
            this.mGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoDetailFeedsFragment.this.removeGuideView(view);
                }
            });
        }
    }

    @Override
    public void deleteFail(String message) {
    }

    /**
     * Finds the deleted item with indexOf on the adapter's list and removes only that row, so the
     * other rows are not rebound.
     */
    @Override
    public void deleteSuccess(SeedingShareHelper.IShareData iShareData) {
        IdeaAdapter ideaAdapter = this.mAdapter;
        // Returns when the list has no more items than mCurPosition; for example, 3 items with
        // mCurPosition 3.
        if (ideaAdapter == null || ideaAdapter.getItems().size() <= this.mCurPosition) {
            return;
        }
        int indexOf = this.mAdapter.getItems().indexOf(iShareData);
        if (indexOf == -1 || indexOf >= this.mAdapter.getItems().size()) {
            return;
        }
        this.mAdapter.getItems().remove(indexOf);
        this.mAdapter.notifyItemRangeRemoved(indexOf, 1);
        // After 300 ms, playback is re-sent for whatever item now sits at mCurPosition.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoDetailFeedsFragment.this.postVideoStatusEvent2();
            }
        }, 300L);
        // Deleting the last remaining item shows the empty text and turns load-more off.
        if (CollectionUtils.isEmpty(this.mAdapter.getItems())) {
            this.mVideoDetailFeedEmptyTv.setVisibility(View.VISIBLE);
            this.mVideoDetailFeedSrl.setEnableLoadMore(false);
        }
    }

    /**
     * Re-fetches the edited video's detail and puts the result into the list in place of the old
     * item.
     */
    @Override
    public void editSuccess() {
        if (getArticleData() == null) {
            return;
        }
        // The position is captured now because mCurPosition may change while the request is in
        // flight.
        final int position = this.mCurPosition;
        VideoDetailFeedManager.getDetail("/api/video/" + getArticleData().getId(), false, new LifefulRequestCallback1<>(new DataCallback<IdeaData>() {
            @Override
            public void onFail(int code, String msg) {
            }

            @Override
            public void onSuccess(IdeaData ideaData) {
                VideoDetailFeedsFragment.this.mAdapter.getItems().set(position, ideaData);
                VideoDetailFeedsFragment videoDetailFeedsFragment = VideoDetailFeedsFragment.this;
                // A type-2 play message carrying the new data is sent only if the user is still on
                // the edited page.
                if (position == videoDetailFeedsFragment.mCurPosition) {
                    VideoPlayMsg videoPlayMsg = new VideoPlayMsg(videoDetailFeedsFragment.getContext(), VideoDetailFeedsFragment.this.mCurPosition, 2);
                    videoPlayMsg.setIdeaData(ideaData);
                    EventBus.getDefault().post(videoPlayMsg);
                }
            }
        }, this));
    }

    /**
     * Returns null when there is no adapter, the list is empty, or mCurPosition is out of range,
     * for example -1 after a layout with no fully visible item.
     */
    public IdeaData getArticleData() {
        IdeaAdapter ideaAdapter = this.mAdapter;
        if (ideaAdapter == null || CollectionUtils.isEmpty(ideaAdapter.getItems()) || this.mCurPosition < 0 || this.mCurPosition >= this.mAdapter.getItems().size()) {
            return null;
        }
        return (IdeaData) this.mAdapter.getItems().get(this.mCurPosition);
    }

    /**
     * Returns null rather than an empty list when there are no items.
     */
    public List<BaseItem> getArticleDataList() {
        IdeaAdapter ideaAdapter = this.mAdapter;
        if (ideaAdapter == null || CollectionUtils.isEmpty(ideaAdapter.getItems())) {
            return null;
        }
        return this.mAdapter.getItems();
    }

    /**
     * Does nothing while a request is in flight or while fetched items wait in the buffer, so at
     * most one page is pending at a time.
     */
    public void getData(String id) {
        if (this.mIsLoading || !CollectionUtils.isEmpty(this.mVideoList)) {
            return;
        }
        this.mIsLoading = true;
        this.mVideoDetailFeedManager.loadList(id, this.mIsFromTab, new LifefulRequestCallback1<>(this.mCallBack, this));
    }

    /**
     * Prefetches when the current page is among the last four. With 10 items, size - 5 is 5, so
     * positions 6 to 9 trigger a load.
     */
    public void getMoreData() {
        if (this.mCurPosition > this.mAdapter.getItems().size() - 5) {
            getData("0");
        }
    }

    /**
     * Uses the current item's id, falling back to mId before any item is displayed.
     */
    @Override
    public String getStatisticPageID() {
        return getArticleData() == null ? this.mId : getArticleData().getId();
    }

    @Override
    public String getStatisticPageType() {
        return "communityvideopage";
    }

    /**
     * Reports a view of the video and retries only on failure. Starting from 0, three failures
     * raise the count to 1, 2 and 3, and the call after the third failure returns, so at most
     * three requests are made per page.
     */
    public void getVideoEvent(final String id) {
        if (StringUtils.isEmpty(id) || this.mEventCount >= 3) {
            return;
        }
        VideoDetailFeedManager.reportEvent(id, new DataCallback<Object>() {
            @Override
            public void onFail(int code, String msg) {
                VideoDetailFeedsFragment.this.mEventCount++;
                VideoDetailFeedsFragment.this.getVideoEvent(id);
            }

            @Override
            public void onSuccess(Object data) {
                VideoDetailFeedsFragment.this.mEventCount = 0;
            }
        });
    }

    /**
     * The buffer is moved into the adapter only when the list is idle and not computing layout,
     * because inserting rows during layout or a scroll is not allowed. Otherwise message 0 is
     * re-sent after 100 ms.
     */
    @Override
    public void handleMessage(Message message) {
        RecyclerView recyclerView = this.mVideoDetailFeedRv;
        if (recyclerView != null && !CollectionUtils.isEmpty(this.mVideoList) && this.mVideoDetailFeedRv.getScrollState() == 0 && !this.mVideoDetailFeedRv.isComputingLayout()) {
            // Measured before the insert: if the user was waiting on the last item, the list moves
            // on to the first new item. For example, with 5 items and mCurPosition 4, adding 5
            // more scrolls to index 5 and finishes the load-more.
            boolean isOnLastItem = this.mAdapter.getItems().size() == this.mCurPosition + 1;
            int size = this.mAdapter.getItems().size();
            int size2 = this.mVideoList.size();
            this.mAdapter.addItems(this.mVideoList, false);
            // Notifying only the range that was added, from the old size for the buffer's count,
            // leaves the existing pages untouched.
            this.mAdapter.notifyItemRangeInserted(size, size2);
            this.mVideoList.clear();
            if (isOnLastItem && this.mAdapter.getItems().size() > this.mCurPosition + 1) {
                this.mVideoDetailFeedRv.smoothScrollToPosition(this.mCurPosition + 1);
                this.mVideoDetailFeedSrl.finishLoadMore();
            }
            // A feed opened with id "0" starts with no real previous id, so the first loaded
            // item's id takes its place.
            if ("0".equals(this.mPreId)) {
                this.mPreId = getStatisticPageID();
            }
            // The cached position replaces mCurPosition. The list scrolls there only when
            // mVideoAggregationHelper is set and the position is above 0.
            int position = VideoPositionCache.getInstance().getPosition();
            this.mCurPosition = position;
            if (this.mVideoAggregationHelper != null && position > 0) {
                this.mVideoDetailFeedRv.scrollToPosition(position);
            }
            this.mIsLoading = false;
        } else {
            // list is busy; retry shortly
            this.mHandler.sendEmptyMessageDelayed(0, 100L);
        }
        // An empty buffer means the flush is done, so any queued retry messages are dropped.
        if (CollectionUtils.isEmpty(this.mVideoList)) {
            this.mHandler.removeCallbacksAndMessages(null);
        }
        // Only message 1, the first page, waits for the next layout to report the initial
        // exposure, since no scroll has settled yet.
        if (message == null || message.what != 1) {
            return;
        }
        this.mVideoDetailFeedRv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so that the exposure is reported once, not on
                // every later layout.
                VideoDetailFeedsFragment.this.mVideoDetailFeedRv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                VideoDetailFeedsFragment.this.scrollStopEvent(true);
            }
        });
    }

    /**
     * Opens the location's aggregation URL with a skip-action extra carrying the location id. It
     * returns when there is no URL.
     */
    @Override
    public void onAddressClick(IdeaData ideaData) {
        if (ideaData == null || ideaData.getLocationVo() == null || StringUtils.isEmpty(ideaData.getLocationVo().getAggregationJumpUrl())) {
            return;
        }
        RouterInitializer.createRouter(getContext()).url(ideaData.getLocationVo().getAggregationJumpUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID("" + ideaData.getLocationVo().getId()).buildZone("地址").commit())
                .open();
    }

    /**
     * Pauses the current video when the audio manager reports this event.
     */
    @Override
    public void onAudioBecomingNoisy() {
        postVideoStatusEvent(false);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    /**
     * Records the click and builds the attribute map. The popup is created once and reused, and
     * showPopupOrJump decides whether to show it or navigate.
     */
    @Override
    public void onBuyClick(IdeaData ideaData) {
        if (ideaData == null || CollectionUtils.isEmpty(ideaData.getGoodsIdList())) {
            return;
        }
        TrackUtils.track(getContext(), new ClickAction().startBuild().buildID(getStatisticPageID()).buildActionType("立即购买点击").buildZone("立即购买").commit());
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("ID", getStatisticPageID());
        hashMap.put("zone", "商品列表");
        if (this.mSeedingBuyNowLayoutPW == null) {
            this.mSeedingBuyNowLayoutPW = new SeedingBuyNowPopup(getContext());
        }
        SeedingBuyNowPopup.showPopupOrJump(ideaData.getGoodsIdList(), getActivity(), hashMap, null, true, this.mSeedingBuyNowLayoutPW);
    }

    /**
     * mIsNoPause keeps onPause from pausing, and postVideoStatusEvent2 accepts the comment page's
     * type as a top page that allows playback.
     */
    @Override
    public void onCommentClick(View view, IdeaData ideaData) {
        if (CommentHelper.canComment(view)) {
            this.mIsNoPause = true;
            SeedingNavigator.openCommentDetail(getActivity(), true, ideaData.getId(), "", 6, new SkipAction().startBuild().buildZone("输入框").buildID(ideaData.getId()).buildNextType("communityCommentDetailPage").commit(), false);
        }
    }

    /**
     * Reads the launch parameters, registers with EventBus (undone in onDestroy), turns off the
     * base page tracking in favour of the events sent from scrollStopEvent, and creates the audio
     * manager with this as its listener.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            VideoFeedParam videoFeedParam = (VideoFeedParam) arguments.getSerializable("video_param");
            if (videoFeedParam != null) {
                this.mId = videoFeedParam.id;
                this.mPreId = this.mId;
                this.mIsFromTab = videoFeedParam.isFromTab;
            }
        }
        EventBus.getDefault().register(this);
        if (getActivity() != null && getActivity().getIntent() != null) {
            this.mSource = getActivity().getIntent().getIntExtra("source", 0);
        }
        this.baseDotBuilder.track = false;
        this.mAudioManager = new KLAudioManager(getContext(), this);
    }

    /**
     * The root view is kept across view recreation, so init and the first request run only once.
     * The view is detached from its old parent first, because a View with a parent cannot be added
     * to another one.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = this.mRootView;
        if (view == null) {
            this.mRootView = layoutInflater.inflate(R.layout.video_detail_feeds_fragment, viewGroup, false);
            init(this.mRootView);
        } else {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.mRootView);
            }
        }
        return this.mRootView;
    }

    /**
     * The popup is created once. This fragment is passed to it, and onLayerClose later dismisses
     * it.
     */
    @Override
    public void onDescClick(IdeaData ideaData) {
        if (ideaData == null) {
            return;
        }
        if (this.mVideoDescPW == null) {
            this.mVideoDescPW = new VideoDescPopupWindow(getContext());
        }
        this.mVideoDescPW.show(ideaData, this);
        TrackUtils.track(getContext(), new ClickAction().startBuild().buildID(ideaData.getId()).buildZone("描述").commit());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only records the click. The action label depends on whether getVoteStatus() equals 1.
     */
    @Override
    public void onFavorClick(View view) {
        if (getArticleData() == null) {
            return;
        }
        TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType(getArticleData().getVoteStatus() == 1 ? "赞" : "取消赞").buildID(getArticleData().getId()).buildZone("点赞").commit());
    }

    /**
     * Updates the UI optimistically: the button is disabled, shows the followed icon and sets
     * status 1 before the request returns. A failure restores all three.
     */
    @Override
    public void onFollowClick(View view) {
        if (getArticleData() == null || getArticleData().getUserInfo() == null || getArticleData().getUserInfo().getOpenId() == null) {
            return;
        }
        final IdeaData articleData = getArticleData();
        final ImageView imageView = (ImageView) view;
        imageView.setClickable(false);
        imageView.setImageResource(R.drawable.video_feed_followed);
        articleData.setFollowStatus(1);
        // cleared on failure so the fade-out is skipped
        final ObjectAnimator[] objectAnimatorArr = {ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0.0f).setDuration(500L)};
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoDetailFeedsFragment.this.playFadeOut(objectAnimatorArr, imageView);
            }
        }, 1000L);
        // The callback is wrapped in SafeCallback with the context cast to BaseActivity, which
        // assumes this fragment is hosted by a BaseActivity.
        FollowStatusManager.followUser(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<FollowStatusModel>() {
            @Override
            public void onFail(int code, String msg) {
                objectAnimatorArr[0] = null;
                articleData.setFollowStatus(0);
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.video_feed_follow);
                // Full opacity and clickability come back 500 ms later, the same length as the
                // fade.
                imageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setAlpha(1.0f);
                        imageView.setClickable(true);
                    }
                }, 500L);
                ToastUtils.show(msg);
            }

            @Override
            public void onSuccess(FollowStatusModel followStatusModel) {
                // Copies the new status to other items by the same author. The broadcast and
                // tracking happen only while a current item exists.
                VideoDetailFeedsFragment.this.updateFollowInList();
                if (VideoDetailFeedsFragment.this.getArticleData() != null) {
                    FollowStatusManager.postFollowChange(articleData.getUserInfo().getOpenId(), followStatusModel.getFollowStatus(), followStatusModel.getSpecialFollowStatus(), 0, FollowStatusModel.getFollowType(followStatusModel.getFollowStatus()));
                    TrackUtils.track(VideoDetailFeedsFragment.this.getContext(), new ClickAction().startBuild().buildID(articleData.getId()).buildZone("关注").commit());
                }
            }
        }, (BaseActivity) getContext()), articleData.getUserInfo().getOpenId(), 1);
    }

    public void onGuideShow() {
        // at most once a day while the guide has not been dismissed
        if (PreferenceUtils.getBoolean("video_guide_key", true) && System.currentTimeMillis() - PreferenceUtils.getLong("video_guide_key_day", 0L) > 86400000L) {
            // The guide appears 3000 ms after this call; showGuide itself checks that the activity
            // is still alive.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoDetailFeedsFragment.this.showGuide();
                }
            }, 3000L);
        }
    }

    @Override
    public void onLayerClose() {
        this.mVideoDescPW.dismiss();
    }

    /**
     * Pausing is skipped while the comment page is being opened from this feed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mIsNoPause) {
            return;
        }
        postVideoStatusEvent(false);
    }

    /**
     * Playback resumes only if the page is marked visible. mIsNoPause is cleared after that check.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.mVisibleChange) {
            postVideoStatusEvent(true);
        }
        this.mIsNoPause = false;
    }

    @Override
    public void onRightCommentClick(View view) {
        if (getArticleData() == null) {
            return;
        }
        if (CommentHelper.canComment(view)) {
            this.mIsNoPause = true;
            IdeaData articleData = getArticleData();
            SeedingNavigator.openCommentDetail(getActivity(), true, articleData.getId(), "", 6, new SkipAction().startBuild().buildZone("评论").buildID(articleData.getId()).buildNextType("communityCommentDetailPage").commit(), false);
        }
    }

    @Override
    public void onShare(View view) {
        if (getActivity() == null || getArticleData() == null) {
            return;
        }
        IdeaData articleData = getArticleData();
        this.mSeedingShareWindowHeler = new SeedingShareWindowHelper(getActivity(), getActivity().getWindow().getDecorView(), 3);
        this.mSeedingShareWindowHeler.listener = this;
        String nowShareUrl = TextUtils.isEmpty(articleData.getNowShareUrl()) ? SeedingShareHelper.buildDetailUrl(6, articleData.getId()) : articleData.getNowShareUrl();
        String shareImage = getShareImage(articleData);
        String title = StringUtils.getString(R.string.video_feed_share_title);
        this.mSeedingShareWindowHeler.share(articleData, shareImage, nowShareUrl, title);
    }

    /**
     * Re-applies the play or pause state for the current visibility.
     */
    @Override
    public void onStart() {
        super.onStart();
        postVideoStatusEvent2();
    }

    /**
     * Pauses the video and releases audio focus whenever the fragment stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        postVideoStatusEvent(false);
        this.mAudioManager.abandonAudioFocus();
    }

    /**
     * Same flow as onAddressClick, but for the top label, with extra block and position fields in
     * the skip action.
     */
    @Override
    public void onTagClick(IdeaData ideaData) {
        if (ideaData == null || ideaData.getTopLabel() == null || StringUtils.isEmpty(ideaData.getTopLabel().getAggregationJumpUrl())) {
            return;
        }
        RouterInitializer.createRouter(getContext()).url(ideaData.getTopLabel().getAggregationJumpUrl())
                .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID("" + ideaData.getTopLabel().getId()).buildZone("标签").buildUTBlock("tag").builderUTPosition("-").commit())
                .open();
    }

    /**
     * Stores the visibility first, because postVideoStatusEvent2 reads it.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        this.mVisibleChange = visibility;
        postVideoStatusEvent2();
    }

    /**
     * Posts VideoPlayMsg for mCurPosition with type 1 to play, which also requests audio focus, or
     * type 0 to pause. editSuccess uses type 2 to carry new data.
     */
    public void postVideoStatusEvent(boolean play) {
        if (play) {
            EventBus.getDefault().post(new VideoPlayMsg(getContext(), this.mCurPosition, 1));
            this.mAudioManager.requestAudioFocus();
            return;
        }
        EventBus.getDefault().post(new VideoPlayMsg(getContext(), this.mCurPosition, 0));
    }

    /**
     * When the page is marked visible, it plays only if this activity or the comment page is on
     * top; with any other top activity it sends nothing. When not visible, it always pauses.
     */
    public void postVideoStatusEvent2() {
        if (this.mVisibleChange) {
            // keeps playing while this page or the comment page opened from it is on top
            if (ActivityUtils.getTopActivity() == getActivity() || "communityCommentDetailPage".equals(ActivityUtils.getTopActivity() instanceof SingleFragmentActivity ? ((SingleFragmentActivity) ActivityUtils.getTopActivity()).getStatisticPageType() : "")) {
                postVideoStatusEvent(true);
                return;
            }
            return;
        }
        postVideoStatusEvent(false);
    }

    /**
     * Returns when there is no current item. Otherwise it starts playback and the view report,
     * then tracks exposure with 1-based numbers: with mCurPosition 2 and mMaxPosition 4, position
     * is "3" and content is "5".
     */
    public void scrollStopEvent(boolean addData) {
        if (getArticleData() == null) {
            return;
        }
        postVideoStatusEvent2();
        getVideoEvent(getStatisticPageID());
        TrackUtils.track(getActivity(), new ResponseAction().startBuild().buildID(getStatisticPageID()).buildZone("视频心得详情页").buildActionType("出现").buildContent(String.valueOf(this.mMaxPosition + 1)).buildPosition(String.valueOf(this.mCurPosition + 1)).buildScm(getArticleData().getScmInfo()).commit());
        // A settled scroll sends a skip event for the page that was left. The first-page exposure
        // of a feed opened with id "0" instead sends the jump attributes stored in
        // BaseDotBuilder.jumpAttributeMap.
        if (!addData) {
            TrackUtils.send(getActivity(), new SkipAction().startBuild().buildID(this.mPreId).commit());
        } else if ("0".equals(this.mId)) {
            SkipAction skipAction = new SkipAction();
            TrackUtils.send(getActivity(), skipAction.startBuild().buildID(BaseDotBuilder.jumpAttributeMap.get("ID")).buildZone(BaseDotBuilder.jumpAttributeMap.get("zone")).buildPosition(BaseDotBuilder.jumpAttributeMap.get("position")).buildExtKey("kpm", BaseDotBuilder.getKpm(BaseDotBuilder.jumpAttributeMap.get("previousPage"))).commit());
        }
        // The current id becomes the previous id for the next exposure.
        this.mPreId = getStatisticPageID();
        if (!CollectionUtils.isEmpty(getArticleData().getGoodsIdList())) {
            TrackUtils.track(getActivity(), new ResponseAction().startBuild().buildID(getStatisticPageID()).buildActionType("立即购买出现").buildZone("立即购买").commit());
        }
        if (getArticleData().getTopLabel() != null) {
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildID(getArticleData().getId()).buildZone("标签").commit());
        }
        if (getArticleData().getLocationVo() != null) {
            TrackUtils.track(getContext(), new ResponseAction().startBuild().buildID(getArticleData().getId()).buildZone("地址").commit());
        }
    }

    /**
     * Shows the more-videos dialog at most once ever, because the preference is turned off after
     * the first show. It needs the last item, not index 0, load-more turned off, the
     * VideoDetailFeedsActivity host and a noTab extra explicitly set to false.
     */
    public void showMoreDialog() {
        if (PreferenceUtils.getBoolean("show_dialog", true)) {
            int curPosition = this.mCurPosition;
            if (curPosition == 0 || curPosition != this.mAdapter.getItems().size() - 1 || this.mVideoDetailFeedSrl.isEnableLoadMore() || !(getActivity() instanceof VideoDetailFeedsActivity) || getActivity().getIntent().getBooleanExtra("noTab", true)) {
                return;
            }
            new VideoMoreDialog(getContext()).show();
            PreferenceUtils.putBoolean("show_dialog", false);
        }
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    /**
     * Copies the current item's follow status to every IdeaData item whose author openid matches
     * the current item's author. Items of other types are skipped.
     */
    @Override
    public void updateFollowInList() {
        if (CollectionUtils.isEmpty(getArticleDataList()) || getArticleData() == null) {
            return;
        }
        List<BaseItem> articleDataList = getArticleDataList();
        for (int i = 0; i < articleDataList.size(); i++) {
            BaseItem baseItem = articleDataList.get(i);
            if (baseItem instanceof IdeaData) {
                IdeaData ideaData = (IdeaData) baseItem;
                if (ideaData.getUserInfo() != null && ideaData.getUserInfo().getOpenid() != null && ideaData.getUserInfo().getOpenid().equals(getArticleData().getUserInfo().getOpenId())) {
                    ideaData.setFollowStatus(getArticleData().getFollowStatus());
                }
            }
        }
    }

    @Override
    public void readyToDelete() {
    }

    @Override
    public void onEditAction(SeedingShareHelper.IShareData iShareData) {
    }
}
