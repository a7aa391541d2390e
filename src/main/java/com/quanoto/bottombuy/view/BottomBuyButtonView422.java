/*
 * Renders a product page's bottom purchase bar as one of several button layouts and turns taps on
 * it into listener calls, toasts, dialogs, routing or tracking events. setData resets all panels,
 * stores the model and flags, and hands the model to BottomButtonParser. The parser's callback
 * passes a PairHolder to setStatus, which switches on the pair's first value and calls one styling
 * method. That method fills the views and records a status code in the inherited mShowStatus;
 * setStatus then adjusts the add-to-cart button and reports the bar height. Taps arrive through
 * one shared listener and are dispatched by view id, and buyNowClick branches on mShowStatus, so
 * tap behaviour follows the last styling call. The parser is released when the view is detached.
 */
package com.quanoto.bottombuy.view;

import account.AccountService;
import account.ServiceRegistry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import app.callback3.AbstractPageListener;
import app.callback3.BgStyleListener;
import app.callback3.IndexListener;
import app.callback3.RequestDataListener;
import parser.BottomButtonParser;
import app.goods.detail.GoodsDetailState;
import app.goods.detail.PairHolder;
import app.popup.ArrivalNotifyDialog;
import app.ui.touch.ForbidFastClickListener;
import app.util.ColorDrawables;
import app.util.DensityUtils;
import app.util.DialogUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;
import app.util.ToastUtils;

import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.goodsdetail.model.DepositPreSale;
import com.quanoto.goodsdetail.model.GoodsDetailBottomButton;
import com.quanoto.goodsdetail.model.Not4SaleGoodsItem;
import com.quanoto.modules.goodsdetail.model.SplitWarehouseStoreView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.bradelor.line.LineView;

import router.RouterInitializer;

import java.util.HashMap;
import java.util.Map;

/**
 * The status codes written to mShowStatus by the styling methods are shared between setStatus,
 * getBuyView, buyNowClick and punctualitySaleBg. Changing or adding a code in one place means
 * updating the matching switch or comparison in the others.
 */
public class BottomBuyButtonView422 extends BottomBuyButtonViewBase {

    // 底部购买区
    private View mHuaBeiBuyViewLl;
    /**
     * Add-to-cart button. resetStatus hides and disables it, and the sale states turn it back on.
     * For codes 0, 1, 2, 16, 18, 22 and 23, setStatus then decides its final visibility from
     * cartCount.
     */
    private TextView mHuaBeiAddCartText;
    /**
     * Spacer between the two buttons. It is shown and hidden together with mHuaBeiAddCartText, so
     * a hidden cart button leaves no gap.
     */
    private Space mHuaBeiSpace;
    /**
     * Main buy button container. Its id bottom_buy_ll is also the id that member and deposit taps
     * pass on to the page listener.
     */
    private View mHuaBeiBuyNowLl;
    /**
     * Main label inside mHuaBeiBuyNowLl. Every buy-row state rewrites its text and size, and most
     * also set its colour.
     */
    private TextView mHuaBeiBuyNowFirst;
    /**
     * Secondary line under the buy label. Only the normal-sale methods show it, when bottomButton
     * is type 6 with a non-empty title and content; resetStatus hides it again.
     */
    private TextView mCouponPrice;

    // 不配送
    private View mNoDeliveryLl;
    /**
     * Suffix text of the no-delivery panel. setNoDelivery fills it, while setDepositNoDelivery
     * leaves it hidden and empty from resetStatus.
     */
    private TextView mNoDeliverySuffixTv;
    /**
     * Prefix text of the no-delivery panel. It holds the server text for code -5 and a fixed
     * deposit label for code -4.
     */
    private TextView mNoDeliveryPrefixTv;

    // 会员
    private View mMemberLl;
    /**
     * Member panel title, taken from bottomButton.title in setMember.
     */
    private TextView mMemberTitleTv;
    /**
     * Arrow shown instead of the description when the bottom button is type 5.
     */
    private LineView mMemberArrow;
    /**
     * Member description, filled from bottomButton.content for every type except 5.
     */
    private TextView mMemberDescTv;

    // 支付定金
    private View mDepositLl;
    /**
     * Prefix in front of the deposit price. The deposit styling methods only recolour it; they
     * never change its text.
     */
    private TextView mDepositPricePrefix;
    /**
     * Deposit price text, built by setDepositDesc from the currency-unit string and the formatted
     * deposit price.
     */
    private TextView mDepositPrice;
    /**
     * Deposit subtitle. setDepositDesc shows it only when depositBuyButtonSubTitle is non-empty.
     */
    private TextView mDepositDesc;

    // 监听 背景变色
    private BgStyleListener mBottomBgNotify;



    // 当前是否可用预售
    private boolean isDeposit;
    /**
     * Selects the alternate colour scheme in setStatus, setTimeSaleSecKillStart and
     * punctualitySaleBg. resetStatus clears it, and so does each call to setStatus before it
     * switches on the code.
     */
    private boolean isFactory;
    // 底部按钮类型
    private int mButtonType = 0;
    // 可见 监听
    private IndexListener mOnVisibleListener;
    // 点击 按钮监听
    private AbstractPageListener mOnButtonClickListener;

    /**
     * Shared by the five clickable views registered in initView. Its callback forwards to
     * onViewClick, which tells the views apart by id.
     */
    private ForbidFastClickListener mClickListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            onViewClick(v);
        }
    };
    // 解析跟进model 简单处理
    private BottomButtonParser mParse;
    /**
     * Copied from hasPromotionFlag in setData. Together with isMemberOnly it selects the dark
     * gradient and light text in the normal-sale and factory deposit states, and it also triggers
     * the background listener in the normal-sale states.
     */
    private boolean isBlackVip;
    /**
     * May be null. Every read in this class guards it, using an empty string for tracking and null
     * for the arrival dialog.
     */
    private SkuDataModel mSkuDataModel;
    /**
     * Copied from hasCouponFlag in setData, and read together with isBlackVip.
     */
    private boolean isMemberOnly;



    /**
     * Delegates to the two-argument constructor with no attributes, which in turn reaches the
     * three-argument constructor.
     */
    public BottomBuyButtonView422(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a zero default style attribute.
     */
    public BottomBuyButtonView422(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The parser is created before initView, so mParse is set before setData or
     * onDetachedFromWindow can use it. Views are inflated here, so every later method can
     * dereference the cached children.
     */
    public BottomBuyButtonView422(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mParse = new BottomButtonParser();
        initView();
    }

    // 释放解析器
    @Override
    public void onDetachedFromWindow() {
        // The parser is created once per view and released here, before the base class handles the
        // detach.
        if (mParse != null) {
            mParse.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Maps the last recorded status to the panel that now holds the buy action. Code 10 maps to
     * the member panel, 4 to the deposit panel, and -5 or -4 to the no-delivery panel. Every other
     * code, including -7 and 8, maps to the main buy container. Example: after
     * setDepositNoDelivery records -4, this returns mNoDeliveryLl.
     */
    public View getBuyView() {
        if (mShowStatus == 10) {
            return mMemberLl;
        } else if (mShowStatus == 4) {
            return mDepositLl;
        } else if (mShowStatus == -5 || mShowStatus == -4) {
            return mNoDeliveryLl;
        }
        return mHuaBeiBuyNowLl;
    }

    /**
     * Stores the callback fired from setMember and from the member-only or black-card branch of
     * both normal-sale methods. A null listener disables those notifications.
     */
    public void setBgChangeListener(BgStyleListener listener) {
        mBottomBgNotify = listener;
    }

    /**
     * Inflates the layout into this view and caches its children. resetStatus and the styling
     * methods use these fields without null checks, so this must run before any of them.
     */
    private void initView() {
        View.inflate(getContext(), R.layout.bottombuy_button_view_v422, this);

        mHuaBeiBuyViewLl = findViewById(R.id.bottom_buy_buy_now_ll);
        mHuaBeiAddCartText = (TextView) findViewById(R.id.calc_into_cart_buy_text);
        mHuaBeiSpace = (Space) findViewById(R.id.half_y_huabei_sp);
        mHuaBeiBuyNowLl = findViewById(R.id.bottom_buy_ll);
        mHuaBeiBuyNowFirst = (TextView) findViewById(R.id.bottom_buy_first_text);
        mCouponPrice = (TextView) findViewById(R.id.coupon_price);
        // Only five views get the click listener: the cart text, the buy container, and the
        // no-delivery, member and deposit panels. onViewClick handles exactly these ids.
        mHuaBeiAddCartText.setOnClickListener(mClickListener);
        mHuaBeiBuyNowLl.setOnClickListener(mClickListener);

        mNoDeliveryLl = findViewById(R.id.no_delivery_ll);
        mNoDeliverySuffixTv = (TextView) findViewById(R.id.no_delivery_suffix_tv);
        mNoDeliveryPrefixTv = (TextView) findViewById(R.id.no_delivery_prefix_tv);
        mNoDeliveryLl.setOnClickListener(mClickListener);

        mMemberLl = findViewById(R.id.member_ll);
        mMemberTitleTv = (TextView) findViewById(R.id.member_title_tv);
        mMemberArrow = (LineView) findViewById(R.id.member_arrow);
        mMemberDescTv = (TextView) findViewById(R.id.member_desc_tv);
        mMemberLl.setOnClickListener(mClickListener);

        mDepositLl = findViewById(R.id.deposit_ll);
        mDepositPricePrefix = (TextView) findViewById(R.id.deposit_price_prefix);
        mDepositPrice = (TextView) findViewById(R.id.deposit_price);
        mDepositDesc = (TextView) findViewById(R.id.deposit_desc);
        mDepositLl.setOnClickListener(mClickListener);


    }

    // 第一步 设置数据
    public void setData(GoodsDetailState data, SkuDataModel skuDataModel, IndexListener visibleListener,
                        AbstractPageListener buttonClickListener, RequestDataListener requestDataListener) {
        // A null state hides the whole bar and returns early, leaving the previous model, flags
        // and listeners in place.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Runs before the new model is stored, so panels, texts and flags left over from an
        // earlier product cannot show through in the new state.
        resetStatus();
        mDataModel = data;
        mSkuDataModel = skuDataModel;
        // isDeposit later guards each read of depositPreSale, in setDepositDesc and in the
        // sold-out toast.
        isDeposit = mDataModel.hasDepositPreSale();
        // A missing bottomButton gives type 0, and memberOnlyClick ignores taps when the type is
        // 0. Because of this, a non-zero type implies bottomButton was present.
        mButtonType = mDataModel.bottomButton != null ? mDataModel.bottomButton.type : 0;
        isBlackVip = mDataModel.hasPromotionFlag;
        isMemberOnly = mDataModel.hasCouponFlag;
        // Inherited field read by the reminder label, background and tracking methods. It may be
        // null, and each of those methods has a fallback for that case.
        mTimingSaleSubscribeView = data.timingSaleView;
        mOnButtonClickListener = buttonClickListener;
        mOnVisibleListener = visibleListener;
        // The parser reports its result by calling setStatus through this callback. Until that
        // happens, the bar shows the reset state: the buy row container is visible but its buttons
        // are hidden.
        mParse.parse(mDataModel, mSkuDataModel, requestDataListener, holder -> setStatus(holder));
    }

    // 第二步 设置形态
    private void setStatus(final PairHolder holder) {
        // A null holder or pair leaves the reset layout in place and skips the height notification
        // at the end.
        if (holder == null || holder.pair == null) {
            return;
        }
        isFactory = false;
        // pair.first is the status code. pair.second carries extra data for some codes: a
        // Not4SaleGoodsItem for -6, a SplitWarehouseStoreView for -5, a String for -2 and a
        // Boolean for 16 and 18.
        int showType = holder.pair.first;
        switch (showType) {
            case 4:
                if (isFactory) {
                    setFactoryDepositSaleStart();
                } else {
                    setDepositSaleStart();
                }
                break;
            case 6:
                if (isFactory) {
                    setFactoryTimeSaleBefore();
                } else {
                    setTimeSaleBefore();
                }
                break;
            case 8:
                setTimeSaleSecKillStart();
                break;
            case 10:
                setMember();
                break;
            case 22:
                if (isFactory) {
                    setFactoryTimeSalePunctualitySaleNotice();
                } else {
                    setTimeSalePunctualitySaleNotice();
                }
                break;
            case 23:
                if (isFactory) {
                    setFactoryTimeSalePunctualitySalePre();
                } else {
                    setTimeSalePunctualitySalePre();
                }
                break;
            case -6:
                // If pair.second is not the expected type, this case styles nothing and the bar
                // keeps its reset look, although setVisible still runs below.
                if (holder.pair.second instanceof Not4SaleGoodsItem) {
                    Not4SaleGoodsItem data = (Not4SaleGoodsItem) (holder.pair.second);
                    setNoSale(data.getButtonContent(), data.getButtonBackColor(), data.getButtonContentColor());
                }
                break;
            case -5:
                if (holder.pair.second instanceof SplitWarehouseStoreView) {
                    SplitWarehouseStoreView model = (SplitWarehouseStoreView) (holder.pair.second);
                    setNoDelivery(model.getButtonContentPrefix(), model.getButtonContentSuffix());
                }
                break;
            case -4:
                setDepositNoDelivery();
                break;
            case -3:
                // The sold-out exposure is logged every time this state is applied. It carries the
                // selected sku id, or an empty string when no sku model was given.
                Map<String, String> action = new HashMap<>(1);
                action.put("skuid", mSkuDataModel != null ? mSkuDataModel.findSelectedSkuId() : "");
                UTTrackHelper.exposeWithMap(mHuaBeiBuyNowLl, "bottombar", "soldout", null, action);
                if (isFactory) {
                    setFactorySoldOut();
                } else {
                    setSoldOut();
                }
                break;
            case -2:
                if (holder.pair.second instanceof String) {
                    setDepositSoldOut((String) holder.pair.second);
                }
                break;
            case -1:
                setOffline();
                break;
            case 0:
                if (isFactory) {
                    setFactoryNormalSale();
                } else {
                    setNormalSale();
                }
                break;
            case 1:
                if (isFactory) {
                    setFactoryPunctualitySaleNotice();
                } else {
                    setPunctualitySaleNotice();
                }
                break;
            case 2:
                if (isFactory) {
                    setFactoryPunctualitySalePre();
                } else {
                    setPunctualitySalePre();
                }
                break;
            case 16:
                if (isFactory) {
                    setFactoryAppointStart();
                } else {
                    setAppointStart();
                }
                break;
            case 17:
                setAppointEnd();
                break;
            case 18:
                if (isFactory) {
                    setFactoryBuyStart();
                } else {
                    setBuyStart();
                }
                break;
            case 19:
                setNoAppoint();
                break;
            default:
                break;
        }
        // For the reminder, pre-sale and normal-sale codes, cartCount alone decides the cart
        // button, overriding the styling method. A count of 0 hides and disables it along with its
        // spacer. Code 8 is not listed, so the hiding done in setTimeSaleSecKillStart stands.
        if (showType == 1
                || showType == 22
                || showType == 2
                || showType == 23
                || showType == 0) {
            if (mDataModel.cartCount == 0) {
                mHuaBeiAddCartText.setVisibility(GONE);
                mHuaBeiAddCartText.setEnabled(false);
                mHuaBeiSpace.setVisibility(GONE);
            } else {
                mHuaBeiAddCartText.setVisibility(VISIBLE);
                mHuaBeiAddCartText.setEnabled(true);
                mHuaBeiSpace.setVisibility(VISIBLE);
            }
        }
        // For codes 16 and 18, the cart button needs both pair.second true and a non-zero
        // cartCount. Example: true with cartCount 0 hides it. If pair.second is not a Boolean,
        // whatever the styling method set stays in place.
        if (showType == 16 || showType == 18) {
            if (holder.pair.second instanceof Boolean) {
                Boolean value = (Boolean) holder.pair.second;
                if (value && mDataModel.cartCount != 0) {
                    mHuaBeiAddCartText.setVisibility(VISIBLE);
                    mHuaBeiAddCartText.setEnabled(true);
                    mHuaBeiSpace.setVisibility(VISIBLE);
                } else {
                    mHuaBeiAddCartText.setVisibility(GONE);
                    mHuaBeiAddCartText.setEnabled(false);
                    mHuaBeiSpace.setVisibility(GONE);
                }
            }
        }
        // The height is reported for every non-null pair, including codes that fall through to
        // default or cases that skipped styling.
        setVisible();
    }

    // 支付定金 描述
    private void setDepositDesc() {
        // Does nothing for items without a deposit pre-sale. When isDeposit is true,
        // depositPreSale is dereferenced directly, so hasDepositPreSale returning true must mean
        // the field is set.
        if (isDeposit) {
            DepositPreSale deposit = mDataModel.depositPreSale;
            // The currency-unit string resource is concatenated with the deposit price formatted
            // by formatFloatTrimmed2.
            String price = getContext().getString(R.string.yuan_unit) + StringHelper.formatFloatTrimmed2(deposit.depositPrice);
            mDepositPrice.setText(price);
            if (StringHelper.isNotEmpty(deposit.depositBuyButtonSubTitle)) {
                mDepositDesc.setVisibility(VISIBLE);
                mDepositDesc.setText(deposit.depositBuyButtonSubTitle);
            } else {
                mDepositDesc.setVisibility(GONE);
            }
        }
    }

    /**
     * Code 10: replaces the whole buy row with the member panel. Type 5 shows the title with the
     * arrow and no description; any other type shows bottomButton.content under the title. The
     * background listener fires even when bottomButton is null.
     */
    private void setMember() {
        mHuaBeiBuyViewLl.setVisibility(GONE);

        mMemberLl.setVisibility(VISIBLE);
        mMemberLl.setEnabled(true);
        GoodsDetailBottomButton button = mDataModel.bottomButton;
        if (button != null) {
            mMemberTitleTv.setText(button.title);
            if (mButtonType == 5) {
                mMemberDescTv.setVisibility(GONE);
                mMemberArrow.setVisibility(VISIBLE);
            } else {
                mMemberDescTv.setText(mDataModel.bottomButton.content);
                mMemberDescTv.setVisibility(VISIBLE);
                mMemberArrow.setVisibility(GONE);
            }
        }
        if (mBottomBgNotify != null) {
            mBottomBgNotify.notifyBgStyle();
        }
        mShowStatus = 10;
    }

    /**
     * Code 16: an enabled buy button with a three-stop gradient, plus an outlined cart button that
     * is styled but not made visible here. setStatus later shows or hides the cart button from
     * pair.second and cartCount.
     */
    private void setAppointStart() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);

        mHuaBeiBuyNowFirst.setText("立即预约");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(Color.WHITE);

        // Eight equal 40dp values, one x/y pair per corner, as GradientDrawable radius arrays are
        // laid out. The same pattern recurs in every gradient state below.
        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }

        int[] colors = new int[]{0xffff0000, 0xfffd2953, 0xffff3d6d};

        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mHuaBeiAddCartText.setText("加入购物车");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xffff0000);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xffff0000, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 16;
    }


    /**
     * Factory-scheme counterpart of setAppointStart. It uses the same label and code 16, with a
     * two-stop gradient and matching outline colour.
     */
    private void setFactoryAppointStart() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);

        mHuaBeiBuyNowFirst.setText("立即预约");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(Color.WHITE);


        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }

        int[] colors = new int[]{0xff003da6, 0xff0470c7};

        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mHuaBeiAddCartText.setText("加入购物车");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xff003da6);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);

        mShowStatus = 16;
    }


    /**
     * Code 18: styled like setAppointStart but with a buying label, and it shows and enables the
     * cart button here. setStatus can still hide that button based on pair.second and cartCount.
     */
    private void setBuyStart() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);

        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiBuyNowFirst.setText("立即抢购");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(Color.WHITE);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[]{0xffff0000, 0xfffd2953, 0xffff3d6d};

        // 渐变
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mHuaBeiAddCartText.setText("加入购物车");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xffff0000);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xffff0000, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 18;
    }


    /**
     * Factory-scheme counterpart of setBuyStart, also recording code 18.
     */
    private void setFactoryBuyStart() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);

        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiBuyNowFirst.setText("立即抢购");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(Color.WHITE);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[]{0xff003da6, 0xff0470c7};

        // 渐变
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mHuaBeiAddCartText.setText("加入购物车");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xff003da6);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 18;
    }


    /**
     * Code 17: grey label. The container is not re-enabled, so it keeps the disabled state from
     * resetStatus, and Android delivers no clicks to a disabled view.
     */
    private void setAppointEnd() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowFirst.setText("预约已结束");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = 17;
    }

    /**
     * Code 19: the same grey look as 17 but enabled, so a tap reaches buyNowClick, which shows a
     * toast saying only users with an appointment can buy.
     */
    private void setNoAppoint() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiBuyNowFirst.setText("预约抢购中");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = 19;
    }

    /**
     * Code 4: hides the buy row, shows the deposit panel with white text on a two-stop gradient,
     * and fills the price and subtitle through setDepositDesc. Taps go to depositClick with the
     * bottom_buy_ll id.
     */
    private void setDepositSaleStart() {
        mHuaBeiBuyViewLl.setVisibility(GONE);
        mDepositLl.setVisibility(VISIBLE);
        mDepositLl.setEnabled(true);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[]{0xff3d4edf, 0xff5942ff}; // 渐变
        mDepositPricePrefix.setTextColor(0xffffffff);
        mDepositPrice.setTextColor(0xffffffff);
        mDepositDesc.setTextColor(0xffffffff);
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mDepositLl.setBackground(drawable);
        setDepositDesc();
        mShowStatus = 4;
    }


    /**
     * Factory-scheme deposit start, also code 4. The member-only or black-card flags switch it to
     * the dark gradient with light text; otherwise it uses a two-stop gradient with white text.
     */
    private void setFactoryDepositSaleStart() {
        mHuaBeiBuyViewLl.setVisibility(GONE);
        mDepositLl.setVisibility(VISIBLE);
        mDepositLl.setEnabled(true);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[2];
        //判断当前是否黑卡或会员只购
        if (isMemberOnly || isBlackVip) {
            colors[0] = 0xff414149;
            colors[1] = 0xff2a2a30;
            mDepositPricePrefix.setTextColor(0xfffedeb2);
            mDepositPrice.setTextColor(0xfffedeb2);
            mDepositDesc.setTextColor(0xfffedeb2);
        } else {
            colors[0] = 0xff003da6;
            colors[1] = 0xff0470c7;
            mDepositPricePrefix.setTextColor(0xffffffff);
            mDepositPrice.setTextColor(0xffffffff);
            mDepositDesc.setTextColor(0xffffffff);
        }
        // 渐变
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mDepositLl.setBackground(drawable);
        setDepositDesc();
        mShowStatus = 4;
    }


    // 不配送 按钮文案由接口下发
    private void setNoDelivery(String titlePrefix, String titleSuffix) {
        // Code -5: both texts come from the warehouse model. The panel is not enabled here, so it
        // stays disabled from resetStatus, and noDeliveryClick is not reached from this state.
        mHuaBeiBuyViewLl.setVisibility(GONE);

        mNoDeliveryLl.setVisibility(VISIBLE);
        mNoDeliverySuffixTv.setVisibility(VISIBLE);
        mNoDeliveryPrefixTv.setVisibility(VISIBLE);
        mNoDeliveryPrefixTv.setText(titlePrefix);
        mNoDeliveryPrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mNoDeliverySuffixTv.setText(titleSuffix);
        mNoDeliverySuffixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mNoDeliveryLl.setBackground(bg);
        mShowStatus = -5;
    }

    // 定金模式的不配送 文案和背景写死
    private void setDepositNoDelivery() {
        // Code -4: a fixed prefix text on the grey background. The panel is enabled, so taps reach
        // noDeliveryClick, which shows a toast only when isDeposit is true.
        mHuaBeiBuyViewLl.setVisibility(GONE);

        mNoDeliveryLl.setVisibility(VISIBLE);
        mNoDeliveryLl.setEnabled(true);
        mNoDeliveryPrefixTv.setVisibility(VISIBLE);
        mNoDeliveryPrefixTv.setText("支付定金");
        mNoDeliveryPrefixTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);


        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mNoDeliveryLl.setBackground(bg);
        mShowStatus = -4;
    }

    // 定金下架状态 文案自定义
    private void setDepositSoldOut(String text) {
        // Code -2: the label text comes from the parser. The button is enabled so that buyNowClick
        // can show the sold-out toast.
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);

        mHuaBeiBuyNowLl.setEnabled(true);
        //浅灰色
        mHuaBeiBuyNowFirst.setText(text);
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = -2;
    }


    // 不可购买 按钮文案和字体色由接口下发 背景使用通用灰色
    private void setNoSale(String title, String backColor, String fontColor) {
        // Code -6: the label text and text colour come from the model, and the colour falls back
        // to white when parseColorOrDefault cannot use fontColor. The background is the same grey
        // drawable used by the other unavailable states.
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);

        mHuaBeiAddCartText.setVisibility(GONE);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiBuyNowFirst.setText(title);
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(ColorDrawables.parseColorOrDefault(fontColor, Color.WHITE));

        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = -6;
    }

    /**
     * Code 0: both buttons are shown and enabled. Member-only or black-card items get a dark
     * outline on the cart button, a dark gradient and light text, and fire the background
     * listener. Other items get a red outline and a three-stop gradient.
     */
    private void setNormalSale() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        if (!isMemberOnly && !isBlackVip) {
            mHuaBeiAddCartText.setText("加入购物车");
            mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mHuaBeiAddCartText.setTextColor(Color.RED);
            RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, Color.RED, DensityUtils.dpToPx(0.5f));
            mHuaBeiAddCartText.setBackground(drawable1);
        } else {
            mHuaBeiAddCartText.setText("加入购物车");
            mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mHuaBeiAddCartText.setTextColor(0xff333333);
            RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff453e3d, DensityUtils.dpToPx(0.5f));
            mHuaBeiAddCartText.setBackground(drawable1);
            if (mBottomBgNotify != null) {
                mBottomBgNotify.notifyBgStyle();
            }
        }
        mHuaBeiBuyNowFirst.setText("立即购买");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        GoodsDetailBottomButton button = mDataModel.bottomButton;
        // Example: type 6 with a title and empty content replaces the buy label but leaves
        // mCouponPrice hidden from resetStatus. Any other type keeps the fixed buy label.
        if (button != null && button.type == 6 && StringHelper.isNotEmpty(button.title)) {
            mHuaBeiBuyNowFirst.setText(mDataModel.bottomButton.title);
            if (StringHelper.isNotEmpty(mDataModel.bottomButton.content)) {
                mCouponPrice.setText(mDataModel.bottomButton.content);
                mCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mCouponPrice.setVisibility(VISIBLE);
            }
        }

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors;
        //判断当前是否黑卡或会员只购
        if (isMemberOnly || isBlackVip) {
            colors = new int[]{0xff414149, 0xff2a2a30};
            mHuaBeiBuyNowFirst.setTextColor(0xfffedeb2);
            mCouponPrice.setTextColor(0xfffedeb2);
        } else {
            colors = new int[]{0xffff0000, 0xfffd2953, 0xffff3d6d};
            mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
            mCouponPrice.setTextColor(0xffffffff);
        }
        // 渐变
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mShowStatus = 0;
    }


    /**
     * Factory-scheme normal sale, recording -7 instead of 0. buyNowClick and getBuyView treat -7
     * like 0. setStatus's cartCount check is keyed on the parsed code, not mShowStatus, so it
     * still applies here.
     */
    private void setFactoryNormalSale() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        if (!isMemberOnly && !isBlackVip) {
            mHuaBeiAddCartText.setText("加入购物车");
            mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mHuaBeiAddCartText.setTextColor(0xff003da6);
            RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
            mHuaBeiAddCartText.setBackground(drawable1);
        } else {
            mHuaBeiAddCartText.setText("加入购物车");
            mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mHuaBeiAddCartText.setTextColor(0xff333333);
            RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff453e3d, DensityUtils.dpToPx(0.5f));
            mHuaBeiAddCartText.setBackground(drawable1);
            if (mBottomBgNotify != null) {
                mBottomBgNotify.notifyBgStyle();
            }
        }
        mHuaBeiBuyNowFirst.setText("立即购买");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        GoodsDetailBottomButton button = mDataModel.bottomButton;
        if (button != null && button.type == 6 && StringHelper.isNotEmpty(button.title)) {
            mHuaBeiBuyNowFirst.setText(mDataModel.bottomButton.title);
            if (StringHelper.isNotEmpty(mDataModel.bottomButton.content)) {
                mCouponPrice.setText(mDataModel.bottomButton.content);
                mCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mCouponPrice.setVisibility(VISIBLE);
            }
        }

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[2];
        //判断当前是否黑卡或会员只购
        if (isMemberOnly || isBlackVip) {
            colors[0] = 0xff414149;
            colors[1] = 0xff2a2a30;
            mHuaBeiBuyNowFirst.setTextColor(0xfffedeb2);
            mCouponPrice.setTextColor(0xfffedeb2);
        } else {
            colors[0] = 0xff003da6;
            colors[1] = 0xff0470c7;
            mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
            mCouponPrice.setTextColor(0xffffffff);
        }
        // 渐变
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mShowStatus = -7;
    }

    /**
     * Code -1: grey label on a container left disabled from resetStatus, so no tap is handled.
     */
    private void setOffline() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);

        mHuaBeiBuyNowFirst.setText("商品已下架");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);

        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, 0);
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = -1;
    }

    /**
     * Code -3: an enabled outlined button. buyNowClick then opens the arrival-notice dialog for
     * logged-in users.
     */
    private void setSoldOut() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiBuyNowFirst.setText("到货通知");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(Color.RED);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, Color.RED, DensityUtils.dpToPx(0.5f));
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = -3;
    }

    /**
     * Factory-scheme sold-out. It records the same code -3, so the tap handling is identical.
     */
    private void setFactorySoldOut() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiBuyNowFirst.setText("到货通知");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xff003da6);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = -3;
    }


    /**
     * Code 6: the cart button is hidden and the buy button gets a two-stop gradient. Tapping it
     * only shows a toast saying the sale has not started.
     */
    private void setTimeSaleBefore() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);

        mHuaBeiAddCartText.setVisibility(GONE);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiBuyNowFirst.setText("即将开抢");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[2];
        colors[0] = 0xff279cff;
        colors[1] = 0xff37b7ff;
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);

        mShowStatus = 6;
    }


    /**
     * Factory-scheme counterpart of code 6. It uses a solid rounded fill instead of a gradient.
     */
    private void setFactoryTimeSaleBefore() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(GONE);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiBuyNowFirst.setText("即将开抢");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);

        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xff5596f2, 0, 0);
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = 6;
    }

    /**
     * Code 8: reuses the normal-sale styling, then hides the cart button and spacer. mShowStatus
     * must be written last, because both normal-sale methods record their own code (0 or -7),
     * which would otherwise replace 8.
     */
    private void setTimeSaleSecKillStart() {
        //显示正常购买但不带加入购物车
        if (isFactory) {
            setFactoryNormalSale();
        } else {
            setNormalSale();
        }
        mHuaBeiAddCartText.setVisibility(GONE);
        mHuaBeiSpace.setVisibility(GONE);
        mShowStatus = 8;
    }

    /**
     * Code 1: styles the cart button and records the status, then fills the buy button through
     * setPunctualitySaleNoticeBtn. The status must be set first, because punctualitySaleBg picks
     * its gradient from mShowStatus.
     */
    private void setPunctualitySaleNotice() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(Color.RED);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, Color.RED, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 1;
        setPunctualitySaleNoticeBtn();
    }


    /**
     * Factory-scheme counterpart of code 1. It records 1 before filling the buy button, for the
     * same reason.
     */
    private void setFactoryPunctualitySaleNotice() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xff003da6);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 1;
        setPunctualitySaleNoticeBtn();
    }


    /**
     * Code 2: the buy button is grey but enabled. buyNowClick has no case for 2, so tapping it
     * does nothing, while the cart button stays active.
     */
    private void setPunctualitySalePre() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(Color.RED);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, Color.RED, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mHuaBeiBuyNowFirst.setText("即将开售");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, DensityUtils.dpToPx(0.5f));
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = 2;
    }


    /**
     * Factory-scheme counterpart of code 2. Unlike the other variant, it disables the buy button
     * outright.
     */
    private void setFactoryPunctualitySalePre() {
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(false);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xff003da6);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mHuaBeiBuyNowFirst.setText("即将开售");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
        RoundRectDrawable bg = new RoundRectDrawable(DensityUtils.dpToPx(40), 0xffbdbdbd, 0, DensityUtils.dpToPx(0.5f));
        mHuaBeiBuyNowLl.setBackground(bg);
        mShowStatus = 2;
    }

    ///全款售卖 开售提醒状态
    private void setTimeSalePunctualitySaleNotice() {
        // Code 22: the same cart styling as code 1. punctualitySaleBg gives code 22 its own
        // two-stop gradient, with no factory variant.
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(Color.RED);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, Color.RED, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 22;
        setPunctualitySaleNoticeBtn();
    }

    ///全款售卖 开售提醒状态
    private void setFactoryTimeSalePunctualitySaleNotice() {
        // Factory-scheme counterpart of code 22, recording the status before the buy button is
        // filled.
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(true);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xff003da6);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff003da6, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mShowStatus = 22;
        setPunctualitySaleNoticeBtn();
    }

    ///全款售卖 即将开售状态
    private void setTimeSalePunctualitySalePre() {
        // Code 23: the buy button is disabled with a two-stop gradient, so only the cart button
        // can be tapped.
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(false);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xffff0000);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xffff0000, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mHuaBeiBuyNowFirst.setText("即将开售");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[2];
        colors[0] = 0xffef9900;
        colors[1] = 0xfff3b200;
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);
        mShowStatus = 23;
    }

    ///全款售卖 即将开售状态
    private void setFactoryTimeSalePunctualitySalePre() {
        // Factory-scheme counterpart of code 23, with the same disabled buy button and gradient.
        mHuaBeiBuyNowLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setEnabled(true);
        mHuaBeiBuyNowLl.setEnabled(false);
        mHuaBeiSpace.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setText("提前加购");
        mHuaBeiAddCartText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiAddCartText.setTextColor(0xff224f8b);
        RoundRectDrawable drawable1 = new RoundRectDrawable(DensityUtils.dpToPx(40), 0, 0xff224f8b, DensityUtils.dpToPx(0.5f));
        mHuaBeiAddCartText.setBackground(drawable1);
        mHuaBeiBuyNowFirst.setText("即将开售");
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);

        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        int[] colors = new int[2];
        colors[0] = 0xffef9900;
        colors[1] = 0xfff3b200;
        GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
        mHuaBeiBuyNowLl.setBackground(drawable);
        mShowStatus = 23;
    }

    /**
     * Returns each panel to hidden and disabled and clears its texts, leaving only the buy row
     * container visible. This way each styling method only turns on what its state uses.
     * mShowStatus, backgrounds, text colours, the coupon text and the member arrow or description
     * are not reset; they keep their last values until overwritten.
     */
    private void resetStatus() {
        isDeposit = false;
        isFactory = false;
        mButtonType = 0;

        mHuaBeiBuyViewLl.setVisibility(VISIBLE);
        mHuaBeiAddCartText.setVisibility(GONE);
        mHuaBeiSpace.setVisibility(GONE);
        mHuaBeiBuyNowLl.setVisibility(GONE);

        mNoDeliveryLl.setVisibility(GONE);
        mNoDeliverySuffixTv.setVisibility(GONE);
        mNoDeliveryPrefixTv.setVisibility(GONE);

        mMemberLl.setVisibility(GONE);
        mDepositLl.setVisibility(GONE);

        mHuaBeiAddCartText.setEnabled(false);
        mHuaBeiAddCartText.setText("");

        mHuaBeiBuyNowLl.setEnabled(false);
        mHuaBeiBuyNowFirst.setText("");
        mCouponPrice.setVisibility(GONE);

        mNoDeliveryLl.setEnabled(false);
        mNoDeliverySuffixTv.setText("");
        mNoDeliveryPrefixTv.setText("");

        mMemberLl.setEnabled(false);
        mDepositLl.setEnabled(false);
    }


    private void onViewClick(View view) {
        // Taps before the first non-null setData are ignored.
        if (mDataModel == null) {
            return;
        }
        int id = view.getId();
        // Member and deposit taps forward the bottom_buy_ll id, so the page listener receives the
        // buy button's id rather than the panel's own id.
        if (id == R.id.calc_into_cart_buy_text) {
            addCartClick(id);
        } else if (id == R.id.bottom_buy_ll) {
            buyNowClick(id);
        } else if (id == R.id.no_delivery_ll) {
            noDeliveryClick();
        } else if (id == R.id.member_ll) {
            memberOnlyClick(R.id.bottom_buy_ll);
        } else if (id == R.id.deposit_ll) {
            depositClick(R.id.bottom_buy_ll);
        }
    }


    // 点击部分是底部购买按钮区域
    private void addCartClick(int viewId) {
        // The listener is called only when a network is connected; otherwise a network-error toast
        // appears. The tap is tracked in both cases.
        if(NetworkUtils2.isConnected()) {
            if (mOnButtonClickListener != null) {
                mOnButtonClickListener.onPageSelected(viewId);
            }
        }else{
            ToastUtils.showTextToast("网络错误");
        }
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("addcart").commit());
    }

    private void buyNowClick(int viewId) {
        // Branches on the code recorded by the last styling method. Codes -7, 0, 8 and 18 track a
        // buy and call onPageSelected. Codes with no case, such as 2, 17, 23 and -1, do nothing.
        switch (mShowStatus) {
            case -7:
            case 0:
            case 8:
            case 18:
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("buy").commit());
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPageSelected(viewId);
                }
                break;

            case 6:
                ToastUtils.showTextToast("还未到抢购时间哦");
                break;

            case 1:
            case 22:
                // Tracking runs before the login check, so the tap is logged even if the user then
                // abandons login.
                punctualityDot();
                // A logged-out user goes through the account flow with request code 1000. The
                // reminder is subscribed only if the callback returns that code and the user is
                // now logged in.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    // 登录成功后再订阅开售提醒
                    ServiceRegistry.getService(AccountService.class).startAccountAction(getContext(), null, 1000,
                            (requestCode, resultCode, data) -> {
                                if (requestCode == 1000 && ServiceRegistry.getService(AccountService.class).isLogin()) {
                                    punctualitySaleNotice();
                                }
                            });
                } else {
                    punctualitySaleNotice();
                }
                break;

            case -3:
                // Logged-out users are passed to AccountService.logout with this context instead
                // of seeing the dialog. The tap is tracked either way.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).logout(getContext());
                } else {
                    String warehouse = null;
                    if (mDataModel != null && mDataModel.splitWarehouseView != null) {
                        warehouse = mDataModel.splitWarehouseView.getArrivalNotice();
                    }
                    // The dialog receives the goods id as text, the selected sku id or null, and
                    // the warehouse arrival-notice text or null when there is no split-warehouse
                    // view.
                    DialogUtils.showSafely(new ArrivalNotifyDialog(getContext(), String.valueOf(mDataModel.goodsId),mSkuDataModel != null ? mSkuDataModel.findSelectedSkuId() : null,  warehouse));
                }

                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("soldout").buildUTKey("skuid", mSkuDataModel != null ? mSkuDataModel.findSelectedSkuId() : "").commit());
                break;
            case 16:
                // The appointment tap calls onPageRangeChanged with the fixed value 16 as its
                // second argument, instead of onPageSelected.
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("resevation").commit());
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPageRangeChanged(viewId, 16);
                }

                break;

            case 19:
                ToastUtils.showTextToast("当前仅预约用户可购买");
                break;

            case -6:
                // Routes to buttonUrl only when not4SaleItem and a non-empty URL are present;
                // otherwise the tap does nothing.
                if (mDataModel != null && mDataModel.not4SaleItem != null && !StringHelper.isEmptyChars(mDataModel.not4SaleItem.buttonUrl)) {
                    RouterInitializer.createRouter(getContext()).withUrl(mDataModel.not4SaleItem.buttonUrl).start();
                }
                break;

            case -2:
                // The isDeposit check short-circuits before depositPreSale is read. The server's
                // sold-out description is used when present, with a fixed message as fallback.
                ToastUtils.showTextToast((isDeposit && StringHelper.isNotEmpty(mDataModel.depositPreSale.soldOutDescription)) ? mDataModel.depositPreSale.soldOutDescription : "预付定金名额已抢完");
                break;

            default:
                break;
        }
    }

    /**
     * Exposure for the reminder button. With subscribe data, type 11 logs remind and any other
     * type logs unremind, both with the view's scm. Without it, remind is logged with no scm.
     */
    private void punctualitySaleDot() {
        if (mTimingSaleSubscribeView != null) {
            UTTrackHelper.exposeSimple(this, "bottombar", mTimingSaleSubscribeView.type == 11 ? "remind" : "unremind", mTimingSaleSubscribeView.utScm);
        } else {
            UTTrackHelper.exposeSimple(this, "bottombar", "remind", null);
        }
    }

    /**
     * Click counterpart of punctualitySaleDot, with the same type 11 mapping and scm handling.
     */
    private void punctualityDot() {
        if (mTimingSaleSubscribeView != null) {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition(mTimingSaleSubscribeView.type == 11 ? "remind" : "unremind").buildUTScm(mTimingSaleSubscribeView.utScm).commit());
        } else {
            TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("remind").commit());
        }
    }

    private void depositClick(int viewId) {
        // The deposit tap is tracked before the listener call, and it reaches the listener with
        // the buy button's id passed in by onViewClick.
        TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("prebuy").commit());
        if (mOnButtonClickListener != null) {
            mOnButtonClickListener.onPageSelected(viewId);
        }
    }


    private void noDeliveryClick() {
        //只有支付定金时才提示
        if (isDeposit) {
            ToastUtils.showTextToast("当前地区不支持配送，无法参加");
        }
    }

    private void memberOnlyClick(int viewId) {
        // Type 0 means setData found no bottom button, so the tap is ignored.
        if (mButtonType == 0) {
            return;
        }
        if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
            ServiceRegistry.getService(AccountService.class).logout(getContext());
        } else {
            // Types 1, 2, 3 and 7 are tracked and handed to onPageScrolled along with the type.
            // Any other non-zero type, for example 5, opens the button's URL instead.
            if (mButtonType == 1 ||
                    mButtonType == 2 ||
                    mButtonType == 3 ||
                    mButtonType == 7) {
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("bottombar").builderUTPosition("buywithcard").commit());
                if (mOnButtonClickListener != null) {
                    mOnButtonClickListener.onPageScrolled(viewId, mButtonType);
                }
            } else {
                // bottomButton is non-null here, because only setData gives mButtonType a non-zero
                // value and it does so only when bottomButton exists. The router carries a
                // skip-action object built from the button's scm.
                RouterInitializer.createRouter(getContext()).withUrl(mDataModel.bottomButton.url).
                        withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().
                                buildActionType("跳转").
                                buildZone("黑卡专享商品底部开通会员").
                                buildScm(mDataModel.bottomButton.scmInfo).
                                commit()).start();
            }
        }
    }

    // 形态设置后 通知可见高度
    private void setVisible() {
        // Reports a fixed height, 60 scaled by DensityUtils.scaleInt, whichever panel is showing.
        int h = DensityUtils.scaleInt(60);
        if (mOnVisibleListener != null) {
            mOnVisibleListener.onIndexChanged(h);
        }
    }

    /**
     * Overrides the base hook. It applies the label, then the background, then the exposure, and
     * reads mShowStatus, so callers must record code 1 or 22 first.
     */
    @Override
    public void setPunctualitySaleNoticeBtn() {
        punctualitySaleText();
        punctualitySaleBg();
        punctualitySaleDot();
    }

    private void punctualitySaleText() {
        // The label comes from the subscribe data's title when available, otherwise a fixed
        // reminder text. It is white unless the inherited conditionInNoticeColorChange switches it
        // to the alternate colour.
        if (mTimingSaleSubscribeView != null) {
            mHuaBeiBuyNowFirst.setText(mTimingSaleSubscribeView.title);
        } else {
            mHuaBeiBuyNowFirst.setText("开售提醒");
        }
        mHuaBeiBuyNowFirst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mHuaBeiBuyNowFirst.setTextColor(0xffffffff);
        if (conditionInNoticeColorChange()) {
            mHuaBeiBuyNowFirst.setTextColor(0xff471e1d);
        }
    }

    private void punctualitySaleBg() {
        int[] colors;
        // Code 22 gets its own two-stop gradient, and code 1 gets the factory or three-stop
        // gradient depending on isFactory. Any other code leaves the background unchanged.
        float[] floats = new float[8];
        for (int i = 0; i < 8; i++) {
            floats[i] = DensityUtils.dpToPx(40);
        }
        if (mShowStatus == 22) {
            colors = new int[2];
            colors[0] = 0xffef9900;
            colors[1] = 0xfff3b200;
            // 渐变
            GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
            mHuaBeiBuyNowLl.setBackground(drawable);
        } else if (mShowStatus == 1) {
            if (isFactory) {
                colors = new int[2];
                colors[0] = 0xff003da6;
                colors[1] = 0xff0470c7;
            } else {
                colors = new int[3];
                colors[0] = 0xffff0000;
                colors[1] = 0xfffd2953;
                colors[2] = 0xffff3d6d;
            }
            // 渐变
            GradientDrawable drawable = (GradientDrawable) ColorDrawables.createGradientDrawableRadii(null, colors, floats);
            mHuaBeiBuyNowLl.setBackground(drawable);
        }
        // When the inherited condition holds, this replaces whatever was set above, matching the
        // alternate text colour chosen in punctualitySaleText.
        if (conditionInNoticeColorChange()) {
            // Both colours are equal, so the gradient draws a flat fill while keeping the same
            // 40dp corners from floats.
            mHuaBeiBuyNowLl.setBackground(ColorDrawables.createGradientDrawableRadii(null, new int[]{0xffffe7b2, 0xffffe7b2}, floats));

        }
    }
}
