/*
 * Shows the user's after-sale refund applications as a paged list and opens follow-up pages from
 * it. RefundStatusPresenter loads pages and reports back through mCallbacks. onLoaded turns each
 * loaded order into three rows, a header, a goods row and a footer, stores them in mDataList and
 * refreshes RefundListAdapter, which draws each row by its item type. Setup order matters:
 * initListeners creates the presenter before initData asks it for the first page. A finished
 * evaluation result or an OrderItemList event only sets mNeedRefresh, and onResume then reloads
 * from page 1.
 */
package com.quanoto.modules.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import refund.RefundStatusPresenter;
import com.quanoto.aftersale.model.RefundListItem;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.aftersale.widgit.RefundGoodsItemView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.order.model.OrderItemList;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.title.TitleLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AfterSaleStateActivity extends BaseActivity {
    /**
     * Request code used when the footer's evaluate button opens the evaluation page;
     * onActivityResult compares against the same value, written there as the literal 1001.
     */
    public static final int REQUEST_CODE_AFTER_SALE_STATE_EVALUATE = 1001;
    private LayoutInflater mInflater;
    private ListView mListView;
    private RefundListAdapter mAdapter;
    private View mNoOrdersView;
    private List<RefundListItem> mDataList;
    /**
     * Set by onActivityResult or onEvent, and cleared in onResume when the list is reloaded, so a
     * reload runs at most once per return to this screen.
     */
    private boolean mNeedRefresh;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RefundStatusPresenter mController;
    /**
     * Presenter callbacks; both paths call finishLoadMore so the load-more footer stops spinning.
     */
    private RefundStatusPresenter.RefundStatusView mCallbacks = new RefundStatusPresenter.RefundStatusView() {
        @Override
        public final void onError(String errorMessage) {
            AfterSaleStateActivity.this.mSmartRefreshLayout.finishLoadMore();
            ToastUtils.show(errorMessage);
        }

        @Override
        public final void onLoaded(boolean isLast) {
            // Rebuilds the whole row list from controller.orders on each load rather than
            // appending rows, so the adapter always mirrors the presenter's current order list.
            RefundStatusPresenter controller = AfterSaleStateActivity.this.mController;
            List<RefundListItem> itemList = new ArrayList<>();
            if (controller.orders != null) {
                int size = controller.orders.size();
                for (int i = 0; i < size; i++) {
                    RefundOrderInfo orderInfo = controller.orders.get(i);
                    // Each order is shown as a header row, a goods row and a footer row
                    RefundListItem headerItem = new RefundListItem();
                    // Types 0, 1 and 2 are the values getItemViewType returns and getView switches
                    // on, and getViewTypeCount reports exactly 3; a new row type needs all three
                    // changed together.
                    headerItem.setItemType(0);
                    headerItem.setOrderInfo(orderInfo);
                    itemList.add(headerItem);
                    RefundListItem goodsItem = new RefundListItem();
                    goodsItem.setItemType(1);
                    goodsItem.setOrderInfo(orderInfo);
                    itemList.add(goodsItem);
                    RefundListItem footerItem = new RefundListItem();
                    footerItem.setItemType(2);
                    footerItem.setOrderInfo(orderInfo);
                    itemList.add(footerItem);
                }
            }
            // Example: 4 orders give 12 rows, with headers at positions 0, 3, 6 and 9 and footers
            // at 2, 5, 8 and 11.
            AfterSaleStateActivity.this.mDataList = itemList;
            if (AfterSaleStateActivity.this.mDataList == null || AfterSaleStateActivity.this.mDataList.size() == 0) {
                AfterSaleStateActivity.this.mNoOrdersView.setVisibility(View.VISIBLE);
            } else {
                AfterSaleStateActivity.this.mNoOrdersView.setVisibility(View.GONE);
            }
            AfterSaleStateActivity.this.mAdapter.notifyDataSetChanged();
            AfterSaleStateActivity.this.mSmartRefreshLayout.finishLoadMore();
            // On the last page further loading is shown as exhausted; with fewer than 10 orders in
            // total (for example 7) load-more is turned off entirely, and onResume turns it back
            // on before a reload.
            if (isLast) {
                AfterSaleStateActivity.this.mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
                RefundStatusPresenter lastController = AfterSaleStateActivity.this.mController;
                if (lastController.orders == null || lastController.orders.size() < 10) {
                    AfterSaleStateActivity.this.mSmartRefreshLayout.setEnableLoadMore(false);
                }
            }
        }
    };

    private void initViews() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.l7);
        this.mLoadingView = (LoadingView) findViewById(R.id.la);
        this.mNoOrdersView = findViewById(R.id.l_);
        this.mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.l8);
        this.mListView = (ListView) findViewById(R.id.l9);
    }

    private void initData() {
        this.mInflater = LayoutInflater.from(this);
        // Starts false so the first onResume after creation does not reload again; initData
        // already requests the first page.
        this.mNeedRefresh = false;
        this.mAdapter = new RefundListAdapter();
        this.mListView.setAdapter(this.mAdapter);
        // mController must already exist here, which is why onCreate calls initListeners before
        // initData.
        this.mController.loadPage();
    }

    private void initListeners() {
        // Retrying from the no-network view simply requests a page again through the presenter.
        setLoadingNoNetworkListener(() -> AfterSaleStateActivity.this.mController.loadPage());
        this.mController = new RefundStatusPresenter(this, this.mCallbacks);
        // Pulling up at the bottom of the list asks the presenter for another page.
        this.mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> AfterSaleStateActivity.this.mController.loadPage());
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ai);
        // Registers so onEvent receives OrderItemList events; onDestroy unregisters it again.
        HTApplication.getEventBus().register(this);
        initViews();
        initListeners();
        initData();
    }

    public void onDestroy() {
        HTApplication.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public String getStatisticPageType() {
        return "refundPage";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so only a successful return from the evaluation page marks the
        // list for a reload.
        if (resultCode == -1 && requestCode == 1001) {
            this.mNeedRefresh = true;
        }
    }

    /**
     * Any OrderItemList event on the bus only flags a reload; the reload itself waits for
     * onResume.
     */
    public void onEvent(OrderItemList orderItemList) {
        this.mNeedRefresh = true;
    }

    public void onResume() {
        super.onResume();
        if (this.mNeedRefresh) {
            this.mNeedRefresh = false;
            // Restarting at page 1 and clearing the no-more-data and disabled load-more states
            // undoes what onLoaded set for a previous last page.
            this.mController.pageNo = 1;
            this.mSmartRefreshLayout.setNoMoreData(false);
            this.mSmartRefreshLayout.setEnableLoadMore(true);
            this.mController.loadPage();
        }
    }

    private void startReturnGoodsPage(RefundOrderInfo orderInfo) {
        // Copies only the item id, buy count and refund amount into the extra that
        // ReturnGoodsActivity receives under "cart_goods_item".
        OrderItemList orderItemList = new OrderItemList();
        orderItemList.setOrderItemId(orderInfo.getOrderItemId());
        orderItemList.setBuyCount(orderInfo.getBuyCount());
        orderItemList.setRefundAmount(orderInfo.getRefundAmount());
        Router.from(this).toActivity(ReturnGoodsActivity.class).putExtra("cart_goods_item", orderItemList).start();
    }

    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        // Only this one title action opens the after-sale orders list; any other id gets just the
        // base class handling.
        switch (actionId) {
            case 524288:
                Router.from(this).toActivity(AfterSaleOrdersActivity.class).start();
                return;
            default:
                return;
        }
    }

    /**
     * View holders are stored as the row's tag so getView can tell by tag type whether a recycled
     * view fits the row it must draw.
     */
    final class HeaderViewHolder {
        public TextView dateText;
        public View redSpotView;
        public TextView statusText;
    }

    final class FooterViewHolder {
        public TextView actionButton;
        public TextView amountText;
        public View container;
        public View divider;
        public View lineView;
    }

    private final class RefundListAdapter extends BaseAdapter {
        private RefundListAdapter() {
        }

        public final int getViewTypeCount() {
            return 3;
        }

        public final int getItemViewType(int position) {
            try {
                // An out-of-range position or a missing list is caught here and reported as type
                // -1.
                return AfterSaleStateActivity.this.mDataList.get(position).getItemType();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }

        public final int getCount() {
            if (AfterSaleStateActivity.this.mDataList == null) {
                return 0;
            }
            return AfterSaleStateActivity.this.mDataList.size();
        }

        public final Object getItem(int position) {
            // Returns the RefundListItem row, not the order itself; getView reads the order
            // through getOrderInfo.
            return AfterSaleStateActivity.this.mDataList.get(position);
        }

        public final long getItemId(int position) {
            return (long) position;
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            FooterViewHolder footerViewHolder;
            // A row without order info gets an empty placeholder View, so none of the cases below
            // run for it.
            final RefundOrderInfo orderInfo = AfterSaleStateActivity.this.mDataList.get(position).getOrderInfo();
            if (orderInfo == null) {
                convertView = new View(AfterSaleStateActivity.this);
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        HeaderViewHolder viewHolder;
                        // A recycled view is reused only if its tag is a HeaderViewHolder;
                        // otherwise the header layout is inflated again.
                        if (convertView == null || !(convertView.getTag() instanceof HeaderViewHolder)) {
                            viewHolder = new HeaderViewHolder();
                            convertView = AfterSaleStateActivity.this.mInflater.inflate(R.layout.ac7, parent, false);
                            viewHolder.dateText = (TextView) convertView.findViewById(R.id.d_h);
                            viewHolder.statusText = (TextView) convertView.findViewById(R.id.d_i);
                            viewHolder.redSpotView = convertView.findViewById(R.id.d_j);
                            convertView.setTag(viewHolder);
                        } else {
                            viewHolder = (HeaderViewHolder) convertView.getTag();
                        }
                        viewHolder.statusText.setText(orderInfo.getApplyStatusDesc());
                        // getCreateTime is passed to Date as epoch milliseconds and shown as a
                        // day, for example 2024-03-05, after a localized label.
                        String dateString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(orderInfo.getCreateTime()));
                        viewHolder.dateText.setText(AfterSaleStateActivity.this.getString(R.string.an7) + " " + dateString);
                        // Only the value 1 shows the red dot; any other value hides it.
                        viewHolder.redSpotView.setVisibility(orderInfo.getRedSpot() == 1 ? View.VISIBLE : View.GONE);
                        break;
                    case 1:
                        // The goods row is itself a RefundGoodsItemView and uses itself as its tag
                        // to mark that it can be reused.
                        if (convertView == null || !(convertView.getTag() instanceof RefundGoodsItemView)) {
                            RefundGoodsItemView mGoodsItemView = new RefundGoodsItemView(AfterSaleStateActivity.this);
                            convertView = mGoodsItemView;
                            convertView.setTag(mGoodsItemView);
                        }
                        RefundGoodsItemView view = (RefundGoodsItemView) convertView;
                        view.setData(orderInfo, true);
                        view.setOnClickListener(new View.OnClickListener() {
                            public final void onClick(View v) {
                                AfterSaleStateActivity.this.startReturnGoodsPage(orderInfo);
                                // Clearing the red spot and notifying the adapter makes the header
                                // row of the same order hide its dot on the next draw.
                                orderInfo.setRedSpot(0);
                                RefundListAdapter.this.notifyDataSetChanged();
                            }
                        });
                        break;
                    case 2:
                        if (convertView == null || !(convertView.getTag() instanceof FooterViewHolder)) {
                            footerViewHolder = new FooterViewHolder();
                            convertView = AfterSaleStateActivity.this.mInflater.inflate(R.layout.ac6, (ViewGroup) null);
                            footerViewHolder.container = convertView.findViewById(R.id.d_c);
                            footerViewHolder.amountText = (TextView) convertView.findViewById(R.id.d_e);
                            footerViewHolder.actionButton = (TextView) convertView.findViewById(R.id.d_f);
                            footerViewHolder.lineView = convertView.findViewById(R.id.d_g);
                            footerViewHolder.divider = convertView.findViewById(R.id.d_d);
                            convertView.setTag(footerViewHolder);
                        } else {
                            footerViewHolder = (FooterViewHolder) convertView.getTag();
                        }
                        // "#0.00" always gives two decimals and at least one integer digit, for
                        // example 5.5 becomes "5.50".
                        DecimalFormat df = new DecimalFormat("#0.00");
                        footerViewHolder.amountText.setText(AfterSaleStateActivity.this.getResources().getString(R.string.azl) + df.format(orderInfo.getRefundAmount()));
                        if (StringUtils.isNotEmpty(orderInfo.getButtonTitle())) {
                            footerViewHolder.actionButton.setText(orderInfo.getButtonTitle());
                            footerViewHolder.actionButton.setVisibility(View.VISIBLE);
                            footerViewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                                public final void onClick(View v) {
                                    // Button type 1 opens the evaluation web page for a result;
                                    // any other type opens the same return goods page as tapping
                                    // the goods row.
                                    if (orderInfo.getButtonType() == 1) {
                                        Router.from(AfterSaleStateActivity.this).toUrl("http://m.shop.example/about?klpn=aftersaleEvaluatePage&applyId=" + orderInfo.getApplyId() + "&refund_pay_amount=" + orderInfo.getRefundAmount()).startForResult(AfterSaleStateActivity.REQUEST_CODE_AFTER_SALE_STATE_EVALUATE, null);
                                        return;
                                    }
                                    AfterSaleStateActivity.this.startReturnGoodsPage(orderInfo);
                                }
                            });
                        } else {
                            footerViewHolder.actionButton.setVisibility(View.GONE);
                        }
                        footerViewHolder.container.setVisibility(View.VISIBLE);
                        // With an amount shown, the divider appears and the button sits flush;
                        // without it, the whole footer collapses when there is also no button,
                        // otherwise the button gets a 10dp top margin.
                        if (orderInfo.getShowAmount() != 0) {
                            footerViewHolder.divider.setVisibility(View.VISIBLE);
                            ((LinearLayout.LayoutParams) footerViewHolder.actionButton.getLayoutParams()).topMargin = 0;
                        } else {
                            footerViewHolder.divider.setVisibility(View.GONE);
                            if (footerViewHolder.actionButton.getVisibility() == View.GONE) {
                                footerViewHolder.container.setVisibility(View.GONE);
                            } else {
                                ((LinearLayout.LayoutParams) footerViewHolder.actionButton.getLayoutParams()).topMargin = DensityUtils.dpToPx(10);
                            }
                        }
                        // Only the very last row of the list hides the separator line, so the
                        // final footer has nothing drawn below it.
                        if (position != AfterSaleStateActivity.this.mDataList.size() - 1) {
                            footerViewHolder.lineView.setVisibility(View.VISIBLE);
                            break;
                        } else {
                            footerViewHolder.lineView.setVisibility(View.GONE);
                            break;
                        }
                }
            }
            return convertView;
        }
    }
}
