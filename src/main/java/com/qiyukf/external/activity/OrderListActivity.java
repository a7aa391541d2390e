/*
 * Lists one merchant's orders page by page and hands the order the user taps back to the fragment
 * that opened the screen. onCreate sets up the views and adapter, attaches a scroll listener and
 * fetches page 1 through getOrderData. Later pages are fetched from the scroll listener when
 * scrolling stops near the bottom. mPageIndex, mOrderList and the loading flag of
 * mListViewLoadMoreUtils are shared by the request callbacks and the scroll listener. The loading
 * flag stops scrolling from starting a new request while one is pending.
 */
package com.qiyukf.external.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.kchatsdk.activity.BaseActivity;
import com.netease.kchatsdk.kchatsdk.R;
import com.netease.kchatsdk.util.ListViewLoadMoreUtils;
import com.qiyukf.external.b_2;
import com.qiyukf.external.c;
import com.qiyukf.external.a.b;
import com.qiyukf.external.model.PopOrderItemListModel;
import com.qiyukf.external.model.PopOrderItemModel;
import com.qiyukf.unicorn.i.d;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Same list instance the adapter reads, so appending here and calling notifyDataSetChanged
     * updates the rows.
     */
    List<PopOrderItemModel> mOrderList;
    ListView mOrderListView;
    ListViewLoadMoreUtils mListViewLoadMoreUtils;
    com.qiyukf.external.a.b mOrderAdapter;

    LinearLayout mEmptyTipsLayout;
    LinearLayout mErrorTipsLayout;
    TextView mReloadTextView;

    private long mMerchantId;
    /**
     * Page to fetch next, starting at 1. It moves on only after a page with items arrives, so a
     * page that brought nothing is requested again.
     */
    private int mPageIndex = 1;

    /**
     * Opens this screen for a result with request code 3, passing the merchant id under
     * "merchant_id".
     */
    public static void a(final Fragment fragment, final long merchantId) {
        final Intent intent = new Intent(fragment.getContext(), OrderListActivity.class);
        intent.putExtra("merchant_id", merchantId);
        fragment.startActivityForResult(intent, 3);
    }

    /**
     * Fetches page mPageIndex, or restarts at page 1 behind a loading dialog when isFirstPage is
     * true. The callbacks update the list, the page counter and which of the list, empty tips or
     * error tips is visible.
     */
    final void getOrderData(final boolean isFirstPage) {
        if (isFirstPage) {
            showLoadingDialog(false);
            mPageIndex = 1;
        }

        // Captured before the request so each callback knows its page. For example, a successful
        // page-2 request leaves mPageIndex at 3.
        final int pageIndex = mPageIndex;
        c.cqd.a(mMerchantId, 1, pageIndex, new b_2() {
            @Override
            public void onSuccess(final Object result) {
                final PopOrderItemListModel popOrderItemListModel = (PopOrderItemListModel) result;
                // Derived from the captured page rather than the caller's flag. Calls with true
                // always request page 1, so both views match.
                final boolean isFirstPage = pageIndex == 1;
                // Dismissed before the isFinishing check so the dialog goes away even when the
                // screen is closing.
                hideLoadingDialog();

                if (isFinishing()) {
                    return;
                }

                // Lets the scroll listener start the next page again.
                mListViewLoadMoreUtils.setIsLoading(false);
                final List<PopOrderItemModel> getOrderItemList = popOrderItemListModel.getOrderItems();
                if (getOrderItemList.size() > 0) {
                    mOrderList.addAll(getOrderItemList);
                    mOrderAdapter.notifyDataSetChanged();
                    mPageIndex = pageIndex + 1;

                    // Only the first page consults hasMore. Later pages stop paging only by
                    // arriving empty.
                    if (isFirstPage && !popOrderItemListModel.isHasMore()) {
                        mListViewLoadMoreUtils.showNoMoreFooter();
                    }
                } else if (isFirstPage) {
                    // No orders at all: the empty tips take the list's place.
                    mEmptyTipsLayout.setVisibility(View.VISIBLE);
                    mErrorTipsLayout.setVisibility(View.INVISIBLE);
                    mOrderListView.setVisibility(View.INVISIBLE);
                } else {
                    // An empty later page shows the no-more footer.
                    mListViewLoadMoreUtils.showNoMoreFooter();
                }
            }

            @Override
            public void tZ() {
                // Only a first page reaching this point replaces the list with the error tips.
                final boolean isFirstPage = pageIndex == 1;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();

                        if (isFinishing()) {
                            return;
                        }

                        mListViewLoadMoreUtils.setIsLoading(false);
                        d.showToast("\u670d\u52a1\u5668\u7e41\u5fd9");

                        if (isFirstPage) {
                            mEmptyTipsLayout.setVisibility(View.INVISIBLE);
                            mErrorTipsLayout.setVisibility(View.VISIBLE);
                            mOrderListView.setVisibility(View.INVISIBLE);
                            // Tapping reload shows the list again and restarts from page 1 with
                            // the loading dialog.
                            mReloadTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyTipsLayout.setVisibility(View.INVISIBLE);
                                    mErrorTipsLayout.setVisibility(View.INVISIBLE);
                                    mOrderListView.setVisibility(View.VISIBLE);
                                    getOrderData(true);
                                }
                            });
                        }
                    }
                });
            }
        });
        // Set after the request is issued, so the scroll listener skips further loads until a
        // callback resets it.
        mListViewLoadMoreUtils.setIsLoading(true);
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        // Ignores clicks on any view other than the title-bar back button.
        if (id == R.id.rl_title_bar_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_list);

        ((TextView)findViewById(R.id.tv_title_bar_title)).setText(getResources().getString(R.string.sdk_select_ticket));

        mOrderListView = findViewById(R.id.lv_tickets);
        mEmptyTipsLayout = findViewById(R.id.ll_empty_tips);
        mErrorTipsLayout = findViewById(R.id.ll_error_tips);
        mReloadTextView = findViewById(R.id.tv_reload);
        mListViewLoadMoreUtils = new ListViewLoadMoreUtils(this, mOrderListView);

        Intent intent = getIntent();
        // Becomes 0 when no "merchant_id" extra was supplied.
        mMerchantId = intent.getLongExtra("merchant_id", 0);

        mOrderList = new ArrayList<>();
        mOrderAdapter = new b(this, mOrderList, R.layout.listview_item_order_layout, 1);
        mOrderListView.setAdapter(mOrderAdapter);
        // The listener in cqp puts the order it receives under "order_item" in a RESULT_OK Intent,
        // then closes the screen so the opening fragment receives it.
        mOrderAdapter.cqp = new b.a_2() {
            @Override
            public void a(PopOrderItemModel orderItem) {
                Intent intent = new Intent();
                intent.putExtra("order_item", orderItem);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        };

        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);

        mOrderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Does nothing unless more pages remain and no load is pending. The loading footer
                // appears before the position check.
                if (mListViewLoadMoreUtils.hasMore() && !mListViewLoadMoreUtils.getIsLoading()) {
                    mListViewLoadMoreUtils.showLoadingFooter();
                    // Fires on idle when the last visible position is near the adapter's end. With
                    // 10 orders, positions 9 through 12 qualify, since 9 - 2 = 7 = 10 - 3 and 12 -
                    // 2 = 10.
                    if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState &&
                            view.getLastVisiblePosition() - 2 >= mOrderAdapter.getCount() - 3 &&
                            view.getLastVisiblePosition() - 2 <= mOrderAdapter.getCount()) {
                        getOrderData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The initial load starts from page 1 with the loading dialog shown.
        getOrderData(true);
    }
}
