/*
 * Shows the gift schemes of one activity rule and lets the user pick gifts to submit. onCreate
 * reads the scheme and rule ids from the intent and requests the rules. ActivityRuleCallback feeds
 * the reply into schemeManager and calls refreshGoods. List taps go through GiftItemClickListener,
 * which changes the selection in schemeManager and calls updateCountView. The confirm button then
 * sends the selected gift ids, and GiftAddCallback closes the page on success. schemeManager,
 * adapter and loadingView are package-visible because these helper classes reach into them
 * directly.
 */
package com.quanoto.ui.cart.gift;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.common.widgets.PinnedHeaderListView;
import com.quanoto.meta.cart.CartTagInfo;
import com.quanoto.meta.cart.GiftScheme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 赠品换购页面
 */
public class GiftExchangeActivity extends Activity implements
		LoadingView.NetWrongRefreshListener, View.OnClickListener {
	/**
	 * Both ids come from the launching intent and are resent on each rules request, including
	 * retries from the no-network view.
	 */
	private String activitySchemeId, ruleId;
	LoadingView loadingView;
	private PinnedHeaderListView goodsListView;
	GiftSchemeAdapter adapter;
	GiftSchemeManager schemeManager;
	private View titleBarBack;

	private TextView countTv;
	private Button confirmBtn;

	private void initViews() {
		titleBarBack = findViewById(R.id.title_bar_back);
		titleBarBack.setOnClickListener(this);
		goodsListView = (PinnedHeaderListView) findViewById(R.id.huangou_goods_lv);
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		loadingView.setmOnNetWrongRefreshListener(this);
		countTv = (TextView) findViewById(R.id.huangou_count_show_tv);
		confirmBtn = (Button) findViewById(R.id.huangou_confirm_btn);
		confirmBtn.setOnClickListener(this);
		schemeManager = new GiftSchemeManager();
	}

	/**
	 * Sends a new request on each call; the no-network refresh and error code -26 from the submit
	 * call also come through here.
	 */
	final void requestActivity() {
		ApiClient client = new ApiClient();
		Map<String, String> params = new HashMap<String, String>();
		params.put("activitySchemeId", activitySchemeId);
		params.put("activityRuleId", ruleId);

		client.requestPost("/activity/get", params,
				new ActivityRuleCallback(this));
	}

	@Override
	public void onRefresh() {
		requestActivity();
	}

	/**
	 * Builds a new adapter over the manager's current scheme list, so it must run after
	 * parseResponse has filled that list.
	 */
	final void refreshGoods() {
		List<GiftScheme> schemes = schemeManager.getSchemes();
		adapter = new GiftSchemeAdapter(schemes);
		goodsListView.setAdapter(adapter);
		updateCountView();

		goodsListView.setOnItemClickListener(new GiftItemClickListener(this));
	}

	/**
	 * The confirm button is enabled only while at least one gift is selected, so submitGift is
	 * never reached from it with an empty selection.
	 */
	final void updateCountView() {
		int count = schemeManager.countSelected();
		if (count > 0) {
			countTv.setVisibility(View.VISIBLE);
			countTv.setText(Html.fromHtml("已选商品" + "<font color=\"#D22147\">"
					+ schemeManager.countSelected() + "</font>件"));
			confirmBtn.setBackgroundResource(R.drawable.bg_add_to_cart);
			confirmBtn.setEnabled(true);
		} else {
			countTv.setVisibility(View.INVISIBLE);
			confirmBtn.setBackgroundResource(R.drawable.round_corner_gray);
			confirmBtn.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back:
			finish();
			break;
		case R.id.huangou_confirm_btn:
			submitGift();
			break;
		}
	}

	private void submitGift() {
		ApiClient client = new ApiClient();
		List<CartTagInfo> gifts = schemeManager.getSelectedGifts();
		// The ids are joined with commas, in scheme and list order; with gifts A and B the value
		// is "A,B". ids stays null only when nothing is selected.
		String ids = null;
		if (gifts.size() > 0) {
			ids = gifts.get(0).getLabel();
		}
		for (int i = 1; i < gifts.size(); i++) {
			ids = ids + "," + gifts.get(i).getLabel();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("goodsIds", ids);
		client.requestPost("/gift/add", params, new GiftAddCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huangou);
		// The views and schemeManager must exist before the request, because the callback uses
		// them as soon as the reply arrives.
		initViews();
		activitySchemeId = getIntent().getStringExtra(
				"extra_exchange_activity_id");
		ruleId = getIntent().getStringExtra("extra_rule_id");
		Logger.debug("activitySchemeId:" + activitySchemeId + "--activityRuleId:" + ruleId);
		requestActivity();
	}
}
