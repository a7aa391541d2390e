/*
 * Shows a paged list of refundable orders with an in-page search, feeding one adapter from two
 * RefundListLoader instances. listLoader holds the unfiltered list and searchLoader the query
 * results; each loader callback copies its items into refundItems, switches the empty-state and
 * search views, and notifies the adapter. The searching flag decides which loader pull-to-refresh
 * and retry go to, and clearing the search or pressing back swaps refundItems back to listLoader's
 * cached items without a request. Tapping a row's action opens AfterSaleActivity, sometimes after
 * a RefundApi check, and onResume reloads when onEvent has set needsRefresh.
 */
package com.quanoto.spring.ui.aftersale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.ui.DragRefreshListView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.base.util.ActivityUtils;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.RefundApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.refund.RefundListItem;
import com.quanoto.spring.model.refund.RefundOrderInfo;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.aftersale.loader.RefundListLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AfterSaleOrdersActivity extends BaseActivity {
    /**
     * Keeps the header row's two TextViews so a recycled header skips findViewById; its type is
     * also the tag getView tests to recognise a recycled header.
     */
    private final class ItemHolder {
        public TextView dateView;
        public TextView stateView;
    }

    /**
     * Holds no data; an instance set as the tag only marks a recycled view as a spacer row.
     */
    private final class SeparatorHolder {
    }

    /**
     * Renders refundItems, which the loader callbacks, the clear button and back handling reassign
     * and then follow with notifyDataSetChanged.
     */
    final class RefundAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // refundItems is null until the first loader callback assigns it, so the size call
            // throws then and the catch reports zero rows.
            try {
                return AfterSaleOrdersActivity.this.refundItems.size();
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public final Object getItem(int position) {
            return AfterSaleOrdersActivity.this.refundItems.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so ids change whenever the list is reloaded or
            // swapped for search results.
            return (long) position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // A null entry gets back whatever recycled view was passed in, with no binding.
            if (AfterSaleOrdersActivity.this.refundItems.get(position) == null) {
                return view;
            }
            final RefundOrderInfo orderInfo = AfterSaleOrdersActivity.this.refundItems.get(position).getOrderInfo();
            ItemHolder holder;
            // The item type picks the row kind: 0 builds a date and status header, 1 a
            // RefundItemView with an action button, 2 a 10 dp spacer, and any other value returns
            // the passed view unchanged.
            switch (AfterSaleOrdersActivity.this.refundItems.get(position).getItemType()) {
                case 0:
                    // The tag check keeps a recycled view of another row kind from being reused,
                    // e.g. a spacer handed to a header position fails the ItemHolder test and a
                    // fresh header is inflated.
                    if (view == null || !(view.getTag() instanceof ItemHolder)) {
                        holder = new ItemHolder();
                        view = AfterSaleOrdersActivity.this.inflater.inflate(R.layout.refund_state_header, null);
                        holder.dateView = (TextView) view.findViewById(R.id.refund_state_header_date);
                        holder.stateView = (TextView) view.findViewById(R.id.refund_state_header_state);
                        view.setTag(holder);
                    } else {
                        holder = (ItemHolder) view.getTag();
                    }
                    holder.stateView.setText(orderInfo.getOrderStatusTitle());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // createTime is read as epoch milliseconds and formatted in the device's
                    // default time zone, e.g. 0 shows 1970-01-01 in UTC.
                    Date date = new Date(orderInfo.getCreateTime());
                    holder.dateView.setText(simpleDateFormat.format(date));
                    holder.stateView.setTextColor(AfterSaleOrdersActivity.this.getResources().getColor(R.color.text_color_black));
                    return view;
                case 1:
                    RefundItemView itemView;
                    // A RefundItemView is its own tag, so the same instanceof test recognises it
                    // and the recycled view can be cast directly.
                    if (view == null || !(view.getTag() instanceof RefundItemView)) {
                        itemView = new RefundItemView(AfterSaleOrdersActivity.this);
                        itemView.setTag(itemView);
                    } else {
                        itemView = (RefundItemView) view;
                    }
                    itemView.bind(orderInfo, false);
                    // The listener is rebuilt on every bind so it captures this row's orderInfo;
                    // keeping a recycled row's old listener would apply against the order that row
                    // showed before.
                    View.OnClickListener applyOnClickListener = new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            final AfterSaleOrdersActivity activity = AfterSaleOrdersActivity.this;
                            // applying blocks further taps while a check or launch is pending; it
                            // is set before any work and cleared on the direct path, after a
                            // failure dialog is shown, and in onResume.
                            if (!activity.applying && orderInfo != null) {
                                activity.applying = true;
                                int applyStatus = orderInfo.getApplyStatus();
                                // Only apply status 0 or -2 waits for queryRefundApply; every
                                // other status opens AfterSaleActivity at once.
                                if (applyStatus == 0 || applyStatus == -2) {
                                    // check with the server before opening the apply page
                                    RefundApi.queryRefundApply(orderInfo.getOrderItemId(), new ResponseCallbacks.ResultCallback() {
                                        @Override
                                        public final void onSuccess(Object monitor) {
                                            // The reply can arrive after the activity has gone, so
                                            // isAlive gates both the launch and the dialog.
                                            if (ActivityUtils.isAlive(activity)) {
                                                // The apply page receives only the order item id and
                                                // buy count, copied into a new OrderItemList.
                                                OrderItemList orderItemList = new OrderItemList();
                                                orderItemList.setOrderItemId(orderInfo.getOrderItemId());
                                                orderItemList.setBuyCount(orderInfo.getBuyCount());
                                                activity.startActivity(AfterSaleActivity.createIntent(activity, orderItemList));
                                            }
                                        }

                                        @Override
                                        public final void onFailure(final int code, String content) {
                                            if (ActivityUtils.isAlive(activity)) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                builder.setMessage(content);
                                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialog, int which) {
                                                        // For failure code -420 pressing OK still opens the
                                                        // apply page; any other code only closes the dialog.
                                                        if (code == -420) {
                                                            OrderItemList orderItemList = new OrderItemList();
                                                            orderItemList.setOrderItemId(orderInfo.getOrderItemId());
                                                            orderItemList.setBuyCount(orderInfo.getBuyCount());
                                                            activity.startActivity(AfterSaleActivity.createIntent(activity, orderItemList));
                                                            return;
                                                        }
                                                        dialog.dismiss();
                                                    }
                                                });
                                                builder.show();
                                                // Cleared as soon as the dialog is shown so the row
                                                // can be tapped again; if isAlive fails, the flag
                                                // stays set until onResume.
                                                activity.applying = false;
                                            }
                                        }
                                    });
                                    return;
                                }
                                // No request is outstanding on this path, so the guard is released
                                // before launching.
                                activity.applying = false;
                                OrderItemList orderItemList = new OrderItemList();
                                orderItemList.setOrderItemId(orderInfo.getOrderItemId());
                                orderItemList.setBuyCount(orderInfo.getBuyCount());
                                activity.startActivity(AfterSaleActivity.createIntent(activity, orderItemList));
                            }
                        }
                    };
                    // The action view is made visible on every bind, whatever state a recycled
                    // view had.
                    itemView.actionView.setVisibility(View.VISIBLE);
                    itemView.actionView.setOnClickListener(applyOnClickListener);
                    return itemView;
                case 2:
                    // The spacer is built in code with a 10 dp height converted to pixels, and
                    // tagged so later recycling recognises it.
                    if (view == null || !(view.getTag() instanceof SeparatorHolder)) {
                        view = new View(AfterSaleOrdersActivity.this.getApplicationContext());
                        view.setLayoutParams(new AbsListView.LayoutParams(-1, DensityUtils.dp2px(10)));
                        view.setBackgroundResource(R.color.all_background_color);
                        view.setTag(new SeparatorHolder());
                    }
                    return view;
                default:
                    return view;
            }
        }
    }

    RefundAdapter adapter;
    /**
     * Guards row action buttons against repeat taps; see the action listener.
     */
    boolean applying;
    private RefundListLoader listLoader;
    DragRefreshListView listView;
    TextView emptyText;
    private LayoutInflater inflater;
    LoadingView loadingView;
    EditText searchInput;
    TitleBar titleBar;
    /**
     * Set by either searchLoader callback and cleared by the clear button and back; while true,
     * refresh and retry go to searchLoader and listLoader results are not shown.
     */
    boolean searching;
    /**
     * Whatever getItems last returned from either loader; null before the first callback.
     */
    List<RefundListItem> refundItems;
    RefundListLoader searchLoader;
    /**
     * Set when a non-blank query is sent and cleared in both searchLoader callbacks, so the search
     * button and the IME action drop new queries meanwhile.
     */
    boolean searchInFlight;
    View noOrderView;
    View shadowView;
    View searchContainer;
    View searchButton;
    View clearButton;
    /**
     * Used only for the delayed scroll to the top after a search; onDestroy empties its queue.
     */
    Handler handler = new Handler();
    //标志是否需要刷新页面

    private boolean needsRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_after_sale_orders);
        // Paired with the unregister call in onDestroy.
        HTApplication.getInstance().register(this);
        this.needsRefresh = false;
        this.titleBar = (TitleBar) findViewById(R.id.activity_after_sale_orders_title);
        this.titleBar.setTitle(getString(R.string.after_sale_apply));
        this.listView = (DragRefreshListView) findViewById(R.id.activity_after_sale_orders_list);
        this.loadingView = (LoadingView) findViewById(R.id.activity_after_sale_orders_loading);
        this.noOrderView = findViewById(R.id.activity_after_sale_orders_no_order);
        this.emptyText = (TextView) findViewById(R.id.activity_after_sale_orders_black);
        this.searchButton = findViewById(R.id.activity_after_sale_orders_search_bt);
        this.clearButton = findViewById(R.id.activity_after_sale_orders_search_clear);
        this.searchInput = (EditText) findViewById(R.id.activity_after_sale_orders_search);
        this.shadowView = findViewById(R.id.activity_after_sale_orders_shadow);
        this.searchContainer = findViewById(R.id.activity_after_sale_orders_search_container);
        this.inflater = LayoutInflater.from(this);
        this.adapter = new RefundAdapter();
        // The adapter is attached before any data exists; getCount reports zero until a loader
        // fills refundItems.
        this.listView.setAdapter(this.adapter);
        getWindow().setSoftInputMode(18);
        this.listLoader = new RefundListLoader(new RefundListLoader.RefundListCallback() {
            @Override
            public final void onLoaded(boolean hasMore) {
                // Results arriving during a search are not shown, so a late unfiltered page cannot
                // replace search results; listLoader still keeps them for when the search is
                // cleared.
                if (!AfterSaleOrdersActivity.this.searching) {
                    AfterSaleOrdersActivity.this.loadingView.setVisibility(View.GONE);
                    AfterSaleOrdersActivity.this.shadowView.setVisibility(View.GONE);
                    AfterSaleOrdersActivity.this.searchContainer.setVisibility(View.VISIBLE);
                    AfterSaleOrdersActivity.this.refundItems = AfterSaleOrdersActivity.this.listLoader.getItems();
                    // An empty unfiltered list hides the search bar, since there is nothing to
                    // search, and shows the no-orders text with its picture above.
                    if (AfterSaleOrdersActivity.this.refundItems == null || AfterSaleOrdersActivity.this.refundItems.size() == 0) {
                        AfterSaleOrdersActivity.this.noOrderView.setVisibility(View.VISIBLE);
                        AfterSaleOrdersActivity.this.emptyText.setText(AfterSaleOrdersActivity.this.getResources().getString(R.string.no_has_orders));
                        Drawable nav_up = AfterSaleOrdersActivity.this.getResources().getDrawable(R.drawable.no_order);
                        // setCompoundDrawables draws using the drawable's bounds, so they are set
                        // to its minimum size first.
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        AfterSaleOrdersActivity.this.emptyText.setCompoundDrawables(null, nav_up, null, null);
                        AfterSaleOrdersActivity.this.searchContainer.setVisibility(View.GONE);
                    } else {
                        AfterSaleOrdersActivity.this.noOrderView.setVisibility(View.GONE);
                        AfterSaleOrdersActivity.this.searchContainer.setVisibility(View.VISIBLE);
                    }
                    AfterSaleOrdersActivity.this.adapter.notifyDataSetChanged();
                    AfterSaleOrdersActivity.this.listView.finishLoad(hasMore);
                    // The no-data footer is hidden only on a first page that has more pages to
                    // come.
                    if (hasMore && AfterSaleOrdersActivity.this.listLoader.isFirstPage()) {
                        AfterSaleOrdersActivity.this.listView.hideNoData();
                    }
                }
            }

            @Override
            public final void onError(String message) {
                // A toast is shown unless the network is down and the full-screen loading view is
                // still up, which is the case for a failed first load; then the search bar is
                // hidden and showLoading is called.
                if (NetworkUtils.isNetworkAvailable() || AfterSaleOrdersActivity.this.loadingView.getVisibility() != View.VISIBLE) {
                    ToastUtils.show(message);
                    return;
                }
                AfterSaleOrdersActivity.this.findViewById(R.id.activity_after_sale_orders_search_container).setVisibility(View.GONE);
                AfterSaleOrdersActivity.this.loadingView.showLoading();
            }
        });
        this.loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                // Retry and pull-to-refresh go to whichever loader matches searching, and both
                // pass null rather than the typed query.
                if (AfterSaleOrdersActivity.this.searching) {
                    AfterSaleOrdersActivity.this.searchLoader.load(null);
                } else {
                    AfterSaleOrdersActivity.this.listLoader.load(null);
                }
            }
        });
        this.listView.setOnRefreshListener(new DragRefreshListView.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                if (AfterSaleOrdersActivity.this.searching) {
                    AfterSaleOrdersActivity.this.searchLoader.load(null);
                } else {
                    AfterSaleOrdersActivity.this.listLoader.load(null);
                }
            }
        });
        this.searchInFlight = false;
        this.searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                // Touching the field enters search mode: search button shown, title bar hidden,
                // shadow overlay shown; returning false lets the EditText still handle the touch
                // itself.
                AfterSaleOrdersActivity.this.searchButton.setVisibility(View.VISIBLE);
                AfterSaleOrdersActivity.this.titleBar.setVisibility(View.GONE);
                AfterSaleOrdersActivity.this.shadowView.setVisibility(View.VISIBLE);
                AfterSaleOrdersActivity.this.searchInput.requestFocus();
                return false;
            }
        });
        this.searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The clear button is shown only while StringUtils.isNotBlank accepts the text.
                if (s == null || !StringUtils.isNotBlank(s.toString())) {
                    AfterSaleOrdersActivity.this.clearButton.setVisibility(View.GONE);
                } else {
                    AfterSaleOrdersActivity.this.clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // 3 is the IME "search" action
                if (actionId == 3) {
                    // Same steps as the search button: searchLoader is reset even for blank text,
                    // but only non-blank text is loaded and marks searchInFlight, so a blank query
                    // just resets and hides the keyboard.
                    if (AfterSaleOrdersActivity.this.searchInput.getText() != null && !AfterSaleOrdersActivity.this.searchInFlight) {
                        String searchText = AfterSaleOrdersActivity.this.searchInput.getText().toString();
                        AfterSaleOrdersActivity.this.searchLoader.reset();
                        if (StringUtils.isNotBlank(searchText)) {
                            AfterSaleOrdersActivity.this.searchLoader.load(searchText);
                            AfterSaleOrdersActivity.this.searchInFlight = true;
                        }
                        AfterSaleOrdersActivity.this.hideKeyboard();
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
        // One listener serves all three views and dispatches on the view id.
        this.clearButton.setOnClickListener(this.clickListener);
        this.searchButton.setOnClickListener(this.clickListener);
        this.shadowView.setOnClickListener(this.clickListener);
        this.searchLoader = new RefundListLoader(new RefundListLoader.RefundListCallback() {
            @Override
            public final void onLoaded(boolean hasMore) {
                AfterSaleOrdersActivity.this.searchContainer.setVisibility(View.VISIBLE);
                // searching turns true only when a result arrives, so until then refresh and retry
                // keep going to listLoader.
                AfterSaleOrdersActivity.this.searching = true;
                AfterSaleOrdersActivity.this.searchInFlight = false;
                AfterSaleOrdersActivity.this.shadowView.setVisibility(View.GONE);
                AfterSaleOrdersActivity.this.loadingView.setVisibility(View.GONE);
                AfterSaleOrdersActivity.this.refundItems = AfterSaleOrdersActivity.this.searchLoader.getItems();
                // A first page resets the list view's paging state before new results are shown.
                if (AfterSaleOrdersActivity.this.searchLoader.isFirstPage()) {
                    AfterSaleOrdersActivity.this.listView.reset();
                }
                if (AfterSaleOrdersActivity.this.refundItems == null || AfterSaleOrdersActivity.this.refundItems.size() == 0) {
                    AfterSaleOrdersActivity.this.noOrderView.setVisibility(View.VISIBLE);
                    AfterSaleOrdersActivity.this.emptyText.setText(AfterSaleOrdersActivity.this.getResources().getString(R.string.no_find_order));
                    Drawable nav_up = AfterSaleOrdersActivity.this.getResources().getDrawable(R.drawable.no_goods);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    AfterSaleOrdersActivity.this.emptyText.setCompoundDrawables(null, nav_up, null, null);
                } else {
                    AfterSaleOrdersActivity.this.noOrderView.setVisibility(View.GONE);
                }
                AfterSaleOrdersActivity.this.adapter.notifyDataSetChanged();
                AfterSaleOrdersActivity.this.listView.finishLoad(hasMore);
                // Deferred by 50 ms instead of called directly, so the jump to the top runs on a
                // later pass of the main loop than the data change. onDestroy removes it if still
                // pending. Only the first page of a search jumps to the top.
                if (AfterSaleOrdersActivity.this.searchLoader.isFirstPage()) {
                    // Posted so the jump to the top runs after the list has taken the new data.
                    AfterSaleOrdersActivity.this.handler.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            AfterSaleOrdersActivity.this.listView.setSelection(0);
                        }
                    }, 50);
                }
                if (hasMore && AfterSaleOrdersActivity.this.searchLoader.isFirstPage()) {
                    AfterSaleOrdersActivity.this.listView.hideNoData();
                }
            }

            @Override
            public final void onError(String message) {
                AfterSaleOrdersActivity.this.searchContainer.setVisibility(View.VISIBLE);
                AfterSaleOrdersActivity.this.loadingView.setVisibility(View.GONE);
                AfterSaleOrdersActivity.this.searching = true;
                AfterSaleOrdersActivity.this.searchInFlight = false;
                // As with the unfiltered list, a toast is shown unless the network is down on a
                // first page; then the loading view is shown in place of the results.
                if (NetworkUtils.isNetworkAvailable() || !AfterSaleOrdersActivity.this.searchLoader.isFirstPage()) {
                    ToastUtils.show(message);
                    return;
                }
                AfterSaleOrdersActivity.this.loadingView.setVisibility(View.VISIBLE);
                AfterSaleOrdersActivity.this.loadingView.showLoading();
            }
        });
        this.searching = false;
        // Starts the unfiltered load; its callback fills refundItems and reveals the search bar.
        this.listLoader.load(null);
    }

    /**
     * Leaves search mode on screen only; searching and refundItems are untouched, so callers that
     * need the full list restore it themselves.
     */
    private void hideSearch() {
        this.searchButton.setVisibility(View.GONE);
        this.titleBar.setVisibility(View.VISIBLE);
        this.shadowView.setVisibility(View.GONE);
        hideKeyboard();
    }

    /**
     * Hides the keyboard for whichever view currently has focus; with no focused view or no window
     * token it does nothing.
     */
    final void hideKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                InputMethodManager imm = (InputMethodManager) AfterSaleOrdersActivity.this.getSystemService("input_method");
                View view = AfterSaleOrdersActivity.this.getCurrentFocus();
                if (view != null) {
                    IBinder windowToken = view.getWindowToken();
                    if (windowToken != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_after_sale_orders_shadow:
                    hideSearch();
                    return;
                case R.id.activity_after_sale_orders_search_clear:
                    // Restores the unfiltered list from listLoader's cached items without a new
                    // request, then drops search state but leaves the shadow overlay showing, so
                    // the next back press only hides search mode.
                    AfterSaleOrdersActivity.this.listView.reset();
                    AfterSaleOrdersActivity.this.noOrderView.setVisibility(View.GONE);
                    AfterSaleOrdersActivity.this.refundItems = AfterSaleOrdersActivity.this.listLoader.getItems();
                    if (AfterSaleOrdersActivity.this.refundItems == null || AfterSaleOrdersActivity.this.refundItems.size() == 0) {
                        AfterSaleOrdersActivity.this.noOrderView.setVisibility(View.VISIBLE);
                        AfterSaleOrdersActivity.this.emptyText.setText(AfterSaleOrdersActivity.this.getResources().getString(R.string.no_find_order));
                        Drawable nav_up = AfterSaleOrdersActivity.this.getResources().getDrawable(R.drawable.no_goods);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        AfterSaleOrdersActivity.this.emptyText.setCompoundDrawables(null, nav_up, null, null);
                    } else {
                        AfterSaleOrdersActivity.this.listView.setVisibility(View.VISIBLE);
                    }
                    AfterSaleOrdersActivity.this.adapter.notifyDataSetChanged();
                    AfterSaleOrdersActivity.this.listView.finishLoad(AfterSaleOrdersActivity.this.listLoader.hasMore());
                    AfterSaleOrdersActivity.this.searching = false;
                    AfterSaleOrdersActivity.this.shadowView.setVisibility(View.VISIBLE);
                    AfterSaleOrdersActivity.this.searchInput.setText(null);
                    if (AfterSaleOrdersActivity.this.listLoader.hasMore() && AfterSaleOrdersActivity.this.listLoader.isFirstPage()) {
                        AfterSaleOrdersActivity.this.listView.hideNoData();
                    }
                    AfterSaleOrdersActivity.this.searchInput.clearFocus();
                    KeyboardUtils.hideKeyboard(AfterSaleOrdersActivity.this.searchInput);
                    return;
                case R.id.activity_after_sale_orders_search_bt:
                    // Same flow as the IME search action: reset, load only non-blank text, then
                    // hide the keyboard.
                    if (AfterSaleOrdersActivity.this.searchInput.getText() != null && !AfterSaleOrdersActivity.this.searchInFlight) {
                        String searchText = AfterSaleOrdersActivity.this.searchInput.getText().toString();
                        AfterSaleOrdersActivity.this.searchLoader.reset();
                        if (StringUtils.isNotBlank(searchText)) {
                            AfterSaleOrdersActivity.this.searchLoader.load(searchText);
                            AfterSaleOrdersActivity.this.searchInFlight = true;
                        }
                        AfterSaleOrdersActivity.this.hideKeyboard();
                    }
                    return;
                default:
                    return;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back unwinds in steps: during a search it restores the full list and leaves search mode;
        // else an open search overlay is closed; only then does the activity finish. E.g. after a
        // search, two presses finish the activity.
        if (this.searching) {
            this.listView.reset();
            this.noOrderView.setVisibility(View.GONE);
            hideSearch();
            this.refundItems = this.listLoader.getItems();
            if (this.refundItems == null || this.refundItems.size() == 0) {
                this.noOrderView.setVisibility(View.VISIBLE);
                this.emptyText.setText(getResources().getString(R.string.no_find_order));
                Drawable nav_up = getResources().getDrawable(R.drawable.no_goods);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                this.emptyText.setCompoundDrawables(null, nav_up, null, null);
            } else {
                this.listView.setVisibility(View.VISIBLE);
            }
            this.adapter.notifyDataSetChanged();
            this.listView.finishLoad(this.listLoader.hasMore());
            if (this.listLoader.hasMore() && this.listLoader.isFirstPage()) {
                this.listView.hideNoData();
            }
            this.searching = false;
        } else if (this.shadowView.getVisibility() == View.VISIBLE) {
            hideSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        HTApplication.getInstance().unregister(this);
        // Drops a still-pending scroll-to-top so it cannot run after the activity is destroyed.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only records that a reload is due; the reload itself waits for onResume.
     */
    public void onEvent(OrderItemList listItem) {
        this.needsRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the guard here re-enables row actions after returning from the apply page,
        // including the success path that never clears it.
        this.applying = false;
        // Both loaders restart from the first page; searchLoader is reloaded only while a search
        // is showing, and with a null query.
        if (this.needsRefresh) {
            this.needsRefresh = false;
            this.listLoader.reset();
            this.listLoader.load(null);
            if (this.searching) {
                this.searchLoader.reset();
                this.searchLoader.load(null);
            }
        }
    }
}
