/*
 * Shows a two-column staggered feed of video items, with an optional "hot" header item at the top,
 * and supports pull-to-refresh and paged load-more. The hot and list requests start as soon as the
 * view is created. Their results are only stored until the fragment first becomes visible; after
 * that point they are drawn straight away. mPage and mIdeaContext carry the paging state from one
 * list request to the next. refreshList either replaces the content for page 1 or appends it for
 * later pages.
 */
package com.quanoto.modules.seeding.videoaggregation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.component.BaseFragment;
import com.quanoto.modules.seeding.tab.model.SeedingData;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.videoaggregation.model.VideoChannelHotModel;
import com.bradelor.refresh.SmartRefreshLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import shared.app.modules.seeding.channel.VideoChannelRequest;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.bradelor.refresh.api.RefreshLayout;

import java.util.List;

public class VideoChannelFragment extends BaseFragment {
    private VideoChannelAdapter mChannelAdapter;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * A 1-based page number: loadMoreData raises it before a request, a failed list request lowers
     * it again, and 1 means the response replaces the content.
     */
    public int mPage = 1;
    private int mMarginTop = 0;
    public SmartRefreshLayout mVideoAggregationRefreshLayout;
    private RecyclerView mVideoChannelRecyclerView;
    /**
     * The paging context taken from the last non-empty list response; it is sent with the next
     * page request and cleared on refresh.
     */
    private JSONObject mIdeaContext = null;
    /**
     * Becomes true on the first visible transition and then stays true; until then, responses are
     * stored and not drawn.
     */
    public boolean isFirstVisiable = false;
    public SeedingData mSeedingData;
    public VideoChannelHotModel mVideoChannelHotModel;

    static {
        ReportUtil.addClassCallTime(427305483);
    }

    /**
     * Changes entities in place and returns the same list; only SeedingFeedModel items with a
     * non-null entity are flagged, and null input returns null.
     */
    private List<BaseItem> addJumpData(List<BaseItem> list) {
        if (list == null) {
            return null;
        }
        for (BaseItem item : list) {
            if (item instanceof SeedingFeedModel) {
                SeedingFeedModel seedingFeedModel = (SeedingFeedModel) item;
                if (seedingFeedModel.getEntity() != null) {
                    seedingFeedModel.getEntity().setNoTab(true);
                    seedingFeedModel.getEntity().setHidenLabelImage(true);
                }
            }
        }
        return list;
    }

    private void initData() {
        requestHotData();
        requestListData();
    }

    private void initRefreshView() {
        this.mVideoAggregationRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData(refreshLayout));
        this.mVideoAggregationRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMoreData(refreshLayout));
    }

    private void initView(View view) {
        this.mVideoChannelRecyclerView = (RecyclerView) view.findViewById(R.id.dyr);
        this.mVideoAggregationRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.dyn);
        // The top margin from the arguments is applied only when the layout params can hold
        // margins; otherwise it is ignored.
        if (this.mVideoAggregationRefreshLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) this.mVideoAggregationRefreshLayout.getLayoutParams()).topMargin = this.mMarginTop;
        }
        // Two spans, laid out vertically (orientation 1).
        this.mLayoutManager = new StaggeredGridLayoutManager(2, 1);
        this.mVideoChannelRecyclerView.setLayoutManager(this.mLayoutManager);
        this.mChannelAdapter = new VideoChannelAdapter(getActivity(), null);
        this.mVideoChannelRecyclerView.setAdapter(this.mChannelAdapter);
        this.mVideoChannelRecyclerView.setNestedScrollingEnabled(false);
    }

    private void loadMoreData(RefreshLayout refreshLayout) {
        // The page number is raised before the request; if the request fails, onFail lowers it
        // again, so a failed load from page 2 to 3 leaves it at 2.
        this.mPage++;
        requestListData();
    }

    private void refreshData(RefreshLayout refreshLayout) {
        // Refresh resets the page and the context so the list request fetches the first page
        // afresh, and it requests the hot header again as well.
        this.mPage = 1;
        this.mIdeaContext = null;
        this.mVideoAggregationRefreshLayout.setEnableLoadMore(true);
        requestHotData();
        requestListData();
    }

    private void requestHotData() {
        RequestCallbacks.LifefulRequestCallback1<VideoChannelHotModel> callback = new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<VideoChannelHotModel>() {
            @Override
            public void onFail(int code, String message) {
                // On failure, an empty header model is drawn directly; it is not stored, and it is
                // drawn whether or not the fragment has been visible yet.
                VideoChannelFragment.this.refreshHot(new VideoChannelHotModel());
            }

            @Override
            public void onSuccess(VideoChannelHotModel videoChannelHotModel) {
                if (videoChannelHotModel == null) {
                    // A null success is replaced by an empty model, so the stored header is never
                    // null once a response has arrived.
                    videoChannelHotModel = new VideoChannelHotModel();
                }
                VideoChannelFragment.this.mVideoChannelHotModel = videoChannelHotModel;
                // Before the first visible transition, the model is only stored, and
                // onVisibilityChanged draws it later.
                if (VideoChannelFragment.this.isFirstVisiable) {
                    VideoChannelFragment.this.refreshHot(videoChannelHotModel);
                }
            }
        }, this);
        VideoChannelRequest.requestHot(callback);
    }

    private void requestListData() {
        RequestCallbacks.LifefulRequestCallback1<SeedingData> callback = new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<SeedingData>() {
            @Override
            public void onFail(int code, String message) {
                // Lowers mPage to undo the raise made in loadMoreData, and stops both spinners
                // because refreshList will not run for this response.
                VideoChannelFragment.this.mPage--;
                ToastUtils.show(message);
                VideoChannelFragment.this.mVideoAggregationRefreshLayout.finishRefresh();
                VideoChannelFragment.this.mVideoAggregationRefreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(SeedingData seedingData) {
                // Stored even while hidden; onVisibilityChanged draws it only if the adapter is
                // still empty at that time.
                VideoChannelFragment.this.mSeedingData = seedingData;
                if (VideoChannelFragment.this.isFirstVisiable) {
                    VideoChannelFragment.this.refreshList(seedingData);
                }
            }
        }, this);
        VideoChannelRequest.requestList(this.mPage, this.mIdeaContext, callback);
    }

    @Override
    public String getStatisticPageType() {
        return "communityvideochannelpage";
    }

    @Override
    public boolean shouldFlowTrack() {
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mMarginTop = arguments.getInt("paddingTop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.baseDotBuilder.track = false;
        // The data requests start here, at view creation, before the fragment has ever been
        // visible.
        View inflate = layoutInflater.inflate(R.layout.video_channel_fragment, (ViewGroup) null);
        initView(inflate);
        initRefreshView();
        initData();
        // Bound after initView so the RecyclerView exists when exposure tracking attaches to it.
        ExposureTracker.INSTANCE.bind(this, this.mVideoChannelRecyclerView);
        return inflate;
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        // Only the first change to visible does any work; hiding the fragment and every later
        // showing are ignored.
        if (!visibility || this.isFirstVisiable) {
            return;
        }
        this.isFirstVisiable = true;
        // The stored list is drawn only into an empty adapter, so data a response has already
        // drawn is not added a second time.
        if (this.mChannelAdapter.getItemCount() == 0 && this.mSeedingData != null) {
            refreshList(this.mSeedingData);
        }
        if (this.mVideoChannelHotModel != null) {
            // refreshHot skips this when a header already sits at position 0.
            refreshHot(this.mVideoChannelHotModel);
        }
    }

    /**
     * Does nothing if the adapter has no list or a header already sits at position 0. An empty
     * list gets the header added; otherwise the header is inserted before the existing items.
     */
    public void refreshHot(VideoChannelHotModel videoChannelHotModel) {
        List<BaseItem> items = this.mChannelAdapter.getItems();
        if (items != null) {
            if (!items.isEmpty() && (items.get(0) instanceof VideoChannelHotModel)) {
                return;
            }
            if (items.isEmpty()) {
                this.mChannelAdapter.addItem(videoChannelHotModel, true);
                this.mChannelAdapter.notifyDataSetChanged();
                return;
            }
            // The header is put into the list the adapter returned, and only position 0 is
            // announced, so the existing items are not rebound.
            items.add(0, videoChannelHotModel);
            this.mChannelAdapter.notifyItemInserted(0);
        }
    }

    public void refreshList(SeedingData seedingData) {
        // Both spinners are stopped first, so they end even when the response is empty or null.
        this.mVideoAggregationRefreshLayout.finishRefresh();
        this.mVideoAggregationRefreshLayout.finishLoadMore();
        // Computed before any items are added, because it decides between replacing the content
        // and appending to it.
        boolean isFirstPage = this.mPage == 1;
        if (seedingData == null || seedingData.getFeeds() == null || seedingData.getFeeds().isEmpty()) {
            // An empty feed with hasMore false marks the end of the data; a null or empty feed
            // that still has more changes nothing, so mIdeaContext and mPage stay as they were.
            if (seedingData != null && !seedingData.getHasMore()) {
                this.mVideoAggregationRefreshLayout.setNoMoreData(true);
                this.mVideoAggregationRefreshLayout.finishLoadMoreWithNoMoreData();
                return;
            }
            return;
        }
        this.mIdeaContext = seedingData.getContext();
        int itemCount = this.mChannelAdapter.getItemCount();
        // On page 1 with a stored header, the header is added with the first-page flag and the
        // feeds are added after it with false, followed by one full redraw.
        if (this.mVideoChannelHotModel != null && isFirstPage) {
            this.mChannelAdapter.addItem(this.mVideoChannelHotModel, isFirstPage);
            this.mChannelAdapter.addItems(addJumpData(seedingData.getFeeds()), false);
            this.mChannelAdapter.notifyDataSetChanged();
        } else {
            this.mChannelAdapter.addItems(addJumpData(seedingData.getFeeds()), isFirstPage);
            if (isFirstPage) {
                this.mChannelAdapter.notifyDataSetChanged();
            } else {
                // itemCount is read before the add, so with 21 existing items and 10 new feeds the
                // range reported is positions 21 to 30.
                this.mChannelAdapter.notifyItemRangeInserted(itemCount, seedingData.getFeeds().size());
            }
        }
        // A non-empty last page still disables load-more, so the user cannot ask for a page past
        // the end.
        if (!seedingData.getHasMore()) {
            this.mVideoAggregationRefreshLayout.setNoMoreData(true);
            this.mVideoAggregationRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
