/*
 * Renders one live-stream goods card. setData stores the item and two flags, then fills the image,
 * title, benefit labels and price, and calls bindStatus last to build the action area. bindStatus
 * picks one state (explain request, off shelf, sold out, VIP-privilege goods, or ordinary goods)
 * and leaves the explain button, the buy button or the instant-cut button showing. It also sets
 * mClickHasCoupon on the way. Buy and cut taps go through buyClick, which may redeem a coupon and
 * then opens the goods detail page after a cert dispatch call returns. Explain taps require login
 * and then post an event carrying the item's index.
 */
package com.quanoto.modules.seeding.live.play.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import task.DelayedTask;
import task.TaskExecutor;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.play.LiveGoodsTracker;
import com.quanoto.modules.seeding.live.play.goodslist.CouponExchangeRequest;
import com.quanoto.modules.seeding.live.play.goodslist.PriceViewHelper;
import com.quanoto.modules.track.TrackUtils;

public class LiveSingleGoodsFloatView extends FrameLayout {
    private QuanotoImageView mIvLivePopupGoods;
    private View mLivePopupGoodsOut;
    private TextView mLivePopupGoodsStatus;
    private TextView mLivePopupGoodsTitle;
    private FlowHorizontalLayout mLivePopupGoodsLabel;
    private LinearLayout mLivePopupGoodsPriceWrap;
    private TextView mLivePopupGoodsPrice;
    private TextView mLivePopupGoodsOriPrice;
    private TextView mLivePopupGoodsPriceNo;
    private TextView mLivePopupGoodsBuyImm;
    private View mLivePopupGoodsCut;
    private TextView mLivePopupGoodsCutNum;
    private TextView mLivePopupExplainTv;

    private QuanotoImageView mIvLivePopupGoodsVip;
    private TextView mLivePopupGoodsVipPrice;

    /**
     * Set only by setData with a non-null item; bindStatus and every click handler read it, and
     * their listeners are attached only after it is set.
     */
    public LivePurchaseInfoModel.GoodsItem goodsModel;

    /**
     * When true, bindStatus shows only the explain button and skips all buy and cut logic.
     */
    private boolean showExplain;
    /**
     * When true, jumpGoodsDetailByDialog sends live event 15 before dispatching.
     */
    private boolean liveRoom;
    /**
     * Set by checkGoodsCut and cleared for off-shelf and sold-out items; decides whether buyClick
     * redeems a coupon before opening the detail page.
     */
    private boolean mClickHasCoupon = false;

    static {
        ReportUtil.addClassCallTime(-581420995);
    }

    public LiveSingleGoodsFloatView(Context context) {
        super(context);
        init();
    }

    public LiveSingleGoodsFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveSingleGoodsFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this, so every instance inflates the card layout into itself and
     * caches its child views before setData can run.
     */
    private void init() {
        inflate(getContext(), R.layout.live_single_goods_float_view, this);

        mIvLivePopupGoods = findViewById(R.id.live_single_goods_iv);
        mIvLivePopupGoodsVip = findViewById(R.id.ll_id_card_auth_uploaded);
        mLivePopupGoodsOut = findViewById(R.id.live_single_goods_out);
        mLivePopupGoodsStatus = findViewById(R.id.live_single_goods_status);
        mLivePopupGoodsTitle = findViewById(R.id.member_arrow_2);
        mLivePopupGoodsLabel = findViewById(R.id.live_single_goods_label_layout);
        mLivePopupGoodsPriceWrap = findViewById(R.id.live_single_goods_price_wrap);
        mLivePopupGoodsPrice = findViewById(R.id.live_single_goods_price);
        mLivePopupGoodsOriPrice = findViewById(R.id.live_single_goods_ori_price);
        mLivePopupGoodsVipPrice = findViewById(R.id.member_desc_tv_2);
        mLivePopupGoodsPriceNo = findViewById(R.id.live_single_goods_price_no);
        mLivePopupGoodsBuyImm = findViewById(R.id.live_single_goods_buy_tv);
        mLivePopupGoodsCut = findViewById(R.id.live_single_goods_cut);
        mLivePopupGoodsCutNum = findViewById(R.id.live_single_goods_cut_num);
        mLivePopupExplainTv = findViewById(R.id.member_view_2);

        setBackgroundResource(R.color.white_fixed);
    }

    public LivePurchaseInfoModel.GoodsItem getGoodsModel() {
        return goodsModel;
    }

    /**
     * A null item returns at once and leaves both the view and the previous model untouched. The
     * fields are stored before binding because bindGoodsLabel, bindStatus and the click handlers
     * read them rather than the parameters.
     */
    public void setData(LivePurchaseInfoModel.GoodsItem itemModel, boolean showExplain, boolean liveRoom) {
        if (itemModel == null) {
            return;
        }
        goodsModel = itemModel;
        this.showExplain = showExplain;
        this.liveRoom = liveRoom;
        QuanotoImageView gIv = mIvLivePopupGoods;
        ImageRequest request = new ImageRequest(gIv, itemModel.imgUrl);
        // Loads the cover into a 75dp square with 3dp rounded corners, using the same placeholder
        // drawable while loading and on failure.
        RoundingParams params = RoundingParams.fromCornersRadius(DensityUtils.dpToPx(3));
        request.setRoundingParams(params);
        request.setPlaceholder(R.drawable.live_goods_placeholder);
        request.setFailureImage(R.drawable.live_goods_placeholder);
        ImageLoader2.load(request, DensityUtils.dpToPx(75), DensityUtils.dpToPx(75));

        mLivePopupGoodsTitle.setText(itemModel.title);
        bindGoodsLabel();
        // Off-line items hide the whole price row and show the no-price view without reading the
        // price info. bindPrice does the same when the price info or its string price is missing.
        if (itemModel.isOffLine()) {
            mLivePopupGoodsPriceWrap.setVisibility(View.GONE);
            mLivePopupGoodsPriceNo.setVisibility(View.VISIBLE);
        } else {
            bindPrice(itemModel.goodsPriceInfo);
        }
        // Must run after the fields above are set, because it reads showExplain and goodsModel.
        bindStatus();
    }

    private void bindGoodsLabel() {
        // Clears labels left by an earlier bind so reusing the view never stacks them; the
        // container stays hidden unless some entry passes the filter below.
        mLivePopupGoodsLabel.removeAllViews();
        mLivePopupGoodsLabel.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(goodsModel.benefitPointVoList)) {
            return;
        }
        for (LivePurchaseInfoModel.GoodsItem.BenefitInfo benefitInfo : goodsModel.benefitPointVoList) {
            // Only non-null entries with a non-empty desc and type 10 become labels, each in its
            // own inflated TextView, in list order. For example, entries of types 10, 5 and 10,
            // all with text, give two labels.
            if (null != benefitInfo && !StringUtils.isEmpty(benefitInfo.desc) && benefitInfo.type == 10) {
                mLivePopupGoodsLabel.setVisibility(View.VISIBLE);
                TextView textView = (TextView) LayoutInflater.from(getContext())
                        .inflate(R.layout.live_single_goods_label, mLivePopupGoodsLabel, false);
                textView.setText(benefitInfo.desc.trim());
                mLivePopupGoodsLabel.addView(textView);
            }
        }
    }

    /**
     * Fills the main price and the opposite price. A side whose type is 3 goes to the VIP price
     * view instead of its own text view.
     */
    private void bindPrice(LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean priceInfoBean) {
        if (priceInfoBean == null || StringUtils.isEmpty(priceInfoBean.stringPrice)) {
            mLivePopupGoodsPriceWrap.setVisibility(View.GONE);
            mLivePopupGoodsPriceNo.setVisibility(View.VISIBLE);
            return;
        }
        // Comes from the main-price call and is passed to the opposite price to control its
        // strike-through. It stays false when the main price has type 3.
        boolean useStrike = false;

        mLivePopupGoodsPriceNo.setVisibility(View.GONE);
        mLivePopupGoodsPriceWrap.setVisibility(View.VISIBLE);

        // The VIP price view starts hidden, and whichever side has type 3 shows it. If both sides
        // are type 3, both calls write to this one view, and the opposite price is written last.
        mLivePopupGoodsVipPrice.setVisibility(View.GONE);
        if (priceInfoBean.effectivePriceType != 3) {
            mLivePopupGoodsPrice.setVisibility(View.VISIBLE);
            useStrike = PriceViewHelper.setPrice(getContext(), mLivePopupGoodsPrice, priceInfoBean.stringPrice, priceInfoBean.effectivePriceType, true, false, false);
        } else {
            mLivePopupGoodsPrice.setVisibility(View.GONE);
            mLivePopupGoodsVipPrice.setVisibility(View.VISIBLE);
            PriceViewHelper.setPrice(getContext(), mLivePopupGoodsVipPrice, priceInfoBean.stringPrice, priceInfoBean.effectivePriceType, true, false, true);
        }

        if (priceInfoBean.oppositePriceType != 3) {
            mLivePopupGoodsOriPrice.setVisibility(View.VISIBLE);
            PriceViewHelper.setPrice(getContext(), mLivePopupGoodsOriPrice, priceInfoBean.stringOppositePrice, priceInfoBean.oppositePriceType, false, useStrike, false);
        } else {
            mLivePopupGoodsOriPrice.setVisibility(View.GONE);
            mLivePopupGoodsVipPrice.setVisibility(View.VISIBLE);
            PriceViewHelper.setPrice(getContext(), mLivePopupGoodsVipPrice, priceInfoBean.stringOppositePrice, priceInfoBean.oppositePriceType, false, false, true);
        }
    }

    private void bindStatus() {
        // In explain mode the buy and cut buttons are hidden and the method returns after styling
        // the explain button. Otherwise the branches below are tested in order, so an item that is
        // both off line and sold out shows the off-shelf state.
        if (showExplain) {
            mLivePopupGoodsBuyImm.setVisibility(View.GONE);
            mLivePopupGoodsCut.setVisibility(View.GONE);
            mLivePopupExplainTv.setVisibility(View.VISIBLE);
            mLivePopupExplainTv.setText("求讲解");
            mLivePopupExplainTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.live_ask_explain_icon, 0, 0, 0);
            // The 6dp left padding and the negative 5dp drawable padding pull the icon in close to
            // the text.
            mLivePopupExplainTv.setPadding(DensityUtils.dpToPx(6), 0, 0, 0);
            mLivePopupExplainTv.setCompoundDrawablePadding(-DensityUtils.dpToPx(5));
            mLivePopupExplainTv.setGravity(Gravity.CENTER);
            mLivePopupExplainTv.setBackgroundResource(R.drawable.coupon_red_packet_msg_holder_img_3);
            mLivePopupExplainTv.setTextColor(0xffd48904);
            mLivePopupExplainTv.setOnClickListener(this::onExplainClick);

            return;
        }
        mLivePopupExplainTv.setVisibility(View.GONE);

        // Off-shelf and sold-out items differ only in the status text. The buy button stays
        // visible with the off background, and mClickHasCoupon is cleared, so a tap only opens the
        // detail page.
        if (goodsModel.isOffLine()) {//下架商品
            mIvLivePopupGoodsVip.setVisibility(View.GONE);
            mLivePopupGoodsOut.setVisibility(View.VISIBLE);
            mLivePopupGoodsStatus.setVisibility(View.VISIBLE);
            mLivePopupGoodsStatus.setText(R.string.live_single_goods_off_shelf);
            mLivePopupGoodsBuyImm.setVisibility(View.VISIBLE);
            mLivePopupGoodsBuyImm.setBackgroundResource(R.drawable.live_goods_buy_off_bg);
            mClickHasCoupon = false;
            mLivePopupGoodsCut.setVisibility(View.GONE);
        } else if (goodsModel.isSaleOut()) {//卖完了，暂时无货
            mIvLivePopupGoodsVip.setVisibility(View.GONE);
            mLivePopupGoodsOut.setVisibility(View.VISIBLE);
            mLivePopupGoodsStatus.setVisibility(View.VISIBLE);
            mLivePopupGoodsStatus.setText(R.string.live_single_goods_sold_out);
            mLivePopupGoodsBuyImm.setVisibility(View.VISIBLE);
            mLivePopupGoodsBuyImm.setBackgroundResource(R.drawable.live_goods_buy_off_bg);
            mClickHasCoupon = false;
            mLivePopupGoodsCut.setVisibility(View.GONE);
        } else if (goodsModel.vipPrivilegeGoodInfo != null && goodsModel.vipPrivilegeGoodInfo.isVipPrivilegeGood) { // 会员商品
            mIvLivePopupGoodsVip.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(goodsModel.vipPrivilegeGoodInfo.vipPrivilegePicture)) {
                ImageLoader2.load(new ImageRequest(mIvLivePopupGoodsVip, goodsModel.vipPrivilegeGoodInfo.vipPrivilegePicture), DensityUtils.dpToPx(30), DensityUtils.dpToPx(30));
            }
            mLivePopupGoodsOut.setVisibility(View.GONE);
            mLivePopupGoodsStatus.setVisibility(View.GONE);
            // Only logged-in users whose vip type is 1 get the normal buy or cut choice. Anyone
            // else sees neither button, so the checks below attach no listener.
            if (ServiceRegistry.getService(AccountService.class).isLogin() && ServiceRegistry.getService(AccountService.class).getVipType() == 1) { // 会员用户
                checkGoodsCut();
            } else { // 非会员用户
                mLivePopupGoodsBuyImm.setVisibility(View.GONE);
                mLivePopupGoodsCut.setVisibility(View.GONE);
            }
        } else {
            mIvLivePopupGoodsVip.setVisibility(View.GONE);
            mLivePopupGoodsOut.setVisibility(View.GONE);
            mLivePopupGoodsStatus.setVisibility(View.GONE);
            checkGoodsCut();
        }

        // The buy and cut buttons share buyClick, and only a button left visible gets the listener
        // in this pass.
        if (mLivePopupGoodsBuyImm.getVisibility() == View.VISIBLE) {
            mLivePopupGoodsBuyImm.setOnClickListener(this::buyClick);
        }

        if (mLivePopupGoodsCut.getVisibility() == View.VISIBLE) {
            mLivePopupGoodsCut.setOnClickListener(this::buyClick);
        }
    }

    /**
     * Without a coupon, it opens the detail page directly. With a coupon, repeated fast taps are
     * dropped by UiUtil.isFastClick before anything else, including tracking. The redemption
     * request is then fired without waiting for its result, and the detail jump starts straight
     * after it.
     */
    private void buyClick(View v) {
        if (!mClickHasCoupon) {
            jumpGoodsDetailByDialog();
        } else {
            if (UiUtil.isFastClick()) {
                return;
            }

            //兑换优惠券
            exchangeCoupon();
            jumpGoodsDetailByDialog();
        }

        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTScm(((BaseModel) goodsModel).utScm).buildUTBlock("buy").commit());
    }

    /**
     * A non-empty reduceAtOnce replaces the buy button with the cut button showing that text; for
     * example, "10" shows the cut button reading 10. Otherwise the buy button shows with its
     * normal background.
     */
    private void checkGoodsCut() {
        if (goodsModel.goodsPriceInfo != null && StringUtils.isNotEmpty(goodsModel.goodsPriceInfo.reduceAtOnce)) {
            mLivePopupGoodsBuyImm.setVisibility(View.GONE);
            mLivePopupGoodsCut.setVisibility(View.VISIBLE);
            mLivePopupGoodsCutNum.setText(goodsModel.goodsPriceInfo.reduceAtOnce);
        } else {
            mLivePopupGoodsCut.setVisibility(View.GONE);
            mLivePopupGoodsBuyImm.setVisibility(View.VISIBLE);
            mLivePopupGoodsBuyImm.setBackgroundResource(R.drawable.live_goods_buy_bg);
        }

        // Worked out apart from the button choice. A coupon counts only when the coupon view
        // exists, its redeemCode is non-empty and its schemeId is non-null, which exchangeCoupon
        // relies on.
        mClickHasCoupon = goodsModel.goodsCouponItemView != null
                && StringUtils.isNotEmpty(goodsModel.goodsCouponItemView.redeemCode)
                && goodsModel.goodsCouponItemView.schemeId != null;
    }

    /**
     * Called only from the delayed task that onLoginResult posts.
     */
    private void sendDelayedExplainMsg() {
        LiveSingleGoodsFloatView.this.sendExplainMsg(goodsModel);
    }

    /**
     * A logged-out user is sent to login with request code 0, and the result comes back through
     * onLoginResult. A logged-in user sends the explain event at once.
     */
    private void onExplainClick(View v) {
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).startLogin(v.getContext(), null, 0, (requestCode, resultCode, data) -> {
                LiveSingleGoodsFloatView.this.onLoginResult(requestCode, resultCode, data);
            });
        } else {
            sendExplainMsg(goodsModel);
        }
    }

    /**
     * Reached only when mClickHasCoupon is true, so the coupon view and its fields are present.
     * Success toasts a fixed string resource, failure toasts the message from the response, and
     * the callback is wrapped with this view's context in LifefulRequestCallback1.
     */
    private void exchangeCoupon() {
        CouponExchangeRequest request = new CouponExchangeRequest();
        request.exchange(goodsModel.goodsCouponItemView.redeemCode, goodsModel.roomId, goodsModel.goodsCouponItemView.schemeId,
                goodsModel.goodsId, goodsModel.couponSecurityId, new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(getContext().getString(R.string.live_single_goods_exchange_ok));
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        ToastUtils.show(errorMessage);
                    }
                }, getContext()));
    }

    /**
     * Acts only when resultCode is -1 (Activity.RESULT_OK) and requestCode is 0, the code passed
     * to startLogin. After 2000 ms the event is sent only if the context-bound owner still reports
     * isAlive.
     */
    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (-1 == resultCode) {
            if (requestCode == 0) {
                final RequestCallbacks.LifefulRequestCallback1<Object> owner = new RequestCallbacks.LifefulRequestCallback1<>(null, getContext());
                TaskExecutor.getInstance().postDelayed(() -> {
                    if (owner.isAlive()) {
                        sendDelayedExplainMsg();
                    }
                }, 2000L);
            }
        }
    }

    private void jumpGoodsDetailByDialog() {
        // The goodsId is placed into the detail URL, and the same URL is used by both dispatch
        // callbacks.
        String url = "https://goods.shop.example/product/" + goodsModel.goodsId + ".html?showDialoSDtyle=true";
        if (liveRoom) {
            LiveEventCenter.getInstance().sendEvent(15, null);
        }

        // Both callbacks start the router with the same tracking extra, so the detail page opens
        // whether the cert dispatch succeeds or fails; only the timing of the jump depends on the
        // dispatch.
        CertDispatchManager.dispatch(new CertDispatch(goodsModel.certDispatchHost,
                goodsModel.certDispatchPath, goodsModel.certDispatchParam),
                new RequestCallbacks.LifefulRequestCallback1<>(new RequestCallbacks.RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        RouterBuilder request = Router.with(getContext()).url(url);
                        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild().buildUTBlock("buy").buildUTScm(((BaseModel) goodsModel).utScm).commit());
                        request.start();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        RouterBuilder request = Router.with(getContext()).url(url);
                        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild().buildUTBlock("buy").buildUTScm(((BaseModel) goodsModel).utScm).commit());
                        request.start();
                    }
                }, getContext()));

        // Called right after the dispatch is issued, with the pool id and the goods id as a
        // string.
        LiveGoodsTracker.track(goodsModel.goodsPoolId, String.valueOf(goodsModel.goodsId));
    }

    private void sendExplainMsg(LivePurchaseInfoModel.GoodsItem itemsBean) {
        // A non-zero goodsIndex overrides mIndex. For example, mIndex 3 with goodsIndex 0 sends
        // "3", while goodsIndex 7 sends "7".
        int index = itemsBean.mIndex;
        if (itemsBean.goodsIndex != 0) {
            index = itemsBean.goodsIndex;
        }
        // The index goes out as the string payload of live event 20, and then a click with block
        // intro and position "-" is tracked.
        LiveEventCenter.getInstance().sendEvent(20, index + "");

        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("intro")
                .buildUTScm(itemsBean.utScm).builderUTPosition("-").commit());
    }
}
