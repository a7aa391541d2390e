/*
 * Shows a pop-up list of settlement groups and starts payment for their goods. The groups arrive
 * as a sticky CartSettlementEvent on the default EventBus once onCreate registers. The handler
 * fills the adapter and header, keeps the open-card type, then removes the event. Pressing pay
 * turns every goods item in the stored groups into a LaunchPayModel, launches payment and hides
 * the container. onActivityResult shows it again on success and closes the pop-up otherwise.
 */
package com.quanoto.modules.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import account.ServiceRegistry;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.cart.event.CartSettlementEvent;
import com.quanoto.modules.cart.guide.CartSettlementItem;
import com.quanoto.modules.cart.model.CartGoodsItem;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.LaunchPayModel;

import app.pay.PayLauncher;

import cart.list.CartSettlementAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CartSettlementPopActivity extends BasePopupActivity implements View.OnClickListener {
    /**
     * Null until a non-empty CartSettlementEvent arrives; buildGoodsList reads it.
     */
    private List<CartSettlementItem> mSettlementList;
    private CartSettlementAdapter mAdapter;
    /**
     * Read from the "redeemCode" extra and copied into the pay model.
     */
    private String mRedeemCode;
    /**
     * Copied from the last accepted event into the pay model's relatedBuyVipType.
     */
    private int mOpenCardType;
    private TextView mHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window and transition settings are applied before super.onCreate.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        overridePendingTransition(2130772014, 2130772015);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_settlement_pop);
        initData();
        initView();
        // Registered last because EventBus delivers an already posted sticky event at once on
        // registration. Its handler needs mHeader and mAdapter, which initView and initData have
        // just set.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed pop-up.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        mAdapter = new CartSettlementAdapter(this, null);
        Bundle bundle = getIntent().getExtras();
        // getExtras assumes the launching intent carries extras; without them this line throws.
        mRedeemCode = bundle.getString("redeemCode");
    }

    private void initView() {
        ImageView close = (ImageView) findViewById(R.id.close);
        TextView pay = (TextView) findViewById(R.id.pay);
        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        mHeader = (TextView) View.inflate(this, R.layout.item_cart_pop_header, null);
        if (mSettlementList != null) {
            mHeader.setText(String.format(getString(R.string.cart_pay_volume_), mSettlementList.size()));
        }
        ListView listView = (ListView) findViewById(R.id.listview_settlement);
        // The header is added before setAdapter, which ListView on older Android versions
        // requires.
        listView.addHeaderView(mHeader);
        listView.setAdapter(mAdapter);

        // Taps on the container, the close icon and pay all go to onClick.
        container.setOnClickListener(this);
        close.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }
        // Message 7 hides the list without closing the pop-up; onActivityResult can show it again.
        if (quanotoMessage.mWhat == 7) {
            findViewById(R.id.container).setVisibility(View.INVISIBLE);
        }
    }

    public void onEventMainThread(CartSettlementEvent cartSettlementEvent) {
        List<CartSettlementItem> tempList = cartSettlementEvent.getCartSettlementList();
        // A null or empty list is ignored, leaving the earlier list in place and the sticky event
        // still posted.
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        mSettlementList = tempList;
        mHeader.setText(String.format(getString(R.string.cart_pay_volume_), mSettlementList.size()));
        mAdapter.items = tempList;
        mAdapter.notifyDataSetChanged();
        mOpenCardType = cartSettlementEvent.getOpenCardType();
        // Removing the sticky event keeps the next pop-up from receiving this same list.
        EventBus.getDefault().removeStickyEvent(cartSettlementEvent);
    }

    /**
     * Empty until a CartSettlementEvent has set mSettlementList. Null
     * groups and goods are skipped, but each group's goods list must be non-null.
     */
    public List<GoodEntity> buildGoodsList() {
        List<GoodEntity> data = new ArrayList<>();
        if (mSettlementList == null) {
            return data;
        }
        for (CartSettlementItem cartSettlementItem : mSettlementList) {
            if (cartSettlementItem == null) {
                continue;
            }
            List<CartGoodsItem> list = cartSettlementItem.getGoodsList();
            for (CartGoodsItem cartGoodsItem : list) {
                if (cartGoodsItem == null) {
                    continue;
                }
                // Adds this item's goods to data; e.g. two groups holding 2 and 3 goods give five
                // calls.
                CartManager.appendCartGoodsItem(data, cartGoodsItem);
            }
        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, closes the pop-up. On success the
        // container hidden in onClick is shown again.
        if (Activity.RESULT_OK != resultCode) {
            finish();
        } else {
            findViewById(R.id.container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(2130772043, 2130772044);
    }

    @Override
    public void onClick(View v) {
        // Tapping close or the container closes the pop-up.
        if (v.getId() == R.id.close || v.getId() == R.id.container) {
            finish();
        } else if (v.getId() == R.id.pay) {
            // The goods list is built at tap time from mSettlementList, so it is empty if no
            // settlement event has arrived yet; the callback never intercepts.
            LaunchPayModel gModel = new LaunchPayModel(buildGoodsList(), 1);
            gModel.redeemCode = mRedeemCode;
            gModel.relatedBuyVipType = mOpenCardType;
            PayLauncher payLauncher = ServiceRegistry.getService(PayLauncher.class);
            payLauncher.launchPay(this, gModel, 33, null, new PayLauncher.PayCallback() {
                @Override
                public boolean shouldIntercept() {
                    return false;
                }
            });
            // Hidden, not finished, so the pop-up can be shown again when onActivityResult reports
            // RESULT_OK.
            findViewById(R.id.container).setVisibility(View.INVISIBLE);
        }
        // Runs for every click, including pay, which leaves the pop-up open.
        overridePendingTransition(2130772043, 2130772044);
    }
}
