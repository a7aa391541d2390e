/*
 * Order search screen. It queries orders by keyword or by search type, pages the results into a
 * RecyclerView through a BrickAdapter, and keeps the ten most recent keywords as tappable chips.
 * onCreate runs initView, then initData, then initListener. Every search goes doSearch →
 * loadFirstPage → getSearchResult → OrderApi.queryOrderList → refreshView, and load-more repeats
 * getSearchResult with a higher page. mOrderListData is the one list the adapter shows: it is
 * changed in place, then handed over with replaceItems. EventBus OrderEvent and OrderItemList
 * events patch that list without a full reload. History is read from preferences in initData and
 * written back in onStop.
 */
package com.quanoto.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.quanoto.order.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brick.adapter.comm.BrickAdapter;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.DefaultViewHolderRegistry;
import com.quanoto.modules.brick.adapter.comm.ViewActionListener;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.order.holder.OrderListBubbleHolder;
import com.quanoto.order.holder.OrderListExtraTipHolder;
import com.quanoto.order.holder.OrderListFooterHolder;
import com.quanoto.order.holder.OrderListHeadHolder;
import com.quanoto.order.holder.OrderSearchNoFoundHolder;
import com.quanoto.order.holder.OrderWareInfoHolder;
import com.quanoto.order.model.FrequentPurchaseModel;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.IOrderItem;
import com.quanoto.order.model.OrderSelmeFen;
import com.quanoto.order.model.OrderItemGoods;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderManagerModel;
import com.quanoto.order.model.SearchInfo;
import com.quanoto.order.widget.FrequentPurchaseView;
import com.quanoto.ultron.order.utils.OrderNavigationUtils;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;

import app.ui.corner.ListItem;

import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.NetworkUtils2;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import app.util2.ListUtils;

import order.logistics.OrderApi;
import order.logistics.OrderItemListBuilder;
import order.logistics.OrderPdfHelper;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import res.ResourceUtils;

public class OrderSearchResultActivity extends TitleBarPromotionBaseActivity
{
    /**
     * True from the moment a query is sent until either callback runs. While it is set, history
     * chip taps, title actions and load-more are ignored.
     */
    private boolean isLoading;
    /**
     * 1-based page being requested. loadFirstPage resets it to 1 and load-more increments it.
     * refreshView overwrites it with the server's pageNo, and the error callback decrements it.
     */
    private int mCurrentPage;
    private EditText mEditText;
    private FrequentPurchaseView mFrequentPurchaseView;
    private ImageView mHistoryClear;
    private FlowLayout mHistoryKeys;
    private View mHistoryLayout;
    private BrickAdapter mMultiTypeAdapter;
    /**
     * Backing list for the adapter. Items are added or removed here first, then the whole list is
     * pushed with replaceItems.
     */
    private List<ListItem> mOrderListData;
    private RecyclerView mListView;
    /**
     * Search history, newest first and capped at 10. It is stored as a JSON string array under
     * "local_order_search_keys".
     */
    private List<String> mLocalKeys;
    private View mSearchClear;
    private String mSearchKey;
    private View mSearchLayout;
    private View mSearchTv;
    /**
     * Read from the "searchType" intent extra, default 0. Only type 0 refuses an empty keyword.
     */
    private int mSearchType;
    private SmartRefreshLayout mSmartRefreshLayout;
    private int mTotalPage;
    /**
     * Makes the history exposure get tracked once each time the history panel goes from hidden to
     * shown.
     */
    private boolean historyExposure = false;
    
    public OrderSearchResultActivity() {
        // Wrapped so each single list call is synchronized on the list.
        this.mOrderListData = Collections.synchronizedList(new ArrayList<ListItem>());
        this.mLocalKeys = new ArrayList<String>();
    }
    
    private void addSearchKey(final String searchKey) {
        // Empty or already stored keys are skipped, so a repeated key keeps its old position. searchKey
        // must not be null.
        if (searchKey.isEmpty() || this.mLocalKeys.contains(searchKey)) {
            return;
        }
        // Newest key goes to the front. Example: with 10 keys stored, adding an 11th and trimming
        // to the first 10 drops the oldest one.
        this.mLocalKeys.add(0, searchKey);
        if (this.mLocalKeys.size() > 10) {
            this.mLocalKeys = this.mLocalKeys.subList(0, 10);
        }
        this.refreshHistoryKeys();
    }
    
    /**
     * Returns from results to the search and history panel. Only the backing list is cleared; the
     * adapter keeps its items, but the list view is hidden.
     */
    private void backAction() {
        this.mSearchTv.setVisibility(View.VISIBLE);
        this.mOrderListData.clear();
        this.mSmartRefreshLayout.setVisibility(View.GONE);
        this.mLoadingView.setVisibility(View.GONE);
        this.mSearchLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Each operation type gets its own handling. Type 2 removes the order locally, 3 and 11 reload
     * from page 1, and 12 refetches the whole group. Any other type refetches that order alone,
     * but only when its group holds a single order.
     */
    private void changeOrderState(final OrderEvent orderEvent) {
        switch (orderEvent.getOptType()) {
            default: {
                this.getGorderById(orderEvent.getgOrderId(), orderEvent.getOrderId(), false);
                break;
            }
            case 2: {
                this.removeOrder(orderEvent);
                break;
            }
            case 3:
            case 11: {
                this.loadFirstPage();
                break;
            }
            case 12: {
                this.getGorderById(orderEvent.getgOrderId(), orderEvent.getOrderId(), true);
                break;
            }
        }
    }
    
    /**
     * In the default type, an empty keyword shows a toast and returns before searching or saving
     * history. Other types search even with an empty keyword, and addSearchKey then skips saving
     * it.
     */
    private void doSearch() {
        if (this.isDefautSearchType()) {
            if (TextUtils.isEmpty(this.mSearchKey)) {
                ToastUtils.showTextToast("\u641c\u7d22\u5173\u952e\u5b57\u4e3a\u7a7a");
                return;
            }
            this.loadFirstPage();
        }
        else {
            this.loadFirstPage();
        }
        this.addSearchKey(this.mSearchKey);
    }
    
    /**
     * Refreshes one group's rows in place. If no footer for the group is found in the list,
     * nothing is requested.
     */
    private void getGorderById(final String gOrderId, final String orderId, final boolean fetchWholeGroup) {
        final Gorder gorderFooter = OrderItemListBuilder.findGorderFooter(gOrderId, orderId, this.mOrderListData);
        if (gorderFooter != null) {
            // Send the order id only when the group holds exactly one order and fetchWholeGroup is false.
            // Otherwise an empty id is sent and the whole group is fetched.
            OrderApi.getOrderSingleList(gorderFooter.gorderId, ((gorderFooter.orderList.size() == 1 && !fetchWholeGroup) ? orderId : ""), new QuanotoRequestEngine.ApiCallback<OrderManagerModel>() {
                @Override
                public void onError(final int n, final String text, final Object o) {
                    ToastUtils.showTextToast(text);
                }
                
                @Override
                public void onSuccess(final OrderManagerModel orderManagerModel) {
                    // Builds rows for every group the server returned, passing each group's
                    // position 0, 1, 2… to the builder.
                    final ArrayList<ListItem> list = new ArrayList<ListItem>();
                    int n = 0;
                    final Iterator<Gorder> iterator = orderManagerModel.gorderList.iterator();
                    while (iterator.hasNext()) {
                        list.addAll(OrderItemListBuilder.buildOrderItems(OrderSearchResultActivity.this, iterator.next(), n));
                        ++n;
                    }
                    // The index is read before the old rows are removed, so the new rows take
                    // their place. Example: old rows at positions 5–8 are removed, and the new
                    // rows are inserted starting at 5.
                    n = OrderItemListBuilder.indexOfOrderItem(gorderFooter.gorderId, orderId, OrderSearchResultActivity.this.mOrderListData);
                    // The merged flag passed to the removal is true only when gorderMerged is 1.
                    OrderItemListBuilder.removeOrderItems(gorderFooter.gorderId, orderId, gorderFooter.gorderMerged == 1, OrderSearchResultActivity.this.mOrderListData);
                    OrderSearchResultActivity.this.mOrderListData.addAll(n, list);
                    OrderSearchResultActivity.this.mMultiTypeAdapter.replaceItems(OrderSearchResultActivity.this.mOrderListData);
                }
            });
        }
    }
    
    /**
     * Builds one history chip: a single-line label, ellipsized at the end, 25 scaled pixels tall.
     * Tapping it copies its text into the search box and runs the search, unless a query is in
     * flight.
     */
    private View getKeyLabel(final String searchKey) {
        final TextView textView = new TextView(this);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the width follows the text.
        textView.setLayoutParams(new ViewGroup.LayoutParams(-2, DensityUtils.scaleInt(25)));
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtils.scaleInt(12), 0, DensityUtils.scaleInt(12), 0);
        textView.setBackground(new RoundRectDrawable(DensityUtils.scaleInt(25), -657931, 0, 0));
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(searchKey);
        textView.setTextSize(13.0f);
        textView.setTextColor(ResourceUtils.getColor(this, R.color.r7));
        textView.setOnClickListener(view -> {
            if (this.isLoading) {
                return;
            }
            if (view instanceof TextView) {
                TrackHelper.trackAction(this, new UTClickAction().startBuild().buildUTBlock("search_history_key").commit());
                final String key = ((TextView)view).getText().toString();
                this.mEditText.setText(key);
                this.mSearchKey = key;
                this.doSearch();
            }
        });
        return textView;
    }
    
    /**
     * Fetches page mCurrentPage for mSearchKey and mSearchType. When offline, it clears the list
     * and the adapter, ends the load-more animation and shows the no-network view. That path never
     * sets isLoading.
     */
    private void getSearchResult() {
        if (this.mOrderListData == null) {
            this.mOrderListData = new ArrayList<ListItem>();
        }
        if (!NetworkUtils2.isConnected()) {
            this.mOrderListData.clear();
            this.mMultiTypeAdapter.clearItems();
            this.mSmartRefreshLayout.finishLoadMore();
            this.mSmartRefreshLayout.setVisibility(View.GONE);
            this.showLoadingNoNetwork();
            return;
        }
        // The search box and its clear button stay disabled while the request runs; both callbacks
        // enable them again.
        this.isLoading = true;
        this.mEditText.setEnabled(false);
        this.mSearchClear.setEnabled(false);
        // The page number is captured when the request is sent, because refreshView overwrites
        // mCurrentPage. Page 1 replaces the old results and later pages are appended.
        final int pageNumber = this.mCurrentPage;
        OrderApi.queryOrderList(this.mSearchKey, this.mCurrentPage, this.mSearchType, new QuanotoRequestEngine.ApiCallback<OrderManagerModel>() {
            @Override
            public void onError(final int n, final String s, final Object o) {
                OrderSearchResultActivity.this.isLoading = false;
                OrderSearchResultActivity.this.mEditText.setEnabled(true);
                OrderSearchResultActivity.this.mSearchClear.setEnabled(true);
                // Stepping the page back makes the next load-more ask for the same page again.
                // Example: page 2 fails, the counter returns to 1, and the next load-more requests
                // 2. A failed first page leaves 0, which loadFirstPage resets to 1.
                OrderSearchResultActivity.this.mCurrentPage--;
                OrderSearchResultActivity.this.mSmartRefreshLayout.finishLoadMore();
                OrderSearchResultActivity.this.showLoadingNoNetwork();
            }
            
            @Override
            public void onSuccess(final OrderManagerModel orderManagerModel) {
                OrderSearchResultActivity.this.isLoading = false;
                OrderSearchResultActivity.this.mEditText.setEnabled(true);
                OrderSearchResultActivity.this.mSearchClear.setEnabled(true);
                if (pageNumber == 1) {
                    OrderSearchResultActivity.this.mOrderListData.clear();
                    OrderSearchResultActivity.this.mMultiTypeAdapter.clearItems();
                }
                OrderSearchResultActivity.this.refreshView(orderManagerModel);
            }
        });
    }
    
    /**
     * Registers for EventBus events, which onDestroy unregisters. It also builds the adapter with
     * its six holder types, reads the search type, requests frequent purchases and loads the saved
     * history.
     */
    private void initData() {
        EventBus.getDefault().register(this);
        (this.mMultiTypeAdapter = new BrickAdapter(new DefaultViewHolderRegistry().register(OrderSearchNoFoundHolder.class).register(OrderListHeadHolder.class).register(OrderWareInfoHolder.class).register(OrderListExtraTipHolder.class).register(OrderListFooterHolder.class).register(OrderListBubbleHolder.class))).itemListener = new ViewActionListener() {
            @Override
            public void onAfterAction(final CommViewHolder commViewHolder, final int n, final int n2) {
                // Action code -1000 on an IOrderItem row opens the order detail. The call gets the
                // whole list and the row position n.
                if (n2 == -1000 && commViewHolder.getT() instanceof IOrderItem) {
                    final IOrderItem orderItem = (IOrderItem)commViewHolder.getT();
                    final String gorderId = orderItem.getGorderId();
                    final String orderId = orderItem.getOrderId();
                    OrderNavigationUtils.openOrderDetail(OrderSearchResultActivity.this, gorderId, orderId, OrderSearchResultActivity.this.mOrderListData, "search_list", n);
                }
                else if (commViewHolder instanceof OrderWareInfoHolder) {
                    final OrderItemGoods orderItemGoods = ((OrderWareInfoHolder)commViewHolder).getT();
                    if (orderItemGoods != null) {
                        final OrderSelmeFen appOrderGoodsTipsView = orderItemGoods.getOrderItemList().appOrderGoodsTipsView;
                        OrderPdfHelper.showSelmeFenDialog(OrderSearchResultActivity.this, appOrderGoodsTipsView.title, appOrderGoodsTipsView.tipItemList, "");
                    }
                }
            }
            
            @Override
            public void onBindAction(final CommViewHolder commViewHolder, final int n) {
                // The no-result row is given the current keyword each time it is bound.
                if (commViewHolder instanceof OrderSearchNoFoundHolder) {
                    ((OrderSearchNoFoundHolder)commViewHolder).setSearchKey(OrderSearchResultActivity.this.mSearchKey);
                }
            }
        };
        this.mListView.setAdapter(this.mMultiTypeAdapter);
        this.mSearchType = this.getIntent().getIntExtra("searchType", 0);
        // The frequent-purchase block is shown only when the response has at least 3 goods, and
        // its exposure is tracked only then. An error or a shorter list hides it.
        OrderApi.getFrequentPurchase(2, new QuanotoRequestEngine.ApiCallback<FrequentPurchaseModel>() {
            @Override
            public void onError(final int n, final String s, final Object o) {
                OrderSearchResultActivity.this.mFrequentPurchaseView.setVisibility(View.GONE);
            }
            
            @Override
            public void onSuccess(final FrequentPurchaseModel frequentPurchaseModel) {
                if (frequentPurchaseModel != null && frequentPurchaseModel.getGoodsContent().getGoodsList().size() >= 3) {
                    TrackHelper.trackAction(OrderSearchResultActivity.this, new UTExposureAction().startBuild().buildUTBlock("frequent_purchase").builderUTPosition("entrance").commit());
                    OrderSearchResultActivity.this.mFrequentPurchaseView.setData(frequentPurchaseModel);
                    OrderSearchResultActivity.this.mFrequentPurchaseView.setVisibility(View.VISIBLE);
                }
                else {
                    OrderSearchResultActivity.this.mFrequentPurchaseView.setVisibility(View.GONE);
                }
            }
        });
        // Replaces the empty list created in the constructor. When nothing is stored, the default
        // "[]" gives an empty history.
        this.mLocalKeys = JSON.parseArray(PreferenceUtils.getString("local_order_search_keys", "[]"), String.class);
        this.refreshHistoryKeys();
    }
    
    private void initListener() {
        this.loadingNoNetworkListener(() -> this.loadFirstPage());
        // A next page is requested only when pages remain and no request is running. Example: on
        // page 3 of 3 the layout is told there is no more data. While a request is running nothing
        // happens here, because that request's callback ends the animation.
        this.mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (this.mCurrentPage < this.mTotalPage && !this.isLoading) {
                ++this.mCurrentPage;
                this.getSearchResult();
            }
            else if (!this.isLoading) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
        // 3 is the IME search action, 66 the enter key code
        this.mEditText.setOnEditorActionListener((view, actionId, event) -> {
            // Anything other than the search action or an enter key is left unhandled. Once one of
            // those arrives, it is consumed even when the box is empty, so an empty submit does
            // nothing.
            if (actionId != 3 && (event == null || event.getKeyCode() != 66)) {
                return false;
            }
            if (!TextUtils.isEmpty(view.getText())) {
                TrackHelper.trackAction(this, new UTClickAction().startBuild().buildUTBlock("searchfor").commit());
                this.mSearchKey = view.getText().toString();
                this.doSearch();
            }
            return true;
        });
        // Clearing writes "[]" to preferences at once, not only in onStop.
        this.mHistoryClear.setOnClickListener(view -> {
            this.mLocalKeys.clear();
            PreferenceUtils.putString("local_order_search_keys", "[]");
            this.refreshHistoryKeys();
        });
    }
    
    private void initView() {
        (this.mEditText = (EditText)(this.mTitleLayout = (TitleLayout)this.findViewById(R.id.title_layout_9)).getSearchView()).setPadding(DensityUtils.scaleInt(10), this.mEditText.getPaddingTop(), this.mEditText.getPaddingRight(), this.mEditText.getPaddingBottom());
        this.mEditText.setCompoundDrawablePadding(DensityUtils.scaleInt(4));
        // The search button and clear button are found by tag. The same two numbers come back as
        // action codes in onTitleAction.
        this.mSearchTv = this.mTitleLayout.findViewWithTag(524288);
        this.mSearchClear = this.mTitleLayout.findViewWithTag(4194320);
        this.mSearchLayout = this.findViewById(R.id.search_layout);
        this.mHistoryLayout = this.findViewById(R.id.history_layout);
        this.mHistoryClear = (ImageView)this.findViewById(R.id.history_clear);
        (this.mHistoryKeys = (FlowLayout)this.findViewById(R.id.history_keys)).setIsHorizontalCenter(false);
        this.mHistoryKeys.setVerticalCenter(true);
        this.mFrequentPurchaseView = (FrequentPurchaseView)this.findViewById(R.id.frequent_purchase_view);
        this.mSmartRefreshLayout = (SmartRefreshLayout)this.findViewById(R.id.smart_refresh_layout);
        (this.mListView = (RecyclerView)this.findViewById(R.id.list_view_2)).setLayoutManager(new LinearLayoutManager(this));
        this.mLoadingView = (LoadingView)this.findViewById(R.id.loading_view_11);
        // This layout is what emptyShow displays when a search finds nothing.
        this.mLoadingView.setEmptyView(LayoutInflater.from(this).inflate(R.layout.order_search_result_activity_2, null));
    }
    
    /**
     * Starts this screen with search_key, title and searchType extras. Of these, this class reads
     * only searchType.
     */
    public static void launchActivity(final Context context, final String searchKey, final String title, final int searchType) {
        RouterInitializer.createRouter(context).to(OrderSearchResultActivity.class).putExtra("search_key", searchKey).putExtra("title", title).putExtra("searchType", searchType).start();
    }
    
    /**
     * Hides the search button and history panel and closes the keyboard. It then resets to page 1,
     * shows the loading state and queries.
     */
    private void loadFirstPage() {
        this.mSearchTv.setVisibility(View.GONE);
        this.mSearchLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboardOnUiThread(this);
        this.mCurrentPage = 1;
        this.showLoadingNoTranslate();
        this.getSearchResult();
    }
    
    /**
     * Hides the panel when there are no keys. Otherwise it removes every chip and rebuilds one per
     * key, in history order.
     */
    private void refreshHistoryKeys() {
        if (this.mLocalKeys.isEmpty()) {
            this.mHistoryLayout.setVisibility(View.GONE);
            this.historyExposure = false;
        }
        else {
            this.mHistoryLayout.setVisibility(View.VISIBLE);
            if (!this.historyExposure) {
                // Posted to the view so the exposure is tracked after the current UI work
                // finishes.
                this.mHistoryLayout.post(() -> TrackHelper.trackAction(this, new UTExposureAction().startBuild().buildUTBlock("search_history").commit()));
                this.historyExposure = true;
            }
            this.mHistoryKeys.removeAllViews();
            final Iterator<String> iterator = this.mLocalKeys.iterator();
            while (iterator.hasNext()) {
                this.mHistoryKeys.addView(this.getKeyLabel(iterator.next()));
            }
        }
    }
    
    /**
     * The server's page and total values replace the local ones. A search-info row with
     * recommended words goes in before the order rows. Rows are appended, so later pages follow
     * earlier ones; page 1 was already cleared in onSuccess.
     */
    private void refreshView(final OrderManagerModel orderManagerModel) {
        if (orderManagerModel != null) {
            this.mCurrentPage = orderManagerModel.pageNo;
            this.mTotalPage = orderManagerModel.totalPage;
            final SearchInfo searchInfo = orderManagerModel.searchInfo;
            if (searchInfo != null && searchInfo.getRecWords().size() > 0) {
                this.mOrderListData.add(orderManagerModel.searchInfo);
            }
            this.mOrderListData.addAll(OrderItemListBuilder.buildOrderManagerItems(this, orderManagerModel));
            this.mMultiTypeAdapter.replaceItems(this.mOrderListData);
            if (this.mCurrentPage == 1) {
                this.mListView.scrollToPosition(0);
            }
            // If the adapter has no rows, the empty view is shown. Otherwise the results are shown
            // and the search panel is hidden.
            if (this.mMultiTypeAdapter.countItems() == 0) {
                this.mLoadingView.emptyShow();
            }
            else {
                this.mSmartRefreshLayout.finishLoadMore();
                this.mSmartRefreshLayout.setVisibility(View.VISIBLE);
                this.mLoadingView.setVisibility(View.GONE);
                this.mSearchLayout.setVisibility(View.GONE);
            }
        }
        // This also runs when the model is null. A single-page result turns load-more off at once.
        if (this.mTotalPage == 1) {
            this.mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
    
    /**
     * Removes an order's rows in place, merged only when mergedStatus is 1. If nothing is left,
     * the empty view is shown.
     */
    private void removeOrder(final OrderEvent orderEvent) {
        final int mergedStatus = orderEvent.getMergedStatus();
        boolean b = true;
        if (mergedStatus != 1) {
            b = false;
        }
        OrderItemListBuilder.removeOrderItems(orderEvent.getgOrderId(), orderEvent.getOrderId(), b, this.mOrderListData);
        if (ListUtils.isEmptyCollection(this.mOrderListData)) {
            this.mLoadingView.emptyShow();
        }
        this.mMultiTypeAdapter.replaceItems(this.mOrderListData);
    }
    
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.order_search_result_activity);
        this.initView();
        this.initData();
        this.initListener();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * By EventBus naming, onEventMainThread is delivered on the main thread. Null events are
     * ignored.
     */
    public void onEventMainThread(final OrderEvent orderEvent) {
        if (orderEvent == null) {
            return;
        }
        this.changeOrderState(orderEvent);
    }
    
    /**
     * Refreshes one order's rows in place. Events arriving before the adapter exists are dropped.
     */
    public void onEventMainThread(final OrderItemList orderItemList) {
        if (orderItemList == null) {
            return;
        }
        if (this.mMultiTypeAdapter != null) {
            OrderItemListBuilder.refreshOrderItem(this, orderItemList, this.mOrderListData);
            this.mMultiTypeAdapter.replaceItems(this.mOrderListData);
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Posted so the keyboard is hidden after the current work on the search box.
        this.mEditText.post(() -> KeyboardUtils.hideKeyboardOnUiThread(this));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        this.mEditText.requestFocus();
        KeyboardUtils.showKeyboard(this.mEditText);
    }
    
    @Override
    public void onStop() {
        // History is saved as JSON before the stop completes.
        PreferenceUtils.putString("local_order_search_keys", JSON.toJSONString(this.mLocalKeys));
        super.onStop();
    }
    
    /**
     * All title actions are ignored while loading. 524288 searches with the box text. 4194320
     * empties the box, returns to history and reopens the keyboard. 16 goes back to history when
     * results are showing and otherwise gets the default handling, as do all other codes.
     */
    @Override
    public void onTitleAction(final int n) {
        if (this.isLoading) {
            return;
        }
        if (n != 16) {
            if (n != 524288) {
                if (n != 4194320) {
                    super.onTitleAction(n);
                }
                else {
                    this.mEditText.setText("");
                    this.backAction();
                    this.mEditText.requestFocus();
                    KeyboardUtils.showKeyboard(this.mEditText);
                }
            }
            else {
                this.mSearchKey = this.mEditText.getText().toString();
                this.doSearch();
            }
        }
        else if (this.mSearchLayout.getVisibility() == View.GONE) {
            this.backAction();
        }
        else {
            super.onTitleAction(n);
        }
    }
    
    /**
     * Type 0 is the default keyword search.
     */
    private boolean isDefautSearchType() {
        return this.mSearchType == 0;
    }
    
    @Override
    public String getStatisticPageType() {
        // Statistics page type depends on whether the default search type is active.
        return this.isDefautSearchType() ? "orderSearchPage" : "promptdeliveryPage";
    }
    
    @Override
    public boolean shouldExposure() {
        return true;
    }
}
