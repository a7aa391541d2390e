/*
 * Shows paged order search results, either a keyword order search or the prompt-delivery list
 * chosen by the searchType extra. onCreate binds the views, and initData registers on the event
 * bus, builds the multi-type adapter and loads page 1. The load-more listener requests later
 * pages. Each response is converted into item models appended to mOrderListData, the list the
 * adapter is always reloaded from, which order events also edit in place. An event removes an
 * order group, reloads from page 1, or refetches one group and inserts it back at its old index.
 */
package com.quanoto.modules.order.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.ActionCallback;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.order.OrderJumpUtils;
import com.quanoto.modules.order.holder.OrderCommentHolder;
import com.quanoto.modules.order.holder.OrderWaitSendHolder;
import com.quanoto.modules.order.holder.OrderItemFooterHolder;
import com.quanoto.modules.order.holder.OrderWaitReceiveHolder;
import com.quanoto.modules.order.holder.OrderCouponItem;
import com.quanoto.modules.order.manager.OrderListUtils;
import com.quanoto.modules.order.manager.OrderApi;
import com.quanoto.modules.order.model.Gorder;
import com.quanoto.modules.order.model.IOrderItem;
import com.quanoto.modules.order.model.OrderSelmeFen;
import com.quanoto.modules.order.model.OrderItemGoods;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.modules.order.model.OrderManagerModel;
import com.quanoto.modules.personalcenter.holder.PersonalCenterItemHolder;
import com.quanoto.modules.personalcenter.holder.PersonalCenterHolder;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 订单搜索结果页
 */
@ActivityRoute
public class OrderSearchResultActivity extends BaseActivity {
    public static final String INTENT_IN_STR_SEARCH_KEY = "search_key";
    public static final String INTENT_TITLE = "title";
    //searchType -> 0:订单搜索;1:催发货
    public static final String INTENT_SEARCH_TYPE = "searchType";
    /**
     * Holds every item model loaded so far across pages. The adapter is always reloaded from this
     * list, and the event handlers change it directly.
     */
    private ArrayList<com.quanoto.modules.brick.adapter.model.ItemModel> mOrderListData = new ArrayList<>();
    private SmartRefreshLayout mSmartRefreshLayout;
    private ListView mListView;
    private LoadingView mLoadingView;
    private OrderApi mOrderManager;
    /**
     * True while a load-more request is in flight, which blocks a second page request until a
     * callback clears it.
     */
    private boolean isLoading;
    /**
     * mTotalPage and mCurrentPage are overwritten from each successful response. mCurrentPage is
     * advanced before a load-more request and stepped back if that request fails.
     */
    private int mTotalPage;
    private int mCurrentPage;
    private String mSearchKey;
    private String mTitle;
    private int mSearchType;
    private MultiTypeAdapter mMultiTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cf);
        initView();
        initData();
        initListener();
    }

    /**
     * searchType 0 is the keyword search and needs a key; 1 switches the request to the after-sale
     * path.
     */
    public static void launchActivity(Context context, String key, String title, int searchType) {
        Router.from(context)
                .to(OrderSearchResultActivity.class)
                .putExtra(INTENT_IN_STR_SEARCH_KEY, key)
                .putExtra(INTENT_TITLE, title)
                .putExtra(INTENT_SEARCH_TYPE, searchType)
                .start();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.x6);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.x7);
        mListView = (ListView) findViewById(R.id.x8);
        mLoadingView = (LoadingView) findViewById(R.id.x9);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.amf, null);
        mLoadingView.setEmptyView(emptyView);
    }

    private void initData() {
        // Paired with the unregister in onDestroy; until then the onEventMainThread methods
        // receive order updates.
        HTApplication.getEventBus().register(this);
        mOrderManager = new OrderApi();
        HolderTypeRegistry config = new HolderTypeRegistry()
                .register(OrderWaitReceiveHolder.class)
                .register(OrderCouponItem.class)
                .register(OrderWaitSendHolder.class)
                .register(OrderItemFooterHolder.class)
                .register(OrderCommentHolder.class)
                .register(PersonalCenterHolder.class)
                .register(PersonalCenterItemHolder.class);
        mMultiTypeAdapter = new MultiTypeAdapter(config);
        mMultiTypeAdapter.actionCallback = new ActionCallback() {
            @Override
            public void onAfterAction(BaseViewHolder adapterItem, int position, int type) {
                // Action type -1000 on an order item opens its detail page. When the item's group
                // is in the loaded list, its gorderMerged value is passed along.
                if (type == -1000 && adapterItem.getT() instanceof IOrderItem) {
                    IOrderItem iOrderItem = (IOrderItem) adapterItem.getT();
                    String gorderId = iOrderItem.getGorderId();
                    String orderId = iOrderItem.getOrderId();
                    Gorder gorder = OrderListUtils.findGorder(gorderId, orderId, mOrderListData);
                    if (gorder != null) {
                        int mergeStatus = gorder.gorderMerged;
                        OrderDetailActivity.launch(OrderSearchResultActivity.this, gorderId, orderId, mergeStatus, null);

                    } else {
                        OrderDetailActivity.launch(OrderSearchResultActivity.this, gorderId, null);
                    }
                } else if (adapterItem instanceof OrderCouponItem) {
                    OrderItemGoods orderItem = ((OrderCouponItem) adapterItem).getT();
                    if (orderItem != null) {
                        OrderItemList itemList = orderItem.getOrderItemList();
                        OrderSelmeFen appOrderGoodsTipsView = itemList.appOrderGoodsTipsView;
                        OrderJumpUtils.showTipsDialog(OrderSearchResultActivity.this, appOrderGoodsTipsView.title, appOrderGoodsTipsView.tipItemList, "");
                    }
                }
            }

            @Override
            public void onBindAction(BaseViewHolder item, int type) {

            }
        };
        mListView.setAdapter(mMultiTypeAdapter);
        mSearchKey = getIntent().getStringExtra(INTENT_IN_STR_SEARCH_KEY);
        mTitle = getIntent().getStringExtra(INTENT_TITLE);
        mSearchType = getIntent().getIntExtra(INTENT_SEARCH_TYPE, 0);
        // A keyword search with an empty key only shows a toast and makes no request. Other search
        // types may load without a key, and then searchCond is left out.
        if (isDefautSearchType() && TextUtils.isEmpty(mSearchKey)) {
            ToastUtils.show("搜索关键字为空.");
        } else {
            loadFirstPage();
        }
        if (ObjectUtils.isNotEmpty(mTitle)) {
            mTitleLayout.setTitleText(mTitle);
        }
    }

    /**
     * @return 是否是默认搜索类型，即订单搜索
     */
    private boolean isDefautSearchType() {
        return 0 == mSearchType;
    }

    private void initListener() {
        mLoadingView.setOnNetWrongRefreshListener(() -> loadFirstPage());
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example: on page 1 of 3, a pull sets isLoading, moves to page 2 and requests it. On
            // page 3 of 3 it marks no more data. While a request is running, the pull is ignored.
            if (mCurrentPage < mTotalPage && !isLoading) {
                isLoading = true;
                mCurrentPage++;
                getSearchResult();
            } else if (!isLoading) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        });
    }

    private void getSearchResult() {
        if (mOrderListData == null) {
            mOrderListData = new ArrayList<>();
        }
        // Without a network, everything loaded so far is discarded and only the no-network view is
        // shown.
        if (!NetworkUtils.isNetworkAvailable()) {
            mOrderListData.clear();
            mMultiTypeAdapter.clear();
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.setVisibility(View.GONE);
            mLoadingView.noNetworkShow();
            return;
        }
        // Copied to locals so the callback checks the page this request asked for, even if
        // mCurrentPage changes before the response returns.
        String key = mSearchKey;
        int pageNumber = mCurrentPage;
        int searchType = mSearchType;
        QuanotoRequestEngine.NetCallback2 callback = new QuanotoRequestEngine.NetCallback2() {
            @Override
            public void onSuccess(Object model) {
                OrderManagerModel managerModel = (OrderManagerModel) model;
                isLoading = false;
                // Only a first-page response replaces the list; later pages are appended by
                // refreshView.
                if (pageNumber == 1) {
                    mOrderListData.clear();
                    mMultiTypeAdapter.clear();
                }
                refreshView(managerModel);
            }

            @Override
            public void onFail(int errCode, String msg, Object errorObject) {
                isLoading = false;
                // Undoes the increment made by the load-more listener, so the same page is
                // requested again on the next pull.
                mCurrentPage--;
                mSmartRefreshLayout.finishLoadMore();
                mLoadingView.noNetworkShow();
            }
        };
        Map<String, String> param = new HashMap<>();
        param.put("pageNo", String.valueOf(pageNumber));
        if (ObjectUtils.isNotEmpty(key)) {
            param.put("searchCond", key);
        }
        // searchType 1 uses the after-sale path; every other value uses the general order list
        // path.
        String url = (1 == searchType) ? "/api/user/order/aftersale" : "/api/user/order?V340";
        OrderApi.requestOrderList(param, url, callback);
    }

    private void refreshView(OrderManagerModel orderManagerModel) {
        if (orderManagerModel != null) {
            // The page counters come from the server, not from the request, so the next load-more
            // continues from the reported page.
            mCurrentPage = orderManagerModel.pageNo;
            mTotalPage = orderManagerModel.totalPage;
            mOrderListData.addAll(OrderListUtils.buildOrderItems(this, orderManagerModel));
            mMultiTypeAdapter.loadData(mOrderListData);
            if (mMultiTypeAdapter.getCount() == 0) {
                mLoadingView.emptyShow();
            } else {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                mSmartRefreshLayout.finishLoadMore();
                mLoadingView.setVisibility(View.GONE);
            }
        }
        // A single-page result turns off further load-more. This check runs even when the model is
        // null, using the previous total.
        if (mTotalPage == 1) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void loadFirstPage() {
        mCurrentPage = 1;
        mLoadingView.loadingShow();
        getSearchResult();
    }

    @Override
    public String getStatisticPageType() {
        // The statistics page type follows the search type: 0 reports the order search page, and
        // any other value reports the prompt-delivery page.
        return isDefautSearchType() ? "orderSearchPage" : "promptdeliveryPage";
    }

    @Override
    public boolean buildCommDotMap() {
        // Adds the search key as the ID attribute before the base class builds the common tracking
        // map.
        baseDotBuilder.commAttributeMap.put("ID", mSearchKey);
        return super.buildCommDotMap();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    public void onEventMainThread(OrderEvent event) {
        if (event != null) {
            changeOrderState(event);
        }
    }

    /**
     * An updated order item list is merged into the loaded items by OrderListUtils, and then the
     * adapter is reloaded.
     */
    public void onEventMainThread(OrderItemList orderItemList) {
        if (orderItemList != null && mMultiTypeAdapter != null) {
            OrderListUtils.updateOrderItem(this, orderItemList, mOrderListData);
            mMultiTypeAdapter.loadData(mOrderListData);
        }
    }

    private void changeOrderState(OrderEvent event) {
        // Opt type 2 removes the group locally, types 3 and 11 reload from page 1, and any other
        // type refetches only the affected group.
        switch (event.getOptType()) {
            case 2:
                removeOrder(event);
                break;
            case 3:
            case 11:
                loadFirstPage();
                break;
            default: {
                String gorderId = event.getgOrderId();
                String orderId = event.getOrderId();
                getGorderById(gorderId, orderId);
            }
            break;
        }
    }

    private void removeOrder(OrderEvent event) {
        String gorderId = event.getgOrderId();
        String orderId = event.getOrderId();
        boolean allMerged = event.getMergedStatus() == 1;
        OrderListUtils.removeGorder(gorderId, orderId, allMerged, mOrderListData);
        // The empty view is shown when the removal leaves no items; the adapter is reloaded either
        // way.
        if (CollectionUtils.isEmpty(mOrderListData)) {
            mLoadingView.emptyShow();
        }
        mMultiTypeAdapter.loadData(mOrderListData);
    }

    private void getGorderById(String gorderId, String orderId) {
        final Gorder gorder = OrderListUtils.findGorder(gorderId, orderId, mOrderListData);
        if (gorder != null) {
            String id = orderId;
            // A group holding more than one order is refetched by group id alone, so the order id
            // is sent as an empty string.
            if(gorder.orderList.size() != 1){
               id = "";
            }
            OrderApi.requestGorder(gorder.gorderId, id, new QuanotoRequestEngine.NetCallback2() {

                @Override
                public void onSuccess(Object o) {
                    OrderManagerModel managerModel = (OrderManagerModel) o;
                    List<com.quanoto.modules.brick.adapter.model.ItemModel> newItems = new ArrayList<>();
                    for (Gorder item : managerModel.gorderList) {
                        newItems.addAll(OrderListUtils.buildGorderItems(OrderSearchResultActivity.this, item));
                    }
                    // The index is looked up before removal, so the refreshed items go in at the
                    // index the old group had. Example: if findGorderIndex returns 4, the old rows
                    // are removed and the new rows are added starting at position 4.
                    int index = OrderListUtils.findGorderIndex(gorder.gorderId, orderId, mOrderListData);
                    OrderListUtils.removeGorder(gorder.gorderId, orderId, gorder.gorderMerged == 1, mOrderListData);
                    mOrderListData.addAll(index, newItems);
                    mMultiTypeAdapter.loadData(mOrderListData);
                }

                @Override
                public void onFail(int i, String s, Object o) {
                    // On failure the list is left as it was, and only the server message is shown.
                    ToastUtils.show(s);
                }
            });
        }
    }
}
