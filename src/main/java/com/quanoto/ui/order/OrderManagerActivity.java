/*
 * Order list screen with five status tabs, pull-to-refresh, paging and count badges. onCreate
 * finds the views, sets up the list and its load-more footer, registers on the event bus, and
 * selects the tab named by the "start_tab" extra. selectTab highlights a tab and, when online,
 * resets to page 1 and calls loadOrders, which keeps at most one request per status in
 * requestsByStatus; removeRequest frees that slot. Order changes arrive either from the event bus
 * through onEvent or from each OrderView through onOrderStatusUpdated. Both go through
 * handleOrderEvent, which edits orders and statusCounts and then redraws the badges in
 * onSelectionChanged.
 */
package com.quanoto.ui.order;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.common.widgets.LoadFooterView;
import com.quanoto.common.widgets.NoticeView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.meta.Order;
import com.quanoto.meta.home.HomeNoticeItem;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.model.response.StatusStatic;
import com.quanoto.spring.service.OrderService;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderManagerActivity extends BaseActivity implements
        OrderView.OrderListener {
    private final String tag = "OrderManagerActivity";

    private OrderService orderApi = new OrderService();

    private TextView waitingPayedView;
    private TextView waitingSendedView;
    private TextView waitingReceivedView;
    private TextView waitingCommentView;

    private TextView tabAll;
    private TextView tabUnpaid;
    private TextView tabPaid;
    private TextView tabShipping;
    private TextView tabComment;

    private View underlineAll;
    private View underlineUnpaid;
    private View underlinePaid;
    private View underlineShipping;
    private View underlineComment;

    private ListView orderListView;
    /**
     * 各状态正在进行的请求
     */
    Map<Integer, Object> requestsByStatus = new HashMap<Integer, Object>();

    /**
     * The pull-to-refresh wrapper; orderListView is the ListView inside it.
     */
    PullToRefreshListView orderList;

    LoadFooterView loadMoreFooter;

    /**
     * 订单数据
     */
    List<Order> orders;

    /**
     * 适配器
     */
    OrderListAdapter adapter;

    /**
     * 当前页码
     */
    int pageNo;

    /**
     * 查询状态,0为全部订单
     */
    int currentTab = -1;

    int certifType;

    /**
     * 提示信息
     */
    HomeNoticeItem noticeItem = null;
    private NoticeView noticeView;

    /**
     * A single listener instance serves all five tabs.
     */
    private View.OnClickListener tabClickListener = new OrderTabClickListener(this);

    /**
     * Badge counts that removeOrder lowers locally and onSelectionChanged displays.
     */
    StatusStatic statusCounts = new StatusStatic();

    View noOrderView;

    View loadingView;

    /**
     * Status values do not follow screen order: 1 is unpaid, 2 paid, 3 comment (fifth tab) and 4
     * shipping (fourth tab), and 0 or any other value highlights All. currentTab starts at -1, so
     * the first call, even for 0, passes this check.
     */
    void selectTab(int type) {
        if (currentTab != type) {
            resetTabs();
            switch (type) {
                case 1:
                    underlineUnpaid.setVisibility(View.VISIBLE);
                    tabUnpaid.setTextColor(getResources().getColor(
                            R.color.text_color_red));
                    break;
                case 2:
                    underlinePaid.setVisibility(View.VISIBLE);
                    tabPaid.setTextColor(getResources().getColor(
                            R.color.text_color_red));
                    break;
                case 3:
                    underlineComment.setVisibility(View.VISIBLE);
                    tabComment.setTextColor(getResources().getColor(
                            R.color.text_color_red));
                    break;
                case 4:
                    underlineShipping.setVisibility(View.VISIBLE);
                    tabShipping.setTextColor(getResources().getColor(
                            R.color.text_color_red));
                    break;
                default:
                    underlineAll.setVisibility(View.VISIBLE);
                    tabAll.setTextColor(getResources().getColor(
                            R.color.text_color_red));
                    break;
            }
            // Offline, currentTab is left unchanged, so a retry with the same type passes the
            // inequality check again.
            if (!NetworkUtils.isNetworkConnected(this)) {
                loadingView.setVisibility(View.GONE);
                orderList.setVisibility(View.GONE);
                findViewById(R.id.order_manager_no_network).setVisibility(View.VISIBLE);
                findViewById(R.id.load_refresh).setOnClickListener(new NoNetworkRetryListener(this, type));
            } else {
                currentTab = type;
                // pageNo must be reset before loadOrders, because loadOrders copies it into the
                // request parameters.
                pageNo = 1;
                loadOrders(currentTab);
                orders.clear();
                orderList.setAdapter(adapter);
                orderListView.setSelection(0);
                loadingView.setVisibility(View.VISIBLE);
                orderList.setVisibility(View.GONE);
            }
        }
    }

    void showNotice(HomeNoticeItem notice) {
        // A null notice leaves the notice view as it was.
        if (notice != null) {
            noticeView = (NoticeView) findViewById(R.id.nv_import_notice);
            noticeView.setVisibility(notice != null ? View.VISIBLE : View.GONE);
            noticeView.showNotice(notice.getNoticeType(), notice.getNoticeImageUrl(), notice.getNoticeContent(),
                    notice.getNoticeBackgroundColor(), notice.getNoticeTargetUrl());
            noticeView.setNoticeViewListener(new HomeNoticeClickListener(this, notice));
        }
    }

    void removeRequest(HttpRequests req) {
        synchronized (requestsByStatus) {
            int match = -1;
            // The search compares by identity and only looks at status keys 0 to 4; if no request
            // matches, nothing is removed.
            for (int i = 0; i < 5; ++i) {
                if (req == requestsByStatus.get(i)) {
                    match = i;
                    break;
                }
            }

            if (match >= 0) {
                requestsByStatus.remove(match);
            }
        }
    }

    /**
     * Adapter that reads straight from the activity's orders list, so any change to that list
     * needs notifyDataSetChanged.
     */
    class OrderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderView view;
            // A recycled row is reused as an OrderView and bound again to the order at this
            // position.
            if (convertView == null) {
                view = new OrderView(OrderManagerActivity.this);
            } else {
                view = (OrderView) convertView;
            }
            bindOrderView(view, orders.get(position));
            return view;
        }

    }

    private void bindOrderView(OrderView view, final Order order) {
        // The activity is passed as the OrderListener, so status changes from a row come back
        // through onOrderStatusUpdated.
        view.bindOrder(order, this);
        view.setOnClickListener(new OrderItemClickListener(this, order));
    }

    private void markRealName(String orderId, boolean realName) {
        // Only the first order with this id is touched; when realName is false the loop still
        // stops there but nothing changes.
        for (Order o : orders) {
            if (orderId.equals(o.getgOrderId())) {
                if (realName) {
                    o.getContact().setRealName(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    void loadOrders(final int statusFilter) {
        synchronized (requestsByStatus) {
            // If a request for this status is still pending the call returns at once, so repeated
            // taps or scrolls do not load the same page twice.
            if (requestsByStatus.containsKey(statusFilter)) {
                // 该状态的订单信息正在加载
                return;
            }
        }
        final HttpRequests r = new HttpRequests();
        requestsByStatus.put(statusFilter, r);

        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNo", String.valueOf(pageNo));

        // Status 0 sends no tradeStatus, which asks for every order. For example, status 1 on page
        // 2 sends pageNo "2" and tradeStatus "1".
        if (statusFilter != 0) {
            params.put("tradeStatus", String.valueOf(statusFilter));
        }
        orderApi.listOrders(params, new OrderListRequestCallback(this, r));
    }

    /**
     * 显示消息
     *
     * @param message 消息内容
     */
    @Override
    public void showMessage(String message) {
        // Once the activity is finishing its window may already be gone, so no dialog is built.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderManagerActivity.this);
            builder.setMessage(message);
            builder.setPositiveButton("我知道了", new DialogDismissListener(OrderManagerActivity.this));
            builder.create().show();
        }
    }

    /**
     * 删除订单
     *
     * @param gOrderId 订单号
     */
    private void removeOrder(String gOrderId) {
        for (Order o : orders) {
            if (gOrderId.equals(o.getgOrderId())) {
                // Removing during the for-each is allowed only because the loop breaks right
                // after; another iteration would throw ConcurrentModificationException.
                orders.remove(o);
                adapter.notifyDataSetChanged();
                // Only the unpaid, shipping and comment tabs lower their own count. For example,
                // on tab 1 an unpaid count of 5 becomes 4, while tabs 0 and 2 change no count.
                if (1 == currentTab) {
                    statusCounts.setStatusUnpaid(statusCounts.getStatusUnpaid() - 1);
                } else if (4 == currentTab) {
                    statusCounts.setStatusSend(statusCounts.getStatusSend() - 1);
                } else if (3 == currentTab) {
                    statusCounts.setWaitComment(statusCounts.getWaitComment() - 1);
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void handleOrderEvent(String gOrderId, int optType) {
        // Types 0 and 1 remove the order from every tab except All, type 2 removes it from any
        // tab, type 3 marks its contact as real-name verified, and any other type only redraws the
        // badges.
        if (0 == optType
                || 1 == optType) {
            if (StringUtils.isNotBlank(gOrderId) && currentTab != 0) {
                removeOrder(gOrderId);
            }
        } else if (2 == optType) {
            if (StringUtils.isNotBlank(gOrderId)) {
                removeOrder(gOrderId);
            }
        } else if (3 == optType) {
            if (StringUtils.isNotBlank(gOrderId)) {
                markRealName(gOrderId, true);
            }
        }
        onSelectionChanged();
    }

    private void bindTabListeners() {
        tabAll.setOnClickListener(tabClickListener);
        tabUnpaid.setOnClickListener(tabClickListener);
        tabPaid.setOnClickListener(tabClickListener);
        tabShipping.setOnClickListener(tabClickListener);
        tabComment.setOnClickListener(tabClickListener);
    }

    private void resetTabs() {
        // INVISIBLE keeps each underline's space, so the tab row keeps its layout when the
        // highlight moves.
        underlineAll.setVisibility(View.INVISIBLE);
        underlineComment.setVisibility(View.INVISIBLE);
        underlineShipping.setVisibility(View.INVISIBLE);
        underlinePaid.setVisibility(View.INVISIBLE);
        underlineUnpaid.setVisibility(View.INVISIBLE);
        int colorBlack = getResources().getColor(R.color.text_color_black);
        tabAll.setTextColor(colorBlack);
        tabComment.setTextColor(colorBlack);
        tabShipping.setTextColor(colorBlack);
        tabPaid.setTextColor(colorBlack);
        tabUnpaid.setTextColor(colorBlack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_manager);
        HeaderBar headerBar = (HeaderBar) findViewById(R.id.order_manager_header_bar);
        headerBar.setTitle(getString(R.string.title_activity_order_manager));
        headerBar.updateFunctionVisibility(true);

        loadMoreFooter = new LoadFooterView(this);
        loadMoreFooter.setColor(Color.TRANSPARENT);

        tabAll = (TextView) findViewById(R.id.order_tab_1);
        tabUnpaid = (TextView) findViewById(R.id.order_tab_2);
        tabPaid = (TextView) findViewById(R.id.order_tab_3);
        tabShipping = (TextView) findViewById(R.id.order_tab_4);
        tabComment = (TextView) findViewById(R.id.order_tab_5);

        waitingPayedView = (TextView) findViewById(R.id.waiting_payed);
        waitingSendedView = (TextView) findViewById(R.id.waiting_sended);
        waitingReceivedView = (TextView) findViewById(R.id.waiting_received);
        waitingCommentView = (TextView) findViewById(R.id.waiting_comment);

        underlineAll = findViewById(R.id.order_underline_1);
        underlineUnpaid = findViewById(R.id.order_underline_2);
        underlinePaid = findViewById(R.id.order_underline_3);
        underlineShipping = findViewById(R.id.order_underline_4);
        underlineComment = findViewById(R.id.order_underline_5);

        loadingView = findViewById(R.id.order_manager_loading);
        orders = new ArrayList<Order>();

        orderList = (PullToRefreshListView) findViewById(R.id.order_manager_listview);

        orderListView = orderList.getRefreshableView();
        adapter = new OrderListAdapter();
        // The footer is added before setAdapter, which older ListView versions require.
        orderListView.addFooterView(loadMoreFooter);
        orderList.setAdapter(adapter);
        // Registration here is paired with unregistering in onDestroy, which stops events reaching
        // a destroyed activity.
        HTApplication.getEventBus().register(this);
        orderList.setOnRefreshListener(new OrderListRefreshListener(this));
        orderList.setOnEndOfListListener(new OrderListLoadMoreListener(this));

        noOrderView = findViewById(R.id.order_manager_no_order);

        bindTabListeners();

        pageNo = 1;
        try {
            Intent intent = getIntent();
            // With no extra the All tab (0) is selected. Any exception is swallowed, which leaves
            // the screen with no tab chosen.
            selectTab(intent.getIntExtra("start_tab", 0));
        } catch (Exception e) {
        }

    }

    /**
     * Each badge is hidden at zero and capped as text at "99+" from 100 upward, so 7 shows "7" and
     * 150 shows "99+". The unpaid count feeds waitingPayedView, paid feeds waitingSendedView, send
     * feeds waitingReceivedView, and waitComment feeds waitingCommentView.
     */
    public void onSelectionChanged() {
        waitingPayedView.setVisibility(statusCounts.getStatusUnpaid() == 0 ? View.GONE
                : View.VISIBLE);
        String statusUnpaid = statusCounts.getStatusUnpaid() >= 100 ? "99+"
                : String.valueOf(statusCounts.getStatusUnpaid());
        waitingPayedView.setText(String.valueOf(statusUnpaid));

        waitingSendedView.setVisibility(statusCounts.getStatusPaid() == 0 ? View.GONE
                : View.VISIBLE);
        String statusPaid = statusCounts.getStatusPaid() >= 100 ? "99+"
                : String.valueOf(statusCounts.getStatusPaid());
        waitingSendedView.setText(String.valueOf(statusPaid));
        waitingReceivedView.setVisibility(statusCounts.getStatusSend() == 0 ? View.GONE
                : View.VISIBLE);
        String statusSend = statusCounts.getStatusSend() >= 100 ? "99+"
                : String.valueOf(statusCounts.getStatusSend());
        waitingReceivedView.setText(String.valueOf(statusSend));
        waitingCommentView.setVisibility(statusCounts.getWaitComment() == 0 ? View.GONE
                : View.VISIBLE);
        String waitComment = statusCounts.getWaitComment() >= 100 ? "99+"
                : String.valueOf(statusCounts.getWaitComment());
        waitingCommentView.setText(String.valueOf(waitComment));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.error("aaaaaaaaaa");
        HTApplication.getEventBus().unregister(this);
    }

    /**
     * The event bus finds this handler through its OrderEvent parameter, and a null event is
     * ignored.
     */
    public void onEvent(OrderEvent event) {
        if (null != event) {
            handleOrderEvent(event.getgOrderId(), event.getOptType());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SessionState.setToken("我的订单页");
    }

    @Override
    public void onOrderStatusUpdated(String gOrderId, int optType) {
        handleOrderEvent(gOrderId, optType);
    }
}
