/*
 * Shows a paged order list for one merchant and returns the tapped order to the activity that
 * started it. It uses the same layout, view ids and paging flow as the after-sale list. onCreate
 * wires the views, the adapter and the scroll listener, then loads page one. QiyuOrderApi
 * callbacks append results to mOrderList and advance mPageNo, or report the failure. The scroll
 * listener and the callbacks share mPageNo and the helper's loading flag, which decide when a
 * further page is fetched.
 */
package com.quanoto.modules.qiyu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.net.NetApi;
import com.quanoto.modules.qiyu.adapter.OrderAdapter;
import com.quanoto.modules.qiyu.api.QiyuOrderApi;
import com.qiyukf.external.model.PopOrderItemListModel;
import com.qiyukf.external.model.PopOrderItemModel;
import com.netease.kchatsdk.activity.BaseActivity;
import com.netease.kchatsdk.util.ListViewLoadMoreUtils;
import com.qiyukf.unicorn.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表页面
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_ORDER_ITEM = "order_item";

    private static final String INTENT_IN_STR_MERCHANT_ID = "merchant_id";

    private ListView mOrderListView;
    private LinearLayout mEmptyTipsLayout;
    private LinearLayout mErrorTipsLayout;
    private TextView mReloadTextView;
    private OrderAdapter mOrderAdapter;
    private List<PopOrderItemModel> mOrderList;
    private ListViewLoadMoreUtils mListViewLoadMoreUtils;
    private long mMerchantId;
    /**
     * Page to request next: 1 after creation or a refresh, and raised by one after each successful
     * response, even an empty one.
     */
    private int mPageNo = 1;

    /**
     * The chosen order comes back with RESULT_OK under KEY_ORDER_ITEM, matched by the caller's
     * requestCode.
     */
    public static void launchActivity(Activity activity, long merchantId, int requestCode) {
        Intent intent = new Intent(activity, OrderListActivity.class);
        intent.putExtra(INTENT_IN_STR_MERCHANT_ID, merchantId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_list);
        initView();
        initData();
        initListener();
        // This call must stay after initView and initData, since loading needs the helper, list
        // and merchant id they create.
        getOrderData(true);
    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTextView.setText(getResources().getString(R.string.sdk_select_ticket));
        mOrderListView = (ListView) findViewById(R.id.lv_tickets);
        mEmptyTipsLayout = (LinearLayout) findViewById(R.id.ll_empty_tips);
        mErrorTipsLayout = (LinearLayout) findViewById(R.id.ll_error_tips);
        mReloadTextView = (TextView) findViewById(R.id.tv_reload);
        mListViewLoadMoreUtils = new ListViewLoadMoreUtils(this, mOrderListView);
    }

    private void initData() {
        // A missing extra gives merchant id 0, which is passed to the API unchanged.
        mMerchantId = getIntent().getLongExtra(INTENT_IN_STR_MERCHANT_ID, 0);
        mOrderList = new ArrayList<>();
        mOrderAdapter = new OrderAdapter(this, mOrderList, R.layout.listview_item_order_layout,
                1);
        mOrderListView.setAdapter(mOrderAdapter);

        mOrderAdapter.setItemClickListener(new OrderAdapter.ItemClickListener() {
            @Override public void onItemClick(View view, PopOrderItemModel orderItemModel, int position) {
                // The tapped model goes back with RESULT_OK and the page closes. The title-bar
                // back button sets no result, so the caller sees RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putExtra(KEY_ORDER_ITEM, orderItemModel);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    private void initListener() {
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        mOrderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The helper must report more pages and no load in progress. Then the loading
                // footer is shown on any state change, and a fetch starts only when scrolling has
                // stopped.
                if (mListViewLoadMoreUtils.hasMore() && !mListViewLoadMoreUtils.getIsLoading()) {
                    mListViewLoadMoreUtils.showLoadingFooter();
                    // The last visible position minus 2 must lie between count - 3 and count. With
                    // 10 orders that accepts positions 9 through 12.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() - 2 >= mOrderAdapter.getCount() - 3
                            && view.getLastVisiblePosition() - 2 <= mOrderAdapter.getCount()) {
                        getOrderData(false);
                    }
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * 获取数据
     */
    private void getOrderData(boolean isRefresh) {
        // A refresh shows the dialog and resets paging to 1, while a load-more leaves mPageNo as
        // it is. Setting the loading flag blocks further fetches from the scroll listener until a
        // callback clears it.
        if (isRefresh) {
            showLoadingDialog(false);
            mPageNo = 1;
        }
        getOrderList();
        mListViewLoadMoreUtils.setIsLoading(true);
    }

    private void showEmptyTips() {
        mEmptyTipsLayout.setVisibility(View.VISIBLE);
        mErrorTipsLayout.setVisibility(View.INVISIBLE);
        mOrderListView.setVisibility(View.INVISIBLE);
    }

    private void showErrorTips() {
        mEmptyTipsLayout.setVisibility(View.INVISIBLE);
        mErrorTipsLayout.setVisibility(View.VISIBLE);
        mOrderListView.setVisibility(View.INVISIBLE);
        // The reload listener is set only when the error panel appears. Tapping it shows the list
        // again and refreshes from page 1.
        mReloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showListView();
                getOrderData(true);
            }
        });
    }

    private void showListView() {
        mEmptyTipsLayout.setVisibility(View.INVISIBLE);
        mErrorTipsLayout.setVisibility(View.INVISIBLE);
        mOrderListView.setVisibility(View.VISIBLE);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_bar_back) {
            onBackPressed();
        }
    }

    /**
     * 获取订单列表
     */
    private void getOrderList() {
        QiyuOrderApi.getOrderList(mMerchantId, 1, mPageNo, new NetApi.Callback<PopOrderItemListModel>() {

            @Override public void handleSuccess(PopOrderItemListModel orderItemListModel) {
                // isRefresh comes from mPageNo at response time, which still equals the requested
                // page because only onGetOrderSucceed increments it.
                onGetOrderSucceed(orderItemListModel, mPageNo == 1);
            }

            @Override public void onFailure(int status, String message, Object data) {
                onGetOrderFailed(mPageNo == 1);
            }
        });
    }

    /**
     * 获取订单列表成功
     */
    private void onGetOrderSucceed(PopOrderItemListModel orderItemListModel, boolean isRefresh) {
        // The dialog is dismissed before the isFinishing check, so a closing page does not keep
        // it. Non-empty results are appended and redrawn, and hasMore matters only on page 1. An
        // empty first page shows the empty panel, and an empty later page shows the no-more
        // footer. For example, page 2 with 0 orders shows the no-more footer, and mPageNo becomes
        // 3.
        hideLoadingDialog();
        if (this.isFinishing()) {
            return;
        }
        mListViewLoadMoreUtils.setIsLoading(false);
        List<PopOrderItemModel> items = orderItemListModel.getOrderItems();
        if (items.size() > 0) {
            mOrderList.addAll(items);
            mOrderAdapter.notifyDataSetChanged();
            if (isRefresh && !orderItemListModel.isHasMore()) {
                mListViewLoadMoreUtils.showNoMoreFooter();
            }
        } else if (isRefresh) {
            showEmptyTips();
        } else {
            mListViewLoadMoreUtils.showNoMoreFooter();
        }
        mPageNo++;
    }

    /**
     * 获取订单列表失败
     */
    private void onGetOrderFailed(final boolean isRefresh) {
        runOnUiThread(new Runnable() {//将 UI 操作放置于 UI 线程
            @Override public void run() {
                hideLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                mListViewLoadMoreUtils.setIsLoading(false);
                ToastUtil.showToast("服务器繁忙");
                if (isRefresh) {
                    showErrorTips();
                }
            }
        });
    }
}
