/*
 * Turns order-list JSON into Order and CartGoodsItem objects and opens the dialogs for cancel,
 * confirm receipt and delete. Each show*Dialog method builds an AlertDialog whose buttons are the
 * listener classes; their confirm listeners call postOrderAction. postOrderAction sends the
 * parameters through one shared OrderService and wraps the callback in an
 * OrderRequestCallbackAdapter. The cancel flow shares selectedCancelReason: showCancelOrderDialog
 * resets it, the choice listener writes it and the confirm listener reads it, so only one cancel
 * dialog can use it at a time.
 */
package com.quanoto.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Contact;
import com.quanoto.meta.Order;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.model.LogisticItem;
import com.quanoto.spring.service.OrderService;
import com.quanoto.modules.pay.activity.PayGateActivity;
import com.quanoto.modules.pay.model.PayInfo;

import app.util.TimeUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTools {
	/**
	 * One OrderService instance serves every static call for the life of the class.
	 */
	private static OrderService httpClient = new OrderService();
	/**
	 * Index into R.array.cancel_reason for the open cancel dialog; it is package-private so the
	 * cancel listeners can read and write it.
	 */
	static int selectedCancelReason = 0;

	/**
	 * parse JSON object into Order instance
	 * 
	 * @param orderInfo
	 * @return
	 */
	public static Order parseOrder(JSONObject orderInfo) {
		// Returns null for null input or when any key read with get* is missing or has the wrong
		// type, because the outer catch falls through to the final return.
		if (null != orderInfo) {
			Order order = new Order();
			try {
				order.setgOrderId(orderInfo.getString("gorderId"));
				order.setTime(TimeUtils2.formatWithPattern(orderInfo.getLong("gorderTime"),
						"yyyy-MM-dd HH:mm:ss"));
				order.setRealPay((float) orderInfo.getDouble("gpayAmount"));
				order.setPayWay(orderInfo.getInt("payMethod"));
				order.setTotalPrice((float) orderInfo
						.getDouble("totalGoodsAmount"));

				order.setTransFee((float) orderInfo
						.getDouble("totalLogisticsAmount"));

				order.setTax((float) orderInfo.getDouble("totalTaxAmount"));
				order.setReminderTime(Long.valueOf(orderInfo
						.getLong("remainSecond")));
				// closeReason is optional and becomes an empty string when absent; remainSecond
				// above is required.
				order.setCloseReason(orderInfo
						.has("closeReason")
						? orderInfo.getString(
								"closeReason") : "");
				order.setCouponVaule((float) orderInfo.getDouble("gsaveAmount"));
				// verifyStatus defaults to 0. Any non-zero value marks the order as needing
				// real-name data, and only the value 2 marks the contact as real-named and leads
				// to decryption below.
				int verifyStatus = orderInfo.optInt("verifyStatus");
				order.setNeedRealName(verifyStatus != 0);
				// This read has its own catch, so a missing totalActivityAmount leaves the
				// activity discount unset instead of discarding the order.
				try {
					order.setActivityMinus((float) orderInfo
							.getDouble("totalActivityAmount"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				/*
				 * parse contact from order info
				 */
				Contact contact = new Contact();
				contact.setName(orderInfo.getString("receiverName"));
				contact.setShippingAddress(orderInfo
						.getString("shippingAddress"));
				contact.setPhone(orderInfo.getString("receiverPhone"));
				contact.setRealName(verifyStatus == 2);
				if (verifyStatus == 2) { // 已上传证件照
					String encripted = orderInfo
							.optString("identityCard");
					try {
						// Decryption runs only when StringUtils.isValidText accepts the value. A
						// decryption error is logged, the contact keeps no identity code, and the
						// order is still returned.
						if (StringUtils.isValidText(encripted)) {
							String certifNo = AesCrypto.decrypt(
									encripted.toLowerCase(),
									"YOUR_IDENTITY_CARD_KEY");
							contact.setIdentifyCode(certifNo);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				order.setContact(contact);

				/**
				 * pre parser good info
				 */
				JSONArray splitOrderList = orderInfo
						.getJSONArray("orderList");
				// getJSONArray throws when orderList is absent, and an empty array makes
				// getJSONObject(0) throw, so both cases return null. Only the first entry is read;
				// its status, id, comment flag and goods become the order's.
				if (splitOrderList != null) {
					JSONObject splitOrderInfo = splitOrderList
							.getJSONObject(0);
					JSONArray tempGoodList = splitOrderInfo
							.getJSONArray("orderItemList");
					// 仓库标签
					String warehouseLabel = splitOrderInfo
							.getString("warehouseName");
					order.setState(splitOrderInfo
							.getInt("orderStatus"));
					order.setId(splitOrderInfo.getString("orderId"));
					order.setCommentState(splitOrderInfo
							.optInt("showComment"));
					List<CartGoodsItem> pGoodList = new ArrayList<CartGoodsItem>();
					// Goods for which parseCartGoodsItem returns null are skipped, and every kept
					// item gets the first entry's warehouse name.
					for (int i = 0; i < tempGoodList.length(); i++) {
						CartGoodsItem thisItem = parseCartGoodsItem(tempGoodList
								.getJSONObject(i));
						if (thisItem != null) {
							thisItem.setGoodsWareHouseLabel(warehouseLabel);
							pGoodList.add(thisItem);
						}
					}
					JSONObject wayBill = splitOrderInfo
							.optJSONObject("wayBill4View");
					// The wayBill4View object is optional. packageCount defaults to 0, the carrier
					// name is set only when bill exists, and only the first waybill entry is
					// mapped to LogisticItem with fastjson.
					if (wayBill != null) {
						JSONObject bill = wayBill
								.optJSONObject("bill");
						// 包裹数
						order.setPackageCount(wayBill.optInt("packageCount", 0));
						if (bill != null) {
							// 快递承运商
							order.setLogisticsInfo(bill
									.optString("logisticsCompanyName"));
						}
						JSONArray wayBillList = wayBill
								.optJSONArray("wayBill");
						if (wayBillList != null && wayBillList.length() > 0) {
							order.setLogisticItem(JSON.parseObject(
									wayBillList.getJSONObject(0).toString(),
									LogisticItem.class));
						}
					}

					order.setGoodsList(pGoodList);
				}
				return order;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * parse JSON object into CartGoodsItem instance
	 * 
	 * @param commodity
	 * @return
	 */
	public static CartGoodsItem parseCartGoodsItem(
			JSONObject commodity) {
		// Returns null for null input or when any field read with get* is missing: ids, count,
		// price, image, name, weight or origin. Fields read with opt* default to 0 or an empty
		// string.
		if (null != commodity) {
			CartGoodsItem good_item = new CartGoodsItem();
			try {
				good_item.setGoodsId(commodity.getString("prctId"));
				good_item.setGoodsSkuId(commodity.getString("skuId"));
				good_item.setGoodsBuyAmount(commodity
						.getInt("buyCount"));
				good_item.setGoodsGuidePrice((float) commodity
						.getDouble("unitPrice"));

				// 商品图片地址
				good_item.setGoodsPictureUrl(commodity.getString("imageUrl"));

				// 商品名称
				good_item.setGoodsTitle(commodity.getString("productName"));

				// 商品重量
				good_item.setGoodsWeight((float) commodity
						.getDouble("itemWeight"));

				// 商品保税属性
				good_item.setGoodsInnerSource(commodity
						.getString("itemInnerOrigin"));

				good_item.setGoodsType(commodity.optInt("isHuanGou"));

				good_item.setGoodsTypeDescription(commodity
						.optString("goodsTypeStr"));

				good_item.setmAfterState(commodity
						.optString("afterSaleStatus"));
				
				good_item.setCombinedLabel(commodity.optString("combinedLabel"));
				/*
				 * parse skuPropertyValue
				 */
				JSONArray skuPropertylist = commodity
						.optJSONArray("skuPropertyList");
				// Only each entry's propertyValue is kept, in array order. A missing or empty list
				// leaves the SKU property value unset.
				if (skuPropertylist != null && skuPropertylist.length() > 0) {
					List<String> skuPropertyList = new ArrayList<String>();
					for (int i = 0; i < skuPropertylist.length(); i++) {
						JSONObject tempSkuType = skuPropertylist
								.getJSONObject(i);
						skuPropertyList.add(tempSkuType
								.optString("propertyValue"));
					}
					good_item.setSkuPropertyValue(skuPropertyList);
				}
				return good_item;
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("OrderTools", "parse good info error");
			}
		}
		return null;
	}

	/**
	 * Never returns null: a null result gives an empty list, and orders that parseOrder rejects
	 * are skipped.
	 */
	public static List<Order> parseOrderList(JSONObject result) {
		List<Order> orders = new ArrayList<Order>();
		if (result != null) {
			try {
				// A missing gorderList makes optJSONArray return null. The exception from length()
				// is caught, so the list stays empty, and a failure partway through keeps the
				// orders added before it.
				JSONArray orderInfo = result.optJSONArray("gorderList");
				for (int i = 0; i < orderInfo.length(); i++) {
					Order order = parseOrder(orderInfo.getJSONObject(i));
					if (order != null) {
						orders.add(order);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("OrderTools", "parse order list error");
			}
		}

		return orders;
	}

	/**
	 * Opens the pay screen for one order with a PayInfo holding its gOrderId, its id and the
	 * origin code supplied by the caller.
	 */
	public static void startPayGate(Context context, Order item, int type) {
		// The pay gate in the build (modules.pay) takes the order as a PayInfo: its ids and where
		// the payment was started from.
		PayInfo payInfo = new PayInfo();
		payInfo.setgOrderId(item.getgOrderId());
		payInfo.setOrderId(item.getId());
		payInfo.setFrom(type);
		PayGateActivity.launchActivity(context, payInfo);
	}
	/**
	 * show cancellation reason dialog, called when user wants to cancel the
	 * order
	 */
	public static void showCancelOrderDialog(final Context context,
			final Order order, final OrderView.ActionCallback callback) {
		// The reset makes each new dialog open with the first reason checked, and that reason is
		// posted if the user confirms without tapping another one.
		selectedCancelReason = 0;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle(context
				.getString(R.string.order_manager_cancel_reason));
		builder.setSingleChoiceItems(R.array.cancel_reason,
				selectedCancelReason, new CancelReasonChoiceListener());

		builder.setPositiveButton(
				R.string.ok,
				new CancelReasonConfirmListener(context, order, callback));
		builder.setNegativeButton(
				R.string.cancel,
				new CancelDialogNegativeListener());
		builder.create().show();
	}

	/**
	 * execute a common post action asynchronous
	 * 
	 * @param params
	 * @param callback
	 */
	public static void postOrderAction(final Context context, String orderId,
			Map<String, String> params, final OrderView.ActionCallback callback) {
		// The three confirm listeners pass the order's gOrderId as orderId. The map carries the
		// action type and any extras.
		httpClient.getOrderWithParams(orderId, params, new OrderRequestCallbackAdapter(callback, context));
	}


	/**
	 * Asks for receipt confirmation with fixed message and button text. Only the positive button
	 * sends a request, through ConfirmReceiptListener.
	 */
	public static void showConfirmReceiptDialog(final Context context,
			final Order order, final OrderView.ActionCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);

		builder.setMessage("确认收货吗？");
		builder.setPositiveButton("确认", new ConfirmReceiptListener(order, context, callback));
		builder.setNegativeButton("取消", new ConfirmReceiptCancelListener());
		builder.create().show();
	}

	/**
	 * Builds the delete confirmation from string resources. Confirming posts the delete action
	 * through DeleteOrderConfirmListener, and cancelling only closes the dialog.
	 */
	public static void showDeleteOrderDialog(final Context context,
			final Order order, final OrderView.ActionCallback callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);

		builder.setMessage(context.getString(R.string.del_order_notice));

		builder.setTitle(context
				.getString(R.string.del_order_title));

		builder.setPositiveButton(
				context.getString(R.string.del_order_sure),
				new DeleteOrderConfirmListener(context, order, callback));

		builder.setNegativeButton(
				context.getString(R.string.del_order_cancle),
				new DeleteOrderCancelListener());

		builder.create().show();
	}
}
