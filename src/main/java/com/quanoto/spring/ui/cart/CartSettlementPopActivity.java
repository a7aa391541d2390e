/*
 * Pop-up that lists the cart's settlement groups and hands them to the payment screen. The list
 * arrives as a sticky CartSettlementEvent on the application event bus. Registering in onCreate
 * delivers one if it was posted; the handler fills the header count and adapter, then removes the
 * event so it is not delivered again. Tapping pay turns the current groups into an Order, starts
 * PayPopWindowActivity for a result and hides the container. A RESULT_OK shows the container
 * again, and any other result closes the activity. A bus message with mWhat 7 also hides the
 * container.
 */
package com.quanoto.spring.ui.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.cart.list.CartGoodsItem;
import com.quanoto.spring.model.cart.settlement.CartSettlementItem;
import com.quanoto.spring.model.event.CartSettlementEvent;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.cart.adapter.CartSettlementAdapter;
import com.quanoto.spring.ui.pay.PayPopWindowActivity;

import java.util.ArrayList;
import java.util.List;

public class CartSettlementPopActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the sticky-event handler stores a non-empty list; buildOrder treats null as no
     * groups.
     */
    private List<CartSettlementItem> settlementItems;
    private CartSettlementAdapter orderAdapter;
    private TextView headerView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the result code is checked, not the request code, so a canceled payment screen
        // closes this pop-up too.
        if (RESULT_OK != resultCode) {
            finish();
        } else {
            findViewById(R.id.cart_settlement_container).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super.onBackPressed so the pop-up's exit uses the same animation pair it
        // opened with.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps on the outer container and on the close icon both dismiss the pop-up.
            case R.id.cart_settlement_container:
            case R.id.cart_settlement_close_iv:
                finish();
                break;

            case R.id.cart_settlement_pay_tv:
                Intent intent = new Intent(CartSettlementPopActivity.this, PayPopWindowActivity.class);
                intent.putExtra("order", buildOrder());
                intent.putExtra("from", 1);
                startActivityForResult(intent, 33);
                // INVISIBLE keeps the container's layout space while the payment screen is on top;
                // onActivityResult either shows it again or finishes.
                findViewById(R.id.cart_settlement_container).setVisibility(View.INVISIBLE);
                break;

            default:
                break;
        }
        // Runs after every click, including clicks that match no case.
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cart_settlement);
        orderAdapter = new CartSettlementAdapter(CartSettlementPopActivity.this);
        ImageView closeView = (ImageView) findViewById(R.id.cart_settlement_close_iv);
        TextView payView = (TextView) findViewById(R.id.cart_settlement_pay_tv);
        LinearLayout containerLayout = ((LinearLayout) findViewById(R.id.cart_settlement_container));
        headerView = (TextView) View.inflate(this, R.layout.cart_settlement_order_header, null);
        // settlementItems is only set by the sticky-event handler, so on a fresh create the header
        // text is filled there instead.
        if (settlementItems != null) {
            headerView.setText(String.format(getString(R.string.settle_hint), settlementItems.size()));
        }
        ListView orderListView = (ListView) findViewById(R.id.cart_order_show_lv);
        // The header is added before the adapter is set and takes position 0 of the ListView,
        // ahead of the adapter's rows.
        orderListView.addHeaderView(headerView);
        orderListView.setAdapter(orderAdapter);
        containerLayout.setOnClickListener(this);
        closeView.setOnClickListener(this);
        payView.setOnClickListener(this);
        //注册“粘性事件”
        HTApplication.getEventBus().registerSticky(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus deliveries to this activity once it is destroyed.
        super.onDestroy();
        //销毁“粘性事件”
        HTApplication.getEventBus().unregister(this);
    }

    public void onEventMainThread(QuanotoMessage message) {
        if (message != null) {
            // Message codes other than 7 are ignored.
            switch (message.mWhat) {
                case 7:

                    findViewById(R.id.cart_settlement_container).setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    /**
     * 接收结算列表的“粘性事件”
     */
    public void onEventMainThread(CartSettlementEvent event) {
        List<CartSettlementItem> localCartSettlementItem = event.getCartSettlementList();
        // A null or empty list leaves the current items in place and keeps the sticky event on the
        // bus.
        if (localCartSettlementItem != null && localCartSettlementItem.size() != 0) {
            settlementItems = localCartSettlementItem;
            headerView.setText(String.format(getString(R.string.settle_hint), settlementItems.size()));
            settlementItems = localCartSettlementItem;
            // The adapter's items field is replaced directly, so notifyDataSetChanged is needed
            // for the list to redraw.
            orderAdapter.items = settlementItems;
            orderAdapter.notifyDataSetChanged();
            //移除“粘性事件”
            HTApplication.getEventBus().removeStickyEvent(event);
        }
    }

    /**
     * Flattens every goods item of every settlement group into one GoodEntity list; two groups
     * with 2 and 3 goods give five entities. Null groups and null goods items are skipped, and
     * null settlementItems yields an Order with an empty list.
     */
    private Order buildOrder() {
        List<GoodEntity> goodEntities = new ArrayList<GoodEntity>();
        //循环处理返回的出来商品结算数据
        for (CartSettlementItem cartSettlementItem : settlementItems != null ? settlementItems : new ArrayList<CartSettlementItem>()) {
            if (cartSettlementItem == null) continue;
            for (CartGoodsItem goodsItem : cartSettlementItem.getGoodsList()) {
                if (goodsItem == null) continue;
                GoodEntity goodEntity = new GoodEntity();
                goodEntity.setGoodsId(String.valueOf(goodsItem.getGoods().getGoodsId()));
                goodEntity.setInnerSource(goodsItem.getGoods().getInnerSource());
                goodEntity.setSelected(String.valueOf(goodsItem.getSelected()));
                goodEntity.setSkuId(goodsItem.getGoods().getSkuId());
                // The app goods type fills both the isHuanGou and the goodsType field.
                goodEntity.setIsHuanGou(goodsItem.getGoods().getGoodsTypeApp());
                goodEntity.setGoodsType(goodsItem.getGoods().getGoodsTypeApp());
                // The goods' user buy count and current price go into the entity's temp amount and
                // temp price fields.
                goodEntity.setTempBuyAmount(goodsItem.getGoods().getUserBuyCount());
                goodEntity.setTempCurrentPrice(goodsItem.getGoods().getCurrentPrice());
                goodEntity.setGoodsActivityGiftListTemp(goodsItem.getGoods().getGifts());
                goodEntities.add(goodEntity);
            }
        }
        Order order = new Order();
        order.setAllOrderFormGoods(goodEntities);

        return order;
    }

}
