/*
 * Drives the bottom action bar of a goods page, which has a cart shortcut, a like toggle,
 * add-to-cart and buy-now buttons. bindGoods sets the button and like state from a goods object,
 * and the setters for flash sale, pre-sale and arrival notice then change the buy-now button's
 * meaning. Clicks on all four targets go through one single-click listener, which calls the
 * back-to-buy listener, routes by view id and then records a tracking event for the current page.
 * Buying or adding to cart passes through handleBuyAction: member goods require login and a server
 * check, and the flow ends in the SKU popup or a member alert. The view subscribes to the event
 * bus and a login broadcast only while attached to a window, so cart counts and like states posted
 * elsewhere reach it, and an action interrupted by login is replayed.
 */
package com.quanoto.spring.ui.goodsdetail.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.popup.ArrivalNotifyDialog;
import app.util.AppContextHolder;
import com.quanoto.framework.net.HttpRequest;
import com.quanoto.framework.ui.listener.OnSingleClickListener;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.FlyAnimUtil;
import com.quanoto.spring.helper.GoodsApi;
import com.quanoto.spring.helper.LikeApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.goods.AddCartInterceptData;
import com.quanoto.spring.model.goods.BuyLayerData;
import com.quanoto.spring.model.goods.SpringGoods;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.statistics.BaseDotListener;
import com.quanoto.spring.statistics.GoodsDetailDotBuilder;
import com.quanoto.spring.ui.cart.CartContainerActivity;
import com.quanoto.modules.buy.SkuPopWindowActivity;
import com.quanoto.modules.goodsdetail.model.SkuPopWindowIntentData;
import com.quanoto.spring.ui.login.LoginActivity;
import com.quanoto.spring.ui.login.LoginUtils;

import java.util.HashMap;
import java.util.Map;

public class BuyAndCartView extends LinearLayout {
	
	private Button buyNowButton;
	private Button addToCartButton;
	private View likeLayout;
	private TextView cartCountView;
	private TextView likeText;
	ImageView likeIcon;
	Activity activity;
	/**
	 * 0 means not liked and 1 means liked. It is loaded from the goods in bindGoods and flipped
	 * only after the like request succeeds.
	 */
	int likeState;
	/**
	 * Set when a member-goods action had to open the login screen first. loginReceiver clears the
	 * flag and replays the action.
	 */
	private boolean pendingAddToCart;
	private boolean pendingBuyNow;
	/**
	 * Set by setSecondKillState and forwarded as the time-sale flag to the SKU popup, but only for
	 * buy-now.
	 */
	private boolean secondKillStarted;
	// 预二杀
	boolean preSecondKill;
	SpringGoods goods;
	String goodsId;
	//是否点击了立即购买 
	public boolean buyTriggered = false;
	
	/**
	 * Common tracking attributes, replaced wholesale by setDotCommAttributeMap and passed into
	 * every SKU popup launch.
	 */
	public Map<String, String> dotAttributes = new HashMap<String, String>();
	BackToBuyListener backToBuyListener;

	GoodsDetailDotBuilder dotBuilder;
	
	boolean arrivalNotice;//是否到货提醒商品
	
	public interface BackToBuyListener {
		//点击了底部任一按钮
		void onBuyClick();
		
		void showCartGuide();
	}

	/**
	 * Keeps the most recently shown member alert dialog.
	 */
	private MemberAlertDialog memberAlertDialog;

	public BuyAndCartView(Context context) {
		super(context);
		initViews();
	}

	public BuyAndCartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * In the layout editor nothing is inflated, so all view fields stay null.
	 */
	private void initViews() {
		if (!isInEditMode()) {
			this.setOrientation(VERTICAL);
			View view = LayoutInflater.from(getContext()).inflate(R.layout.buy_and_add_cart_layout, this);
			OnSingleClickListener clickListener = new OnSingleClickListener() {

				@Override
				public final void onSingleClick(View v) {
					// Tracking label for the page event below. It stays null for the like toggle
					// and for the arrival-notice and new-user-gift branches.
					String buyNowSign = null;
					// Called first for every click with no null check, so setBackToBuyListener
					// must be called before the bar can be tapped.
					backToBuyListener.onBuyClick();
					switch (v.getId()) {
					case R.id.cart_iv_layout: // 购物车
						getContext().startActivity(new Intent(getContext(), CartContainerActivity.class));
						buyNowSign = "去购物车页";
						break;
					case R.id.like_goods_layout: // Like
						if(goods != null) {
							// Requests the opposite of the current likeState. The local state
							// changes only in onSuccess, so a failed request leaves the icon as it
							// was.
							new LikeApi().updateLike(goods.getGoodsId(), likeState == 0 ? 1 : 0, new ResponseCallbacks.ResultCallback<Object>() {
								
								@Override
								public final void onSuccess(Object object) {
									// Example: with likeState 0 the request sends 1, and on
									// success likeState becomes 1 and the collect-success toast
									// and fly animation run.
									BuyAndCartView.this.likeState = BuyAndCartView.this.likeState == 0 ? 1 : 0;
									QuanotoMessage kmsg = new QuanotoMessage();
									// What code 4 is handled by onEventMainThread case 4. This
									// view is registered on the bus too, so its own icon and text
									// update through this message.
									kmsg.mWhat = 4;
									kmsg.mObj = goodsId;
									if(likeState == 1) {
										kmsg.mArg1 = 1;
										ToastUtils.show(AppContextHolder.getAppContext(), getResources().getString(R.string.collect_goods_success));
										
										FlyAnimUtil.startFlyAnim(likeIcon, activity, getResources().getString(R.string.collected_find_hint), "collect", getResources().getString(R.string.collect_goods_success));
										goods.setIslike(1);
									} else {
										kmsg.mArg1 = 0;
										goods.setIslike(0);
									}
									HTApplication.getEventBus().post(kmsg);
									
									//数据埋点处理
									if (TrackUtils.getCurrentPage().equals("商品详情页") && goods != null) {
										if (likeState == 1) {
											dotBuilder.attributeMap.put("actionType", "收藏");
										} else if (likeState == 0) {
											dotBuilder.attributeMap.put("actionType", "取消收藏");
										}
										dotBuilder.attributeMap.put("ID", "" + goods.getGoodsId());
										dotBuilder.attributeMap.put("nextType", "product");
										dotBuilder.attributeMap.put("nextId", "" + goods.getGoodsId());
										dotBuilder.clickDot();
										Map<String, String> eventMap = new HashMap<String, String>();
										eventMap.put("商品", Long.toString(goods.getGoodsId()));
										TrackUtils.trackEvent("商品详情页", "收藏", (likeState == 1 ? "收藏" : "取消"), eventMap);
									} else if (TrackUtils.getCurrentPage().equals("评价页") && goods != null) {
										dotBuilder.attributeMap.put("actionType", likeState == 1 ? "收藏" : "取消收藏");
										dotBuilder.attributeMap.put("ID", "" + goods.getGoodsId());
										dotBuilder.attributeMap.put("nextType", "product");
										dotBuilder.attributeMap.put("nextId", "" + goods.getGoodsId());
										dotBuilder.clickDot("productCommentPage");
									}
								}
								@Override
								public final void onError(int error, String errorMsg) {
									// Error codes between -90000 and 0 (both exclusive) show the
									// server's message. All other codes show the generic
									// no-network toast.
									if (error < 0 && error > -90000) {
										ToastUtils.show(errorMsg);
									} else {
										ToastUtils.show(getContext().getString(R.string.no_network_toast));
									}
								}
							});
						} else {
							// With no bound goods the click ends here, so no page tracking is
							// sent.
							return;
						}
						break;
					case R.id.add_to_cart_btn: // 加入购物车
						addToCart();
						buyNowSign = "加入购物车";
						break;
					case R.id.buy_now_btn: // 立即购买
						if (!preSecondKill && goods != null) {

							// Arrival-notice goods never reach buyNow. A logged-out user is sent
							// to login, otherwise the arrival dialog opens.
							if(arrivalNotice){
								//未登录
								if(!LoginUtils.isLogin(getContext())){
									Intent intent = new Intent(getContext(), LoginActivity.class);
									getContext().startActivity(intent);
								}else {
									final ArrivalNotifyDialog arrivalNoticeDialog = new ArrivalNotifyDialog(getContext(), "" + goods.getGoodsId(), null, null);
									arrivalNoticeDialog.show();
									buyTriggered = true;
								}
								break;
							}else if (goods.getNewerGift() != null && 1 == goods.getNewerGift().getIsNewerGift()) {
								//新人有礼商品，跳转h5页面
								ActivityUtils.openUrl(getContext(), goods.getNewerGift().getNewerGiftUrl());
								break;
							}
							buyNowSign = "立即购买";
							buyNow();
						} else {
							ToastUtils.show(getContext().getString(R.string.is_not_start_second_kill));
						}
						
						break;
					}

					//埋点打出 --普通SPU页面
					String curPage = TrackUtils.getCurrentPage();
					int index = -1;
					switch (curPage) {
					case "商品详情页":
						index = 0;
						break;
					case "首页评价":  //因为首页评价和商品评价跳转同一个类，所以此处加入两个标识以区分
						index = 1;
						break;
					case "商品评价":
						index = 2;
						break;
					}
					switch (index) {
					case 0: // 普通SPU商品详情页中“加入购物车”和“立即购买”点击
						trackEvent("商品详情页", buyNowSign, null);
						break;
					case 1: // 首页--普通SPU商品评价页中“加入购物车”和“立即购买”点击
						trackEvent("首页", "评价页", buyNowSign);
						break;
					case 2: // 商品详情页--普通SPU商品评价页中“加入购物车”和“立即购买”点击
						trackEvent("商品详情页", "评价页", buyNowSign);
						break;
				}
				}
			};

			likeIcon = (ImageView) view.findViewById(R.id.like_goods_iv);
			likeText = (TextView) view.findViewById(R.id.like_goods_tv);
			likeLayout = view.findViewById(R.id.like_goods_layout);
			likeLayout.setOnClickListener(clickListener);

			buyNowButton = (Button) view.findViewById(R.id.buy_now_btn);
			buyNowButton.setOnClickListener(clickListener);
			addToCartButton = (Button) view.findViewById(R.id.add_to_cart_btn);
			addToCartButton.setOnClickListener(clickListener);

			view.findViewById(R.id.cart_iv_layout).setOnClickListener(clickListener);
			cartCountView = (TextView) view.findViewById(R.id.cart_goods_count);
			// Seeds the badge from the last stored cart count before any event-bus update arrives.
			setCartNumBvCount(PreferenceUtils.readLong("spring_cart_amount"));
			dotBuilder = new GoodsDetailDotBuilder();
		}
	}

	/**
	 * Shows both buttons with their default labels but disabled and in unclickable colours.
	 */
	public final void setUnclickableState() {
		buyNowButton.setBackgroundColor(getContext().getResources().getColor(R.color.unclickable_buy_now_btn_bg));
		buyNowButton.setTextColor(getResources().getColor(R.color.buy_now_btn_text_color));
		buyNowButton.setText(getContext().getString(R.string.buy_now_text));
		buyNowButton.setVisibility(VISIBLE);
		buyNowButton.setEnabled(false);
		addToCartButton.setBackgroundColor(getContext().getResources().getColor(R.color.unclickable_go_cart_btn_bg));
		addToCartButton.setTextColor(getResources().getColor(R.color.buy_now_btn_text_color));
		addToCartButton.setText(getContext().getString(R.string.add_to_cart_text));
		addToCartButton.setVisibility(VISIBLE);
		addToCartButton.setEnabled(false);
	}

	/**
	 * Must run before a like or buy tap can act, because those paths read goods and goodsId. Only
	 * online status 1 enables the buttons; otherwise they keep whatever state they had. The
	 * cart-hiding checks run after enabling, so they win over it.
	 */
	public final void bindGoods(SpringGoods goods, Activity activity) {
		this.goods = goods;
		// String form of the id, used to match like events and as the goods value in tracking.
		this.goodsId = this.goods.getGoodsId() + "";
		this.activity = activity;
		if (1 == goods.getOnlineStatus()) {
			buyNowButton.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
			buyNowButton.setTextColor(getResources().getColor(R.color.white));
			buyNowButton.setText(getContext().getString(R.string.buy_now_text));
			buyNowButton.setVisibility(VISIBLE);
			buyNowButton.setEnabled(true);
			addToCartButton.setBackgroundColor(getContext().getResources().getColor(R.color.light_red_yellow));
			addToCartButton.setTextColor(getResources().getColor(R.color.white));
			addToCartButton.setText(getContext().getString(R.string.add_to_cart_text));
			addToCartButton.setVisibility(VISIBLE);
			addToCartButton.setEnabled(true);
			likeLayout.setClickable(true);
		}
		if (0 == goods.getIsShowCart()) {
			addToCartButton.setVisibility(GONE);
			buyNowButton.getPaint().setFakeBoldText(true);
		}
		
		if (goods.getNewerGift() != null && 1 == goods.getNewerGift().getIsNewerGift()) {
			addToCartButton.setVisibility(GONE);
			buyNowButton.setText(goods.getNewerGift().getNewerGiftButton());
		}
		
		likeIcon.setImageDrawable(getResources().getDrawable(goods.getIslike() == 0 ? R.drawable.ic_i_like_unselected : R.drawable.ic_i_like_selected));
		likeText.setText(goods.getIslike() == 0 ? "收藏" : "已收藏");
		likeState = goods.getIslike();
	}

	final void trackEvent(String page, String category, String action) {
		Map<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("商品", this.goodsId);
		TrackUtils.trackEvent(page, category, action, eventMap);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The sticky registration delivers the last sticky message of each type right away, so the
		// cart badge catches up on attach.
		HTApplication.getEventBus().registerSticky(this);
		// Any login-status broadcast triggers loginReceiver, which replays a pending buy or
		// add-to-cart.
		IntentFilter filter = new IntentFilter("com.quanoto.ACTION_LOGIN_STATUS");
		if (getContext() != null) {
			getContext().registerReceiver(loginReceiver, filter);
		}
	}
	
    @Override
    protected void onDetachedFromWindow() {
        // Mirrors onAttachedToWindow, so the bus subscription and the receiver exist only while
        // the view is attached.
        super.onDetachedFromWindow();
        HTApplication.getEventBus().unregister(this);
        if (getContext() != null) {
            getContext().unregisterReceiver(loginReceiver);
        }
    }
    
	/**
	 * 设置抢购信息
	 */
	public final void setSecondKillState(boolean on, boolean isFirst) {
		// The flash-sale flag is stored on every call. Only isFirst changes the UI, to an enabled
		// buy-now-only bar, and ends the pre-sale block.
		secondKillStarted = on;
		if (isFirst) {
			addToCartButton.setVisibility(View.GONE);
			buyNowButton.setText(getContext().getString(R.string.second_kill_start));
			buyNowButton.setBackgroundColor(getContext().getResources().getColor(R.color.title_background));
			buyNowButton.setTextColor(getResources().getColor(R.color.white));
			buyNowButton.setEnabled(true);
			preSecondKill = false;
		}
	}
	
	/**
	 * Bus callback delivered on the main thread. It handles what code 1 (cart count in mArg1) and
	 * what code 4 (like state for the goods id in mObj).
	 */
	public void onEventMainThread(QuanotoMessage message) {
		if (message != null) {
			switch (message.mWhat) {
			case 1: // 更新购物车商品数量
				long cartGoodsCount = message.mArg1;
				// The cart guide shows only when the count is at least 8, the guide switch
				// preference is on, more than 7 days (604,800,000 ms) have passed since it was
				// last shown, and a listener is set. The show time is then saved.
				if (cartGoodsCount >= 8l) {
					long lastShowTime = PreferenceUtils.getLong("lastAlertShowTime", 0L);
					if (PreferenceUtils.getBoolean("switch_show_cart_guide", false) 
							&& (System.currentTimeMillis() - lastShowTime) > 7 * 24 * 60 * 60* 1000l
							&& ObjectUtils.isNotNull(backToBuyListener)) {
						backToBuyListener.showCartGuide();
						PreferenceUtils.putLong("lastAlertShowTime", System.currentTimeMillis());
					}
				}
				
				setCartNumBvCount(message.mArg1);
				break;
			case 4: // Like
				// Before bindGoods, goodsId is null, so no like message matches.
				if(message.mObj.equals(goodsId)) {
					if(message.mArg1 == 1) {
						goods.setIslike(1);
						likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_i_like_selected));
						likeText.setText("已收藏");
					} else {
						goods.setIslike(0);
						likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_i_like_unselected));
						likeText.setText("收藏");
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Passes the flash-sale flag so the SKU popup opens in time-sale mode once the sale has
	 * started.
	 */
	final void buyNow() {
		handleBuyAction(getContext(), goods, false, secondKillStarted);
		buyTriggered = true;
	}
	
	/**
	 * Checks the network before anything else and never opens the popup in time-sale mode.
	 */
	final void addToCart() {
		getContext();
		if (NetworkUtils.isNetworkAvailable()) {
			handleBuyAction(getContext(), goods, true, false);
		} else {
			ToastUtils.show(getContext().getString(R.string.network_wrong_notice));
		}
	}
	
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			// Each flag is cleared before its replay, so if the replay needs login again it can
			// set the flag anew.
			if(pendingAddToCart) {
				pendingAddToCart = false;
				addToCart();
			}
			
			if(pendingBuyNow) {
				pendingBuyNow = false;
				buyNow();
			}
		}
	};
	
	public void setBackToBuyListener(BackToBuyListener backToBuyListener) {
		this.backToBuyListener = backToBuyListener;
	}

	/**
	 * Example: 0 or less hides the badge, 42 shows "42", and 150 shows "99+".
	 */
	public void setCartNumBvCount(long count) {
		if (count > 0) {
			if (count > 99) {
				cartCountView.setText("99+");
			} else {
				cartCountView.setText(String.valueOf(count));
			}
			cartCountView.setVisibility(VISIBLE);
		} else {
			cartCountView.setVisibility(GONE);
		}
	}

	public void setDotCommAttributeMap(Map<String, String> commAttributeMap) {
		dotAttributes = commAttributeMap;
	}
	
	/**
	 * Only member goods need login; if logged out, the login screen opens and the action is
	 * remembered in a pending flag. Non-member goods go straight to the SKU popup. For member
	 * goods, add-to-cart calls the add-cart check endpoint and buy-now calls getBuyLayer. A member
	 * alert in either response shows the member dialog instead of the popup.
	 */
	private void handleBuyAction(final Context context, final SpringGoods goods, final boolean isAddToCart, final boolean secondKillStarted) {
		if(goods != null) {
			boolean needLogin = false;	
			if (goods.getMemberGoods() != null) {
				if (!LoginUtils.isLogin(context)) {
					Intent loginIntent = new Intent(context, LoginActivity.class);
					context.startActivity(loginIntent);
					needLogin = true;
				}
			} 
			
			if (needLogin) {
				if (isAddToCart) {
					pendingAddToCart = true;
				} else {
					pendingBuyNow = true;
				}
			} else {
				if (isAddToCart) {
					if (goods.getMemberGoods() == null) {
						launchSkuPopWindow(goods, isAddToCart, secondKillStarted, dotAttributes);
					} else {
						// This local copy shadows the goodsId field and is used to build the
						// request.
						final String goodsId = goods.getGoodsId() + "";
						ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
							@Override
							public final void onSuccess(Object object) {
								AddCartInterceptData interceptData = (AddCartInterceptData) object;
								if (interceptData != null && interceptData.getAppMemberAlert() != null) {
									final BuyLayerData.MemberAlert memAlert = interceptData.getAppMemberAlert();
									showMemberAlert(context, memAlert.getTitle(), memAlert.getContent(), memAlert.getGoodsUrl(), memAlert.getMemberUrl());
								} else {
									launchSkuPopWindow(goods, isAddToCart, secondKillStarted, dotAttributes);
								}
							}

							@Override
							public final void onError(int error, String errorMsg) {
								if (!TextUtils.isEmpty(errorMsg)) {
									ToastUtils.show(errorMsg);
								} else {
									ToastUtils.show("网络请求失败");
								}
							}
						};
						// 加入购物车前的会员校验接口
						Map<String, String> params = new HashMap<>();
						params.put("goodsId", goodsId);
						HttpRequest request = new HttpRequest();
						// For goods id 123 the path is "/api/user/goods/123/addCartCheck". The
						// same string is also passed as a later argument to execute.
						String path = String.format("/api/user/goods/%s/addCartCheck", goodsId);
						request.execute(ApiConfig.HOST, path, params, null, path, new GoodsApi.AddCartCheckParser(), new GoodsApi.AddCartCheckCallback(callback));
					}
				} else {
					if (goods.getMemberGoods() == null) {
						launchSkuPopWindow(goods, isAddToCart, secondKillStarted, dotAttributes);
					} else {
						// 立即购买的规格接口
						GoodsApi.getBuyLayer("" + goods.getGoodsId(), 1, "", new ResponseCallbacks.ResultCallback() {
							@Override
							public final void onSuccess(Object object) {
								BuyLayerData buyLayerData = (BuyLayerData) object;
								if (buyLayerData != null && buyLayerData.getMemberAlert() != null) {
									final BuyLayerData.MemberAlert memAlert = buyLayerData.getMemberAlert();
									showMemberAlert(context, memAlert.getTitle(), memAlert.getContent(), memAlert.getGoodsUrl(), memAlert.getMemberUrl());
								} else {
									launchSkuPopWindow(goods, isAddToCart, secondKillStarted, dotAttributes);
								}
							}

							@Override
							public final void onError(int error, String errorMsg) {
								if (!TextUtils.isEmpty(errorMsg)) {
									ToastUtils.show(errorMsg);
								} else {
									ToastUtils.show("网络请求失败");
								}
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Opens the built SKU popup for the goods; it fetches the buy layer itself before it shows.
	 */
	private void launchSkuPopWindow(SpringGoods goods, boolean isAddToCart, boolean isTimeSale, Map<String, String> dotMap) {
		SkuPopWindowIntentData intentData = new SkuPopWindowIntentData();
		intentData.setSpringGoods(goods);
		intentData.setAddToCart(isAddToCart);
		intentData.setTimeSale(isTimeSale);
		intentData.setDotCommAttributeMap(dotMap);
		SkuPopWindowActivity.launchThisActivity(getContext(), intentData);
	}

	private void showMemberAlert(Context context, String title, String content, String goodsUrl, String memberUrl) {
		// The context is cast to Activity, so it must be an Activity. The dialog and its exposure
		// tracking happen only while that activity is alive.
		if ((context != null) && (ActivityUtils.isActivityAlive((Activity) context))) {
			memberAlertDialog = new MemberAlertDialog(context, goodsUrl, memberUrl, goodsId);
			memberAlertDialog.setTitleText(title);
			memberAlertDialog.content = content;
			memberAlertDialog.setCanceledOnTouchOutside(false);
			memberAlertDialog.show();

			// Records that the member-opening dialog was shown, keyed by this goods id.
			new BaseDotBuilder().responseDot("productPage", new BaseDotListener() {
				@Override
				public final void putAttributes(Map map) {
					super.putAttributes(map);
					map.put("actionType", "出现");
					map.put("ID", goodsId);
					map.put("zone", "开通会员弹窗");
					map.put("Structure", "开通会员");
				}
			});
		}
	}
	
	/**
	 * Buy-now stays enabled; taps are stopped by the preSecondKill check in the click listener.
	 */
	public final void setPreSecondKill() {
		addToCartButton.setVisibility(View.GONE);
		buyNowButton.setBackgroundColor(getContext().getResources().getColor(R.color.light_red_yellow));
		buyNowButton.setText(getContext().getString(R.string.pre_start_second_kill));
		preSecondKill = true;
	}
	
	
	/**
	 * Passing false only stores the flag. The button label and the hidden cart button are not
	 * restored here.
	 */
	public void setGoodsArrivalNotice(boolean goodsArrivalStatus){
		this.arrivalNotice = goodsArrivalStatus;
		
		if(arrivalNotice){
			addToCartButton.setVisibility(View.GONE);
			buyNowButton.setText(getContext().getString(R.string.arrival_notice_text));
			buyNowButton.setBackgroundColor(getContext().getResources().getColor(R.color.light_red_yellow));
		}
	}
}
