/*
 * Renders one cart coupon model as a ticket-style card: a top part with price, use condition,
 * validity text or countdown, title, action button and taken tag, plus an optional expandable
 * middle row and a goods list below it. setData stores the model and calls updateView. updateView
 * runs the display steps in a fixed order, picks backgrounds by active state and styleType, and
 * decides whether the middle and bottom parts appear. Those two parts come from ViewStubs that are
 * inflated on first need and then reused. Taps on the top part and on the middle row go out
 * through CouponActionCallback, and a middle-row tap also flips the model's expand status and
 * redraws in place.
 */
package com.quanoto.coupon.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.autofit.AutofitTextView;
import com.quanoto.coupon.model.CartCouponModel;
import com.quanoto.modules.goodsdetail.widget.CouponHorizontalGoodsWidget;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.coupon.CouponUtils;
import app.util2.ListUtils;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.TimeUtils2;
import res.ResourceUtils;
import app.ui.touch.ForbidFastClickListener;

/**
 * Set a model with setData before the top part can be tapped while a callback is registered,
 * because the click handler reads the model's fetch status without a null check.
 */
public class CouponWithGoodsWidget extends LinearLayout {
    private View mRootView;

    private QuanotoImageView mBlackTag;
    private TextView mCouponName;
    private TextView mCouponTime;
    private ImageView mHasTakenTag; // 已被领光/已领

    private AutofitTextView mCouponPrice;      //优惠券价格
    private AutofitTextView mCouponReduce;     // 优惠券最高可减
    private AutofitTextView mCouponCondition;  //优惠券使用条件（x元可用）

    private CouponTimeDownView mCouponTimeDownView;
    private TextView mCouponAction; // 优惠券操作
    //核心点击就是mTopPart

    private View mTopPart;
    private View mCouponLeft;
    private View mCouponRight;
    private View mDashVertical;
    private View mTopSemicircle;
    private View mBottomSemicircle;

    /**
     * Stays null until displayCouponMiddlePart first inflates mMiddleStub, which is why updateView
     * null-checks it before hiding it.
     */
    private View mMiddlePart;
    private ViewStub mMiddleStub;      // 中间部分优惠券关联商品标签展开收起
    private View mHorizon1;

    private TextView mCheckTxt; // 关联商品标签
    private ImageView mCheckArrow;

    private View mBottomPart;     // 底部部分商品列表
    private ViewStub mBottomStub;
    private View mHorizon2;

    private CouponHorizontalGoodsWidget mGoodsWidget;        // 底部部分商品列表
    /**
     * Current model, or null, in which case the whole widget is GONE; middle-row clicks change its
     * expand status directly.
     */
    private CartCouponModel mCouponModel;

    private Context mContext;
    /**
     * May be null; every place that uses it checks first, so clicks with no callback set do
     * nothing apart from the middle-row toggle.
     */
    private CouponActionCallback mActionCallback;

    /**
     * All three constructors run the same initView after the superclass setup.
     */
    public CouponWithGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout attached to this view and caches its child views; the middle and bottom
     * parts are only stubs at this point.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.kb, this, true);
        mRootView = findViewById(R.id.bm0);
        mBlackTag = (QuanotoImageView) findViewById(R.id.bm1);
        mHasTakenTag = (ImageView) findViewById(R.id.bmo);
        mCouponPrice = (AutofitTextView) findViewById(R.id.bm4);
        mCouponCondition = (AutofitTextView) findViewById(R.id.bm_);

        mCouponReduce = findViewById(R.id.bmn);
        mCouponName = (TextView) findViewById(R.id.bmf);
        mCouponTime = (TextView) findViewById(R.id.bmw);
        mCouponTimeDownView = findViewById(R.id.bma);
        mCouponAction = (TextView) findViewById(R.id.bm7);

        mMiddleStub = (ViewStub) findViewById(R.id.bm8);
        mBottomStub = (ViewStub) findViewById(R.id.bmb);
        mTopPart = findViewById(R.id.bmz);
        mCouponLeft = findViewById(R.id.bmg);
        mCouponRight = findViewById(R.id.bmr);

        mDashVertical = findViewById(R.id.bnh);
        mTopSemicircle = findViewById(R.id.bo9);
        mBottomSemicircle = findViewById(R.id.bo8);

        // Fetch status 1 sends onFetchClick and any other value sends onUseClick, matching the
        // button modes set in displayCouponButton.
        mTopPart.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View _v) {
                if (mActionCallback != null) {
                    if (1 == mCouponModel.getCouponFetchStatus()) {
                        mActionCallback.onFetchClick();
                    } else {
                        mActionCallback.onUseClick();
                    }
                }
            }
        });
    }

    private void updateView() {
        if (mCouponModel == null) {
            setVisibility(GONE);
            return;
        }
        // Visibility is only written when it actually changes.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // Order matters: displayCouponButton sets the button text and visibility first, and
        // displayTakenTag then overrides both whenever fetch status is not 1.
        displayCouponPrice();
        displayCouponUseCondition();
        displayCouponDate();
        displayCouponTitle();
        displayCouponButton();
        displayTakenTag();

        // Only active coupons with styleType 1 get the alternate drawables; inactive coupons use
        // one set whatever their styleType.
        boolean style = mCouponModel.active && mCouponModel.styleType == 1;
        if (mCouponModel.active) {
            mRootView.setBackgroundResource(R.drawable.a2g);
            // When the middle part is shown, changeGoodsExpandStatus later replaces these left and
            // right backgrounds with its expanded or collapsed variants.
            mCouponLeft.setBackgroundResource(style ? R.drawable.a2_ : R.drawable.a29);
            mCouponRight.setBackgroundResource(style ? R.drawable.a2u : R.drawable.a2q);

            mDashVertical.setBackgroundResource(R.drawable.a3u);
            mTopSemicircle.setBackgroundResource(R.drawable.a31);
            mBottomSemicircle.setBackgroundResource(R.drawable.a31);
        } else {
            mRootView.setBackgroundResource(R.drawable.a2h);
            mCouponLeft.setBackgroundResource(R.drawable.a2d);
            mCouponRight.setBackgroundResource(R.drawable.a2s);

            mDashVertical.setBackgroundResource(R.drawable.a3s);
            mTopSemicircle.setBackgroundResource(R.drawable.a37);
            mBottomSemicircle.setBackgroundResource(R.drawable.a37);
        }

        // Show location 1 is the compact card: the top part is 75dp, already-inflated middle and
        // bottom parts are hidden, and the bottom semicircle is forced visible because an earlier
        // expanded state may have hidden it.
        if (1 == mCouponModel.getShowLocation()) {
            //该位置不显示关联商品部分
            mTopPart.getLayoutParams().height = DensityUtils.dpToPx(75);
            if (mMiddlePart != null) {
                mMiddlePart.setVisibility(GONE);
            }
            if (mBottomPart != null) {
                mBottomPart.setVisibility(GONE);
            }
            mBottomSemicircle.setVisibility(VISIBLE);
        } else {
            // Any other location uses the taller 98dp top part and draws the middle part before
            // the bottom part, which reads the same expand status.
            mTopPart.getLayoutParams().height = DensityUtils.dpToPx(98);
            displayCouponMiddlePart();
            displayCouponBottomPart();
        }
    }

    /**
     * 设置优惠券时间
     */
    private void displayCouponDate() {
        // Uses effectiveTimeDesc when it is non-empty; otherwise it formats the active and expire
        // times into the detailed or simple template, chosen by isShowDetailedTime.
        String time = TextUtils.isEmpty(mCouponModel.getEffectiveTimeDesc()) ? mContext.getString(mCouponModel.isShowDetailedTime() ? R.string
                .coupon_time_tip_detailed : R.string.coupon_time_tip_simple, mCouponModel.getCouponActiveTime
                (), mCouponModel.getCouponExpireTime()) : mCouponModel.getEffectiveTimeDesc();
        // For an inactive coupon with time "T", the text becomes "即将生效 T", and only indices 0 to 3
        // (the four-character label, not the space) are colored.
        if (!mCouponModel.active) {
            mCouponTime.setVisibility(VISIBLE);
            mCouponTimeDownView.setVisibility(GONE);
            StringBuilder builder = new StringBuilder("即将生效 ").append(time);
            SpannableString str = new SpannableString(builder);
            str.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(mContext, R.color.nf)), 0, 4, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            mCouponTime.setText(str);
        } else if (mCouponModel.styleType == 1 &&
                mCouponModel.countDownBeginTime > 0 &&
                TimeUtils2.getServerTime() > mCouponModel.countDownBeginTime &&
                TimeUtils2.getServerTime() < mCouponModel.countDownEndTime) {
            // The countdown is chosen only for styleType 1 with a positive begin time and the
            // server time strictly between begin and end; for example, begin 1000, end 2000 and
            // now 1500 gives a countdown, while now 2000 falls through to plain text.
            mCouponTime.setVisibility(GONE);
            mCouponTimeDownView.setVisibility(VISIBLE);
            mCouponTimeDownView.setStyleRed();
            mCouponTimeDownView.startCountDown(mCouponModel.countDownEndTime);
        } else {
            mCouponTime.setVisibility(VISIBLE);
            mCouponTimeDownView.setVisibility(GONE);
            // Called when the countdown view is hidden, keyed by that view's hash code.
            CouponUtils.removePending(mCouponTimeDownView.hashCode());
            mCouponTime.setText(time);
        }
    }

    /**
     * Sets the action button's label and colors; the taken-tag step that runs afterwards may still
     * change its text and visibility.
     */
    private void displayCouponButton() {
        if (1 == mCouponModel.getCouponFetchStatus()) {
            if (!TextUtils.isEmpty(mCouponModel.buttonTitle)) {
                mCouponAction.setText(mCouponModel.buttonTitle);
            } else {
                mCouponAction.setText(R.string.coupon_with_goods_widget_text_1);
            }
            // Link type 0 makes the button INVISIBLE rather than GONE, so it keeps its space in
            // the layout.
            if (mCouponModel.getLinkType() == 0) {
                mCouponAction.setVisibility(View.INVISIBLE);
            } else {
                mCouponAction.setVisibility(View.VISIBLE);
            }
            mCouponAction.setTextColor(ResourceUtils.getColor(mContext, R.color.rg));
            mCouponAction.setBackgroundResource(R.drawable.a1u);
        } else {
            // For other fetch statuses, the label chosen here is overwritten by displayTakenTag,
            // but the colors and background set below remain.
            mCouponAction.setText(mCouponModel.styleType == 1 ? R.string.s_97 : R.string
                    .coupon_fetch);
            mCouponAction.setTextColor(ResourceUtils.getColor(mContext, R.color.rp));
            mCouponAction.setBackgroundResource(R.drawable.a1p);
        }
    }

    private void displayCouponTitle() {
        //设置优惠券黑标以及优惠券标题
        CouponUtils.bindCouponImageWithDefaultSize(mBlackTag, mCouponModel.tagUrl, mCouponName, mCouponModel
                .getSchemeName(), null);
    }

    /**
     * The condition line shrinks from 12 to 11 when the max-reduce line is also shown.
     */
    private void displayCouponUseCondition() {
        //没有最高可减价，则最大可减一行不展示
        if (!TextUtils.isEmpty(mCouponModel.maxReduceTips)) {
            mCouponReduce.setVisibility(VISIBLE);
            mCouponReduce.setText(mCouponModel.maxReduceTips);
            mCouponReduce.setTextColor(ResourceUtils.getColor(mContext, getLeftColor()));
            mCouponCondition.setTextSize(11);
        } else {
            mCouponReduce.setVisibility(GONE);
            mCouponCondition.setTextSize(12);
        }

        if (!TextUtils.isEmpty(mCouponModel.getThresholdDesc())) {
            mCouponCondition.setVisibility(VISIBLE);
            mCouponCondition.setText(mCouponModel.getThresholdDesc());
            mCouponCondition.setTextColor(ResourceUtils.getColor(mContext, getLeftColor()));
            // Posted to run later, so the reduce line copies the condition line's pixel size as it
            // stands at that point, and both lines match.
            mCouponCondition.post(() -> mCouponReduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCouponCondition.getTextSize()));
        } else {
            mCouponCondition.setVisibility(GONE);
        }
    }

    /**
     * Whole amounts drop their fraction: 12.0 shows "12", while 12.5 goes through
     * formatDecimalLocale.
     */
    private void displayCouponPrice() {
        double couponAmount = mCouponModel.getCouponAmount();
        String price;
        int tempPrice = (int) couponAmount;
        if (couponAmount - tempPrice > 0) {
            price = StringHelper.formatDecimalLocale(couponAmount);
        } else {
            price = String.valueOf(tempPrice);
        }
        // Coupon type 4 hands the text and the three sizes to CouponUtils.setDiscountText instead
        // of building the currency layout below.
        if (4 == mCouponModel.getCouponType()) {
            //折扣优惠券
            CouponUtils.setDiscountText(mContext, mCouponPrice, price, getLeftColor(), 30, 26, 18);
        } else {
            // Prefixes the currency symbol, and the TextAppearanceSpan styles only index 0, the
            // first character of the symbol.
            StringBuilder priceStringBuilder = new StringBuilder(mContext.getString(R.string.yuan_symbol)).append
                    (price);
            SpannableStringBuilder priceSpannable = new SpannableStringBuilder(priceStringBuilder);
            priceSpannable.setSpan(new TextAppearanceSpan(mContext, mCouponModel.active ? (mCouponModel
                    .styleType == 1 ? R.style.CouponPriceLeft22Sp_Suning : R
                    .style.CouponPriceLeft22Sp) : R.style.CouponPriceLeft22Sp_Invalid), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Type 7 appends "起" at 18dip; for example, "¥" plus "50" becomes "¥50起", with only
            // the last character resized.
            if (7 == mCouponModel.getCouponType()) {
                priceSpannable.append("起");
                priceSpannable.setSpan(new AbsoluteSizeSpan(18, true), priceSpannable.length() - 1, priceSpannable
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mCouponPrice.setText(priceSpannable);
            mCouponPrice.setTextColor(ResourceUtils.getColor(mContext, getLeftColor()));
        }
    }

    /**
     * Shared text color for the price, reduce and condition lines: active with styleType 1 gives
     * tv, other active coupons give nf, and inactive coupons give ei.
     */
    private int getLeftColor() {
        if (mCouponModel.active) {
            return mCouponModel.styleType == 1 ? R.color.tv : R.color.nf;
        } else {
            return R.color.ei;
        }
    }

    /**
     * Runs after displayCouponButton; for fetch status 1 it only hides the tag and leaves the
     * button alone.
     */
    private void displayTakenTag() {
        if (1 == mCouponModel.getCouponFetchStatus()) {
            mHasTakenTag.setVisibility(GONE);
        } else {
            mHasTakenTag.setImageResource(R.drawable.a6g);
            // When the coupon cannot be taken, the tag is shown and the button is hidden but keeps
            // its space.
            if (!mCouponModel.canTake) {
                //已被领光
                mHasTakenTag.setVisibility(VISIBLE);
                mCouponAction.setVisibility(View.INVISIBLE);
            } else {
                // Credit coupons show the credits amount on the button and never show the tag.
                if (mCouponModel.needCredits) {
                    //需要积分兑换
                    mHasTakenTag.setVisibility(GONE);
                    mCouponAction.setVisibility(View.VISIBLE);
                    mCouponAction.setText(getResources().getString(R.string.coupon_credits, mCouponModel.creditsAmount));
                } else {
                    //普通优惠券 领取按钮显示
                    if (mCouponModel.hasTaken) {
                        // Already-taken coupons show both the tag and the button with the s_46_1
                        // label.
                        mHasTakenTag.setVisibility(VISIBLE);
                        mCouponAction.setVisibility(View.VISIBLE);
                        mCouponAction.setText(R.string.s_46_1);
                    } else {
                        mHasTakenTag.setVisibility(GONE);
                        mCouponAction.setVisibility(View.VISIBLE);
                        mCouponAction.setText(mCouponModel.styleType == 1 ? R.string.s_97 : R.string
                                .coupon_fetch);

                    }
                }
            }
        }
    }

    /**
     * Constructor used for XML inflation, with the same setup as the one-argument constructor.
     */
    public CouponWithGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponWithGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The goods list appears only when the expand status is non-zero and the goods list is
     * non-empty; otherwise an inflated bottom part is hidden.
     */
    private void displayCouponBottomPart() {
        if (1 == mCouponModel.getShowLocation()) {
            //该位置不显示该部分
            return;
        }
        if (mCouponModel.getExpandStatus() != 0
                && !ListUtils.isEmptyCollection(mCouponModel.getGoodsList())) {
            if (mBottomPart == null) {
                if (mMiddleStub == null) {
                    return;
                }
                // 添加底部部分商品列表
                mBottomPart = mBottomStub.inflate();
                // The goods widget and divider are looked up inside the inflated part and cached
                // for later calls.
                mGoodsWidget = (CouponHorizontalGoodsWidget) mBottomPart.findViewById(R.id.bmc);
                mHorizon2 = mBottomPart.findViewById(R.id.bnx);
            }
            // Without the goods widget nothing further is drawn, so the divider and the list stay
            // untouched.
            if (mBottomPart == null || mGoodsWidget == null) {
                return;
            }
            if (mBottomPart.getVisibility() != View.VISIBLE) {
                mBottomPart.setVisibility(View.VISIBLE);
            }
            // Divider drawable follows the active state, as the middle divider does.
            mHorizon2.setBackgroundResource(mCouponModel.active ? R.drawable.a3k : R.drawable.a3i);
            // The list is passed again on every call, so a new model's goods replace the old ones.
            mGoodsWidget.setData(mCouponModel.getGoodsList());
        } else {
            if (mBottomPart != null) {
                mBottomPart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates the expand row once, wires its click, then on every call shows it, sets its divider
     * and label, and syncs the arrow and backgrounds.
     */
    private void displayCouponMiddlePart() {
        if (1 == mCouponModel.getShowLocation()) {
            //该位置不显示该部分
            return;
        }
        if (mMiddlePart == null) {
            if (mMiddleStub == null) {
                return;
            }
            // 添加中间部分展开关联商品标签部分
            mMiddlePart = mMiddleStub.inflate();
            if (mMiddlePart == null) {
                return;
            }
            // Registered only once, at inflation, but it reads mCouponModel when clicked, so it
            // always acts on the latest model passed to setData.
            mMiddlePart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no goods, a tap only reports onEmptyGoodsClick and does not toggle.
                    if (ListUtils.isEmptyCollection(mCouponModel.getGoodsList())) {
                        if (mActionCallback != null) {
                            mActionCallback.onEmptyGoodsClick();
                        }
                        return;
                    }
                    //切换开关 0 1 交替变换
                    mCouponModel.setExpandStatus(Math.abs(mCouponModel.getExpandStatus() - 1));
                    // Redraws the arrow and backgrounds first, then shows or hides the goods list
                    // for the new status.
                    changeGoodsExpandStatus();
                    //关联商品展开或者收起与开关状态有绑定
                    displayCouponBottomPart();
                }
            });
            mHorizon1 = mMiddlePart.findViewById(R.id.bnw);
            mCheckTxt = (TextView) findViewById(R.id.bm5);
            mCheckArrow = (ImageView) findViewById(R.id.bm2);
            if (mCheckTxt == null || mCheckArrow == null) {
                return;
            }
        }
        // Reached on every call after the first inflation, so the label and divider follow the
        // current model.
        mMiddlePart.setVisibility(VISIBLE);
        mHorizon1.setBackgroundResource(mCouponModel.active ? R.drawable.a3k : R.drawable.a3i);
        mCheckTxt.setText(mCouponModel.getBottomDesc());
        changeGoodsExpandStatus();
    }

    /**
     * Status 1 is drawn as expanded, with the expanded arrow and backgrounds and the bottom
     * semicircle hidden; any other value is drawn collapsed with the semicircle shown.
     */
    private void changeGoodsExpandStatus() {
        int status = mCouponModel.getExpandStatus();
        boolean style = mCouponModel.styleType == 1;
        if (1 == status) {
            mCheckArrow.setImageResource(R.drawable.a7y);
            mCouponLeft.setBackgroundResource(mCouponModel.active ? (style ? R.drawable.a2b : R.drawable.a2a) : R
                    .drawable.a2e);
            mCouponRight.setBackgroundResource(mCouponModel.active ? (style ? R.drawable.a2v : R.drawable.a2r) : R
                    .drawable.a2t);
            mBottomSemicircle.setVisibility(GONE);
        } else {
            mCheckArrow.setImageResource(R.drawable.a7t);
            mCouponLeft.setBackgroundResource(mCouponModel.active ? (style ? R.drawable.a2_ : R.drawable.a29) : R
                    .drawable.a2d);
            mCouponRight.setBackgroundResource(mCouponModel.active ? (style ? R.drawable.a2u : R.drawable.a2q) : R
                    .drawable.a2s);
            mBottomSemicircle.setVisibility(VISIBLE);
        }
    }

    /**
     * Passing null hides the widget; any non-null model redraws everything immediately.
     */
    public void setData(CartCouponModel couponModel) {
        mCouponModel = couponModel;
        updateView();
    }

    public CartCouponModel getData() {
        return mCouponModel;
    }

    public void setCouponActionCallback(CouponActionCallback callback) {
        mActionCallback = callback;
    }

    /**
     * onFetchClick and onUseClick come from top-part taps split by fetch status; onEmptyGoodsClick
     * comes from a middle-row tap when the goods list is empty.
     */
    public interface CouponActionCallback {
        void onFetchClick();

        void onEmptyGoodsClick();

        void onUseClick();
    }
}
