/*
 * Shows one brand's goods as a paged, two-column staggered grid and lets the user narrow it with a
 * filter drawer, a sort widget, shortcut filters and two promotion filter views. Every change to a
 * filter goes through onFilterChange, which records the new flags and list, resets paging in
 * resetCondition and calls getGoodsData again from page 1. getSearchParams turns the shared state
 * (filter list, boolean flags, sort, district, shortcut caches, store counts) into the "search"
 * JSON for each request. Pages of 20 come back in order, and each response is checked against a
 * request sequence number. When no pages remain, recommended goods are appended below the results.
 * Setup has a fixed order: onCreate reads the arguments, then onCreateView creates the template
 * engine, the views and the adapter, and only then starts the first load.
 */
package com.quanoto.modules.brands.branddetail.ui;

import search.pelrito.SearchDxTwoColumnAdapter;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.DensityUtils;
import app.util.ActivityStack;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import app.json.TimedJson;
import app.handler.SafeHandler;
import app.search.sort.SortPopupBase;
import app.search.sort.SortChangeListener;
import app.ui.corner.ListItem;
import account.AccountService;
import account.ServiceRegistry;
import app.brand.BrandFeedApi;
import app.search.api.SearchApi;
import brand.data.SearchRequest;
import brand.card.BrandDxGoodsCardHolder;
import brand.list.LoadMoreScroll;
import router.RouterInitializer;
import dynamicx.PelriToEngineHelper;
import search.SearchConfigHelper;
import res.ResourceUtils;
import dxengine.PelriToEngineFactory;

import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.loading.LoadFootView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshRecyclerView;
import com.quanoto.modules.brands.branddetail.holder.BrandAllGoodsEmptyHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandAllGoodsItemHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandDividerHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandMayLikeHolder;
import com.quanoto.modules.brands.branddetail.holder.BrandMayLikeTitleHolder;
import com.quanoto.modules.brands.branddetail.model.BrandAllGoodsEmptyPageEntity;
import com.quanoto.modules.brands.branddetail.model.BrandDividerEntity;
import com.quanoto.modules.brands.branddetail.model.BrandMayLikeTitleEntity;
import com.quanoto.modules.brick.adapter.comm.ActionListenerAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewHolderRegistry;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.search.model.FilterInfo;
import com.quanoto.modules.search.model.QuanotoSearchServiceFilterModel;
import com.quanoto.modules.search.model.SearchResult;
import com.quanoto.modules.search.model.ShortCutFilterNode;
import com.quanoto.modules.search.reconstruction.eventbus.PromotionFilterEvent;
import com.quanoto.modules.search.reconstruction.eventbus.ReinitPelriToEngineEvent;
import com.quanoto.modules.search.reconstruction.viewholder.SearchDxCommonItemTwoEachLineHolder;
import com.quanoto.modules.search.widget.filter.FilterWindow;
import com.quanoto.modules.search.widget.filter.PromotionFilterView;
import com.quanoto.modules.search.widget.filter.FilterActionListener;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.loading.KLLoadingView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that is also the callback target for the filter drawer, the sort change listener, the
 * end-of-list event and the loading view's retry button, so each of those inputs ends up in the
 * same state and reload path. Filter, sort and paging state live in package-visible and private
 * fields that the request builder reads directly, so these fields must be updated before
 * resetCondition is called.
 */
public class BrandAllGoodsFragment extends BrandBaseFragment implements FilterActionListener, SortChangeListener, PullToRefreshBase.OnEndOfListListener, LoadingView.NetWrongRefreshListener {
    /**
     * Template engine handed to the adapter. It is created in pelriToInitStep, replaced when a
     * ReinitPelriToEngineEvent arrives, and destroyed in onDestroy.
     */
    private DinamicXEngine pelriToEngine;
    /**
     * Kept in a field so that the exact listener instance registered on the engine can be
     * unregistered before the engine is destroyed or replaced.
     */
    private IDXNotificationListener idxNotificationListener;
    String mAddress;
    /**
     * Brand whose goods are listed. It is read from the "brandId" argument and sent as the first
     * entry of filterTypeList in every search, as well as to the recommendation call.
     */
    private long mBrandId;
    String mChangeContent;
    View mConditionPopBg;
    SortPopupBase mConditionsPopWindow;
    long mDefaultAddressId;
    private String mDistrictCode;
    /**
     * Set by changeAddress when a new, non-empty district code differs from the stored one. It
     * forces a reload on drawer close even when nothing else changed, and it is cleared once that
     * reload starts.
     */
    private boolean mDistrictCodeChanged;
    DrawerLayout mDrawerLayout;
    /**
     * Filter groups from the first page of the initial load. They are used only to fill the drawer
     * in initialDrawerLayout.
     */
    private List<Filter> mFilter;
    /**
     * Applied filter conditions, one FilterInfo per filter type. resetFilterCondition replaces or
     * removes the entry for a type instead of adding a second one, and onFilterChange swaps in the
     * drawer's whole list.
     */
    List<FilterInfo> mFilterInfoList;
    FilterWindow mFilterWindow;
    private List<ListSingleGoods> mGoodsList;
    private PullToRefreshRecyclerView mGoodsRecyclerView;
    boolean mIsGeneral;
    /**
     * True while a page request is outstanding. It stops getGoodsData from starting a second page
     * request at the same time.
     */
    private boolean mIsLoading;
    /**
     * Incremented for each page request. A response is applied only if it carries the current
     * value, so output from a request that resetCondition abandoned is ignored.
     */
    private int mRequestSeq;
    private boolean mIsNavigation;
    protected QuanotoSearchServiceFilterModel mQuanotoSearchServiceFilterModel;
    private LoadFootView mLoadFootView;
    private LoadingView mLoadingView;
    private SearchDxTwoColumnAdapter mMultiTypeAdapter;
    protected boolean mNeedShowOldActivityImage;
    /**
     * Counts copied from the last successful response and echoed back in the next page request.
     * resetCondition zeroes them so that a new query starts fresh.
     */
    private int mNoStoreCount;
    private AlphaAnimationView mPageView;
    private Map<String, String> mParams;
    protected LinearLayout mPromotionContainer;
    protected PromotionFilterView mPromotionFilterLeft;
    protected PromotionFilterView mPromotionFilterRight;
    /**
     * Per-filter-type positions for the sort widget's shortcut filters. It is built with the value
     * 0 for each type on the initial load, and only those keys are ever updated.
     */
    Map<Integer, Integer> mQuickPositionMap;
    private View mRootView;
    protected Field mSelectedFilterBaby;
    /**
     * Promotion shortcut nodes picked through PromotionFilterEvent. getSearchParams splits them by
     * node type into two parameter lists. Null or empty means no promotion filter is applied.
     */
    protected List<ShortCutFilterNode> mSelectedPromotionFilters;
    private List<SearchResult.ActivityFilterBean> mShortCutList;
    boolean mShowActivityIcon;
    /**
     * Shortcut filter nodes keyed by show name. The first node cached under a name is kept.
     * Selected nodes that are not service nodes become shortCutFilterParamList entries.
     */
    Map<String, ShortCutFilterNode> mSingleShortCutFilterCache;
    BrandSortWidget mSortWidget;
    String mSrId;
    /**
     * Goods to pin, read from the "stickGoods" argument. Any accepted response clears it, so only
     * the request sent before the first response carries it.
     */
    private String mStickGoods;
    boolean mStock;
    /**
     * Echoed to the server in the same way as mNoStoreCount.
     */
    private int mStoreCount;
    int mTotalCount;
    /**
     * Page count derived from the total in the last non-empty response. The scroll listener shows
     * the page indicator only when this is above 1.
     */
    private int mTotalPageNum;
    /**
     * False once a response reports no further page or returns no items. After that, loadNextPage
     * only marks the footer as fully loaded.
     */
    private boolean mHasMore = true;
    /**
     * Items from the latest page, with recommended goods appended later. getDataComplete and
     * onFail treat it being empty as "nothing shown yet".
     */
    private List<ListItem> mTypeList = new ArrayList();
    /**
     * Sort type and direction sent in "sortType" for page requests. The start values 0 and -1 go
     * out unchanged until something else sets these fields.
     */
    int mSortType = 0;
    int mIsDesc = -1;
    boolean mIsActivity = false;
    boolean mSelf = false;
    boolean mTaxFree = false;
    boolean mFactory = false;
    boolean mBlackCard = false;
    /**
     * When the "disableFilterWidget" argument is true, page responses never show, hide or fill the
     * sort widget.
     */
    private boolean mDisableFilterWidget = false;
    /**
     * Next page to request, starting at 1. It goes up only after a successful non-empty response,
     * and resetCondition sets it back to 1.
     */
    private int mCurrentPage = 1;
    /**
     * Delays page-indicator animations. It is bound to the looper of the thread that constructs
     * the fragment. Pending callbacks are removed in onDestroy so that they do not run against a
     * destroyed view.
     */
    Handler mHandler = new Handler();
    /**
     * Drives the floating page indicator and the sort bar's visibility from scroll events, and
     * dismisses the similar-goods layer once scrolling starts.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        public int scrolledY = 0;
        // Separate show and hide thresholds give hysteresis. With unscaled values, the sort view
        // hides once scrolledY passes 160, shows again below 120, and keeps its current state
        // anywhere between 120 and 160, so it does not flicker near one boundary.
        public int showThreshold = DensityUtils.scaleInt(160);
        public int hideThreshold = DensityUtils.scaleInt(120);

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView.SCROLL_STATE_IDLE. When scrolling stops, the indicator fades
            // out after 60 ms. Any other state fades it in after 50 ms, but only when there is
            // more than one page.
            if (newState == 0) {
                BrandAllGoodsFragment.this.mHandler.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        BrandAllGoodsFragment.this.mPageView.startAnimationOut();
                    }
                }, 60L);
                return;
            }
            // Any drag or fling dismisses the similar-goods layer by posting the timestamped
            // event.
            BrandAllGoodsFragment.this.removeSimilarLayout();
            if (BrandAllGoodsFragment.this.mTotalPageNum > 1) {
                BrandAllGoodsFragment.this.mHandler.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        BrandAllGoodsFragment.this.mPageView.startAnimationIn();
                    }
                }, 50L);
            }
        }

        @Override // androidx.recyclerview.widget.RecyclerView.OnScrollListener
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // scrolledY is an accumulated sum of deltas. It goes back to 0 whenever the list is at
            // the top, so a reposition without scroll deltas cannot leave it stale.
            this.scrolledY += dy;
            if (!recyclerView.canScrollVertically(-1)) {
                this.scrolledY = 0;
            }
            if (BrandAllGoodsFragment.this.mSortWidget != null) {
                int i3 = this.scrolledY;
                if (i3 > this.showThreshold) {
                    BrandAllGoodsFragment.this.mSortWidget.showSortView(false);
                } else if (i3 < this.hideThreshold) {
                    BrandAllGoodsFragment.this.mSortWidget.showSortView(true);
                }
            }
            // Branch for a linear layout, which counts 10 rows per page. For example, last visible
            // position 25 gives 25/10+1 = page 3, clamped to mTotalPageNum.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int findLastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                if (BrandAllGoodsFragment.this.mTotalPageNum > 1) {
                    int i4 = (findLastVisibleItemPosition / 10) + 1;
                    if (i4 > BrandAllGoodsFragment.this.mTotalPageNum) {
                        i4 = BrandAllGoodsFragment.this.mTotalPageNum;
                    }
                    BrandAllGoodsFragment.this.mPageView.setText(i4, BrandAllGoodsFragment.this.mTotalPageNum);
                }
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                // The array has one slot per span. Two matches the two-span grid built in
                // initView, and only the first span's last position is used. For example, position
                // 47 gives 47/20+1 = page 3.
                int[] iArr = new int[2];
                int[] findLastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(iArr);
                if (BrandAllGoodsFragment.this.mTotalPageNum > 1) {
                    // Pages hold 20 goods each.
                    int i5 = (findLastVisibleItemPositions[0] / 20) + 1;
                    if (i5 > BrandAllGoodsFragment.this.mTotalPageNum) {
                        i5 = BrandAllGoodsFragment.this.mTotalPageNum;
                    }
                    BrandAllGoodsFragment.this.mPageView.setText(i5, BrandAllGoodsFragment.this.mTotalPageNum);
                }
            }
        }
    };
    /**
     * Passed to the sort widget together with the tab data on each non-empty response.
     */
    private BrandSortWidget.BrandSortListener mOnSortChangeListener = new SortWidgetCallback(this);
    /**
     * Each of the change callbacks it overrides calls invalidateItemDecorations, so that span
     * offsets are recomputed after items are added, removed, moved or rebound. It is registered in
     * initView and unregistered in onDestroyView.
     */
    private RecyclerView.AdapterDataObserver itemDecorationsDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onChanged() {
            super.onChanged();
            BrandAllGoodsFragment.this.invalidateItemDecorations();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            BrandAllGoodsFragment.this.invalidateItemDecorations();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            BrandAllGoodsFragment.this.invalidateItemDecorations();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            BrandAllGoodsFragment.this.invalidateItemDecorations();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            BrandAllGoodsFragment.this.invalidateItemDecorations();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.AdapterDataObserver
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            BrandAllGoodsFragment.this.invalidateItemDecorations();
        }
    };

    /**
     * Lazily creates the cache. A node whose show name is already present is ignored, so the first
     * node with a given name stays the one whose selection is sent.
     */
    private void cacheFilterNode(ShortCutFilterNode shortCutFilterNode) {
        if (this.mSingleShortCutFilterCache == null) {
            this.mSingleShortCutFilterCache = new HashMap();
        }
        if (this.mSingleShortCutFilterCache.containsKey(shortCutFilterNode.getShowName())) {
            return;
        }
        this.mSingleShortCutFilterCache.put(shortCutFilterNode.getShowName(), shortCutFilterNode);
    }

    /**
     * Creates the engine under the "search" name for the current activity and registers a listener
     * for template download results. It must run before initView, which hands the engine to the
     * adapter.
     */
    private void pelriToInitStep() {
        this.pelriToEngine = PelriToEngineFactory.create("search", getActivity());
        IDXNotificationListener iDXNotificationListener = new IDXNotificationListener() {
            @Override // com.taobao.android.dinamicx.notification.IDXNotificationListener
            public void onNotificationListener(DXNotificationResult dXNotificationResult) {
                // Rebinds the whole adapter when templates were updated or finished downloading,
                // but only while an adapter exists and the activity is alive.
                if ((dXNotificationResult.templateUpdateRequestList.size() > 0 || dXNotificationResult.finishedTemplateItems.size() > 0) && BrandAllGoodsFragment.this.mMultiTypeAdapter != null && ActivityStack.isActivityAlive(BrandAllGoodsFragment.this.getActivity())) {
                    BrandAllGoodsFragment.this.mMultiTypeAdapter.notifyDataChanged();
                }
                // Retry the templates that failed to download.
                List<DXTemplateItem> list = dXNotificationResult.failedTemplateItems;
                if (list != null && list.size() > 0 && BrandAllGoodsFragment.this.pelriToEngine != null) {
                    BrandAllGoodsFragment.this.pelriToEngine.downLoadTemplates(dXNotificationResult.failedTemplateItems);
                }
            }
        };
        this.idxNotificationListener = iDXNotificationListener;
        this.pelriToEngine.registerNotificationListener(iDXNotificationListener);
    }

    /**
     * Builds a JSON summary of the selection applied when the drawer closes with changes. It holds
     * whether the district changed, the names of the active service flags concatenated under
     * "service", and one key per filter type. Any exception during the build is caught and
     * printed.
     */
    private void filterWindowCloseDot() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("setarea", Boolean.valueOf(this.mDistrictCodeChanged));
            // Each enabled flag appends its fixed label with no separator. The "service" key is
            // added only if at least one flag is set.
            String str = "";
            if (this.mIsActivity) {
                str = "" + "活动";
            }
            if (this.mSelf) {
                str = str + "自营";
            }
            if (this.mStock) {
                str = str + "仅看有货";
            }
            if (this.mTaxFree) {
                str = str + "包税";
            }
            if (this.mFactory) {
                str = str + "示例工厂店";
            }
            if (this.mBlackCard) {
                str = str + "黑卡会员价";
            }
            if (this.mIsGeneral) {
                str = str + "通用排序";
            }
            if (StringHelper.isNotEmpty(str)) {
                jSONObject.put("service", str);
            }
            List<FilterInfo> list = this.mFilterInfoList;
            if (list != null && list.size() > 0) {
                for (FilterInfo filterInfo : this.mFilterInfoList) {
                    // Type 0 goes under "brand", 1 under "category", 3 under "country" and any
                    // other type except 2 under "nature", each as the space-joined field names
                    // from getDotString. Type 2 is handled as price below.
                    int i = filterInfo.filterType;
                    if (i == 0) {
                        jSONObject.put("brand", getDotString(filterInfo.fieldList));
                    } else if (i == 1) {
                        jSONObject.put("category", getDotString(filterInfo.fieldList));
                    } else if (i != 2) {
                        if (i != 3) {
                            jSONObject.put("nature", getDotString(filterInfo.fieldList));
                        } else {
                            jSONObject.put("country", getDotString(filterInfo.fieldList));
                        }
                    } else if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        Iterator<Field> it = filterInfo.fieldList.iterator();
                        while (true) {
                            if (!it.hasNext()) {
                                break;
                            }
                            Field next = it.next();
                            // A negative id marks a custom price range.
                            if (next.getId() < 0) {
                                jSONObject.put("pricerange", next.getLowPrice() + "," + next.getHighPrice());
                                break;
                            }
                            sb.append(next.getLowPrice());
                            sb.append("~");
                            sb.append(next.getHighPrice());
                        }
                        jSONObject.put("priceoption", sb.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading view in its no-network state only when both the current item list and the
     * adapter are empty. Otherwise it reveals the list and its inner RecyclerView. It is called
     * after page loads and after the recommendation callback.
     */
    private void getDataComplete() {
        if (ListUtils.isEmptyCollection(this.mTypeList) && this.mMultiTypeAdapter.getItemCount() == 0) {
            this.mLoadingView.noNetworkShow();
            this.mLoadingView.setVisibility(View.VISIBLE);
            this.mGoodsRecyclerView.setVisibility(View.GONE);
            return;
        }
        this.mLoadingView.setVisibility(View.GONE);
        this.mGoodsRecyclerView.setVisibility(View.VISIBLE);
        this.mGoodsRecyclerView.getRefreshableView().setVisibility(View.VISIBLE);
    }

    /**
     * Joins field names, each followed by one space. For example, fields "A" and "B" give "A B ".
     * A null or empty list gives "".
     */
    private String getDotString(List<Field> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (Field field : list) {
                sb.append(field.getName());
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * Requests page mCurrentPage with 20 items, using the current filter state, and applies the
     * response to the adapter, sort widget, drawer and promotion header. The z flag (true only
     * from initData) lets the first page set up the sort shortcuts, drawer data and promotion
     * header. Other successful responses refresh the drawer's counts instead.
     */
    private void getGoodsData(boolean z) {
        // Loads do not overlap (a reset abandons the one in flight), stop after the last page, and
        // wait until the view exists. The flag z marks the initial load from initData.
        if (this.mIsLoading || !this.mHasMore || this.mRootView == null) {
            return;
        }
        this.mIsLoading = true;
        // The sequence number captured here is compared in both callbacks. resetCondition clears
        // mIsLoading, so a newer request can start while this one is still in flight.
        final int requestSeq = ++this.mRequestSeq;
        this.mIsNavigation = false;
        HashMap hashMap = new HashMap();
        // The count-only flag is false, so sort, paging counts and navigation state are included
        // in the search JSON.
        hashMap.put("search", getSearchParams(this.mFilterInfoList, this.mIsActivity, this.mSelf, this.mStock, false, this.mTaxFree, this.mFactory, this.mBlackCard, this.mIsGeneral));
        hashMap.put("pageNo", String.valueOf(this.mCurrentPage));
        hashMap.put("pageSize", String.valueOf(20));
        LoadFootView loadFootView = this.mLoadFootView;
        if (loadFootView != null) {
            loadFootView.loadMore();
        }
        SearchRequest.requestSearchGoods(hashMap, new CallbackHolder.Callback2<SearchResult>() {
            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onSuccess(SearchResult searchResult) {
                // Responses that arrive after the activity is gone, or after a newer request, are
                // dropped.
                if (BrandAllGoodsFragment.this.activityIsAlive() && requestSeq == BrandAllGoodsFragment.this.mRequestSeq) {
                    // The first page replaces the list. This step hides the back-to-top icon,
                    // clears the adapter and page count, rebinds the promotion views and scrolls
                    // to the top, before the new items are added.
                    if (BrandAllGoodsFragment.this.mCurrentPage == 1) {
                        BrandAllGoodsFragment.this.hideBackTopIcon();
                        BrandAllGoodsFragment.this.mTotalPageNum = 0;
                        BrandAllGoodsFragment.this.mMultiTypeAdapter.clearItems();
                        BrandAllGoodsFragment.this.refreshPromotionView();
                        BrandAllGoodsFragment.this.mGoodsRecyclerView.notifyDataSetChanged();
                        BrandAllGoodsFragment.this.mGoodsRecyclerView.getRefreshableView().scrollToPosition(0);
                    }
                    // The total is reset before the result is checked, so an empty response
                    // reports 0 goods to the drawer. Clearing mStickGoods here keeps later pages
                    // from sending it again.
                    BrandAllGoodsFragment.this.mTotalCount = 0;
                    BrandAllGoodsFragment.this.mStickGoods = "";
                    // A null or empty result ends paging. On page 1 the list shows a single
                    // empty-page entity followed by recommended goods. mCurrentPage is not
                    // advanced and getDataComplete is not called here; the recommendation callback
                    // calls it.
                    if (searchResult == null || ListUtils.isEmptyCollection(searchResult.typeList)) {
                        BrandAllGoodsFragment.this.mHasMore = false;
                        BrandAllGoodsFragment.this.mIsLoading = false;
                        if (BrandAllGoodsFragment.this.mCurrentPage == 1) {
                            BrandAllGoodsFragment.this.mTotalPageNum = 0;
                            BrandAllGoodsFragment.this.mMultiTypeAdapter.clearItems();
                            BrandAllGoodsEmptyPageEntity brandAllGoodsEmptyPageEntity = new BrandAllGoodsEmptyPageEntity();
                            BrandAllGoodsFragment.this.mMultiTypeAdapter.addItem(brandAllGoodsEmptyPageEntity);
                            BrandAllGoodsFragment.this.mGoodsRecyclerView.notifyDataSetChanged();
                            BrandAllGoodsFragment.this.getMayLike();
                        }
                        // Outside the initial load, the drawer is brought in line with the applied
                        // filters and shows the goods count (0 here) and the address.
                        if (!z) {
                            BrandAllGoodsFragment.this.mFilterWindow.refreshView(BrandAllGoodsFragment.this.mFilterInfoList, BrandAllGoodsFragment.this.mIsActivity, BrandAllGoodsFragment.this.mSelf, BrandAllGoodsFragment.this.mStock, BrandAllGoodsFragment.this.mTaxFree, BrandAllGoodsFragment.this.mFactory, BrandAllGoodsFragment.this.mBlackCard, BrandAllGoodsFragment.this.mIsGeneral);
                            BrandAllGoodsFragment.this.mFilterWindow.setGoodsNum(BrandAllGoodsFragment.this.mTotalCount);
                            BrandAllGoodsFragment.this.mFilterWindow.setAddress(BrandAllGoodsFragment.this.mDefaultAddressId, BrandAllGoodsFragment.this.mAddress);
                        }
                    } else {
                        // Only the value 1 counts as having more pages. Any other value stops
                        // further loads and triggers the recommendations below.
                        BrandAllGoodsFragment.this.mHasMore = searchResult.getHasMore() == 1;
                        BrandAllGoodsFragment.this.mTotalCount = searchResult.getTotal();
                        // The sort bar is shown only when the response has sort tab items. It is
                        // hidden when there are none, and it is left untouched when the widget is
                        // disabled by argument or missing.
                        if (!BrandAllGoodsFragment.this.mDisableFilterWidget && BrandAllGoodsFragment.this.mSortWidget != null) {
                            if (searchResult.getSearchSortTab() != null && !ListUtils.isEmptyCollection(searchResult.getSearchSortTab().getSearchSortTabItems())) {
                                BrandAllGoodsFragment.this.mSortWidget.setVisibility(View.VISIBLE);
                                BrandAllGoodsFragment.this.mSortWidget.setData(searchResult.getSearchSortTab().getSearchSortTabItems(), BrandAllGoodsFragment.this.mSortType, BrandAllGoodsFragment.this.mIsDesc, BrandAllGoodsFragment.this.mOnSortChangeListener);
                                if (z && BrandAllGoodsFragment.this.mCurrentPage == 1) {
                                    BrandAllGoodsFragment.this.mSortWidget.hasFilterCondition(BrandAllGoodsFragment.this.mStock);
                                }
                            } else {
                                BrandAllGoodsFragment.this.mSortWidget.setVisibility(View.GONE);
                            }
                        }
                        // The latest page replaces mTypeList and is appended to the adapter, which
                        // still holds the earlier pages.
                        BrandAllGoodsFragment.this.mTypeList = searchResult.typeList;
                        BrandAllGoodsFragment.this.mMultiTypeAdapter.addItems(BrandAllGoodsFragment.this.mTypeList);
                        BrandAllGoodsFragment.this.mGoodsRecyclerView.notifyDataSetChanged();
                        if (!BrandAllGoodsFragment.this.mHasMore) {
                            BrandAllGoodsFragment.this.getMayLike();
                        }
                        // Counts and address data are stored for the next request and for the
                        // drawer. getSearchParams sends mDistrictCode whenever it is non-empty.
                        BrandAllGoodsFragment.this.mStoreCount = searchResult.getStoreCount();
                        BrandAllGoodsFragment.this.mNoStoreCount = searchResult.getNoStoreCount();
                        BrandAllGoodsFragment.this.mAddress = searchResult.getAddressInfo();
                        BrandAllGoodsFragment.this.mDistrictCode = searchResult.getDistrictCode();
                        BrandAllGoodsFragment.this.mDefaultAddressId = searchResult.getAddressId();
                        BrandAllGoodsFragment brandAllGoodsFragment = BrandAllGoodsFragment.this;
                        // Ceiling of total/20. For example, a total of 45 gives 45%20=5, so
                        // 45/20+1 = 3 pages, and a total of 40 gives exactly 2.
                        brandAllGoodsFragment.mTotalPageNum = brandAllGoodsFragment.mTotalCount % 20 == 0 ? BrandAllGoodsFragment.this.mTotalCount / 20 : (BrandAllGoodsFragment.this.mTotalCount / 20) + 1;
                        // Only the first page of the initial load sets up the srId, the filter
                        // groups for the drawer, the service filter model and the activity-icon
                        // flags.
                        if (z && BrandAllGoodsFragment.this.mCurrentPage == 1) {
                            BrandAllGoodsFragment.this.mSrId = searchResult.getSrId();
                            BrandAllGoodsFragment.this.mFilter = searchResult.getFilterList();
                            BrandAllGoodsFragment.this.mQuanotoSearchServiceFilterModel = searchResult.getQuanotoServiceSearch();
                            BrandAllGoodsFragment brandAllGoodsFragment2 = BrandAllGoodsFragment.this;
                            boolean z2 = true;
                            // The old activity image is needed only when the response carries no
                            // shortCutList. The sort widget gets the activity icon only when both
                            // this and mShowActivityIcon are true.
                            brandAllGoodsFragment2.mShowActivityIcon = searchResult.getShouldUsePromotionLogo() == 1;
                            BrandAllGoodsFragment brandAllGoodsFragment3 = BrandAllGoodsFragment.this;
                            if (searchResult.shortCutList != null) {
                                z2 = false;
                            }
                            brandAllGoodsFragment3.mNeedShowOldActivityImage = z2;
                            if (BrandAllGoodsFragment.this.mSortWidget != null) {
                                // Shortcut filters are built from the filter list and the shortcut
                                // nodes. Nodes that are service nodes, or that are not
                                // related-inner, are cached by show name so that their selection
                                // can be sent later.
                                List buildShortCutFilters = BrandHelper.buildShortCutFilters(searchResult.getFilterList(), searchResult.getShortCutFilterNodes());
                                if (searchResult.getShortCutFilterNodes() != null) {
                                    for (ShortCutFilterNode shortCutFilterNode : searchResult.getShortCutFilterNodes()) {
                                        if (shortCutFilterNode.isQuanotoService() || !shortCutFilterNode.isRelatedInner()) {
                                            BrandAllGoodsFragment.this.cacheFilterNode(shortCutFilterNode);
                                        }
                                    }
                                }
                                BrandAllGoodsFragment.this.mSortWidget.setConditionPopBg(BrandAllGoodsFragment.this.mConditionPopBg);
                                BrandAllGoodsFragment.this.mSortWidget.showProperty(buildShortCutFilters, BrandAllGoodsFragment.this.mSingleShortCutFilterCache, BrandAllGoodsFragment.this.mIsActivity, BrandAllGoodsFragment.this.mSelf, BrandAllGoodsFragment.this.mShowActivityIcon && BrandAllGoodsFragment.this.mNeedShowOldActivityImage, BrandAllGoodsFragment.this.mBlackCard);
                                // Every shortcut filter type gets a starting position of 0.
                                // updateConditionPosition only changes types already present here.
                                BrandAllGoodsFragment.this.mQuickPositionMap = new HashMap();
                                Iterator it = buildShortCutFilters.iterator();
                                while (it.hasNext()) {
                                    BrandAllGoodsFragment.this.mQuickPositionMap.put(Integer.valueOf(((Filter) it.next()).getFilterType()), 0);
                                }
                            }
                            // Runs after mFilter, the service model and the flags are set, because
                            // the drawer is filled from those fields.
                            BrandAllGoodsFragment.this.initialDrawerLayout();
                            // With at least one promotion bean, the container is added as the
                            // list's only header the first time, or rebound if a header already
                            // exists. The adapter's headerCount is kept at 1 in both cases and set
                            // to 0 otherwise, so adapter positions match the header.
                            if (BrandAllGoodsFragment.this.mPromotionContainer != null && searchResult.shortCutList != null && searchResult.shortCutList.size() > 0) {
                                BrandAllGoodsFragment.this.setPromotionData(searchResult.shortCutList);
                                if (BrandAllGoodsFragment.this.mGoodsRecyclerView.getHeaderCount() == 0) {
                                    BrandAllGoodsFragment.this.mGoodsRecyclerView.addHeaderView(BrandAllGoodsFragment.this.mPromotionContainer);
                                    BrandAllGoodsFragment.this.mMultiTypeAdapter.headerCount = 1;
                                } else {
                                    BrandAllGoodsFragment.this.refreshPromotionView();
                                    BrandAllGoodsFragment.this.mMultiTypeAdapter.headerCount = 1;
                                }
                            } else {
                                BrandAllGoodsFragment.this.mMultiTypeAdapter.headerCount = 0;
                            }
                        } else {
                            // Later pages and filter-driven reloads keep the drawer in sync with
                            // the applied filters, the new total and the address.
                            BrandAllGoodsFragment.this.mFilterWindow.refreshView(BrandAllGoodsFragment.this.mFilterInfoList, BrandAllGoodsFragment.this.mIsActivity, BrandAllGoodsFragment.this.mSelf, BrandAllGoodsFragment.this.mStock, BrandAllGoodsFragment.this.mTaxFree, BrandAllGoodsFragment.this.mFactory, BrandAllGoodsFragment.this.mBlackCard, BrandAllGoodsFragment.this.mIsGeneral);
                            BrandAllGoodsFragment.this.mFilterWindow.setGoodsNum(BrandAllGoodsFragment.this.mTotalCount);
                            BrandAllGoodsFragment.this.mFilterWindow.setAddress(BrandAllGoodsFragment.this.mDefaultAddressId, BrandAllGoodsFragment.this.mAddress);
                        }
                        // The page advances and the loading flag clears only on a non-empty
                        // success. getDataComplete then switches from the loading view to the
                        // list.
                        BrandAllGoodsFragment.this.mCurrentPage++;
                        BrandAllGoodsFragment.this.mIsLoading = false;
                        BrandAllGoodsFragment.this.getDataComplete();
                    }
                }
            }

            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onFail(int code, String msg) {
                if (BrandAllGoodsFragment.this.activityIsAlive() && requestSeq == BrandAllGoodsFragment.this.mRequestSeq) {
                    BrandAllGoodsFragment.this.mSortWidget.setVisibility(View.GONE);
                    BrandAllGoodsFragment.this.mIsLoading = false;
                    ToastUtils.showTextToast(msg);
                    BrandAllGoodsFragment.this.mLoadFootView.noNetwork();
                    if (ListUtils.isEmptyCollection(BrandAllGoodsFragment.this.mTypeList)) {
                        BrandAllGoodsFragment.this.mLoadingView.setVisibility(View.VISIBLE);
                        BrandAllGoodsFragment.this.mLoadingView.noNetworkShow();
                        BrandAllGoodsFragment.this.mGoodsRecyclerView.setVisibility(View.GONE);
                    }
                }
            }
        }, true);
    }

    // z4 marks a request that only counts goods, without sort or paging state.
    private String getSearchParams(List<FilterInfo> list, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, boolean z8) {
        // Builds the "search" JSON. filterTypeList always starts with a type-0 entry holding the
        // brand id, followed by one entry per non-empty applied filter. Service flags, district,
        // shortcut parameters and fixed channel fields are added after it. Any exception makes the
        // method return null.
        try {
            JSONObject jSONObject2 = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            JSONObject jSONObject3 = new JSONObject();
            jSONObject3.put("type", 0);
            JSONArray jSONArray2 = new JSONArray();
            jSONArray2.put(String.valueOf(this.mBrandId));
            jSONObject3.put("id", jSONArray2);
            jSONArray.put(jSONObject3);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    JSONObject jSONObject4 = new JSONObject();
                    FilterInfo filterInfo = list.get(i);
                    // Type 2 sends the FilterInfo's price ranges instead of field ids, and it is
                    // sent even when its field list is empty.
                    if (filterInfo.filterType == 2) {
                        jSONObject4.put("type", filterInfo.filterType);
                        jSONObject4.put("priceRanges", filterInfo.getPriceRanges());
                    } else {
                        List<Field> list2 = filterInfo.fieldList;
                        // Other types with no fields are skipped, so they add no entry to
                        // filterTypeList.
                        if (list2 == null || list2.size() <= 0) {
                            continue;
                        }
                        jSONObject4.put("type", filterInfo.filterType);
                        JSONArray jSONArray3 = new JSONArray();
                        for (int i2 = 0; i2 < filterInfo.fieldList.size(); i2++) {
                            jSONArray3.put(filterInfo.fieldList.get(i2).getId());
                        }
                        jSONObject4.put("id", jSONArray3);
                    }
                    jSONArray.put(jSONObject4);
                }
            }
            jSONObject2.put("filterTypeList", jSONArray);
            // Page requests send the current sort, the echoed store counts and the navigation
            // flag. changeContent is sent only when navigation is off. Count-only requests send
            // zero counts and navigation 0, and always include changeContent.
            if (!z4) {
                JSONObject jSONObject5 = new JSONObject();
                jSONObject5.put("type", this.mSortType);
                jSONObject5.put("isDesc", this.mIsDesc);
                jSONObject2.put("sortType", jSONObject5);
                jSONObject2.put("noStoreCount", this.mNoStoreCount);
                jSONObject2.put("storeCount", this.mStoreCount);
                jSONObject2.put("isNavigation", this.mIsNavigation ? 1 : 0);
                if (!this.mIsNavigation) {
                    jSONObject2.put("changeContent", this.mChangeContent);
                }
            } else {
                jSONObject2.put("noStoreCount", 0);
                jSONObject2.put("storeCount", 0);
                jSONObject2.put("isNavigation", 0);
                jSONObject2.put("changeContent", this.mChangeContent);
            }
            if (!TextUtils.isEmpty(this.mStickGoods)) {
                jSONObject2.put("stickGoods", this.mStickGoods);
            }
            jSONObject2.put("isActivity", z);
            jSONObject2.put("taxFree", z5);
            jSONObject2.put("factoryGoods", z6);
            jSONObject2.put("isMemberCurrentPrice", z7);
            jSONObject2.put("isSelfSales", z2);
            jSONObject2.put("stock", z3 ? "1" : "0");
            jSONObject2.put("source", 0);
            jSONObject2.put("isCommonSort", z8);
            // The district code is sent only when it is non-empty. It comes from the last response
            // or from changeAddress.
            if (StringHelper.isNotEmpty(this.mDistrictCode)) {
                jSONObject2.put("districtCode", this.mDistrictCode);
            }
            // Selected cached shortcut nodes that are not service nodes, and promotion nodes whose
            // type is not 1, share shortCutFilterParamList. Promotion nodes of type 1 go to
            // shortCutListFilterParamList instead. Nodes with an empty param string are skipped,
            // and an array that stays empty is omitted.
            JSONArray jSONArray4 = new JSONArray();
            Map<String, ShortCutFilterNode> map = this.mSingleShortCutFilterCache;
            if (map != null && !map.isEmpty()) {
                for (Map.Entry<String, ShortCutFilterNode> entry : this.mSingleShortCutFilterCache.entrySet()) {
                    if (!entry.getValue().isQuanotoService() && entry.getValue().isSelected()) {
                        jSONArray4.put(entry.getValue().getParamStr());
                    }
                }
            }
            if (!ListUtils.isEmptyCollection(this.mSelectedPromotionFilters)) {
                for (ShortCutFilterNode shortCutFilterNode : this.mSelectedPromotionFilters) {
                    if (!TextUtils.isEmpty(shortCutFilterNode.getParamStr()) && shortCutFilterNode.type != 1) {
                        jSONArray4.put(shortCutFilterNode.getParamStr());
                    }
                }
            }
            if (jSONArray4.length() > 0) {
                jSONObject2.put("shortCutFilterParamList", jSONArray4);
            }
            if (!ListUtils.isEmptyCollection(this.mSelectedPromotionFilters)) {
                JSONArray jSONArray5 = new JSONArray();
                for (ShortCutFilterNode shortCutFilterNode2 : this.mSelectedPromotionFilters) {
                    if (!TextUtils.isEmpty(shortCutFilterNode2.getParamStr()) && shortCutFilterNode2.type == 1) {
                        jSONArray5.put(shortCutFilterNode2.getParamStr());
                    }
                }
                if (jSONArray5.length() > 0) {
                    jSONObject2.put("shortCutListFilterParamList", jSONArray5);
                }
            }
            jSONObject2.put("supportGoodsCard", true);
            jSONObject2.put("channel", "brandSale");
            return jSONObject2.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the field list of the first applied FilterInfo with the given type, or null when
     * there is none or nothing is applied.
     */
    final List<Field> getSelectedField(int i) {
        List<FilterInfo> list = this.mFilterInfoList;
        if (list == null || list.size() <= 0) {
            return null;
        }
        for (FilterInfo filterInfo : this.mFilterInfoList) {
            if (filterInfo.filterType == i) {
                return filterInfo.fieldList;
            }
        }
        return null;
    }

    /**
     * The brand id travels in the arguments so that onCreate can read it back after the fragment
     * is recreated.
     */
    public static BrandAllGoodsFragment newInstance(long j) {
        BrandAllGoodsFragment brandAllGoodsFragment = new BrandAllGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("brandId", j);
        brandAllGoodsFragment.setArguments(bundle);
        return brandAllGoodsFragment;
    }

    /**
     * Records the first field of the type-6 entry as the selected baby. The loop does not break,
     * so if several type-6 entries exist, the last one wins. With none, the selection becomes
     * null.
     */
    private void onDealBabyFilterChange(List<FilterInfo> list) {
        this.mSelectedFilterBaby = null;
        if (list != null && !list.isEmpty()) {
            for (FilterInfo filterInfo : list) {
                if (filterInfo.filterType == 6 && filterInfo.fieldList != null && !filterInfo.fieldList.isEmpty()) {
                    this.mSelectedFilterBaby = filterInfo.fieldList.get(0);
                }
            }
        }
    }

    /**
     * Refreshes the condition popup with the fetched fields, keeping the current selection
     * checked. If a baby is selected, the fresh list is used to decide whether the applied filter
     * is still current.
     */
    private void onDealGetBabySuccess(List<Field> list) {
        if (!ListUtils.isEmptyCollection(list)) {
            this.mConditionsPopWindow.setFields(list);
            ArrayList arrayList = new ArrayList();
            Field field = this.mSelectedFilterBaby;
            if (field != null) {
                arrayList.add(field);
            }
            this.mConditionsPopWindow.showFilters(6, list, arrayList, false);
        }
        Field field2 = this.mSelectedFilterBaby;
        if (field2 != null) {
            // Look up the selected baby in the fresh list; refilter unless its age is unchanged.
            Iterator<Field> it = list != null ? list.iterator() : new ArrayList<Field>().iterator();
            Field field3 = null;
            boolean z = true;
            while (true) {
                if (it.hasNext()) {
                    Field next = it.next();
                    if (!StringHelper.isBlank(next.getBabyId()) && next.getBabyId().equals(this.mSelectedFilterBaby.getBabyId())) {
                        if (StringHelper.isBlank(next.getAge()) || !next.getAge().equals(this.mSelectedFilterBaby.getAge())) {
                            field3 = next;
                            break;
                        } else {
                            z = false;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
            // When the baby is missing, or its age differs or is blank, the old field is swapped
            // for the fresh one (or just removed), the popup closes and the list reloads through
            // onFilterChange with the current flags. A baby found with the same age causes no
            // reload.
            if (z) {
                for (FilterInfo filterInfo : this.mFilterInfoList) {
                    if (filterInfo.filterType == 6) {
                        filterInfo.fieldList.remove(field2);
                        if (field3 != null) {
                            filterInfo.fieldList.add(field3);
                        }
                        this.mSelectedFilterBaby = field3;
                        break;
                    }
                }
                this.mConditionsPopWindow.dismiss();
                onFilterChange(this.mFilterInfoList, this.mIsActivity, this.mSelf, this.mStock, this.mTaxFree, this.mFactory, this.mBlackCard, this.mIsGeneral);
            }
        }
    }

    /**
     * Rebinds both promotion views with their own bean and the full list. It only runs when both
     * views are visible and exactly two beans are stored, and it is a no-op otherwise.
     */
    private void refreshPromotionView() {
        View view;
        View view2 = this.mPromotionFilterLeft;
        if (view2 == null || view2.getVisibility() != View.VISIBLE || (view = this.mPromotionFilterRight) == null || view.getVisibility() != View.VISIBLE || this.mShortCutList == null || this.mShortCutList.size() != 2) {
            return;
        }
        SearchResult.ActivityFilterBean activityFilterBean = this.mShortCutList.get(0);
        SearchResult.ActivityFilterBean activityFilterBean2 = this.mShortCutList.get(1);
        this.mPromotionFilterLeft.setData(activityFilterBean, this.mShortCutList);
        this.mPromotionFilterRight.setData(activityFilterBean2, this.mShortCutList);
    }

    /**
     * Starts a first-page reload of the current filters. Clearing mIsLoading lets the request
     * start even if one is pending, and the sequence check in getGoodsData drops the older
     * response. The loading view is shown in its translated loading state while the request runs.
     */
    final void resetCondition() {
        this.mTypeList.clear();
        this.mIsLoading = false;
        this.mHasMore = true;
        this.mCurrentPage = 1;
        this.mStoreCount = 0;
        this.mNoStoreCount = 0;
        this.mIsNavigation = false;
        this.mLoadingView.setVisibility(View.VISIBLE);
        this.mLoadingView.setLoadingTransLate();
        getGoodsData(false);
    }

    /**
     * Rewrites the sort widget's filter labels. All labels are cleared first, then each applied
     * type gets its field names joined by commas. For example, fields "A" and "B" become "A,B".
     * Types with no fields get no label.
     */
    private void resetFilter() {
        this.mSortWidget.clearText();
        List<FilterInfo> list = this.mFilterInfoList;
        if (list == null || list.size() <= 0) {
            return;
        }
        for (FilterInfo filterInfo : this.mFilterInfoList) {
            StringBuilder sb = new StringBuilder();
            if (filterInfo.fieldList != null && filterInfo.fieldList.size() > 0) {
                for (Field field : filterInfo.fieldList) {
                    sb.append(field.getName());
                    sb.append(",");
                }
                sb = new StringBuilder(sb.substring(0, sb.length() - 1));
            }
            if (StringHelper.isNotEmpty(sb.toString())) {
                this.mSortWidget.setFilterText(filterInfo.filterType, sb.toString());
            }
        }
    }

    /**
     * Merges one type's selection into the applied list. A non-empty list replaces the fields of
     * an existing entry of that type or is added as a new entry. An empty or null list removes the
     * existing entry. The comma-joined names only serve as the emptiness test.
     */
    private void resetFilterCondition(int i, List<Field> list) {
        boolean z;
        if (this.mFilterInfoList == null) {
            this.mFilterInfoList = new ArrayList();
        }
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (Field field : list) {
                sb.append(field.getName());
                sb.append(",");
            }
            sb = new StringBuilder(sb.substring(0, sb.length() - 1));
        }
        if (this.mFilterInfoList.size() > 0) {
            Iterator<FilterInfo> it = this.mFilterInfoList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    z = false;
                    break;
                }
                FilterInfo next = it.next();
                if (next.filterType == i) {
                    if (StringHelper.isNotEmpty(sb.toString())) {
                        next.fieldList = list;
                    } else {
                        this.mFilterInfoList.remove(next);
                    }
                    z = true;
                    break;
                }
            }
        } else {
            z = false;
        }
        // Nothing is appended when an existing entry was updated or removed, or when the selection
        // is empty.
        if (z || !StringHelper.isNotEmpty(sb.toString())) {
            return;
        }
        FilterInfo filterInfo = new FilterInfo();
        filterInfo.fieldList = list;
        filterInfo.filterType = i;
        this.mFilterInfoList.add(filterInfo);
    }

    /**
     * Both views are hidden first. The left view shows the first bean and the right view the
     * second, each only when that bean is non-null. A non-null list is stored for
     * refreshPromotionView.
     */
    private void setPromotionData(List<SearchResult.ActivityFilterBean> list) {
        this.mPromotionFilterLeft.setVisibility(View.GONE);
        this.mPromotionFilterRight.setVisibility(View.GONE);
        if (list != null) {
            if (list.size() >= 1) {
                SearchResult.ActivityFilterBean activityFilterBean = list.get(0);
                if (activityFilterBean != null) {
                    this.mPromotionFilterLeft.setData(activityFilterBean);
                    this.mPromotionFilterLeft.setVisibility(View.VISIBLE);
                }
            }
            if (list.size() >= 2) {
                SearchResult.ActivityFilterBean activityFilterBean2 = list.get(1);
                if (activityFilterBean2 != null) {
                    this.mPromotionFilterRight.setData(activityFilterBean2);
                    this.mPromotionFilterRight.setVisibility(View.VISIBLE);
                }
            }
            this.mShortCutList = list;
        }
        // With both views visible, the left view's width is capped at the screen width minus 12dp.
        // For example, a 1080 px screen at density 3 gives 1080-36 = 1044 px. When the current
        // width does not exceed the cap, including a width of 0 before layout, it is set to match
        // parent (-1).
        if (this.mPromotionFilterLeft.getVisibility() == View.VISIBLE && this.mPromotionFilterRight.getVisibility() == View.VISIBLE) {
            int width = this.mPromotionFilterLeft.getWidth();
            int dpToPx = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(12.0f);
            if (width > dpToPx) {
                this.mPromotionFilterLeft.getLayoutParams().width = dpToPx;
                return;
            } else {
                this.mPromotionFilterLeft.getLayoutParams().width = -1;
                return;
            }
        }
        this.mPromotionFilterLeft.getLayoutParams().width = -1;
    }

    /**
     * Applies the drawer's activity choice to each visible promotion view: true sets its filter
     * and false resets it. Hidden or missing views are skipped.
     */
    private void syncPromotion(boolean z) {
        View view = this.mPromotionFilterLeft;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (!z) {
                this.mPromotionFilterLeft.resetFilter();
            } else {
                this.mPromotionFilterLeft.setFilter();
            }
        }
        View view2 = this.mPromotionFilterRight;
        if (view2 == null || view2.getVisibility() != View.VISIBLE) {
            return;
        }
        if (!z) {
            this.mPromotionFilterRight.resetFilter();
        } else {
            this.mPromotionFilterRight.setFilter();
        }
    }

    /**
     * Fetches baby fields only while the condition popup is showing on tab 6. The SafeCallback is
     * tied to this fragment, and failures are ignored.
     */
    private void updateBaby() {
        PopupWindow popupWindow = this.mConditionsPopWindow;
        if (popupWindow == null || !popupWindow.isShowing() || this.mConditionsPopWindow.getTabId() != 6) {
            return;
        }
        SearchApi.fetchBabyFilterFields(new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<Field>>() {
            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onFail(int code, String msg) {
            }

            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onSuccess(List<Field> list) {
                BrandAllGoodsFragment.this.onDealGetBabySuccess(list);
            }
        }, this));
    }

    /**
     * Stores a position only for a filter type already registered on the initial load. Unknown
     * types and an empty map are ignored.
     */
    final void updateConditionPosition(int type, int position) {
        Map<Integer, Integer> map = this.mQuickPositionMap;
        if (map == null || map.size() <= 0 || !this.mQuickPositionMap.containsKey(Integer.valueOf(type))) {
            return;
        }
        this.mQuickPositionMap.remove(Integer.valueOf(type));
        this.mQuickPositionMap.put(Integer.valueOf(type), Integer.valueOf(position));
    }

    /**
     * Called with address data. The district change flag only turns true for a non-empty code that
     * differs from the stored one, and an empty code leaves both the code and the flag as they
     * were. The address id falls back to -1 when it is blank or not a valid long, for example
     * "12ab".
     */
    @Override
    public void changeAddress(String districtCode, String address, String defaultAddressId) {
        if (StringHelper.isNotEmpty(districtCode)) {
            if (StringHelper.isNotEmpty(this.mDistrictCode) && this.mDistrictCode.equals(districtCode)) {
                this.mDistrictCodeChanged = false;
            } else {
                this.mDistrictCodeChanged = true;
                this.mDistrictCode = districtCode;
            }
        }
        this.mAddress = address;
        if (StringHelper.isBlank(defaultAddressId)) {
            this.mDefaultAddressId = -1L;
            return;
        }
        try {
            this.mDefaultAddressId = Long.parseLong(defaultAddressId);
        } catch (Exception unused) {
            this.mDefaultAddressId = -1L;
        }
    }

    /**
     * 8388613 is the end-edge gravity (GravityCompat.END). The drawer is closed only if it is open
     * on that edge.
     */
    @Override
    public void closeFilterWindow() {
        DrawerLayout drawerLayout = this.mDrawerLayout;
        if (drawerLayout == null || !drawerLayout.isDrawerOpen(8388613)) {
            return;
        }
        this.mDrawerLayout.closeDrawer(8388613);
    }

    /**
     * Asks for the number of goods matching the drawer's pending selection without changing the
     * list. The count-only flag drops sort and paging state. The result goes to the drawer if it
     * still exists, and failures are ignored.
     */
    @Override
    public void getGoodsCount(List<FilterInfo> list, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7) {
        HashMap hashMap = new HashMap();
        hashMap.put("search", getSearchParams(list, z, z2, z3, true, z4, z5, z6, z7));
        SearchApi.fetchListCountByParams(hashMap, new CallbackHolder.Callback2<Integer>() {
            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onFail(int code, String msg) {
            }

            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onSuccess(Integer num) {
                if (BrandAllGoodsFragment.this.mFilterWindow != null) {
                    BrandAllGoodsFragment.this.mFilterWindow.setGoodsNum(num);
                }
            }
        });
    }

    /**
     * Returns the inner RecyclerView, or null before initView has created the pull-to-refresh
     * wrapper.
     */
    @Override
    public RecyclerView getRecyclerView() {
        PullToRefreshRecyclerView pullToRefreshRecyclerView = this.mGoodsRecyclerView;
        if (pullToRefreshRecyclerView != null) {
            return pullToRefreshRecyclerView.getRefreshableView();
        }
        return null;
    }

    /**
     * Hides the soft keyboard for whatever view holds focus, on the UI thread. It does nothing
     * when the activity is gone, nothing has focus, or the input method service or window token is
     * missing.
     */
    public void hideSoftKeyboard() {
        if (activityIsAlive() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) BrandAllGoodsFragment.this.getActivity().getSystemService("input_method");
                    View currentFocus = BrandAllGoodsFragment.this.getActivity().getCurrentFocus();
                    if (currentFocus == null) {
                        return;
                    }
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null && inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            });
        }
    }

    /**
     * Reached from the end-of-list callback and from the load-more scroll listener. While pages
     * remain, getGoodsData itself drops duplicate calls. After the last page, the footer just
     * shows that everything is loaded.
     */
    public void loadNextPage() {
        if (this.mHasMore) {
            getGoodsData(false);
        } else {
            this.mLoadFootView.loadAll();
        }
    }

    /**
     * The condition popup reports one type's new selection. It is merged into the applied list,
     * and the whole list is reapplied with the current flags.
     */
    @Override
    public void onConditionsChange(int i, List<Field> list) {
        resetFilterCondition(i, list);
        onFilterChange(this.mFilterInfoList, this.mIsActivity, this.mSelf, this.mStock, this.mTaxFree, this.mFactory, this.mBlackCard, this.mIsGeneral);
    }

    /**
     * Reads brand id, pinned goods, the sort-widget switch and the initial self-sales filter from
     * the arguments, and registers for events. The registration is undone in onDestroy.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mBrandId = arguments.getLong("brandId");
            this.mStickGoods = arguments.getString("stickGoods");
            this.mDisableFilterWidget = arguments.getBoolean("disableFilterWidget", false);
            this.mSelf = arguments.getBoolean("filterSelf", false);
        }
        EventBus.getDefault().register(this);
    }

    /**
     * The root view is built once and kept across view recreation. The engine must exist before
     * initView gives it to the adapter, and initData needs the views that initView creates.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.mRootView == null) {
            this.mRootView = layoutInflater.inflate(R.layout.dc, viewGroup, false);
            pelriToInitStep();
            initView(this.mRootView);
            initData();
        } else {
            // A kept root view may still be attached to its old container. It is detached first,
            // because Android refuses to add a view that already has a parent.
            ViewParent parent = this.mRootView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(this.mRootView);
            }
        }
        return this.mRootView;
    }

    /**
     * Drops pending indicator animations, stops the indicator, unregisters from the event bus, and
     * then releases the template engine.
     */
    @Override
    public void onDestroy() {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AlphaAnimationView alphaAnimationView = this.mPageView;
        if (alphaAnimationView != null) {
            alphaAnimationView.destory();
        }
        // The PelriTo listener is unregistered before the engine is destroyed, so no notification
        // reaches a dead engine.
        EventBus.getDefault().unregister(this);
        if (this.pelriToEngine != null) {
            if (this.idxNotificationListener != null) {
                this.pelriToEngine.unRegisterNotificationListener(this.idxNotificationListener);
            }
            PelriToEngineHelper.unregisterEngine(this.pelriToEngine);
            this.pelriToEngine.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Detaches the decoration observer from the adapter when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        SearchDxTwoColumnAdapter searchDxAdapter = this.mMultiTypeAdapter;
        if (searchDxAdapter != null) {
            searchDxAdapter.unregisterAdapterDataObserver(this.itemDecorationsDataObserver);
        }
        super.onDestroyView();
    }

    /**
     * Message code 100 refreshes the baby list, but only for a logged-in user. updateBaby then
     * checks that the condition popup is showing on tab 6.
     */
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }
        if (quanotoMessage.mWhat == 100 && ServiceRegistry.getService(AccountService.class).isLogin()) {
            updateBaby();
        }
    }

    /**
     * Single entry point for applying filters. Each changed flag is stored and pushed to the sort
     * widget under its own code. The baby selection is recomputed, the filter indicator and labels
     * are updated, and the list reloads from page 1 and scrolls the activity to the top.
     */
    public void onFilterChange(List<FilterInfo> list, boolean z, boolean z2, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7) {
        this.mFilterInfoList = list;
        if (this.mStock != z3) {
            this.mStock = z3;
            this.mSortWidget.setIsSelf(z3, 8);
        }
        if (this.mTaxFree != z4) {
            this.mTaxFree = z4;
            this.mSortWidget.setIsSelf(z4, 9);
        }
        if (this.mFactory != z5) {
            this.mFactory = z5;
            this.mSortWidget.setIsSelf(z5, 10);
        }
        if (this.mIsActivity != z) {
            this.mSortWidget.setIsActivity(z);
            this.mIsActivity = z;
        }
        if (this.mSelf != z2) {
            this.mSelf = z2;
            this.mSortWidget.setIsSelf(z2, 4);
        }
        if (this.mBlackCard != z6) {
            this.mBlackCard = z6;
            this.mSortWidget.setIsSelf(z6, 7);
        }
        if (this.mIsGeneral != z7) {
            this.mIsGeneral = z7;
            this.mSortWidget.setIsSelf(z7, 14);
        }
        onDealBabyFilterChange(list);
        // The indicator is off only when no filters are applied (or just one entry of type 6) and
        // every service flag is false. For example, a single baby filter with no flags gives
        // false.
        this.mSortWidget.hasFilterCondition(((ListUtils.isEmptyCollection(this.mFilterInfoList) || (this.mFilterInfoList.size() <= 1 && this.mFilterInfoList.get(0).filterType == 6)) && !this.mIsActivity && !this.mSelf && !this.mStock && !this.mTaxFree && !this.mBlackCard && !this.mFactory && !this.mIsGeneral) ? false : true);
        resetFilter();
        this.mChangeContent = "filter";
        this.mIsNavigation = false;
        // changeContent is set to "filter" before the reload, so the request marks itself as
        // filter-driven.
        resetCondition();
        if (activityIsAlive()) {
            ((BrandDetailActivity) getActivity()).smoothScrollToTop();
        }
    }

    /**
     * Events are ignored unless this fragment is resumed. Type 1 clears promotion filters with the
     * activity flag off. Type 2 applies the given nodes and records a click. Type 3 clears
     * promotion filters with the activity flag on and records a click.
     */
    public void onEventMainThread(PromotionFilterEvent promotionFilterEvent) {
        if (promotionFilterEvent == null) {
            return;
        }
        if (promotionFilterEvent.getEventType() == 1) {
            if (!isResumed()) {
                return;
            }
            resetPromotionData(false);
        }
        if (promotionFilterEvent.getEventType() == 2) {
            if (!isResumed()) {
                return;
            }
            selectPromotionData(promotionFilterEvent.getShortCutFilterNodes());
            if (!ListUtils.isEmptyCollection(promotionFilterEvent.getShortCutFilterNodes())) {
                if (promotionFilterEvent.getShortCutFilterNodes().size() == 1) {
                    String scmInfo = promotionFilterEvent.getShortCutFilterNodes().get(0).scmInfo;
                } else {
                    ArrayList arrayList = new ArrayList();
                    for (ShortCutFilterNode shortCutFilterNode : promotionFilterEvent.getShortCutFilterNodes()) {
                        arrayList.add(shortCutFilterNode.scmInfo);
                    }
                    TimedJson.toJsonString(arrayList);
                }
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("big_promotion_screening_item").commit());
            }
        }
        if (promotionFilterEvent.getEventType() == 3) {
            if (!isResumed()) {
                return;
            }
            resetPromotionData(true);
            TrackHelper.trackAction(getActivity(), new UTClickAction().startBuild().buildUTBlock("big_promotion_screening_item").commit());
        }
    }

    /**
     * Replaces the engine. The old listener is unregistered and the old engine released before a
     * new engine is created, and the adapter is switched to it so that later cards render with the
     * new one.
     */
    public void onEventMainThread(ReinitPelriToEngineEvent reinitPelriToEngineEvent) {
        if (this.pelriToEngine != null) {
            if (this.idxNotificationListener != null) {
                this.pelriToEngine.unRegisterNotificationListener(this.idxNotificationListener);
            }
            PelriToEngineHelper.unregisterEngine(this.pelriToEngine);
            this.pelriToEngine.onDestroy();
        }
        pelriToInitStep();
        this.mMultiTypeAdapter.setPelriToEngine(this.pelriToEngine);
    }

    @Override
    public void onEnd() {
        loadNextPage();
    }

    /**
     * The loading view's retry reruns initData. The guards in getGoodsData still apply, so a retry
     * while loading or after paging has ended does nothing.
     */
    @Override
    public void onReloading() {
        initData();
    }

    /**
     * On each resume, the baby list is refreshed if its popup is open.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBaby();
    }

    /**
     * Dismisses the similar-goods layer when the fragment stops.
     */
    @Override // androidx.fragment.app.Fragment
    public void onStop() {
        super.onStop();
        removeSimilarLayout();
    }

    /**
     * Asks, through the event bus, for the similar-goods layer to be removed. The event carries
     * the current time.
     */
    public void removeSimilarLayout() {
        GoodsSimilarLayerEvent goodsSimilarLayerEvent = new GoodsSimilarLayerEvent();
        goodsSimilarLayerEvent.setTimestamp(System.currentTimeMillis());
        EventBus.getDefault().post(goodsSimilarLayerEvent);
    }

    /**
     * Drops the selected promotion nodes and reapplies the other filters with the given activity
     * flag.
     */
    public void resetPromotionData(boolean z) {
        this.mSelectedPromotionFilters = null;
        onFilterChange(this.mFilterInfoList, z, this.mSelf, this.mStock, this.mTaxFree, this.mFactory, this.mBlackCard, this.mIsGeneral);
    }

    /**
     * Replaces the selected promotion nodes with the given ones and reloads with the activity flag
     * off. An empty or null list behaves like resetPromotionData(false).
     */
    public void selectPromotionData(List<ShortCutFilterNode> list) {
        if (!ListUtils.isEmptyCollection(list)) {
            if (this.mSelectedPromotionFilters == null) {
                this.mSelectedPromotionFilters = new ArrayList();
            }
            this.mSelectedPromotionFilters.clear();
            this.mSelectedPromotionFilters.addAll(list);
            onFilterChange(this.mFilterInfoList, false, this.mSelf, this.mStock, this.mTaxFree, this.mFactory, this.mBlackCard, this.mIsGeneral);
            return;
        }
        resetPromotionData(false);
    }

    /**
     * Gives the two grid columns matching gutters. The left span gets 6 on the outside and 3
     * inside, and the right span the reverse, so the gap between columns is 3+3 = 6, the same as
     * each outer edge (scaled). Full-span items such as headers get no offset.
     */
    public class SpanOffsetDecoration extends RecyclerView.ItemDecoration {
        public SpanOffsetDecoration() {
        }

        @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            // The cast assumes the staggered grid that initView installs.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (!layoutParams.isFullSpan()) {
                if (layoutParams.getSpanIndex() == 0) {
                    rect.left = DensityUtils.scaleInt(6);
                    rect.right = DensityUtils.scaleInt(3);
                    return;
                }
                rect.left = DensityUtils.scaleInt(3);
                rect.right = DensityUtils.scaleInt(6);
            }
        }
    }

    /**
     * Shows the loading spinner, takes the stock filter from the search config, and starts the
     * initial load, whose flag makes the first page set up the drawer and shortcuts.
     */
    private void initData() {
        KLLoadingView kLLoadingView = this.mLoadingView;
        if (kLLoadingView != null) {
            kLLoadingView.loadingShow();
        }
        this.mStock = SearchConfigHelper.isStockOpen();
        getGoodsData(true);
    }

    /**
     * Builds the promotion header: a horizontal row that fills the width and holds two padded
     * promotion views. It is added to the list only once a response carries promotion beans.
     */
    private void initFilterContainer() {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        this.mPromotionContainer = linearLayout;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.mPromotionContainer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        PromotionFilterView promotionFilterView = new PromotionFilterView(getActivity());
        this.mPromotionFilterLeft = promotionFilterView;
        promotionFilterView.setBackgroundColor(ResourceUtils.getColor(getActivity(), R.color.tv));
        this.mPromotionFilterLeft.setPadding(DensityUtils.dpToPx(6.0f), 0, DensityUtils.dpToPx(6.0f), 0);
        PromotionFilterView promotionFilterView2 = new PromotionFilterView(getActivity());
        this.mPromotionFilterRight = promotionFilterView2;
        promotionFilterView2.setBackgroundColor(ResourceUtils.getColor(getActivity(), R.color.tv));
        this.mPromotionFilterRight.setPadding(DensityUtils.dpToPx(6.0f), 0, DensityUtils.dpToPx(6.0f), 0);
        // Both views share one params object with weight 1, so they split the row width equally
        // when both are shown.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -1);
        layoutParams.weight = 1.0f;
        this.mPromotionContainer.addView(this.mPromotionFilterLeft, layoutParams);
        this.mPromotionContainer.addView(this.mPromotionFilterRight, layoutParams);
    }

    /**
     * Fills the drawer from the initial response and the current flags, and makes this fragment
     * its listener. The factory option is hidden.
     */
    private void initialDrawerLayout() {
        this.mFilterWindow.setData(this.mFilter, this.mQuanotoSearchServiceFilterModel, this.mFilterInfoList, this.mIsActivity, this.mSelf, this.mStock, this.mTaxFree, this.mFactory, this.mBlackCard, this.mIsGeneral);
        this.mFilterWindow.setGoodsNum(this.mTotalCount);
        this.mFilterWindow.setListener(this);
        this.mFilterWindow.setImageActivity(this.mShowActivityIcon);
        this.mFilterWindow.setAddress(this.mDefaultAddressId, this.mAddress);
        this.mFilterWindow.setHideFactory(true);
    }

    /**
     * Posted to the list so that it runs after the current change is handled. Decorations are
     * invalidated only while scrolling is idle (state 0), and any error is swallowed.
     */
    private void invalidateItemDecorations() {
        PullToRefreshRecyclerView pullToRefreshRecyclerView = this.mGoodsRecyclerView;
        if (pullToRefreshRecyclerView == null) {
            return;
        }
        pullToRefreshRecyclerView.post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                try {
                    if (BrandAllGoodsFragment.this.mGoodsRecyclerView.getRefreshableView() == null || BrandAllGoodsFragment.this.mGoodsRecyclerView.getRefreshableView().getScrollState() != 0) {
                        return;
                    }
                    BrandAllGoodsFragment.this.mGoodsRecyclerView.getRefreshableView().invalidateItemDecorations();
                } catch (Throwable th) {
                }
            }
        });
    }

    /**
     * True when both lists are null, or one is null and the other empty, or both have the same
     * size and each incoming FilterInfo matches some current entry by isSame. Lists of different
     * sizes are never equal.
     */
    private boolean isConditionsSame(List<FilterInfo> list) {
        if (list == null && this.mFilterInfoList == null) {
            return true;
        }
        if ((list == null && this.mFilterInfoList.size() == 0) || (this.mFilterInfoList == null && list.size() == 0)) {
            return true;
        }
        if (list == null || this.mFilterInfoList == null || list.size() != this.mFilterInfoList.size()) {
            return false;
        }
        for (FilterInfo filterInfo : list) {
            Iterator<FilterInfo> it = this.mFilterInfoList.iterator();
            boolean z = false;
            while (true) {
                if (it.hasNext()) {
                    if (filterInfo.isSame(it.next())) {
                        z = true;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (!z) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads recommended goods for the brand. It is called when the first page is empty or when the
     * last page has been shown.
     */
    private void getMayLike() {
        BrandFeedApi.loadRecommendGoods(this.mBrandId, buildCallback());
    }

    /**
     * Wraps the callback in a SafeCallback tied to this fragment.
     */
    private CallbackHolder.SafeCallback<List<ListItem>> buildCallback() {
        return new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<List<ListItem>>() {
            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onSuccess(List<ListItem> list) {
                // With recommendations, a divider, a title and the items are appended after the
                // results. The items are also added to mTypeList, so that getDataComplete does not
                // treat the list as empty. With none, the footer still shows that everything is
                // loaded.
                if (list != null && list.size() != 0) {
                    BrandAllGoodsFragment.this.mMultiTypeAdapter.addItem(new BrandDividerEntity());
                    BrandMayLikeTitleEntity brandMayLikeTitleEntity = new BrandMayLikeTitleEntity();
                    BrandAllGoodsFragment.this.mMultiTypeAdapter.addItem(brandMayLikeTitleEntity);
                    BrandAllGoodsFragment.this.mMultiTypeAdapter.addItems(list);
                    BrandAllGoodsFragment.this.mGoodsRecyclerView.notifyDataSetChanged();
                    BrandAllGoodsFragment.this.mLoadFootView.loadAll();
                    BrandAllGoodsFragment.this.mTypeList.addAll(list);
                } else {
                    BrandAllGoodsFragment.this.mLoadFootView.loadAll();
                }
                BrandAllGoodsFragment.this.getDataComplete();
            }

            // Failures toast the message and show the footer's no-network state. getDataComplete
            // still runs, so the empty-page entity stays visible.
            @Override // com.quanoto.modules.brick.component.CallbackHolder.Callback2
            public void onFail(int code, String msg) {
                if (BrandAllGoodsFragment.this.activityIsAlive()) {
                    ToastUtils.showTextToast(msg);
                    BrandAllGoodsFragment.this.mLoadFootView.noNetwork();
                    BrandAllGoodsFragment.this.getDataComplete();
                }
            }
        }, this);
    }

    /**
     * Listens to the drawer for status-bar styling, the back-to-top icon and applying the drawer's
     * selection when it closes.
     */
    private void onDrawerLayoutCloseListener() {
        this.mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            // Opening the drawer switches to a light status bar while the activity is alive, and
            // dismisses the similar-goods layer.
            @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
            public void onDrawerOpened(View view) {
                if (BrandAllGoodsFragment.this.activityIsAlive()) {
                    StatusBarUtils.setLightStatusBar(BrandAllGoodsFragment.this.getActivity());
                }
                BrandAllGoodsFragment.this.removeSimilarLayout();
            }

            @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
            public void onDrawerClosed(View view) {
                boolean z = false;
                if (BrandAllGoodsFragment.this.mFilterWindow != null) {
                    // Reload only when the drawer's selection differs from the applied one.
                    if (BrandAllGoodsFragment.this.mFilterWindow.isActivity() == BrandAllGoodsFragment.this.mIsActivity && BrandAllGoodsFragment.this.mFilterWindow.isSelf() == BrandAllGoodsFragment.this.mSelf && BrandAllGoodsFragment.this.mFilterWindow.isStock() == BrandAllGoodsFragment.this.mStock && BrandAllGoodsFragment.this.mFilterWindow.isTaxFree() == BrandAllGoodsFragment.this.mTaxFree && BrandAllGoodsFragment.this.mFilterWindow.isFactory() == BrandAllGoodsFragment.this.mFactory && BrandAllGoodsFragment.this.mFilterWindow.isBlackCard() == BrandAllGoodsFragment.this.mBlackCard && BrandAllGoodsFragment.this.mFilterWindow.isGeneral() == BrandAllGoodsFragment.this.mIsGeneral && !BrandAllGoodsFragment.this.mDistrictCodeChanged && BrandAllGoodsFragment.this.isConditionsSame(BrandAllGoodsFragment.this.mFilterWindow.getFilterInfoList())) {
                        // With nothing changed, only the filter indicator is refreshed, using the
                        // same emptiness rule as onFilterChange, and the back-to-top icon comes
                        // back if it should.
                        BrandSortWidget brandSortWidget = BrandAllGoodsFragment.this.mSortWidget;
                        if (!ListUtils.isEmptyCollection(BrandAllGoodsFragment.this.mFilterInfoList) && (BrandAllGoodsFragment.this.mFilterInfoList.size() > 1 || BrandAllGoodsFragment.this.mFilterInfoList.get(0).filterType != 6)) {
                            z = true;
                        }
                        if (z || BrandAllGoodsFragment.this.mIsActivity || BrandAllGoodsFragment.this.mSelf || BrandAllGoodsFragment.this.mTaxFree || BrandAllGoodsFragment.this.mFactory || BrandAllGoodsFragment.this.mBlackCard || BrandAllGoodsFragment.this.mStock || BrandAllGoodsFragment.this.mIsGeneral) {
                            z = true;
                        }
                        brandSortWidget.hasFilterCondition(z);
                        if (BrandAllGoodsFragment.this.checkShowBackTopIcon()) {
                            BrandAllGoodsFragment.this.showBackTopIcon();
                        }
                    } else {
                        // On a change, the selection is recorded and the district flag cleared
                        // before the reload. Otherwise a later unchanged close would still be
                        // treated as changed.
                        BrandAllGoodsFragment.this.filterWindowCloseDot();
                        BrandAllGoodsFragment.this.mDistrictCodeChanged = false;
                        if (BrandAllGoodsFragment.this.mSingleShortCutFilterCache != null && !BrandAllGoodsFragment.this.mSingleShortCutFilterCache.isEmpty()) {
                            // Cached shortcut nodes whose related id is 8, 9, 10 or 14 copy the
                            // drawer's stock, tax-free, factory or general state. This keeps their
                            // selected flag matching the values that onFilterChange applies next.
                            for (Map.Entry entry : BrandAllGoodsFragment.this.mSingleShortCutFilterCache.entrySet()) {
                                if (((ShortCutFilterNode) entry.getValue()).getRelatedId() == 8) {
                                    ((ShortCutFilterNode) entry.getValue()).setSelected(BrandAllGoodsFragment.this.mFilterWindow.isStock());
                                } else if (((ShortCutFilterNode) entry.getValue()).getRelatedId() == 9) {
                                    ((ShortCutFilterNode) entry.getValue()).setSelected(BrandAllGoodsFragment.this.mFilterWindow.isTaxFree());
                                } else if (((ShortCutFilterNode) entry.getValue()).getRelatedId() == 10) {
                                    ((ShortCutFilterNode) entry.getValue()).setSelected(BrandAllGoodsFragment.this.mFilterWindow.isFactory());
                                } else if (((ShortCutFilterNode) entry.getValue()).getRelatedId() == 14) {
                                    ((ShortCutFilterNode) entry.getValue()).setSelected(BrandAllGoodsFragment.this.mFilterWindow.isGeneral());
                                }
                            }
                        }
                        BrandAllGoodsFragment brandAllGoodsFragment = BrandAllGoodsFragment.this;
                        brandAllGoodsFragment.onFilterChange(brandAllGoodsFragment.mFilterWindow.getFilterInfoList(), BrandAllGoodsFragment.this.mFilterWindow.isActivity(), BrandAllGoodsFragment.this.mFilterWindow.isSelf(), BrandAllGoodsFragment.this.mFilterWindow.isStock(), BrandAllGoodsFragment.this.mFilterWindow.isTaxFree(), BrandAllGoodsFragment.this.mFilterWindow.isFactory(), BrandAllGoodsFragment.this.mFilterWindow.isBlackCard(), BrandAllGoodsFragment.this.mFilterWindow.isGeneral());
                        BrandAllGoodsFragment brandAllGoodsFragment2 = BrandAllGoodsFragment.this;
                        brandAllGoodsFragment2.syncPromotion(brandAllGoodsFragment2.mFilterWindow.isActivity());
                    }
                }
                // Every close hides the keyboard and restores the status bar style, whatever the
                // outcome.
                BrandAllGoodsFragment.this.hideSoftKeyboard();
                if (BrandAllGoodsFragment.this.activityIsAlive()) {
                    StatusBarUtils.resetStatusBarStyle(BrandAllGoodsFragment.this.getActivity());
                }
            }

            @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
            public void onDrawerSlide(View view, float f) {
                // Any open offset above zero hides the back-to-top icon. Sliding fully closed
                // shows it again if checkShowBackTopIcon allows.
                if (Float.compare(f, 0.0f) > 0) {
                    BrandAllGoodsFragment.this.hideBackTopIcon();
                } else if (BrandAllGoodsFragment.this.checkShowBackTopIcon()) {
                    BrandAllGoodsFragment.this.showBackTopIcon();
                }
            }

            @Override // androidx.drawerlayout.widget.DrawerLayout.DrawerListener
            public void onDrawerStateChanged(int i) {
            }
        });
    }

    /**
     * Overrides of the base hooks for back-to-top and more-dot, which do nothing here. The page
     * type for statistics is the constant "brandPage".
     */
    @Override
    public void backTop() {
    }

    @Override
    public String getStatisticPageType() {
        return "brandPage";
    }

    @Override
    public void setMoreDot(String str) {
    }

    /**
     * Does nothing unless the activity is alive, so later view access relies on this setup. The
     * drawer and filter window come from the hosting BrandDetailActivity, which is assumed by the
     * cast.
     */
    private void initView(View view) {
        if (activityIsAlive() && getActivity() != null) {
            this.mFilterWindow = ((BrandDetailActivity) getActivity()).getFilterWindow();
            this.mDrawerLayout = ((BrandDetailActivity) getActivity()).getDrawerLayout();
            onDrawerLayoutCloseListener();
            initFilterContainer();
            this.mLoadingView = (LoadingView) view.findViewById(R.id.l_);
            this.mLoadingView.setOnNetWrongRefreshListener(this);
            this.mSortWidget = (BrandSortWidget) view.findViewById(R.id.or);
            this.mConditionPopBg = view.findViewById(R.id.la);
            this.mPageView = (AlphaAnimationView) view.findViewById(R.id.lc);
            this.mGoodsRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.lb);
            this.mGoodsRecyclerView.setPullToRefreshEnabled(false);
            // Two spans laid out vertically (orientation 1). Gap strategy 0 is GAP_HANDLING_NONE,
            // so items are not reshuffled between spans while scrolling.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
            staggeredGridLayoutManager.setGapStrategy(0);
            this.mGoodsRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            this.mLoadFootView = new LoadFootView(getContext());
            this.mLoadFootView.setColor(R.color.c5);
            this.mGoodsRecyclerView.addFooterView(this.mLoadFootView, new RecyclerView.LayoutParams(-1, -2));
            this.mGoodsRecyclerView.setOnEndOfListListener(this);
            this.mGoodsRecyclerView.getRefreshableView().setHasFixedSize(true);
            // Registers every holder type that this list can show: result goods, recommendations,
            // the empty page, divider, title and both template card kinds.
            ViewHolderRegistry register = new DefaultViewHolderRegistry().register(BrandAllGoodsItemHolder.class).register(BrandMayLikeHolder.class).register(BrandAllGoodsEmptyHolder.class).register(BrandDividerHolder.class).register(BrandMayLikeTitleHolder.class).register(SearchDxCommonItemTwoEachLineHolder.class).register(BrandDxGoodsCardHolder.class);
            this.mMultiTypeAdapter = new SearchDxTwoColumnAdapter(register);
            // The adapter gets a handler that refers back to this fragment, the fragment as
            // config, and the current engine.
            final FragmentMessageHandler fragmentMessageHandler = new FragmentMessageHandler(this);
            this.mMultiTypeAdapter.setConfig(this);
            this.mMultiTypeAdapter.handler = fragmentMessageHandler;
            this.mMultiTypeAdapter.setPelriToEngine(this.pelriToEngine);
            this.mGoodsRecyclerView.setAdapter(this.mMultiTypeAdapter);
            this.mGoodsRecyclerView.addItemDecoration(new SpanOffsetDecoration());
            this.mMultiTypeAdapter.registerAdapterDataObserver(this.itemDecorationsDataObserver);
            // Handles custom actions only from recommendation holders that carry a non-empty
            // String. That string is opened as a route, with a skip action that records the brand
            // id, the holder's position argument and fixed location and zone labels.
            this.mMultiTypeAdapter.itemListener = new ActionListenerAdapter() {
                @Override
                public void onCustomAction(CommViewHolder commViewHolder, int i, int i2, Object obj) {
                    if (!(commViewHolder instanceof BrandMayLikeHolder) || !(obj instanceof String)) {
                        return;
                    }
                    String str = (String) obj;
                    if (TextUtils.isEmpty(str)) {
                        return;
                    }
                    RouterInitializer.createRouter(BrandAllGoodsFragment.this.getContext()).url(str).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID(String.valueOf(BrandAllGoodsFragment.this.mBrandId)).buildLocation("全部商品").buildZone("相似品牌推荐").buildPosition(String.valueOf(i2)).commit()).start();
                }
            };
            // Three scroll listeners are attached: load-more calling loadNextPage, back-to-top,
            // and the page indicator with sort-bar visibility.
            this.mGoodsRecyclerView.addOnScrollListener(LoadMoreScroll.createLoadMoreListener(this.mMultiTypeAdapter, this::loadNextPage));
            this.mGoodsRecyclerView.addOnScrollListener(new BackTopScrollListener(this));
            this.mGoodsRecyclerView.addOnScrollListener(this.mOnScrollListener);
        }
    }

    /**
     * Handler for adapter messages, extending SafeHandler and tied to the fragment. For one
     * message code it keeps the ListSingleGoods carried in the message.
     */
    public static class FragmentMessageHandler extends SafeHandler<BrandAllGoodsFragment> {
        public ListSingleGoods goods;

        @Override
        public void onMessage(Message message) {
            BrandAllGoodsFragment target = getTarget();
            if (message.what == 2131296859) {
                this.goods = (ListSingleGoods) message.obj;
                if (this.goods != null) {
                    String scmInfo = this.goods.scmInfo;
                }
            }
        }

        public FragmentMessageHandler(BrandAllGoodsFragment brandAllGoodsFragment) {
            super(brandAllGoodsFragment);
        }
    }
}
