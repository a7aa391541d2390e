/*
 * Lists the user's coupons under three tabs, loading them ten per page from the coupon API and
 * showing a loading or empty state when there is nothing to list. The tab index doubles as the
 * request type, and each response compares its type with currentType so replies for a tab the user
 * has left are dropped. couponData is one page holder shared by all tabs: selectTab and page-one
 * responses clear it, the scroll listener asks for the next page while loadingMore blocks
 * overlapping requests, and a successful redeem in the dialog reloads page one through
 * refreshHandler.
 */
package com.quanoto.spring.ui.coupon;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.quanoto.R;
import com.quanoto.base.ui.recyclerview.widget.LoadMoreFooterView;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.base.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.CouponExchanger;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.coupon.CouponData;
import com.quanoto.spring.model.coupon.NoCouponTips;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.ui.coupon.CouponAdapter;
import com.quanoto.ui.coupon.CouponAdapter2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponActivity extends BaseActivity implements OnClickListener {
    /**
     * Read from the launching intent; when true, a device coupon request runs first and the list
     * loads only after it answers.
     */
    private boolean distributeCoupon;
    private LinearLayout tabContainer;
    private List<TextView> tabViews;
    private TextView tabView1, tabView2, tabView3;
    private View tabBgView;
    private View preTabView;
    private View currentTabView;
    /**
     * Index of the selected tab, used both as a child index in tabContainer and as a position in
     * tabViews.
     */
    private int currentTab = 0;
    private LoadingView loadingView;
    private CouponEmptyView emptyView;
    private CouponAdapter2 unusedCouponAdapter;
    private CouponAdapter usedCouponAdapter;
    ListView couponListView;
    LoadMoreFooterView footerView;
    /**
     * Holds the coupons, current page number and total page count of whichever tab is selected.
     */
    CouponPage couponData;
    /**
     * String form of the selected tab index, sent as the "type" parameter and checked against in
     * every response.
     */
    String currentType = "0";
    private CouponExchanger couponRequest = new CouponExchanger();
    /**
     * Set when a next-page request starts and reset when any response arrives, so repeated idle
     * scrolls do not request the same page twice.
     */
    boolean loadingMore = false;
    private Dialog redeemDialog;
    private Request request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_coupon);

        // Opening this screen clears the stored unread-coupon flag.
        PreferenceUtils.saveBoolean("exist_unread_coupon", false);

        Intent intent = getIntent();
        if (intent != null) {
            distributeCoupon = intent.getBooleanExtra("distribute_coupon", false);
            String msgId = intent.getStringExtra("msgId");
            if (StringUtils.isNotEmpty(msgId)) {
                TrackUtils.trackEvent("推送消息", "打开数", msgId);
            }
        }

        this.findViewById(R.id.left_layout).setOnClickListener(this);
        LinearLayout right_layout = (LinearLayout) this.findViewById(R.id.right_layout);
        right_layout.setVisibility(View.VISIBLE);
        right_layout.setOnClickListener(this);
        ((TextView) this.findViewById(R.id.right_title)).setText(R.string.exchange);
        ((TextView) this.findViewById(R.id.middle_title)).setText(getString(R.string.title_activity_coupon));

        final String couponDescLinkUrl = PreferenceUtils.getString("couponDescLinkUrl", null);
        ImageView image = (ImageView) this.findViewById(R.id.right_image);
        // The explanation icon appears only when a coupon description link has been stored;
        // otherwise it is hidden.
        if (ObjectUtils.isNotEmpty(couponDescLinkUrl)) {
            image.setVisibility(View.VISIBLE);
            image.setImageResource(R.drawable.coupon_explain);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.openUrl(CouponActivity.this, couponDescLinkUrl, false);
                }
            });
        } else {
            image.setVisibility(View.GONE);
        }

        couponData = new CouponPage();

        tabContainer = (LinearLayout) findViewById(R.id.tab_item_container);
        tabViews = new ArrayList<TextView>();
        tabView1 = (TextView) findViewById(R.id.no_use_tab);
        tabView1.setOnClickListener(this);
        tabViews.add(tabView1);
        tabView2 = (TextView) findViewById(R.id.has_used_tab);
        tabView2.setOnClickListener(this);
        tabViews.add(tabView2);
        tabView3 = (TextView) findViewById(R.id.has_exceeded_tab);
        tabView3.setOnClickListener(this);
        tabViews.add(tabView3);
        tabBgView = findViewById(R.id.tab_bg_view);

        couponListView = (ListView) findViewById(R.id.coupon_lv);

        //列表区域空态布局
        emptyView = new CouponEmptyView(this);
        // A no-op listener makes the empty view clickable, so taps on it are consumed instead of
        // reaching views beneath.
        emptyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        emptyView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        loadingView = (LoadingView) findViewById(R.id.loading_layout);
        loadingView.setEmptyView(emptyView);
        loadingView.showLoadingLayout();
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public void onRetry() {
                // Retry always reloads the first page of the tab that is selected at that moment.
                loadCoupons("1", currentType);
            }
        });

        footerView = new LoadMoreFooterView(this);
        couponListView.addFooterView(footerView);
        couponListView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        // The footer counts as the last item, so this holds when the footer has
                        // scrolled into view after scrolling stops.
                        if (couponListView.getLastVisiblePosition() == couponListView.getCount() - 1) {
                            // With pageNo 2 and totalPage 3 this requests page "3"; once pageNo
                            // reaches totalPage the footer shows no-more, except for a single
                            // first page, where nothing changes.
                            if (couponData.pageNo < couponData.totalPage && !loadingMore) {
                                loadingMore = true;
                                footerView.show(LoadMoreFooterView.LOAD_MORE);
                                loadCoupons("" + (Integer.valueOf(couponData.pageNo).intValue() + 1), currentType);
                            } else if (couponData.pageNo != 1) {
                                footerView.show(LoadMoreFooterView.NO_MORE);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // The device coupon call reloads the list on both success and failure, so the first page
        // is shown either way.
        if (distributeCoupon) {
            ResponseCallbacks.ResultCallback<Object> callback = new ResponseCallbacks.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object resultData) {
                    loadCoupons("1", currentType);
                }

                @Override
                public void onFail(int errorCode, String resultTips) {
                    loadCoupons("1", currentType);
                }
            };
            Map<String, String> params = new HashMap<String, String>();
            params.put("couponToken", PreferenceUtils.getString("coupon_token", ""));
            new HttpRequests().getWithHeaders(ApiConfig.host, "/api/user/device/coupon", params,
                    RequestHeaders.buildCommonHeaders(), "/api/user/device/coupon", couponRequest.passTo(callback));
        } else {
            loadCoupons("1", currentType);
        }

        LayoutParams layoutParams = tabBgView.getLayoutParams();
        // The tab indicator spans one tab's share of the screen, for example 1080 / 3 = 360
        // pixels.
        layoutParams.width = DensityUtils.getScreenWidth() / tabViews.size();
        unusedCouponAdapter = new CouponAdapter2(this);
        usedCouponAdapter = new CouponAdapter(this);
    }

    @Override
    public String getPageName() {
        return "myCouponPage";
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored.
        if (UiUtil.isFastClick()) {
            return;
        }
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
            case R.id.left_layout:
                finish();
                break;
            case R.id.right_layout:
                // On a successful redeem the handler reloads page one and dismisses the dialog;
                // dlg.dismiss is then called on the same dialog again.
                redeemDialog = new RedeemCouponDialog(this, null, new RedeemCouponDialog.OnRedeemListener() {
                    @Override
                    public void onRedeemed(CouponData couponData, Dialog dlg) {
                        ToastUtils.show(getString(R.string.redeem_coupons_right));
                        //交换成功以后自动刷新列表
                        refreshHandler.sendEmptyMessage(0);
                        dlg.dismiss();
                    }
                });
                redeemDialog.show();
                TrackUtils.trackClick("我的优惠券页", "兑换优惠券", null, null);
                // Records that the redeem zone appeared, tagged with this page's name.
                dotBuilder.attributeMap.put("zone", "兑换优惠券");
                dotBuilder.attributeMap.put("actionType", "出现");
                dotBuilder.responseDot(getPageName());
                break;
        }
    }

    private void selectTab(int index) {
        // Tapping the tab that is already selected does nothing.
        if (index != currentTab) {
            //通知ListView来更新子View的显示状态
            MotionEvent cancelEvent = MotionEvent.obtain(
                    SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(),
                    MotionEvent.ACTION_CANCEL,
                    0.0f, 0.0f, 0);
            couponListView.dispatchTouchEvent(cancelEvent);

            preTabView = tabContainer.getChildAt(currentTab);
            currentTabView = tabContainer.getChildAt(index);
            final View nowStateView = preTabView;
            final View nextStateView = currentTabView;
            if (nowStateView != null && nextStateView != null) {
                // Slides the indicator from the old tab's left edge to the new one's, for example
                // from 0 to 720 when moving from the first to the third tab of 360 pixels each.
                // Fill-after keeps it at the end position, since the animation does not move the
                // view's layout.
                TranslateAnimation animation = new TranslateAnimation(nowStateView.getLeft(), nextStateView.getLeft(), 0, 0);
                animation.setDuration(300);
                animation.setFillAfter(true);
                tabBgView.startAnimation(animation);
            }

            currentTab = index;
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == currentTab) {
                    tabViews.get(i).setTextColor(getResources().getColor(R.color.title_background));
                } else {
                    tabViews.get(i).setTextColor(getResources().getColor(R.color.text_normal));
                }
            }

            // Clearing the shared list and notifying both adapters empties the rows of the
            // previous tab while the new one loads.
            if (couponData.coupons != null) {
                couponData.coupons.clear();
                usedCouponAdapter.notifyDataSetChanged();
                unusedCouponAdapter.notifyDataSetChanged();
            }

            //当之前有请求在执行时，不需要继续该请求
            if (request != null) {
                request.cancel();
            }

            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoadingLayout();
            // currentType changes before the request is sent, so any reply still arriving for the
            // old tab fails the type check in onSuccess.
            currentType = String.valueOf(index);
            loadCoupons("1", currentType);
        }
    }

    /**
     * pageNo and type are strings because they go straight into the request parameters; the
     * callback decides between replacing the list (page "1") and refreshing the attached adapter
     * (later pages).
     */
    public void loadCoupons(final String pageNo, final String type) {
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object resultData) {
                org.json.JSONObject couponJson = (org.json.JSONObject) resultData;
                // A response for a tab that is no longer selected is dropped.
                if (!type.equals(currentType)) {
                    loadingMore = false;
                    return;
                }

                // A first-page reply starts from an empty list, which covers reloads from retry,
                // tab switches and redeem refreshes.
                if (couponData.coupons != null && pageNo.equals("1")) {
                    couponData.coupons.clear();
                }
                CouponPage page = couponData;
                if (couponJson != null) {
                    try {
                        // pageNo and totalPage fall back to 0 when missing; if parsing throws, the
                        // fields not yet assigned keep their earlier values.
                        page.coupons = page.parseCoupons(couponJson);
                        page.pageNo = couponJson.optInt("pageNo", 0);
                        page.totalPage = couponJson.optInt("totalPage", 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only the first page chooses the adapter: tab 0 uses the unused-coupon adapter,
                // and tabs 1 and 2 share the other one, which is given the type.
                if (pageNo.equals("1")) {
                    if (couponData.coupons != null && couponData.coupons.size() > 0) {
                        loadingView.setVisibility(View.GONE);
                        if (currentType.equals(String.valueOf(0))) {
                            unusedCouponAdapter.setData(null, couponData.coupons, false);
                            couponListView.setAdapter(unusedCouponAdapter);
                        } else {
                            usedCouponAdapter.setCoupons(currentType, couponData.coupons);
                            couponListView.setAdapter(usedCouponAdapter);
                        }
                    } else {
                        NoCouponTips noCouponTips = null;
                        // Tips are parsed with fastjson only when the reply carries them, and they
                        // are shown only on tab 0.
                        if (couponJson != null && couponJson.has("noCouponTips")) {
                            noCouponTips = JSON.parseObject(couponJson.optString("noCouponTips", ""), NoCouponTips.class);
                        }
                        // The used and other tabs show just the empty text, with the guide and
                        // button hidden.
                        if (currentType.equals(String.valueOf(1))) {
                            emptyView.setEmptyText(getString(R.string.activirty_coupon_has_no_coupon));
                            emptyView.setGuideText("", false);
                            emptyView.setButton("", false, null);
                        } else if (currentType.equals(String.valueOf(2))) {
                            emptyView.setEmptyText(getString(R.string.activirty_coupon_has_no_coupon));
                            emptyView.setGuideText("", false);
                            emptyView.setButton("", false, null);
                        } else {
                            emptyView.setEmptyText(getString(R.string.activirty_coupon_has_no_coupon));
                            if (!ObjectUtils.isEmpty(noCouponTips)) {
                                emptyView.setGuideText(noCouponTips.getGuidePoint(), true);
                                final NoCouponTips finalNoCouponTips = noCouponTips;
                                emptyView.setButton(noCouponTips.getButtonTitle(), true, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ActivityUtils.openUrl(CouponActivity.this, finalNoCouponTips.getButtonLink(), true);
                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("目标url", finalNoCouponTips.getButtonLink());
                                        TrackUtils.trackClick("我的优惠券页", "去看看", null, map);
                                    }
                                });
                            }
                        }

                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.showEmpty();
                    }
                    // A missing totalPage reads as 0 here, so the footer is hidden just as for a
                    // single page.
                    if (couponData.totalPage > 1) {
                        footerView.show(LoadMoreFooterView.LOAD_MORE);
                    } else {
                        footerView.hide();
                    }
                } else {
                    // Later pages only refresh the adapter that page one attached; no new adapter
                    // is set.
                    if (currentType.equals(String.valueOf(0))) {
                        unusedCouponAdapter.notifyDataSetChanged();
                    } else {
                        usedCouponAdapter.notifyDataSetChanged();
                    }
                }
                // Cleared after both first-page and later-page handling, allowing the next scroll
                // to request more.
                loadingMore = false;
            }

            @Override
            public void onFail(int errorCode, String resultTips) {
                // If either adapter already has rows, the list stays and only a toast appears;
                // otherwise the loading view is shown again.
                try {
                    loadingMore = false;
                    if (usedCouponAdapter.getCount() > 0 || unusedCouponAdapter.getCount() > 0) {
                        ToastUtils.show("网络连接错误");
                    } else {
                        loadingView.showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("pageNo", pageNo);
        // The page size is fixed at 10, which the total page count from the server depends on.
        params.put("pageSize", "10");
        new HttpRequests().getWithHeaders(ApiConfig.host, "/api/user/coupon", params, RequestHeaders.buildCommonHeaders(),
                "/api/user/coupon", couponRequest.passTo(callback));
    }

    /**
     * Message 0, sent after a redeem, reloads page one of the current tab and dismisses the redeem
     * dialog.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadCoupons("1", currentType);
            redeemDialog.dismiss();
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Recomputes the indicator width whenever window focus changes, using the same
        // screen-width-per-tab rule as in onCreate.
        LayoutParams layoutParams = tabBgView.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth() / tabViews.size();
    }
}
