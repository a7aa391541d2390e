/*
 * A LinearLayout that inflates the pay method layout into itself, lists pay ways in a ListView and
 * reports the chosen one. Callers create it, call bindPayWays with the server data and the initial
 * pay type, and register a PayMethodCallback. Both a row change and the confirm button notify that
 * callback. They do so through listeners that read the package-private adapter, selectType and
 * callback fields.
 */
package com.quanoto.spring.ui.pay;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quanoto.R;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.model.pay.PayWayInfo;
import com.quanoto.spring.model.pay.PayWayMapEntity;
import com.quanoto.spring.service.PaymentService;
import com.quanoto.spring.ui.pay.adapter.PayWayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMethodView extends LinearLayout {

	private ListView listView;
	private LayoutInflater inflater;
	private Button selectButton;
	PayWayAdapter adapter;
	/**
	 * Replaced by the PayWayInfo list on each bind, so it is the same list object the adapter
	 * displays.
	 */
	private List<PayWayMapEntity> payWays = new ArrayList<PayWayMapEntity>();
	private PaymentService helper;

	/**
	 * Starts at 3 and is sent with every selection; this class never changes it.
	 */
	int selectType = 3;

	PayMethodCallback callback;
	private Activity activity;

	public PayMethodView(Activity activity) {
		super(activity);
		this.activity = activity;
		initView();
	}

	/**
	 * Builds a new adapter on each call and checks only the entries whose value equals payType.
	 * For values 1, 2, 3 and payType 2, only the second entry is checked and its name becomes the
	 * pay name. If no entry matches, no pay name is set.
	 */
	private void setAdapter(int payType) {
		adapter = new PayWayAdapter(activity, payWays);
		listView.setAdapter(adapter);
		for (PayWayMapEntity entity : payWays) {
			boolean checked = entity.getValue() == payType ? true : false;
			if (checked)
				adapter.setPayName(entity.getName());
			entity.setIsCheck(checked);
		}
		// The pay type and the selection listener are set after the check flags, on the fresh
		// adapter.
		adapter.setPayType(payType);
		adapter.setListener(new PayMethodSelectListener(this));
	}

	public void initView() {
		inflater = LayoutInflater.from(activity);
		// Inflating with this view as root attaches the layout directly to it.
		View view = inflater.inflate(R.layout.view_paymethod, this);
		listView = (ListView) view.findViewById(R.id.pay_gate_listview);
		selectButton = (Button) view.findViewById(R.id.btn_pay_type_select);
		selectButton.setOnClickListener(new PayMethodConfirmListener(this));
		helper = new PaymentService(activity);
	}

	public void bindPayWays(PayWayInfo data, int payType) {
		if (payWays != null) {
			// The old list is cleared only when a different list arrives, because clearing the
			// same object would empty the incoming data.
			if (payWays != data.getPayWayMap()) {
				payWays.clear();
			}
			payWays = data.getPayWayMap();
			setAdapter(payType);
		}
	}

	/**
	 * Logs the immediate-buy pay-way confirm event with SessionState.getUserId() under the 商品 key,
	 * adding the page under 页面 only when hasPage is true.
	 */
	public void reportPayWayFloat(boolean hasPage, String page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("商品", SessionState.getUserId());
		if (hasPage) {
			map.put("页面", page);
		}
		SessionState.trackEventWithParams("立即购买", "选择支付方式浮层", "确认", map);
	}

	public void setPayMethodCallBack(PayMethodCallback callback) {
		this.callback = callback;
	}

	public interface PayMethodCallback {
		void onPayMethodSelected(int payType, String payDetail, int selectType);
	}
}
