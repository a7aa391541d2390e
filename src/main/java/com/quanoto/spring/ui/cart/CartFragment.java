/*
 * Shows the shopping cart screen: a pull-to-refresh list backed by CartAdapter, an empty-cart
 * panel with a login hint, and a loading or no-network view. The data comes from a CartManager
 * created in onAttach. refresh() and onCreateView call updateLoadingState, which starts either a
 * sync or a checked-cart reload. The callback classes then refill the adapter and call
 * updateAllViews. Adapter changes come back through onCartChanged and go to the server through
 * requestAction. Event-bus messages and login results set refreshFlag, reverseCart and
 * loginReturnState, which decide what the next refresh loads.
 */
package com.quanoto.spring.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.base.ui.pulltorefresh.PullToRefreshListView;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.config.Counters;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.BaseFragment;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;

import java.util.List;

public class CartFragment extends BaseFragment implements View.OnClickListener, CartAdapter.OnCartChangeListener {

    /**
     * These are package-visible so the callbacks in this package can refill the adapter from the
     * store.
     */
    CartAdapter  adapter;
    CartManager  cartStore;

    private PullToRefreshListView refreshListView;
    private ListView              listView;
    private FrameLayout           noGoodsLayout;
    private RelativeLayout        loginHintLayout;
    private LoadingView           loadingView;

    /**
     * Mirrors the adapter's mode; toggleEditMode changes both together so they stay equal.
     */
    private CartAdapter.Mode mode     = CartAdapter.Mode.MODE_NORMAL;
    private boolean          fromMainActivity;
    private FrameLayout rightLayout;
    private TextView rightTitle;
    private TextView middleTitle;


    /**
     * Set to 1 after a successful return from login. loadCart turns it into the first argument of
     * syncCart, and successful loads reset it to 0.
     */
    int loginReturnState = 0;
    /** 标记是否来自购物车的请求 */
    private boolean reverseRequested = false;
    /** 购物车的倒置标记 */
    private boolean reverseCart      = false;

    /**
     * The arguments may carry from_main_activity, which onCreate reads to hide the back button.
     */
    public static BaseFragment newInstance(Bundle arguments) {
        final BaseFragment cartFragment = new CartFragment();
        cartFragment.setArguments(arguments);
        return cartFragment;
    }

    /**
     * Needs cartStore to exist already. onAttach creates it, and onAttach runs before onCreateView
     * in the fragment lifecycle.
     */
    private void bindViews(View root) {

        middleTitle = (TextView)root.findViewById(R.id.middle_title);
        rightLayout = (FrameLayout)root.findViewById(R.id.right_layout);
        rightTitle = (TextView)root.findViewById(R.id.right_title);
        refreshListView = (PullToRefreshListView)root.findViewById(R.id.pull_refresh_list_view);
        listView = refreshListView.getRefreshableView();
        // The adapter starts with the store's items, and each load callback sets it again from the
        // same getter.
        adapter = new CartAdapter(this, cartStore.getCartItems());
        listView.setAdapter(adapter);
        adapter.setCartChangeListener(this);
        refreshListView.setOnRefreshListener(new RefreshListener(this));
        noGoodsLayout = (FrameLayout)root.findViewById(R.id.cart_no_goods_layout);
        loginHintLayout = (RelativeLayout)noGoodsLayout.findViewById(R.id.hint_login_layout);
        final Button toMainBtn = (Button)noGoodsLayout.findViewById(R.id.cart_empty_hint_btn);
        toMainBtn.setOnClickListener(this);
        loginHintLayout.setOnClickListener(this);
        loadingView = (LoadingView)root.findViewById(R.id.loading_view);
        loadingView.setmOnNetWrongRefreshListener(new LoadingRetryListener(this));

        rightTitle.setText(R.string.edit);
        FrameLayout mLeft = (FrameLayout)root.findViewById(R.id.left_layout);
        mLeft.setVisibility(fromMainActivity ? View.GONE : View.VISIBLE);
        mLeft.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        middleTitle.setText(R.string.tab_cart_label);
        // The edit button stays hidden until updateEditButton finds at least one cart item.
        rightLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 向服务器发送购物车相关的请求
     */
    private void requestAction(final int action) {
        // The action code is passed unchanged. ReloadCallback updates the views on success and
        // ignores failure.
        cartStore.loadCart(getActivity(), action, new ReloadCallback(this));
    }

    /**
     * When online, it shows the spinner, hides the list and empty panel, then starts a load. When
     * offline, it zeroes the saved cart amount, so the title falls back to the plain label, and
     * shows the no-network view.
     */
    private void updateLoadingState() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            loadingView.showLoading();
            loadingView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            noGoodsLayout.setVisibility(View.GONE);
            // Both flags must be set: reverseRequested after a login that resumed payment, and
            // reverseCart from event 11. Clearing reverseRequested makes the checked-cart reload
            // run once; reverseCart stays set until another event changes it.
            if (reverseRequested && reverseCart) {
                Log.e("CartFragment", "---------------> Reverse Cart~~");
                reverseRequested = false;
                reloadCart();
            } else {
                Log.e("CartFragment", "---------------> No Reverse Cart~~");
                loadCart();
            }
        } else {
            CartManager.saveCartAmount(0L);
            loadingView.showNoNetwork();
            loadingView.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            noGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Edit mode is left either from the right button or automatically in refresh.
     */
    private void toggleEditMode() {
        if (mode == CartAdapter.Mode.MODE_EDIT) {
            rightTitle.setText(R.string.edit);
            mode = CartAdapter.Mode.MODE_NORMAL;
            adapter.setMode(CartAdapter.Mode.MODE_NORMAL);
        } else {
            rightTitle.setText(R.string.edit_done);
            mode = CartAdapter.Mode.MODE_EDIT;
            adapter.setMode(CartAdapter.Mode.MODE_EDIT);

            if (SessionState.getSecret().equals("购物车购买")) {
                SessionState.trackEventWithParams("购物车购买", "编辑", null, null);
            }
        }
    }

    /**
     * A loginReturnState of 1 (just back from login) makes the sync call pass true.
     */
    final void loadCart() {
        cartStore.syncCart(1 == loginReturnState, new RefreshCallback(this));
    }

    private void reloadCart() {
        cartStore.loadCheckedCart(new ClearCartCallback(this));
    }

    /**
     * isAdded skips updates from callbacks that arrive after the fragment detached, because
     * getResources in updateTitle needs an attached fragment.
     */
    final void updateAllViews() {
        if (isAdded()) {
            refreshListView.onRefreshComplete();

            updateTitle();
            updateEditButton();
            updateLoginHint();
            updateEmptyState();
        }
    }

    private void updateTitle() {
        // For example, an amount of 3 formats cart_with_number with 3, while 0 shows the plain
        // cart label.
        final long totalCommodityNum = CartManager.getCartAmount();
        if (0 == totalCommodityNum) {
            middleTitle.setText(R.string.tab_cart_label);
        } else {
            middleTitle.setText(String.format(getResources().getString(R.string.cart_with_number), totalCommodityNum));
        }
    }

    private void updateEditButton() {
        final List<CartItem> items = cartStore.getCartItems();
        // A null list counts as empty and hides the edit button.
        final int count = items != null ? items.size() : 0;
        rightLayout.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateLoginHint() {
        loginHintLayout.setVisibility((UserInfoStore.isLoggedIn(getActivity()) ? View.GONE : View.VISIBLE));
    }

    private void updateEmptyState() {
        // With items, the list is shown. With none, the empty panel is shown when online, and the
        // no-network view replaces it when offline.
        if (adapter.getCount() > 0) {
            noGoodsLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
        } else {
            noGoodsLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                loadingView.setVisibility(View.GONE);
                refreshListView.setVisibility(View.GONE);
                noGoodsLayout.setVisibility(View.VISIBLE);
            } else {
                loadingView.showNoNetwork();
                loadingView.setVisibility(View.VISIBLE);
                noGoodsLayout.setVisibility(View.GONE);
                refreshListView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (mode == CartAdapter.Mode.MODE_EDIT) {
            // 退出刷新时完成编辑状态
            toggleEditMode();
        }
        // The flag is set to REFRESH_FLAG_RELOAD by request 9001 in onActivityResult or by event 3
        // with arg 2. Skipping here consumes it, so the refresh after this one loads normally.
        if (REFRESH_FLAG_RELOAD == refreshFlag) {
            Log.e("CartFragment", "---------------> NO Refresh Cart~~");
            refreshFlag = REFRESH_FLAG_YES;
        } else {
            Log.e("CartFragment", "---------------> Refresh Cart~~");
            updateLoadingState();
        }
    }

    @Override
    public void onCartChanged(int action) {
        // When offline, a change is not sent and only a toast is shown.
        if (!NetworkUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showToast(getActivity(), R.string.network_connect_error);
        } else {
            requestAction(action);
        }
    }

    @Override
    public void trackRefresh() {
        super.trackRefresh();
        // Sets the tracking label that the other listeners compare against before logging cart
        // events.
        SessionState.setSecretValue("购物车购买");
        SessionState.restoreReferer("http://www.shop.example/cart.html");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with a signed-in user are handled; a cancelled login changes
        // nothing.
        if (Activity.RESULT_OK == resultCode && UserInfoStore.isLoggedIn(getActivity())) {
            switch (requestCode) {
            // Request 9001 comes from CalculateClickListener. Payment resumes with the goods it
            // stored. The next refresh is skipped, and if reverseCart is set, the refresh after
            // that runs the checked-cart reload.
            case 9001:
                reverseRequested = true;
                CartAdapter.startPayment(this, CartManager.getCheckedGoods(), 1);
                loginReturnState = 1;
                refreshFlag = REFRESH_FLAG_RELOAD;
                break;

            // Request 9002 comes from ExchangeClickListener; only the login flag for the next sync
            // is set.
            case 9002:
                // 标记已经从登录页面返回
                loginReturnState = 1;
                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so it exists before onCreateView binds the adapter to its items.
        cartStore = new CartManager();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.left_layout:
            getActivity().finish();
            break;
        case R.id.right_layout:
            toggleEditMode();
            break;

        // Retry sends action 80005 through the same request path as adapter changes, and only when
        // online.
        case R.id.load_refresh:
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                requestAction(80005);
            }
            break;

        case R.id.hint_login_layout:
            final Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            break;

        case R.id.cart_empty_hint_btn:
            // Inside MainActivity it switches to tab 0. Otherwise it starts MainActivity with
            // CLEAR_TOP, selects tab 0 and finishes this activity.
            if (((Object) getActivity()) instanceof MainActivity) {
                MainActivity.jumpToTargetTab(getActivity(), null, 0);
            } else {
                final Intent toHomeIntent = new Intent(getActivity(), MainActivity.class);
                toHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                toHomeIntent.putExtra("intent.select.tab", 0);
                startActivity(toHomeIntent);
                getActivity().finish();
            }
            break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (null != args) {
            fromMainActivity = args.getBoolean("from_main_activity", false);
        }
        if (SessionState.getSecret().equals("购物车购买") && Counters.itemCount == 2) {
            SessionState.switchReferer("http://www.shop.example/cart.html");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_cart2, container, false);
        bindViews(rootView);
        updateLoadingState();
        // Registered at the highest priority, Integer.MAX_VALUE; onDestroy unregisters it.
        HTApplication.getEventBus().register(this, Integer.MAX_VALUE);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HTApplication.getEventBus().unregister(this);
        // Empties the item list held by this fragment's CartManager.
        cartStore.getCartItems().clear();
    }

    /**
     * 接收其它界面发过来的购物车请求事件
     */
    public void onEventMainThread(QuanotoMessage message) {
        if (null != message) {
            Log.e("CartFragment", "CartFragment --------------> onEventMainThread() ---> msg.toString() "
                    + message.toString());
            // Message 3 stores mArg1 as the refresh flag, where 2 skips the next refresh. Message
            // 11 with mArg1 equal to 1 turns on the checked-cart reload path.
            switch (message.mWhat) {
            case 3:
                // 刷新标记
                refreshFlag = message.mArg1;
                break;

            case 11:
                reverseCart = (1 == message.mArg1);
                break;
            }
        }
    }

    /**
     * These are the values refresh() compares refreshFlag against.
     */
    private static final int REFRESH_FLAG_RELOAD = 2;
    private static final int REFRESH_FLAG_YES    = 1;
    /**
     * 标记是否需要刷新
     */
    private int              refreshFlag         = REFRESH_FLAG_YES;
}
