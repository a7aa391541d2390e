/*
 * Shows the paged results of an order search for a keyword passed in the intent, and keeps the
 * rows current as order events arrive. reload() starts at page 1, and the end-of-list listener
 * asks for each further page. Each response goes to the same loadOrders() callback, which updates
 * the adapter, footer and loading view. pageNo, totalPage and loading are shared by the scroll
 * listener and the request callbacks: they decide whether another page is requested and which page
 * number is sent. The activity registers on the application event bus in onCreate and unregisters
 * in onDestroy. The two onEventMainThread handlers patch rows in place, either by fetching fresh
 * order detail or by flipping local state.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.LoadMoreFooter;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshBase;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.OrderApi;
import com.quanoto.spring.helper.OrderHelper;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.model.order.Gorder;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.order.detail.OrderDetail;
import com.quanoto.spring.model.order.manager.OrderManagerModel;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.order.adapter.AbsOrderItemAdapter;
import com.quanoto.spring.ui.order.adapter.OrderItemAdapter;
import com.quanoto.spring.ui.order.model.IOrderItem;

import java.util.HashMap;
import java.util.Map;

public class OrderSearchResultActivity extends BaseActivity {

    /**
     * Current page: reload() sets it to 1, onEnd() adds one, a successful response overwrites it
     * with the server's value, and a failure takes one off.
     */
    int pageNo;
    /**
     * Page count reported by the last response that carried a model; until then it is 0, so
     * onEnd() requests nothing.
     */
    int totalPage;
    /**
     * Set to true only in onEnd() and cleared in both request callbacks, so scrolling to the end
     * again cannot start a second next-page request while one is in flight.
     */
    boolean loading;
    private String searchKey;

    PullToRefreshListView resultList;
    private LoadingView loadingView;

    LoadMoreFooter footerView;

    OrderItemAdapter adapter;

    private OrderApi orderApi;

    private OrderHelper orderHelper;

    /**
     * Puts the keyword under "search_key", the extra that onCreate reads back.
     */
    public static void start(Context context, String searchKey) {
        Intent intent = new Intent(context, OrderSearchResultActivity.class);
        intent.putExtra("search_key", searchKey);
        context.startActivity(intent);
    }

    @Override
    public final String getPageName() {
        return "orderSearchPage";
    }

    @Override
    public final boolean isPageTrackable() {
        // Adds the current search keyword to the tracking attributes under "ID" before the base
        // class decides whether the page is tracked.
        dotBuilder.commAttributeMap.put("ID", searchKey);
        return super.isPageTrackable();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search_result);

        HeaderBar headerBar = (HeaderBar) findViewById(R.id.order_search_result_header_bar);
        headerBar.setTitle(getString(R.string.order_search_result_title));

        resultList = (PullToRefreshListView) findViewById(R.id.order_search_result_ll_result);
        loadingView = (LoadingView) findViewById(R.id.order_search_result_lv_loading_view);
        View emptyView = LayoutInflater.from(OrderSearchResultActivity.this).inflate(R.layout.view_empty_order_search, null);
        loadingView.setEmptyView(emptyView);
        
        //设置上下拉刷新
        resultList.setMode(PullToRefreshBase.Mode.DISABLED);
        // The footer is attached once and starts hidden; loadOrders() and onEnd() later switch it
        // between normal, loading and end states.
        footerView = new LoadMoreFooter(this, '\0');
        footerView.setColor(0);
        resultList.getRefreshableView().addFooterView(footerView);
        footerView.hide();

        // Must stay paired with unregister in onDestroy, otherwise the bus keeps delivering events
        // to a finished activity.
        HTApplication.getEventBus().register(this);

        orderApi = new OrderApi();
        orderHelper = new OrderHelper();

        adapter = new OrderItemAdapter(this);
        resultList.setAdapter(adapter);

        Intent intent = getIntent();
        searchKey = intent.getStringExtra("search_key");
        // With an empty or missing keyword no request is made; only the toast appears.
        if (!TextUtils.isEmpty(searchKey)) {
            reload();
        } else {
            ToastUtils.show("搜索关键字为空.");
        }

        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                // A retry always restarts from page 1 through reload(), not from the page that
                // failed.
                reload();
            }
        });
        //加载底部分页
        resultList.setOnEndOfListListener(new PullToRefreshBase.OnEndOfListListener() {
            @Override
            public void onEnd() {
                // Example: pageNo 1, totalPage 3 and no request running gives pageNo 2 and a
                // page-2 request; with pageNo 3 and totalPage 3 the footer shows the end state
                // instead.
                if (pageNo < totalPage && !loading) {
                    loading = true;
                    pageNo++;
                    loadOrders();
                    footerView.showLoading();
                } else if (!loading) {
                    footerView.showLoadEnd();
                    resultList.onRefreshComplete();
                }
            }
        });
        //设置Item点击事件
        adapter.setOnItemClickListener(new AbsOrderItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IOrderItem item, AbsOrderItemAdapter.OrderType orderType) {
                String gorderId = item.getGorderId();
                String orderId = item.getOrderId();
                // Looks up the parent order among the loaded rows; if one is found, its merge flag
                // goes to the detail screen, otherwise only the gorder id is passed.
                Gorder gorder = OrderHelper.findGorder(gorderId, orderId, adapter.getItems());
                if (gorder != null) {
                    int merged = gorder.getGorderMerged();
                    OrderDetailActivity.startMerged(OrderSearchResultActivity.this,
                            gorderId, orderId, merged);
                } else {
                    OrderDetailActivity.start(OrderSearchResultActivity.this, gorderId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * Sets the page back to 1 so the success callback clears the old rows; it does not touch the
     * loading flag.
     */
    final void reload() {
        pageNo = 1;
        loadingView.showLoadingLayout();
        loadOrders();
    }

    final void loadOrders() {
        // When offline, the rows are cleared and the list is hidden, and no request is sent;
        // pageNo is left as it was.
        if (!NetworkUtils.isNetworkAvailable()) {
            adapter.clearItems();
            resultList.setVisibility(View.GONE);
            loadingView.showLoading();
        } else {
            String searchCond = searchKey;
            // The page is captured at request time, so the callback still knows which page it
            // answers after pageNo has changed.
            final int page = pageNo;
            HttpRequests.HttpCallback httpCallback = new HttpRequests.HttpCallback() {
                @Override
                public void onFailure(int code, String message, Object ext) {
                    loading = false;
                    // Undoes the increment made in onEnd before the next-page request.
                    pageNo--;
                    resultList.onRefreshComplete();
                    footerView.showLoadEnd();
                    loadingView.showLoading();
                }

                @Override
                public void onSuccess(Object t) {
                    OrderManagerModel model = (OrderManagerModel) t;
                    loading = false;
                    // This reads the page captured at request time. Page 1 means a reload, so the old
                    // rows are cleared first.
                    if (page == 1) {
                        adapter.clearItems();
                    }
                    resultList.setVisibility(View.VISIBLE);
                    resultList.onRefreshComplete();
                    if (model != null) {
                        // The server's page values replace the local ones, so the next onEnd()
                        // compares against what the server reported.
                        pageNo = model.getPageNo();
                        totalPage = model.getTotalPage();
                        adapter.cancelOrderSwitch = model.getCancelOrderSwitch();
                        // New rows are appended after any clearing done above, so page 2 onward
                        // extends the list.
                        adapter.appendItems(OrderHelper.buildItems(OrderSearchResultActivity.this, model, 0));
                        // A count of zero after appending means the search matched nothing, so the
                        // empty view is shown instead of the list.
                        if (adapter.getCount() == 0) {
                            loadingView.showEmpty();
                        } else {
                            footerView.showNormal();
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                    // Uses whatever totalPage was last stored, even when this response carried no
                    // model; with a single page the footer shows the end state straight away.
                    if (totalPage == 1) {
                        footerView.showLoadEnd();
                    }
                }
            };
            // The request sends the captured page number and the raw keyword as searchCond.
            Map<String, String> param = new HashMap<String, String>();
            param.put("pageNo", String.valueOf(page));
            param.put("searchCond", searchCond);
            OrderApi.requestOrders(param, "/api/user/order?new", httpCallback);
        }
    }

    public void onEventMainThread(OrderEvent orderEvent) {
        if (orderEvent != null) {
            // For operation type 2 the row is updated locally from the event's merged status; any
            // other type re-fetches that order's detail from the server.
            if (2 != orderEvent.getOptType()) {
                Gorder gorder = OrderHelper.findGorder(orderEvent.getgOrderId(), orderEvent.getOrderId(), adapter.getItems());
                // If the order is not among the loaded rows, the event is ignored.
                if (gorder != null) {
                    int merged = gorder.getGorderMerged();
                    OrderApi.requestOrderDetail(gorder.getGorderId(), merged, orderEvent.getOrderId(), new HttpRequests.HttpCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            OrderDetail orderDetail = (OrderDetail) obj;
                            if (orderDetail != null) {
                                Gorder gorder = orderDetail.getGorder();
                                if (gorder != null) {
                                    // Replaces the matching rows with the fetched order, then
                                    // redraws the list.
                                    OrderHelper.updateGorder(OrderSearchResultActivity.this, gorder, adapter.getItems());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int errCode, String msg, Object obj) {
                            ToastUtils.show(msg);
                        }
                    });
                }
            } else {
                OrderHelper.updateOrderItem(orderEvent.getgOrderId(),
                        orderEvent.getOrderId(), orderEvent.getMergedStatus() == 1, adapter.getItems());
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void onEventMainThread(OrderItemList itemList) {
        // Item-list events are applied to the loaded rows only once the adapter exists.
        if (itemList != null && adapter != null) {
            OrderHelper.updateOrderItemList(this, itemList, adapter.getItems());
            adapter.notifyDataSetChanged();
        }
    }
}
