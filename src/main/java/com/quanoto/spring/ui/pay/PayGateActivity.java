/*
 * Full-screen pay-way picker for an order, built around a payment form view and a PayManager that
 * runs the payment. onCreate reads the order data from the intent extras and hands the order id
 * and the manager to the form. It routes background taps, the form's close action and the back key
 * to confirmExit. A failed or cancelled payment puts the page into retry mode, reloads the pay
 * ways and makes leaving ask for confirmation. A successful one queries the pay result and opens
 * PaySuccessActivity with the same extras whatever the query returns. Tracking dots mark entry in
 * onStart and exit in finish.
 */
package com.quanoto.spring.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.ShareView;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.order.model.ShareOrderInfo;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.PayResult;
import com.quanoto.modules.pay.widget.PayFailView;
import com.quanoto.spring.ui.BaseActivity;

import dialog.ConfirmDialog;

/**
 * 支付方式选择页面
 */
public class PayGateActivity extends BaseActivity {

    /** 订单id */
    private String orderId;

    /** 订单商品价值 */
    private double goodsValue;

    /** 是否需要实名认证 */
    private boolean needRealName;

    /**
     * 收货人
     */
    private String receiverName;

    /** 支付选择表单 */
    private PayFailView payFailView;

    /** 背景 */
    private LinearLayout outLayout;

    private PayManager payRequest;

    private ShareOrderInfo shareOrderInfo;
    
    private ShareView shareView;

    private String gOrderId;
    
    // 进入来源
    private int fromSource = 1;
    
    private PayResult payResult;
    
    /** 标示当前页面是否进入重试状态 */
    private boolean retryMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_gate);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        dotBuilder.track = false;
        // Any exception during setup is printed and swallowed, leaving the activity open with
        // whatever was set up before it.
        try {
            // Extras missing from the intent become null, 0 or false, and 1 for "from".
            gOrderId = getIntent().getStringExtra("gOrderId");
            orderId = getIntent().getStringExtra("orderId");
            goodsValue = getIntent().getDoubleExtra("goodsValue", 0);
            needRealName = getIntent().getBooleanExtra("needRealName", false);
            receiverName = getIntent().getStringExtra("receiverName");
            fromSource = getIntent().getIntExtra("from", 1);
            payFailView = (PayFailView) findViewById(R.id.pay_view);
            shareOrderInfo = (ShareOrderInfo)getIntent().getSerializableExtra("shareOrderInfo");
            shareView = (ShareView) getIntent().getSerializableExtra("shareView");
            // 开始操作
            payRequest = new PayManager(this);
            payFailView.setOrderDate(gOrderId, "请选择支付方式", payRequest);
            outLayout = (LinearLayout) findViewById(R.id.ll_out);

            outLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A background tap records the position as outer unless one is already set, so
                    // finish does not fall back to close.
                    if (ObjectUtils.isEmpty(dotBuilder.attributeMap.get("position"))) {
                        dotBuilder.attributeMap.put("position", "outer");
                    }
                    confirmExit();
                }
            });
            // An empty listener makes the form clickable, so taps on it are consumed there and do
            // not reach the background layout that leaves the page.
            payFailView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
            payFailView.setPayFailCallBack(new PayFailView.PayFailCallBack() {
                @Override
                public void close() {
                    confirmExit();
                }
            });
            payRequest.setCallback(new PayManager.PayManagerCallback() {

                @Override
                public void onFail() {
                    // Failure and cancel are handled alike: the title switches to try-again and
                    // the pay ways are reloaded. Only on the first entry into retry mode does
                    // tracking close the pay-way layer and open the repay layer.
                    payFailView.setTitle(getString(R.string.pay_fail_try_again));
                    payFailView.getPayWay();
                    if(!retryMode){
                       dotBuilder.flowDotByLayer("payWayLayer", false);
                       dotBuilder.attributeMap.put("status", "重新支付");
                       dotBuilder.flowDotByLayer("repayLayer", true);
                    }
                    // Set after the check so the layer dots are sent once; it also makes
                    // confirmExit ask before leaving.
                    retryMode = true;
                }

                @Override
                public void onPaySuccess(final int payWay) {
                    // 查询支付结果后进入结果页
                    PayManager.queryPayResult(gOrderId, new RequestCallbacks.RequestCallback2<PayResult>() {
                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // Even when the result query fails the success page opens, carrying
                            // payResult only if an earlier query stored one.
                            Intent intent = new Intent(PayGateActivity.this, PaySuccessActivity.class);
                            intent.putExtra("order_id", gOrderId);
                            intent.putExtra("orderId", orderId);
                            // The amount goes over as the string form of the double, for example
                            // 99.0 for 99, and both branches send cartGoodsNum as -1.
                            intent.putExtra("payAmount", String.valueOf(goodsValue));
                            intent.putExtra("payWay", payWay);
                            intent.putExtra("cartGoodsNum", -1);
                            intent.putExtra("needRealName", needRealName);
                            intent.putExtra("receiverName", receiverName);
                            intent.putExtra("from", fromSource);
                            if (shareOrderInfo != null) {
                                intent.putExtra("shareOrderInfo", shareOrderInfo);
                            }
                            if (shareView != null) {
                                intent.putExtra("shareView", shareView);
                            }
                            if (payResult != null) {
                                intent.putExtra("payResult", payResult);
                            }
                            startActivity(intent);
                            // Finishing after startActivity removes the picker, so going back from
                            // the success page does not return here.
                            finish();
                        }

                        @Override
                        public void onSuccess(PayResult t) {
                            PayResult payResults = t;
                            // The result is kept in the field before the intent is built, so it is
                            // attached below.
                            payResult = payResults;
                            Intent intent = new Intent(PayGateActivity.this, PaySuccessActivity.class);
                            intent.putExtra("order_id", gOrderId);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("payAmount", String.valueOf(goodsValue));
                            intent.putExtra("payWay", payWay);
                            intent.putExtra("cartGoodsNum", -1);
                            intent.putExtra("needRealName", needRealName);
                            intent.putExtra("receiverName", receiverName);
                            intent.putExtra("from", fromSource);
                            if (shareOrderInfo != null) {
                                intent.putExtra("shareOrderInfo", shareOrderInfo);
                            }
                            if (shareView != null) {
                                intent.putExtra("shareView", shareView);
                            }
                            if (payResult != null) {
                                intent.putExtra("payResult", payResult);
                            }
                            startActivity(intent);
                            finish();
                        }
                    });
                }

                @Override
                public void onCancel() {
                    payFailView.setTitle(getString(R.string.pay_fail_try_again));
                    payFailView.getPayWay();
                    if(!retryMode){
                        dotBuilder.flowDotByLayer("payWayLayer", false);
                        dotBuilder.attributeMap.put("status", "重新支付");
                        dotBuilder.flowDotByLayer("repayLayer", true);
                    }
                    retryMode = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String getPageName() {
        // The layer name depends on the form's own second-pay state, not on retryMode.
        return !payFailView.isSencondPay() ? "payWayLayer" : "repayLayer";
    }

    /**
     * 检查是否要离开重新支付.
     */
    private void confirmExit() {
    	// Outside retry mode the page closes at once. In retry mode, a dialog that back and
    	// outside taps cannot dismiss offers to give up or stay.
    	if(retryMode){
    		final ConfirmDialog dialog = new ConfirmDialog(PayGateActivity.this);
            dialog.setNegativeButton("狠心放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Giving up dismisses the dialog, closes with animation and records the
                    // choice; staying only dismisses the dialog and records the choice.
                    dialog.dismiss();
                    // 结束了
                    finishWithAnimation();
                    payFailView.payFailDot("狠心放弃");
                }
            });
            dialog.setPositiveButton("要要要~", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    payFailView.payFailDot("要要要");
                }
            });
            dialog.setCancelable(false);
            dialog.show();
    	}else {
    		finishWithAnimation();
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data are forwarded; the result code is not passed to the
        // manager.
        payRequest.handleActivityResult(requestCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!ObjectUtils.isEmpty(payRequest)) {
            // Registration is checked first, so a manager that never subscribed is left alone.
            if (HTApplication.getEventBus().isRegistered(payRequest)) {
                HTApplication.getEventBus().unregister(payRequest);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Every back key press is consumed and goes through confirmExit, so back never closes the
        // page directly; other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        // The exit dot is sent after the real finish; position falls back to close when no path,
        // such as the background tap, has set it.
        if (ObjectUtils.isEmpty(dotBuilder.attributeMap.get("position"))) {
            dotBuilder.attributeMap.put("position", "close");
        }
        dotBuilder.flowDotByLayer(getPageName(), false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start, including a return from another screen, sets status to the select value and
        // sends the entry dot for the current layer.
        dotBuilder.attributeMap.put("status", "选择");
        dotBuilder.flowDotByLayer(getPageName(), true);
    }
}
