/*
 * Shows the user's orders that can go to after-sale in a paged list, with a keyword search over
 * the same kind of list. Two RefundListPresenter instances feed one shared mDataList and one
 * adapter: mController holds the full list and mSearchController holds search results. The flag
 * mIsSearchResult decides which presenter's results are on screen, and the full-list callback does
 * nothing while it is set. An OrderItemList event flags a reload for the next onResume. Tapping a
 * goods row runs applyAfterSale, which may ask the server first and then opens
 * AfterSaleChooseTypeActivity.
 */
package com.quanoto.modules.aftersale;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import androidx.core.content.ContextCompat;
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
import com.quanoto.annotation.route.ActivityRoute;
import com.quanoto.app.HTApplication;
import app.util.StatusBarHelper;
import app.util.KeyboardUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import refund.RefundListPresenter;
import com.quanoto.aftersale.model.RefundListItem;
import com.quanoto.aftersale.model.RefundOrderInfo;
import com.quanoto.aftersale.widgit.RefundGoodsItemView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.refresh.SmartRefreshLayout;
import com.bradelor.refresh.api.RefreshLayout;
import com.bradelor.refresh.listener.OnLoadMoreListener;
import com.bradelor.title.TitleLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@ActivityRoute
public class AfterSaleOrdersActivity extends BaseActivity {

    /**
     * Presenter for the full list. Its onLoaded callback only touches the screen while no search
     * result is shown.
     */
    private RefundListPresenter mController;
    /**
     * Presenter for keyword search. Its callbacks always switch the screen into search-result
     * mode.
     */
    private RefundListPresenter mSearchController;
    private RefundListAdapter mAdapter;
    private ListView mListView;
    private View mNoOrdersView;
    private LayoutInflater mInflater;
    private TextView mNoOrderTextView;

    /**
     * Rows currently bound to the adapter, copied from whichever presenter is active. It is
     * replaced, not edited, when the view switches between the full list and search results.
     */
    private List<RefundListItem> mDataList;
    /**
     * Set by the event bus callback and used once in onResume, so the reload happens when the page
     * is visible again.
     */
    private boolean mNeedRefresh;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Blocks repeated applyAfterSale calls while one is in progress or launching. It is cleared on
     * failure, on the direct launch path and in every onResume.
     */
    private boolean mChecking;

    private View mSearchButton;
    private View mSearchClear;
    private EditText mSearchEdit;
    private View mShadowView;
    private View mSearchContainer;
    /**
     * True while search results, not the full list, fill mDataList. onBackPressed and
     * clearSearchKey set it back to false.
     */
    private boolean mIsSearchResult;
    /**
     * True from the moment a search request starts until the search presenter reports back.
     * search() ignores new requests while it is set.
     */
    private boolean mIsSearching;

    /**
     * Main-thread handler used for the delayed scroll in backTop. onDestroy clears it so no
     * pending scroll runs after the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * One listener shared by the clear icon, the search button and the dim overlay, told apart by
     * view id.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.kr:
                clearSearchKey();
                break;
            case R.id.kp:
                search();
                break;
            case R.id.kx:
                hideSearchPage();
                break;
            }
        }
    };

    @Override
    public String getStatisticPageType() {
        return "afterSaleListPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ag);
        HTApplication.getEventBus().register(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        initViews();
        initListeners();
        initialSearch();
        initData();
    }

    @Override
    public void onDestroy() {
        // Unregister before the base teardown so no event reaches a destroyed activity. Pending
        // delayed scrolls are also dropped.
        HTApplication.getEventBus().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Called through the event bus registered in onCreate. It only sets a flag; the reload waits
     * for onResume.
     */
    public void onEvent(OrderItemList order) {
        this.mNeedRefresh = true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Releases the applyAfterSale guard. The server-check success path leaves it set while
        // AfterSaleChooseTypeActivity is open.
        this.mChecking = false;

        if (this.mNeedRefresh) {
            this.mNeedRefresh = false;
            // Reset before loading so the list starts again from the first page instead of adding
            // to the old pages.
            this.mController.reset();
            this.mController.loadRefundOrders(null);

            // The full-list callback ignores results while search results are shown, so the search
            // list is reloaded too to keep the visible rows current.
            if (this.mIsSearchResult) {
                this.mSearchController.reset();
                this.mSearchController.loadRefundOrders(null);
            }
        }

    }

    private void initViews() {
        this.mInflater = LayoutInflater.from(this);

        this.mNeedRefresh = false;
        // mTitleLayout and mLoadingView are not declared in this class, so they are fields of
        // BaseActivity that are filled in here.
        this.mTitleLayout = (TitleLayout) findViewById(R.id.kn);
        this.mLoadingView = (LoadingView) findViewById(R.id.ks);
        this.mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.kv);
        this.mListView = (ListView) findViewById(R.id.kw);

        this.mNoOrdersView = findViewById(R.id.kt);
        this.mNoOrderTextView = (TextView) findViewById(R.id.ku);

        this.mSearchButton = findViewById(R.id.kp);
        this.mSearchClear = findViewById(R.id.kr);
        this.mSearchEdit = (EditText) findViewById(R.id.kq);
        this.mShadowView = findViewById(R.id.kx);
        this.mSearchContainer = findViewById(R.id.ko);
    }

    private void initListeners() {
        // The no-network retry reloads through whichever presenter owns the current list.
        setLoadingNoNetworkListener(() -> {
            if (mIsSearchResult) {
                mSearchController.loadRefundOrders(null);
            } else {
                mController.loadRefundOrders(null);
            }
        });
        this.mController = new RefundListPresenter(this, new RefundListPresenter.RefundListView() {

            @Override
            public void onLoaded(boolean noMore) {
                // Dropped while search results are shown, so a background reload of the full list
                // does not replace the search rows. clearSearchKey and onBackPressed copy the full
                // list back later.
                if (!mIsSearchResult) {
                    mShadowView.setVisibility(View.GONE);
                    mSearchContainer.setVisibility(View.VISIBLE);

                    mDataList = mController.copyItems();
                    if (mDataList == null || mDataList.size() == 0) {
                        // When there are no orders at all, the search bar is hidden, since there
                        // is nothing to search.
                        showEmptyPage(R.string.ab3, R.drawable.b5l);
                        mSearchContainer.setVisibility(View.GONE);
                    } else {
                        mNoOrdersView.setVisibility(View.GONE);
                        mSearchContainer.setVisibility(View.VISIBLE);
                    }

                    mAdapter.notifyDataSetChanged();
                    onLoadEndSuccess(noMore);
                }
            }

            @Override
            public void onError(String msg) {
                // Without a network the no-network page replaces the list and the search bar. Any
                // other failure only shows the server message.
                if (!NetworkUtils.isNetworkAvailable()) {
                    mSearchContainer.setVisibility(View.GONE);
                    showLoadingNoNetwork();
                } else {
                    ToastUtils.show(msg);
                }
                // Always stops the load-more spinner, whatever the error.
                onLoadEndFailed();
            }
        });
        // Pull-up paging follows the current mode: the search presenter pages the search results
        // and the main presenter pages the full list.
        this.mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (mIsSearchResult) {
                    mSearchController.loadRefundOrders(null);
                } else {
                    mController.loadRefundOrders(null);
                }
            }
        });
    }

    private void initData() {
        this.mAdapter = new RefundListAdapter();
        this.mListView.setAdapter(this.mAdapter);
        // The first page is loaded with a null keyword. search() passes the typed text to the
        // search presenter instead.
        this.mController.loadRefundOrders(null);
    }

    private void initialSearch() {
        this.mIsSearching = false;
        // Touching the field enters search mode. The title bar is hidden, the search button and
        // dim overlay are shown, and focus moves to the field.
        this.mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With an immersive title, the hidden title bar no longer covers the status bar,
                // so the root view is padded by the stored extra height.
                if (StatusBarHelper.isImmersiveTitle()) {
                    findViewById(R.id.km).setPadding(0, PreferenceUtils.getInt("ExtraHeight", 0), 0, 0);
                }

                mSearchButton.setVisibility(View.VISIBLE);
                mTitleLayout.setVisibility(View.GONE);
                mShadowView.setVisibility(View.VISIBLE);
                mSearchEdit.requestFocus();
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
        this.mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the text has non-whitespace content.
                if (null != s && StringUtils.isNotBlank(s.toString())) {
                    mSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mSearchClear.setVisibility(View.GONE);
                }
            }
        });

        this.mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false leaves other
                // handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                }
                return false;
            }
        });
        this.mSearchClear.setOnClickListener(this.mClickListener);
        this.mSearchButton.setOnClickListener(this.mClickListener);
        this.mShadowView.setOnClickListener(this.mClickListener);
        this.mSearchController = new RefundListPresenter(this, new RefundListPresenter.RefundListView() {
            public void onLoaded(boolean noMore) {
                // Any search reply, success or failure, puts the screen in search-result mode and
                // allows the next search.
                mSearchContainer.setVisibility(View.VISIBLE);
                mIsSearchResult = true;
                mIsSearching = false;
                mShadowView.setVisibility(View.GONE);
                mDataList = mSearchController.copyItems();
                if (mDataList == null || mDataList.size() == 0) {
                    showEmptyPage(R.string.ab0, R.drawable.b5h);
                } else {
                    mNoOrdersView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();
                onLoadEndSuccess(noMore);
                // On the first page of a new search the list scrolls back to the top. The scroll
                // is delayed so it runs after the adapter refresh.
                if (mSearchController.isEarlyPage()) {
                    backTop();
                }
            }

            public void onError(String msg) {
                mSearchContainer.setVisibility(View.VISIBLE);
                mIsSearchResult = true;
                mIsSearching = false;

                // The no-network page appears only when the first page fails. A failure while
                // paging further only shows the message, so the rows already loaded stay on
                // screen.
                if (!NetworkUtils.isNetworkAvailable() && mSearchController.isEarlyPage()) {
                    showLoadingNoNetwork();
                } else {
                    ToastUtils.show(msg);
                }
                onLoadEndFailed();
            }
        });
        // Search results are not shown until the search presenter calls back.
        this.mIsSearchResult = false;
    }

    private void backTop() {
        // The 50 ms delay lets the ListView lay out the new data before setSelection(0). Without
        // it, the scroll can run against the old rows.
        this.mHandler.postDelayed(new Runnable() {
            public void run() {
                mListView.setSelection(0);
            }
        }, 50L);
    }

    /**
     * Leaves search-result mode but stays in search mode. The full list is restored, the field is
     * emptied, the overlay stays and the keyboard reopens for a new keyword.
     */
    private void clearSearchKey() {
        this.mIsSearchResult = false;
        this.mNoOrdersView.setVisibility(View.GONE);

        this.mDataList = this.mController.copyItems();
        if ((this.mDataList == null) || (this.mDataList.size() == 0)) {
            showEmptyPage(R.string.ab0, R.drawable.b5h);
        } else {
            this.mSmartRefreshLayout.setVisibility(View.VISIBLE);
        }
        this.mAdapter.notifyDataSetChanged();

        this.mShadowView.setVisibility(View.VISIBLE);
        this.mSearchEdit.setText(null);

        // Brings the load-more footer back in line with the full list's paging, because the search
        // presenter may have left it marked as having no more data.
        onLoadEndSuccess(this.mController.isPastLastPage());

        KeyboardUtils.showKeyboard(this.mSearchEdit);
    }

    private void onLoadEndFailed() {
        // Only stops the spinner. The no-more-data state is left as it was, so the user can pull
        // again to retry.
        this.mSmartRefreshLayout.finishLoadMore();
    }

    /**
     * Sets the load-more footer from a page result. noMore marks the end of the list, and
     * otherwise loading is turned on again and any earlier no-more mark is cleared.
     */
    private void onLoadEndSuccess(boolean noMore) {
        this.mSmartRefreshLayout.finishLoadMore();

        if (noMore) {
            this.mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
            // When the main presenter is still on an early page and no more data is expected,
            // load-more is turned off completely instead of only showing the end footer.
            if (this.mController.isEarlyPage()) {
                this.mSmartRefreshLayout.setEnableLoadMore(false);
            }
        } else {
            this.mSmartRefreshLayout.setNoMoreData(false);
            this.mSmartRefreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Undoes what the field's touch listener did: the padding, the search button, the hidden title
     * and the overlay. It then closes the keyboard.
     */
    private void hideSearchPage() {
        if (StatusBarHelper.isImmersiveTitle()) {
            findViewById(R.id.km).setPadding(0, 0, 0, 0);
        }
        this.mSearchButton.setVisibility(View.GONE);
        this.mTitleLayout.setVisibility(View.VISIBLE);
        this.mShadowView.setVisibility(View.GONE);

        hideSoftKeyboard();
    }

    private void hideSoftKeyboard() {
        // The keyboard can only be hidden with the window token of a focused view. With nothing
        // focused, nothing happens.
        AfterSaleOrdersActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                InputMethodManager inputMgr = (InputMethodManager) AfterSaleOrdersActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = AfterSaleOrdersActivity.this.getCurrentFocus();

                if (currentFocus != null) {
                    IBinder windowToken = currentFocus.getWindowToken();
                    if (windowToken != null) {
                        inputMgr.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        });

    }

    /**
     * Holds the views of a type-2 row, which shows one link.
     */
    private final class LinkViewHolder
    {
        public TextView linkText;

        private LinkViewHolder()
        {
        }
    }

    /**
     * Holds the views of a type-0 order header row, which shows a date and a status.
     */
    private final class OrderViewHolder
    {
        public TextView dateText;
        public TextView statusText;

        private OrderViewHolder()
        {
        }
    }

    /**
     * Draws mDataList in three row types taken from each item's getItemType(): 0 is an order
     * header, 1 is a goods row with an after-sale action, and 2 is a link row. Each type reuses
     * convertView only when its tag matches the holder for that type.
     */
    final class RefundListAdapter extends BaseAdapter
    {
        private RefundListAdapter()
        {
        }

        public int getCount()
        {
            // A null list counts as empty, so the adapter can be attached before the first load.
            return AfterSaleOrdersActivity.this.mDataList == null ?
                    0 : AfterSaleOrdersActivity.this.mDataList.size();
        }

        public Object getItem(int paramInt)
        {
            return AfterSaleOrdersActivity.this.mDataList.get(paramInt);
        }

        public long getItemId(int paramInt)
        {
            return paramInt;
        }

        @Override
        public int getItemViewType(int positon) {
            // Positions out of range or null items fall back to type 0, so the value always stays
            // inside the range that getViewTypeCount allows.
            return AfterSaleOrdersActivity.this.mDataList != null
                    && AfterSaleOrdersActivity.this.mDataList.size() > positon
                    && AfterSaleOrdersActivity.this.mDataList.get(positon) != null
                    ? AfterSaleOrdersActivity.this.mDataList.get(positon).getItemType() : 0;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover every value getItemType() can return, which is 0, 1 and 2 here. A higher
            // type would fall outside the ListView's recycler.
            return 3;
        }

        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
        {
            // For a null item no row is bound and convertView is returned as it came in.
            if (AfterSaleOrdersActivity.this.mDataList.get(paramInt) != null)
            {
                final RefundOrderInfo refundOrderInfo = AfterSaleOrdersActivity.this.mDataList.get(paramInt).getOrderInfo();
                switch (getItemViewType(paramInt))
                {
                    default:
                        break;
                    case 0:
                        OrderViewHolder localOrderViewHolder;
                        // A recycled view is reused only if its tag is an OrderViewHolder.
                        // Otherwise a new header row is inflated.
                        if ((paramView == null) || (!(paramView.getTag() instanceof OrderViewHolder)))
                        {
                            localOrderViewHolder = new OrderViewHolder();
                            paramView = AfterSaleOrdersActivity.this.mInflater.inflate(R.layout.ac7, paramViewGroup, false);
                            localOrderViewHolder.dateText = (TextView)paramView.findViewById(R.id.d_h);
                            localOrderViewHolder.statusText = (TextView)paramView.findViewById(R.id.d_i);
                            paramView.setTag(localOrderViewHolder);
                        }
                        else
                        {
                            localOrderViewHolder = (OrderViewHolder)paramView.getTag();
                        }

                        localOrderViewHolder.statusText.setText(refundOrderInfo.getOrderStatusTitle());
                        //创建时间
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        // getCreateTime() is passed to new Date(long), so it is read as
                        // milliseconds since the epoch. It is then shown as year-month-day in the
                        // device's time zone.
                        localOrderViewHolder.dateText.setText(sdf.format(new Date(refundOrderInfo.getCreateTime())));
                        // 订单状态颜色
                        localOrderViewHolder.statusText.setTextColor(ContextCompat.getColor(AfterSaleOrdersActivity.this, R.color.nv));
                        break;
                    case 1:
                        RefundGoodsItemView goodsView;
                        // RefundGoodsItemView tags itself, so the instanceof check on the tag also
                        // confirms that the recycled view is itself a goods row.
                        if ((paramView == null) || (!(paramView.getTag() instanceof RefundGoodsItemView)))
                        {
                            goodsView = new RefundGoodsItemView(AfterSaleOrdersActivity.this);
                            goodsView.setTag(goodsView);
                        }
                        else
                        {
                            goodsView = (RefundGoodsItemView)paramView;
                        }
                        goodsView.setData(refundOrderInfo, false);
                        // The lambda captures this row's order, so a recycled view always applies
                        // after-sale for the item it currently shows.
                        goodsView.applyAfterSale(v -> applyAfterSale(refundOrderInfo));
                        paramView = goodsView;
                        break;
                    case 2:
                        LinkViewHolder localLinkViewHolder;
                        if ((paramView == null) || (!(paramView.getTag() instanceof LinkViewHolder)))
                        {
                            localLinkViewHolder = new LinkViewHolder();
                            paramView = AfterSaleOrdersActivity.this.mInflater.inflate(R.layout.ac5, paramViewGroup, false);
                            localLinkViewHolder.linkText = (TextView)paramView.findViewById(R.id.d_b);
                            paramView.setTag(localLinkViewHolder);
                        }
                        else
                        {
                            localLinkViewHolder = (LinkViewHolder)paramView.getTag();
                        }
                        // The link row is hidden when there is no certifiedView or its link is
                        // empty. The view then stays in the list but takes no space.
                        if ((refundOrderInfo.certifiedView == null) || (TextUtils.isEmpty(refundOrderInfo.certifiedView.link))) {
                            localLinkViewHolder.linkText.setVisibility(View.GONE);
                        } else {
                            localLinkViewHolder.linkText.setVisibility(View.VISIBLE);
                            localLinkViewHolder.linkText.setText(refundOrderInfo.certifiedView.title);
                            // Opens the link through the Router and attaches a skip-action
                            // tracking parameter with a zone label.
                            localLinkViewHolder.linkText.setOnClickListener(v -> Router.from(AfterSaleOrdersActivity.this).withUrl(refundOrderInfo.certifiedView.link)
                                    .withParam("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildZone("正品溯源").commit()).start());
                        }
                        break;
                }
            }
            return paramView;
        }
    }

    /**
     * Starts after-sale for one order item. Apply status 0 or -2 goes through a server check
     * first, and every other status opens AfterSaleChooseTypeActivity directly. mChecking stops a
     * second tap while a check is running.
     */
    final void applyAfterSale(final RefundOrderInfo orderInfo) {
        if ((this.mChecking) || (orderInfo == null)) {
            return;
        }

        this.mChecking = true;

        // Apply status 0 or -2 has to be confirmed by the server first
        if ((orderInfo.getApplyStatus() == 0) || (orderInfo.getApplyStatus() == -2)) {
            refund.RefundApi.checkRefund(orderInfo.getOrderItemId(), new CallbackHolder.Callback2() {
                @Override
                public void onSuccess(Object o) {
                    // The reply can arrive after the activity has closed, so nothing is shown
                    // then. On success mChecking stays set until the next onResume, which blocks
                    // taps while the next screen opens.
                    if (!activityIsAlive()) {
                        return;
                    }
                    OrderItemList orderItem = new OrderItemList();
                    orderItem.setOrderItemId(orderInfo.getOrderItemId());
                    orderItem.setBuyCount(orderInfo.getBuyCount());
                    AfterSaleChooseTypeActivity.launch(AfterSaleOrdersActivity.this, orderItem);
                }

                @Override
                public void onFail(final int code, String msg) {
                    if (!activityIsAlive()) {
                        return;
                    }

                    // The dialog shows the server's message. Only failure code -420 still opens
                    // the choose-type screen when the dialog button is pressed.
                    DialogUtils.getInstance();
                    DialogUtils.createDialog(AfterSaleOrdersActivity.this, msg, AfterSaleOrdersActivity.this.getString(R.string.acg), new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            if (code == -420) {
                                OrderItemList orderItem = new OrderItemList();
                                orderItem.setOrderItemId(orderInfo.getOrderItemId());
                                orderItem.setBuyCount(orderInfo.getBuyCount());
                                AfterSaleChooseTypeActivity.launch(AfterSaleOrdersActivity.this, orderItem);
                            }
                        }
                    }).show();
                    // Cleared once the dialog is shown, so the user can try again.
                    mChecking = false;
                }
            });
        } else {
            // No server check is needed here, so the guard is cleared at once and the next screen
            // opens.
            this.mChecking = false;
            OrderItemList orderItem = new OrderItemList();
            orderItem.setOrderItemId(orderInfo.getOrderItemId());
            orderItem.setBuyCount(orderInfo.getBuyCount());
            AfterSaleChooseTypeActivity.launch(this, orderItem);
        }
    }

    private void search() {
        // mIsSearching drops taps and IME actions while a search is running. The tracking event is
        // recorded for any text, blank included.
        if ((this.mSearchEdit.getText() != null) && (!this.mIsSearching)) {
            String key = this.mSearchEdit.getText().toString();

            TrackUtils.track(this, new MonitorAction()
                    .startBuild()
                    .buildID("aftersale")
                    .buildNextId("可以申请售后的订单列表搜索结果")
                    .buildPosition("mSearchEdit")
                    .buildZone("AfterSaleOrdersActivity.search")
                    .buildContent("搜索申请售后订单列表:" + key)
                    .commit());

            // The search presenter is always reset. A blank key stops there and only the keyboard
            // closes, so no request is sent and mIsSearching stays false.
            this.mSearchController.reset();
            if (StringUtils.isNotBlank(key)) {
                this.mSearchController.loadRefundOrders(key);
                this.mIsSearching = true;
            }
            hideSoftKeyboard();
        }
    }

    /**
     * Shows the empty-state view with the given text and top icon. setBounds is needed because
     * setCompoundDrawables draws only inside the bounds the drawable already has.
     */
    private void showEmptyPage(int tipStrRes, int iconRes) {
        this.mNoOrdersView.setVisibility(View.VISIBLE);
        this.mNoOrderTextView.setText(getResources().getString(tipStrRes));
        Drawable drawable = ContextCompat.getDrawable(this, iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.mNoOrderTextView.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onBackPressed() {

        if (this.mIsSearchResult) {
            // Stops any pending footer animation from the search list before the full list is put
            // back.
            this.mSmartRefreshLayout.finishLoadMore();
            this.mSmartRefreshLayout.closeHeaderOrFooter();

            this.mNoOrdersView.setVisibility(View.GONE);

            hideSearchPage();
            this.mDataList = this.mController.copyItems();
            if ((this.mDataList == null) || (this.mDataList.size() == 0)) {
                showEmptyPage(R.string.ab0, R.drawable.b5h);
            } else {
                this.mSmartRefreshLayout.setVisibility(View.VISIBLE);
            }
            this.mAdapter.notifyDataSetChanged();

            // As in clearSearchKey, the footer state is rebuilt from the full list's paging, not
            // the search list's.
            onLoadEndSuccess(this.mController.isPastLastPage());

            this.mIsSearchResult = false;
        } else if (this.mShadowView.getVisibility() == View.VISIBLE) {
            hideSearchPage();
        }else {
            super.onBackPressed();
        }
    }
}
