/*
 * Shows a paged list of after-sale items for one merchant and hands the item the user taps back to
 * the activity that started it. launchActivity starts it for a result with the merchant id.
 * onCreate builds the views, the adapter and the listeners, then requests page one. Each request
 * goes through QiyuOrderApi. Its callback either appends the page to mAfterSaleList and advances
 * mPageNo, or shows a toast and, for a first page, the error panel. mPageNo and the load-more
 * helper's loading flag are shared by the scroll listener and the callbacks, and together they
 * gate when the next page is asked for.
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
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.modules.net.NetApi;
import com.quanoto.modules.qiyu.adapter.AfterSaleAdapter;
import com.quanoto.modules.qiyu.api.QiyuOrderApi;
import com.qiyukf.external.model.PopAfterSaleItemListModel;
import com.qiyukf.external.model.PopAfterSaleItemModel;
import com.netease.kchatsdk.activity.BaseActivity;
import com.netease.kchatsdk.util.ListViewLoadMoreUtils;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleListActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_AFTER_SALE_ITEM = "after_sale_item";

    private static final String INTENT_IN_STR_MERCHANT_ID = "merchant_id";

    private ListView mAfterSaleListView;
    private LinearLayout mEmptyTipsLayout;
    private LinearLayout mErrorTipsLayout;
    private TextView mReloadTextView;
    private AfterSaleAdapter mAfterSaleAdapter;
    private List<PopAfterSaleItemModel> mAfterSaleList;
    private ListViewLoadMoreUtils mListViewLoadMoreUtils;
    private long mMerchantId;
    /**
     * Next page to request. It starts at 1, a refresh resets it to 1, and it rises by one after
     * every successful response, empty ones included.
     */
    private int mPageNo = 1;

    /**
     * The caller receives RESULT_OK and the chosen item under KEY_AFTER_SALE_ITEM. requestCode is
     * passed unchanged to startActivityForResult.
     */
    public static void launchActivity(Activity activity, long merchantId, int requestCode) {
        Intent intent = new Intent(activity, AfterSaleListActivity.class);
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
        // The first load must come after initView and initData, because it uses the load-more
        // helper, the list and the merchant id those two set up.
        getAfterSaleData(true);
    }

    private void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_bar_title);
        titleTextView.setText(getResources().getString(R.string.sdk_select_ticket));
        mAfterSaleListView = (ListView) findViewById(R.id.lv_tickets);
        mEmptyTipsLayout = (LinearLayout) findViewById(R.id.ll_empty_tips);
        mErrorTipsLayout = (LinearLayout) findViewById(R.id.ll_error_tips);
        mReloadTextView = (TextView) findViewById(R.id.tv_reload);
        mListViewLoadMoreUtils = new ListViewLoadMoreUtils(this, mAfterSaleListView);
    }

    private void initData() {
        // If the extra is missing, the merchant id is 0 and is sent to the API as is.
        mMerchantId = getIntent().getLongExtra(INTENT_IN_STR_MERCHANT_ID, 0);
        mAfterSaleList = new ArrayList<>();
        mAfterSaleAdapter = new AfterSaleAdapter(this, mAfterSaleList, R.layout.listview_item_after_sale_layout,
                1);
        mAfterSaleListView.setAdapter(mAfterSaleAdapter);

        mAfterSaleAdapter.setItemClickListener(new AfterSaleAdapter.ItemClickListener() {
            @Override public void onItemClick(View view, PopAfterSaleItemModel afterSaleItemModel, int position) {
                // Tapping a row returns the tapped model with RESULT_OK and closes the page.
                // Leaving through the title-bar back button sets no result, so the caller then
                // gets RESULT_CANCELED.
                Intent intent = new Intent();
                intent.putExtra(KEY_AFTER_SALE_ITEM, afterSaleItemModel);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    private void initListener() {
        findViewById(R.id.rl_title_bar_back).setOnClickListener(this);
        mAfterSaleListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The listener acts only when the helper reports more pages and no request is in
                // flight. In that case it shows the loading footer on any scroll-state change, but
                // it asks for the next page only once scrolling is idle near the end.
                if (mListViewLoadMoreUtils.hasMore() && !mListViewLoadMoreUtils.getIsLoading()) {
                    mListViewLoadMoreUtils.showLoadingFooter();
                    // With 20 items the accepted last-visible positions are 19 to 22, because 19 -
                    // 2 = 17 >= 20 - 3 and 22 - 2 = 20 <= 20.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() - 2 >= mAfterSaleAdapter.getCount() - 3
                            && view.getLastVisiblePosition() - 2 <= mAfterSaleAdapter.getCount()) {
                        getAfterSaleData(false);
                    }
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });
    }

    /**
     * A refresh shows the loading dialog and restarts at page 1, while a load-more keeps mPageNo.
     * Either way the loading flag is set, so the scroll listener starts no second request until a
     * callback clears the flag.
     */
    private void getAfterSaleData(boolean isRefresh) {
        if (isRefresh) {
            showLoadingDialog(false);
            mPageNo = 1;
        }
        getAfterSaleList();
        mListViewLoadMoreUtils.setIsLoading(true);
    }

    private void getAfterSaleList() {
        QiyuOrderApi.getAfterSaleList(mMerchantId, 1, mPageNo, new NetApi.Callback<PopAfterSaleItemListModel>() {

            @Override public void handleSuccess(PopAfterSaleItemListModel afterSaleItemListModel) {
                // isRefresh is read from mPageNo when the response arrives. mPageNo still holds
                // the requested page at that point, because only onGetAfterSaleSucceed raises it.
                onGetAfterSaleSucceed(afterSaleItemListModel, mPageNo == 1);
            }

            @Override public void onFailure(int status, String message, Object data) {
                onGetAfterSaleFailed(mPageNo == 1);
            }
        });
    }

    private void showEmptyTips() {
        mEmptyTipsLayout.setVisibility(View.VISIBLE);
        mErrorTipsLayout.setVisibility(View.INVISIBLE);
        mAfterSaleListView.setVisibility(View.INVISIBLE);
    }

    private void showErrorTips() {
        mEmptyTipsLayout.setVisibility(View.INVISIBLE);
        mErrorTipsLayout.setVisibility(View.VISIBLE);
        mAfterSaleListView.setVisibility(View.INVISIBLE);
        // The reload link is wired only here, so it responds only after an error has been shown. A
        // tap restores the list view and starts a refresh.
        mReloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                showListView();
                getAfterSaleData(true);
            }
        });
    }

    private void showListView() {
        mEmptyTipsLayout.setVisibility(View.INVISIBLE);
        mErrorTipsLayout.setVisibility(View.INVISIBLE);
        mAfterSaleListView.setVisibility(View.VISIBLE);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_title_bar_back) {
            onBackPressed();
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The dialog is hidden before the isFinishing check, so it is dismissed even while the page
     * closes. A non-empty page is appended and redrawn, and hasMore is consulted only for the
     * first page. An empty first page shows the empty panel, and an empty later page shows the
     * no-more footer. For example, page 1 with 5 items and hasMore false shows those 5 items with
     * the no-more footer, and mPageNo becomes 2.
     */
    private void onGetAfterSaleSucceed(PopAfterSaleItemListModel afterSaleItemListModel, boolean isRefresh) {
        hideLoadingDialog();
        if (this.isFinishing()) {
            return;
        }
        mListViewLoadMoreUtils.setIsLoading(false);
        List<PopAfterSaleItemModel> items = afterSaleItemListModel.getAftersaleOrderItems();
        if (items.size() > 0) {
            mAfterSaleList.addAll(items);
            mAfterSaleAdapter.notifyDataSetChanged();
            if (isRefresh && !afterSaleItemListModel.isHasMore()) {
                mListViewLoadMoreUtils.showNoMoreFooter();
            }
        } else if (isRefresh) {
            showEmptyTips();
        } else {
            mListViewLoadMoreUtils.showNoMoreFooter();
        }
        mPageNo++;
    }

    private void onGetAfterSaleFailed(final boolean isRefresh) {
        // The failure work is posted to the UI thread because it touches views and shows a toast.
        // A failed later page keeps the current list and mPageNo, so the next idle scroll near the
        // end asks for the same page again.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                hideLoadingDialog();
                if (isFinishing()) {
                    return;
                }
                mListViewLoadMoreUtils.setIsLoading(false);
                Toast.makeText(getApplicationContext(), "服务器繁忙", Toast.LENGTH_SHORT).show();
                if (isRefresh) {
                    showErrorTips();
                }
            }
        });
    }
}
