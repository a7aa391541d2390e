/*
 * Shows a bottom popup listing a live room's goods, coupons, an optional banner and a closing
 * completion row, and turns row actions into coupon redemption, playback seeks, tracking or
 * opening goods detail. The constructor builds the views, adapter, scroll fade, exposure
 * registration and an unconfigured data loader. showGoodsList must run first: it stores the input
 * model and player callback, sizes the window, configures the loader and installs the show/dismiss
 * listener. Showing the popup starts loading, and the loader's callback fills the adapter and lays
 * out the VIP banner. refreshList reloads with the same settings, and highlightGoods updates the
 * items already shown.
 */
package com.quanoto.modules.seeding.live.play.goodslist;

import android.content.Context;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ExtendedActionCallback;
import com.quanoto.modules.brick.adapter.comm.MultiTypeAdapter;
import com.quanoto.modules.brick.adapter.comm.HolderTypeRegistry;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.seeding.live.play.goodslist.holder.BannerHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.BaseItemHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.CouponHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.GoodsHolder;
import com.quanoto.modules.seeding.live.play.goodslist.holder.LoadCompletedHolder;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.GoodsPopupInputModel;
import com.quanoto.modules.seeding.live.play.goodslist.model.LoadCompletedModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel.GoodsItem;
import fragment.TrackablePage;
import com.quanoto.modules.goodsdetail.GoodsDetailNavigator;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.R;
import com.bradelor.popup.KLBaseBlackBgPopupWindow;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoodsListPopupWindow extends KLBaseBlackBgPopupWindow {
	/**
	 * Null until showGoodsList runs, which is why the action handlers null-check it; requestCoupon
	 * and updateUI's room stamping use it without that check.
	 */
	GoodsPopupInputModel inputModel;
	private View mView;
	private RecyclerView mRecyclerView;
	private MyAdapter adapter;
	private LoadingView mLoadingView;
	private QuanotoImageView mVipIv;
	private View whiteDimView;
	private FrameLayout vipContainer;

	/**
	 * Width and height are computed in showGoodsList, and updateUI reads width to size the VIP
	 * banner, so a load must not complete before showGoodsList has run.
	 */
	private int width;
	private int height;
	private boolean landscape;

	/**
	 * Scroll distance in pixels over which the white overlay goes from transparent to fully
	 * opaque.
	 */
	private float fadeDistance = DensityUtils.dpToPx(30.0f);
	private float scrollOffset = 0.f;
	GoodsListDataLoader dataLoader;
	/**
	 * Holds the tapped coupon code from the coupon action until requestCoupon reads it, including
	 * across the login round trip.
	 */
	String couponCode;
	private LivePlayerCallback liveCallback;

	/**
	 * Installed on the base popup by showGoodsList, so the list is loaded again on every show.
	 */
	private KLBaseBlackBgPopupWindow.PopupListener popupListener = new KLBaseBlackBgPopupWindow.PopupListener() {
		@Override
		public final void onShow() {
			dataLoader.loadData();
		}

		@Override
		public final void onDismiss() {
			ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
			// Undoes the exposure registration made in the constructor.
			ExposureTracker.unregister(mRecyclerView);
		}
	};

	/**
	 * Dispatches row actions by holder class and action type; other combinations fall through and
	 * only reach the base callback.
	 */
	private ExtendedActionCallback mHolderAction = new ExtendedActionCallback() {
		@Override
		public final void onAction(BaseViewHolder<?> holder, int position, int type, Object model) {
			super.onAction(holder, position, type, model);
			if (holder instanceof CouponHolder && type == 1) {
				couponCode = String.valueOf(model);
				AccountService loginService = ServiceRegistry.getService(AccountService.class);
				// A logged-out user is sent to login and this handler returns without redeeming;
				// redemption here happens only when already logged in.
				if (!loginService.isLogin()) {
					loginService.login(getContext(), null, 1, new CouponLoginCallback(GoodsListPopupWindow.this));
					return;
				}
				requestCoupon();
			} else if (holder instanceof GoodsHolder) {
				if (type == 1) {
					// Type 1 on a goods row carries a start position: a negative value skips the
					// seek but still dismisses, and a non-Long model does nothing at all.
					if (model instanceof Long) {
						long startPlayPosition = (long) model;
						if (startPlayPosition >= 0 && liveCallback != null) {
							liveCallback.seekTo(startPlayPosition);
						}
						dismiss();
					}
				} else if (type == 2) {
					// Event 15 is sent only for input type 0 with a non-empty chat room id, and
					// goods tracking also requires type 0.
					if (null != inputModel && inputModel.getType() == 0 && !StringUtils.isEmpty(inputModel.getChatRoomId())) {
						LiveEventCenter.getInstance().sendEvent(15, null);
					}
					if (model instanceof LivePurchaseInfoModel.GoodsItem) {
						GoodsItem goodsItem = (GoodsItem) model;
						if (null != inputModel && inputModel.getType() == 0) {
							LiveGoodsTracker.track(goodsItem.goodsPoolId, String.valueOf(goodsItem.goodsId));
						}
					}
				} else if (type == 3) {
					// Type 3 tracks the goods, then opens its detail page with the chat room id as
					// an extra (when present) and a skip action tagged "buy" with the item's scm.
					if (model instanceof LivePurchaseInfoModel.GoodsItem) {
						GoodsItem goodsItem = (GoodsItem) model;
						if (null != inputModel && inputModel.getType() == 0) {
							LiveGoodsTracker.track(goodsItem.goodsPoolId, String.valueOf(goodsItem.goodsId));
						}
						Map<String, String> extraMap = new HashMap<String, String>();
						if (null != inputModel && inputModel.getType() == 0) {
							if (!StringUtils.isEmpty(inputModel.getChatRoomId())) {
								extraMap.put("chatRoomId", inputModel.getChatRoomId());
							}
						}
						ServiceRegistry.getService(GoodsDetailNavigator.class).openGoodsDetail(getContext(), String.valueOf(goodsItem.goodsId), extraMap, new SkipAction().startBuild().buildUTBlock("buy").buildUTScm(((GoodsItem) model).utScm).commit());
					}
				}
			}
		}
	};

	private LoadingView.NetWrongRefreshListener loadingRetryListener = new LoadingRetryListener(this);

	private GoodsListDataLoader.GoodsListDataCallback dataCallback = new GoodsListDataLoader.GoodsListDataCallback() {
		@Override
		public final void updateUI(final LivePurchaseInfoModel info) {
			// Builds the rows in a fixed order: type list, then a valid banner, then a
			// LoadCompletedModel that is always last, so even an empty result shows one row.
			mLoadingView.setVisibility(View.GONE);
			List<BaseModel> list = new ArrayList<BaseModel>();
			list.addAll(info.mTypeList);
			if (info.bannerInfo != null && info.bannerInfo.isValid()) {
				list.add(info.bannerInfo);
			}
			list.add(new LoadCompletedModel());
			// Stamps the chat room id onto each goods item; Long.parseLong throws
			// NumberFormatException if that id is not numeric.
			for (BaseModel model : list) {
				if (null != model && model instanceof LivePurchaseInfoModel.GoodsItem) {
					if (null != inputModel && inputModel.getType() == 0) {
						if (!StringUtils.isEmpty(inputModel.getChatRoomId())) {
							((LivePurchaseInfoModel.GoodsItem) model).roomId = Long.parseLong(inputModel.getChatRoomId());
						}
					}
				}
			}
			adapter.replaceItems(list);

			if (info.vipCardEntrance != null && StringUtils.isNotBlank(info.vipCardEntrance.imgUrl)) {
				vipContainer.setVisibility(View.VISIBLE);
				int selfWidth = width - DensityUtils.dpToPx(4.0f);
				// banner image keeps a 718:84 aspect ratio
				int h = selfWidth * 84 / 718;
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mVipIv.getLayoutParams();
				layoutParams.height = h;
				layoutParams.width = selfWidth;
				mVipIv.setLayoutParams(layoutParams);
				ImageLoader.load(new ImageRequest(mVipIv, info.vipCardEntrance.imgUrl), selfWidth, h);

				mVipIv.setOnClickListener(new View.OnClickListener() {
					@Override
					@AutoDataInstrumented
					public final void onClick(View view) {
						ClickTracker.trackClick(view);
						// The click is tracked first; a blank jump url or a fast repeat click then
						// returns without navigating or dismissing.
						if (StringUtils.isBlank(info.vipCardEntrance.jumpUrl)
								|| UiUtil.isFastClick()) {
							return;
						}
						Router.with(getContext()).url(info.vipCardEntrance.jumpUrl).putExtra("com_quanoto_modules_track_skip_action",
								new SkipAction().startBuild().buildUTBlock("vipresource").buildUTScm(info.vipCardEntrance.utScm).commit()).
								start();
						dismiss();
					}
				});

				// Overlay and list are pushed below the banner by its height plus 2dp, so both
				// start just beneath it.
				FrameLayout.LayoutParams marginlayoutParams = (FrameLayout.LayoutParams) whiteDimView.getLayoutParams();
				marginlayoutParams.setMargins(0, DensityUtils.dpToPx(2f) + h, 0, 0);
				whiteDimView.setLayoutParams(marginlayoutParams);

				FrameLayout.LayoutParams marginlayoutParams2 = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
				marginlayoutParams2.setMargins(0, DensityUtils.dpToPx(2.f) + h, 0, 0);
				mRecyclerView.setLayoutParams(marginlayoutParams2);
			} else {
				// Without a banner image, both overlay and list get a fixed 30dp top margin
				// instead.
				vipContainer.setVisibility(View.GONE);
				FrameLayout.LayoutParams marginlayoutParams = (FrameLayout.LayoutParams) whiteDimView.getLayoutParams();
				marginlayoutParams.setMargins(0, DensityUtils.dpToPx(30f), 0, 0);
				whiteDimView.setLayoutParams(marginlayoutParams);

				FrameLayout.LayoutParams marginlayoutParams2 = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
				marginlayoutParams2.setMargins(0, DensityUtils.dpToPx(30f), 0, 0);
				mRecyclerView.setLayoutParams(marginlayoutParams2);
			}

			if (liveCallback != null) {
				// A goods count of 0 is not forwarded, so the player keeps its previous count,
				// while the full info is always passed on.
				if (info.goodsNum != 0) {
					liveCallback.updateGoodsNum(info.goodsNum);
				}
			}

			if (liveCallback != null) {
				liveCallback.updateGoodsInfo(info);
			}

		}

		@Override
		public final void onError(String errMsg) {
			// Blank messages are not toasted, but the no-network view is always shown so the retry
			// listener can reload.
			if (StringUtils.isNotBlank(errMsg)) {
				ToastUtils.show(errMsg);
			}
			mLoadingView.noNetworkShow();
		}

		@Override
		public final void onLoading() {
			mLoadingView.loadingShow();
		}
	};

	private TrackablePage mDotContext;

	/** Redeems the selected coupon code for the current live room. */
	void requestCoupon() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("roomId", inputModel.getId());
			jsonObject.put("redeemCode", couponCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The room id is parsed as a long here, so a non-numeric id throws before any request is
		// sent.
		new CouponExchangeRequest().exchange(couponCode, Long.parseLong(inputModel.getId()), null, null, inputModel.getCouponSecurityId(), new RequestCallbacks.RequestCallback2<String>() {
			@Override
			public final void onFail(int errCode, String msg) {
				if (StringUtils.isNotBlank(msg)) {
					ToastUtils.show(msg);
				}
			}

			@Override
			public final void onSuccess(String answer) {
				ToastUtils.show(getContext().getString(R.string.live_get_coupon_success));
			}
		});
	}

	public GoodsListPopupWindow(Context context) {
		// Focusable with SOFT_INPUT_ADJUST_NOTHING, so an open keyboard does not resize the popup.
		super(context);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setFocusable(true);
		mView = LayoutInflater.from(getContext()).inflate(R.layout.live_goods_list_dialog, null, false);
		setContentView(mView);

		whiteDimView = mView.findViewById(R.id.view_white_dim);
		vipContainer = (FrameLayout) mView.findViewById(R.id.live_goodslist_vip);
		mVipIv = (QuanotoImageView) mView.findViewById(R.id.live_goodslist_vip_iv);

		mRecyclerView = (RecyclerView) mView.findViewById(R.id.live_chat_bottom_rv_goodslist);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		adapter = new MyAdapter(new HolderTypeRegistry().register(CouponHolder.class).register(BannerHolder.class)
				.register(LoadCompletedHolder.class).register(GoodsHolder.class));
		adapter.setActionCallback(mHolderAction);
		mRecyclerView.setAdapter(adapter);

		// fade in the white overlay as the list scrolls away from the top
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Example: fadeDistance 30dp at density 3 is 90 px; a 45 px total scroll gives
				// alpha 0.5, and 90 px or more caps at 1.
				scrollOffset += dy;
				// Resetting at the top or below zero clears drift in the summed dy values, so the
				// overlay is fully clear whenever the list is at its start.
				if (scrollOffset < 0 || !recyclerView.canScrollVertically(-1)) {
					scrollOffset = 0;
				}
				float percent = scrollOffset / fadeDistance;
				percent = percent > 1 ? 1 : percent;
				whiteDimView.setAlpha(percent);
			}
		});
		// Exposure tracking is registered only when the context is a FragmentActivity.
		if (getContext() instanceof FragmentActivity) {
			ExposureTracker exposureTracker = ExposureTracker.INSTANCE;
			ExposureTracker.register((FragmentActivity) getContext(), mRecyclerView);
		}

		mLoadingView = (LoadingView) mView.findViewById(R.id.loading_view);
		mLoadingView.setOnNetWrongRefreshListener(loadingRetryListener);
		// Created without input or callback; showGoodsList fills those fields before the first
		// load.
		dataLoader = new GoodsListDataLoader();
	}

	public final void showGoodsList(GoodsPopupInputModel inputModel, LivePlayerCallback livePlayerCallback, TrackablePage dotContext) {
		this.inputModel = inputModel;
		this.liveCallback = livePlayerCallback;
		this.mDotContext = dotContext;
		adapter.setItemListener(dotContext);

		// Event 14 is sent only when a chat room id is present.
		if (!StringUtils.isEmpty(inputModel.getChatRoomId())) {
			LiveEventCenter.getInstance().sendEvent(14, null);
		}

		boolean isLive;
		// Live means the player helper reports live with a non-blank play url; status 2 forces
		// live regardless.
		if (this.liveCallback != null && this.liveCallback.getLiveStatusDataHelper() != null && this.liveCallback.getLiveStatusDataHelper().isLive() && StringUtils.isNotBlank(this.liveCallback.getLiveStatusDataHelper().getPlayUrl())) {
			isLive = true;
		} else {
			isLive = false;
		}
		if (inputModel.getStatus() == 2) {
			isLive = true;
		}

		int screenWidth = DensityUtils.getScreenWidth();
		int screenHeight = DensityUtils.getScreenHeight(getContext());
		// Landscape uses a panel as wide as the screen height and as tall as the screen minus the
		// status bar; portrait e.g. 1080x2340 gives height 1872 and width 1080 minus 12dp.
		if (screenHeight < screenWidth) {
			landscape = true;
			height = screenHeight - StatusBarHelper.getStatusBarHeight(getContext());
			width = screenHeight;
		} else {
			landscape = false;
			height = (int) (screenHeight * 0.8);
			width = screenWidth - DensityUtils.dpToPx(12.0f);
		}

		GoodsListDataLoader dataLoader = this.dataLoader;
		GoodsListDataLoader.GoodsListDataCallback dataCallback = this.dataCallback;
		dataLoader.inputModel = inputModel;
		dataLoader.dataCallback = dataCallback;
		dataLoader.isLive = isLive;
		// Must be set before showAtLocation so onShow triggers the first load.
		super.popupListener = popupListener;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView.getLayoutParams();
		params.height = height;
		params.width = width;
		// Landscape pins the panel bottom-right with a 6dp right margin; portrait centres it at
		// the bottom with no margins.
		if (landscape) {
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.setMargins(0, 0, DensityUtils.dpToPx(6.0f) ,0);
		} else {
			params.gravity = Gravity.CENTER | Gravity.BOTTOM;
			params.setMargins(0,0,0,0);

		}
		mView.setLayoutParams(params);
		// Requires the context to be a BaseActivity; any other context throws ClassCastException
		// here.
		showAtLocation(((BaseActivity) getContext()).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/** Loads the shown list again (the room's goods changed). */
	public final void refreshList() {
		// Reuses the input model, callback and live flag the loader received in the last
		// showGoodsList.
		dataLoader.loadData();
	}

	/** Marks goods goodsId as the one being explained on every goods row. */
	public final void highlightGoods(long goodsId) {
		// Every goods item gets the same id, then the whole adapter is refreshed so each row can
		// redraw against it.
		for (Object item : adapter.items) {
			if (item instanceof LivePurchaseInfoModel.GoodsItem) {
				((LivePurchaseInfoModel.GoodsItem) item).explainingGoodsId = goodsId;
			}
		}
		adapter.notifyDataChanged();
	}

	/**
	 * Routes holder creation through createHolder so BaseItemHolder instances receive this adapter
	 * right after creation.
	 */
	public static class MyAdapter extends MultiTypeAdapter {
		@Override
		public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createHolder(parent, viewType);
		}

		public MyAdapter(HolderTypeRegistry typeRegistry) {
			super(typeRegistry);
		}

		public BaseViewHolder createHolder(ViewGroup parent, int typeId) {
			// Calls the superclass method directly; calling this class's onCreateViewHolder would
			// loop back into createHolder.
			BaseViewHolder holder = super.onCreateViewHolder(parent, typeId);
			if (holder instanceof BaseItemHolder) {
				((BaseItemHolder) holder).onHolderCreate(this);
			}
			return holder;
		}
	}
}
