/*
 * Shows a paged list of after-sale refund applications. RefundStatusPresenter loads the pages and
 * builds a flat list of RefundListItem rows, and RefundListAdapter draws each row as a status
 * header (type 0), a goods row (type 1) or an amount-and-button footer (type 2). Pulling up to
 * load more calls load(), and the presenter reports back through onLoaded or onError, which update
 * the empty view and the refresh layout. An OrderItemList event on the EventBus, or an OK result
 * for request 1001, only sets mNeedRefresh; the next onResume then resets the presenter and
 * reloads. Goods rows and footer buttons open the return-goods page or the evaluate page through
 * the router.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.aftersale.model.RefundListItem;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.aftersale.widgit.RefundGoodsItemView;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.order.model.OrderItemList;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import refund.RefundStatusPresenter;
import router.RouterInitializer;

public class AfterSaleStateActivity extends TitleBarPromotionBaseActivity {
    private ListView mListView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private View mNoOrdersView;
    private LayoutInflater mInflater;
    private RefundListAdapter mAdapter;
    /**
     * Set by onEvent and onActivityResult and cleared in onResume, so the reload runs when this
     * screen comes back to the foreground, not while another page covers it.
     */
    private boolean mNeedRefresh;

    /**
     * Replaced on every onLoaded by mController.buildItems() rather than appended to; it is null
     * before the first load, which getCount treats as zero rows.
     */
    private List<RefundListItem> mDataList;
    private RefundStatusPresenter mController;

    // view holders
    public static class StatusHolder {
        public TextView statusText;
        public TextView timeText;
        public View redDot;
    }

    /**
     * Cached views of a type 2 footer row; container wraps the amount row and the button and is
     * hidden when neither of them shows.
     */
    public static class OrderInfoHolder {
        public TextView amountText;
        public TextView buttonText;
        public View container;
        public View divider, amountRow;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_status_list_activity);
        //注册event bus
        EventBus.getDefault().register(this);

        // initListeners must run before initData, because initData calls mController.loadPage()
        // and mController is only created in initListeners.
        initViews();
        initListeners();
        initData();

    }


    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        mLoadingView = (LoadingView) findViewById(R.id.rf_load_view);
        mNoOrdersView = findViewById(R.id.layout_no_orders);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.rf_layout);
        mListView = (ListView) findViewById(R.id.lst_orders);
    }

    private void initData() {
        mInflater = LayoutInflater.from(this);
        mNeedRefresh = false;
        mAdapter = new RefundListAdapter();
        mListView.setAdapter(mAdapter);
        mController.loadPage();
    }

    private void initListeners() {
        // Retrying from the loading view's no-network state loads a page the same way a pull-up
        // does.
        setLoadingNoNetworkListener(this::load);
        mController = new RefundStatusPresenter(this, new RefundStatusPresenter.RefundStatusView() {
            @Override
            public void onLoaded(boolean isLastPage) {
                mDataList = mController.buildItems();
                // An empty or null rebuilt list shows the no-orders view over the list.
                if (mDataList == null || mDataList.size() == 0) {
                    mNoOrdersView.setVisibility(View.VISIBLE);
                } else {
                    mNoOrdersView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

                // The load-more spinner is stopped on every result. A page flagged as last
                // switches the footer to no-more-data, and load-more is switched off only if the
                // presenter also reports that it is on its last page.
                mSmartRefreshLayout.finishLoadMore();
                if (isLastPage) {
                    mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                    if (mController.isLastPage()) {
                        mSmartRefreshLayout.setEnableLoadMore(false);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // A failed page only stops the spinner and shows the message, so the user can pull
                // up again to retry.
                mSmartRefreshLayout.finishLoadMore();
                ToastUtils.showTextToast(msg);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            load();
        });
    }

    private void load() {
        mController.loadPage();
    }

    /**
     * Any OrderItemList posted on the default EventBus marks the list stale; the reload itself
     * waits for onResume.
     */
    public void onEvent(OrderItemList orderItemList) {
        mNeedRefresh = true;
    }

    @Override
    public void onDestroy() {
        //反注册event bus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefresh) {
            mNeedRefresh = false;
            // Resetting the presenter and clearing the no-more-data state turns paging back on
            // after onLoaded may have switched it off on the last page.
            mController.reset();
            mSmartRefreshLayout.setNoMoreData(false);
            mSmartRefreshLayout.setEnableLoadMore(true);
            mController.loadPage();
        }
    }

    @Override
    public void onTitleAction(int type) {
        super.onTitleAction(type);
        // Title action type 524288 opens the after-sale list page through the router.
        if (type == 524288) {
            RouterInitializer.createRouter(this).toUrl("afterSaleListPage").start();
        }
    }

    @Override
    public String getStatisticPageType() {
        return "refundPage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1001 is the evaluate page started from a footer button; an OK result from it
        // marks the list for reload on resume.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            mNeedRefresh = true;
        }
    }

    public class RefundListAdapter extends BaseAdapter {

        /**
         * Must cover every value getItemType returns (0, 1 and 2), because ListView keeps a
         * separate pool of recycled views per type.
         */
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            int itemType = -1;
            try{
                itemType = mDataList.get(position).getItemType();
            }catch(Exception e){
                e.printStackTrace();
            }
            return itemType;
        }

        @Override
        public int getCount() {
            return mDataList == null ? 0 : mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            StatusHolder statusHolder;
            OrderInfoHolder orderInfoHolder;
            // All three row types read the same kind of RefundOrderInfo; a row without one is
            // drawn as an empty placeholder View.
            RefundOrderInfo response = mDataList.get(position).getOrderInfo();
            if (response == null) {
                return new View(AfterSaleStateActivity.this);
            }
            switch (getItemViewType(position)) {
                case 0:
                    // A recycled view is reused only when its tag holds a StatusHolder; otherwise
                    // a fresh header is inflated and tagged.
                    if (convertView != null && convertView.getTag() instanceof StatusHolder) {
                        statusHolder = (StatusHolder) convertView.getTag();
                    } else {
                        statusHolder = new StatusHolder();
                        convertView = mInflater.inflate(R.layout.after_sale_list_first, parent, false);
                        statusHolder.timeText = (TextView) convertView.findViewById(R.id.list_first_time);
                        statusHolder.statusText = (TextView) convertView.findViewById(R.id.list_first_status);
                        statusHolder.redDot = convertView.findViewById(R.id.vw_red_dot);
                        convertView.setTag(statusHolder);
                    }
                    statusHolder.statusText.setText(response.getApplyStatusDesc());
                    // getCreateTime() goes into new Date(long), so it is epoch milliseconds shown
                    // in the device's zone; for example 0 shows as 1970-01-01 in UTC.
                    DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    statusHolder.timeText.setText(getString(R.string.refund_start_time) +
                            " " + formatter.format(new Date(response.getCreateTime())));
                    // Only a red-spot value of exactly 1 shows the dot; any other value hides it.
                    statusHolder.redDot.setVisibility(response.getRedSpot() == 1 ? View.VISIBLE : View.GONE);
                    break;
                case 1: {
                    // Goods rows are tagged with the RefundGoodsItemView itself, which is how this
                    // check tells them apart from holder-tagged rows.
                    if (convertView == null || !(convertView.getTag() instanceof RefundGoodsItemView)) {
                        RefundGoodsItemView newItemView = new RefundGoodsItemView(AfterSaleStateActivity.this);
                        newItemView.setTag(newItemView);
                        convertView = newItemView;
                    }
                    RefundGoodsItemView refundGoodsItemView = (RefundGoodsItemView) convertView;
                    refundGoodsItemView.setData(response, true);
                    final RefundOrderInfo finalResponse = response;
                    // The listener is set again on every bind so a recycled view opens the goods
                    // of its current row. The click clears the red spot in memory only and redraws
                    // the list, so the dot goes away without a reload.
                    refundGoodsItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View refreshButton) {
                            startReturnGoodsPage(finalResponse);
                            finalResponse.setRedSpot(0);
                            notifyDataSetChanged();
                        }
                    });
                    break;
                }
                case 2:
                    if (convertView != null && convertView.getTag() instanceof OrderInfoHolder) {
                        orderInfoHolder = (OrderInfoHolder) convertView.getTag();
                    } else {
                        orderInfoHolder = new OrderInfoHolder();
                        convertView = mInflater.inflate(R.layout.after_sale_list_second, null);
                        orderInfoHolder.container = convertView.findViewById(R.id.list_second_container);
                        orderInfoHolder.amountText = (TextView) convertView.findViewById(R.id.list_second_amount);
                        orderInfoHolder.buttonText = (TextView) convertView.findViewById(R.id.list_second_button);
                        orderInfoHolder.divider = convertView.findViewById(R.id.list_second_divider);
                        orderInfoHolder.amountRow = convertView.findViewById(R.id.list_second_amount_row);
                        convertView.setTag(orderInfoHolder);
                    }
                    // For example, a refund amount of 12.5 shows as 12.50 after the label, and 0.5
                    // shows as 0.50 because the pattern keeps at least one integer digit.
                    DecimalFormat dFormat = new DecimalFormat("#0.00");
                    orderInfoHolder.amountText.setText(getResources().getString(R.string.refund_amount) + dFormat.format(response.getRefundAmount()));
                    final RefundOrderInfo finalResponse = response;
                    if (StringHelper.isNotEmpty(response.getButtonTitle())) {
                        orderInfoHolder.buttonText.setText(response.getButtonTitle());
                        orderInfoHolder.buttonText.setVisibility(View.VISIBLE);
                        orderInfoHolder.buttonText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Button type 1 opens the evaluate page for result 1001, type 2
                                // does nothing, and any other type opens the return-goods page.
                                if (finalResponse.getButtonType() == 1) {
                                    RouterInitializer.createRouter(AfterSaleStateActivity.this)
                                            .toUrl("aftersaleEvaluatePage")
                                            .putExtra("applyId", finalResponse.getApplyId())
                                            .putExtra("refund_pay_amount", finalResponse.getRefundAmount())
                                            .startForResult(1001, null);
                                } else if (finalResponse.getButtonType() != 2) {
                                    // 退货页面
                                    startReturnGoodsPage(finalResponse);
                                }
                            }
                        });
                    } else {
                        orderInfoHolder.buttonText.setVisibility(View.GONE);
                    }
                    // The container is made visible first because a recycled footer may have
                    // hidden it. With the amount row shown the button gets no top margin; with it
                    // hidden the button gets a 10-unit margin scaled by DensityUtils, and if the
                    // button is hidden too the whole container collapses.
                    orderInfoHolder.container.setVisibility(View.VISIBLE);
                    if (finalResponse.getShowAmount() != 0) {
                        orderInfoHolder.amountRow.setVisibility(View.VISIBLE);
                        ((LinearLayout.LayoutParams) orderInfoHolder.buttonText.getLayoutParams()).topMargin = 0;
                    } else {
                        orderInfoHolder.amountRow.setVisibility(View.GONE);
                        if (orderInfoHolder.buttonText.getVisibility() == View.GONE) {
                            orderInfoHolder.container.setVisibility(View.GONE);
                        } else {
                            ((LinearLayout.LayoutParams) orderInfoHolder.buttonText.getLayoutParams()).topMargin =
                                    DensityUtils.scaleInt(10);
                        }
                    }

                    // The divider is hidden only on the last row of the whole list.
                    if (position == (mDataList.size() - 1)) {
                        orderInfoHolder.divider.setVisibility(View.GONE);
                    } else {
                        orderInfoHolder.divider.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Copies only the order item id, buy count and refund amount into a new OrderItemList and
     * hands it to ReturnGoodsActivity as the cart_goods_item extra.
     */
    private void startReturnGoodsPage(RefundOrderInfo info) {
        OrderItemList orderItem = new OrderItemList();
        orderItem.setOrderItemId(info.getOrderItemId());
        orderItem.setBuyCount(info.getBuyCount());
        orderItem.setRefundAmount(info.getRefundAmount());
        RouterInitializer.createRouter(this).toActivity(ReturnGoodsActivity.class)
                .putExtra("cart_goods_item", orderItem)
                .start();
    }

}
