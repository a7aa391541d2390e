/*
 * Shows a paged list of after-sale items for one merchant and returns the item the user picks to
 * the launching fragment. onCreate wires the views, adapter and scroll listener, then loads page 1
 * through getAfterSaleData. After that the scroll listener asks for further pages when the list
 * settles near its end. The request callbacks and the scroll listener share mPageIndex,
 * mAfterSaleList and the loading flag in mListViewLoadMoreUtils, and that flag keeps scrolling
 * from starting a second request while one is running. Picking an item sets RESULT_OK with the
 * item in an Intent and closes the screen.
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
import android.widget.Toast;

import com.netease.kchatsdk.activity.BaseActivity;
import com.netease.kchatsdk.kchatsdk.R;
import com.netease.kchatsdk.util.ListViewLoadMoreUtils;
import com.qiyukf.external.b_2;
import com.qiyukf.external.c;
import com.qiyukf.external.a.a_2;
import com.qiyukf.external.model.PopAfterSaleItemListModel;
import com.qiyukf.external.model.PopAfterSaleItemModel;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list shared with the adapter, so items appended here appear after
     * notifyDataSetChanged.
     */
    List<PopAfterSaleItemModel> mAfterSaleList;
    ListView mAfterSaleListView;
    ListViewLoadMoreUtils mListViewLoadMoreUtils;
    com.qiyukf.external.a.a_2 mAfterSaleAdapter;

    LinearLayout mEmptyTipsLayout;
    LinearLayout mErrorTipsLayout;
    TextView mReloadTextView;

    private long mMerchantId;
    /**
     * Next page to request, counted from 1. It advances only after a non-empty page arrives, so a
     * page that yielded no items is asked for again on the next load.
     */
    private int mPageIndex = 1;

    /**
     * Starts this screen from a fragment with request code 4, passing the merchant id under
     * "merchant_id". The chosen item comes back in that fragment's result.
     */
    public static void a(final Fragment fragment, final long merchantId) {
        final Intent intent = new Intent(fragment.getContext(), AfterSaleListActivity.class);
        intent.putExtra("merchant_id", merchantId);
        fragment.startActivityForResult(intent, 4);
    }

    /**
     * Requests page mPageIndex, or page 1 when isFirstPage is true, in which case a loading dialog
     * stays up until a callback hides it. The callbacks append items, advance the page and switch
     * between the list, the empty tips and the error tips.
     */
    final void getAfterSaleData(final boolean isFirstPage) {
        if (isFirstPage) {
            showLoadingDialog(false);
            mPageIndex = 1;
        }

        // The page number is copied before the request so both callbacks know which page they
        // answer. For example, a successful page-3 request stores mPageIndex = 4.
        final int pageIndex = mPageIndex;
        c.cqd.b(mMerchantId, 1, pageIndex, new b_2() {
            @Override
            public void onSuccess(final Object result) {
                final PopAfterSaleItemListModel popAfterSaleItemListModel = (PopAfterSaleItemListModel) result;
                // Page 1 counts as the first page here, whatever flag the caller passed. A call
                // with true always asks for page 1, so the two agree.
                final boolean isFirstPage = pageIndex == 1;
                // The dialog is hidden before the isFinishing check so it is dismissed even while
                // the screen closes; the views below are left untouched in that case.
                hideLoadingDialog();

                if (isFinishing()) {
                    return;
                }

                // Clears the flag set at the end of getAfterSaleData so the scroll listener may
                // ask for the next page.
                mListViewLoadMoreUtils.setIsLoading(false);
                final List<PopAfterSaleItemModel> getAfterSaleItemList = popAfterSaleItemListModel.getAftersaleOrderItems();
                if (getAfterSaleItemList.size() > 0) {
                    mAfterSaleList.addAll(getAfterSaleItemList);
                    mPageIndex = pageIndex + 1;
                    mAfterSaleAdapter.notifyDataSetChanged();

                    // hasMore is read only for the first page. A later page ends paging only when
                    // it comes back empty, in the last branch below.
                    if (isFirstPage && !popAfterSaleItemListModel.isHasMore()) {
                        mListViewLoadMoreUtils.showNoMoreFooter();
                    }
                } else if (isFirstPage) {
                    // An empty first page replaces the list with the empty tips.
                    mEmptyTipsLayout.setVisibility(View.VISIBLE);
                    mErrorTipsLayout.setVisibility(View.INVISIBLE);
                    mAfterSaleListView.setVisibility(View.INVISIBLE);
                } else {
                    // An empty later page just marks the end of the list.
                    mListViewLoadMoreUtils.showNoMoreFooter();
                }
            }

            @Override
            public void tZ() {
                // Same first-page test as in onSuccess. Only a first page that lands here swaps
                // the list for the error tips.
                final boolean isFirstPage = pageIndex == 1;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoadingDialog();

                        if (isFinishing()) {
                            return;
                        }

                        mListViewLoadMoreUtils.setIsLoading(false);
                        // Shows one fixed message whichever page was requested.
                        Toast.makeText(getApplicationContext(), "\u670d\u52a1\u5668\u7e41\u5fd9", Toast.LENGTH_SHORT).show();

                        if (isFirstPage) {
                            mEmptyTipsLayout.setVisibility(View.INVISIBLE);
                            mErrorTipsLayout.setVisibility(View.VISIBLE);
                            mAfterSaleListView.setVisibility(View.INVISIBLE);
                            // The reload link restores the list and requests page 1 again, which
                            // resets mPageIndex and shows the loading dialog.
                            mReloadTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mEmptyTipsLayout.setVisibility(View.INVISIBLE);
                                    mErrorTipsLayout.setVisibility(View.INVISIBLE);
                                    mAfterSaleListView.setVisibility(View.VISIBLE);
                                    getAfterSaleData(true);
                                }
                            });
                        }
                    }
                });
            }
        });
        // Marks a load as running once the request is issued. The scroll listener will not start
        // another until a callback clears it.
        mListViewLoadMoreUtils.setIsLoading(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the title-bar back button is handled; any other clicked view is ignored.
        if (id == R.id.rl_title_bar_back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_after_sale_list);

        ((TextView)findViewById(R.id.tv_title_bar_title)).setText(getResources().getString(R.string.sdk_select_ticket));

        mAfterSaleListView = findViewById(R.id.lv_tickets);
        mEmptyTipsLayout = findViewById(R.id.ll_empty_tips);
        mErrorTipsLayout = findViewById(R.id.ll_error_tips);
        mReloadTextView = findViewById(R.id.tv_reload);
        mListViewLoadMoreUtils = new ListViewLoadMoreUtils(this, mAfterSaleListView);

        Intent intent = getIntent();
        // Falls back to 0 when the launcher passed no "merchant_id".
        mMerchantId = intent.getLongExtra("merchant_id", 0);

        mAfterSaleList = new ArrayList<>();
        mAfterSaleAdapter = new com.qiyukf.external.a.a_2(this, mAfterSaleList, R.layout.listview_item_after_sale_layout, 1);
        mAfterSaleListView.setAdapter(mAfterSaleAdapter);
        // The listener stored in cqm puts the item it receives under "after_sale_item" in a
        // RESULT_OK Intent, then leaves through onBackPressed so the launching fragment gets it.
        mAfterSaleAdapter.cqm = new a_2.a_3() {
            @Override
            public void a(PopAfterSaleItemModel afterSaleItem) {
                Intent intent = new Intent();
                intent.putExtra("after_sale_item", afterSaleItem);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        };

        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);

        mAfterSaleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Runs on every scroll-state change but acts only while more pages remain and no
                // load is running. The loading footer is shown before the position test.
                if (mListViewLoadMoreUtils.hasMore() && !mListViewLoadMoreUtils.getIsLoading()) {
                    mListViewLoadMoreUtils.showLoadingFooter();
                    // Loads the next page once scrolling stops with the last visible position near
                    // the adapter's end. With 20 items the test passes for last visible positions
                    // 19 to 22, since 19 - 2 = 17 = 20 - 3 and 22 - 2 = 20.
                    if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState &&
                            view.getLastVisiblePosition() - 2 >= mAfterSaleAdapter.getCount() - 3 &&
                            view.getLastVisiblePosition() - 2 <= mAfterSaleAdapter.getCount()) {
                        getAfterSaleData(false);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // The first load resets to page 1 and shows the loading dialog.
        getAfterSaleData(true);
    }
}
