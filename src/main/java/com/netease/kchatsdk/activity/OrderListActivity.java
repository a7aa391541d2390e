/*
 * Shows a paged list of orders fetched over HTTP and returns the one the user picks as the
 * activity result. onCreate builds the views, binds an adapter to a shared list, installs a scroll
 * listener and starts a first (refresh) load. Later pages are requested when scrolling stops near
 * the end, sending the orderTime of the last item received as a cursor. Network callbacks post to
 * the UI thread, lower the loading flag held by ListViewLoadMoreUtils, and switch between the
 * list, an empty view and an error view with a reload action; page loads touch only the footer.
 */
package com.netease.kchatsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.kchatsdk.adapter.OrderListAdapter;
import com.netease.kchatsdk.config.SdkData;
import com.quanoto.R;
import com.netease.kchatsdk.model.OrderItem;
import com.netease.kchatsdk.network.Http;
import com.netease.kchatsdk.network.Url;
import com.netease.kchatsdk.util.ListViewLoadMoreUtils;
import com.netease.kchatsdk.util.LogUtil;
import com.netease.kchatsdk.util.NetworkUtil;
import com.netease.kchatsdk.util.TokenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LogUtil.makeLogTag(OrderListActivity.class);

    /**
     * Intent extra key under which the chosen OrderItem is handed back to the caller.
     */
    public static final String KEY_ORDER_ITEM = "order_item";
    /**
     * Expected page size: a refresh returning fewer orders than this is treated as the whole data
     * set.
     */
    private static final int PAGE_COUNT = 10;

    private ListView mOrderListView;
    private List<OrderItem> mOrderList;
    private OrderListAdapter mOrderAdapter;
    private LinearLayout mEmptyTipsLayout, mErrorTipsLayout;
    private TextView mReloadTextView;
    private ListViewLoadMoreUtils mListViewLoadMoreUtils;

    /**
     * Paging cursor: orderTime of the last order received, sent with every load-more request;
     * stays 0 until a non-empty page arrives.
     */
    private long mOrderTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_list);
        initView();
        initData();
        initListener();
        // The first load is a refresh, so it shows the blocking dialog and can switch to the empty
        // or error view.
        getOrderData(true);
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title_bar_title)).setText(getResources().getString(R.string.sdk_select_ticket));
        mOrderListView = (ListView) findViewById(R.id.lv_tickets);
        mEmptyTipsLayout = (LinearLayout) findViewById(R.id.ll_empty_tips);
        mErrorTipsLayout = (LinearLayout) findViewById(R.id.ll_error_tips);
        mReloadTextView = (TextView) findViewById(R.id.tv_reload);
        // This helper owns the footer and the loading and has-more state read by the scroll
        // listener.
        mListViewLoadMoreUtils = new ListViewLoadMoreUtils(this, mOrderListView);
    }

    private void initData() {
        mOrderList = new ArrayList<>();
        // The adapter keeps this same list instance; new pages show up through addAll plus
        // notifyDataSetChanged, so the field must not be reassigned.
        mOrderAdapter = new OrderListAdapter(this, mOrderList, R.layout.listview_item_order_layout, 1);
        mOrderListView.setAdapter(mOrderAdapter);

        mOrderAdapter.setOnSendClickListener(new OrderListAdapter.OnSendClickListener() {
            @Override
            public void onClick(View view, OrderItem orderItem, int id) {
                LogUtil.i(TAG, "on send click");
                Intent i = new Intent();
                i.putExtra(KEY_ORDER_ITEM, orderItem);
                // The result is set before onBackPressed finishes the activity, so the caller
                // receives the order with RESULT_OK.
                setResult(RESULT_OK, i);
                onBackPressed();
            }
        });
    }

    private void initListener() {
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);

        mOrderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Skipped while a request is in flight or after the last page, which keeps a
                // scroll burst from sending duplicate requests.
                if (mListViewLoadMoreUtils.hasMore() && !mListViewLoadMoreUtils.getIsLoading()) {
                    // The loading footer is shown on any scroll-state change while more data may
                    // exist, even if the position test below fails.
                    mListViewLoadMoreUtils.showLoadingFooter();
                    // With 10 rows in the adapter this passes once scrolling stops with the last
                    // visible position between 9 and 12, since position minus 2 must lie in 7 to
                    // 10.
                    if (scrollState == SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition()-2 >= (mOrderAdapter.getCount() - 3)
                            && view.getLastVisiblePosition()-2 <= (mOrderAdapter.getCount())) {
                        LogUtil.i(TAG, "getLastVisiblePosition:" + view.getLastVisiblePosition() + "getCount:" + mOrderAdapter.getCount());
                        getOrderData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            }
        });
    }

    private void showListView() {
        mEmptyTipsLayout.setVisibility(View.INVISIBLE);
        mErrorTipsLayout.setVisibility(View.INVISIBLE);
        mOrderListView.setVisibility(View.VISIBLE);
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
        mReloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showListView();
                getOrderData(true);
            }
        });
    }

    /**
     * A refresh asks for the first page and shows the dialog; a load-more sends mOrderTime. The
     * loading flag is raised here and lowered by whichever callback runs.
     */
    private void getOrderData(final boolean isRefresh) {
        String url = isRefresh ? Url.getUrlGetOrder(SdkData.getToken()) : Url.getUrlGetOrderWithTime(SdkData.getToken(), mOrderTime);
        if (isRefresh) {
            showLoadingDialog(false);
        }
        mListViewLoadMoreUtils.setIsLoading(true);
        // Both callbacks forward to methods that post to the UI thread before any view is touched.
        Http.enqueueRequest(url, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                onGetOrderFailed(isRefresh);
            }

            @Override
            public void onResponse(final Call call, Response httpResp) throws IOException {
                onGetOrderSucceed(httpResp, isRefresh);
            }
        });
    }

    private void onGetOrderFailed(final boolean isRefresh) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissed ahead of the isFinishing check so the dialog never outlives a closing
                // activity.
                hideLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                // Lowering the flag lets the scroll listener request again; the error view with
                // its reload action appears only for a refresh.
                mListViewLoadMoreUtils.setIsLoading(false);
                Toast.makeText(getApplicationContext(), "\u670d\u52a1\u5668\u7e41\u5fd9", Toast.LENGTH_SHORT).show();
                if (isRefresh) {
                    showErrorTips();
                }
            }
        });
    }

    private void onGetOrderSucceed(final Response httpResp, final boolean isRefresh) {
        // Parsed on the callback's thread; a null result is treated below exactly like a non-200
        // code.
        final JSONObject o = NetworkUtil.getJsonResponse(httpResp);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                if (isFinishing()) {
                    return;
                }

                mListViewLoadMoreUtils.setIsLoading(false);
                if (o != null) {
                    LogUtil.i(TAG, "order list:" + o.toString());
                }
                // Called before the code check, so error responses reach the token check too.
                TokenUtil.checkTokenExpire(o);

                // A missing body or any code other than 200 is a failure and leaves the list as it
                // was.
                if (o == null || o.optInt("code") != 200) {
                    Toast.makeText(getApplicationContext(), "\u670d\u52a1\u5668\u7e41\u5fd9", Toast.LENGTH_SHORT).show();
                    if (isRefresh) {
                        showErrorTips();
                    }
                    return;
                }

                JSONArray content = o.optJSONArray("content");
                // Without a content array nothing further changes; the loading flag is already
                // lowered.
                if (content == null) {
                    return;
                }

                int i;
                List<OrderItem> tmpList = new ArrayList<>();
                for (i = 0; i < content.length(); i++) {
                    tmpList.add(new OrderItem(content.optJSONObject(i)));
                }

                if (tmpList.size() > 0) {
                    // Orders are appended and the list is never cleared, so a refresh adds to what
                    // is already shown.
                    mOrderList.addAll(tmpList);
                    mOrderAdapter.notifyDataSetChanged();
                    // For a page of 10 orders the cursor becomes the 10th order's orderTime, sent
                    // by the next load-more request.
                    mOrderTime = tmpList.get(tmpList.size() - 1).orderTime;
                    // A short refresh, e.g. 7 of 10, ends paging at once; a short load-more page
                    // keeps the footer until a later request returns nothing.
                    if (isRefresh && tmpList.size() < PAGE_COUNT) {
                        mListViewLoadMoreUtils.showNoMoreFooter();
                    }
                } else {
                    // An empty refresh shows the empty view; an empty later page just ends paging
                    // with the no-more footer.
                    if (isRefresh) {
                        showEmptyTips();
                        return;
                    }
                    mListViewLoadMoreUtils.showNoMoreFooter();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title_bar_back) {
            onBackPressed();
        }
    }
}
