/*
 * Shows the paid order after a payment. onCreate reads the extras set by
 * PayGateActivity.startPaySuccess and rebuilds an Order from them for PaySuccessView. If the user
 * is not logged in, it also starts a login flow. The back key, a tap on backLayout and the view's
 * own action each close the screen with finishWithAnimation.
 */
package com.quanoto.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.Order;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginManager;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.quanoto.spring.ui.pay.PaySuccessView;

public class PaySuccessActivity extends BaseActivity {

    private PaySuccessView paySuccessView;

    private LinearLayout backLayout;
    private String orderIdParam;//订单id
    private String orderId;
    private int fromSource;
    private String receiverName;
    private boolean needRealName;

    /**
     * Builds the order shown on the view from intent extras, so the keys must match those written
     * in PayGateActivity.startPaySuccess.
     */
    private void onSelectionChanged() {
        paySuccessView = (PaySuccessView) findViewById(R.id.view_pay_success);

        Intent intent = getIntent();
        orderIdParam = intent.getStringExtra("order_id");
        orderId = intent.getStringExtra("orderId");
        fromSource = intent.getIntExtra("from", 1);
        String payAmountString = intent.getStringExtra("payAmount");
        int payWay = intent.getIntExtra("payWay", 0);
        intent.getIntExtra("cartGoodsNum", 0);
        backLayout = (LinearLayout) findViewById(R.id.ll_out);
        backLayout.setOnClickListener(new PaySuccessBackClickListener(this));
        paySuccessView.setOnClickListener(new PaySuccessNoopClickListener(this));
        needRealName = intent.getBooleanExtra("needRealName", false);
        receiverName = intent.getStringExtra("receiverName");

        paySuccessView = (PaySuccessView) findViewById(R.id.view_pay_success);
        Order order = new Order();
        order.setgOrderId(orderIdParam);
        order.setId(orderId);
        order.setPayWay(payWay);
        // payAmount arrives as text, so "12.5" becomes 12.5f. A missing value or a non-numeric one
        // throws here.
        order.setRealPay(Float.valueOf(payAmountString));
        order.setNeedRealName(needRealName);
        order.getContact().setName(receiverName);
        paySuccessView.setOrder(order, order.isNeedRealName(), fromSource);
        paySuccessView.setPaySucccessCallBack(new PaySuccessCloseCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Records a tracking event for leaving with the back key before closing.
        TrackUtils.trackEvent("选择支付方式", "支付成功后操作",
                "点击返回键");
        finishWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        setContentView(R.layout.activity_pay_success);

        onSelectionChanged();

        // The handler is registered with the login api object before the login flow starts.
        if (!UserInfoStore.isLoggedIn(this)) {
            com.netease.loginapi.d.a().a(handler);
            LoginManager loginManager = new LoginManager(this, null);
            loginManager.startLoginFlow();
        }
    }

    /**
     * As a field initializer it exists before onCreate passes it on, and its handleMessage adds
     * nothing to the base Handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to onBackPressed and consumed, so the tracking event fires and the
        // default key handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
