/*
 * Shows a dialog where the user types a redeem code and submits it. onCreate sets the layout,
 * wires the buttons and focuses the input. After a short delay on a Timer thread, it toggles the
 * soft keyboard. Submitting builds an ExchangeCouponJson with the code, plus the order form when
 * an order was given, and sends it. ExchangeResponseCallback passes the coupon from the reply to
 * callback.
 */
package com.quanoto.ui.coupon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.track.TrackUtils;
import app.util.ToastUtils;
import com.quanoto.meta.Order;
import com.quanoto.modules.coupon.model.ExchangeCouponJson;
import com.quanoto.spring.service.CouponApi;

import java.util.Timer;
import java.util.TimerTask;

public class ExchangeCouponDialog extends Dialog implements View.OnClickListener {

	// 兑换优惠券回调接口
	public interface ExchangeCallback {
		void onSuccess(org.json.JSONObject coupon);
	}
	private TextView cancelButton;
	private TextView okButton;
	private EditText redeemCodeInput;
	Context context;
	/**
	 * Read by ExchangeResponseCallback and called with the redeemed coupon object.
	 */
	ExchangeCallback callback;
	/**
	 * Null when opened from the coupon list; then no order form is set and orderForm stays empty.
	 */
	private Order order = null;
	private CouponApi requestHelper = new CouponApi();
	
	public ExchangeCouponDialog(Context context, Order mOrder, int theme, ExchangeCallback callback) {
		super(context, theme);
		this.context = context;
		order = mOrder;
		this.callback = callback;
	}

	/**
	 * 初始化dialog的控件
	 */
	private void initViews() {
		cancelButton = (TextView) findViewById(R.id.dialog_button_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (TextView) findViewById(R.id.dialog_button_ok);
		okButton.setOnClickListener(this);
		redeemCodeInput = (EditText) findViewById(R.id.redeem_code_et);
		//输入框获取焦点
		redeemCodeInput.requestFocus();
		redeemCodeInput.setFocusable(true);
		// Used once: the wrapper runs the keyboard task after 100 ms, then cancels the timer so
		// its thread ends.
		final Timer timer = new Timer();
		 //开启一个延时事件，弹出软键盘
		final TimerTask task = new ToggleKeyboardTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
				timer.cancel();
			}
		}, 100);
		
	}

	/**
	 * 执行兑换优惠券
	 */
	private void submitExchange() {
		TrackUtils.trackEvent("我的优惠券", "兑换优惠券", "0");
		ExchangeCouponJson exchangeJson = new ExchangeCouponJson();
		String orderForm="";
		if (order!=null) {
			orderForm=order.getOrderForm();
			exchangeJson.setOrderForm(order.bulidOrder().getOrderForm());
		}
		// The code is sent as typed, without trimming.
		exchangeJson.setRedeemCode(redeemCodeInput.getText().toString());
		requestHelper.exchangeCoupon(exchangeJson, orderForm, null, new ExchangeResponseCallback(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.dialog_button_cancel:// 取消
				dismiss();
				break;
			case R.id.dialog_button_ok:// 兑换
				// Only a zero-length code is rejected with a toast; a code of spaces passes this
				// check.
				if(redeemCodeInput.getText().toString().isEmpty()){
					ToastUtils.showToastApp(context.getString(R.string.please_redeem_coupons));
				}else{
					submitExchange();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_coupon_dialog);
		initViews();
	}
	
}
