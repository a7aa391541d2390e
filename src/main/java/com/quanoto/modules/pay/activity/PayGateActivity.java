/*
 * Shows a payment-method sheet for one order taken from the launching intent and reacts to the
 * outcome of a payment started through PayManager. On a reported success it asks the server for
 * the pay result behind a loading dialog. It then closes, opens an H5 page named in the result, or
 * hands the order to PaySuccessActivity. On failure or cancel it switches the fail view to its
 * retry state. Every finish broadcasts the pay state and order id inside the app package and
 * records a tracking event for the current layer.
 */
package com.quanoto.modules.pay.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.brick.component.ComponentCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.event.OrderEvent;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.PayInfo;
import com.quanoto.modules.pay.model.PayResult;
import com.quanoto.modules.pay.widget.PayFailView;
import account.AccountService;
import account.ServiceRegistry;
import router.RouterInitializer;

public class PayGateActivity extends BasePayActivity {
    // 订单信息
    private static final String PAY_INFO = "payInfo";
    /**
     * Filled from the intent in onCreate and later used without a null check by getPayResult,
     * startPaySuccessPage and finish, so the activity expects to be started through
     * launchActivity.
     */
    private PayInfo mPayInfo;
    // 支付失败界面
    private PayFailView mPayFailView;

    // 支付管理
    private PayManager mPayManager;
    private LinearLayout mOutLl;
    // 支付结果
    private PayResult mPayResult;
    private Dialog mDialog;
    private static final String G_ORDER_ID = "gOrderId";
    private static final String PAY_STATE = "payState";
    private static final String ORDER_RESULT = "order_result";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_gate);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        baseDotBuilder.track = false; // 关闭统计
        // An exception anywhere in this block is only printed. The remaining setup steps are
        // skipped, but the activity stays open.
        try {
            // 获取订单信息
            mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);

            // 支付组件
            mPayFailView = (PayFailView) findViewById(R.id.pay_view);
            // The manager reports outcomes through the callback set below, and onActivityResult
            // forwards channel results to it.
            mPayManager = new PayManager(this);
            // 设置自定义支付方式获取链接
            PayManager.setPayWayUrl("/api/user/order/payway?V360", mPayInfo.getHkDomian());

            // 前置数据
            mPayFailView.setOrderDate(mPayInfo.getgOrderId(), mPayInfo.getTitle(), mPayManager);
            // 设置事件
            mOutLl = (LinearLayout) findViewById(R.id.ll_out);
            mOutLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is only written when absent, so a value recorded earlier
                    // survives. finish() falls back to "close" when nothing set it.
                    if (ObjectUtils.isNull(baseDotBuilder.attributeMap.get("position"))) {
                        baseDotBuilder.attributeMap.put("position", "outer");
                    }
                    finishActivity();
                }
            });
            // An empty listener makes the pay view consume its own taps, so they are not handled
            // as taps on the surrounding area.
            mPayFailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截
                }
            });
            mDialog = DialogUtils.createLoadingDialog(this, 190);
            // 支付失败界面的关闭回调
            mPayFailView.setPayFailCallBack(new PayFailView.PayFailCallBack() {
                @Override
                public void close() {
                    finishActivity();
                }
            });

            // 支付结果的接口回调
            mPayManager.setCallback(new PayManager.PayManagerCallback() {
                @Override
                public void onPaySuccess(int payWay) {
                    // A channel-reported success is first checked with the server in getPayResult
                    // before the next screen is chosen.
                    getPayResult(payWay);
                }

                // Failure and cancel run the same three steps: show the retry title, reload the
                // pay ways and mark the view as jump-failed, which keeps the user on the gate.
                @Override
                public void onFail() {
                    // 支付失败的处理
                    mPayFailView.setTitle(getString(R.string.pay_fail_try_again));
                    mPayFailView.getPayWay();
                    mPayFailView.setJumpFail(true);
                }

                @Override
                public void onCancel() {
                    mPayFailView.setTitle(getString(R.string.pay_fail_try_again));
                    mPayFailView.getPayWay();
                    mPayFailView.setJumpFail(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog = DialogUtils.createLoadingDialog(this, 190);
    }

    /**
     * 调用支付
     * 
     * @param context 上下文对象
     * @param payInfo 订单信息
     */
    public static void launchActivity(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, PayGateActivity.class);
        intent.putExtra(PAY_INFO, payInfo);
        context.startActivity(intent);
    }

    /**
     * Shows the loading dialog, queries the result for the group order id, and routes on the
     * answer. Success and failure of the query both dismiss the dialog first, and a failed query
     * still leads to the success page.
     */
    private void getPayResult(final int payWay) {
        DialogUtils.showDialog(mDialog);
        PayManager.queryPayResult(mPayInfo.getgOrderId(), new ComponentCallbacks.H5CallBack<PayResult>() {
            @Override
            public void onSuccess(PayResult payResult) {
                DialogUtils.dismissDialog((DialogInterface) mDialog);
                mPayResult = payResult;
                // The account refresh for VIP goods is independent of the routing below and runs
                // before it.
                if (ObjectUtils.isNotNull(payResult) && payResult.getHasVipGoods() == 1) {
                    ServiceRegistry.getService(AccountService.class).refreshUserInfo();
                }
                // The version check wins over the display type. A result with version 3 and
                // display type 1 only closes and refreshes the order status to 4; no H5 page
                // opens.
                if (ObjectUtils.isNotNull(payResult) && payResult.getVersion() == 3) {
                    // 展示V3的页面
                    closeActivity();
                    // 刷新订单状态
                    OrderEvent.refreshOrderStatus(mPayInfo.getgOrderId(), 4);
                } else if (ObjectUtils.isNotNull(payResult) && payResult.getPayResultDisplayType() == 1) {
                    // 跳转到H5活动页面
                    RouterInitializer.createRouter(PayGateActivity.this).buildByUrl(payResult.getPayResultPageH5Link()).start();
                    // 刷新订单状态
                    OrderEvent.refreshOrderStatus(mPayInfo.getgOrderId(), 4);
                    // 关闭支付页面
                    closeActivity();
                } else {
                    // 成功页面
                    startPaySuccessPage(payWay);
                }
            }

            // mPayResult is not touched here, so startPaySuccessPage passes on whatever an earlier
            // successful query stored, or nothing.
            @Override
            public void onFailure(int code, String msg) {
                // 支付完成的状态
                DialogUtils.dismissDialog((DialogInterface) mDialog);
                // 成功页面
                startPaySuccessPage(payWay);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 关闭Activity
     */
    private void finishActivity() {
        // A second payment attempt needs confirmation before leaving. A first attempt closes at
        // once.
        if (mPayFailView.isSencondPay()) {
            // 如果是二次支付，需要弹框提示是否继续支付，提示订单将在限定时间后被取消
            // Confirm (right) keeps paying, cancel (left) gives up; either button closes the dialog.
            CommonDialog confirmDialog = DialogUtils.createConfirmDialog(this, getString(R.string.pay_give_up_pay),
                    getString(R.string.pay_order_will_been_cancle_over_the_time), getString(R.string.pay_give_up),
                    getString(R.string.pay_continue));
            // Continuing only records a tracking event; the gate stays open for another try.
            confirmDialog.setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            // 继续支付
                            mPayFailView.payFailDot("继续支付");
                        }
                    });
            confirmDialog.setNegativeListener(new DialogCallbacks.DialogClickListener() {
                        @Override
                        public void onClick() {
                            // 放弃
                            closeActivity();
                            mPayFailView.payFailDot("放弃");
                        }
                    });
            confirmDialog.show();
        } else {
            closeActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens opened by payment channels go to PayManager, which reports back
        // through the callback set in onCreate.
        mPayManager.handleActivityResult(requestCode, data);
    }

    /**
     * 开启支付成功的界面
     * 
     * @param payWay 支付方式
     */
    private void startPaySuccessPage(int payWay) {
        // The stored result is copied only when a successful query set it. Otherwise mPayInfo
        // keeps the result it arrived with.
        if (mPayResult != null) {
            mPayInfo.setPayResult(mPayResult);
        }
        mPayInfo.setPayWay(payWay);
        PaySuccessActivity.lanuchActivity(PayGateActivity.this, mPayInfo);
        // This goes through the overridden finish(), so the result broadcast and the close
        // tracking also happen on this path.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key takes the same route as a tap outside the sheet, including the
        // second-payment confirmation. Returning true consumes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayManager.release();
        // Unregistering only happens when the manager exists and is still registered on the event
        // bus.
        if (!ObjectUtils.isNull(mPayManager) && HTApplication.getEventBus().isRegistered(mPayManager)) {
            mPayManager.unregister();
        }
    }

    @Override
    public void finish() {
        // Every path that ends the activity passes through here, so mPayManager and mPayInfo must
        // already be set.
        super.finish();

        Intent intent = new Intent();
        intent.putExtra(PAY_STATE, mPayManager.getPayState());
        intent.putExtra(G_ORDER_ID, mPayInfo.getgOrderId());
        intent.putExtra(ORDER_RESULT, true);
        // The action plus setPackage limit delivery of the broadcast to receivers inside this app.
        intent.setAction("com.quanoto.pay.result");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);

        if (ObjectUtils.isNull(baseDotBuilder.attributeMap.get("position"))) {
            baseDotBuilder.attributeMap.put("position", "close");
        }
        baseDotBuilder.flowDotByLayer(getStatisticPageType(), false);
    }

    @Override
    public String getStatisticPageType() {
        // The layer name follows the second-payment state at the moment of the call, so the
        // opening and closing events can differ.
        return !mPayFailView.isSencondPay() ? "payWayLayer" : "repayLayer";
    }
}
