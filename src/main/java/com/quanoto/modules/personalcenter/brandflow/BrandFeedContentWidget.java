/*
 * Shows a title bar above a nested, paged brand feed list fed by the shared BrandFeedDataManager
 * singleton. bindData binds the titles, installs a DataCallback on the manager, links the inner
 * list to a parent RecyclerView for nested scrolling, and then calls refresh. The callback's
 * results update mDataList and the adapter. Scrolling down to the last row asks the manager for
 * the next page. An auto play manager watches rows that are brand evaluations and is paused while
 * a refresh replaces the list.
 */
package com.quanoto.modules.personalcenter.brandflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.dalleno.KLAutoPlayManager;
import com.quanoto.modules.main.csection.container.nested.NestedLinearLayoutManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.nestedscroll.nestedinterface.NestedScrollParent;

import app.common.modules.adapter.multitype.holder.ItemTypeRegistry;
import app.common.modules.adapter.multitype.holder.MultiTypeAdapter;
import app.common.modules.adapter.multitype.holder.TypeRegistry;
import app.ui.corner.ListItem;
import app.common.modules.personal.brand.BrandFeedDataManager;
import app.common.modules.personal.brand.BrandFeedEmptyHolder;
import app.common.modules.personal.BrandFeedHolder;
import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandFeedContentWidget extends ConstraintLayout {

    /**
     * Backing list handed to the adapter through setData. It holds feed rows plus at most one
     * brandFlowFailModel, because onLoadFailed adds that row only when it is absent.
     */
    public List<ListItem> mDataList;

    public MultiTypeAdapter mMultiTypeAdapter;

    public BrandInnerRecycleView recyclerView;

    public NestedLinearLayoutManager mLayoutManager;

    public BrandFeedDataManager mDataManager;

    /**
     * Cleared when a page arrives; the scroll listener checks it before starting loadMore.
     */
    public boolean mIsLoading = false;

    public BrandFeedTitleWidget titleWidget;

    /**
     * A single error row that is reused. It is created with type 2 on first bind, and each failure
     * code replaces its type.
     */
    public PCBrandFlowExceptionModel brandFlowFailModel;

    private KLAutoPlayManager klAutoPlayManager;

    /**
     * Kept so the window attach and detach hooks can restore or clear only this widget's callback
     * on the shared manager.
     */
    private BrandFeedDataManager.DataCallback mDataCallback;

    static {
        ReportUtil.addClassCallTime(2115955765);
    }

    public BrandFeedContentWidget(Context context) {
        this(context, null);
    }

    public BrandFeedContentWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandFeedContentWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both steps run in every constructor path, so the list, adapter and scroll paging are
        // ready before bindData is called.
        initData();
        initView(context);
    }

    /**
     * Used as the position filter for the auto play manager. It returns true only for a
     * BrandFeedDXModel with type 1 whose brandSubscriptFeeds.evaluationDTO has type 2. Any
     * position outside 0..size-1 returns false: with 5 items, position 5 is rejected. So does
     * another row class or a missing nested object.
     */
    private boolean isBrandEvaluationAt(int position) {
        if (position < 0 || position > mMultiTypeAdapter.items.size() - 1) {
            return false;
        }
        ListItem dxModel = mMultiTypeAdapter.items.get(position);
        if (dxModel instanceof BrandFeedDXModel) {
            BrandFeedDXModel item = (BrandFeedDXModel) dxModel;
            if (item.getInteger("type") == 1) {
                JSONObject feedItem = item.getJSONObject("brandSubscriptFeeds");
                if (feedItem == null) {
                    return false;
                }
                JSONObject evaluationDTO = feedItem.getJSONObject("evaluationDTO");
                if (evaluationDTO == null) {
                    return false;
                }
                return evaluationDTO.getInteger("type") == 2;
            }
        }
        return false;
    }

    private void initData() {
        mDataManager = BrandFeedDataManager.getInstance();
        mDataList = new ArrayList<>();
    }

    private void initView(Context context) {
        // Inflates into this view, then sets the list height to the manager's contentHeight. The
        // cast requires the list's layout params to be LinearLayout.LayoutParams.
        View.inflate(context, 2131493924, this);
        titleWidget = findViewById(2131298705);
        recyclerView = findViewById(2131301564);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = BrandFeedDataManager.getInstance().contentHeight;
        recyclerView.setLayoutParams(layoutParams);
        // One holder each for feed rows, the error row and the empty row.
        TypeRegistry registry = new ItemTypeRegistry();
        registry.register(BrandFeedHolder.class);
        registry.register(PCBrandFlowExceptionHolder.class);
        registry.register(BrandFeedEmptyHolder.class);
        mMultiTypeAdapter = new MultiTypeAdapter(new ArrayList<ListItem>(), registry);
        mLayoutManager = new NestedLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mLayoutManager.attachRecyclerView(recyclerView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mMultiTypeAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a downward scroll that reveals the last item pages. With 20 items, last
                // visible position 19 gives 19 + 1 == 20, so loadMore runs if the manager has more
                // and no load is marked in progress.
                if (dy > 0) {
                    int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                    if (lastVisiblePosition + 1 == mLayoutManager.getItemCount()) {
                        if (mDataManager.hasMore() && !mIsLoading) {
                            //滑动到底部，加载下一页
                            mMultiTypeAdapter.showLoadingMore();
                            mDataManager.loadMore();
                        }
                    }
                }
            }
        });

        // Created once per widget, with isBrandEvaluationAt deciding which positions it watches.
        if (klAutoPlayManager == null) {
            klAutoPlayManager = new KLAutoPlayManager(recyclerView, (position) -> isBrandEvaluationAt(position), true, "PersonalCenterHybridFragment");
        }
    }

    /**
     * The callback is installed before refresh so that refresh's results reach this widget. If
     * parentRv is not a NestedScrollParent, no nested link is made and the inner list scrolls
     * alone.
     */
    public void bindData(String brandId, List<BrandFeedTitleModel> titleList, RecyclerView parentRv) {
        titleWidget.bindData(brandId, titleList);
        bindBrandFlowData();
        if (parentRv != null && parentRv instanceof NestedScrollParent) {
            recyclerView.setNestedScrollParent((NestedScrollParent) parentRv);
            ((NestedScrollParent) parentRv).setNestedScrollChild(recyclerView);
        }
        mDataManager.refresh();
    }

    private void bindBrandFlowData() {
        if (brandFlowFailModel == null) {
            brandFlowFailModel = new PCBrandFlowExceptionModel(2);
        }
        // Overwrites the shared manager's callback, so the most recently bound widget receives
        // every manager event.
        BrandFeedDataManager.getInstance().callback = mDataCallback = new BrandFeedDataManager.DataCallback() {
            @Override
            public void onTitleLoaded() {
                titleWidget.refreshTitle(BrandFeedDataManager.getInstance().getTitles());
            }

            @Override
            public void onLoadFailed(int code) {
                // Only the first failure appends the row and refreshes the adapter; later failures
                // while it is shown just change its type.
                brandFlowFailModel.type = code;
                if (!mDataList.contains(brandFlowFailModel)) {
                    mDataList.add(brandFlowFailModel);
                    mMultiTypeAdapter.setData(mDataList);
                    mMultiTypeAdapter.refresh();
                }
            }

            @Override
            public void onDataLoaded(List<BrandFeedDXModel> newDataList, boolean isRefresh, boolean isLastPage) {
                mIsLoading = false;

                // Drops any error row before new rows are added, so it never ends up between feed
                // rows.
                if (mDataList.contains(brandFlowFailModel)) {
                    mDataList.remove(brandFlowFailModel);
                }

                //如果是刷新动作，清除列表原数据
                if (isRefresh) {
                    mDataList.clear();
                    // Autoplay watching pauses while the list is replaced. It is re-enabled once
                    // the posted adapter update has run.
                    disablePlayerManagerWatch();
                }

                // After a refresh the list holds only this page; otherwise the page follows the
                // earlier ones.
                mDataList.addAll(newDataList);

                // The adapter update is posted, so enablePlayerManagerWatch runs only after the
                // adapter sees the new rows.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mMultiTypeAdapter.setData(mDataList);
                        mMultiTypeAdapter.refresh();
                        // The no more footer appears only for the last page when the list has rows
                        // and no error row, so an empty last page adds nothing.
                        if (isLastPage && !CollectionUtils.isEmpty(mDataList)) {
                            if (!mDataList.contains(brandFlowFailModel)) {
                                mMultiTypeAdapter.showNoMore();
                            }
                        }
                        enablePlayerManagerWatch();
                    }
                });
            }

            @Override
            public void showLoading() {
                // Removes the error row before the loading footer is shown, so a retry starts
                // without it.
                if (mDataList.contains(brandFlowFailModel)) {
                    mDataList.remove(brandFlowFailModel);
                    mMultiTypeAdapter.setData(mDataList);
                }
                mMultiTypeAdapter.showLoadingMore();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores this widget's callback only if no other widget claimed the slot while this one
        // was detached.
        if (mDataCallback != null && BrandFeedDataManager.getInstance().callback == null) {
            BrandFeedDataManager.getInstance().callback = mDataCallback;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the slot only while it still holds this widget's callback, leaving another
        // widget's callback intact.
        if (BrandFeedDataManager.getInstance().callback == mDataCallback) {
            BrandFeedDataManager.getInstance().callback = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 取消播放器watch
     */
    public void disablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.disableWatch();
        }
    }

    /**
     * 恢复播放器watch
     */
    public void enablePlayerManagerWatch() {
        if (klAutoPlayManager != null) {
            klAutoPlayManager.enableWatch();
        }
    }
}
