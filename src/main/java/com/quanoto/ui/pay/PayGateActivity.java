/*
 * Presents payment method choices for an order in a PayFailView. onCreate reads the order details
 * from the intent and wires up the view, its PaymentService and the listener classes in this
 * package. After a payment, PayGatePayCallback calls startPaySuccess, which opens
 * PaySuccessActivity and closes this screen. A tap on payGateLayout, the back key and the view's
 * fail action each close the screen with finishWithAnimation.
 */
package com.quanoto.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.spring.service.PaymentService;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.pay.PayFailView;

public class PayGateActivity extends BaseActivity {

    private String gOrderId;
    /**
     * Records where the flow started. It defaults to 1 and is forwarded to PaySuccessActivity as
     * "from".
     */
    private int fromSource = 1;
    private PaymentService payManager;
    private String orderId;
    private String receiverName;
    private boolean needRealName;
    PayFailView payFailView;
    private LinearLayout payGateLayout;
    private float goodsValue;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities started during payment arrive here and are handed, with their
        // request code, to the payment service taken from the view.
        payManager.onActivityResult(requestCode, data);
    }

    /**
     * Passes the order data under the keys that PaySuccessActivity reads. goodsValue is sent as
     * text, so 12.5f becomes "12.5", and it is parsed back there with Float.valueOf.
     */
    void startPaySuccess(int payWay) {
        Intent intent = new Intent(PayGateActivity.this, PaySuccessActivity.class);
        intent.putExtra("order_id", gOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payAmount", String.valueOf(goodsValue));
        intent.putExtra("payWay", payWay);
        intent.putExtra("cartGoodsNum", -1);
        intent.putExtra("needRealName", needRealName);
        intent.putExtra("receiverName", receiverName);
        intent.putExtra("from", fromSource);
        startActivity(intent);
        // Because this screen closes here, going back from the success screen does not return to
        // the payment choice.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_gate);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);

        try {
            //获得相关参数
            gOrderId = getIntent().getStringExtra("gOrderId");
            orderId = getIntent().getStringExtra("orderId");
            goodsValue = getIntent().getFloatExtra("goodsValue", 0f);
            needRealName = getIntent().getBooleanExtra("needRealName", false);
            receiverName = getIntent().getStringExtra("receiverName");
            fromSource = getIntent().getIntExtra("from", 1);
            payFailView = (PayFailView) findViewById(R.id.pay_view);
            payFailView.setTitle("请选择支付方式");

            payManager = payFailView.getPayManager();
            payFailView.setPayParams(gOrderId, goodsValue, 5);

            payGateLayout = (LinearLayout) findViewById(R.id.ll_out);
            payGateLayout.setOnClickListener(new PayGateBackClickListener(this));
            payFailView.setOnClickListener(new PayGateNoopClickListener(this));

            payFailView.getPayWay();

            payFailView.setPayFailCallBack(new PayGateFailCallback(this));

            payManager.setPaymentListener(new PayGatePayCallback(this));

        } catch (Exception e) {
            // Any setup failure is only logged. The wiring steps after the failing one stay
            // undone, including the payment listener.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
