/*
 * Shows the payment success layer as a popup-style activity. It rebuilds an Order from intent
 * extras and hands it to the success view together with a PayManager. The activity finishes when
 * the outer area, the back key or the view's close callback fires. Tracking brackets the layer:
 * onStart records entry, and finish fills a default position and the view's version before
 * recording exit.
 */
package com.quanoto.spring.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.ShareView;
import com.quanoto.modules.order.model.ShareOrderInfo;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.model.PayResult;
import com.quanoto.modules.pay.widget.PaySuccessView;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.ui.login.LoginUtils;

public class PaySuccessActivity extends BasePayActivity {
    private int from;
    private String confirmOrderSerialId;
    private String orderId;
    private PaySuccessView paySuccessView;
    private ShareOrderInfo shareOrderInfo;
    private ShareView shareView;
    private PayResult payResult;
    private boolean needRealName;
    private String receiverName;
    private LinearLayout outerLayout;

    @Override
    protected void onCreate(Bundle bundle) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
        super.onCreate(bundle);
        this.overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);              //set activity open anim
        this.setContentView(R.layout.activity_pay_success);
        LoginUtils.init(this);
        // Turns off the builder's track flag; this layer's entry and exit are sent explicitly
        // through flowDotByLayer in onStart and finish.
        this.dotBuilder.track = false;

        this.paySuccessView = (PaySuccessView) this.findViewById(R.id.view_pay_success);
        Intent intent = this.getIntent();
        // Two different keys are read: "order_id" becomes the order id, and "orderId" becomes the
        // confirm serial id.
        this.orderId = intent.getStringExtra("order_id");
        this.confirmOrderSerialId = intent.getStringExtra("orderId");
        // Defaults to 1 when the caller passes no "from" extra.
        this.from = intent.getIntExtra("from", 1);
        this.shareOrderInfo = (ShareOrderInfo) intent.getSerializableExtra("shareOrderInfo");
        this.shareView = (ShareView) intent.getSerializableExtra("shareView");
        this.payResult = (PayResult) intent.getSerializableExtra("payResult");
        String payAmount = intent.getStringExtra("payAmount");
        int payWay = intent.getIntExtra("payWay", 0);


        this.outerLayout = (LinearLayout) this.findViewById(R.id.ll_out);
        outerLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is set only if empty, so a value stored earlier is kept and
                // finish's "close" default no longer applies.
                if (ObjectUtils.isEmpty(PaySuccessActivity.this.dotBuilder.attributeMap.get("position"))) {
                    PaySuccessActivity.this.dotBuilder.attributeMap.put("position", "outer");
                }
                finishWithAnimation();
            }
        });
        // swallows clicks so they don't reach the outer layout
        paySuccessView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            }
        });

        this.needRealName = intent.getBooleanExtra("needRealName", false);
        this.receiverName = intent.getStringExtra("receiverName");
        paySuccessView = (PaySuccessView) findViewById(R.id.view_pay_success);
        Order order = new Order();
        order.setgOrderId(orderId);
        order.setConfirmOrderSerialId(confirmOrderSerialId);
        order.setPayWay(payWay);
        // Optional extras are copied only when present, so a missing one leaves the Order's own
        // default in place.
        if (shareOrderInfo != null) {
            order.setShareOrderInfo(shareOrderInfo);
        }
        if (shareView != null) {
            order.setShareView(shareView);
        }
        if (payResult != null) {
            order.setPayResult(payResult);
        }
        // The amount is parsed only when non-empty. Non-numeric text such as "abc" makes
        // Double.valueOf throw a NumberFormatException during onCreate.
        if (ObjectUtils.isNotEmpty(payAmount)) {
            order.setOrderPayAmount(Double.valueOf(payAmount));
        }
        order.setNeedRealName(needRealName);
        order.getContact().setName(receiverName);

        paySuccessView.setPaySuccessDate(order, from, new PayManager(this));
        paySuccessView.setPaySucccessCallBack(new PaySuccessView.PaySuccessCallback() {
            @Override
            public void close() {
                finishWithAnimation();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Routes the back key through onBackPressed, so the back event is tracked before
        // finishing, and consumes the key by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.onBackPressed();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onStart() {
        super.onStart();
        this.dotBuilder.flowDotByLayer(this.getPageName(), true);
    }

    @Override
    public final String getPageName() {
        return "paySuccessLayer";
    }

    @Override
    public void finish() {
        // The tracking attributes are filled after super.finish, and the exit record is sent last
        // so it carries them.
        super.finish();
        if (ObjectUtils.isEmpty(this.dotBuilder.attributeMap.get("position"))) {
            this.dotBuilder.attributeMap.put("position", "close");
        }
        // "Structure" is added only when the success view reports a non-empty version.
        if (ObjectUtils.isNotEmpty(this.paySuccessView.getVersion())) {
            this.dotBuilder.attributeMap.put("Structure", this.paySuccessView.getVersion());
        }
        this.dotBuilder.flowDotByLayer(this.getPageName(), false);
    }

    @Override
    public void onBackPressed() {
        // Records the back-key event before closing with the layer's animation.
        TrackUtils.trackEvent("选择支付方式", "支付成功后操作", "点击返回键");
        this.finishWithAnimation();
    }
}
