/*
 * Screen where the user picks exchange gifts from the schemes of one activity rule. onCreate wires
 * the views, which also creates an empty HuangouCart, reads both ids from the intent and requests
 * the scheme list. SchemeRequestCallback fills cartData and calls refreshGoodsList, after which
 * GiftItemClickListener toggles selections and calls updateCountAndButton. Confirm posts the
 * selected gift ids, and GiftRequestCallback finishes the screen on success. loadingView, cartData
 * and schemeAdapter are package-visible so these callbacks can reach them.
 */
package com.quanoto.spring.ui.huangou;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import com.quanoto.common.widgets.LoadingView;
import com.quanoto.common.widgets.PinnedHeaderListView;
import com.quanoto.meta.cart.CartPromotionGroup;
import com.quanoto.meta.cart.CartTagInfo;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.common.stat.SessionState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 换购
 * 
 */
public class HuangouActivity extends Activity implements View.OnClickListener, LoadingView.NetWrongRefreshListener {
	// activityScheme ID
	private String activityId;
	// activityRule ID
	private String ruleId;
	// 返回按钮
	private View titleBackView;
	// 已选中多少件的提示
	private TextView countView;
	// 确认换购按钮
	private Button confirmButton;
	// 方案列表
	private PinnedHeaderListView goodsListView;
	// loading页面
	LoadingView loadingView;
	// 活动页的数据
	HuangouCart cartData;
	// 活动方案的适配器
	HuangouSchemeAdapter schemeAdapter;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back: {
			finish();
		}
			break;
		case R.id.huangou_confirm_btn: {
			// requestGifts sends nothing when no gift is selected, and updateCountAndButton also
			// disables this button in that state.
			requestGifts();
		}
			break;
		default:
			break;
		}

	}

	/**
	 * 初始化页面view的引用
	 * 
	 */
	private void initViews() {
		// 返回按钮
		titleBackView = findViewById(R.id.title_bar_back);
		titleBackView.setOnClickListener(this);
		// 活动方案列表
		goodsListView = (PinnedHeaderListView) findViewById(R.id.huangou_goods_lv);
		// Loading
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
		loadingView.setmOnNetWrongRefreshListener(this);
		// 已选商品数量的提示
		countView = (TextView) findViewById(R.id.huangou_count_show_tv);
		// 确认换购的按钮
		confirmButton = (Button) findViewById(R.id.huangou_confirm_btn);
		confirmButton.setOnClickListener(this);

		// The cart exists before the first request, but its schemes list stays null until
		// parseScheme succeeds, so countSelected and getSelectedGifts depend on that having
		// happened.
		cartData = new HuangouCart();
	}

	/**
	 * 请求方案列表
	 * 
	 */
	final void requestScheme() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("activitySchemeId", activityId);
		params.put("activityRuleId", ruleId);
		// Retries go through onRefresh, and a gift request failing with -26 also calls
		// this again.
		new HttpRequests().getWithHeaders("https://sp.shop.example", "/api/user/activity/scheme", params, RequestHeaders.buildCommonHeaders(), "/api/user/activity/scheme", new SchemeRequestCallback(this));
	}

	/**
	 * 当方案列表请求返回后，更新UI
	 */
	final void refreshGoodsList() {
		List<CartPromotionGroup> schemeData = cartData.getSchemes();
		// A new adapter is built on each successful load, so a reload from onRefresh or after a
		// -26 gift error replaces the whole list.
		schemeAdapter = new HuangouSchemeAdapter(schemeData);
		goodsListView.setAdapter(schemeAdapter);

		updateCountAndButton();

		// The item listener is attached only after the adapter exists, so taps cannot reach
		// toggleSelection before schemes are parsed.
		goodsListView.setOnItemClickListener(new GiftItemClickListener(this));
	}

	/**
	 * 当有商品选中或取消选中时，更新商品数和按钮样式
	 */
	final void updateCountAndButton() {
		if (cartData.countSelected() > 0) {
			countView.setVisibility(View.VISIBLE);

			// Only the number sits inside the font tag, so Html.fromHtml colours just the count;
			// for 2 selected this shows 已选商品, a red 2, then 件.
			String text = "已选商品<font color=\"#D22147\">" + cartData.countSelected() + "</font>件";
			countView.setText(Html.fromHtml(text));

			confirmButton.setBackgroundResource(R.drawable.bg_add_to_cart);
			confirmButton.setEnabled(true);
		} else {
			countView.setVisibility(View.INVISIBLE);

			confirmButton.setBackgroundResource(R.drawable.round_corner_gray);
			confirmButton.setEnabled(false);
		}
	}

	/**
	 * 确认，请求换购
	 * 
	 */
	private void requestGifts() {
		List<CartTagInfo> gifts = cartData.getSelectedGifts();
		if (gifts.size() > 0) {
			List<String> goodsIds = new ArrayList<String>();
			for (CartTagInfo gift : gifts) {
				// The label holds the goods id parsed from giftGoodsId, so the body becomes
				// {"goodsIds": [id, ...]}.
				goodsIds.add(gift.getLabel());
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("goodsIds", goodsIds);
			new HttpRequests().postJson("https://sp.shop.example", "/api/user/gift", null, params, "/api/user/gift", new GiftRequestCallback(this));
		}
	}

	@Override
	public void onRefresh() {
		requestScheme();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huangou);

		initViews();

		activityId = getIntent().getStringExtra("extra_exchange_activity_id");
		ruleId = getIntent().getStringExtra("extra_rule_id");
		Logger.debug("activitySchemeId:" + activityId + "--activityRuleId:" + ruleId);
		// onCreate switches the session referer to "other" and onResume restores it, so it is set
		// again each time the screen returns to the foreground.
		SessionState.switchReferer("other");
		
		requestScheme();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SessionState.restoreReferer("other");
		
	}

}
