/*
 * Shows a video page for one product as a single RecyclerView list: a header video at position 0,
 * an optional famous-people item at position 1, then pages of more-video cards and a bottom
 * placeholder. Setup runs in a fixed chain. onCreateView adds the header, then 300 ms later the
 * seeding list is requested, and only its success or failure triggers the first more-videos
 * request and registers the end-of-list listener that fetches later pages. Pagination state lives
 * in paginationContext (null means the first page), and isLoadingData keeps at most one page
 * request running. The static sPageState records what has loaded and decides when the scroll
 * listener toggles the activity's bottom bar. While the page is resumed a wake lock is held, and
 * autoplay is scheduled 600 ms after resume.
 */
package com.quanoto.video;

import app.startup.SafeRunner;

import task.DelayedTask;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import api.SeedingRequestApi;
import app.json.TimedJson;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util2.ListUtils;
import app.video.VideoAutoPlayManager;

import com.quanoto.SeedingListRequestRsp;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.quanoto.modules.video.models.FamousPeopleSayModelItem;
import com.quanoto.modules.video.models.MoreVideoItemBottomModelItem;
import com.quanoto.modules.video.models.MoreVideoItemModelItem;
import com.quanoto.modules.video.models.PaginationContext;
import com.quanoto.modules.video.models.VideoHeaderModelItem;
import com.quanoto.video.viewholder.FamousPeopleSayViewHolder;
import com.quanoto.video.viewholder.MoreVideoItemBottomViewHolder;
import com.quanoto.video.viewholder.MoreVideoItemViewHolder;
import com.quanoto.video.viewholder.VideoHeaderViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import task.TaskExecutor;

import org.json.JSONObject;

public class VideoContentFragment extends BaseFragment {
    View closeView;
    /**
     * Set from goodsDetail.goodsId when a detail is available, else from the "goodsId" argument;
     * later parsed with Long.parseLong, so it is expected to hold a number.
     */
    String goodsId;
    /**
     * 视频列表
     */
    PullToRefreshRecyclerView list;
    /**
     * 加载视图
     */
    LoadingView loadingView;
    /**
     * 请求视频列表分页信息
     */
    PaginationContext paginationContext;
    /**
     * 详情
     */
    GoodsDetail goodsDetail;
    /**
     * Comes from the "skuDataModel" argument, or is a new instance filled from goodsDetail when
     * the argument is absent.
     */
    SkuDataModel skuDataModel;

    /**
     * Set before a more-videos request and cleared in its success or failure callback, but only
     * once activityIsAlive() has passed.
     */
    private final AtomicBoolean isLoadingData = new AtomicBoolean(false);

    /**
     * Item order the code relies on: header at 0, famous-people item at 1 when present, video
     * cards after it, and bottomModelItem last once paging ends.
     */
    BrickAdapter multiTypeAdapter;
    /**
     * 列表底部的占位数据
     */
    MoreVideoItemBottomModelItem bottomModelItem = new MoreVideoItemBottomModelItem();
    /**
     * Static, so every instance shares it, and onCreateView resets it to 0; while it stays 0 the
     * scroll listener leaves the bottom bar alone.
     */
    public static int sPageState = 0; //页面状态：0：初始状态；1：已加载名人说；2：已加载更多视频；3：两者都已加载

    PowerManager pm;

    /**
     * A new lock is created and acquired on each onResume and released in onPause.
     */
    PowerManager.WakeLock mWakeLock;

    /**
     * Set to 4 in onResume and 5 in onPause; the delayed autoplay check only runs playback while
     * the value is still 4.
     */
    private int mLifeCycleState;


    /**
     * Packs the id and model into arguments that initArgument reads back in onCreateView.
     */
    public static VideoContentFragment newInstance(String goodsId, SkuDataModel skuDataModel) {
        VideoContentFragment f = new VideoContentFragment();
        Bundle param = new Bundle();
        param.putString("goodsId", goodsId);
        param.putSerializable("skuDataModel", skuDataModel);
        f.setArguments(param);
        return f;
    }


    /**
     * The order matters here: initArgument must set goodsId before initData parses it, and
     * initView must create the list and adapter before initData adds the header.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getActivity() must be non-null at this point, since the power service is looked up on
        // it.
        pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        initArgument();
        View root = inflater.inflate(R.layout.fragment_video_content, container, false);
        initView(root);
        initData();
        sPageState = 0;
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mLifeCycleState = 5;
        // Stops playback through the shared autoplay manager before the wake lock acquired in
        // onResume is released.
        VideoAutoPlayManager.getInstance().pauseOtherPlayers(getActivity(), null);
        SafeRunner.runSafely(new Runnable() {
            @Override
            public void run() {
                if (mWakeLock != null) {
                    mWakeLock.release();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        mLifeCycleState = 4;
        SafeRunner.runSafely(new Runnable() {
            @Override
            public void run() {
                // FULL_WAKE_LOCK keeps the screen on at full brightness while the page is in the
                // foreground.
                mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "kl:video-content-page");
                mWakeLock.acquire();
            }
        });

        // After 600 ms the task moves to the UI thread. Both null checks are needed because the
        // fragment can detach during the delay or before the posted runnable runs.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // A pause within the 600 ms leaves the state at 5, so autoplay is skipped.
                        if (mLifeCycleState == 4 && !getActivity().isFinishing()) {
                            VideoAutoPlayManager.getInstance().scheduleAutoPlay(list.getRefreshableView(), true);
                        }
                    }
                });
            }
        }, null), 600);
    }

    /**
     * If the skuDataModel argument exists and goodsDetail is not yet set, goodsDetail is taken
     * from it. If the argument is missing, an empty SkuDataModel is filled from the current
     * goodsDetail. Any Throwable is swallowed, which leaves the fields as far as they got.
     */
    private void initArgument() {
        try {
            skuDataModel = (SkuDataModel) getArguments().getSerializable("skuDataModel");
            if (goodsDetail == null && skuDataModel != null) {
                goodsDetail = skuDataModel.goodsDetail;
            } else if (skuDataModel == null) {
                skuDataModel = new SkuDataModel();
                skuDataModel.notifyByGoodsDetail(goodsDetail);
            }
            // A goodsDetail id takes precedence over the raw "goodsId" argument.
            if (goodsDetail != null) {
                goodsId = String.valueOf(goodsDetail.goodsId);
            } else {
                goodsId = getArguments().getString("goodsId");
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Puts the header at position 0 so that the famous-people item added later can go at position
     * 1.
     */
    private void initData() {
        VideoHeaderModelItem headerModelItem = new VideoHeaderModelItem();//头部视频
        headerModelItem.mGoodsDetail = goodsDetail;
        headerModelItem.mSkuDataModel = skuDataModel;

        multiTypeAdapter.addItemAt(headerModelItem, 0);
        list.getRefreshableView().setFocusable(false);

        // The famous-people request is started 300 ms after view creation; everything loaded after
        // the header hangs off its callback.
        TaskExecutor.getInstance().postDelayed(
                new DelayedTask(new Runnable() {

                    @Override
                    public void run() {
                        loadFamousPeopleSayData(Long.parseLong(goodsId));
                    }
                }, null), 300);

    }

    private void initView(View root) {
        list = root.findViewById(R.id.list);
        loadingView = root.findViewById(R.id.video_loading);
        // DISABLED turns off the pull gestures; paging is driven by the end-of-list listener
        // instead.
        list.setMode(PullToRefreshBase.Mode.DISABLED);
        // One holder class is registered for each model item type added to the adapter: header,
        // famous people, video card and bottom placeholder.
        DefaultViewHolderRegistry viewHolderRegistry = new DefaultViewHolderRegistry();
        viewHolderRegistry.register(VideoHeaderViewHolder.class);//视频播放区
        viewHolderRegistry.register(FamousPeopleSayViewHolder.class);//名人点评
        //播放卡片
        viewHolderRegistry.register(MoreVideoItemViewHolder.class);
        viewHolderRegistry.register(MoreVideoItemBottomViewHolder.class);
        multiTypeAdapter = new BrickAdapter(viewHolderRegistry);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(multiTypeAdapter);
        list.getRefreshableView().setFocusable(false);
        // Lets the autoplay manager track the inner RecyclerView, which onResume later passes to
        // scheduleAutoPlay.
        VideoAutoPlayManager.getInstance().attachToRecyclerView(list.getRefreshableView());
        //根据滚动位置显示或隐藏底部栏
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only checked when scrolling stops, and not while nothing beyond the header has
                // loaded (sPageState 0).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (sPageState == 0) {
                        return;
                    }
                    // "At top" means the first child is adapter position 0 and its top is within 2
                    // px of the edge; e.g. a top of -1 hides the bar, while -5 shows it.
                    if (list.getRefreshableView().getChildAdapterPosition(list.getRefreshableView().getChildAt(0))
                            == 0 && Math.abs(list.getRefreshableView().getChildAt(0).getTop()) < 2) {
                        //滚动到顶部时隐藏底部栏
                        ((VideoContentActivity) getContext()).setBottomBarVisible(false);
                    } else {
                        ((VideoContentActivity) getContext()).setBottomBarVisible(true);
                    }
                }
            }
        });

        // Without change animations, notifyItemRangeChanged in renderData redraws the item in
        // place instead of cross-fading it.
        disableRecyclerViewChangeAnimation();
        closeView = root.findViewById(R.id.iv_close);
        // Assumes the close button sits in a RelativeLayout; with no params yet, a 35 dp square is
        // used, then a 20 dp top margin is applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(DensityUtils.dpToPx(35), DensityUtils.dpToPx(35));
        }
        params.topMargin = DensityUtils.dpToPx(20);
        closeView.setLayoutParams(params);
        closeView.setOnClickListener(v -> {
            if (!getActivity().isFinishing()) {
                getActivity().finish();
                //关闭退出动画
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }


    /**
     * Appends one page of video cards. On the first page it also moves the video chosen in
     * VideoContentActivity to the front and marks the first card. When paging has ended it keeps
     * the bottom placeholder as the last item.
     */
    private void renderData(List<MoreVideoItemModelItem> videoItemModelItems, boolean isNeedHeader) {
        //视频切换
        try {
            // Only the first page is reordered, and only when a selection is pending.
            if (isNeedHeader && StringHelper.isNotEmpty(VideoContentActivity.sSelectedVideoId)) {
                // Reorders a copy, so the caller's list is left as is while the rest of the method
                // uses the reordered one.
                List<MoreVideoItemModelItem> modelItemList = new ArrayList<>(videoItemModelItems);
                videoItemModelItems = modelItemList;
                for (int i = 0; i < modelItemList.size(); i++) {
                    if (modelItemList.get(i) != null) {
                        // The id compared is aliVideoId, or the numeric id as a string when that
                        // is empty; e.g. an empty aliVideoId and id 42 compare as "42".
                        String videoId = !TextUtils.isEmpty(modelItemList.get(i).videoInfo.getAliVideoId()) ?
                                modelItemList.get(i).videoInfo.getAliVideoId() : null;
                        videoId = TextUtils.isEmpty(videoId) ?
                                String.valueOf(modelItemList.get(i).videoInfo.getId()) : videoId;
                        if (VideoContentActivity.sSelectedVideoId.equals(videoId)) {
                            // Moves the match to the front, e.g. [A, B, C] with C selected becomes
                            // [C, A, B], then scrolls to the content area 200 ms later.
                            modelItemList.add(0, modelItemList.remove(i));
                            TaskExecutor.getInstance().postDelayed(new DelayedTask(new Runnable() {
                                @Override
                                public void run() {
                                    VideoHeaderViewHolder.scrollToContentArea(list.getRefreshableView());
                                }
                            }, null), 200);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {

        } finally {
            // Cleared in finally, so a selection applies once, whether or not a match was found.
            VideoContentActivity.sSelectedVideoId = null;
        }

        //渲染列表
        if (isNeedHeader && videoItemModelItems != null && videoItemModelItems.size() > 0) {
            videoItemModelItems.get(0).isFirstItem = true;
            if (videoItemModelItems.size() == 1) {
                videoItemModelItems.get(0).needPlay = true;
            }
        }
        multiTypeAdapter.addItems(videoItemModelItems);

        // hasMore other than 1 means no further pages; removing then re-adding the placeholder
        // keeps exactly one copy of it, at the end.
        if (paginationContext != null && paginationContext.hasMore != 1) {
            if (multiTypeAdapter.items != null) {
                //执行该代码表示已经执行过addItems，当没有更多记录存在时，先移除原始的item尾部item实体
                if (multiTypeAdapter.items.contains(bottomModelItem)) {
                    multiTypeAdapter.items.remove(bottomModelItem);
                }
                multiTypeAdapter.addItem(bottomModelItem);
            }
        }
        SafeRunner.runSafely(new Runnable() {
            @Override
            public void run() {
                // Refreshes the single item at position 1, the slot right after the header.
                list.getRefreshableView().getAdapter().notifyItemRangeChanged(1, 1);
            }
        });

    }

    private void disableRecyclerViewChangeAnimation() {
        SafeRunner.runSafely(new Runnable() {
            @Override
            public void run() {
                SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) list.getRefreshableView().getItemAnimator();
                if (simpleItemAnimator != null) {
                    simpleItemAnimator.setSupportsChangeAnimations(false);
                }
            }
        });
    }

    /**
     * Returns without a request when one is already in flight or when the last response reported
     * no more pages. A null paginationContext requests the first page.
     */
    private void requestData() {
        if (isLoadingData.get()) {
            return;
        }
        if (paginationContext != null && paginationContext.hasMore != 1) {
            return;
        }
        isLoadingData.getAndSet(true);
        VideoDataRequester.getInstance().requestMoreVideos(goodsId, paginationContext, new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                if (!activityIsAlive()) {
                    return;
                }

                isLoadingData.getAndSet(false);
                // Read before paginationContext is replaced below, so it is true only for the
                // first page's response.
                boolean isNeedHeader = paginationContext == null;

                List<MoreVideoItemModelItem> moreVideos = null;
                try {
                    // A parse failure leaves moreVideos null; a failed context parse keeps the
                    // previous paginationContext.
                    moreVideos = TimedJson.parseList(o.getString("videos"), MoreVideoItemModelItem.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    paginationContext = TimedJson.parseBean(o.getString("context"), PaginationContext.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A non-empty first page moves sPageState from 1 to 3 or from 0 to 2, and leaves 3
                // unchanged.
                if (isNeedHeader && ListUtils.isNotEmpty(moreVideos)) {
                    if (sPageState != 3) {
                        if (sPageState == 1) {
                            sPageState = 3;
                        } else {
                            sPageState = 2;
                        }
                    }
                }

                // With neither famous-people data nor videos, the scroll listener would never show
                // the bar, so it is shown here.
                if (sPageState == 0 && ListUtils.isEmptyCollection(moreVideos)
                        && getContext() instanceof VideoContentActivity) {
                    ((VideoContentActivity) getContext()).setBottomBarVisible(true);
                }

                renderData(moreVideos, isNeedHeader);
            }

            @Override
            public void onFail(int i, String s) {
                if (!activityIsAlive()) {
                    return;
                }
                isLoadingData.getAndSet(false);
                if (!ActivityStack.isActivityAlive(getContext())) {
                    return;
                }
                if (sPageState == 0) {
                    ((VideoContentActivity) getContext()).setBottomBarVisible(true);
                }
                if (multiTypeAdapter.items != null) {
                    if (multiTypeAdapter.items.contains(bottomModelItem)) {
                        multiTypeAdapter.items.remove(bottomModelItem);
                    }
                    multiTypeAdapter.addItem(bottomModelItem);
                }
            }
        }, null));
    }


    /**
     * Both outcomes go on to delayLoadSecondPartData; a failure passes null so that the video
     * cards still load.
     */
    private void loadFamousPeopleSayData(long goodsId) {
        SeedingRequestApi.requestSeedingList(goodsId, null, new CallbackHolder.Callback2<SeedingListRequestRsp>() {

            @Override
            public void onSuccess(SeedingListRequestRsp model) {
                if (!activityIsAlive()) {
                    return;
                }

                delayLoadSecondPartData(model);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (!activityIsAlive()) {
                    return;
                }
                delayLoadSecondPartData(null);
            }
        });
    }

    /**
     * Inserts the famous-people item at position 1 only when articles exist, then requests the
     * first video page. After that it registers the listener that requests each later page.
     */
    private void delayLoadSecondPartData(SeedingListRequestRsp model) {
        if (!isAlive()) {
            return;
        }
        if (model != null && ListUtils.isNotEmpty(model.getArticles())) {
            FamousPeopleSayModelItem item = new FamousPeopleSayModelItem();
            item.goodsId = Long.parseLong(goodsId);
            item.articles = model.getArticles();
            multiTypeAdapter.addItemAt(item, 1);
            sPageState = 1;
        }
        requestData();
        // Registered after the first request; any end-of-list event during that request returns
        // early because of isLoadingData.
        list.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                requestData();
            }
        });
    }

}
