/*
 * Renders one order as a card: its goods rows, status text, up to three action buttons, the paid
 * total, the time and the goods count. initViews inflates the layout into this view and caches its
 * children. bindOrder then stores the order and listener, rebuilds the goods rows, sets the
 * buttons from the order's state and fills in the totals. The click listeners are built once per
 * view and read the context, order and listener fields at click time, so rebinding a reused view
 * points them at the new order. Their result callbacks redraw the buttons through updateButtons
 * and notify the listener.
 */
package com.quanoto.ui.order;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import com.quanoto.meta.Order;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.common.image.QuanotoImageLoader;
import com.quanoto.spring.common.widget.kaolawidget.QuanotoImageView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 我的订单
 */
public class OrderView extends LinearLayout {

	/**
	 * Read directly by the listener and callback classes for toasts, dialogs and starting
	 * activities.
	 */
	Context context;
	/**
	 * Null until bindOrder receives a non-null order, yet every button listener dereferences it
	 * when clicked.
	 */
	Order order;
	/**
	 * May be null; the cancel, delete and receive callbacks check it before reporting.
	 */
	OrderListener listener;
	private TextView timeView;
	private TextView stateView;
	private TextView goodsNumView;
	private TextView priceView;
	private View buttonLine;
	/**
	 * Generic action slots whose text, style and click listener updateButtons reassigns for each
	 * state.
	 */
	private Button button1;
	private Button button2;
	private Button button3;
	private LinearLayout goodsContainer;
	private LayoutInflater inflater;

	/**
	 * The view is created in code and inflates its layout at once.
	 */
	public OrderView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Hides all three buttons and restores black text and the grey-bordered background, so styling
	 * from an earlier state does not carry into the next one.
	 */
	private void resetButtons() {
		buttonLine.setVisibility(View.GONE);
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		button1.setTextColor(context.getResources().getColor(R.color.text_color_black));
		button2.setTextColor(context.getResources().getColor(R.color.text_color_black));
		button3.setTextColor(context.getResources().getColor(R.color.text_color_black));
		button1.setBackgroundResource(R.drawable.round_corner_grey_border);
		button2.setBackgroundResource(R.drawable.round_corner_grey_border);
		button3.setBackgroundResource(R.drawable.round_corner_grey_border);
	}

	/**
	 * Maps a state code to the status text and buttons: 0 awaiting payment, 1 awaiting shipment, 2
	 * shipped, 3 received, 4 failed, 5 closed. Callbacks also call it directly without changing
	 * the Order, for example with 5 after a cancel and 3 after a receipt.
	 */
	void updateButtons(int state) {
		resetButtons();
		button1.setVisibility(View.GONE);
		button2.setVisibility(View.GONE);
		button3.setVisibility(View.GONE);
		// button1 is shown for any state, so it is revealed once here; the branches only reveal
		// button2 and button3.
		button1.setVisibility(View.VISIBLE);
		switch (state) {
		case 0: // 待付款
			stateView.setText(context.getString(R.string.order_view_waiting_pay));
			button1.setText(context.getString(R.string.order_view_pay));
			button1.setOnClickListener(buyClickListener);
			button1.setBackgroundResource(R.drawable.login_bt_bg);
			button1.setTextColor(context.getResources().getColor(R.color.white));
			button2.setVisibility(View.VISIBLE);
			button2.setText(context.getString(R.string.order_view_cancel));
			button2.setOnClickListener(cancelClickListener);
			button2.setBackgroundResource(R.drawable.gray_boder_bt_bg);
			break;

		// When the order needs real-name verification and its contact is not verified, button1
		// becomes the red certify action and logistics moves to button2. Otherwise button1 alone
		// shows logistics.
		case 1: // 待发货
			// 需实名认证但收货人尚未认证
			if (order.isNeedRealName() && !order.getContact().isRealName()) {
				stateView.setText(context.getString(R.string.order_view_waiting_out));
				button2.setVisibility(View.VISIBLE);
				button2.setText(context.getString(R.string.order_view_logistics));
				button2.setOnClickListener(logisticsClickListener);
				button2.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				button1.setVisibility(View.VISIBLE);
				button1.setText(context.getString(R.string.order_view_certification));
				button1.setTextColor(context.getResources().getColor(R.color.title_background));
				button1.setOnClickListener(certifyClickListener);
				button1.setBackgroundResource(R.drawable.bg_red_round_corner);
			} else {
				stateView.setText(context.getString(R.string.order_view_waiting_out));
				button1.setVisibility(View.VISIBLE);
				button1.setText(context.getString(R.string.order_view_logistics));
				button1.setOnClickListener(logisticsClickListener);
				button1.setBackgroundResource(R.drawable.gray_boder_bt_bg);
			}
			break;
		case 2: // 待收货
			stateView.setText(context.getString(R.string.order_view_has_send));
			button1.setText(context.getString(R.string.order_view_confirm_receive));
			button1.setBackgroundResource(R.drawable.blue_bt_round_bg);
			button1.setTextColor(context.getResources().getColor(R.color.white));
			button1.setOnClickListener(receiveClickListener);
			button2.setOnClickListener(logisticsClickListener);
			button2.setVisibility(View.VISIBLE);
			button2.setText(context.getString(R.string.order_view_logistics));
			button2.setBackgroundResource(R.drawable.gray_boder_bt_bg);
			break;
		case 3: // 已收货（待评价）
			stateView.setText(context.getString(R.string.order_view_success));
			// The comment state picks the buttons. State 1 shows comment and state 2 shows the
			// comment_twice label on the same listener, each together with logistics and delete.
			// State 0 shows only logistics and delete.
			if (order.getCommentState() == 1) {
				button1.setVisibility(View.VISIBLE);
				button1.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				button1.setText(context.getString(R.string.order_view_comment));
				button1.setOnClickListener(commentClickListener);
				
				button2.setVisibility(View.VISIBLE);
				button2.setText(context.getString(R.string.order_view_logistics));
				button2.setOnClickListener(logisticsClickListener);
				button2.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				
				button3.setVisibility(View.VISIBLE);
				button3.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				button3.setText(context.getString(R.string.order_view_del_order));
				button3.setOnClickListener(deleteClickListener);
				
			} else if (order.getCommentState() == 2) {
				button1.setVisibility(View.VISIBLE);
				button1.setText(context.getString(R.string.order_view_comment_twice));
				button1.setOnClickListener(commentClickListener);
				button1.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				
				button2.setVisibility(View.VISIBLE);
				button2.setText(context.getString(R.string.order_view_logistics));
				button2.setOnClickListener(logisticsClickListener);
				button2.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				
				button3.setVisibility(View.VISIBLE);
				button3.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				button3.setText(context.getString(R.string.order_view_del_order));
				button3.setOnClickListener(deleteClickListener);
				
			} else if (order.getCommentState() == 0) {
				button1.setVisibility(View.VISIBLE);
				button1.setText(context.getString(R.string.order_view_logistics));
				button1.setOnClickListener(logisticsClickListener);
				button1.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				
				button2.setVisibility(View.VISIBLE);
				button2.setBackgroundResource(R.drawable.gray_boder_bt_bg);
				button2.setText(context.getString(R.string.order_view_del_order));
				button2.setOnClickListener(deleteClickListener);
			}
			break;
		case 4: // 交易失败
			stateView.setText(context.getString(R.string.order_view_failed));
			// Failed and closed orders offer only deletion, on button1.
			button1.setText(context.getString(R.string.order_view_del_order));
			button1.setOnClickListener(deleteClickListener);
			button1.setBackgroundResource(R.drawable.gray_boder_bt_bg);
			break;
		case 5: // 交易已关闭
			stateView.setText(context.getString(R.string.order_view_close));
			button1.setText(context.getString(R.string.order_view_del_order));
			button1.setOnClickListener(deleteClickListener);
			button1.setBackgroundResource(R.drawable.gray_boder_bt_bg);
			break;
		}
	}

	/**
	 * Inflating with this as the root attaches the layout to this view and returns this, so the
	 * lookups below run on the view itself.
	 */
	private void initViews(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		View vView = inflater.inflate(R.layout.order_view, this);
		goodsContainer = (LinearLayout) vView.findViewById(R.id.order_view_goods_container);
		stateView = (TextView) vView.findViewById(R.id.order_view_state);
		timeView = (TextView) vView.findViewById(R.id.order_view_time);
		goodsNumView = (TextView) vView.findViewById(R.id.order_view_goods_num);
		priceView = (TextView) vView.findViewById(R.id.order_view_order_price);
		buttonLine = vView.findViewById(R.id.order_view_show_bt_line);
		button1 = (Button) vView.findViewById(R.id.order_view_button_1);
		button2 = (Button) vView.findViewById(R.id.order_view_button_2);
		button3 = (Button) vView.findViewById(R.id.order_view_button_3);
	}

	/**
	 * Fills one goods row. The thumbnail is requested at 60 by 60. The price uses the pattern
	 * ##0.00 with no grouping, so 5 becomes 5.00 and 1234.5 becomes 1234.50.
	 */
	private void bindGoodsItem(CartGoodsItem goods, QuanotoImageView goodsImage,
			TextView sizeView, TextView introduceView, TextView numView,
			TextView priceView,TextView afterSaleStateTv) {
		DecimalFormat df = new DecimalFormat("##0.00");
		int width = 60;
		int height = 60;
		QuanotoImageLoader.displayThumbnail(goods.getGoodsPictureUrl(), width, height, false, goodsImage);
		// A plain title is used only when both the type description and the combined label are
		// empty. Otherwise the non-null parts are joined, label first, into the exchange_flag
		// format and the title is appended after it. For example, a null label and type "A" format
		// with "A".
		String type = goods.getGoodsTypeDescription();
		// 组合标记
        if(TextUtils.isEmpty(type) && TextUtils.isEmpty(goods.getCombinedLabel())){
            introduceView.setText(goods.getGoodsTitle());
        }else{
            // The title is appended before Html.fromHtml, so it is parsed as HTML together with
            // the flag.
            introduceView.setText(Html.fromHtml(
                    String.format(context.getString(R.string.exchange_flag),
                            (goods.getCombinedLabel() == null ? "" : goods.getCombinedLabel()) + (type == null ? "" : type)) + goods.getGoodsTitle()));
        }
		numView.setText(context.getString(R.string.multiply) +
				goods.getGoodsBuyAmount());
		priceView.setText(context.getString(R.string.unit_of_monkey) +
                df.format(goods.getGoodsGuidePrice()));
		List<String> sizes = goods.getSkuPropertyValue();
		// Spec values are joined with a space after each one, so Red and XL give "Red XL " with a
		// trailing space. A null or empty list leaves the size view as it was inflated.
		if (sizes != null && sizes.size() > 0) {
			String stringSize = "";
			for (String s : sizes) {
				stringSize += s + " ";
			}
			sizeView.setText(stringSize);
		}
		
		// The after-sale state view is shown only when isValidText accepts the text, and is hidden
		// otherwise.
		if (StringUtils.isValidText(goods.getmAfterState())) {
			afterSaleStateTv.setVisibility(View.VISIBLE);
			afterSaleStateTv.setText(goods.getmAfterState());
		} else {
			afterSaleStateTv.setVisibility(View.GONE);
		}
	}

	/**
	 * 增加商品详情列表视图
	 */
	private void addGoodsViews(List<CartGoodsItem> goodsList) {
		// Clearing first stops repeated binds from stacking rows; a null list leaves the container
		// empty.
		goodsContainer.removeAllViews();
		if (goodsList == null) {
			return;
		}
		// A single params object is shared by every divider: full width and 1 pixel high.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		for (CartGoodsItem goods : goodsList) {
			// Inflating with a null root attaches nothing and ignores the layout_ attributes on
			// the row's root; the row is added to the container below.
			View itemView = inflater.inflate(
					R.layout.order_confirm_list_item, null);
			QuanotoImageView goods_image = (QuanotoImageView) itemView
					.findViewById(R.id.order_confirm_item_image);
			TextView sizes = (TextView) itemView
					.findViewById(R.id.order_confirm_item_size);
			TextView introduce = (TextView) itemView
					.findViewById(R.id.order_confirm_item_introduce);
			TextView num = (TextView) itemView
					.findViewById(R.id.order_confirm_item_num);
			TextView price = (TextView) itemView
					.findViewById(R.id.order_confirm_item_price);
			TextView afterSaleStateTv = (TextView) itemView.findViewById(R.id.tv_after_state);
			// The rate and separator views of the shared row layout are hidden in this card.
			itemView.findViewById(R.id.order_confirm_item_rate)
					.setVisibility(View.GONE);
			itemView.findViewById(R.id.order_confirm_item_line).setVisibility(View.GONE);
			bindGoodsItem(goods, goods_image, sizes, introduce, num, price,afterSaleStateTv);

			View line = new View(context);
			line.setMinimumHeight(2);
			line.setBackgroundColor(context.getResources().getColor(
					R.color.slightgray));
			goodsContainer.addView(itemView);
			// A divider follows each goods row, including the last one.
			goodsContainer.addView(line, layoutParams);
		}
	}

	/**
	 * 绑定订单
	 * 
	 * @param order
	 *            订单信息
	 * @param listener
	 *            通知监听器
	 */
	public void bindOrder(Order order, OrderListener listener) {
		// A null order is ignored, which leaves the previous order, listener and views in place.
		if (order == null) {
			return;
		}
		// The order and listener are stored before updateButtons runs, because its branches read
		// the order.
		this.order = order;
		this.listener = listener;
		List<CartGoodsItem> goods = order.getGoodsList();
		addGoodsViews(goods);

		updateButtons(order.getState());

		DecimalFormat df = new DecimalFormat("##0.00");
		// For example, a real payment of 12.5 gives "实付 ￥12.50", and the "实付" label is passed to
		// highlightText in black.
		String payment = "实付 ￥" + df.format(order.getRealPay());
		priceView.setText(StringUtils.highlightText(payment, "实付",getResources().getColor(R.color.text_color_black)));
		timeView.setText(order.getTime());
		// The goods count comes from getGoodsNum, not from the list size, and is written only when
		// the list has items.
		if (goods != null && goods.size() > 0) {
			String totalText = String.format(
					context.getString(R.string.order_goods_num),
					order.getGoodsNum());
			goodsNumView.setText(StringUtils.highlightText(totalText,
					String.valueOf(order.getGoodsNum()),getResources().getColor(R.color.text_color_black)));
		}
	}

	interface OrderListener {
		/**
		 * 订单状态更新
		 * 
		 * @param state
		 *            订单状态，0:取消订单，1:确认收货，2:删除订单，3:实名认证
		 */
		void onOrderStatusUpdated(String gOrderId, int state);

		/**
		 * Receives either the server message for a negative error code or a fixed retry hint from
		 * the cancel, delete and receive callbacks.
		 */
		void showMessage(String s);

	}

	/**
	 * 订单操作回调
	 */
	interface ActionCallback {
		/**
		 * CancelOrderCallback2, DeleteCallback and ReceiveCallback implement this interface with
		 * the same failure handling.
		 */
		void onSuccess();

		void onFailure(int errorCode, String errorMsg); // errorCode < 0的情况下请使用errorMsg提示用户
	}

	private View.OnClickListener cartClickListener = new CartClickListener(this);

	/**
	 * These field initializers run before the constructor body calls initViews. Each listener
	 * keeps only this and reads the row's fields when clicked.
	 */
	private View.OnClickListener logisticsClickListener = new LogisticsClickListener(this);

	private View.OnClickListener buyClickListener = new BuyClickListener(this);

	private View.OnClickListener cancelClickListener = new CancelOrderClickListener(this);

	private View.OnClickListener commentClickListener = new CommentClickListener(this);

	private View.OnClickListener receiveClickListener = new ReceiveClickListener(this);

	private View.OnClickListener deleteClickListener = new DeleteClickListener(this);

	private View.OnClickListener certifyClickListener = new CertifyClickListener(this);

}
