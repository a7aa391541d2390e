/*
 * Shows the shopping cart screen. It loads the cart from the /carts/get endpoint, hands the parsed
 * rows to CartAdapter, and switches between the loading, list, empty-cart and no-network panels.
 * Each onResume calls fetchCart, which posts the temporary cart goods. Row changes reported
 * through the adapter listener reach onItemChanged and call refreshCart, which posts the goods
 * currently shown. Only the last request is kept, so each new post cancels the one before it. Both
 * callbacks replace cartItems and then call refreshViews, which updates the title, edit button,
 * login hint and panels.
 */
package com.quanoto.ui.cart;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.ToastUtils;
import com.quanoto.logic.CartsManager;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.meta.cart.CartItem;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.ui.LifecycleLogFragment;
import com.quanoto.ui.order.OrderConfirmActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CartFragment extends LifecycleLogFragment implements View.OnClickListener, CartAdapter.OnItemChangeListener
{

    // ===========================================================
    // Fields
    // ===========================================================
    private boolean fromMainActivity = false;
    private FrameLayout rightLayout;
    private TextView rightTitle;
    private TextView middleTitle;
    private ListView orderList;
    CartAdapter adapter;
    /**
     * CartLoadCallback and CartRefreshCallback read and write this field directly: they swap in a
     * new list object and pass it to adapter.setItems.
     */
    List<CartItem> cartItems = new ArrayList<CartItem>();
    /**
     * Kept in step with the adapter's mode by toggleEditMode; GoodsDetailClickListener reads the
     * adapter's copy.
     */
    private CartAdapter.Mode mode = CartAdapter.Mode.MODE_NORMAL;
    private FrameLayout noGoodsLayout;
    private RelativeLayout hintLoginLayout;
    private LinearLayout noNetworkLayout;
    private LinearLayout loadingLayout;
    /**
     * Last posted cart request. It is cancelled before each refreshCart and fetchCart and in onDestroy.
     */
    private Request request;
    /**
     * Sent as fetchAllGoods by fetchCart only. It is set to 1 when a login started with request
     * code 9002 returns OK, and reset to 0 only by a successful CartRefreshCallback, so a failed
     * fetch keeps it at 1 for the next try.
     */
    int fetchAllFlag;

    public static LifecycleLogFragment newInstance(Bundle args)
    {
        CartFragment fragment = new CartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // ===========================================================
    // Methods for/from Interface/Abstract Class
    // ===========================================================
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            fromMainActivity = args.getBoolean("from_main_activity", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume reloads the cart, so returning from login, goods detail or checkout shows
        // fresh data; the list and empty panels are hidden until a callback's refreshViews picks
        // one.
        if (NetworkUtils.isNetworkConnected(getActivity()))
        {
            noNetworkLayout.setVisibility(View.GONE);
            orderList.setVisibility(View.GONE);
            noGoodsLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            fetchCart();
        }
        else
        {
            loadingLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the pending Volley request keeps its callback from touching this fragment
        // after it is destroyed.
        cancelRequest();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void cancelRequest()
    {
        if (request != null)
        {
            request.cancel();
            request = null;
        }
    }

    private void initViews(View rootView)
    {
        rightLayout = (FrameLayout) rootView.findViewById(R.id.right_layout);

        rightTitle = (TextView) rootView.findViewById(R.id.right_title);
        middleTitle = (TextView) rootView.findViewById(R.id.middle_title);

        orderList = (ListView) rootView.findViewById(R.id.order_list);

        initEmptyViews(rootView);

        rightTitle.setText(R.string.edit);

        FrameLayout leftLayout = (FrameLayout) rootView.findViewById(R.id.left_layout);
        // INVISIBLE rather than GONE keeps the slot's space in the title bar.
        leftLayout.setVisibility(fromMainActivity ? View.INVISIBLE : View.VISIBLE);
        leftLayout.setOnClickListener(this);

        rightLayout.setOnClickListener(this);

        // The adapter starts with the same cartItems object; the callbacks later replace that
        // object and rebind it with setItems.
        adapter = new CartAdapter(this, cartItems);
        orderList.setAdapter(adapter);

        adapter.setListener(this);

        middleTitle.setText(R.string.tab_cart_label);

        // The edit button stays hidden until refreshViews finds at least one row.
        rightLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Switches the title button text and the fragment and adapter modes together; the tracking
     * event fires only when leaving edit mode.
     */
    private void toggleEditMode()
    {
        if (mode == CartAdapter.Mode.MODE_EDIT)
        {
            rightTitle.setText(R.string.edit);
            mode = CartAdapter.Mode.MODE_NORMAL;
            adapter.setMode(CartAdapter.Mode.MODE_NORMAL);
            TrackUtils.trackEvent("购物车页面", "编辑点击", null);
        }
        else
        {
            rightTitle.setText(R.string.edit_done);
            mode = CartAdapter.Mode.MODE_EDIT;
            adapter.setMode(CartAdapter.Mode.MODE_EDIT);
        }
    }

    private void refreshCart(int requestCode)
    {
        new Exception("refreshCart").printStackTrace();
        cancelRequest();
        CartsManager manager = CartsManager.INSTANCE;
        // Null when no rows are shown; for example, after an empty response the tmp cart is posted
        // instead.
        List<CartGoodsItem> list = getGoodsItems();
        List<CartGoodsItem> tmpCartList = manager.getTmpCartGoods();
        // A non-empty cart made only of non-goods rows gives an empty list here, so a guest's tmp
        // cart is cleared and an empty goods map is posted.
        if (list != null)
        {
            // a guest's cart lives only in the temporary cart, so mirror the shown goods into it
            if (!UserInfoStore.isLoggedIn(getActivity()))
            {
                manager.clearTmpCartGoods();
                manager.addGoodsToTmpCart(list);
            }
        }
        else
        {
            list = tmpCartList;
        }
        Map<String, String> params = manager.createGoodsMap(list);
        // The requestCode travels to CartLoadCallback, which shows the delete-success toast only
        // for 80001.
        request = new ApiClient().requestPost("/carts/get", params, new CartLoadCallback(this, requestCode, manager));
    }

    private void initEmptyViews(View rootView)
    {
        noGoodsLayout = (FrameLayout) rootView.findViewById(R.id.cart_no_goods_layout);
        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.no_network_layout);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.loading_layout);
        hintLoginLayout = (RelativeLayout) noGoodsLayout.findViewById(R.id.hint_login_layout);

        Button emptyHintBtn = (Button) noGoodsLayout.findViewById(R.id.cart_empty_hint_btn);
        emptyHintBtn.setOnClickListener(this);
        hintLoginLayout.setOnClickListener(this);

        TextView loadRefresh = (TextView) noNetworkLayout.findViewById(R.id.load_refresh);
        loadRefresh.setOnClickListener(this);
    }

    private void fetchCart()
    {
        // Unlike refreshCart, this always posts the tmp cart goods, not the rows on screen.
        cancelRequest();
        CartsManager manager = CartsManager.INSTANCE;
        List<CartGoodsItem> tmpCartList = manager.getTmpCartGoods();
        Map<String, String> params = manager.createGoodsMap(tmpCartList);
        // createGoodsMap may return null; the flag is added only to a real map, and the post goes
        // out either way.
        if (params != null)
        {
            params.put("fetchAllGoods", String.valueOf(fetchAllFlag));
        }
        request = new ApiClient().requestPost("/carts/get", params, new CartRefreshCallback(this, manager));
    }

    /**
     * Collects only CartGoodsItem rows, skipping any other CartItem kinds in the list; returns
     * null for an empty or null cartItems, not an empty list.
     */
    private List<CartGoodsItem> getGoodsItems()
    {
        List<CartGoodsItem> goodsItems = null;
        if (cartItems != null && cartItems.size() != 0)
        {
            goodsItems = new ArrayList<CartGoodsItem>();
            for (CartItem item : cartItems)
            {
                if (item instanceof CartGoodsItem)
                {
                    CartGoodsItem goodsItem = (CartGoodsItem) item;
                    goodsItems.add(goodsItem);
                }
            }
        }
        return goodsItems;
    }

    final void refreshViews()
    {
        // Callbacks arrive from the network and may land after the fragment is detached, when
        // getResources and getActivity cannot be used.
        if (isAdded())
        {
            updateTitle();
            updateRightLayout();
            updateHintLogin();
            updateListVisibility();
        }
    }

    private void updateTitle()
    {
        // The count comes from CartsManager, not from cartItems; for 0 the plain label is shown,
        // and for 3 the cart_with_number format is filled with 3.
        int number = CartsManager.INSTANCE.getCartGoodsAmount();
        if (number == 0)
        {
            middleTitle.setText(R.string.tab_cart_label);
        }
        else
        {
            Resources resources = getResources();
            String cartCount = String.format(resources.getString(R.string.cart_with_number), number);
            middleTitle.setText(cartCount);
        }
    }

    private void updateRightLayout()
    {
        int size = cartItems.size();
        rightLayout.setVisibility(size == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateHintLogin()
    {
        hintLoginLayout.setVisibility(UserInfoStore.isLoggedIn(getActivity()) ? View.GONE : View.VISIBLE);
    }

    private void updateListVisibility()
    {
        // With rows present the list is shown; otherwise the empty-cart panel is shown when
        // connected and the no-network panel when offline. The loading panel is hidden in every
        // case.
        if (adapter.getCount() > 0)
        {
            loadingLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            noGoodsLayout.setVisibility(View.GONE);
            orderList.setVisibility(View.VISIBLE);
        }
        else
        {
            loadingLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.GONE);
            noGoodsLayout.setVisibility(View.VISIBLE);
            orderList.setVisibility(View.GONE);

            if (NetworkUtils.isNetworkConnected(getActivity()))
            {
                loadingLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                noGoodsLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                loadingLayout.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                noGoodsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.load_refresh:
                // When still offline, the tap does nothing and the no-network panel stays visible.
                if (NetworkUtils.isNetworkConnected(getActivity()))
                {
                    noNetworkLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    // Uses refreshCart with code 80005, so the goods on screen or the tmp cart are
                    // posted, and no toast follows.
                    refreshCart(80005);
                }
                break;
            case R.id.hint_login_layout:
                // Started without a request code, so onActivityResult does not see its result; the
                // reload comes from onResume.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.right_layout:
                toggleEditMode();
                break;
            case R.id.left_layout:
                getActivity().finish();
                break;
            case R.id.cart_empty_hint_btn:
                // The home shell (this page is never one of its tabs) is relaunched with CLEAR_TOP
                // on tab 0 and this screen closes.
                {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("intent.select.tab", 0);
                    startActivity(intent);
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onItemChanged(int requestCode)
    {
        // Offline changes only raise a toast; no request is sent, so edits already made to the
        // item are not sent to the server.
        if (!NetworkUtils.isNetworkConnected(getActivity()))
        {
            ToastUtils.showToast(getActivity(), R.string.network_connect_error);
        }
        else
        {
            refreshCart(requestCode);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        // Acts only when the result is OK and the user is now logged in. 9002 comes from
        // ExchangeClickListener and 9001 from SettleClickListener.
        if (Activity.RESULT_OK == resultCode && UserInfoStore.isLoggedIn(getActivity()))
        {
            switch (requestCode)
            {
                case 9002:
                    // Android delivers onActivityResult before onResume, so the fetchCart that
                    // onResume calls next sends fetchAllGoods=1.
                    fetchAllFlag = 1;
                    break;
                case 9001://登陆
                    // These are the goods SettleClickListener stored before it started the login
                    // screen.
                    List<CartGoodsItem> goodsItems = CartsManager.INSTANCE.getWaitCalculationCartGoods();
                    OrderConfirmActivity.startOrderConfirm(getActivity(), goodsItems, 1);
                    TrackUtils.trackEvent("购物车页面", "去结算点击次数", null);
                    break;

            }
        }
    }
}
