/*
 * Shows the outcome of a paid order in a PaySuccessView. It builds an Order from the PayInfo extra
 * and hands it, with a fresh PayManager, to the view. The Order carries the group order id, the
 * confirm serial id, and the pay result when one came along. A tap outside, the back key and the
 * view's close callback all end in closeActivity. The tracking layer is recorded as shown in
 * onStart and as closed in finish.
 */
package com.quanoto.modules.pay.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.model.PayInfo;
import com.quanoto.modules.pay.model.PayResult;
import com.quanoto.modules.pay.widget.PaySuccessView;
import com.quanoto.modules.statistics.StatisticsTracker;

public class PaySuccessActivity extends BasePayActivity {
    private PaySuccessView mPaySuccessView;
    private static final String PAY_INFO = "payInfo";
    private PayInfo mPayInfo;
    private LinearLayout mOutLl;
    /** Asks the pay result for the view when the gate passed none. */
    private PayManager mPayManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.popupwindow_enter, R.anim.popupwindow_exit);
        setContentView(R.layout.activity_pay_success);
        LoginHelper.checkLogin(this);

        baseDotBuilder.track = false;// 关闭统计
        init();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so a layer event is sent each time the screen becomes visible. The
        // matching close event is sent from finish with the flag false.
        baseDotBuilder.flowDotByLayer(getStatisticPageType(), true);
    }

    private void init() {
        mPaySuccessView = (PaySuccessView) findViewById(R.id.view_pay_success);
        // The PayInfo is used below without a null check, so the activity expects to be started
        // through lanuchActivity.
        mPayInfo = (PayInfo) getIntent().getSerializableExtra(PAY_INFO);
        mOutLl = (LinearLayout) findViewById(R.id.ll_out);
        mOutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap outside sets "outer". When nothing else set a position, finish()
                // records "close".
                if (ObjectUtils.isNull(baseDotBuilder.attributeMap.get("position"))) {
                    baseDotBuilder.attributeMap.put("position", "outer");
                }
                closeActivity();
            }
        });
        mPaySuccessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截
            }
        });
        mPaySuccessView = (PaySuccessView) findViewById(R.id.view_pay_success);
        Order order = new Order();
        order.setgOrderId(mPayInfo.getgOrderId());
        // The confirm serial id comes from getOrderId, and the group order id comes from
        // getgOrderId.
        order.setConfirmOrderSerialId(mPayInfo.getOrderId());
        PayResult payResult = mPayInfo.getPayResult();
        // When the gate passed no result, the Order goes to the view without one.
        if (payResult != null) {
            order.setPayResult(payResult);
        }

        mPayManager = new PayManager(this);
        mPaySuccessView.setPaySuccessDate(order, mPayInfo.getFrom(), mPayManager);
        mPaySuccessView.setPaySucccessCallBack(new PaySuccessView.PaySuccessCallback() {

            @Override
            public void close() {
                closeActivity();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is sent here by onKeyDown and consumed there, so this event is logged once
        // per press before closing.
        StatisticsTracker.trackEvent("选择支付方式", "支付成功后操作", "点击返回键");
        closeActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
        if (ObjectUtils.isNull(baseDotBuilder.attributeMap.get("position"))) {
            baseDotBuilder.attributeMap.put("position", "close");
        }
        // The "Structure" attribute is only added when the view reports a version.
        if (ObjectUtils.isNotNull(mPaySuccessView.getVersion())) {
            baseDotBuilder.attributeMap.put("Structure", mPaySuccessView.getVersion());
        }
        baseDotBuilder.flowDotByLayer(getStatisticPageType(), false);
    }

    @Override
    public String getStatisticPageType() {
        return "paySuccessLayer";
    }

    public static void lanuchActivity(Context context, PayInfo payInfo) {
        Intent intent = new Intent(context, PaySuccessActivity.class);
        intent.putExtra(PAY_INFO, payInfo);
        context.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is only unregistered when init created it. The static release runs in every
        // case.
        if (mPayManager != null) {
            mPayManager.unregister();
        }
        PayManager.release();
    }
}
