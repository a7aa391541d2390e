/*
 * Shows the user's refund applications as a list in which each order takes three rows in a row: a
 * header with date and status, a goods row, and a footer with amount and an optional action
 * button. RefundOrderLoader fetches the orders and calls onLoadFinished, which rebuilds
 * refundItems from the loader's refundOrders and notifies RefundListAdapter. Pull-to-refresh, the
 * loading view's retry and an onResume after onEvent all call load again. The adapter uses each
 * row's item type as its view type, and getView picks the layout and holder by that type.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.refund.RefundListItem;
import com.quanoto.spring.model.refund.RefundOrderInfo;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.aftersale.loader.RefundOrderLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 售后状态列表Activity
 */
public class AfterSaleStateActivity extends BaseActivity {

    private RefundListAdapter adapter;

    private LayoutInflater inflater;

    /**
     * Flattened rows built by the loader callback and replaced as a whole on each load. It is null
     * until the first load finishes, which getCount turns into a count of 0.
     */
    private List<RefundListItem> refundItems;

    private DragRefreshListView listView;

    private LoadingView loadingView;

    private View noGoodsView;

    /**
     * Owns the fetched orders and the current page; the callback below reads its refundOrders
     * field directly.
     */
    private RefundOrderLoader orderLoader;

    /**
     * Set by onEvent and cleared by onResume, which then reloads from page 1 once.
     */
    private boolean needsRefresh;

    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_state);
        // Paired with the unregister call in onDestroy so the registration lasts exactly as long
        // as the activity.
        HTApplication.getInstance().register(this);
        needsRefresh = false;

        listView = (DragRefreshListView) findViewById(R.id.after_sale_state_list_view);
        noGoodsView = findViewById(R.id.after_sale_no_goods);
        loadingView = (LoadingView) findViewById(R.id.after_sale_state_loading);

        adapter = new RefundListAdapter();
        listView.setAdapter(adapter);

        // The callback rebuilds the rows from scratch each time, so the list always mirrors what
        // the loader currently holds.
        orderLoader = new RefundOrderLoader(this, new RefundOrderLoader.LoaderCallback() {
            @Override
            public void onLoadFinished(boolean hasMore) {
                // 每个订单拆成头部、商品、底部三行
                List<RefundListItem> items = new ArrayList<>();
                // If refundOrders is null, items stays empty and the no-goods view is shown.
                if (orderLoader.refundOrders != null) {
                    int size = orderLoader.refundOrders.size();
                    for (int i = 0; i < size; i++) {
                        RefundOrderInfo orderInfo = orderLoader.refundOrders.get(i);
                        RefundListItem headerItem = new RefundListItem();
                        // Two orders give six rows: header, goods, footer, header, goods, footer.
                        // All three rows of an order share the same RefundOrderInfo.
                        headerItem.setItemType(0);
                        headerItem.setOrderInfo(orderInfo);
                        items.add(headerItem);
                        RefundListItem goodsItem = new RefundListItem();
                        goodsItem.setItemType(1);
                        goodsItem.setOrderInfo(orderInfo);
                        items.add(goodsItem);
                        RefundListItem footerItem = new RefundListItem();
                        footerItem.setItemType(2);
                        footerItem.setOrderInfo(orderInfo);
                        items.add(footerItem);
                    }
                }
                refundItems = items;
                loadingView.setVisibility(View.GONE);
                // The list view is made visible only once there are rows. An empty result leaves
                // it as it was and shows the no-goods view.
                if (refundItems == null || refundItems.size() == 0) {
                    noGoodsView.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    noGoodsView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // finishLoad receives the loader's more-pages flag so the list can end its refresh
                // or paging state.
                listView.finishLoad(hasMore);
                // When the loader reports more pages but holds fewer than 10 orders, the list's
                // no-data footer is hidden.
                if (hasMore && (orderLoader.refundOrders == null || orderLoader.refundOrders.size() < 10)) {
                    listView.hideNoData();
                }
            }

            @Override
            public void onLoadError(String error) {
                // With no network while the initial loading view is still visible, the loading
                // view shows its own state instead of a toast. Every other error text is shown as
                // a toast.
                if (!NetworkUtils.isNetworkConnected() && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.showLoading();
                } else {
                    ToastUtils.show(error);
                }
            }
        });

        // Pull-to-refresh and retry reload with the loader's current state; only onResume resets
        // the page to 1.
        listView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                orderLoader.load();
            }
        });
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                orderLoader.load();
            }
        });
        inflater = LayoutInflater.from(this);

        // The inflater is set before this first load so that getView, triggered by
        // notifyDataSetChanged, can inflate rows.
        orderLoader.load();
    }

    @Override
    protected void onDestroy() {
        HTApplication.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * 收到事件后，标记在onResume时刷新
     */
    public void onEvent(OrderItemList orderInfo) {
        needsRefresh = true;
    }

    @Override protected void onResume() {
        super.onResume();
        // The listener is set again on every onResume and removes itself on click. Repeated taps
        // therefore start AfterSaleOrdersActivity once, and coming back re-arms the button.
        findViewById(R.id.activity_after_sale_orders_apply).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                findViewById(R.id.activity_after_sale_orders_apply).setOnClickListener(null);
                startActivity(new Intent(AfterSaleStateActivity.this, AfterSaleOrdersActivity.class));
            }
        });
        if (needsRefresh) {
            needsRefresh = false;
            // The page is reset so the reload starts from the first page instead of continuing the
            // paging.
            orderLoader.page = 1;
            orderLoader.load();
        }
    }

    /**
     * Holders are stored as view tags, so a recycled row can be told apart by the class of its
     * tag.
     */
    final class HeaderHolder {
        public TextView dateText;
        public TextView statusText;
    }

    final class FooterHolder {
        public View divider;
        public TextView moneyText;
        public TextView actionButton;
    }

    private final class RefundListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Before the first load refundItems is null; the caught exception leaves the count at
            // 0.
            int count = 0;
            try {
                count = refundItems.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return refundItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Gives 0, 1 or 2 from the row's item type, or -1 if the lookup throws.
            int result = -1;
            try {
                result = refundItems.get(position).getItemType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every row kind reads the same order info; when it is null, convertView is returned
            // as it came.
            RefundListItem refundListItem = refundItems.get(position);
            final RefundOrderInfo info = refundListItem.getOrderInfo();
            View view = convertView;
            if (info != null) {
                switch (getItemViewType(position)) {
                    case 0:
                        final HeaderHolder headerHolder;
                        // A recycled view is reused only if its tag is a HeaderHolder, because the
                        // list may hand back a row of another kind.
                        if (convertView != null && convertView.getTag() instanceof HeaderHolder) {
                            headerHolder = (HeaderHolder) convertView.getTag();
                            view = convertView;
                        } else {
                            headerHolder = new HeaderHolder();
                            view = inflater.inflate(R.layout.refund_state_header, null);
                            headerHolder.dateText = (TextView) view.findViewById(R.id.refund_state_header_date);
                            headerHolder.statusText = (TextView) view.findViewById(R.id.refund_state_header_state);
                            view.setTag(headerHolder);
                        }
                        headerHolder.statusText.setText(info.getApplyStatusDesc());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // getCreateTime is used as epoch milliseconds and printed as
                        // year-month-day after the refund time label.
                        headerHolder.dateText.setText(getString(R.string.refund_time) + " " + sdf.format(new Date(info.getCreateTime())));
                        // Statuses 8, 9 and 10 are drawn in black; every other status uses the
                        // light red-yellow color.
                        switch (info.getApplyStatus()) {
                            case 8:
                            case 10:
                            case 9:
                                headerHolder.statusText.setTextColor(getResources().getColor(R.color.black));
                                break;
                            default:
                                headerHolder.statusText.setTextColor(getResources().getColor(R.color.light_red_yellow));
                                break;
                        }
                        break;
                    case 1:
                        RefundItemView itemView = null;
                        // RefundItemView tags itself, so this test recognizes a recycled goods
                        // row. New ones are created with the application context.
                        if (convertView != null && convertView.getTag() instanceof RefundItemView) {
                            itemView = (RefundItemView) convertView;
                        } else {
                            itemView = new RefundItemView(getApplicationContext());
                            itemView.setTag(itemView);
                        }
                        itemView.bind(info, true);
                        // Tapping the goods row opens ReturnGoodsActivity with an OrderItemList
                        // that carries the item id, buy count and refund amount under
                        // "cart_goods_item". The footer button sends the same extra.
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                OrderItemList orderItemList = new OrderItemList();
                                orderItemList.setOrderItemId(info.getOrderItemId());
                                orderItemList.setBuyCount(info.getBuyCount());
                                orderItemList.setRefundAmount(info.getRefundAmount());
                                Intent itemIntent = new Intent(AfterSaleStateActivity.this, ReturnGoodsActivity.class);
                                itemIntent.putExtra("cart_goods_item", orderItemList);
                                startActivity(itemIntent);
                            }
                        });
                        view = itemView;
                        break;
                    case 2:
                        final FooterHolder footholder;
                        if (convertView != null && convertView.getTag() instanceof FooterHolder) {
                            footholder = (FooterHolder) convertView.getTag();
                            view = convertView;
                        } else {
                            footholder = new FooterHolder();
                            view = inflater.inflate(R.layout.refund_state_footer, null);
                            footholder.moneyText = (TextView) view.findViewById(R.id.refund_state_footer_money);
                            footholder.actionButton = (TextView) view.findViewById(R.id.refund_state_footer_button);
                            footholder.divider = view.findViewById(R.id.refund_state_footer_line);
                            view.setTag(footholder);
                        }
                        // "#0.00" keeps at least one integer digit and exactly two decimals, so
                        // 0.5 becomes "0.50" and 128 becomes "128.00", after the currency unit
                        // string.
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        footholder.moneyText.setText(getResources().getString(R.string.unit_of_monkey) + decimalFormat.format(info.getRefundAmount()));

                        // Only status 4 shows the action button. Its listener is attached again on
                        // each bind, so a recycled footer acts for the order it now shows.
                        if (info.getApplyStatus() == 4) {
                            footholder.actionButton.setVisibility(View.VISIBLE);
                            footholder.actionButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OrderItemList orderItemList = new OrderItemList();
                                    orderItemList.setOrderItemId(info.getOrderItemId());
                                    orderItemList.setBuyCount(info.getBuyCount());
                                    orderItemList.setRefundAmount(info.getRefundAmount());
                                    Intent returnIntent = new Intent(AfterSaleStateActivity.this, ReturnGoodsActivity.class);
                                    returnIntent.putExtra("cart_goods_item", orderItemList);
                                    startActivity(returnIntent);
                                }
                            });
                        } else {
                            footholder.actionButton.setVisibility(View.GONE);
                        }
                        // The last footer hides its divider. With three orders the rows are 0 to
                        // 8, and only the footer at position 8 hides it.
                        if (position == refundItems.size() - 1) {
                            footholder.divider.setVisibility(View.GONE);
                        } else {
                            footholder.divider.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
            }

            return view;
        }
    }
}
