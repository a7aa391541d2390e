/*
 * Handles the order-confirmation load and copies the parsed result into OrderConfirmActivity's
 * fields and views. onSuccess parses the order, default contact, coupons and flags, works out the
 * chosen coupon's amount and the total goods weight, then fills the address header, price footer,
 * total label and goods adapter before binding listeners. Any exception during that sequence hides
 * the list and buttons again and shows the no-network dialog. onError chooses between the
 * submit-failure and no-network dialogs.
 */
package com.quanoto.ui.order;

import android.util.Log;
import android.view.View;

import com.quanoto.R;
import com.quanoto.common.network.ApiClient.ApiCallback;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Contact;
import com.quanoto.meta.Order;

import java.text.DecimalFormat;

class OrderLoadCallback implements ApiCallback {

	OrderLoadCallback(OrderConfirmActivity pOuter) {
		this.activity = pOuter;
	}

	/**
	 * 订单信息加载失败监听
	 * @param errorCode
	 * @param reason
	 */
	@Override
	public void onError(int errorCode, String reason) {
		this.activity.progressBar.setVisibility(View.GONE);
		// Only a negative code with a live network counts as a submit failure; a non-negative code
		// or no connection both show the no-network dialog.
		if (errorCode < 0 && NetworkUtils.isNetworkConnected(this.activity.getApplicationContext())) {
			this.activity.showSubmitFailDialog(errorCode, reason, true);
		} else {
			this.activity.showNoNetworkDialog();
		}
	}

	/**
	 * 订单信息加载成功监听
	 * @param jsonObject
	 */
	@Override
	public void onSuccess(org.json.JSONObject jsonObject) {
		this.activity.progressBar.setVisibility(View.GONE);
		this.activity.goodsListView.setVisibility(View.VISIBLE);
		this.activity.findViewById(R.id.order_confirm_bt_container).setVisibility(View.VISIBLE);
		try {
			// getJSONObject throws if orderForm is missing, which sends control to the catch
			// block.
			this.activity.order = Order.parseFromJson(jsonObject.getJSONObject("orderForm"));
			this.activity.order.setNeedRealName(1 == jsonObject.optInt("isNeedAuth"));
			org.json.JSONObject contactJson = jsonObject.optJSONObject("defaultContact");
			// Without defaultContact the activity keeps whatever contact it already had, and that
			// value goes to the address header below.
			if (contactJson != null) {
				this.activity.contact = new Contact();
				this.activity.contact.getContactFromJson(contactJson);
				this.activity.order.setContact(this.activity.contact);
			}
			// 设置收件人实名认证状态 authType=0,未认证,authType =2,无需实名
			this.activity.authType = this.activity.order.isNeedRealName() == true ? 0 : 2;
			this.activity.cartGoods = this.activity.order.getGoodsList();
			this.activity.wareHouseName = this.activity.order.getWareHouseName();
			this.activity.couponList = jsonObject.optJSONArray("couponList");
			String couponId = jsonObject.optString("couponId");
			this.activity.order.setCouponId(couponId);
			int usableCount = 0;
			if (this.activity.couponList != null) {
				usableCount = this.activity.couponList.length();
			}
			float couponMount = 0;
			// Scans the coupon list for the entry whose couponId equals the selected one; the last
			// match sets the scheme name and amount, and with no match the amount stays 0.
			if (StringUtils.isNotBlank(couponId)) {
				for (int i = 0; i < usableCount; i++) {
					org.json.JSONObject cj = this.activity.couponList.getJSONObject(i);
					String id = cj.getString("couponId");
					if (StringUtils.isNotBlank(id) && id.equals(couponId)) {
						org.json.JSONObject schemeInfo = cj.getJSONObject("couponScheme");
						this.activity.couponScheme = schemeInfo.getString("schemeName");
						couponMount = (float) cj.getDouble("orderUsableAmount");
					}
				}
			}
			float weightSum = 0f;
			if (this.activity.cartGoods != null && this.activity.cartGoods.size() > 0) {
				// Weight is per unit times quantity, e.g. two units of 0.5 plus one of 1.2 give
				// 2.2.
				for (int i = 0; i < this.activity.cartGoods.size(); i++) {
					float weight = this.activity.cartGoods.get(i).getGoodsWeight();
					weightSum += this.activity.cartGoods.get(i).getGoodsBuyAmount() * weight;
				}
			}
			this.activity.addressHeader.fillData(this.activity.contact, this.activity.wareHouseName, this.activity.order.isNeedRealName());
			// 重要字段：付款信息
			this.activity.couponFooter.setPriceInfo(usableCount,
					this.activity.order.getTotalPrice(),
					this.activity.order.getTransFee(),
					this.activity.order.getTax(),
					this.activity.order.getActivityMinus(),
					couponMount,
					this.activity.order.getRealPay(), weightSum,
					this.activity.order.getImportType());
			DecimalFormat df = new DecimalFormat("##0.00");
			this.activity.payMoney = this.activity.order.getRealPay();
			this.activity.practiceMoney.setText(this.activity.getString(R.string.unit_of_monkey)
					+ df.format(this.activity.payMoney));
			this.activity.couponFooter.setCouponName(this.activity.couponScheme);
			this.activity.goodsAdapter.setItems(this.activity.cartGoods);
			// Listeners are bound only when the parse gets this far without an exception.
			this.activity.bindListeners();
			this.activity.needImgCode = 1 == jsonObject.optInt("needImgCode");
		} catch (Exception e) {
			// A parse failure is logged, the list and buttons are hidden again and a dialog is shown.
			Log.d("OrderConfirmActivity", "parse json error", e);
			this.activity.goodsListView.setVisibility(View.GONE);
			this.activity.findViewById(R.id.order_confirm_bt_container).setVisibility(View.GONE);
			this.activity.showNoNetworkDialog();
		}
	}

	final OrderConfirmActivity activity;
}
