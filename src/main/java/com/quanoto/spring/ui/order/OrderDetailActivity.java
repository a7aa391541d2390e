/*
 * Shows one order's detail page as a ListView whose stacked header views hold the status text,
 * order info, items, an online-service entry, confirmation, invoice and order-id sections, with
 * recommended products in the list body. onCreate builds the headers and, when logged in with a
 * non-blank id from the intent, calls loadOrderDetail. Its success callback fills every header
 * from the returned OrderDetail and then calls listViewAddData, which appends recommendations to
 * the ComAdapter. Event-bus OrderEvent messages for the same order reload or close the page, and
 * OrderItemList events append items. The orderDetail field holds the last loaded result for the
 * refresh methods and the logistics click. A countdown timer for status 0 is stopped before each
 * reload and on destroy.
 */
package com.quanoto.spring.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.base.util.ActivityUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.TimeUtils2;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.helper.OrderApi;
import com.quanoto.spring.helper.OrderHelper;
import com.quanoto.spring.model.event.OrderEvent;
import com.quanoto.spring.model.order.OrderFailApply;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.order.OrderList;
import com.quanoto.spring.model.order.detail.OrderDetail;
import com.quanoto.spring.model.order.detail.WayBill;
import com.quanoto.spring.model.order.detail.WayBill4View;
import com.quanoto.spring.statistics.OrderDetailDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.logistics.LogisticsActivity;
import com.quanoto.spring.ui.order.adapter.ComAdapter;
import com.quanoto.spring.ui.order.adapter.OrderItemAdapter;
import com.quanoto.spring.ui.order.model.IOrderItem;
import com.quanoto.spring.ui.order.widget.OrderBottomView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class OrderDetailActivity extends BaseActivity{
	/**
	 * Read from the "gorder_id" extra only when logged in, so it stays null otherwise and onEvent
	 * then ignores every OrderEvent.
	 */
	private String gOrderId;
	private ListView listView;
	/**
	 * Replaced on each successful detail load and null before the first one, in which case the
	 * recommendation callback adds nothing.
	 */
	ComAdapter adapter;
	private OrderItemsView itemsView;
	private OrderInfoView orderInfoView;
	private OrderBottomView bottomView;
	private InvoiceInfoView invoiceView;
	private OrderConfirmView orderConfirmView;
	/**
	 * Opens the page by gorder id alone, so onCreate reads a null order_id and merged_status falls
	 * back to 0.
	 */
	public static void start(Context context,String gOrderId){
		Intent intent = new Intent(context,OrderDetailActivity.class);
		intent.putExtra("gorder_id", gOrderId);
		intent.putExtra("message_id", (String)null);
		context.startActivity(intent);
	}
	/**
	 * Also passes the sub-order id and merged flag, which loadOrderDetail forwards to the detail
	 * request. listViewAddData sends the order id only when merged is 0.
	 */
	public static void startMerged(Context context,String gOrderId,String orderId,int merged){
		Intent intent = new Intent(context,OrderDetailActivity.class);
		intent.putExtra("gorder_id", gOrderId);
		intent.putExtra("order_id", orderId);
		intent.putExtra("merged_status", merged);
		intent.putExtra("message_id", (String)null);
		context.startActivity(intent);
	}
	private View orderInfoHeaderView;
	private TextView stateText,introduceText,payMoneyText,orderTimeText;
	/**
	 * Created only for order status 0. It is cancelled and then given a direct onFinish call
	 * before a reload and on destroy, so its text ends at zero time rather than a frozen value.
	 */
	private CountDownTimer countDownTimer;
	private View footerView;
	private final OrderHelper orderHelper = new OrderHelper();
	TextView orderIdText;
	/**
	 * Empty until a detail load succeeds. When it is empty after a load, the online-service button
	 * is hidden.
	 */
	String customerServiceUrl = "";
	/** 复制订单编号 **/
	private Button copyButton;
	private LinearLayout logisticsLayout;
	private View logisticsArrow;
	private TextView logisticsInfoText;
	private TextView logisticsTimeText;
	/**
	 * Null until the first success. onSuccess assigns it before checking for null, so a null
	 * result clears the previous detail.
	 */
	private OrderDetail orderDetail;
	/**
	 * Its statistics object receives list scroll callbacks and the page id and name after a load,
	 * and it is handed to the recommendation parser.
	 */
	OrderApi statsModel = new OrderApi();
	private OrderDetailDotBuilder dotBuilder = new OrderDetailDotBuilder();
	private Button onlineServiceButton;
	@Override
	public final String getPageName() {
		return "orderDetailPage";
	}
	@Override
	public final boolean isPageTrackable(){
		dotBuilder.commAttributeMap.put("ID", gOrderId);
		return super.isPageTrackable();
	}
	@Override
	public final String getNextPageId() {
		return gOrderId;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is added, so this
		// comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		// Paired with the unregister in onDestroy. Registration is what routes OrderEvent and
		// OrderItemList posts to the onEvent methods.
		HTApplication.getEventBus().register(this);
		HeaderBar header = (HeaderBar) findViewById(R.id.order_detail_header_bar);
		header.updateFunctionVisibility(false);
		header.setTitle(getString(R.string.title_activity_order_detail));
		final LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated without a parent because these views are attached later as ListView headers.
		View headView = inflater.inflate(R.layout.order_detail_listview_header, null);
		stateText = (TextView) headView.findViewById(R.id.order_detail_state);
		introduceText = (TextView) headView.findViewById(R.id.order_detail_introduce);
		logisticsLayout = (LinearLayout) headView.findViewById(R.id.ll_logistics);
		logisticsArrow = headView.findViewById(R.id.order_detail_header_iv_right_arrow);
		logisticsInfoText = (TextView) headView.findViewById(R.id.tv_logistics_info);
		logisticsTimeText = (TextView) headView.findViewById(R.id.tv_logistics_time);

		footerView = inflater.inflate(R.layout.footer_online_service_enter, null);
		onlineServiceButton = (Button) footerView.findViewById(R.id.btn_online_service);
		bottomView = (OrderBottomView) findViewById(R.id.order_detail_bt_container);
		/** 在线客服 **/
		onlineServiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (LoginUtils.isLogin(OrderDetailActivity.this)) {
					if(orderIdText!=null){
						ViewUtils3.copyToClipboard(orderIdText.getText().toString(), OrderDetailActivity.this);
					}
					ActivityUtils.openUrl(OrderDetailActivity.this,customerServiceUrl,-1,false);
					ToastUtils.showToast(getText(R.string.order_detail_order_id_copied));
				} else {
					startActivity(new Intent(OrderDetailActivity.this,LoginActivity.class));
				}
			}
		});
		orderInfoHeaderView = inflater.inflate(R.layout.header_order_detail_info, null);
		payMoneyText = (TextView) orderInfoHeaderView.findViewById(R.id.order_detail_pay_money);
		orderTimeText = (TextView) orderInfoHeaderView.findViewById(R.id.order_confirm_create_time);
		orderIdText = (TextView) orderInfoHeaderView.findViewById(R.id.order_detail_id);
		copyButton = (Button) orderInfoHeaderView.findViewById(R.id.btn_copy);
		/** 复制订单编号 **/
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(orderIdText!=null){
					ViewUtils3.copyToClipboard(orderIdText.getText().toString(), OrderDetailActivity.this);
					ToastUtils.showToast("复制成功");
				}
			}
		});
		listView = (ListView) findViewById(R.id.order_detail_listview);
		itemsView = new OrderItemsView(this);
		orderInfoView = new OrderInfoView(this);
		orderConfirmView = new OrderConfirmView(getApplicationContext());
		invoiceView = new InvoiceInfoView(getApplicationContext());
		// Sets up the confirmation view for read-only display: the coupon row is hidden and the
		// background is set to -1, which as an ARGB int is opaque white.
		orderConfirmView.findViewById(R.id.order_confirm_coupon_container).setVisibility(View.GONE);
		orderConfirmView.findViewById(R.id.order_confirm_bg).setBackgroundColor(-1);
		orderConfirmView.detailOnlyView.setVisibility(View.VISIBLE);
		// The order of these calls fixes the top-to-bottom order of the sections. They are all
		// added before any setAdapter call, which older Android versions require for header views.
		listView.addHeaderView(headView);
		listView.addHeaderView(orderInfoView);
		listView.addHeaderView(itemsView);
		listView.addHeaderView(footerView);
		listView.addHeaderView(orderConfirmView);
		listView.addHeaderView(invoiceView);
		listView.addHeaderView(orderInfoHeaderView);
		// Forwards scroll state and scroll position to the statistics object, presumably for
		// exposure tracking.
		AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (statsModel != null) {
					statsModel.getStatistics().onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (statsModel != null) {
					statsModel.getStatistics().onScroll(view);
				}
			}
		};
		listView.setOnScrollListener(onScrollListener);
		// Without login nothing is requested and gOrderId stays null.
		if (LoginUtils.isLogin(this)) {
			gOrderId = getIntent().getStringExtra("gorder_id");
			String orderId = getIntent().getStringExtra("order_id");
			int merged = getIntent().getIntExtra("merged_status", 0);
			if(StringUtils.isNotBlank(gOrderId)){
				loadOrderDetail(gOrderId,orderId,merged);
			}else{
				ToastUtils.showContextToast(OrderDetailActivity.this, getText(R.string.order_detail_id_null));
			}
		} else {
			ToastUtils.showContextToast(this,getText(R.string.you_have_not_login));
		}
	}
	/**
	 * Acts only once gOrderId is set, and only for events carrying the same gorder id or an empty
	 * id, which is treated as this order. For example, an event with an empty id and type 3
	 * reloads this order.
	 */
	public void onEvent(OrderEvent orderEvent){
		if (orderEvent != null) {
			
			int order = orderEvent.getOptType();
			String id = orderEvent.getgOrderId();
            if(gOrderId != null && (gOrderId.equals(id) || !ObjectUtils.isNotEmpty(id))){
                id = gOrderId;
                // Types 2 and 5 close the page. Types 0, 3, 4 and 8 reload by the shown order id. Types
                // 9 and 10 reload by the ids of the loaded detail. Any other type is ignored.
                switch (order) {
                    case 0:
                        refreshOrder(id);
                        break;
                    case 2:
                        finish();
                        break;
                    case 3:
                        refreshOrder(id);
                        break;
                    case 4:
                        refreshOrder(id);
                        break;
                    case 5:
                        finish();
                        break;
                    case 8:
                    	refreshOrder(id);
                        break;
                    case 9:
                    	refreshFromOrder();
                        break;
                    case 10:
                    	refreshFromOrder();
                        break;
                    default:
                        break;
                }
            }
			
		}
	}
	/**
	 * Reuses the merged flag and the first sub-order id from the last loaded detail. Before any
	 * success it sends null and 0, as start does. It reads get(0), so it expects a non-empty order
	 * list.
	 */
	private void refreshOrder(String gOrderId){		//传入gOrderId
		String orderId = null;
		int merged  = 0;
		if(orderDetail!=null){
			merged = orderDetail.getGorder().getGorderMerged();
			orderId = orderDetail.getGorder().getOrderList().get(0).getOrderId();
		}
		loadOrderDetail(gOrderId,orderId,merged);
	}
	/**
	 * Takes every id from the loaded detail and does nothing before the first successful load.
	 */
	private void refreshFromOrder(){
		if(orderDetail!=null){
			String gOrderId = orderDetail.getGorder().getGorderId();
			int merged = orderDetail.getGorder().getGorderMerged();
			loadOrderDetail(gOrderId,orderDetail.getGorder().getOrderList().get(0).getOrderId(),merged);
		}
	}
    /**
     * Appends the posted items to the items adapter's list and redraws. It is ignored while that
     * adapter is null.
     */
    public void onEvent(OrderItemList listOrder) {
        if (itemsView != null) {
            OrderItemsView view = itemsView;
            if (listOrder != null && view.adapter != null) {
                OrderHelper.appendOrderItems(view.context, listOrder, view.adapter.getItems());
                view.adapter.notifyDataSetChanged();
            }
        }
    }
	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail(final String id,final String orderId,final int merged) {
		// cancel stops further ticks, and the explicit onFinish resets the shown text to zero time
		// while the new request runs.
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
		// The argument order is gorder id, merged flag, then sub-order id.
		OrderApi.requestOrderDetail(id, merged, orderId, new HttpRequests.HttpCallback() {

			@Override
			public void onFailure(int code, String message, Object data) {
				findViewById(R.id.order_detail_loading).setVisibility(View.GONE);
				if(!NetworkUtils.isNetworkAvailable()){
					listView.setVisibility(View.GONE);
					findViewById(R.id.order_detail_bt_line).setVisibility(View.GONE);
					findViewById(R.id.order_detail_bt_container).setVisibility(View.GONE);
					findViewById(R.id.order_detail_loading).setVisibility(View.GONE);
					findViewById(R.id.order_detail_no_network).setVisibility(View.VISIBLE);
					findViewById(R.id.loading_load_refresh).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							findViewById(R.id.order_detail_loading).setVisibility(View.VISIBLE);
							findViewById(R.id.order_detail_no_network).setVisibility(View.GONE);
							// The retry uses the gOrderId field rather than the id argument,
							// together with the captured orderId and merged values.
							loadOrderDetail(gOrderId, orderId,merged);
						}
					});
				}else{
					ToastUtils.showToast("code=" + code + ",msg=" + message);
				}
			}

			@Override
			public void onSuccess(Object data) {
				findViewById(R.id.order_detail_loading).setVisibility(View.GONE);
				orderDetail = (OrderDetail) data;
				if (orderDetail != null) {
					statsModel.getStatistics().pageId = gOrderId;
		            statsModel.getStatistics().pageName = "orderDetailPage";
					Map<String, String> map = new HashMap<String, String>();
					map.put("订单",orderDetail.getGorder().getOrderList().get(0).getOrderId());
					dotBuilder.buildExtraMap(map);
					// A fresh adapter on each success discards recommendations from an earlier
					// load before listViewAddData adds the new ones.
					adapter = new ComAdapter(OrderDetailActivity.this);
					listView.setAdapter(adapter);
					List<OrderList> orderLists = orderDetail.getGorder().getOrderList();
					orderInfoView.setData(orderDetail);
					itemsView.orderHelper = orderHelper;
					OrderItemAdapter itemAdapter = itemsView.adapter;
					Context itemContext = itemsView.context;
					// The item list is rebuilt from scratch, so items appended earlier by
					// OrderItemList events are replaced.
					ArrayList<IOrderItem> items = new ArrayList<IOrderItem>();
					if (orderDetail != null && orderDetail.getGorder() != null) {
						OrderHelper.buildOrderItems(itemContext, orderDetail.getGorder(), items, true);
					}
					itemAdapter.setItems(items);
					itemAdapter.notifyDataSetChanged();
			        orderConfirmView.setData(orderDetail.getGorder());
			        invoiceView.setData(orderDetail.getGorderInvoiceInfo());
					// The status of the first sub-order drives the prompt text and logistics
					// visibility below.
					int orderStatus = orderDetail.getGorder().getOrderList().get(0).getOrderStatus();
					
                    bottomView.bindOrder(orderDetail.getGorder(), orderDetail.getCancelOrderSwitch());
                    bottomView.setVisibility(View.VISIBLE);
                    findViewById(R.id.order_detail_bt_line).setVisibility(View.VISIBLE);
                    findViewById(R.id.order_detail_remind);

					String severState = orderDetail.getGorder().getGorderStatusTitle();
					String remind = orderDetail.getGorder().getGorderStatusPrompt();
					stateText.setText(severState);
					stateText.setVisibility(View.INVISIBLE);
					stateText.setVisibility(View.VISIBLE);
					// Status 0 starts the countdown, status 1 sets the prompt and applies the
					// refund and verification rules, and statuses 2 to 5 set the prompt only. Any
					// other status leaves introduceText as it was.
					switch (orderStatus) {
					case 0:
						final TextView timeText = introduceText;
						timeText.setVisibility(View.VISIBLE);
						// Remaining seconds are converted to milliseconds with a one-second tick.
						// Formatting in GMT turns the millis into a duration, so 3725 seconds
						// shows as 01时02分05秒. A value of 0 finishes at once and shows zero time.
						long time = orderDetail.getGorder().getRemainSecond();
						final SimpleDateFormat format = TimeUtils2.getChineseDateFormat("HH时mm分ss秒");
						format.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
						countDownTimer = new CountDownTimer(time * 1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
								timeText.setText(getString(R.string.order_detail_count_down_time, format.format(millisUntilFinished)));
							}

							@Override
							public void onFinish() {
								timeText.setText(getString(R.string.order_detail_count_down_time, getString(R.string.order_detail_zero_time)));
							}
						};
						countDownTimer.start();
						break;
					case 1:
                        OrderDetail orderDetail = OrderDetailActivity.this.orderDetail;
                        boolean statusVerifying = false;
                        // Verify status 1, 3 or 4 counts as verifying, which hides logistics
                        // below.
                        if(1 == orderDetail.getGorder().getVerifyStatus()||
                        		3 == orderDetail.getGorder().getVerifyStatus()||
                        		4 == orderDetail.getGorder().getVerifyStatus()){
                            statusVerifying = true;
                        }
                        OrderFailApply failApply = orderDetail.getGorder().getOrderList().get(0).getOrderFailApply();
                        // Stays -1 when there is no fail application or it has no status. For
                        // example, apply status 2 hides logistics whatever the verify status is.
                        int refundApplyStatus = -1;
                        if(failApply!=null&&failApply.getApplyStatus()!=null){
                            refundApplyStatus = failApply.getApplyStatus();
                        }
						setIntroduceText(remind);
						//订单退款失败不显示物流，待验证通过后才显示
                        if(4 == refundApplyStatus||-1 == refundApplyStatus){
                            logisticsLayout.setVisibility(statusVerifying?View.GONE:View.VISIBLE);
                            logisticsArrow.setVisibility(statusVerifying?View.GONE:View.VISIBLE);
                        }else {
                            logisticsLayout.setVisibility(View.GONE);
                            logisticsArrow.setVisibility(View.GONE);
                        }
						break;
					case 2:
						setIntroduceText(remind);
						break;
					case 3:
						setIntroduceText(remind);
						break;
					case 4:
						setIntroduceText(remind);
						break;
					case 5:
						setIntroduceText(remind);
						break;
					}
					// Runs after the first switch, so statuses 2 and 3 always show logistics.
					// Statuses other than 1, 2 and 3 keep whatever visibility logistics had
					// before.
					switch (orderStatus) {
					case 2:
					case 3:
						logisticsLayout.setVisibility(View.VISIBLE);
						logisticsArrow.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					customerServiceUrl = orderDetail.getCustomerServiceUrl();
					onlineServiceButton.setVisibility(TextUtils.isEmpty(customerServiceUrl)?View.GONE:View.VISIBLE);
					// An unmerged order shows its first sub-order id, and a merged one shows
					// gOrderId. Both copy actions copy this text.
					if(orderDetail.getGorder().getGorderMerged()==0){
						orderIdText.setText(orderLists.get(0).getOrderId());
					}else{
						orderIdText.setText(gOrderId);
					}
					String payMethodDesc = orderDetail.getGorder().getPayMethodDesc();
					if (!TextUtils.isEmpty(payMethodDesc)) {
						payMoneyText.setText(getString(R.string.order_detail_payment) + payMethodDesc);
						payMoneyText.setVisibility(View.VISIBLE);
					} else {
						payMoneyText.setVisibility(View.GONE);
					}
					orderTimeText.setText(getString(R.string.order_detail_order_time, TimeUtils2.formatWithPattern(orderDetail.getGorder().getGorderTime(), "yyyy-MM-dd HH:mm:ss")));
					// Only the first waybill of the first sub-order is shown. Without one, the
					// logistics texts keep their earlier values.
					if (!CollectionUtils.isEmpty(orderLists)) {
						WayBill4View wayBill4View = orderLists.get(0).getWayBill4View();
						if (wayBill4View != null) {
							List<WayBill> wayBills = wayBill4View.getWayBill();
							if (!CollectionUtils.isEmpty(wayBills)) {
								WayBill w = wayBills.get(0);
								logisticsInfoText.setText(getString(R.string.order_detail_logistics_info, w.getContext()));
								logisticsTimeText.setText(w.getTime());
							}
						}
					}
					listView.setVisibility(View.VISIBLE);
				}
				// Uses the same id arguments as the detail request, and it also runs when the
				// detail came back null.
				listViewAddData(id, orderId, merged);
			}
		});
	}
	/**
	 * 加载推荐商品，非合并订单时带上orderId
	 */
	private void listViewAddData(String gorderId, String orderId, int isMerge) {
		HttpRequests request = new HttpRequests();
		OrderApi.RecommendParser parser = new OrderApi.RecommendParser(statsModel);
		Map<String, String> map = new HashMap<String, String>();
		// The order id is sent only for unmerged orders with a known sub-order id.
		if (isMerge == 0 && orderId != null) {
			map.put("orderId", orderId);
		}
		request.sendRequest("/api/user/order/recommend/" + gorderId, map, parser, new HttpRequests.HttpCallback() {

			@Override
			public void onFailure(int code, String message, Object data) {
			}

			@Override
			public void onSuccess(Object data) {
				List list = (List) data;
				if(adapter != null && !CollectionUtils.isEmpty(list)&&list.size()==2){
					List others = (List) list.get(0);
					List hot = (List) list.get(1);
					ComAdapter recommendAdapter = adapter;
					if (!CollectionUtils.isEmpty(others)) {
						recommendAdapter.data.addAll(others);
						recommendAdapter.othersCount = others.size();
					} else {
						recommendAdapter.othersCount = 0;
					}
					if (!CollectionUtils.isEmpty(hot)) {
						recommendAdapter.data.addAll(hot);
					}
					recommendAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	/**
	 * An empty text hides the view, and a non-empty text shows it again on later reloads.
	 */
	private void setIntroduceText(String remind) {
		if (ObjectUtils.isEmpty(remind)) {
			introduceText.setVisibility(View.GONE);
		} else {
			introduceText.setText(remind);
			introduceText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Detaches itself on the first click so a quick double tap cannot open two logistics pages.
	 * onResume attaches it again. It reads orderDetail, so it needs a loaded detail.
	 */
	private View.OnClickListener logisticsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			arg0.setOnClickListener(null);		//防连击bug
			Intent intent = new Intent(OrderDetailActivity.this,LogisticsActivity.class);
			intent.putExtra("orderId",orderDetail.getGorder().getOrderList().get(0).getOrderId());
			intent.putExtra("gOrderId", gOrderId);
			startActivity(intent);
		}
	};
	@Override
	protected void onResume(){
		// Re-attached on every resume, including the first, which restores the click after
		// returning from the logistics page.
		logisticsLayout.setOnClickListener(logisticsClickListener);
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Stops the countdown so it does not keep ticking into a destroyed page, then unregisters
		// from the event bus to match the registration in onCreate.
		if(countDownTimer!=null){
			countDownTimer.cancel();
			countDownTimer.onFinish();
		}
		HTApplication.getEventBus().unregister(this);
		super.onDestroy();
	}
}
