/*
 * Binds one followed or recommended shop row in a list and handles the follow, follow-with-coupon
 * and unfollow actions for it. bindVM stores the model, position and adapter context, then
 * updateView fills the logo, name, goods count, shop coupons, follow coupon, goods previews and
 * follow button from the model. After that it logs an exposure event and builds the tracking
 * helper. refreshBtn rebuilds the follow button's listener from getIsFocus, and each request
 * method captures the model and position at call time so its callback updates that model and
 * reports through sendAction even if the holder was rebound meanwhile. Taps on the logo, title and
 * coupon areas go through onClick to startShopActivity, which routes to the shop URL with a
 * SkipAction extra.
 */
package com.quanoto.modules.personalcenter.holder.shop;


import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.shop.KLShopFocusedModel;
import com.quanoto.modules.personalcenter.model.shop.ShopFocusAndCouponResultModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ActivityUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import router.RouteRequest;
import router.RouterInitializer;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.personalcenter.util.FocusDotHelper;
import follow.ShopFocusEventHandler;
import com.quanoto.modules.brick.component.CallbackHolder;
import java.util.Collections;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this holder for KLShopFocusedModel items; the nested LayoutID gives the layout the
 * adapter inflates for it.
 */
@ItemBinding(model = KLShopFocusedModel.class)
public class KLShopFocusedHolder extends BaseViewHolder<KLShopFocusedModel> implements View.OnClickListener {
    /**
     * The follow and cancel requests keep the model and position from when they start, so a reply
     * updates the shop it was sent for even after the holder is rebound.
     */
    public KLShopFocusedModel mShopModel;
    /**
     * Adapter context handed to sendAction so list-level code can react when a follow state
     * changes.
     */
    public AdapterContext mAdapter;
    /**
     * Adapter position at bind time; exposure and click events send it zero-based, while
     * startShopActivity sends it one-based.
     */
    public int mPosition;

    private QuanotoImageView mLogo;
    private TextView mTitle;
    private TextView tvShopGoodsCount;
    private TextView tvShopGoodsCountDes;
    private LinearLayout llShopCoupon1;
    private LinearLayout llShopCoupon2;
    private TextView tvFocusBut;
    private ImageView ivArrowRight;
    private TextView mCancelFocusBtn;
    private FrameLayout flGoodsList;
    private FocusGoodsView focusGoodsView1;
    private FocusGoodsView focusGoodsView2;
    private FocusGoodsView focusGoodsView3;
    private RelativeLayout rlFocusCoupons;

    /**
     * Built again on every bind with a non-null model, so its params always carry the shop id of
     * the current model; the follow and unfollow methods call track on it.
     */
    private FocusDotHelper mFocusDotHelper;

    static {
        ReportUtil.addClassCallTime(23324595);
        ReportUtil.addClassCallTime(-1201612728);
    }

    @Override
    public void bindVM(KLShopFocusedModel shopModel, int position, AdapterContext adapter) {
        this.mShopModel = shopModel;
        this.mPosition = position;
        this.mAdapter = adapter;
        updateView();
        itemView.setTag(R.id.crop_ratio_3_4, this);
        if (mShopModel == null) {
            return;
        }
        postShowEvent(mPosition);
        initDotHelper();
    }

    /**
     * Looks up all child views once and sends taps on the logo, title, both shop-coupon rows and
     * the follow-coupon block to onClick; the follow button gets its own listener in refreshBtn.
     * Layout params -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
     */
    public KLShopFocusedHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        mLogo = (QuanotoImageView) itemView.findViewById(R.id.aq1);
        mTitle = (TextView) itemView.findViewById(R.id.aq4);
        tvShopGoodsCount = (TextView) itemView.findViewById(R.id.app_loading_view);
        tvShopGoodsCountDes = (TextView) itemView.findViewById(R.id.app_price_activity_tv);
        llShopCoupon1 = (LinearLayout) itemView.findViewById(R.id.goods_detail_brand_iv_2);
        llShopCoupon2 = (LinearLayout) itemView.findViewById(R.id.acv);
        tvFocusBut = (TextView) itemView.findViewById(R.id.btn_riskverify_token_c);
        ivArrowRight = (ImageView) itemView.findViewById(R.id.iv_banner_img);
        flGoodsList = (FrameLayout) itemView.findViewById(R.id.no_net_iv);
        focusGoodsView1 = (FocusGoodsView) itemView.findViewById(R.id.good_lineation_price);
        focusGoodsView2 = (FocusGoodsView) itemView.findViewById(R.id.good_quality_browse_count);
        focusGoodsView3 = (FocusGoodsView) itemView.findViewById(R.id.good_quality_channel_list);
        rlFocusCoupons = (RelativeLayout) itemView.findViewById(R.id.well_chosen_two_first);
        mLogo.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        llShopCoupon1.setOnClickListener(this);
        llShopCoupon2.setOnClickListener(this);
        rlFocusCoupons.setOnClickListener(this);
    }

    /**
     * A null model hides the whole row with GONE and leaves the children untouched; otherwise the
     * row is shown again, because a recycled view may have been hidden by an earlier null bind.
     */
    private void updateView() {
        if (mShopModel == null) {
            mItemView.setVisibility(View.GONE);
            return;
        }
        if (mItemView.getVisibility() != View.VISIBLE) {
            mItemView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mShopModel.shopLogo)) {
            ImageOptions2 request = new ImageOptions2(mLogo, mShopModel.shopLogo);
            int width = DensityUtils.dp2px(57);
            int height = DensityUtils.dp2px(57);
            mLogo.setVisibility(View.VISIBLE);
            ImageLoaderManager.displayImageSized(request, width, height);
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the title does not shift when
            // a shop has no logo.
            mLogo.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(mShopModel.getShopName())) {
            mTitle.setText(mShopModel.getShopName());
        } else {
            // Clearing the text stops a recycled row from showing the previous shop's name.
            mTitle.setText("");
        }

        // A count of zero or less hides both the number and its description.
        if (mShopModel.getTotalGoodsCount() > 0) {
            tvShopGoodsCount.setText(mShopModel.getTotalGoodsCount() + "");
            tvShopGoodsCount.setVisibility(View.VISIBLE);
            tvShopGoodsCountDes.setVisibility(View.VISIBLE);
        } else {
            tvShopGoodsCount.setVisibility(View.GONE);
            tvShopGoodsCountDes.setVisibility(View.GONE);
        }

        // These four methods read mShopModel without a null check; here they run only after the
        // check above, and from the callbacks only when the captured model is still the bound one.
        refreshBtn();
        refreshShopCoupons();
        refreshFocusCoupons();
        refreshGoodsList();
    }

    /**
     * Tracking params use the current shop id as nextId along with fixed ID, type and zone values.
     */
    private void initDotHelper() {
        mFocusDotHelper = new FocusDotHelper();
        Map<String, String> propertyParam = new HashMap<>();
        propertyParam.put("ID", "店铺");
        propertyParam.put("nextId", String.valueOf(mShopModel.getShopId()));
        propertyParam.put("nextType", "shop");
        propertyParam.put("zone", "列表");
        mFocusDotHelper.setParams(propertyParam);
    }

    /**
     * The block depends on follow state: isFocus 1 gives "ziyingguan_list", any other value such
     * as 0 or 2 gives "ziyingguan_recommend".
     */
    private void postShowEvent(int position) {
        int typeSetting = (mShopModel.getIsFocus() == 1) ? 0 : 1;
        String block = null;
        if (typeSetting == 0) {
            block = "ziyingguan_list";
        } else {
            block = "ziyingguan_recommend";
        }
        TrackHelper.trackAction(getContext(), new UTExposureAction()
                        .startBuild()
                        .buildUTBlock(block)
                        .builderUTPosition(position + "")
                        .buildUTScm(mShopModel.utScm)
                        .commit());
    }

    /**
     * Sends a follow request unless there is no model or the shop is already followed (isFocus 1).
     * On success it sets isFocus to 1 on the captured model, redraws the follow coupon and button
     * only if this holder still shows that model, and reports action 3 with the captured position
     * through sendAction. On failure it shows the server message if there is one. Both callbacks
     * do nothing once the activity is no longer alive. The track call runs as soon as the request
     * is sent, not when the reply arrives.
     */
    public void focusShop() {
        if (mShopModel == null) {
            return;
        }

        if (1 == mShopModel.getIsFocus()) {
            return;
        }

        // Captured before the async call because a rebind can replace mShopModel and mPosition
        // before the reply comes back.
        final KLShopFocusedModel model = mShopModel;
        final int position = mPosition;
        ShopFocusEventHandler.followShop(String.valueOf(mShopModel.getShopId()),
                String.valueOf(mShopModel.getQuanotoSupplierId()),
                new CallbackHolder.Callback2<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (!ActivityUtils.isAlive(getContext())) {
                            return;
                        }
                        ToastUtils.showToast(getContext(), "关注成功", 0);
                        model.setIsFocus(1);
                        // Identity check: if the holder now shows another shop, only the captured
                        // model is updated and the visible row is left alone.
                        if (model == mShopModel) {
                            refreshFocusCoupons();
                            refreshBtn();
                        }
                        sendAction(mAdapter, position, 3);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (!ActivityUtils.isAlive(getContext())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.showToast(getContext(), errorMessage, 0);
                            return;
                        }
                    }
                });
        mFocusDotHelper.track("关注", null);
    }

    /**
     * Follows the shop and claims its coupons in one request, with the same guards as focusShop.
     * The reply is read in order: dispatchCouponResult true means followed with coupons (action
     * 4), otherwise focusResult true means followed without coupons (action 3), otherwise the
     * follow failed and isFocus is left as it was. Each branch shows the server toast when present
     * and a fixed message when not, and a null reply gets the failure message.
     */
    public void focusAndCouponsShop() {
        if (mShopModel == null) {
            return;
        }
        if (1 == mShopModel.getIsFocus()) {
            return;
        }
        final KLShopFocusedModel model = mShopModel;
        final int position = mPosition;
        ShopFocusEventHandler.focusShopAndCoupon(String.valueOf(mShopModel.getShopId()),
                String.valueOf(mShopModel.getQuanotoSupplierId()),
                new CallbackHolder.Callback2<ShopFocusAndCouponResultModel>() {
                    @Override
                    public void onSuccess(ShopFocusAndCouponResultModel shopFocusAndCouponResultModel) {
                        if (!ActivityUtils.isAlive(getContext())) {
                            return;
                        }
                        if (shopFocusAndCouponResultModel == null) {
                            ToastUtils.showToast(getContext(), "关注失败，请稍后重试", 0);
                            return;
                        }
                        if (shopFocusAndCouponResultModel.dispatchCouponResult) {
                            if (TextUtils.isEmpty(shopFocusAndCouponResultModel.toast)) {
                                ToastUtils.showToast(getContext(),
                                        "关注成功，优惠券已领取",
                                        0);
                            } else {
                                ToastUtils.showToast(getContext(), shopFocusAndCouponResultModel.toast, 0);
                            }
                            model.setIsFocus(1);
                            sendAction(mAdapter, position, 4);
                        } else if (shopFocusAndCouponResultModel.focusResult) {
                            if (TextUtils.isEmpty(shopFocusAndCouponResultModel.toast)) {
                                ToastUtils.showToast(getContext(),
                                        "优惠券领取失败，请进入自营馆领取",
                                        0);
                            } else {
                                ToastUtils.showToast(getContext(), shopFocusAndCouponResultModel.toast, 0);
                            }
                            model.setIsFocus(1);
                            sendAction(mAdapter, position, 3);
                        } else {
                            if (TextUtils.isEmpty(shopFocusAndCouponResultModel.toast)) {
                                ToastUtils.showToast(getContext(), "关注失败，请稍后重试", 0);
                            } else {
                                ToastUtils.showToast(getContext(), shopFocusAndCouponResultModel.toast, 0);
                            }
                        }

                        // Runs after all three outcomes, so the button and follow coupon are
                        // redrawn even on failure whenever the row still shows this model.
                        if (model == mShopModel) {
                            refreshBtn();
                            refreshFocusCoupons();
                        }
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        if (!ActivityUtils.isAlive(getContext())) {
                            return;
                        }
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(errorMessage);
                            return;
                        }
                    }
                });
        mFocusDotHelper.track("关注", null);
    }

    /**
     * Unfollows by passing a one-element list holding the captured model to
     * ShopFocusedHolder.cancelFocusShop. On success it sets isFocus to 0 on that model, reports
     * action 2 with the captured position through sendAction and shows the done string; on failure
     * it shows the server message only when one is given.
     */
    private void cancelFocusShop() {
        final KLShopFocusedModel model = mShopModel;
        final int position = mPosition;
        ShopFocusedHolder.cancelFocusShop(Collections.<com.quanoto.modules.personalcenter.model.shop.ShopFocusedModel>singletonList(model), new CallbackHolder.Callback2<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (!ActivityUtils.isAlive(getContext())) {
                    return;
                }
                model.setIsFocus(0);
                sendAction(mAdapter, position, 2);
                ToastUtils.show(getContext().getString(R.string.pc_cancel_focus_done));
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                if (!ActivityUtils.isAlive(getContext())) {
                    return;
                }
                if (TextUtils.isEmpty(errorMessage)) {
                    return;
                } else {
                    ToastUtils.show(errorMessage);
                }
            }
        });
        mFocusDotHelper.track("取消关注", "蒙层");
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int resId = v.getId();
        if (resId == R.id.aq1 || resId == R.id.aq4 || resId == R.id.goods_detail_brand_iv_2 || resId == R.id.acv) {
            postClickEvent(mPosition);
            startShopActivity();
        } else if (resId == R.id.faas_edit_path) { //取消关注按钮
            cancelFocusShop();
        } else if (resId == R.id.well_chosen_two_first) {
            startShopActivity();
        }
    }

    /**
     * Uses the same block choice as postShowEvent, so a shop's click event lands in the same block
     * as its exposure as long as isFocus has not changed in between.
     */
    public void postClickEvent(int position) {
        int typeSetting = (mShopModel.getIsFocus() == 1) ? 0 : 1;
        String block = null;
        if (typeSetting == 0) {
            block = "ziyingguan_list";
        } else {
            block = "ziyingguan_recommend";
        }
        TrackHelper.trackAction(getContext(), new UTClickAction()
                        .startBuild()
                        .buildUTBlock(block)
                        .builderUTPosition(position + "")
                        .buildUTScm(mShopModel.utScm)
                        .commit());
    }

    /**
     * Sets the label, colors, background, arrow and a new listener for each state: 1 shows the
     * enter label with the arrow and opens the shop, 2 shows the follow-and-coupon label and calls
     * focusAndCouponsShop, and any other value shows the plain follow label and calls focusShop.
     * Every branch replaces the listener, so a recycled button never keeps the previous shop's
     * action.
     */
    public void refreshBtn() {
        if (mShopModel.getIsFocus() == 1) {
            ivArrowRight.setVisibility(View.VISIBLE);
            tvFocusBut.setText("进馆");
            tvFocusBut.setTextColor(Color.parseColor("#333333"));
            tvFocusBut.setBackgroundResource(R.drawable.seedingidea_novel_rank_img_02);
            tvFocusBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mPosition is read when the button is tapped, not when the listener is set.
                    postClickEvent(mPosition);
                    startShopActivity();
                }
            });
        } else if (mShopModel.getIsFocus() == 2) {
            tvFocusBut.setText("关注领劵");
            ivArrowRight.setVisibility(View.GONE);
            tvFocusBut.setTextColor(Color.parseColor("#FFFFFF"));
            tvFocusBut.setBackgroundResource(R.drawable.seedingidea_novel_rank_img_01);
            tvFocusBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusAndCouponsShop();
                }
            });
        } else {
            tvFocusBut.setText("关注");
            ivArrowRight.setVisibility(View.GONE);
            // Only this branch clears the compound drawables.
            tvFocusBut.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvFocusBut.setTextColor(Color.parseColor("#FFFFFF"));
            tvFocusBut.setBackgroundResource(R.drawable.seedingidea_novel_rank_img_01);
            tvFocusBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    focusShop();
                }
            });
        }
    }

    /**
     * 关注模块的优惠券
     */
    public void refreshFocusCoupons() {
        // Only the first entry of concernCouponSchemeList is shown; a null or empty list hides the
        // whole block.
        if (mShopModel.concernCouponSchemeList == null || mShopModel.concernCouponSchemeList.size() == 0) {
            rlFocusCoupons.setVisibility(View.GONE);
        } else {
            rlFocusCoupons.setVisibility(View.VISIBLE);
            KLShopFocusedModel.FocusCouponModel couponModel = mShopModel.concernCouponSchemeList.get(0);
            TextView couponHead = (TextView) rlFocusCoupons.findViewById(R.id.btn_trigger);
            TextView couponNum = (TextView) rlFocusCoupons.findViewById(R.id.btn_twobtnmsg_dialog_left);
            TextView couponRule = (TextView) rlFocusCoupons.findViewById(R.id.btn_twobtnmsg_dialog_right);
            TextView couponTitle = (TextView) rlFocusCoupons.findViewById(R.id.btn_title_bar_right);
            TextView couponExpire = (TextView) rlFocusCoupons.findViewById(R.id.btn_delete);
            // A unit of "元" puts the pc_yuan_sign string first at 11dp and the value after it at
            // 22dp, so a value of 10 shows as the small sign followed by a large "10". Any other
            // unit shows the value first at 22dp and the unit text after it at 11dp.
            if (couponModel.schemeUnitDesc.equals("元")) {
                couponHead.setText(R.string.pc_yuan_sign);
                couponHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                couponNum.setText(couponModel.schemeValue + "");
                couponNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
            } else {
                couponHead.setText(couponModel.schemeValue + "");
                couponHead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                couponNum.setText(couponModel.schemeUnitDesc);
                couponNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
            couponRule.setText(couponModel.schemeRule);
            couponTitle.setText("关注专享礼券");
            // The validity period is the open and close time strings joined by " - ".
            couponExpire.setText(couponModel.openTimeString + " - " + couponModel.closeTimeString);
        }
    }

    /**
     * 店铺优惠券
     */
    private void refreshShopCoupons() {
        // Shows up to two coupon rows from mainSchemeList. A null first entry hides both rows, a
        // null second entry hides only the second, and entries after the second are ignored.
        if (mShopModel.mainSchemeList == null || mShopModel.mainSchemeList.size() == 0) {
            llShopCoupon1.setVisibility(View.GONE);
            llShopCoupon2.setVisibility(View.GONE);
            return;
        } else {
            KLShopFocusedModel.SchemeModel schemeModel1 = mShopModel.mainSchemeList.get(0);
            if (schemeModel1 == null) {
                llShopCoupon1.setVisibility(View.GONE);
                llShopCoupon2.setVisibility(View.GONE);
                return;
            }
            llShopCoupon1.setVisibility(View.VISIBLE);
            showShopCoupons(llShopCoupon1, schemeModel1);
            if (mShopModel.mainSchemeList.size() > 1) {
                KLShopFocusedModel.SchemeModel schemeModel2 = mShopModel.mainSchemeList.get(1);
                if (schemeModel2 == null) {
                    llShopCoupon2.setVisibility(View.GONE);
                    return;
                }
                llShopCoupon2.setVisibility(View.VISIBLE);
                showShopCoupons(llShopCoupon2, schemeModel2);
            } else {
                llShopCoupon2.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Fills one coupon row with the scheme's type label and detail; refreshShopCoupons calls it
     * only after checking that the scheme is non-null.
     */
    private void showShopCoupons(LinearLayout linearLayout, KLShopFocusedModel.SchemeModel scheme) {
        TextView couponHead = (TextView) linearLayout.findViewById(R.id.btn_copy);
        TextView couponNum = (TextView) linearLayout.findViewById(R.id.btn_complete);
        couponHead.setText(scheme.schemeTypeDesc);
        couponNum.setText(scheme.schemeDetail);
    }

    /**
     * Fills up to three preview views from goodsList, hiding any view whose slot is missing or
     * null. Each view gets its index and whether the shop is followed (isFocus 1).
     */
    private void refreshGoodsList() {
        if (mShopModel.goodsList == null || mShopModel.goodsList.size() == 0) {
            flGoodsList.setVisibility(View.GONE);
        } else {
            flGoodsList.setVisibility(View.VISIBLE);
            if (mShopModel.goodsList.get(0) != null) {
                focusGoodsView1.setVisibility(View.VISIBLE);
                focusGoodsView1.setData(mShopModel.goodsList.get(0), 0, mShopModel.getIsFocus() == 1);
            } else {
                focusGoodsView1.setVisibility(View.GONE);
            }

            if (mShopModel.goodsList.size() > 1 && mShopModel.goodsList.get(1) != null) {
                focusGoodsView2.setVisibility(View.VISIBLE);
                focusGoodsView2.setData(mShopModel.goodsList.get(1), 1, mShopModel.getIsFocus() == 1);
            } else {
                focusGoodsView2.setVisibility(View.GONE);
            }

            if (mShopModel.goodsList.size() > 2 && mShopModel.goodsList.get(2) != null) {
                focusGoodsView3.setVisibility(View.VISIBLE);
                focusGoodsView3.setData(mShopModel.goodsList.get(2), 2, mShopModel.getIsFocus() == 1);
            } else {
                focusGoodsView3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 前往店铺主页
     */
    public void startShopActivity() {
        // Records the position, then routes to getShopUrl with a SkipAction extra stored under a
        // fixed key. Position and location are sent one-based, so adapter position 0 is sent as
        // "1".
        FocusDotHelper.trackPosition(mPosition, "列表");
        RouteRequest request = RouterInitializer.createRouter(getContext()).withUrl(mShopModel.getShopUrl());
        request.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction()
                        .startBuild()
                        .buildUTBlock("list")
                        .builderUTPosition(String.valueOf(mPosition + 1))
                        .buildUTScm(mShopModel.utScm)
                        .buildID("店铺")
                        .buildZone("列表")
                        .buildNextType("shop")
                        .buildNextUrl(mShopModel.getShopUrl())
                        .buildLocation(String.valueOf(mPosition + 1))
                        .commit());
        request.start();
    }

    /**
     * Gives the layout resource that the adapter inflates for KLShopFocusedHolder.
     */
    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-2098400330);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_kl_shop_focused;
        }
    }
}
