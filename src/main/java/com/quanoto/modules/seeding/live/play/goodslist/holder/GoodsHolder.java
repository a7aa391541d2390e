/*
 * Binds one goods row of a live-room product list and handles its taps. bindVM fills the row in a
 * fixed order: image, index badge, title, benefit labels, explaining marker and explain button,
 * price, buy button state, then the instant-reduction strip, and it logs an exposure event.
 * bindStatus writes the holder flags mClickHasCoupon and mShowGoodsCut, which bindGoodsCut and
 * onBuyClick later read, so bindStatus must run before them on every bind. Row and buy taps go
 * through jumpGoodsDetailByDialog, which starts a cert dispatch and then routes to the product
 * detail page. The explain button either sends an action through sendAction or posts an explain
 * event through LiveEventCenter, logging in first when needed.
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.cps.CertDispatch;
import com.quanoto.modules.seeding.live.play.goodslist.model.BaseModel;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.bradelor.shape.ShapeLinearLayout;
import com.bradelor.shape.ShapeTextView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.UiUtil;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import task.TaskExecutor;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.image.ImageLoader2;
import com.quanoto.modules.seeding.live.cps.CertDispatchManager;
import com.quanoto.modules.seeding.live.play.LiveEventCenter;
import com.quanoto.modules.seeding.live.play.goodslist.CouponExchangeRequest;
import com.quanoto.modules.seeding.live.play.goodslist.PriceViewHelper;
import com.quanoto.modules.track.TrackUtils;

/**
 * Ties this holder to GoodsItem models; the nested _InnerType supplies the row layout it is
 * inflated from.
 */
@ItemBinding(model = LivePurchaseInfoModel.GoodsItem.class)
public class GoodsHolder extends CreateAwareHolder<LivePurchaseInfoModel.GoodsItem> {
    /**
     * View references looked up once in the constructor and reused on each bind, because one
     * holder shows different items as rows are recycled.
     */
    private QuanotoImageView mGoodsIv;
    private QuanotoImageView mGoodsVipIv;
    private TextView mTitle;
    private FlowHorizontalLayout mGoodsLabel;
    private View mViewPriceWrapper;
    private TextView mPriceTv;
    private TextView mOriPriceTv;
    private TextView mVipPriceTv;
    private TextView mPriceNoTv;
    private TextView mBuyTv;
    private ShapeTextView mIndexTv;
    private TextView mExplainTv;
    private TextView mGoodsStatus;
    private View mViewGoodsOut;
    private View mViewLine;
    private View mExplaining;

    private View mGoodsCut;
    private TextView mGoodsCutNum;

    /**
     * Set by bindStatus on every bind and read by onBuyClick. It is true only when
     * goodsCouponItemView is non-null with a non-empty redeemCode and a non-null schemeId, and the
     * item is not offline or sold out.
     */
    private boolean mClickHasCoupon = false;
    /**
     * Set by bindStatus on every bind and read by bindGoodsCut. It is false for offline rows,
     * sold-out rows and vipPrivilegeGoodInfo rows without an active membership, so those never
     * show the reduction strip.
     */
    private boolean mShowGoodsCut = false;

    static {
        ReportUtil.addClassCallTime(-1903113817);
    }

    /**
     * Gives BaseViewHolder the row layout resource to inflate for this holder.
     */
    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(646900782);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.live_rv_item_goods;
        }
    }

    /**
     * Looks up every child view once; an id missing from the inflated layout leaves its field
     * null.
     */
    public GoodsHolder(View itemView) {
        super(itemView);
        mGoodsIv = itemView.findViewById(R.id.goods_iv);
        mGoodsVipIv = itemView.findViewById(R.id.goods_vip_iv);
        mIndexTv = itemView.findViewById(R.id.goods_index_tv);
        mViewGoodsOut = itemView.findViewById(R.id.goods_out_view);
        mGoodsStatus = itemView.findViewById(R.id.goods_status_tv);
        mExplaining = itemView.findViewById(R.id.goods_explaining);
        mTitle = itemView.findViewById(R.id.goods_title_tv);
        mGoodsLabel = itemView.findViewById(R.id.goods_label_layout);
        mViewPriceWrapper = itemView.findViewById(R.id.goods_price_wrapper);
        mPriceTv = itemView.findViewById(R.id.goods_price_tv);
        mOriPriceTv = itemView.findViewById(R.id.goods_ori_price_tv);
        mVipPriceTv = itemView.findViewById(R.id.goods_vip_price_tv);
        mPriceNoTv = itemView.findViewById(R.id.goods_price_no_tv);
        mBuyTv = itemView.findViewById(R.id.goods_buy_tv);
        mExplainTv = itemView.findViewById(R.id.goods_explain_tv);
        mGoodsCut = itemView.findViewById(R.id.goods_cut_layout);
        mGoodsCutNum = itemView.findViewById(R.id.goods_cut_num_tv);
        mViewLine = itemView.findViewById(R.id.goods_line_view);

    }

    @Override
    public void bindVM(final LivePurchaseInfoModel.GoodsItem value, final int position, final AdapterContext bindContext) {
        // A null model returns early and leaves the row showing whatever its previous bind set.
        if (value == null) {
            return;
        }
        // The first row shows no separator line and every later row shows one; both branches set
        // visibility because a recycled row may carry either state.
        if (position == 0) {
            mViewLine.setVisibility(View.GONE);
        } else {
            mViewLine.setVisibility(View.VISIBLE);
        }
        // The lambda captures this bind's value and position, so a recycled row never opens the
        // item it showed before.
        itemView.setOnClickListener(v -> onItemClick(value, position, bindContext, v));
        ImageLoader2.load(new ImageRequest(mGoodsIv, value.imgUrl), DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));

        // goodsIndex wins when non-zero, else mIndex is used. For example, mIndex 3 with
        // goodsIndex 7 shows 7, and goodsIndex 0 shows 3. sendExplainMsg picks the number the same
        // way.
        int index = value.mIndex;
        if (value.goodsIndex != 0) {
            index = value.goodsIndex;
        }
        // Rows with mType 2 hide the index badge.
        if (value.mType == 2) {
            mIndexTv.setVisibility(View.GONE);
        } else {
            mIndexTv.setText(index + "");
            mIndexTv.setVisibility(View.VISIBLE);
        }
        mTitle.setText(value.title);

        bindGoodsLabel(value);

        // showExplaining runs before bindExplain, and both compare goodsId with explainingGoodsId,
        // so the item being explained shows the marker and no explain button.
        showExplaining(value);
        bindExplain(value, position, bindContext);
        // Offline items skip bindPrice and show only the no-price view; the price wrapper is
        // hidden explicitly since a recycled row may have shown it.
        if (value.isOffLine()) {
            mViewPriceWrapper.setVisibility(View.GONE);
            mPriceNoTv.setVisibility(View.VISIBLE);
        } else {
            bindPrice(value.goodsPriceInfo);
        }

        // Must come before bindGoodsCut, which reads the mShowGoodsCut flag set here.
        bindStatus(value, position, bindContext);

        bindGoodsCut(value.goodsPriceInfo);

        // The exposure position is one-based: position 0 is logged as 1.
        TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                .buildUTBlock("list_product")
                .buildUTScm(value.utScm)
                .builderUTPosition((position + 1) + "").commit());
    }

    /**
     * Picks one of three explain-button styles or hides the button. Each visible style resets
     * icon, padding, gravity, background, text colour and click handler, because the recycled view
     * may still carry another style.
     */
    private void bindExplain(final LivePurchaseInfoModel.GoodsItem value, final int position, final AdapterContext bindContext) {
        // Hidden for mType 1 or 2, for status 0, or when this item is the one currently being
        // explained.
        if (value.mType == 2 || value.mType == 1 || value.status == 0 || value.goodsId == value.explainingGoodsId) {
            mExplainTv.setVisibility(View.GONE);
            return;
        }
        // Status 2 needs a positive relativeTime; the tap goes to onSeeIntroClick, which sends
        // action 2 with the item.
        if (value.status == 2) {
            if (value.relativeTime > 0) {
                mExplainTv.setVisibility(View.VISIBLE);
                mExplainTv.setText("看讲解");
                mExplainTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_see_explain, 0, 0, 0);
                mExplainTv.setPadding(DensityUtils.dpToPx(12), 0, 0, 0);
                // A negative drawable padding pulls the text 5 dp toward the icon.
                mExplainTv.setCompoundDrawablePadding(-DensityUtils.dpToPx(5));
                mExplainTv.setGravity(Gravity.CENTER);
                mExplainTv.setBackgroundResource(R.drawable.bg_train_correction_guide);
                mExplainTv.setTextColor(0xFF4F6D9D);
                mExplainTv.setOnClickListener(v -> onSeeIntroClick(value, bindContext, position, v));
                TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                        .buildUTBlock("see_intro")
                        .buildUTScm(value.utScm)
                        .builderUTPosition("-").commit());
            } else {
                mExplainTv.setVisibility(View.GONE);
            }
        } else if (value.status == 1) {
            if (StringUtils.isNotEmpty(value.liveTimeUrl)) {
                mExplainTv.setVisibility(View.VISIBLE);
                mExplainTv.setText("看讲解");
                mExplainTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_see_explain, 0, 0, 0);
                mExplainTv.setPadding(DensityUtils.dpToPx(12), -DensityUtils.dpToPx(0.5f), 0, 0);
                mExplainTv.setCompoundDrawablePadding(-DensityUtils.dpToPx(5));
                mExplainTv.setGravity(Gravity.CENTER);
                mExplainTv.setBackgroundResource(R.drawable.bg_train_correction_guide);
                mExplainTv.setTextColor(0xFF4F6D9D);
                mExplainTv.setOnClickListener(v -> onLiveReplayClick(value, bindContext, position, v));
                TrackUtils.trackAction(getContext(), new UTExposureAction().startBuild()
                        .buildUTBlock("see_intro")
                        .buildUTScm(value.utScm)
                        .builderUTPosition("-").commit());
            } else {
                mExplainTv.setVisibility(View.VISIBLE);
                mExplainTv.setText("求讲解");
                mExplainTv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_live_ask_explain, 0, 0, 0);
                mExplainTv.setPadding(DensityUtils.dpToPx(6), 0, 0, 0);
                mExplainTv.setCompoundDrawablePadding(-DensityUtils.dpToPx(5));
                mExplainTv.setGravity(Gravity.CENTER);
                mExplainTv.setBackgroundResource(R.drawable.bg_live_ask_explain);
                mExplainTv.setTextColor(0xFFD48904);
                mExplainTv.setOnClickListener(v -> onRequestExplainClick(value, v));
            }
        }
    }

    /**
     * Chooses the buy-button look and both click flags from the first matching case: offline, sold
     * out, vipPrivilegeGoodInfo, secondKill, or plain. Every branch assigns both mClickHasCoupon
     * and mShowGoodsCut, so no value leaks from the row's previous item.
     */
    private void bindStatus(final LivePurchaseInfoModel.GoodsItem value, final int position, final AdapterContext bindContext) {
        // The offline and sold-out branches differ only in the status text. Both hide the member
        // icon and turn off the coupon and the reduction strip.
        if (value.isOffLine()) {
            mGoodsVipIv.setVisibility(View.GONE);
            mViewGoodsOut.setVisibility(View.VISIBLE);
            mGoodsStatus.setVisibility(View.VISIBLE);
            mGoodsStatus.setText(R.string.live_go_off_fail);
            mBuyTv.setBackgroundResource(R.drawable.live_btn_radius_gray_stroke);
            mBuyTv.setText(R.string.live_buy_check_item);
            mBuyTv.setTextColor(0xFFFFFFFF);
            mClickHasCoupon = false;
            mShowGoodsCut = false;
        } else if (value.isSaleOut()) {

            mGoodsVipIv.setVisibility(View.GONE);
            mViewGoodsOut.setVisibility(View.VISIBLE);
            mGoodsStatus.setVisibility(View.VISIBLE);
            mGoodsStatus.setText(R.string.live_go_out_fail);
            mBuyTv.setBackgroundResource(R.drawable.live_btn_radius_gray_stroke);
            mBuyTv.setText(R.string.live_buy_check_item);
            mBuyTv.setTextColor(0xFFFFFFFF);
            mClickHasCoupon = false;
            mShowGoodsCut = false;
        } else if (value.vipPrivilegeGoodInfo != null && value.vipPrivilegeGoodInfo.isVipPrivilegeGood) {
            // 会员专享

            mGoodsVipIv.setVisibility(View.VISIBLE);

            if (StringUtils.isNotEmpty(value.vipPrivilegeGoodInfo.vipPrivilegePicture)) {
                ImageLoader2.load(new ImageRequest(mGoodsVipIv, value.vipPrivilegeGoodInfo.vipPrivilegePicture), DensityUtils.dpToPx(36), DensityUtils.dpToPx(36));
            }

            mViewGoodsOut.setVisibility(View.GONE);
            mGoodsStatus.setVisibility(View.GONE);
            // The live_goods_cut_buy text and the reduction strip are offered only to a logged-in
            // user whose AccountService vip type is 1. Other users see live_open_vip_buy and get
            // no coupon.
            if (ServiceRegistry.getService(AccountService.class).isLogin() && ServiceRegistry.getService(AccountService.class).getVipType() == 1) {
                // 已开通
                mBuyTv.setBackgroundResource(R.drawable.live_btn_radius_orange_red_deep);
                mBuyTv.setTextColor(0xFFFFFFFF);
                // The same three-part coupon check appears in the secondKill and plain branches.
                // exchangeCoupon relies on it, since it reads redeemCode and schemeId without null
                // checks.
                if (value.goodsCouponItemView != null && StringUtils.isNotEmpty(value.goodsCouponItemView.redeemCode) && value.goodsCouponItemView.schemeId != null) {
                    mBuyTv.setText(R.string.live_goods_cut_buy);
                    mClickHasCoupon = true;
                } else {
                    mBuyTv.setText(R.string.live_buy_check_item);
                    mClickHasCoupon = false;
                }
                mShowGoodsCut = true;
            } else {
                //未开通
                mBuyTv.setBackgroundResource(R.drawable.live_btn_radius_orange_red_stroke);
                mBuyTv.setText(R.string.live_open_vip_buy);
                mBuyTv.setTextColor(0xFFF7E0CC);
                mClickHasCoupon = false;
                mShowGoodsCut = false;
            }
        } else if (value.secondKill != null && value.secondKill.startTime != 0 && value.secondKill.endTime != 0) {
            //秒杀商品
            mGoodsVipIv.setVisibility(View.GONE);
            mViewGoodsOut.setVisibility(View.GONE);
            mGoodsStatus.setVisibility(View.GONE);
            // Set before the start check, so the reduction strip can show even before the sale
            // opens.
            mShowGoodsCut = true;
            // The stored diffTime offset, default 0, is added to the device clock before
            // comparing. For example, with startTime 1000, a clock of 900 and diffTime 50, 1000 >
            // 950, so the row shows secondkill_time_comeing and no coupon.
            if (value.secondKill.startTime > System.currentTimeMillis() + PreferenceUtils.getLong("diffTime", 0L)) {
                //未开抢
                mBuyTv.setBackgroundResource(R.drawable.bg_live_goods_killing);
                mBuyTv.setText(R.string.secondkill_time_comeing);
                mBuyTv.setTextColor(0xFFEF5A43);
                mClickHasCoupon = false;
            } else {
                //已开抢
                mBuyTv.setBackgroundResource(R.drawable.live_btn_radius_orange_red_deep);
                mBuyTv.setTextColor(0xFFFFFFFF);
                if (value.goodsCouponItemView != null && StringUtils.isNotEmpty(value.goodsCouponItemView.redeemCode) && value.goodsCouponItemView.schemeId != null) {
                    mBuyTv.setText(R.string.live_goods_cut_buy);
                    mClickHasCoupon = true;
                } else {
                    mBuyTv.setText(R.string.live_buy_check_item);
                    mClickHasCoupon = false;
                }
            }
        } else {
            mGoodsVipIv.setVisibility(View.GONE);
            mViewGoodsOut.setVisibility(View.GONE);
            mGoodsStatus.setVisibility(View.GONE);
            mBuyTv.setBackgroundResource(R.drawable.live_btn_radius_orange_red_deep);
            mBuyTv.setTextColor(0xFFFFFFFF);
            if (value.goodsCouponItemView != null && StringUtils.isNotEmpty(value.goodsCouponItemView.redeemCode) && value.goodsCouponItemView.schemeId != null) {
                mBuyTv.setText(R.string.live_goods_cut_buy);
                mClickHasCoupon = true;
            } else {
                mBuyTv.setText(R.string.live_buy_check_item);
                mClickHasCoupon = false;
            }
            mShowGoodsCut = true;
        }
        // Rebound on each call so the handler carries this bind's item and position.
        mBuyTv.setOnClickListener(v -> onBuyClick(value, position, bindContext, v));
    }

    /**
     * Fills the current and opposite price views. A null info or an empty stringPrice shows the
     * no-price view instead. A price of type 3 goes to mVipPriceTv rather than the regular view
     * for either price.
     */
    private void bindPrice(LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean priceInfo) {
        if (priceInfo == null || StringUtils.isEmpty(priceInfo.stringPrice)) {
            mViewPriceWrapper.setVisibility(View.GONE);
            mPriceNoTv.setVisibility(View.VISIBLE);
        } else {
            mPriceNoTv.setVisibility(View.GONE);
            mViewPriceWrapper.setVisibility(View.VISIBLE);
            // Hidden first and shown again only by a type 3 price, so a recycled row drops an
            // earlier member price.
            mVipPriceTv.setVisibility(View.GONE);
            boolean showCurrentPositive = false;
            if (priceInfo.effectivePriceType != 3) {
                mPriceTv.setVisibility(View.VISIBLE);
                mPriceTv.setTextColor(ColorUtils.getColor(R.color.live_goods_price_color));
                // The boolean PriceViewHelper returns for the current price is passed to the
                // opposite-price call; when the current price is type 3 it stays false.
                showCurrentPositive = PriceViewHelper.setPrice(getContext(), mPriceTv, priceInfo.stringPrice, priceInfo.effectivePriceType, true, false, false);
            } else {
                mPriceTv.setVisibility(View.GONE);
                mVipPriceTv.setVisibility(View.VISIBLE);
                PriceViewHelper.setPrice(getContext(), mVipPriceTv, priceInfo.stringPrice, priceInfo.effectivePriceType, true, false, true);
            }
            // When both types are 3, both calls write mVipPriceTv, and the opposite price is the
            // text left showing.
            if (priceInfo.oppositePriceType != 3) {
                mOriPriceTv.setVisibility(View.VISIBLE);
                PriceViewHelper.setPrice(getContext(), mOriPriceTv, priceInfo.stringOppositePrice, priceInfo.oppositePriceType, false, showCurrentPositive, false);
            } else {
                mOriPriceTv.setVisibility(View.GONE);
                mVipPriceTv.setVisibility(View.VISIBLE);
                PriceViewHelper.setPrice(getContext(), mVipPriceTv, priceInfo.stringOppositePrice, priceInfo.oppositePriceType, false, false, true);
            }
        }
    }

    /**
     * Rebuilds the benefit labels from scratch on each bind; removing the old children first keeps
     * labels from piling up in a recycled row.
     */
    private void bindGoodsLabel(LivePurchaseInfoModel.GoodsItem goodItem) {
        mGoodsLabel.removeAllViews();
        // A null or empty list hides the whole layout and adds nothing.
        if (CollectionUtils.isEmpty(goodItem.benefitPointVoList)) {
            mGoodsLabel.setVisibility(View.GONE);
            return;
        }
        mGoodsLabel.setVisibility(View.VISIBLE);
        // Null entries are skipped, and the remaining entries are added in list order.
        for (LivePurchaseInfoModel.GoodsItem.BenefitInfo info : goodItem.benefitPointVoList) {
            if (info == null) {
                continue;
            }
            // Type 4 and non-empty type 18 use the tag-plus-text layout with a fixed tag. Types 10
            // and 11 use single-text layouts. An empty type 18 adds an inverse layout without
            // setting any text. Every other type uses the tag layout with its tag hidden and 4 dp
            // of side padding.
            switch (info.type) {
                case 4:
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.live_rv_item_goods_label, mGoodsLabel, false);
                    TextView text1 = view.findViewById(R.id.goods_label_tag_tv);
                    TextView text2 = view.findViewById(R.id.goods_label_desc_tv);
                    text1.setText("券");
                    text2.setText(info.desc.trim());
                    mGoodsLabel.addView(view);
                    break;
                case 10:
                    TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.exclusive_without_middle_space, mGoodsLabel, false);
                    textView.setText(info.desc.trim());
                    mGoodsLabel.addView(textView);
                    break;
                case 11:
                    TextView textView1 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.exclusive_without_middle_space_inverse, mGoodsLabel, false);
                    textView1.setText(info.desc.trim());
                    mGoodsLabel.addView(textView1);
                    break;
                case 18:
                    if (StringUtils.isEmpty(info.desc)) {
                        TextView textView2 = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.exclusive_middle_space_inverse, mGoodsLabel, false);
                        mGoodsLabel.addView(textView2);
                    } else {
                        LinearLayout tabView2 = (ShapeLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.live_rv_item_goods_label, mGoodsLabel, false);
                        TextView text12 = tabView2.findViewById(R.id.goods_label_tag_tv);
                        TextView text22 = tabView2.findViewById(R.id.goods_label_desc_tv);
                        text12.setText("津贴");
                        text22.setText(info.desc.trim());
                        mGoodsLabel.addView(tabView2);
                    }
                    break;
                default:
                    LinearLayout tabView4 = (ShapeLinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.live_rv_item_goods_label, mGoodsLabel, false);
                    TextView text14 = tabView4.findViewById(R.id.goods_label_tag_tv);
                    TextView text24 = tabView4.findViewById(R.id.goods_label_desc_tv);
                    text14.setVisibility(View.GONE);
                    text24.setText(info.desc.trim());
                    text24.setPadding(DensityUtils.dpToPx(4), 0, DensityUtils.dpToPx(4), 0);
                    mGoodsLabel.addView(tabView4);
                    break;
            }
        }
    }

    /**
     * Tapping anywhere on the row logs a one-based click and opens the detail page under the
     * list_product block.
     */
    private void onItemClick(LivePurchaseInfoModel.GoodsItem item, int position, AdapterContext bindContext, View v) {
        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("list_product")
                .buildUTScm(item.utScm)
                .builderUTPosition((position + 1) + "").commit());
        jumpGoodsDetailByDialog(item, position, bindContext, "list_product");
    }

    /**
     * When the bind left a usable coupon, the exchange request is sent and the detail page opens
     * at once, without waiting for the exchange result. A fast repeat tap in that case returns
     * before both, and before the click log. Without a coupon the tap opens the detail page
     * directly.
     */
    private void onBuyClick(LivePurchaseInfoModel.GoodsItem item, int position, AdapterContext bindContext, View v) {
        if (mClickHasCoupon) {
            // 点击使用优惠兑换
            if (UiUtil.isFastClick()) {
                return;
            }
            exchangeCoupon(item);
            jumpGoodsDetailByDialog(item, position, bindContext, "buy");
        } else {
            jumpGoodsDetailByDialog(item, position, bindContext, "buy");
        }

        TrackUtils.trackAction(getContext(), new UTClickAction().startBuild()
                .buildUTBlock("buy")
                .buildUTScm(item.utScm)
                .builderUTPosition((position + 1) + "").commit());
    }

    /**
     * When not logged in, opens login with request code 0 and continues in onLoginResult;
     * otherwise sends the explain event at once.
     */
    private void onRequestExplainClick(final LivePurchaseInfoModel.GoodsItem item, View v) {
        // 登录
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).login(v.getContext(), null, 0,
                    (requestCode, resultCode, data) -> onLoginResult(item, requestCode, resultCode, data));
        } else {
            sendExplainMsg(item);
        }
    }

    /**
     * Logs the click, then sends action 2 with the whole item through sendAction.
     */
    private void onSeeIntroClick(LivePurchaseInfoModel.GoodsItem item, AdapterContext bindContext, int position, View v) {
        TrackUtils.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("see_intro")
                .buildUTScm(item.utScm).commit());
        sendAction(bindContext, position, 2, item);
    }

    /**
     * Sends action 1 with the replay URL rather than the item.
     */
    private void onLiveReplayClick(LivePurchaseInfoModel.GoodsItem item, AdapterContext bindContext, int position, View v) {
        TrackUtils.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("see_intro")
                .buildUTScm(item.utScm).commit());
        sendAction(bindContext, position, 1, item.liveTimeUrl);
    }

    /**
     * Continues only for a successful result with request code 0, the code passed to login. The
     * explain event is then sent 2000 ms later through TaskExecutor, behind a lifeful callback
     * bound to this row's context.
     */
    private void onLoginResult(final LivePurchaseInfoModel.GoodsItem item, int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && requestCode == 0) {
            // The runnable runs only while the page of this row still lives.
            final RequestCallbacks.LifefulRequestCallback1<Object> owner = new RequestCallbacks.LifefulRequestCallback1<>(null, getContext());
            Runnable successEvent = () -> {
                if (owner.isAlive()) {
                    onLoginExplain(item);
                }
            };
            TaskExecutor.getInstance().postDelayed(successEvent, 2000L);
        }
    }

    private void onLoginExplain(LivePurchaseInfoModel.GoodsItem item) {
        sendExplainMsg(item);
    }


    /**
     * Reset to hidden first, because a recycled row may have shown the marker for another item.
     */
    private void showExplaining(LivePurchaseInfoModel.GoodsItem item) {
        mExplaining.setVisibility(View.GONE);
        if (item.goodsId == item.explainingGoodsId) {
            mExplaining.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts event 20 to LiveEventCenter with the same number as the row badge, sent as text, then
     * logs an intro click.
     */
    private void sendExplainMsg(LivePurchaseInfoModel.GoodsItem item) {
        int index = item.mIndex;
        if (item.goodsIndex != 0) {
            index = item.goodsIndex;
        }
        LiveEventCenter.getInstance().sendEvent(20, index + "");
        TrackUtils.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("intro")
                .buildUTScm(item.utScm)
                .builderUTPosition("-").commit());
    }

    /**
     * The caller must make sure goodsCouponItemView is non-null; onBuyClick calls this only when
     * bindStatus set mClickHasCoupon. The callback is wrapped in a lifeful callback tied to this
     * context, and it shows either the success string or the returned message as a toast.
     */
    private void exchangeCoupon(LivePurchaseInfoModel.GoodsItem item) {
        CouponExchangeRequest request = new CouponExchangeRequest();
        request.exchange(item.goodsCouponItemView.redeemCode,
                item.roomId,
                item.goodsCouponItemView.schemeId,
                item.goodsId,
                item.couponSecurityId, new RequestCallbacks.LifefulRequestCallback1<String>(new RequestCallbacks.RequestCallback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtils.show(getContext().getString(R.string.live_coupon_exchange_success));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ToastUtils.show(msg);
                    }
                }, getContext()));
    }

    /**
     * Builds the detail address from goodsId, then runs the cert dispatch for the item's host,
     * path and param. Success and failure both route to that address with a skip action carrying
     * the block, scm and one-based position, so navigation does not depend on the dispatch result.
     */
    private void jumpGoodsDetailByDialog(LivePurchaseInfoModel.GoodsItem item, int position, AdapterContext bindContext, String block) {
        final String jumpUrl = "https://goods.store.example/product/" + item.goodsId + ".html?showDialoSDtyle=true";

        CertDispatchManager.dispatch(new CertDispatch(item.certDispatchHost, item.certDispatchPath, item.certDispatchParam), new RequestCallbacks.LifefulRequestCallback1<String>(new RequestCallbacks.RequestCallback2<String>() {
            @Override
            public void onSuccess(String s) {
                final RouterBuilder routeRequest = Router.with(getContext()).url(jumpUrl);
                routeRequest.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildUTBlock(block)
                                .buildUTScm(((BaseModel) item).utScm)
                                .builderUTPosition("" + (position + 1))
                                .commit());
                routeRequest.start();
            }

            @Override
            public void onFail(int code, String msg) {
                final RouterBuilder routeRequest = Router.with(getContext()).url(jumpUrl);
                routeRequest.putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild()
                                .buildUTBlock(block)
                                .buildUTScm(((BaseModel) item).utScm)
                                .builderUTPosition("" + (position + 1))
                                .commit());
                routeRequest.start();
            }
        }, getContext()));
        // Runs right after the dispatch starts, not inside its callbacks, and sends action 3 with
        // the item.
        sendAction(bindContext, position, 3, item);
    }

    /**
     * Shows the reduction strip only when bindStatus allowed it and reduceAtOnce is non-empty; the
     * text is shown exactly as given.
     */
    private void bindGoodsCut(LivePurchaseInfoModel.GoodsItem.GoodsPriceInfoBean goodsPriceInfoBean) {
        if (mShowGoodsCut && goodsPriceInfoBean != null && !StringUtils.isEmpty(goodsPriceInfoBean.reduceAtOnce)) {
            mGoodsCut.setVisibility(View.VISIBLE);
            mGoodsCutNum.setText(goodsPriceInfoBean.reduceAtOnce);
        } else {
            mGoodsCut.setVisibility(View.GONE);
        }
    }

}
