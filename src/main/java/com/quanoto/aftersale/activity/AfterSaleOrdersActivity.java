/*
 * Shows a paged list of orders that can take an after-sale request, with a keyword search that
 * reuses the same list view. Two RefundListPresenter instances feed it: mController for the full
 * list and mSearchController for search results. Their view callbacks copy items into mDataList,
 * which the inner adapter renders as header, goods or certified rows. mIsSearchResult decides
 * which presenter handles retry, load-more and refresh, and back or clear restores the full list
 * from mController. onCreate must create the views and both presenters before initData starts the
 * first load, and an OrderItemList event makes onResume reload.
 */
package com.quanoto.aftersale.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundListItem;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.aftersale.widgit.RefundGoodsItemView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.order.model.OrderItemList;
import com.bradelor.refresh.SmartRefreshLayout;

import app.util.KeyboardUtils;
import app.util.NetworkUtils2;
import app.util.StatusBarHelper;
import app.util.StatusBarUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;

import router.RouterInitializer;

import refund.RefundApi;
import refund.RefundListPresenter;

import res.ResourceUtils;

import com.bradelor.refresh.api.RefreshLayout;

import com.bradelor.refresh.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AfterSaleOrdersActivity extends BaseActivity {
    /**
     * Presenter for the unfiltered list, created in initListeners; initData calls it, so that
     * method must run afterwards.
     */
    private RefundListPresenter mController;
    /**
     * Set by onEvent and consumed once in onResume, which reloads the lists.
     */
    private boolean mNeedRefresh;
    /**
     * Blocks a second applyAfterSale while one is being handled; cleared on the failure path, on
     * the direct-launch path and in onResume.
     */
    private boolean mChecking;
    /**
     * Presenter for keyword results, created in initialSearch and reset before each new search.
     */
    private RefundListPresenter mSearchController;
    /**
     * The list the adapter renders; replaced wholesale by whichever presenter delivered last, or
     * by mController's copy when leaving search mode.
     */
    private List<RefundListItem> mDataList;
    private LayoutInflater mInflater;
    /**
     * True once the search presenter has answered with either a result or an error; it routes
     * retry, load-more, refresh and back press to search mode.
     */
    private boolean mIsSearchResult;
    /**
     * True while a search request is outstanding; search() ignores new requests until a callback
     * clears it.
     */
    private boolean mIsSearching;
    /**
     * Runs backTop's delayed scroll; onDestroy drops any pending posts.
     */
    private Handler mHandler = new Handler();
    private EditText mSearchEdit;
    private TextView mNoOrderTextView;
    private View mNoOrdersView;
    private View mSearchButton;
    private View mSearchClear;
    private View mSearchContainer;
    private View mShadowView;
    private ListView mListView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RefundOrdersAdapter mAdapter;

    /**
     * Tag stored on rows of type 2 so a recycled view can be recognised and rebound.
     */
    public static class CertifiedViewHolder {
        public TextView linkText;
    }

    /**
     * Tag stored on rows of type 0 (order header) for recycling.
     */
    public static class OrderHeaderHolder {
        public TextView dateText;
        public TextView statusText;
    }

    /**
     * Renders mDataList, choosing each row's layout from the item's own type.
     */
    public class RefundOrdersAdapter extends BaseAdapter {
        public RefundOrdersAdapter() {
        }

        @Override
        public int getViewTypeCount() {
            // Must match the switch in getView: item types are expected to be 0, 1 or 2.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Out-of-range positions and null entries fall back to type 0 instead of throwing.
            if (mDataList != null && mDataList.size() > position && mDataList.get(position) != null) {
                return mDataList.get(position).getItemType();
            }
            return 0;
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
            // A null entry is not bound; convertView is handed back unchanged.
            if (mDataList.get(position) == null) {
                return convertView;
            }
            // Captured as final so the click listeners below act on this row's order even after
            // the view is recycled.
            final RefundOrderInfo orderInfo = mDataList.get(position).getOrderInfo();
            int type = getItemViewType(position);
            OrderHeaderHolder headerHolder;
            RefundGoodsItemView goodsHolder;
            CertifiedViewHolder certifiedHolder;
            switch (type) {
                // 订单头
                case 0:
                    // Reuses convertView only when its tag is a header holder; any other recycled
                    // row gets a fresh inflate.
                    if (convertView == null || !(convertView.getTag() instanceof OrderHeaderHolder)) {
                        headerHolder = new OrderHeaderHolder();
                        convertView = mInflater.inflate(R.layout.list_item_refund_header, parent, false);
                        headerHolder.dateText = (TextView) convertView.findViewById(R.id.order_date);
                        headerHolder.statusText = (TextView) convertView.findViewById(R.id.order_status);
                        convertView.setTag(headerHolder);
                    } else {
                        headerHolder = (OrderHeaderHolder) convertView.getTag();
                    }
                    headerHolder.statusText.setText(orderInfo.getOrderStatusTitle());
                    // createTime is passed to Date as epoch milliseconds and shown as
                    // year-month-day in the device's default time zone.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String date = format.format(new Date(orderInfo.getCreateTime()));
                    headerHolder.dateText.setText(date);
                    // The status text colour is reset on every bind, so recycled headers cannot
                    // keep another colour.
                    headerHolder.statusText.setTextColor(ResourceUtils.getColor(AfterSaleOrdersActivity.this, R.color.r7));
                    break;
                // 商品
                case 1:
                    // The goods row is its own view and its own tag, so the instanceof test on the
                    // tag identifies it.
                    if (convertView == null || !(convertView.getTag() instanceof RefundGoodsItemView)) {
                        goodsHolder = new RefundGoodsItemView(AfterSaleOrdersActivity.this);
                        convertView = goodsHolder;
                        convertView.setTag(convertView);
                    }
                    goodsHolder = (RefundGoodsItemView) convertView;
                    goodsHolder.setData(orderInfo, false);
                    // The apply listener is set again on every bind so a recycled row applies for
                    // the current order, not the previous one.
                    goodsHolder.applyAfterSale(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onApplyClick(orderInfo, v);
                        }
                    });
                    break;
                // 正品溯源
                case 2:
                    if (convertView == null || !(convertView.getTag() instanceof CertifiedViewHolder)) {
                        certifiedHolder = new CertifiedViewHolder();
                        convertView = mInflater.inflate(R.layout.list_item_refund_certified, parent, false);
                        certifiedHolder.linkText = (TextView) convertView.findViewById(R.id.link);
                        convertView.setTag(certifiedHolder);
                    } else {
                        certifiedHolder = (CertifiedViewHolder) convertView.getTag();
                    }
                    // The link is shown only when certifiedView exists and has a non-empty link;
                    // otherwise it is hidden so a recycled row shows no stale link.
                    if (orderInfo.certifiedView != null && !TextUtils.isEmpty(orderInfo.certifiedView.link)) {
                        certifiedHolder.linkText.setVisibility(View.VISIBLE);
                        certifiedHolder.linkText.setText(orderInfo.certifiedView.title);
                        certifiedHolder.linkText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openCertifiedLink(orderInfo, v);
                            }
                        });
                    } else {
                        certifiedHolder.linkText.setVisibility(View.GONE);
                    }
                default:
                    break;
            }
            return convertView;
        }

        /**
         * Delegates to the activity's applyAfterSale, which holds the mChecking guard.
         */
        private void onApplyClick(RefundOrderInfo orderInfo, View v) {
            applyAfterSale(orderInfo);
        }

        private void openCertifiedLink(RefundOrderInfo orderInfo, View v) {
            // Opens the certified link through the router and attaches a SkipAction tagged with
            // this zone for tracking.
            RouterInitializer.createRouter(AfterSaleOrdersActivity.this).url(orderInfo.certifiedView.link).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("正品溯源").commit()).start();
        }
    }

    /**
     * One listener shared by the search button, the clear button and the shadow overlay,
     * dispatched by view id; initialSearch registers it.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_after_sale_orders_search) {
                search();
            } else if (v.getId() == R.id.clear_search_edit_btn) {
                clearSearchKey();
            } else if (v.getId() == R.id.shadow_view) {
                hideSearchPage();
            }
        }
    };

    /**
     * 点击申请售后按钮
     */
    private void applyAfterSale(final RefundOrderInfo orderInfo) {
        // Ignores taps while a previous check is still pending.
        if (mChecking) {
            return;
        }
        if (orderInfo != null) {
            mChecking = true;
            final int applyStatus = orderInfo.getApplyStatus();
            // Only apply statuses 0 and -2 are checked again on the server before the choose-type
            // screen opens; any other status opens it directly.
            if (applyStatus == 0 || applyStatus == -2) {
                /**
                 * 需要在refund状态接口中做二次校验
                 */
                RefundApi.checkRefund(orderInfo.getOrderItemId(), new CallbackHolder.Callback2() {
                    @Override
                    public void onFail(final int code, final String msg) {
                        // When the activity is gone, no dialog is shown and mChecking stays true
                        // until the next onResume.
                        if (!activityIsAlive()) {
                            return;
                        }
                        // Shows the server message; the confirm button goes on to the apply flow
                        // only for code -420 and otherwise just closes.
                        DialogFactory.getInstance().createMessageDialogWithButton(AfterSaleOrdersActivity.this, msg, getString(R.string.confirm), new DialogBuilder.ButtonListener() {
                            @Override
                            public void onClick() {
                                if (code == -420) {
                                    /**
                                     * 用户点击按钮后，状态码为-420时直接进入申请售后流程
                                     */
                                    OrderItemList item = new OrderItemList();
                                    item.setOrderItemId(orderInfo.getOrderItemId());
                                    item.setBuyCount(orderInfo.getBuyCount());
                                    AfterSaleChooseTypeActivity.launch(AfterSaleOrdersActivity.this, item);
                                }
                            }
                        }).show();
                        // Cleared as soon as the dialog is shown, not when its button is pressed.
                        mChecking = false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // On success mChecking is not cleared here; onResume clears it when the
                        // user returns from the launched screen.
                        if (!activityIsAlive()) {
                            return;
                        }
                        // Passes only the order item id and buy count to the choose-type screen.
                        OrderItemList item = new OrderItemList();
                        item.setOrderItemId(orderInfo.getOrderItemId());
                        item.setBuyCount(orderInfo.getBuyCount());
                        AfterSaleChooseTypeActivity.launch(AfterSaleOrdersActivity.this, item);
                    }
                });
            } else {
                // No server check is needed here, so the guard is released before the screen
                // launches.
                mChecking = false;
                OrderItemList item = new OrderItemList();
                item.setOrderItemId(orderInfo.getOrderItemId());
                item.setBuyCount(orderInfo.getBuyCount());
                AfterSaleChooseTypeActivity.launch(AfterSaleOrdersActivity.this, item);
            }
        }

    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The adapter inflates rows with this, so it must be set before the first getView.
        mInflater = LayoutInflater.from(this);
        mNeedRefresh = false;
        // These two fields are not declared here; they are assigned to fields this class inherits.
        mTitleLayout = findViewById(R.id.title_layout);
        mLoadingView = findViewById(R.id.loading_view);
        mSmartRefreshLayout = findViewById(R.id.smart_refresh_container);
        mListView = findViewById(R.id.orders_list);
        mNoOrdersView = findViewById(R.id.no_orders_view);
        mNoOrderTextView = findViewById(R.id.no_orders_text);
        mSearchButton = findViewById(R.id.btn_after_sale_orders_search);
        mSearchClear = findViewById(R.id.clear_search_edit_btn);
        mSearchEdit = findViewById(R.id.search_orders_edit);
        mShadowView = findViewById(R.id.shadow_view);
        mSearchContainer = findViewById(R.id.orders_search_container);
    }

    private void initData() {
        // The adapter is attached before the first load so the onLoaded callback's
        // notifyDataSetChanged has a list to update.
        mAdapter = new RefundOrdersAdapter();
        mListView.setAdapter(mAdapter);

        // A null keyword requests the unfiltered list.
        mController.loadRefundOrders(null);
    }

    /**
     * 设置监听事件
     */
    private void initListeners() {
        // The no-network retry repeats the load for whichever mode is showing.
        setLoadingNoNetworkListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                if (mIsSearchResult) {
                    mSearchController.loadRefundOrders(null);
                } else {
                    mController.loadRefundOrders(null);
                }
            }
        });
        mController = new RefundListPresenter(this, new RefundListPresenter.RefundListView() {
            @Override
            public void onLoaded(boolean lastPage) {
                // While search results are shown, main-list results are not displayed; they stay
                // in mController and are copied back when search mode ends.
                if (mIsSearchResult) {
                    return;
                }
                mShadowView.setVisibility(View.GONE);
                mSearchContainer.setVisibility(View.VISIBLE);
                mDataList = mController.copyItems();
                // With no orders at all the search bar is hidden, since there is nothing to
                // search.
                if (mDataList == null || mDataList.size() == 0) {
                    showEmptyPage(R.string.after_sale_no_apply_order_hint, R.drawable.after_sale_no_apply_order_icon);
                    mSearchContainer.setVisibility(View.GONE);
                } else {
                    mNoOrdersView.setVisibility(View.GONE);
                    mSearchContainer.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                //触发上拉加载完成
                onLoadEndSuccess(lastPage);
            }

            @Override
            public void onError(String message) {
                // A full no-network page replaces the list when offline; an online failure only
                // shows a toast.
                if (!NetworkUtils2.isConnected()) {
                    mSearchContainer.setVisibility(View.GONE);
                    showLoadingNoNetwork();
                } else {
                    ToastUtils.showTextToast(message);
                }
                onLoadEndFailed();
            }
        });
        // Pulling up for more pages goes to the presenter of the current mode.
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                if (mIsSearchResult) {
                    mSearchController.loadRefundOrders(null);
                } else {
                    mController.loadRefundOrders(null);
                }
            }
        });
    }

    /**
     * Only stops the footer animation; load-more stays enabled so the user can retry.
     */
    private void onLoadEndFailed() {
        mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * On the last page the footer shows no-more-data, and if isEarlyPage also reports true,
     * load-more is switched off. Otherwise both flags are reset, which re-enables paging after an
     * earlier result set turned it off.
     */
    private void onLoadEndSuccess(boolean lastPage) {
        mSmartRefreshLayout.finishLoadMore();
        if (lastPage) {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            if (mController.isEarlyPage()) {
                mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            mSmartRefreshLayout.setNoMoreData(false);
            mSmartRefreshLayout.setEnableLoadMore(true);
        }
    }

    private void initialSearch() {
        mIsSearching = false;
        mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On devices with a cutout, top padding is added while the title bar is hidden;
                // hideSearchPage removes it again.
                if(StatusBarUtils.hasCutout()){
                    AfterSaleOrdersActivity.this.findViewById(R.id.after_sale_orders).setPadding(0,StatusBarHelper.getExtraHeight(),0,0);
                }
                mSearchButton.setVisibility(View.VISIBLE);
                mTitleLayout.setVisibility(View.GONE);
                mShadowView.setVisibility(View.VISIBLE);
                mSearchEdit.requestFocus();
                // Returning false lets the EditText still handle the touch itself, placing the
                // cursor and opening the keyboard.
                return false;
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if (s != null && StringHelper.isNotEmpty(s.toString())) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action starts a search; returning false leaves the default
                // IME handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        mSearchClear.setOnClickListener(mClickListener);
        mSearchButton.setOnClickListener(mClickListener);
        mShadowView.setOnClickListener(mClickListener);

        // Both callbacks set mIsSearchResult and clear mIsSearching, so search mode starts even
        // when the request fails.
        mSearchController = new RefundListPresenter(this, new RefundListPresenter.RefundListView() {
            @Override
            public void onLoaded(boolean lastPage) {
                mSearchContainer.setVisibility(View.VISIBLE);
                mIsSearchResult = true;
                mIsSearching = false;
                mShadowView.setVisibility(View.GONE);
                mDataList = mSearchController.copyItems();
                if (mDataList == null || mDataList.size() == 0) {
                    showEmptyPage(R.string.after_sale_no_order_hint, R.drawable.after_sale_no_order_icon);
                } else {
                    mNoOrdersView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                onLoadEndSuccess(lastPage);
                // Runs after notifyDataSetChanged so the first page of a new result list is
                // scrolled to its first row.
                if (mSearchController.isEarlyPage()) {
                    backTop();
                }
            }

            @Override
            public void onError(String message) {
                mSearchContainer.setVisibility(View.VISIBLE);
                mIsSearchResult = true;
                mIsSearching = false;
                // The no-network page replaces the list only when an early page fails offline;
                // later page failures only show a toast.
                if (!NetworkUtils2.isConnected() && mSearchController.isEarlyPage()) {
                    showLoadingNoNetwork();
                } else {
                    ToastUtils.showTextToast(message);
                }
                onLoadEndFailed();
            }
        });
        // Search mode starts off, so the first results come from mController.
        mIsSearchResult = false;
    }

    private void backTop() {
        // The scroll to the first row is posted with a 50 ms delay instead of running at once;
        // onDestroy drops it if still pending.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setSelection(0);
            }
        }, 50);
    }

    /**
     * Shows the empty view with the given text and a top icon.
     */
    private void showEmptyPage(int titleId, int iconId) {
        mNoOrdersView.setVisibility(View.VISIBLE);
        mNoOrderTextView.setText(getResources().getString(titleId));
        Drawable providerDrawable = ResourceUtils.getDrawable(this, iconId);
        // setCompoundDrawables draws within the drawable's bounds, so the bounds are set to its
        // minimum size first.
        providerDrawable.setBounds(0, 0, providerDrawable.getMinimumWidth(), providerDrawable.getMinimumHeight());
        mNoOrderTextView.setCompoundDrawables(null, providerDrawable, null, null);
    }

    private void search() {
        // Returns early while a search is running, so repeated taps send only one request.
        if(mSearchEdit.getText() == null || mIsSearching){
            return;
        }
        String keyword = mSearchEdit.getText().toString();
        // The search is tracked before the keyword is checked, so empty keywords are tracked too.
        TrackHelper.trackAction(this, new MonitorAction().startBuild().buildID("aftersale").buildNextId("可以申请售后的订单列表搜索结果").buildPosition("mSearchEdit").buildZone("AfterSaleOrdersActivity.search").buildContent("搜索申请售后订单列表:" + keyword).commit());
        // The reset comes first so results start from the first page. An empty keyword only resets
        // and hides the keyboard, leaving the current list shown.
        mSearchController.reset();
        if (StringHelper.isNotEmpty(keyword)) {
            mSearchController.loadRefundOrders(keyword);
            mIsSearching = true;
        }
        hideSoftKeyboard();
    }

    /**
     * Leaves the search overlay and brings the title bar back; the list contents are not changed.
     */
    private void hideSearchPage() {
        if (StatusBarUtils.hasCutout()) {
            AfterSaleOrdersActivity.this.findViewById(R.id.after_sale_orders).setPadding(0, 0, 0, 0);
        }
        mSearchButton.setVisibility(View.GONE);
        mTitleLayout.setVisibility(View.VISIBLE);
        mShadowView.setVisibility(View.GONE);
        hideSoftKeyboard();
    }

    /**
     * Shows the full list again from mController's cached items but keeps the search overlay open,
     * with the field emptied and the keyboard reopened.
     */
    private void clearSearchKey() {
        mIsSearchResult = false;
        mNoOrdersView.setVisibility(View.GONE);
        mDataList = mController.copyItems();
        if (mDataList == null || mDataList.size() == 0) {
            showEmptyPage(R.string.after_sale_no_order_hint, R.drawable.after_sale_no_order_icon);
        } else {
            mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }

        mAdapter.notifyDataSetChanged();
        mShadowView.setVisibility(View.VISIBLE);
        mSearchEdit.setText(null);
        // The footer state is set from the main presenter so paging matches the restored list.
        onLoadEndSuccess(mController.isPastLastPage());
        KeyboardUtils.showKeyboardDelayed(mSearchEdit);
    }

    private void hideSoftKeyboard() {
        // Posted to the UI thread; with no focused view or no window token there is nothing to
        // hide.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focusView = getCurrentFocus();
                if (focusView == null) {
                    return;
                }
                IBinder iBinder = focusView.getWindowToken();
                if (iBinder != null) {
                    imm.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_sale_orders);
        // Registers for onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // ADJUST_RESIZE shrinks the layout instead of letting the keyboard cover the search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Order matters: views first, then both presenters, then the adapter and the first load.
        initViews();
        initListeners();
        initialSearch();
        initData();
    }


    @Override
    public void onBackPressed() {
        // Back from search results restores the full list and leaves search mode. Back with only
        // the overlay open closes it. Otherwise the activity handles back as usual.
        if (mIsSearchResult) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.closeHeaderOrFooter();
            mNoOrdersView.setVisibility(View.GONE);
            hideSearchPage();
            mDataList = mController.copyItems();
            if (mDataList == null || mDataList.size() == 0) {
                showEmptyPage(R.string.after_sale_no_order_hint, R.drawable.after_sale_no_order_icon);
            } else {
                mSmartRefreshLayout.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
            onLoadEndSuccess(mController.isPastLastPage());
            mIsSearchResult = false;
        } else if (mShadowView.getVisibility() == View.VISIBLE) {
            hideSearchPage();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Any OrderItemList posted on the default bus marks the lists stale; the reload waits for
     * onResume.
     */
    public void onEvent(OrderItemList item) {
        mNeedRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Releases the apply guard when the user returns, including after the choose-type screen
        // launched from onSuccess.
        mChecking = false;
        if (mNeedRefresh) {
            mNeedRefresh = false;
            // Both presenters are reset before reloading; the search presenter is reloaded with a
            // null keyword only while search results are shown.
            mController.reset();
            mController.loadRefundOrders(null);
            if (mIsSearchResult) {
                mSearchController.reset();
                mSearchController.loadRefundOrders(null);
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        // The page type string used for statistics.
        return "afterSaleListPage";
    }
}
