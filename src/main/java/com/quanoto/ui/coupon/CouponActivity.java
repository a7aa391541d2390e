/*
 * Shows the user's coupons in three tabs (unused, used, expired), loads them ten at a time, and
 * lets the user redeem a code. A tab tap goes through selectTab, which empties the shared
 * CouponListData, sets couponStatus and calls loadCoupons for page 1. Scrolling to the footer
 * calls loadCoupons for the next page. Each reply goes to a CouponRequestCallback, which fills
 * dataManager and picks the adapter, the empty view and the footer state. A successful redeem
 * posts to RefreshHandler, which reloads page 1 and closes the dialog.
 */
package com.quanoto.ui.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.quanoto.R;
import com.quanoto.common.utils.Logger;
import app.util.DensityUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.widgets.BottomLoadingView;
import com.quanoto.common.widgets.HeaderBar;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.CouponApi;
import com.quanoto.spring.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面
 *
 */
public class CouponActivity extends BaseActivity implements OnClickListener{
	
	private TextView noUseTab;
	private TextView hasUsedTab;
	private TextView hasExceededTab;
	
	private List<TextView> tabs;
	private int selectedTab = 0;
	private View tabBgView;
	Dialog exchangeDialog;	
	private LinearLayout tabContainer;	
	ListView couponListView;
	CouponAdapter couponAdapter;
	CouponAdapter2 noUseAdapter;
	CouponEmptyView emptyView;
	CouponListData dataManager;
	BottomLoadingView loadMoreView;
	LoadingView loadingView;
	private View previousTab;
	private View currentTab;
	private CouponApi requestHelper = new CouponApi();
	/**
	 * Holds the selected tab index as a string, so tab 1 becomes "1". The callbacks and adapters
	 * compare against these exact strings.
	 */
	String couponStatus="0";  //0：未使用；1：已使用；2：已失效
	Handler handler = new RefreshHandler(this);
	private Request request;
	/**
	 * When the launching intent sets this, no page is requested at start. Nothing loads until the
	 * user taps a tab or retries.
	 */
	private boolean distributeCoupon; // 为 true 时启动不加载第一页
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon);
		// Opening the page marks the unread-coupon flag as seen.
		SpUtils.setBoolean(this, "exist_unread_coupon", false);
		Intent intent = getIntent();
		if (intent != null) {
			distributeCoupon = intent.getBooleanExtra("distribute_coupon", false);
			String msgId = intent.getStringExtra("msgId");
			if(StringUtils.isNotBlank(msgId)){   //推送打开事件上报
				SessionState.trackEvent("推送消息", "打开数", msgId);
			}
		}
		// set up header bar
		HeaderBar header = (HeaderBar) findViewById(R.id.coupon_header_bar);
		header.setTitle(getResources().getString(R.string.title_activity_coupon));
		header.setMoreVisible(false);
		dataManager = new CouponListData();
		// Builds the views and may start the first load, whose callback writes into dataManager,
		// so dataManager must exist before this call.
		onSelectionChanged();
	}
	
	/**
	 * 初始化视图和点击事件
	 */
	private void onSelectionChanged() {
		
		// The order of the tabs list (unused, used, expired) must match the child order of
		// tabContainer and the ids passed to selectTab, because one index serves all three.
		tabContainer = (LinearLayout) findViewById(R.id.tab_item_container);
		tabs = new ArrayList<TextView>();
		noUseTab = (TextView) findViewById(R.id.no_use_tab);
		noUseTab.setOnClickListener(this);
		tabs.add(noUseTab);
		
		hasUsedTab = (TextView) findViewById(R.id.has_used_tab);
		hasUsedTab.setOnClickListener(this);
		tabs.add(hasUsedTab);
		
		hasExceededTab = (TextView) findViewById(R.id.has_exceeded_tab);
		hasExceededTab.setOnClickListener(this);
		tabs.add(hasExceededTab);
		
		Button exchangeBtn = (Button) findViewById(R.id.exchange_coupon_btn);
		exchangeBtn.setOnClickListener(this);
		
		tabBgView = findViewById(R.id.tab_bg_view);
		couponListView = (ListView) findViewById(R.id.coupon_lv);
		emptyView = new CouponEmptyView(this);
		// An empty click listener makes the view clickable, so taps on it are consumed instead of
		// reaching views behind it.
		emptyView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			}
		});
		emptyView.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView = (LoadingView) findViewById(R.id.loading_layout);
        loadingView.setEmptyView(emptyView);
        loadingView.showLoading();
        loadingView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
        //网络无连接时，刷新按钮点击事件
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
			@Override
			public void onRetry() {
				// Retry always restarts at page 1 of the current tab.
				loadCoupons("1",couponStatus);
			}
		});
		loadMoreView = new BottomLoadingView(this);
		couponListView.addFooterView(loadMoreView);
		couponListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState){
				case SCROLL_STATE_IDLE:
						// getCount includes the footer view, so this is true when the footer row
						// is on screen.
						if (couponListView.getLastVisiblePosition() == couponListView.getCount() - 1) {
							// 翻页数小于总页数，可以继续翻页
							Logger.debug("CouponmPageNo:"+dataManager.getPageNo() + "--mTotalPage:" + dataManager.getTotalPage());
							// pageNo is the page the server last reported. With pageNo 2 and
							// totalPage 3 the next request is for "3"; with pageNo 3 and totalPage
							// 3 no request is made.
							if (dataManager.getPageNo() < dataManager.getTotalPage()) {
								loadMoreView.showLoading();
								loadCoupons((Integer.valueOf(dataManager.getPageNo()) + 1) + "",couponStatus);
							} else {
								// After a one-page result the callback has already hidden the
								// footer, so the loaded marker appears only once at least one
								// extra page has loaded.
								if(dataManager.getPageNo() != 1){
									loadMoreView.showLoaded();
								}
							}
						}
					break;
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
			}
		});
		if(!distributeCoupon) loadCoupons("1",couponStatus);
		// tab background view takes a third of the screen width
		int width = DensityUtils.getScreenWidth();
		// Three tabs share the screen width, so the sliding background is one third as wide, e.g.
		// 360 px on a 1080 px screen.
		tabBgView.getLayoutParams().width = width / 3;
		// create adapter
		noUseAdapter = new CouponAdapter2(this);
		// Both adapters are built here and one is picked per reply: CouponAdapter2 for status "0",
		// CouponAdapter for "1" and "2".
		couponAdapter = new CouponAdapter(this);
	}
	
	/**
	 * tab 选中变化
	 * 
	 * @param currentId
	 */
	private void selectTab(int currentId) {
		// Sends a synthetic cancel so any scroll or press in progress on the list ends before its
		// data is swapped out.
		couponListView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
			    MotionEvent.ACTION_CANCEL, 0, 0, 0));
		// get tab bounds
		previousTab = tabContainer.getChildAt(selectedTab);
		currentTab = tabContainer.getChildAt(currentId);
		slideIndicator(previousTab, currentTab);
		// update selected tab id
		selectedTab = currentId;
		// update text color
		for (int i = 0; i < tabs.size(); i++) {
			if (i == selectedTab) {
				tabs.get(i).setTextColor(getResources().getColor(R.color.title_background));
			} else {
				tabs.get(i).setTextColor(getResources().getColor(R.color.text_normal));
			}
		}
		// CouponListData appends each parsed page to this same list. Without emptying it first,
		// the new tab's page 1 would follow the old tab's rows.
		if (dataManager.getCoupons() != null) {
			dataManager.getCoupons().clear();
		}
		if (request != null) {
			request.cancel();
		}
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showLoading();
		// The status is set before loading so that the check in loadCoupons drops replies for the
		// tab just left.
		couponStatus=currentId+"";
		loadCoupons("1",couponStatus);
	}
	
	/**
	 * tab indicator 滑动动画
	 * 
	 * @param previousTab
	 * @param currentTab
	 */
	private void slideIndicator(View previousTab, View currentTab) {
		// slide background indicator
		TranslateAnimation slideAnimation = new TranslateAnimation(previousTab.getLeft(), currentTab.getLeft(), 0f, 0f);
		slideAnimation.setDuration(300);
		slideAnimation.setFillAfter(true);
		tabBgView.startAnimation(slideAnimation);
	}
	
	/**
	 * 获取用户优惠券
	 * 
	 * @param pageNo
	 * @param status
	 */
	public void loadCoupons(String pageNo, final String status) {
	    // 0: 未使用  1: 已使用   2:已失效
		requestHelper.fetchCoupons(status, pageNo, "10", new CouponRequestCallback(this, pageNo) {
			@Override
			public void onSuccess(org.json.JSONObject result) {
				// A response for a tab that is no longer selected is dropped.
				if (status.equals(couponStatus)) {
					super.onSuccess(result);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_use_tab:
			selectTab(0);
			break;
		case R.id.has_used_tab:
			selectTab(1);
			break;
		case R.id.has_exceeded_tab:
			selectTab(2);
			break;
		case R.id.exchange_coupon_btn:
			exchangeDialog = new ExchangeCouponDialog(CouponActivity.this,null, R.style.DialogTheme,
					new ExchangeCouponDialog.ExchangeCallback() {
						@Override
						public void onSuccess(org.json.JSONObject response) {
							ToastUtils.showToastApp(getString(R.string.redeem_coupons_right));
							// The refresh goes through the handler, which reloads page 1 and
							// dismisses exchangeDialog.
							handler.sendEmptyMessage(0);
						}
					});
			exchangeDialog.show();
			SessionState.trackEventWithParams("我的优惠券页", "兑换优惠券", null, null);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// update tab background width
		int width = DensityUtils.getScreenWidth();
		// The one-third width is applied again on every window focus change, keeping the indicator
		// sized to the current screen width.
		tabBgView.getLayoutParams().width = width / 3;
	}
}
