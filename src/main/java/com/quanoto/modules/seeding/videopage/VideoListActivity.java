/*
 * Shows a vertical list of videos tied to a goods id, starting with a title row and the video
 * passed in the intent, and plays them one at a time. bindView builds the refresh layout, the
 * recycler view and the multi-type adapter. initData seeds the list and asks the presenter for
 * videos, so bindView and initPresenter must have run before it. The presenter answers through
 * onVideoRefresh, onVideoLoadMore and onVideoLoadError, and row actions come back to dealAction by
 * integer type. Playback is driven by PlayEvent, ShowLayerEvent and PlayFlagEvent posted on the
 * default EventBus, and mCurrentHideLayerPosition and isVideoPlaying are remembered so that
 * onResume can restore play.
 */
package com.quanoto.modules.seeding.videopage;

import android.content.Context;
import android.os.Bundle;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.WindowManager;

import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.media.video.VideoPlayerView;
import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.base.ui.BaseCompatActivity;
import com.quanoto.modules.seeding.SeedingRouter;
import com.quanoto.modules.seeding.videopage.event.PlayEvent;
import com.quanoto.modules.seeding.videopage.event.PlayFlagEvent;
import com.quanoto.modules.seeding.videopage.event.ShowLayerEvent;
import com.quanoto.modules.seeding.videopage.model.FooterType;
import com.quanoto.modules.seeding.videopage.model.TitleType;
import com.quanoto.modules.seeding.videopage.model.VideoLoadingType;
import com.quanoto.modules.seeding.videopage.model.VideoType;
import com.quanoto.modules.seeding.videopage.presenter.VideoPresenterImpl;
import com.quanoto.modules.seeding.videopage.viewholer.FooterViewHolder;
import com.quanoto.modules.seeding.videopage.viewholer.TitleViewHolder;
import com.quanoto.modules.seeding.videopage.viewholer.VideoLoadingViewHolder;
import com.quanoto.modules.seeding.videopage.viewholer.VideoViewHolder;
import com.quanoto.modules.seeding.videopage.widget.SmoothRecyclerView;
import com.quanoto.modules.seeding.videopage.widget.VideoPlaybackManager;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackDispatcher;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.seeding.R;
import com.bradelor.refresh.SmartRefreshLayout;

import de.greenrobot.event.EventBus;
import io.reactivex.subjects.BehaviorSubject;

import app.ui.corner.ListItem;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;

public class VideoListActivity extends BaseCompatActivity implements IVideoContact.IVideoView {

    /**
     * Intent extra key under which a serialized VideoType for the first video is expected.
     */
    public static final String KEY_VIDEO = "first_video";

    private SmartRefreshLayout mRefreshLayout;
    private SmoothRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    private IVideoContact.VideoPresenter mVideoPresenter;

    private MultiTypeAdapter mMultiTypeAdapter;

    //当前选取的第一个视频
    private VideoType mFirstVideo;

    private VideoLoadingType mLoadingType;

    //当前播放位置
    private int mCurrentHideLayerPosition;
    /**
     * Set true by action 3 and false by action 8; onResume passes it as the play state when it
     * re-posts the remembered position.
     */
    private boolean isVideoPlaying = false;

    private final BehaviorSubject<Lifecycle.Event> mLifecycleSubject = BehaviorSubject.create();

    @Override
    public BehaviorSubject<Lifecycle.Event> getLifecycleSubject() {
        return mLifecycleSubject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this window is shown, so playback is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityUtils.onActivityResume(this);

        // Index 0 is always the title row, so a remembered position above 0 means action 3 or 7
        // recorded a video, and that position is re-posted with the last play state. Otherwise
        // only the general play flag is turned back on.
        if (mCurrentHideLayerPosition > 0) {
            sendPlayEvent(mCurrentHideLayerPosition, isVideoPlaying);
        } else {
            EventBus.getDefault().post(new PlayFlagEvent(true));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: every pause posts the false flag, and resume posts either the true
        // flag or a PlayEvent.
        EventBus.getDefault().post(new PlayFlagEvent(false));
    }

    @Override
    public void onDestroy() {
        //销毁所有的视频
        VideoPlaybackManager.getInstance();
        // Finds the player views registered under this activity's context in VideoPlaybackManager
        // and releases each one still alive. Any Throwable, including one from a null set for this
        // key, is swallowed so that super.onDestroy() still runs.
        try {
            WeakReference<Context> context = VideoPlaybackManager.findContextKey(this);
            // When no matching key is found, a new weak reference to this activity is used for the
            // lookup instead.
            if (context == null) {
                context = new WeakReference<>(this);
            }
            HashSet<WeakReference<VideoPlayerView>> refList = VideoPlaybackManager.playerViews.get(context);
            if (!refList.isEmpty()) {
                for (WeakReference<VideoPlayerView> ref : refList) {
                    if (ref != null) {
                        VideoPlayerView playerView = ref.get();
                        if (playerView != null) {
                            playerView.release();
                            // The reference is cleared after release so the set no longer points
                            // at the released view.
                            ref.clear();
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    @Override
    public int inflateLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void bindView() {
        findViewById(R.id.ivBack).setOnClickListener(view -> finish());
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh and load-more start disabled; load-more is switched on by the refresh
        // listener or by the loadMore flag of a presenter callback.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mVideoPresenter != null) {
                mRefreshLayout.setEnableLoadMore(true);
                mVideoPresenter.refresh(getGoodsId());
            }
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // loadMore is requested only while the presenter reports more pages.
            if (mVideoPresenter != null && mVideoPresenter.hasMore()) {
                mVideoPresenter.loadMore();
            }
        });

        mRecyclerView = findViewById(R.id.content_rv);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Every row in the list is rendered by one of these four registered holder classes.
        HolderTypeRegistry builder = new HolderTypeRegistry()
                .register(TitleViewHolder.class)
                .register(VideoViewHolder.class)
                .register(VideoLoadingViewHolder.class)
                .register(FooterViewHolder.class);
        mMultiTypeAdapter = new MultiTypeAdapter(builder);
        // Both callbacks end in dealAction; onAfterAction passes a null extra.
        mMultiTypeAdapter.setActionCallback(new ExtendedActionCallback() {
            @Override
            public final void onAfterAction(BaseViewHolder viewHolder, int postion, int type) {
                onAction(viewHolder, postion, type, null);
            }

            @Override
            public final void onAction(BaseViewHolder viewHolder, int postion, int type, Object extra) {
                dealAction(viewHolder, postion, type, extra);
            }
        });
        mRecyclerView.setAdapter(mMultiTypeAdapter);
        ExposureTracker.bindRecyclerView(this, mRecyclerView);
    }

    @Override
    public void initPresenter() {
        mVideoPresenter = new VideoPresenterImpl();
        mVideoPresenter.attachView(this);
    }

    @Override
    protected void initData() {
        // Before any network result the list is the title, the intent video and the loading row,
        // or only the title when the intent carries no video.
        mFirstVideo = (VideoType) getIntent().getSerializableExtra(KEY_VIDEO);
        mMultiTypeAdapter.addItem(new TitleType());
        if (mFirstVideo != null) {
            mMultiTypeAdapter.addItem(mFirstVideo);

            mLoadingType = new VideoLoadingType();
            mMultiTypeAdapter.addItem(mLoadingType);

            // Autoplay of index 1, the intent video, is skipped on mobile networks, and it is
            // posted 50 ms later, after notifyDataChanged below has already been called.
            if (!NetworkUtils.isMobileNetwork()) {
                //延迟自动播放第一个视频
                mRefreshLayout.postDelayed(() -> sendPlayEvent(1, true), 50);
            }
        }
        mMultiTypeAdapter.notifyDataChanged();

        // The refresh goes out with goods id 0 when there is no intent video.
        mVideoPresenter.refresh(getGoodsId());
    }

    /**
     * Falls back to 0 when the screen was opened without a VideoType extra.
     */
    private long getGoodsId() {
        if (mFirstVideo != null) {
            return mFirstVideo.goodsId;
        }
        return 0;
    }

    private void dealAction(BaseViewHolder viewHolder, int postion, int type, Object extra) {
        // Action types: 3 starts play, 2 opens goods detail, 6 refreshes, 8 marks play as stopped,
        // 4 advances to the next row, 5 scrolls to a given row, and 7 records the position.
        switch (type) {
            case 3: {
                isVideoPlaying = true;
                //记录即将播放的位置
                mCurrentHideLayerPosition = postion;
                sendShowLayerEvent(postion);
                // extra must be a Long here; a click is tracked only when extra is at most 1000
                // and the row holds a VideoType with detail info.
                if ((Long) extra <= 1000 && viewHolder.getT() instanceof VideoType) {
                    VideoType videoType = (VideoType) viewHolder.getT();
                    if (videoType.videoDetailInfoVo != null) {
                        TrackDispatcher.track(VideoListActivity.this, new ClickAction().startBuild()
                                .buildActionType("点击")
                                .buildZone("视频模块")
                                .buildPosition(String.valueOf(postion))
                                .buildScm(videoType.scmInfo)
                                .commit());
                    }
                }
            }
            break;
            case 2: {
                if (viewHolder.getT() instanceof VideoType) {
                    VideoType t = (VideoType) viewHolder.getT();
                    // The goods id is passed as a string, together with a SkipAction that carries
                    // the row position and scm info.
                    SeedingRouter.startGoodsDetail(VideoListActivity.this, String.valueOf(t.goodsId), null, false, new SkipAction()
                            .startBuild()
                            .buildActionType("浏览")
                            .buildZone("视频模块")
                            .buildPosition(String.valueOf(postion))
                            .buildScm(t.scmInfo)
                            .commit());
                }
            }
            break;
            case 6: {
                if (mVideoPresenter != null) {
                    mVideoPresenter.refresh(getGoodsId());
                }
                break;
            }
            case 8: {
                isVideoPlaying = false;
                break;
            }
            case 4: {
                // Requires a row after postion: with 10 items, postion 8 passes and postion 9 does
                // not.
                if (mMultiTypeAdapter != null && mMultiTypeAdapter.getItemCount() - 1 > postion) {
                    //兼容没有视频更多的情况
                    List<ListItem> models = mMultiTypeAdapter.items;
                    if (CollectionUtils.isNotEmpty(models)) {

                        // Loads more when postion is within the last three rows and no footer ends
                        // the list; with 10 items this means postion 7 or 8.
                        if (postion >= models.size() - 3 && !(models.get(models.size() - 1) instanceof FooterType) &&
                                mVideoPresenter != null && mVideoPresenter.hasMore()) {
                            //加载更多视频
                            mVideoPresenter.loadMore();
                        }

                        VideoPlaybackManager.getInstance().stopCurrent();
                        // Moving onto the last row turns off canPlayNext: with 10 items, postion 8
                        // leads to index 9, which is the last one.
                        if (postion == models.size() - 2) {
                            VideoPlaybackManager.getInstance().canPlayNext = false;
                        }
                        // stopCurrent above runs first, so the old video is stopped before the
                        // scroll to the next row begins.
                        mRecyclerView.smoothMoveToPosition(postion + 1);
                    }
                }
            }
            break;
            case 5: {
                // Unlike action 4, this targets postion itself, so postion only has to be a valid
                // index.
                if (mMultiTypeAdapter != null && mMultiTypeAdapter.getItemCount() > postion) {
                    VideoPlaybackManager.getInstance().stopCurrent();
                    sendShowLayerEvent(postion);
                    mRecyclerView.smoothMoveToPosition(postion);

                    List<ListItem> models = mMultiTypeAdapter.items;
                    // Same load-more rule as action 4, with an explicit bound check because
                    // postion may be the last index.
                    if (CollectionUtils.isNotEmpty(models) && models.size() > postion && postion >= models.size() - 3 && !(models.get(models.size() - 1) instanceof FooterType) &&
                            mVideoPresenter != null && mVideoPresenter.hasMore()) {
                        //加载更多视频
                        mVideoPresenter.loadMore();
                    }
                }
                break;
            }
            case 7: {
                //记录当前播放位置
                this.mCurrentHideLayerPosition = postion;
                break;
            }
            default:
                break;
        }
    }

    /**
     * The position goes into the event through setEvent, alongside the requested play state.
     */
    private void sendPlayEvent(int position, boolean playState) {
        PlayEvent event = new PlayEvent();
        event.setEvent(position);
        event.playState = playState;
        EventBus.getDefault().post(event);
    }

    private void sendShowLayerEvent(int position) {
        ShowLayerEvent event = new ShowLayerEvent();
        event.setEvent(position);
        EventBus.getDefault().post(event);

    }

    @Override
    public String getStatisticPageType() {
        // Fixed page type name returned for statistics.
        return "communityGoodsVideoListPage";
    }

    @Override
    public void onVideoLoadError(int errCode, String errMsg, boolean needToast) {
        // Runs only while the loading row is still in the list; its state becomes -1 and only that
        // row is rebound.
        if (mLoadingType != null && CollectionUtils.isNotEmpty(mMultiTypeAdapter.items) &&
                mMultiTypeAdapter.items.contains(mLoadingType)) {
            mLoadingType.loadingState = -1;
            mMultiTypeAdapter.notifyItemChanged(mMultiTypeAdapter.items.indexOf(mLoadingType));
        }
    }

    @Override
    public void onVideoRefresh(List<ListItem> models, boolean loadMore) {
        // The refresh indicator is closed and load-more is set from the presenter's flag even when
        // models is empty, and in that case the list is left as it was.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setEnableLoadMore(loadMore);
        if (CollectionUtils.isNotEmpty(models)) {
            // Inserting at 0 mutates the presenter's list into [title, first video, ...], the
            // intent's video first when there is one. This keeps index 1 as the first video for
            // the autoplay below.
            if (mFirstVideo != null) {
                models.add(0, mFirstVideo);
            }
            models.add(0, new TitleType());

            // models is the presenter's list with the two rows inserted, and it is handed to the
            // adapter as it is.
            mMultiTypeAdapter.setItems(models);
            mMultiTypeAdapter.notifyDataChanged();

            // Index 1 autoplays after each non-empty refresh, under the same mobile-network rule
            // as in initData.
            if (!NetworkUtils.isMobileNetwork()) {
                //延迟自动播放第一个视频
                mRefreshLayout.postDelayed(() -> sendPlayEvent(1, true), 50);
            }
        }
    }

    @Override
    public void onVideoLoadMore(List<ListItem> models, boolean loadMore) {
        // New models are appended after the current rows, so index 0 stays the title row.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(loadMore);
        mMultiTypeAdapter.addAll(models);
        mMultiTypeAdapter.notifyDataChanged();
    }
}
