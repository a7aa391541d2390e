/*
 * Shows the video page for one product: a header built from the product detail, an optional
 * opinion-article block, then pages of recommended videos fetched from the server. onCreateView
 * builds the multi-type list and inserts the header, then waits 300 ms and requests the opinion
 * articles. That reply, whether it succeeds or fails, starts the first video page and only then
 * installs the end-of-list listener, which pulls later pages through requestData. The static
 * loadState is shared by every instance and decides when the host activity's bottom bar is shown.
 * The activity's static selected-video id is read once by the first page and then cleared.
 */
package com.quanoto.modules.video;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.quanoto.R;
import com.quanoto.app.DeferredRunner;
import account.ServiceRegistry;
import com.quanoto.base.service.video.VideoService;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.json.JsonUtils;
import task.TaskExecutor;
import task.DelayedTask;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.seeding.articlelist.SeedingListApi;
import com.quanoto.modules.seeding.articlelist.model.MoreSeedingListRequestRsp;
import com.quanoto.modules.statistics.track.RecyclerTrackHelper;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.video.holder.FamousPeopleSayHolder;
import com.quanoto.modules.video.holder.MoreVideoItemBottomHolder;
import com.quanoto.modules.video.holder.MoreVideoItemHolder;
import com.quanoto.modules.video.holder.VideoHeaderHolder;
import com.quanoto.modules.video.models.FamousPeopleSayModelItem;
import com.quanoto.modules.video.models.MoreVideoItemBottomModelItem;
import com.quanoto.modules.video.models.MoreVideoItemModelItem;
import com.quanoto.modules.video.models.PaginationContext;
import com.quanoto.modules.video.models.VideoHeaderModelItem;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * <p>
 * 实拍视频页面Fragment
 * </p>
 */
public class VideoContentFragment extends BaseFragment {

    PullToRefreshRecyclerView recyclerView;
    View                      closeView;
    LoadingView               loadingView;
    MultiTypeAdapter              multiTypeAdapter;
    /**
     * Set while a video page request is in flight so repeated end-of-list calls to requestData
     * cannot start a second request; both callbacks clear it before doing anything else.
     */
    private final AtomicBoolean       requesting = new AtomicBoolean(false);
    /**
     * Server paging cursor: null until the first page arrives, then sent back as the context
     * parameter; its hasMore field must equal 1 for another page to be requested.
     */
    PaginationContext                 paginationContext;
    GoodsDetail                       goodsDetail;
    String                            goodsId;
    /**
     * One shared end-of-list marker; callers remove it before adding it so only one copy exists
     * and it always sits at the tail.
     */
    MoreVideoItemBottomModelItem bottomItem = new MoreVideoItemBottomModelItem();
    PowerManager.WakeLock wakeLock;
    PowerManager powerManager;

    /**
     * 加载状态：0 初始，1 已插入达人说，2 已加载推荐视频，3 达人说和推荐视频都已加载
     */
    public static int loadState = 0;

    /**
     * onCreateView derives goodsId from the stored goodsDetail, not from the goodsId argument
     * placed here.
     */
    public static VideoContentFragment newInstance(String goodsId, GoodsDetail goodsDetail) {
        VideoContentFragment videoContentFragment = new VideoContentFragment();
        Bundle args = new Bundle();
        args.putString("goodsId", goodsId);
        args.putSerializable("goodsDetail", goodsDetail);
        videoContentFragment.setArguments(args);
        return videoContentFragment;
    }

    /**
     * Requests the next video page only when none is pending and either no cursor exists yet
     * (first page) or the last cursor reported hasMore == 1.
     */
    final void requestData() {
        if (!requesting.get()) {
            if (paginationContext == null || paginationContext.hasMore == 1) {
                requesting.getAndSet(true);
                VideoContentManager manager = VideoContentManager.Holder.INSTANCE;
                RequestCallbacks.CallbackWrapper callback = new RequestCallbacks.CallbackWrapper<>(new RequestCallbacks.RequestCallback2() {
                    @Override
                    public void onFail(int errCode, String errMsg) {
                        requesting.getAndSet(false);
                        // 还没有任何内容时请求失败，显示底部bar
                        if (loadState == 0 && getContext() instanceof VideoContentActivity) {
                            ((VideoContentActivity) getContext()).setBottomBarVisible(true);
                        }
                        // A failed page still appends the end marker, so the list ends with it
                        // even when nothing more could be loaded.
                        if (multiTypeAdapter.models != null) {
                            if (multiTypeAdapter.models.contains(bottomItem)) {
                                multiTypeAdapter.models.remove(bottomItem);
                            }
                            multiTypeAdapter.addModel(bottomItem);
                        }
                    }

                    @Override
                    public void onSuccess(Object t) {
                        final JSONObject jsonObject = (JSONObject) t;
                        requesting.getAndSet(false);
                        //用户首次请求真实的推荐列表
                        boolean firstRequestRecommendVideo = paginationContext == null;
                        List<MoreVideoItemModelItem> videoModelItems = null;
                        try {
                            videoModelItems = JsonUtils.parseArray(jsonObject.getString("videos"), MoreVideoItemModelItem.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        try {
                            paginationContext = JsonUtils.parseObject(jsonObject.getString("context"), PaginationContext.class);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        // 如果是第一次请求，且推荐视频不为空
                        if (firstRequestRecommendVideo && CollectionUtils.isNotEmpty(videoModelItems) && loadState != 3) {
                            // 已插入达人说，标记为两者都已加载
                            if (loadState == 1) {
                                loadState = 3;
                            } else {
                                // 否则只标记推荐视频已加载
                                loadState = 2;
                            }
                        }

                        // 没有任何推荐内容时保证bar显示
                        if (loadState == 0 && CollectionUtils.isEmpty(videoModelItems)
                                && getContext() instanceof VideoContentActivity) {
                            ((VideoContentActivity) getContext()).setBottomBarVisible(true);
                        }
                        // Reordering happens only on the first page and only when the activity
                        // supplied a selected video id.
                        boolean tryMoveSelectedToTop = firstRequestRecommendVideo
                                && StringUtils.isNotEmpty(VideoContentActivity.sSelectedVideoId);
                        List<MoreVideoItemModelItem> moveSelectVideoItems = videoModelItems;
                        try {
                            if (tryMoveSelectedToTop) {
                                // Works on a copy; the item whose video id string matches moves to
                                // index 0, and the selected-video runnable is posted to run 200 ms
                                // later.
                                moveSelectVideoItems = new ArrayList<>(videoModelItems);
                                for (int i = 0; i < moveSelectVideoItems.size(); i++) {
                                    if (moveSelectVideoItems.get(i) != null
                                            && VideoContentActivity.sSelectedVideoId.equals(String.valueOf(moveSelectVideoItems.get(i).videoInfo.getId()))) {
                                        MoreVideoItemModelItem removed = moveSelectVideoItems.remove(i);
                                        moveSelectVideoItems.add(0, removed);

                                        TaskExecutor.getInstance().postDelayed(new DelayedTask(new SelectedVideoRunnable(VideoContentFragment.this), null), 200L);
                                        break;
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            //防止异常
                        }

                        // 处理完毕后置空
                        VideoContentActivity.sSelectedVideoId = null;

                        // Only the first page flags its top item as first; a page holding exactly
                        // one video also flags that item to play.
                        if (firstRequestRecommendVideo
                                && moveSelectVideoItems != null && moveSelectVideoItems.size() > 0) {
                            moveSelectVideoItems.get(0).isFirstItem = true;

                            if (moveSelectVideoItems.size() == 1) {
                                moveSelectVideoItems.get(0).needPlay = true;
                            }
                        }
                        // Appended after the header and the opinion block, which sit at indices 0
                        // and 1.
                        multiTypeAdapter.addModels(moveSelectVideoItems);

                        // The end marker is added only once the server reports no further pages; a
                        // null cursor from a failed parse skips this.
                        if (paginationContext != null && paginationContext.hasMore != 1) {
                            if (multiTypeAdapter.models != null) {
                                if (multiTypeAdapter.models.contains(bottomItem)) {
                                    multiTypeAdapter.models.remove(bottomItem);
                                }
                                multiTypeAdapter.addModel(bottomItem);
                            }
                        }

                        DeferredRunner.post(new VideoListUpdateRunnable(VideoContentFragment.this));

                        // The exposure event is sent once per view, for the first page only.
                        if (firstRequestRecommendVideo) {
                            TrackUtils.send(getContext(),
                                    new ResponseAction().startBuild()
                                            .buildActionType("更多实拍视频出现")
                                            .buildZone("实拍视频模块")
                                            .buildID(VideoContentActivity.sGoodsId)
                                            .commit());
                        }
                    }
                }, null);
                // Posts to the SP host with the product id in both the path and the body; the
                // listener wraps the callback above, whose onSuccess expects a JSONObject with
                // videos and context fields.
                QuanotoRequestEngine netClient = new QuanotoRequestEngine();
                RequestBuilder requestBuilder = new RequestBuilder<>();
                requestBuilder.setResponseParser(new VideoContentManager$1(manager));
                requestBuilder.setResponseListener(new VideoContentManager$2(manager, callback));
                requestBuilder.setHost(ApiHosts.getSpHost());
                requestBuilder.setPath(String.format("/api/article/%s/more/video/v2", goodsId));
                HashMap<String, Object> params = new HashMap<>();
                params.put("goodsId", goodsId);
                // Null on the first request, afterwards the cursor parsed from the previous reply.
                params.put("context", paginationContext);
                requestBuilder.setParams(params);
                netClient.post(requestBuilder);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        try {
            // If the arguments or goodsDetail are missing, the exception is swallowed and goodsId
            // stays null.
            goodsDetail = (GoodsDetail) getArguments().getSerializable("goodsDetail");
            goodsId = String.valueOf(goodsDetail.getGoodsId());

        } catch (Throwable e) {
            //防止异常
        }

        View view = inflater.inflate(R.layout.sw, container,  false);
        recyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.bhq);
        loadingView = (LoadingView) view.findViewById(R.id.ph);
        // Pull gestures are disabled; paging comes only from the end-of-list listener installed
        // after the first request.
        recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        
        
        // 初始化适配器
        HolderTypeRegistry config = new HolderTypeRegistry();
        config.register(VideoHeaderHolder.class);
        config.register(FamousPeopleSayHolder.class);
        config.register(MoreVideoItemHolder.class);
        config.register(MoreVideoItemBottomHolder.class);
        multiTypeAdapter = new MultiTypeAdapter(config);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        multiTypeAdapter.trackHelper = new RecyclerTrackHelper(recyclerView.getRefreshableView());
        
        recyclerView.setAdapter(multiTypeAdapter);
        recyclerView.getRefreshableView().setFocusable(false);

        // Registers the inner list with the shared video manager, which onPause later tells to
        // pause everything and onResume asks to check auto-play on this same view.
        ServiceRegistry.getService(VideoService.class).getVideoManager().registerContainer((ViewParent) recyclerView.getRefreshableView());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // Nothing changes while loadState is 0; at rest the bar is hidden only
                        // when adapter item 0 is the first child and its top lies within 2 px of
                        // the edge, e.g. top -1 hides it and top -5 shows it.
                        if (loadState != 0) {
                            // 停在列表顶端时隐藏bar，否则显示
                            if (recyclerView.getRefreshableView()
                                    .getChildAdapterPosition(recyclerView.getRefreshableView().getChildAt(0)) == 0
                                    && Math.abs(recyclerView.getRefreshableView().getChildAt(0).getTop()) < 2) {
                                ((VideoContentActivity) getContext()).setBottomBarVisible(false);

                            } else {
                                ((VideoContentActivity) getContext()).setBottomBarVisible(true);
                            }
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
        ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
        ExposureTracker.attach(getActivity(), recyclerView.getRefreshableView());

        DeferredRunner.post(new VideoCreateRunnable(this));

        closeView = view.findViewById(R.id.bhr);
        // Keeps any layout params from the layout, falling back to a 35 dp square, and always sets
        // a 20 dp top margin.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(35.0F), DensityUtils.dpToPx(35.0F));
        }
        layoutParams.topMargin = DensityUtils.dpToPx(20.0F);
        closeView.setLayoutParams(layoutParams);
        closeView.setOnClickListener(new VideoCloseClickListener(this));

        VideoHeaderModelItem modelItem = new VideoHeaderModelItem();
        modelItem.mGoodsDetail = goodsDetail;
        // The header takes index 0; the opinion block is later inserted at index 1, directly
        // beneath it.
        multiTypeAdapter.insertModel(modelItem, 0);

        recyclerView.getRefreshableView().setFocusable(false);

        // The opinion request starts after 300 ms; its reply, success or failure, is what triggers
        // the first video page.
        TaskExecutor.getInstance().postDelayed(
                new DelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        SeedingListApi.requestMoreSeedingList(Long.valueOf(goodsId), null, new RequestCallbacks.RequestCallback2() {
                            public void onFail(int errCode, String errMsg) {
                                requestFinish(null);
                            }

                            public void onSuccess(Object t) {
                                requestFinish((MoreSeedingListRequestRsp) t);
                            }

                            void requestFinish(MoreSeedingListRequestRsp requestData) {
                                // Does nothing when isAlive is false; otherwise the opinion block
                                // is added only when articles came back, and loadState becomes 1.
                                if (isAlive()) {
                                    if (requestData != null && CollectionUtils.isNotEmpty(requestData.getArticles())) {
                                        FamousPeopleSayModelItem item = new FamousPeopleSayModelItem();
                                        item.goodsId = Long.valueOf(goodsId);
                                        item.articles = requestData.getArticles();
                                        multiTypeAdapter.insertModel(item, 1);
                                        loadState = 1;

                                    }
                                    requestData();

                                    // Installed only after the first page request has started, so
                                    // scrolling cannot fetch a page before it; the requesting flag
                                    // blocks overlapping calls.
                                    recyclerView.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
                                        @Override
                                        public void onEnd() {
                                            requestData();
                                        }
                                    });
                                }
                            }
                        });
                    }
                }, null), 300L);
        // Runs well before the 300 ms task above, so the shared state starts from 0 for every
        // newly created view.
        loadState = 0;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Playback is paused directly before the pause runnable is posted.
        ServiceRegistry.getService(VideoService.class).getVideoManager().pauseAll(getActivity(), null);
        DeferredRunner.post(new VideoPauseRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        DeferredRunner.post(new VideoResumeRunnable(this));

        // After 600 ms, switches to the UI thread and, if the activity still exists and is not
        // finishing, asks the video manager to check auto-play in this list.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ServiceRegistry.getService(VideoService.class).getVideoManager()
                                        .checkAutoPlay(recyclerView.getRefreshableView(), true);
                            }

                        }
                    });
                }
            }
        }, null), 600L);

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
