/*
 * Shows the user's coupons in three tabs (mType 0, 1 and 2), loading the coupon list page by page
 * through CouponApi. On the first two tabs it then loads recommended goods, but only once every
 * coupon page has arrived. The paging state lives in the shared CouponListState: items, goodsList,
 * type (the current coupon page), total, pageNo (the recommendation has-more flag) and pageIndex.
 * A single mLoading flag lets only one request run at a time, and callbacks drop results that
 * belong to a tab the user has left. The exchange dialog posts a CouponEvent through EventBus, and
 * this activity receives it to reload the first tab.
 */
package com.quanoto.coupon.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import account.ServiceRegistry;

import app.card.contract.ListCardProvider;
import app.card.contract.WidgetCallback;
import app.config.ConfigService;
import app.coupon.CouponUtils;
import app.coupon.template.QuanotoTypeProvider;
import app.coupon2.CouponApi;
import app.coupon2.CouponListState;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.DensityUtils;
import app.util.KeyboardUtils;
import app.util.ObjectUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import app.util2.ListUtils;
import coupon.adapter.CouponAdapter;
import res.ResourceUtils;
import router.RouterInitializer;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.base.ui.loading.BottomLoadingView;
import com.quanoto.coupon.model.CouponData;
import com.quanoto.modules.coupon.model.CouponRecommendModule;
import com.quanoto.modules.coupon.model.CouponResponseModule;
import com.quanoto.modules.coupon.model.CouponTips;
import com.quanoto.modules.coupon.model.NoCouponTips;
import com.quanoto.modules.coupon.widget.CouponEmptyView;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.guide.GoodsWithCommentModel;
import com.quanoto.modules.event.CouponEvent;
import com.quanoto.modules.init.TitleBarPromotionBaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The list, the loading view and the bottom footer are driven from CouponListState, and each
 * request result re-decides which of them is visible.
 */
public class CouponActivity extends TitleBarPromotionBaseActivity {
    private ListView mCouponLv;
    private CouponEmptyView mEmptyView, mHeaderEmptyView;
    private CouponAdapter mCouponAdapter;
    private TextView mTabAvailable, mTabUsed, mTabOverdue;
    private LoadingView mLoadingView;
    private BottomLoadingView mBottomLoadingView;
    /**
     * Holds the pages fetched so far; the scroll listener compares its type and total fields to
     * decide whether another coupon page exists.
     */
    private CouponListState mCouponsDataManager;
    /**
     * Built in initView from the ListCardProvider service; onResume calls it, so initView must
     * have run before the first resume, which onCreate guarantees.
     */
    private WidgetCallback mNotificationCheckBar;
    // 当前所属的tab的：可用优惠券 mType = 0 已用优惠券 mType = 1, 过期优惠券 mType = 2
    private int mType = 0;
    /**
     * Highest recommendation position reached on tab 0, and on tab 1 in the next field;
     * calculateBrowseCount only ever raises these values with Math.max.
     */
    private int mNoUsedBrowseCount = 0;
    private int mHaveUsedBrowseCount = 0;
    /**
     * Shared by coupon paging and recommendation requests: while it is true, getCouponData and
     * getRecommendData return without sending anything. Each callback clears it, including
     * callbacks for a tab that has since been left.
     */
    private boolean mLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_layout);
        // Opening the page clears the unread-coupon flag stored in preferences.
        PreferenceUtils.saveBoolean(this, "exist_unread_coupon", false);
        // Must exist before initView, because initView starts the first load and installs a scroll
        // listener, and both read this state.
        mCouponsDataManager = new CouponListState();
        initView();
        // Registers after the views exist, because onEventMainThread reads mCouponsDataManager and
        // may start a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Records the browse count of the tab that is open when the page closes; switching tabs
        // records the count of the tab being left.
        calculateBrowseCount(mType);
        CouponUtils.flushPending();
        super.onDestroy();
    }

    /**
     * Receives the event posted by the exchange dialog callbacks, where opt type 1 means success
     * and 2 means error. Every event is tracked, but only a success reloads the list.
     */
    public void onEventMainThread(CouponEvent event) {
        if (event == null) {
            return;
        }
        TrackHelper.trackAction(this,
                new UTClickAction().startBuild().buildUTBlock("exchange").buildID("未使用").buildActionType("点击")
                        .buildUTKey("isCoupon", mCouponsDataManager.isCouponList() ? "1" : "0").commit());
        if (event.getOptType() == 1) {
            exchangeCouponSuccess();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every resume so the notification bar can refresh its state after the user
        // returns from elsewhere.
        mNotificationCheckBar.onAction();
        // Only the available tab reloads its first page after a claim click. The flag is then
        // cleared either way, so one click triggers at most one reload.
        if (mType == 0 && mCouponAdapter.clicked) {
            // 如果有领券点击，则刷新
            getCouponData(1, 0);
        }
        mCouponAdapter.clicked = false;
    }

    /**
     * Maps the current tab to the label used as the ID in tracking events; any value outside 0 to
     * 2 keeps the tab-0 label.
     */
    private String getDotID() {
        String s = "未使用";
        switch (mType) {
            case 0:
                s = "未使用";
                break;
            case 1:
                s = "已使用";
                break;
            case 2:
                s = "已过期";
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    public TitleLayout getTitleLayout() {
        return mTitleLayout;
    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        // The action IDs are the same values initView uses as tags to find the title's image and
        // text views.
        switch (actionId) {
            case 131072:
                // 点击优惠券说明
                TrackHelper.trackAction(this,
                        new UTClickAction().startBuild().buildActionType("点击优惠券说明").buildID(getDotID())
                                .buildUTBlock("coupon_description").commit());
                jumpCouponDescPage();
                break;
            case 524288:
                // 点击兑换入口
                TrackHelper.trackAction(this, new UTClickAction().startBuild().buildActionType("点击兑换入口").buildID(getDotID())
                        .buildUTBlock("exchange_entrance").commit());
                // The input is built in code: width -1 is MATCH_PARENT and the height is 40dp,
                // with 15dp of horizontal padding.
                final ClearEditText input = new ClearEditText(this);
                input.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dpToPx(40f)));
                input.setPadding(DensityUtils.dpToPx(15f), 0, DensityUtils.dpToPx(15f), 0);
                input.setBackgroundResource(R.drawable.coupon_exchange_edit_bg);
                input.setHint("请输入兑换码");
                input.setHintTextColor(ResourceUtils.getColor(this, R.color.rb));
                input.setTextColor(ResourceUtils.getColor(this, R.color.r7));
                input.setTextSize(15f);
                input.setSingleLine();
                final MessageDialog dialog = DialogFactory.getInstance().createBaseDialog(this, "兑换优惠券", "", input,
                        getString(R.string.dialog_cancel), "兑换");
                // The listener is attached to negativeButton, which starts disabled and is enabled
                // only while the input is non-empty, so an empty code is never submitted. The code
                // is read when the click happens, not when the dialog is built.
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String code = input.getText().toString();
                        TrackHelper.trackAction(CouponActivity.this,
                                new MonitorAction().startBuild().buildID("coupon").buildNextId("exchangeCoupon")
                                        .buildPosition("标题-弹框-兑换").buildZone("CouponActivity:onTitleAction")
                                        .buildContent("个人中心兑换优惠券：" + code).commit());
                        // One event object serves both outcomes; its opt type is set just before
                        // it is posted, so subscribers can tell success from failure.
                        final CouponEvent event = new CouponEvent();
                        CouponApi.dispatchCoupon(code, new QuanotoRequestEngine.ResponseCallback<CouponData>() {
                            @Override
                            public void onError(int errorCode, String msg, Object msgObj) {
                                // On error the dialog stays open so the code can be corrected, and
                                // a toast appears only when the server sent a message.
                                event.setOptType(2);
                                EventBus.getDefault().post(event);
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showTextToast(msg);
                                }
                            }

                            @Override
                            public void onSuccess2(CouponData couponData) {
                                event.setOptType(1);
                                EventBus.getDefault().post(event);
                                ToastUtils.showTextToast(getResources().getString(R.string.coupon_dispatch_succss));
                                // The dialog is dismissed only after a successful exchange.
                                dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.titleDivider.setVisibility(View.GONE);
                dialog.negativeButton.setEnabled(false);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // 输入为空时不可兑换
                        dialog.negativeButton.setEnabled(s.length() != 0);
                    }
                });
                // The keyboard is requested with a delay so that it can target the input after the
                // dialog is shown.
                KeyboardUtils.showKeyboardDelayed(input);
                dialog.show();
                break;
            default:
                break;
        }
    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Appends the exchange-entry tips as the last row, only on tab 0 and only when
     * couponTips.show() is true. Both paging paths call it after adding coupons, so the entry
     * stays at the end.
     */
    private void addExchangeBeansCoupon(List<QuanotoTypeProvider> listData, CouponTips couponTips) {
        // 是否存在兑换入口的入口作为优惠券呈现
        if (mType == 0 && couponTips != null && couponTips.show()) {
            listData.add(couponTips);
        }
    }

    /**
     * Called for both the standalone empty view and the list header, so they show the same
     * content. Tabs 1 and 2 hide the share text and button by passing empty strings with false,
     * and tab 2 also shows the empty guide. Tab 0 shows the exchange input and, when the tips are
     * present, a guide text plus a button that opens the tips link through the router.
     */
    private void buildEmptyView(final NoCouponTips tips, CouponEmptyView emptyView) {
        if (1 == mType) {
            // 已用优惠券为空
            emptyView.setEmptyText(getString(R.string.no_available_coupon));
            emptyView.buildShareDesc("", false);
            emptyView.buildHaveALook("", false, null);
            emptyView.displayExchangeInputBox(View.GONE);
        } else if (2 == mType) {
            //已过期优惠券为空
            emptyView.setEmptyText(getString(R.string.no_available_coupon));
            emptyView.buildShareDesc("", false);
            emptyView.buildHaveALook("", false, null);
            emptyView.displayEmptyGuide(View.VISIBLE);
            emptyView.displayExchangeInputBox(View.GONE);
        } else {
            emptyView.displayExchangeInputBox(View.VISIBLE);
            emptyView.setEmptyText(getString(R.string.coupon_list_empty_text));
            if (!ObjectUtils.isEmpty2(tips)) {
                emptyView.buildShareDesc(tips.getGuidePoint(), true);
                emptyView.buildHaveALook(tips.getButtonTitle(), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterInitializer.createRouter(CouponActivity.this).url(tips.getButtonLink()).open();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("目标url", tips.getButtonLink());
                    }
                });
            }
        }
    }

    /**
     * Tab 2 has no recommendations and is ignored; nothing is recorded until some goods have
     * loaded. Example: a stored count of 12 with the adapter now at position 8 keeps 12.
     */
    private void calculateBrowseCount(int type) {
        if (2 == type) {
            return;
        }
        // 没有浏览过推荐商品，不更新
        if (ListUtils.isEmptyCollection(mCouponsDataManager.goodsList)) {
            return;
        }
        if (type == 0) {
            mNoUsedBrowseCount = Math.max(mNoUsedBrowseCount, mCouponAdapter.getNextRecommendPos());
        } else if (1 == type) {
            mHaveUsedBrowseCount = Math.max(mHaveUsedBrowseCount, mCouponAdapter.getNextRecommendPos());
        }
    }

    /**
     * Order matters here. The browse count is recorded while mType still names the old tab, and
     * mLoading is reset so an in-flight request cannot block the new tab's load. Old rows are
     * cleared and the adapter is notified right after the request is sent, and the page-1 success
     * handler clears them again.
     */
    private void changeTab(int type) {
        mLoading = false;
        // tab切换时，更新浏览过的推荐商品数量
        calculateBrowseCount(mType);
        mCouponAdapter.clearExpanded();
        // A synthetic ACTION_CANCEL stops any touch or press the list is still handling before its
        // data is swapped.
        mCouponLv.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.loadingShow();
        mType = type;
        mCouponAdapter.type = mType;
        getCouponData(1, type);
        mCouponsDataManager.clearAll();
        mCouponAdapter.notifyDataSetChanged();
    }

    /**
     * An exchanged coupon belongs to the available tab, so the other tabs skip the reload.
     */
    private void exchangeCouponSuccess() {
        if (mType != 0) {
            return;
        }
        getCouponData(1, 0);
    }

    /**
     * 获取优惠券的数据接口
     */
    private void getCouponData(int page, final int type) {
        // Drops the call while any request is pending, whether for coupons or recommendations.
        if (mLoading) {
            return;
        }
        mLoading = true;
        CouponApi.getUserCouponList(type, page, new CallbackHolder.Callback2<CouponResponseModule>() {
            @Override
            public void onSuccess(CouponResponseModule module) {
                mLoading = false;
                // type is the tab captured when the request was made; if the user has switched
                // tabs since, the result is discarded.
                if (type != mType) {
                    return;
                }
                getCouponListSuccess(module, page);
            }

            @Override
            public void onFail(int errNo, String errMessage) {
                mLoading = false;
                if (type != mType) {
                    return;
                }
                getCouponListFailed(errNo, errMessage);
            }
        });
    }

    /**
     * When rows are already shown, a toast is enough; with an empty adapter the whole page
     * switches to the no-network state, whose retry reloads page 1.
     */
    private void getCouponListFailed(int errNo, String errMessage) {
        if (mCouponAdapter.getCount() > 0) {
            ToastUtils.showTextToast(getString(R.string.couponlistjusterror));
        } else {
            mLoadingView.noNetworkShow();
        }
    }

    private void getCouponListSuccess(CouponResponseModule module, int page) {
        // A null module is handled as a failure with error number -1.
        if (module == null) {
            getCouponListFailed(-1, getString(R.string.no_data_response));
            return;
        }
        // Page 1 replaces everything, so earlier rows and the exposure records are dropped first.
        if (1 == page) {
            mCouponsDataManager.clearAll();
            // 无论切换多少次tab，都清空之前的曝光
            UTTrackHelper.refreshExposure();
        }
        // A non-empty items list is reused and grown in place; an empty one is replaced with a new
        // list.
        List<QuanotoTypeProvider> listData = mCouponsDataManager.items;
        if (ListUtils.isEmptyCollection(listData)) {
            listData = new ArrayList<>();
        }
        // type stores the returned page number and total the page count. For example, with type 2
        // and total 3 the scroll listener still sees more pages.
        mCouponsDataManager.type = module.getPageNo();
        mCouponsDataManager.total = module.getTotalPage();
        if (!ListUtils.isEmptyCollection(module.getCouponList())) {
            listData.addAll(module.getCouponList());
        }
        mCouponsDataManager.items = listData;
        if (1 == page) {
            if (!ListUtils.isEmptyCollection(listData)) {
                mLoadingView.setVisibility(View.GONE);
                mCouponLv.setVisibility(View.VISIBLE);
                addExchangeBeansCoupon(listData, module.getCouponTips());
                mCouponAdapter.vipInfo = module.couponVipInfo;
                mCouponAdapter.items = listData;
                mCouponAdapter.notifyDataSetChanged();
            } else {
                mCouponLv.setVisibility(View.GONE);
                buildEmptyView(module.getNoCouponTips(), mEmptyView);
                buildEmptyView(module.getNoCouponTips(), mHeaderEmptyView);
                // For tabs 0 and 1 the header empty view and the recommendations fill the page,
                // while tab 2 has neither and shows the full-screen empty state.
                if (2 == mType) {
                    mEmptyView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.emptyShow();
                }
            }
            // 有多页时停留在加载状态，否则为正常态
            if (mCouponsDataManager.total > 1) {
                mBottomLoadingView.showLoading();
            } else {
                mBottomLoadingView.showNormal();
            }
        } else {
            // Later pages reuse the same list instance, so new coupons are appended to what is
            // already shown; the exchange entry is moved back to the end.
            CouponTips shownTips = null;
            // The scan runs backward so that removing a row does not shift the indices still to be
            // visited. If several tips rows exist, shownTips ends up as the one nearest the top.
            for (int i = listData.size() - 1; i >= 0; i--) {
                if (listData.get(i) instanceof CouponTips) {
                    shownTips = (CouponTips) listData.remove(i);
                }
            }
            // The new page's tips take priority; the removed entry is put back only when the
            // response carries none.
            addExchangeBeansCoupon(listData, module.getCouponTips() != null ? module.getCouponTips() : shownTips);
            mCouponAdapter.items = listData;
            mCouponAdapter.notifyDataSetChanged();
        }
        // 未使用、已使用
        if (mType == 0 || 1 == mType) {
            displayListViewHeader();
            // 优惠券已全部加载时获取推荐商品
            if (mCouponsDataManager.type >= mCouponsDataManager.total)
                getRecommendData(mType);
        } else {
            // Hides the header's guide and input on tab 2.
            mHeaderEmptyView.displayEmptyGuide(View.GONE);
            mHeaderEmptyView.displayExchangeInputBox(View.GONE);
        }
        if (1 == page) {
            mCouponLv.scrollTo(0, 0);
        }
    }

    /**
     * On tabs 0 and 1 the header guide is shown only when isCouponList() is false; the exchange
     * input is always hidden in the header.
     */
    private void displayListViewHeader() {
        if (mType == 0 || mType == 1) {
            mHeaderEmptyView.displayExchangeInputBox(View.GONE);
            mHeaderEmptyView.displayEmptyGuide(mCouponsDataManager.isCouponList() ? View.GONE : View.VISIBLE);
        } else if (mType == 2) {
            mHeaderEmptyView.displayExchangeInputBox(View.GONE);
            mHeaderEmptyView.displayEmptyGuide(View.GONE);
        }
    }

    /**
     * Other tabs set pageNo to 0 so the scroll listener's hasRecommend check stays false. This
     * uses the same mLoading guard as coupon paging.
     */
    private void getRecommendData(int type) {
        if (type != 0 && 1 != type) {
            mCouponsDataManager.pageNo = 0;
            return;
        }
        if (mLoading) {
            return;
        }
        mLoading = true;
        // pageIndex is one past the page returned by the last successful response.
        CouponApi.getCouponRecGoods(mCouponsDataManager.pageIndex, new CallbackHolder.Callback2<CouponRecommendModule>() {
            @Override
            public void onSuccess(CouponRecommendModule module) {
                mLoading = false;
                if (type != mType) {
                    return;
                }
                getRecommendDataSuccess(module);
            }

            @Override
            public void onFail(int errNo, String errMessage) {
                mLoading = false;
                if (type != mType) {
                    return;
                }
                if (!TextUtils.isEmpty(errMessage)) {
                    ToastUtils.showTextToast(errMessage);
                }
                getRecommendDataFailure();
            }
        });
    }

    private void getRecommendDataFailure() {
        // The full-screen no-network state appears only when neither coupons nor goods exist;
        // otherwise the loading view is hidden and the rows already loaded stay visible.
        if (ListUtils.isEmptyCollection(mCouponsDataManager.items) && ListUtils.isEmptyCollection(mCouponsDataManager.goodsList)) {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.noNetworkShow();
        } else {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void getRecommendDataSuccess(CouponRecommendModule module) {
        if (module == null) {
            getRecommendDataFailure();
            return;
        }
        // Goods are appended to the existing list, so later recommendation pages extend it.
        List<GoodsWithCommentModel> listData = mCouponsDataManager.goodsList;
        if (listData == null) {
            listData = new ArrayList<>();
        }
        if (!ListUtils.isEmptyCollection(module.getGoodsList())) {
            listData.addAll(module.getGoodsList());
        }
        mCouponsDataManager.goodsList = listData;
        // pageNo takes the has-more value, which the scroll listener treats as "more" only when it
        // equals 1. pageIndex is the returned page plus one, so page 2 leads to a request for page
        // 3.
        mCouponsDataManager.pageNo = module.getHasMore();
        mCouponsDataManager.pageIndex = module.getPageNo() + 1;
        mCouponAdapter.recommendList = listData;
        // Sets the adapter only if the list has none; otherwise a notify is enough.
        if (mCouponLv.getAdapter() == null) {
            mCouponLv.setAdapter(mCouponAdapter);
        } else {
            mCouponAdapter.notifyDataSetChanged();
        }
        // The empty state is shown only when both coupons and goods are empty; otherwise the list
        // is shown.
        if (ListUtils.isEmptyCollection(mCouponsDataManager.items) && ListUtils.isEmptyCollection(mCouponsDataManager.goodsList)) {
            mCouponLv.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.emptyShow();
        } else {
            mCouponLv.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // These tags match the action IDs handled in onTitleAction.
        TextView title = (TextView) mTitleLayout.findViewWithTag(524288);
        ImageView coupon = (ImageView) mTitleLayout.findViewWithTag(131072);
        View signInView = findViewById(R.id.to_sign_layout);

        // The bottom bar's two entries each send a tracking event, then open a fixed page through
        // the router.
        signInView.findViewById(R.id.coupon_center).setOnClickListener(v -> {
            TrackHelper.trackAction(this, new UTClickAction().startBuild().buildActionType("点击领券中心")
                    .buildID(getDotID()).buildUTBlock("bottom_navigation").builderUTPosition("coupon_center").commit());
            RouterInitializer.createRouter(this).url("https://sales.shop.example/sales/couponcenter/index.html?_fullscreen=true").open();
        });
        signInView.findViewById(R.id.bean_dispatch).setOnClickListener(v -> {
            TrackHelper.trackAction(this, new UTClickAction().startBuild().buildActionType("点击领券中心")
                    .buildID(getDotID()).buildUTBlock("bottom_navigation").builderUTPosition("beans_exchange").commit());
            RouterInitializer.createRouter(this).url("https://m-user.shop.example/app/shop-bean-signin").open();
        });
        title.setText("兑换");
        coupon.setVisibility(View.VISIBLE);
        signInView.setVisibility(View.VISIBLE);

        mTabAvailable = (TextView) findViewById(R.id.tab_available);
        mTabUsed = (TextView) findViewById(R.id.tab_used);
        mTabOverdue = (TextView) findViewById(R.id.tab_overdue);
        // One listener serves all three tabs. Tapping the current tab does nothing; otherwise the
        // tab changes first, then the chosen tab becomes bold at 18sp and the others normal at
        // 14sp.
        View.OnClickListener listener = v -> {
            if (v.getId() == R.id.tab_available) {
                // 已经在这页就不更新
                if (mType == 0) {
                    return;
                }
                changeTab(0);
                mTabAvailable.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTabAvailable.setTextSize(18f);
                mTabUsed.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabUsed.setTextSize(14f);
                mTabOverdue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabOverdue.setTextSize(14f);
            } else if (v.getId() == R.id.tab_used) {
                // 已经在这页就不更新
                if (mType == 1) {
                    return;
                }
                changeTab(1);
                mTabAvailable.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabAvailable.setTextSize(14f);
                mTabUsed.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTabUsed.setTextSize(18f);
                mTabOverdue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabOverdue.setTextSize(14f);
            } else if (v.getId() == R.id.tab_overdue) {
                // 已经在这页就不更新
                if (mType == 2) {
                    return;
                }
                changeTab(2);
                mTabAvailable.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabAvailable.setTextSize(14f);
                mTabUsed.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                mTabUsed.setTextSize(14f);
                mTabOverdue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mTabOverdue.setTextSize(18f);
            }
        };

        mTabAvailable.setOnClickListener(listener);
        mTabUsed.setOnClickListener(listener);
        mTabOverdue.setOnClickListener(listener);
        // The holder is created inside the notification container and tagged with the page name
        // and the current tab label.
        mNotificationCheckBar = ServiceRegistry.getService(ListCardProvider.class)
                .createHolder((ViewGroup) findViewById(R.id.coupon_notification_container));
        mNotificationCheckBar.onTrack("我的优惠券页", getDotID());
        mNotificationCheckBar.setSelectListener((v, checkState) -> {
        });
        mNotificationCheckBar.setClickListener(v -> TrackHelper.trackAction(this, new UTClickAction().startBuild().buildActionType("点击")
                .buildID(getDotID()).buildUTBlock("top_guide_open_bar").builderUTPosition("无利益点去开启").commit()));
        mCouponLv = (ListView) findViewById(R.id.coupon_lv);
        // The header and footer are added before the adapter is set below, so the ListView wraps
        // the adapter with them from the start.
        mHeaderEmptyView = new CouponEmptyView(this);
        mCouponLv.addHeaderView(mHeaderEmptyView);
        mEmptyView = new CouponEmptyView(this);
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        // The loading view uses the full-size empty view for its empty state.
        mLoadingView.setEmptyView(mEmptyView);
        mLoadingView.loadingShow();
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                // Retrying after a network error reloads the first page of the current tab.
                getCouponData(1, mType);
            }
        });
        mBottomLoadingView = new BottomLoadingView(this);
        mCouponLv.addFooterView(mBottomLoadingView);
        mCouponLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging, focus is cleared from the focused view.
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    View currentFocus = getCurrentFocus();
                    if (null != currentFocus) {
                        currentFocus.clearFocus();
                    }
                }
                switch (scrollState) {
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_IDLE:
                        // 判断是否已经滚到底部
                        boolean hasMore = mCouponsDataManager.type < mCouponsDataManager.total;
                        boolean hasRecommend = mCouponsDataManager.pageNo == 1;
                        // getCount includes the header and footer, so this is true only when the
                        // footer row itself is visible. More coupon pages are loaded first, then
                        // recommendations while pageNo is 1, and otherwise the footer shows that
                        // everything is loaded.
                        if (mCouponLv.getLastVisiblePosition() == mCouponLv.getCount() - 1) {
                            if (!hasMore && !hasRecommend) {
                                mBottomLoadingView.showAll();
                            } else {
                                mBottomLoadingView.showLoading();
                                if (hasMore) {
                                    // 加载可用的分页
                                    getCouponData(mCouponsDataManager.type + 1, mType);
                                } else {
                                    // 加载推荐
                                    getRecommendData(mType);
                                }
                            }
                        }
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The adapter starts with the current tab type, and changeTab later updates its type
        // field. The initial load requests page 1.
        mCouponAdapter = new CouponAdapter(this, mType);
        mCouponLv.setAdapter(mCouponAdapter);

        getCouponData(1, mType);
    }

    /**
     * Reads the description link from the config group; when it is empty, a built-in page address
     * is used instead, and the page opens through the router.
     */
    private void jumpCouponDescPage() {

        String url = ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("couponDescLinkUrl", "orderConfig", String.class, null);

        if (TextUtils.isEmpty(url)) {
            url = "https://weex.shop.example/activity/pages/coupon.html";
        }
        if (!TextUtils.isEmpty(url)) {
            RouterInitializer.createRouter(this).url(url).open();
        }
    }

    /**
     * The page type this screen reports for statistics.
     */
    @Override
    public String getStatisticPageType() {
        return "myCouponPage";
    }
}
