/*
 * Compound view that lists the payment ways for one order, preselects the server's default way,
 * shows the remaining pay time with the amount, and submits the chosen way. startPayment stores
 * the order id, amount and result helper once, then loads the pay ways if the user is logged in. A
 * successful load builds the adapter and binds the pay button. Clicking the button removes its own
 * listener and posts the payment, and PayWayRequestCallback binds it again when the request
 * answers. Click tracking picks the repay layer whenever the title shows the try-again text.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.net.NetRequest;
import com.quanoto.framework.net.RequestParams;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.ActivityResultHelper;
import com.quanoto.spring.helper.ActivityResultHelper$1;
import com.quanoto.spring.helper.ActivityResultHelper$2;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.pay.PayWayInfo;
import com.quanoto.spring.model.pay.PayWayMapEntity;
import com.quanoto.spring.model.request.GetPayUrlJson;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.SelectCallback;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.pay.adapter.PayWayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayFailView extends LinearLayout {

	Activity activity;

	private LoadingView loadingView;

	private Button closeButton;

	private TextView remainTimeView;

	private TextView titleView;

	private Button payButton;

	private ListView payWayList;

	private List<PayWayMapEntity> payWays;

	private LayoutInflater inflater;

	private CloseListener finishCallback;

	/**
	 * Set by startPayment, so any later call, even with another order, is ignored.
	 */
	private boolean started = false;

	/**
	 * True once a pay way is checked, either by matching the server default or by the user through
	 * the adapter callback; the pay button refuses to submit while it is false.
	 */
	private boolean defaultPayWaySelected = false;

	private RelativeLayout contentLayout;

	private String orderId;

	private double payAmount;

	private ActivityResultHelper payRequest;

	public PayFailView(Context context) {
		super(context);
		// The context must be an Activity or this cast fails; it is used for strings, toasts and
		// login checks.
		this.activity = (Activity) context;
		initViews();
	}

	public PayFailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity) context;
		initViews();
	}

	public PayFailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity) context;
		initViews();
	}

	public interface CloseListener {
		void close();
	}

	private void initViews() {
		inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.view_pay_fail, this);
		loadingView = (LoadingView) contentView.findViewById(R.id.load_view);
		remainTimeView = (TextView) contentView
				.findViewById(R.id.pay_gate_remain_time);
		titleView = (TextView) contentView.findViewById(R.id.tv_pay_fail_title);
		payButton = (Button) contentView.findViewById(R.id.pay_gate_go_pay);
		payWayList = (ListView) contentView.findViewById(R.id.pay_gate_listview);
		contentLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_all_item);
		loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {

			@Override
			public void onRetry() {
				// A retry from the loading view's network-error state reloads the pay ways.
				getPayWay();
			}
		});
		// 关闭
		closeButton = (Button) contentView.findViewById(R.id.btn_close);
		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// While no close listener is set, a click does nothing, and no tracking is sent
				// either.
				if (finishCallback != null) {
					finishCallback.close();
					trackPayClick("close");
				}
			}
		});
		payWays = new ArrayList<PayWayMapEntity>();
	}

	/**
	 * 绑定付款按钮点击事件
	 */
	final void bindPayButton() {
		payButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!defaultPayWaySelected) {
					ToastUtils.show(
							activity
									.getString(R.string.warn_fill_the_pay_way));
					return;
				}
				// Dropping the listener blocks repeat submits until PayWayRequestCallback rebinds
				// it when the request answers.
				payButton.setOnClickListener(null);
				requestPayment();
				trackPayClick("立即支付");
			}
		});
	}

	/**
	 * 按选中的支付方式提交支付请求
	 */
	private void requestPayment() {
		ActivityResultHelper helper = payRequest;
		// Reads the selection held by the adapter, which exists only after a successful pay-way
		// load; the pay button is first bound in setupPayWayList, right after that adapter is
		// built.
		int payWay = payWayAdapter.selectedValue;
		PayWayMapEntity selectedPayWay = payWayAdapter.selectedPayWay;
		String gorderId = orderId;
		PayWayRequestCallback callback = new PayWayRequestCallback(this);
		NetRequest netRequest = new NetRequest();
		GetPayUrlJson payUrlJson = new GetPayUrlJson();
		payUrlJson.setGorderId(gorderId);
		payUrlJson.setPayWay(payWay);
		netRequest.post(ApiConfig.HOST, "/api/user/order/payment?new", null, payUrlJson,
				"/api/user/order/payway?V300",
				new ActivityResultHelper$2(helper, callback, gorderId, payWay, selectedPayWay));
		helper.orderId = gorderId;
	}

	private void getAllPayWay() {
		ActivityResultHelper helper = payRequest;
		String gorderId = orderId;
		ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
			@Override
			public void onFailure(int errCode, String errMsg) {
				// On failure the content is hidden and the loading view shown again. A negative
				// error code shows the server's message; any other code shows a fixed text.
				loadingView.showLoading();
				contentLayout.setVisibility(View.GONE);
				if (errCode < 0) {
					ToastUtils.showToast(activity, errMsg);
				}else {
					ToastUtils.showToast(activity, "获取支付方式错误");
				}
			}

			@Override
			public void onSuccess(Object t) {
				PayWayInfo payWayInfo = (PayWayInfo) t;
				PayWayMapEntity defaultPayWay = payWayInfo.getDefaultPayWay();// 默认支付方式
				// The old list is emptied before the field is pointed at the new list from the
				// server.
				payWays.clear();
				payWays = payWayInfo.getPayWayList();

				//设置默认选中支付方式
				if (ObjectUtils.isEmpty(defaultPayWay)) {
					setupPayWayList(-1);
				} else {
					int p = 0;
					int index = 0;
					// Entries without a card match the default by pay-way value, and card entries
					// match by quick-pay id. If several match, p keeps the last one, and each
					// entry's check flag is rewritten.
					for (PayWayMapEntity currentPayWay : payWays) {
						boolean selected = false;
						if (currentPayWay.getCard() == null
								&& currentPayWay.getValue() == defaultPayWay
										.getValue()) {
							selected = true;
						} else if (currentPayWay.getCard() != null
								&& defaultPayWay != null
								&& defaultPayWay.getCard() != null
								&& currentPayWay.getCard().getQuickPayId()
										.equals(defaultPayWay.getCard()
												.getQuickPayId())) {
							selected = true;
						}
						if (selected) {
							defaultPayWaySelected = true;
							p = index;
						}
						currentPayWay.setIsCheck(selected);
						index++;
					}
					int selectedPayWay = 0;
					//默认选中支付方式
					if (defaultPayWay != null) {
						selectedPayWay = defaultPayWay.getValue();
					}
					setupPayWayList(p);
					// setupPayWayList creates a new adapter, so the default selection is copied
					// into it only after that call.
					payWayAdapter.selectedValue = selectedPayWay;
					payWayAdapter.selectedPayWay = defaultPayWay;
				}

				// 计算时间
				int total = payWayInfo.getRemainSecond();
				// Seconds become whole minutes, then hours and leftover minutes. For example, 5400
				// gives 90 minutes, hour 1 and minute 30; 7200 gives minute 0, so only hours are
				// shown; 3900 gives minute 5, padded to 05.
				int min = total / 60;
				int minute = min % 60;
				int hour = min / 60;
				String remainTimeString = null;
				if (minute == 0) {
					remainTimeString = "请在" + hour + "小时内完成支付";
				} else if (minute < 10) {
					remainTimeString = "请在" + hour + "小时" + 0 + minute + "分钟内完成支付";
				} else {
					remainTimeString = "请在" + hour + "小时" + minute + "分钟内完成支付";
				}
				// singleLine is plain text used only to measure width; doubleLine, despite its
				// name, keeps time and amount on one line with the amount in red bold.
				String singleLine = remainTimeString + " " + "金额" + "\uffe5"
						+ payAmount;
				String doubleLine = remainTimeString + " " + "金额"
						+ "<font color='#e31436'><b>\uffe5" + payAmount
						+ "</b></font>元";
				TextPaint p = remainTimeView.getPaint();
				// 一行 测量宽度
				float width = p.measureText(singleLine, 0,
						singleLine.length());
				// If the plain text is wider than the screen minus 30dp, two line breaks move the
				// amount below the time; otherwise the one-line HTML is used.
				if (width > DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30)) {// 一行放不下
					remainTimeString = remainTimeString + "<br><br>"
							+ "  金额" + "<font color='#e31436'><b>\uffe5"
							+ payAmount + "</b></font>元";
				} else {
					remainTimeString = doubleLine;
				}
				remainTimeView.setText(Html.fromHtml(remainTimeString));
				loadingView.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
			}

		};
		NetRequest netRequest = new NetRequest();
		Map<String, String> params = new HashMap<String, String>();
		params.put("gorderId", gorderId);
		netRequest.post(ApiConfig.HOST, "/api/user/order/payway?V300", params, RequestParams.create(),
				"/api/user/order/payway?V300", new ActivityResultHelper$1(helper, callback));
	}

	private PayWayAdapter payWayAdapter;

	/**
	 * 设置支付方式列表并滚动到选中位置
	 */
	private void setupPayWayList(final int selectedPayWay) {
		// Each load builds a new adapter over the current list and binds the pay button again.
		payWayAdapter = new PayWayAdapter(activity, payWays);
		payWayAdapter.checkable = true;
		payWayAdapter.selectCallback = new SelectCallback() {
			
			@Override
			public void onSelected() {
				defaultPayWaySelected = true;
			}
		};
		payWayList.setAdapter(payWayAdapter);
		payWayList.setSelection(selectedPayWay);
		bindPayButton();
	}

	/**
	 * 支付浮层点击统计
	 */
	public final void trackPayClick(String zone) {
		String position = "立即支付";
		// The track position switches to the repay layer name when the tracker's current position
		// already is that layer.
		if (TrackUtils.getPosition().equals("重新支付浮层")) {// 重新支付
			position = "重新支付浮层";
		}
		// Cart purchases log a plain event; other pages log under the buy-now category with goods
		// and page attributes.
		if (TrackUtils.getPage().equals("购物车购买")) {
			TrackUtils.trackEvent("购物车购买", position, zone);
		} else {
			Map<String, String> cusNameValues = new HashMap<String, String>();
			cusNameValues.put("商品", TrackUtils.getGoods());
			cusNameValues.put("页面", TrackUtils.getPage());
			TrackUtils.trackEventWithAttributes("立即购买", position, zone, cusNameValues);
		}
		BaseDotBuilder dotBuilder = new BaseDotBuilder();
		dotBuilder.attributeMap.put("zone", zone);
		dotBuilder.attributeMap.put("actionType", "点击");
		// The click dot goes to the repay layer once the title shows the try-again text.
		dotBuilder.clickDot(isTryAgainTitle() ? "repayLayer"
				: "payWayLayer");
	}

	/**
	 * 
	 * @param orderId
	 * @param payAmount
	 * @param needPayEvent
	 */
	public final void startPayment(final String orderId, double payAmount,
			ActivityResultHelper needPayEvent) {
		if (!started) {
			this.payAmount = payAmount;
			this.orderId = orderId;
			this.payRequest = needPayEvent;
			started = true;
			getPayWay();
		}
	}

	public final boolean isTryAgainTitle() {
		// Compares the shown title with the try-again string resource, so it becomes true only
		// after setTitle passes that exact text.
		return ObjectUtils.isNotEmpty(titleView)
				&& titleView.getText().equals(
						activity.getString(R.string.pay_fail_try_again));
	}

	/**
	 * 已登录时获取支付方式
	 */

	public void getPayWay() {
		// Any exception while checking login or starting the request is printed and dropped; when
		// logged out, only a toast is shown and nothing loads.
		try {
			if (LoginUtils.isLoggedIn(activity)) {
				getAllPayWay();
			} else {
				ToastUtils.showToast(activity, "请先登录");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setPayFailCallBack(CloseListener finishCallback) {
		this.finishCallback = finishCallback;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}
