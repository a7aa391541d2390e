/*
 * Paged list of brand feed rows inside a FrameLayout, driven by a BrandFlowDataManager that must
 * be bound before bindData runs. Scroll callbacks post checks that call the manager's loadMore
 * once the last row is visible. Results come back through loadDataSuccess or loadDataFail, which
 * edit mDataList and push it to the BrickAdapter. One shared failure row stands for both the empty
 * and the error state, and showLoading or a later success removes it. Autoplay stops whenever rows
 * are cleared and restarts after new rows reach the adapter.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.dalleno.KLAutoPlayManager;
import com.quanoto.modules.personalcenter.magic.plus.BrandFeedDXViewHolder;
import com.quanoto.modules.personalcenter.magic.plus.PersonalCenterHybridDXViewHolder;

import app.util2.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui.corner.ListItem;

@SuppressWarnings("unchecked")
public class BrandFeedContentWidgetV2 extends FrameLayout {

    private boolean mIsLoading = false;
    private BrickAdapter mMultiTypeAdapter;
    /**
     * Working copy of the rows; the adapter shows it only after replaceItems, so edits here are
     * not visible until then.
     */
    private List<ListItem> mDataList;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private KLAutoPlayManager klAutoPlayManager;
    private BrandFlowDataManager mDataManager;
    /**
     * Created by bindData and reused for every empty or error row; the model does not override
     * equals, so contains and remove match this exact instance.
     */
    private PCBrandFlowExceptionModel brandFlowFailModel;

    public BrandFeedContentWidgetV2(Context context) {
        this(context, null);
    }

    /**
     * Creates the failure row once, with the error type 2; later calls keep the instance, and
     * loadDataFail overwrites its type.
     */
    private void bindBrandFlowData() {
        if (brandFlowFailModel == null) {
            brandFlowFailModel = new PCBrandFlowExceptionModel(2);
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.brand_feed_content_layout_v2, this);
        recyclerView = (RecyclerView) findViewById(R.id.fdi_recycler_view_v2);
        ViewHolderRegistry vhr = new DefaultViewHolderRegistry();
        vhr.register(PersonalCenterHybridDXViewHolder.class)
                .register(PCBrandFlowExceptionHolder.class)
                .register(BrandFeedDXViewHolder.class);
        // The adapter starts with its own empty list and gets mDataList only through replaceItems.
        mMultiTypeAdapter = new BrickAdapter(new ArrayList<ListItem>(), vhr);
        mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mMultiTypeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled, so paging is also checked after a fling has
                // fully stopped.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        handleLoadMoreIDLE();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                handleIfBrandLoadMore(dy);
            }
        });
        if (klAutoPlayManager == null) {
            // 仅评测类型为视频(type == 2)的品牌订阅动态可自动播放
            klAutoPlayManager = new KLAutoPlayManager(recyclerView, playPosition -> {
                boolean canStart = false;
                // Bounds check: with 5 items only positions 0 to 4 pass, and any other position
                // leaves canStart false.
                if (playPosition >= 0 && playPosition <= (mMultiTypeAdapter.items.size() - 1)) {
                    Object object = mMultiTypeAdapter.items.get(playPosition);
                    if (object instanceof BrandFeedDXModel) {
                        BrandFeedDXModel realDataModle = (BrandFeedDXModel) object;
                        int type = realDataModle.getInteger("type");
                        if (type == 1) {
                            JSONObject brandSubscriptFeeds = realDataModle.getJSONObject("brandSubscriptFeeds");
                            if (brandSubscriptFeeds != null) {
                                JSONObject evaluationDTO = brandSubscriptFeeds.getJSONObject("evaluationDTO");
                                if (evaluationDTO != null) {
                                    if (evaluationDTO.getInteger("type") == 2) {
                                        canStart = true;
                                    }
                                }
                            }
                        }
                    }
                }
                return canStart;
            }, true);
        }
    }

    /**
     * Posted so positions are read after layout settles. Loads when the last row is visible and
     * the list cannot scroll further down; for example, 10 items with last visible index 9 gives 9
     * + 1 == 10.
     */
    private void handleLoadMoreIDLE() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // 停止滑动时已到列表底部，则加载更多
                if (lastPosition + 1 == mLayoutManager.getItemCount()) {
                    if (!recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            }
        });
    }

    private void initData() {
        mDataList = new ArrayList<>();
    }

    public BrandFeedContentWidgetV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandFeedContentWidgetV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initView(context);
    }

    public void bindDataManager(BrandFlowDataManager manager) {
        mDataManager = manager;
    }

    /**
     * Drops the failure row first, so it and the loading footer never show together.
     */
    public void showLoading() {
        if (mDataList.contains(brandFlowFailModel)) {
            mDataList.remove(brandFlowFailModel);
            mMultiTypeAdapter.replaceItems(mDataList);
        }
        mMultiTypeAdapter.showLoadingFooter();
    }


    /**
     * Does nothing once the manager reports finished; calls made while a request is running still
     * show the footer, but fetchData's loading flag ignores them.
     */
    private void loadMore() {
        if (mDataManager.hasMore()) {
            mMultiTypeAdapter.showLoadingFooter();
            mDataManager.loadMore();
        }
    }

    public void disablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.stopAutoPlay();
        }
    }

    public void enablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.startAutoPlay();
        }
    }

    /**
     * Needs bindDataManager first; the failure row is created before the first request so that the
     * result callbacks can use it.
     */
    public void bindData() {
        bindBrandFlowData();
        mDataManager.refresh();
    }

    /**
     * Parameters match DataListener.onError: type 1 is empty, 2 is error, and clear drops all rows
     * and stops autoplay. The failure row is added only when absent; when it is already present,
     * only its type field is updated.
     */
    public void loadDataFail(int type, boolean clear) {
        if (clear) {
            mDataList.clear();
            disablePlayerManagerWatch();
        }
        brandFlowFailModel.type = type;
        if (!mDataList.contains(brandFlowFailModel)) {
            mDataList.add(brandFlowFailModel);
            mMultiTypeAdapter.replaceItems(mDataList);
            mMultiTypeAdapter.hideFooter();
        }
    }

    /**
     * mDataList changes at once, but the adapter only gets it in the posted runnable, after the
     * optional scroll to top. The end footer appears only when finished, the list is non-empty and
     * no failure row is present. Autoplay is re-enabled in the runnable, once the adapter has it.
     */
    public void loadDataSuccess(final List<BrandFeedDXModel> newData, final boolean replace, final boolean finished, final boolean reset) {
        mIsLoading = false;
        // A success removes an earlier failure row, so it is not left among the new rows.
        if (mDataList.contains(brandFlowFailModel)) {
            mDataList.remove(brandFlowFailModel);
        }
        if (replace) {
            mDataList.clear();
            disablePlayerManagerWatch();
        }
        mDataList.addAll(newData);
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (reset) {
                    if (mLayoutManager != null) {
                        mLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                }
                mMultiTypeAdapter.replaceItems(mDataList);
                mMultiTypeAdapter.hideFooter();
                // Example: finished with 3 rows and no failure row shows the end footer; finished
                // with 0 rows shows none.
                if (finished && !ListUtils.isEmptyCollection(mDataList) && !mDataList.contains(brandFlowFailModel)) {
                    mMultiTypeAdapter.showFooter();
                }
                enablePlayerManagerWatch();
            }
        });
    }

    public void notifyDataChanged() {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.notifyDataChanged();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Reacts only to downward scrolls and does not check canScrollVertically, so it can fire on
     * many scroll events near the end; the manager's loading flag drops the extra requests.
     */
    public void handleIfBrandLoadMore(final int dy) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                int lastPosition = mLayoutManager.findLastVisibleItemPosition();
                // 向下滑动到列表底部时加载更多
                if (dy > 0) {
                    if (lastPosition + 1 == mLayoutManager.getItemCount()) {
                        loadMore();
                    }
                }
            }
        });
    }

}
