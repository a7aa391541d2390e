/*
 * Shows goods similar to one item: the original item as a list header above a two-column staggered
 * grid of recommendations, each drawn by a PCDXContainerView. onCreate reads goods_id and loc,
 * then requestData fetches page pageNo through FootprintApi, and getDataSuccess or getDataFailure
 * switches between the loading, empty and grid views and advances pageNo. Scrolling to the end
 * asks for the next page while hasMore is set and mIsLoading is clear. A first load or reload
 * replaces the data and builds the header and footer in setupView, while later pages are appended.
 * The rendering engine from getPelriToManager is created on demand and follows the activity's
 * resume, stop and destroy.
 */
package com.quanoto.modules.footprint.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import ui.decoration.LoadMoreAdapter;
import app.util2.ListUtils;
import app.scroll.ImageScrollListener;
import decoration.SpacingItemDecoration;
import com.quanoto.modules.personalcenter.staggered.StaggeredItem;
import app.garrarex.PelriToManager;
import app.pelrito.event.ExposureEventHandler;
import app.pelrito.event.HomeRefreshEventHandler;
import app.pelrito.event.HomeTapEventHandler;
import pelrito.events.LongClickEventHandler;
import pelrito.events.TrackSkipEventHandler;
import app.pelrito.widget3.ImageRichTextWidgetNode;
import app.pelrito.widget3.NoFontPaddingTextWidgetNode;
import footprint.FootprintApi;
import router.RouterInitializer;
import app.util.DensityUtils;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.widget.LoadMoreFooterView;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.personalcenter.viewholder.dx.DXEngineHolder;
import com.quanoto.modules.personalcenter.viewholder.dx.DXModelUtils;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXBaseModel;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXContainerView;
import com.quanoto.modules.personalcenter.viewholder.dx.PCDXNotificationEvent;
import com.quanoto.modules.track.BaseAction;
import com.bradelor.title.TitleLayout;
import com.taobao.android.dinamicx.DinamicXEngine;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

/**
 * 足迹——相似商品Activity
 */

public class FootprintSimilarGoodsActivity extends TitleBarPromotionBaseActivity implements LoadingView.NetWrongRefreshListener, DXModelUtils.DXManagerProvider {

    /**
     * Response model of one similar-goods page: the goods the search started from, the recommended
     * goods, and hasMore, which getDataSuccess reads as more pages only when it equals 1.
     */
    public static class SimilarGoodsView implements Serializable {

        private static final long serialVersionUID = -7888324495921045867L;
        private PCDXBaseModel originalGoods;
        private List<PCDXBaseModel> recGoodsListItems;

        public int hasMore;

        public String scmInfo;

        public PCDXBaseModel getOriginalGoods() {
            return originalGoods;
        }

        public List<PCDXBaseModel> getRecGoodsListItems() {
            return recGoodsListItems;
        }

        public void setOriginalGoods(PCDXBaseModel originalGoods) {
            this.originalGoods = originalGoods;
        }

        public void setRecGoodsListItems(List<PCDXBaseModel> recGoodsListItems) {
            this.recGoodsListItems = recGoodsListItems;
        }
    }

    /**
     * Created lazily by getPelriToManager and null until first requested, so the lifecycle
     * methods check it before use.
     */
    private PelriToManager pelriToManager;
    /**
     * Builds the view used by the header and by each grid cell; the header passes true and the
     * cells pass false, and the flag is handed to setRegisterEventBus.
     */
    private PCDXContainerView<PCDXBaseModel> createPCDXContainerView(Context ctx, boolean needRegisterEvent) {
        PCDXContainerView<PCDXBaseModel> view = new PCDXContainerView<>(ctx);
        view.setRegisterEventBus(needRegisterEvent);
        return view;
    }

    private String mGoodsId;
    private String loc;
    private FootprintApi mFootprintManager;
    private PCDXBaseModel mOriginalGoods;
    /**
     * Set while a request is in flight so further scrolling does not start a second one; both
     * result handlers clear it.
     */
    private boolean mIsLoading = false;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private LoadingView mLoadingView;
    private View mEmptyView;
    /**
     * Next page to request, starting at 1. It rises only after a non-empty page arrives, and
     * onReloading puts it back to 1, so pageNo == 1 means nothing has been shown yet.
     */
    private int pageNo = 1;
    /**
     * Taken from the last non-empty page, and reset to true by onReloading.
     */
    private boolean hasMore = true;
    /**
     * Null until setupView runs after the first non-empty page, so showLoadMoreFooter and
     * hideFooter do nothing before then.
     */
    private LoadMoreFooterView mLoadMoreFooterView;
    private FootprintGoodsAdapter mRecyclerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footerprint_similar_goods);
        // Registration lets onEventMainThread receive PCDXNotificationEvent, and it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        mGoodsId = intent.getStringExtra("goods_id");
        loc=intent.getStringExtra("loc");
        mFootprintManager = new FootprintApi();
        initView();
        // Type 0 marks the first load, so a successful answer replaces the list and builds the
        // header.
        requestData(0);
    }

    private void initView() {
        mTitleLayout = (TitleLayout) this.findViewById(R.id.title_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_similar_goods);
        mLoadingView = (LoadingView) findViewById(R.id.loading_layout);
        mEmptyView = findViewById(R.id.empty_view);
        mLoadingView.setOnNetWrongRefreshListener(this);
        mRecyclerAdapter = new FootprintGoodsAdapter();

        StaggeredGridLayoutManager sgManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE keeps the layout manager from moving items between the two columns to
        // fill gaps.
        sgManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        mLayoutManager = sgManager;

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new SpacingItemDecoration());
        mRecyclerView.addOnScrollListener(new ImageScrollListener());
        // Load-more trigger: when scrolling down (dy > 0) reaches the last item and no request is
        // running, it shows the footer and, if hasMore, requests the next page.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mLayoutManager instanceof LinearLayoutManager) {
                    int lastPosition = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                    if (dy > 0 && lastPosition + 1 == mLayoutManager.getItemCount()) {
                        if (!mIsLoading) {
                            // The footer is shown even when hasMore is false, so the end-of-list
                            // state appears without any request being made.
                            mRecyclerAdapter.showLoadMoreFooter(hasMore);
                            if (hasMore) {
                                requestData(1);
                            }
                        }
                    }
                } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                    // Each span reports its own last visible position, and the largest marks the
                    // list end. For example, if the spans report {7, 8}, the max is 8, and with
                    // getItemCount() of 9, 8 + 1 >= 9 requests the next page.
                    int[] lastPositions = ((StaggeredGridLayoutManager) mLayoutManager).findLastVisibleItemPositions(null);
                    int lastPosition = findMaxPosition(lastPositions);
                    if (dy > 0 && lastPosition + 1 >= mLayoutManager.getItemCount()) {
                        if (!mIsLoading) {
                            mRecyclerAdapter.showLoadMoreFooter(hasMore);
                            if (hasMore) {
                                requestData(1);
                            }
                        }
                    }
                }
            }

            // Reads index 0 first, so it needs at least one element; the two-span manager gives
            // two.
            private int findMaxPosition(int[] lastPositions) {
                int maxValue = lastPositions[0];
                for (int value : lastPositions) {
                    if (value > maxValue) {
                        maxValue = value;
                    }
                }
                return maxValue;
            }
        });
    }

    /**
     * getDataType is only passed on to getDataSuccess: 0 for the first load, 1 for a next page
     * from scrolling, and 2 from onReloading. The callbacks are wrapped in a SafeCallback together
     * with this activity.
     */
    private void requestData(final int getDataType) {
        mIsLoading = true;
        CallbackHolder.SafeCallback<SimilarGoodsView> safeCallback = new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<SimilarGoodsView>() {
            @Override
            public void onSuccess(SimilarGoodsView similarGoodsView) {
                getDataSuccess(getDataType, similarGoodsView);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                getDataFailure(errorMsg);
            }
        }, this);
        // pageNo is read when the call is made, so it must already point at the wanted page.
        mFootprintManager.fetchSimilarGoods(this, mGoodsId, loc,pageNo, safeCallback);
    }

    private void getDataSuccess(int getDataType, SimilarGoodsView similarGoodsView) {
        mIsLoading = false;
        mLoadingView.setVisibility(View.GONE);
        // A null body on a later page changes nothing. On the first page it shows the empty view
        // and, two seconds later, goes back if the activity is still alive.
        if (similarGoodsView == null) {
            if (pageNo != 1) {
                return;
            }
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAlive()) {
                        onBackPressed();
                    }
                }
            }, 2000);
        } else {
            List<PCDXBaseModel> list = similarGoodsView.getRecGoodsListItems();
            // An empty list hides the grid on the first page; on a later page the loaded goods stay
            // and only the footer goes. pageNo and hasMore stay unchanged.
            if (ListUtils.isEmptyCollection(list)) {
                if (pageNo != 1) {
                    mRecyclerAdapter.hideFooter();
                    return;
                }
                mEmptyView.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                return;
            }
            mIsLoading = false;
            mRecyclerAdapter.hideFooter();
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mOriginalGoods = similarGoodsView.getOriginalGoods();
            // hasMore and pageNo change only here, after a non-empty page. For example, on the
            // first load pageNo goes from 1 to 2, so the next scroll asks for page 2.
            hasMore = similarGoodsView.hasMore == 1;
            pageNo++;
            // Types 0 and 2 replace the list and rebuild the header, adapter and footer, while
            // type 1 appends to what is shown.
            switch (getDataType) {
                case 0:
                case 2:
                    mRecyclerAdapter.setData(list);
                    setupView();
                    break;
                case 1:
                    mRecyclerAdapter.appendData(list);
                    break;
            }
        }
    }

    /**
     * No loc extra is set by these launchers, so onCreate reads loc as null when the screen is
     * started this way.
     */
    public static void launchActivity(Context context, String gooodsId) {
        launchActivity(context, gooodsId, null);
    }

    public static void launchActivity(Context context, String gooodsId, BaseAction baseAction) {
        RouterInitializer.createRouter(context).target(FootprintSimilarGoodsActivity.class).putExtra("goods_id", gooodsId).putExtra("com_quanoto_modules_track_skip_action", baseAction).start();
    }

    @Deprecated
    public static void launchActivity(Context context, String goodsId, @Deprecated ListSingleGoods.SimilarData similarData, BaseAction baseAction) {
        RouterInitializer.createRouter(context).target(FootprintSimilarGoodsActivity.class).putExtra("goods_id", goodsId).putExtra("com_quanoto_modules_track_skip_action", baseAction).start();
    }

    /**
     * With nothing shown yet (pageNo 1), the whole screen switches to the no-network view, whose
     * refresh calls onReloading. On a later page, a toast shows errorMsg and the footer hides, but
     * pageNo is kept, so the next scroll to the end asks for the same page again.
     */
    private void getDataFailure(String errorMsg) {
        mIsLoading = false;
        if (pageNo == 1) {
            mLoadingView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            mLoadingView.noNetworkShow();
        } else {
            ToastUtils.showTextToast(errorMsg);
            mRecyclerAdapter.hideFooter();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        try {
            // The engine exists only if getPelriToManager has been called. Its exceptions are
            // ignored so that super.onDestroy is still reached.
            if (this.pelriToManager != null) {
                this.pelriToManager.engine.onDestroy();
            }
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Keep
    public void onEventMainThread(PCDXNotificationEvent pcdxNotificationEvent) {
        if (mRecyclerAdapter != null) {
            try {
                mRecyclerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onReloading() {
        // Called by the loading view's retry. It resets paging and reloads with type 2 so that the
        // first page replaces the list.
        pageNo = 1;
        hasMore = true;
        requestData(2);
    }

    /**
     * Every item uses view type 0 and a PCDXContainerView cell. footerShowing tracks whether the
     * load-more footer is on, so repeated show or hide calls act only once per change.
     */
    public class FootprintGoodsAdapter extends LoadMoreAdapter<PCDXBaseModel> {
        public boolean footerShowing = false;

        @Override
        public int getDataItemViewType(int position) {
            return 0;
        }

        @Override
        public FootprintGoodsViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Cells do not register on the event bus; their updates arrive through the activity's
            // onEventMainThread, which refreshes this adapter.
            PCDXContainerView<PCDXBaseModel> container = createPCDXContainerView(FootprintSimilarGoodsActivity.this, false);
            FootprintGoodsViewHolder holder = new FootprintGoodsViewHolder(container);
            if (holder.container != null) {
                holder.container.setNeedExposure(true);
            }
            return holder;
        }

        @Override
        public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left unbound.
            if (!(holder instanceof FootprintGoodsViewHolder)) {
                return;
            }

            ((FootprintGoodsViewHolder) holder).container.setData(getItem(position));
        }

        /**
         * Acts only when the footer is hidden and the footer view exists. hasMore selects which of
         * the footer view's two states is shown.
         */
        public void showLoadMoreFooter(boolean hasMore) {
            if (!footerShowing && mLoadMoreFooterView != null) {
                footerShowing = true;
                if (hasMore) {
                    mLoadMoreFooterView.show(0);
                } else {
                    mLoadMoreFooterView.show(1);
                }
                super.showFooter();
            }
        }

        @Override
        public void hideFooter() {
            if (footerShowing && mLoadMoreFooterView != null) {
                footerShowing = false;
                super.hideFooter();
            }
        }
    }

    /**
     * Cell holder that also gives SpacingItemDecoration its gaps; both spacing values are read
     * from RecFeedManager2 once, when the holder is built.
     */
    public static class FootprintGoodsViewHolder extends RecyclerView.ViewHolder implements SpacingItemDecoration.SpacingProvider, StaggeredItem {

        public PCDXContainerView<PCDXBaseModel> container;
        public final int baseSpacing;
        public final int extraSpacing;

        public FootprintGoodsViewHolder(View itemView) {
            super(itemView);
            container = (PCDXContainerView<PCDXBaseModel>) itemView;
            baseSpacing = RecFeedManager2.getSmallSpacingPx();
            extraSpacing = RecFeedManager2.getLargeSpacingPx();
        }

        @Override
        public int getTopSpacing(RecyclerView.ViewHolder holder, int pos) {
            return baseSpacing;
        }

        @Override
        public int getBottomSpacing(RecyclerView.ViewHolder holder, int pos) {
            return baseSpacing;
        }

        // 奇数位置加大该侧间距
        @Override
        public int getLeftSpacing(RecyclerView.ViewHolder holder, int pos) {
            // For example, with baseSpacing 4 and extraSpacing 6, position 3 gets left 10 and
            // right 4, and position 2 gets left 4 and right 10.
            if (holder instanceof StaggeredItem && pos % 2 != 0) {
                return baseSpacing + extraSpacing;
            }
            return baseSpacing;
        }

        // 偶数位置加大该侧间距
        @Override
        public int getRightSpacing(RecyclerView.ViewHolder holder, int pos) {
            if (holder instanceof StaggeredItem && pos % 2 == 0) {
                return baseSpacing + extraSpacing;
            }
            return baseSpacing;
        }
    }

    /**
     * Builds the header: the original goods in an event-registered container above a bold, centred
     * caption whose margins are scaled by DensityUtils. It then attaches the adapter and creates
     * the footer view, and footerEnabled is set only after the footer view is in place.
     */
    private void setupView() {
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        PCDXContainerView<PCDXBaseModel> pcdxContainerView = createPCDXContainerView(this, true);
        TextView tips = new TextView(this);
        container.addView(pcdxContainerView);

        tips.setText("为你找到以下相似商品");
        tips.setTypeface(null, Typeface.BOLD);
        tips.setTextColor(Color.parseColor("#333333"));
        tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tips.setGravity(Gravity.CENTER);
        tips.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams tipsLayoutParams = new ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        );
        tipsLayoutParams.topMargin = DensityUtils.scaleInt(12);
        tipsLayoutParams.bottomMargin = DensityUtils.scaleInt(9);
        tips.setLayoutParams(tipsLayoutParams);
        container.addView(tips);
        // With no original goods, the header keeps an empty container above the caption.
        if (mOriginalGoods != null) {
            pcdxContainerView.setData(mOriginalGoods);
        }
        mRecyclerAdapter.addHeaderView(container);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Creating the footer view here is what lets showLoadMoreFooter and hideFooter take effect
        // from now on.
        mLoadMoreFooterView = new LoadMoreFooterView(mRecyclerView.getContext());
        mRecyclerAdapter.setFooterView(mLoadMoreFooterView);
        mRecyclerAdapter.footerEnabled = true;

    }

    @Override
    public String getStatisticPageID() {
        return super.getStatisticPageID();
    }

    @Override
    public String getStatisticPageType() {
        return "similarGoodsPage";
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    /**
     * The first call creates the engine and registers the widget builders and event handlers under
     * their numeric ids. Later calls return the same instance, so registration happens once per
     * activity.
     */
    @Override
    public PelriToManager getPelriToManager() {
        if (this.pelriToManager != null) {
            return this.pelriToManager;
        }
        this.pelriToManager = DXEngineHolder.createEngine(this);
        DinamicXEngine engine = this.pelriToManager.engine;
        engine.registerWidget(4347187227595185100L, new ImageRichTextWidgetNode.ImageRichTextWidgetNodeBuilder());
        engine.registerEventHandler(6175477670775015381L, new HomeRefreshEventHandler());
        engine.registerEventHandler(-7628109391399997604L, new ExposureEventHandler());
        engine.registerEventHandler(33253194828L, new HomeTapEventHandler());
        engine.registerEventHandler(6725249037533136217L, new TrackSkipEventHandler());
        engine.registerEventHandler(-7243135267429335322L, new LongClickEventHandler());
        engine.registerWidget(-2672364288628517304L, new NoFontPaddingTextWidgetNode.NoFontPaddingTextWidgetNodeBuilder());
        return this.pelriToManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded only to an engine that already exists, and engine exceptions are
        // ignored.
        try {
            if (this.pelriToManager != null) {
                this.pelriToManager.engine.onResume();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop is forwarded in the same guarded way, after super.onStop.
        try {
            if (this.pelriToManager != null) {
                this.pelriToManager.engine.onStop();
            }
        } catch (Exception e) {
        }
    }
}
