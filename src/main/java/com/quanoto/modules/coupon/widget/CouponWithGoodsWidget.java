/*
 * Renders one coupon card from a CartCouponModel: a top part with amount, usage condition,
 * validity, a title with a tag image, an action button and status tags, plus a middle toggle and a
 * bottom goods strip, both inflated only when first needed. setData stores the model and
 * updateView redraws every part from it; a null model hides the whole widget. Clicks on the top
 * part go to the CouponActionCallback as use or fetch, depending on whether fetch status is 1.
 * Clicks on the middle part write a flipped expand status back into the model and then re-render
 * the goods strip. Because that click mutates the model, the model is state shared with whoever
 * passed it in.
 */
package com.quanoto.modules.coupon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.quanoto.base.ui.image.CenteredImageSpan;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.listener.ViewClickListener;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ViewUtils3;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.coupon.CouponTypeUtil;
import com.quanoto.modules.coupon.model.CartCouponModel;
import com.quanoto.modules.goodsdetail.widget.CouponHorizontalGoodsWidget;

public class CouponWithGoodsWidget extends LinearLayout {
    private AutofitTextView mCouponCondition;
    private Context mContext;
    private CartCouponModel mCouponModel;
    private TextView mCouponName;
    private TextView mCouponTime;
    private AutofitTextView mCouponPrice;
    private TextView mCouponAction;
    private QuanotoImageView mBlackTag;
    private TextView mActiveTag;
    private ImageView mHasTakenTag;
    private ViewStub mMiddleStub;
    private ViewStub mBottomStub;

    /**
     * Null until the first render that needs them inflates their ViewStub. Code that touches them
     * either checks for null or runs only after that inflation.
     */
    private View mMiddlePart;
    private TextView mCheckTxt;
    private ImageView mCheckArrow;
    private CouponHorizontalGoodsWidget mGoodsWidget;
    private CouponActionCallback mActionCallback;
    private AutofitTextView mCouponReduce;

    private View mTopPart;

    public CouponWithGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public CouponWithGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponWithGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.kx, this, true);
        mBlackTag = (QuanotoImageView) findViewById(R.id.ax8);
        mActiveTag = (TextView) findViewById(R.id.ax9);
        mHasTakenTag = (ImageView) findViewById(R.id.ax2);
        mCouponPrice = (AutofitTextView) findViewById(R.id.ax3);
        mCouponCondition = (AutofitTextView) findViewById(R.id.ax4);
        mCouponReduce = (AutofitTextView) findViewById(R.id.awl);
        mCouponName = (TextView) findViewById(R.id.ax5);
        mCouponTime = (TextView) findViewById(R.id.ax6);
        mCouponAction = (TextView) findViewById(R.id.ax7);
        mMiddleStub = (ViewStub) findViewById(R.id.ax_);
        mBottomStub = (ViewStub) findViewById(R.id.axa);

        mTopPart = findViewById(R.id.ax1);
        mTopPart.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                if (mActionCallback != null) {
                    // The model is read at click time, so the choice always follows the latest
                    // setData. Fetch status 1 means use, anything else means fetch.
                    if (1 == mCouponModel.getCouponFetchStatus()) {
                        mActionCallback.onUseClick();
                    } else {
                        mActionCallback.onFetchClick();
                    }
                }
            }
        });
    }

    public void setCouponActionCallback(CouponActionCallback callback) {
        mActionCallback = callback;
    }

    public void setData(CartCouponModel model) {
        mCouponModel = model;
        updateView();
    }

    public CartCouponModel getData() {
        return mCouponModel;
    }

    private void updateView() {
        // Returning here matters because every display method below dereferences the model without
        // checking it.
        if (mCouponModel == null) {
            setVisibility(GONE);
            return;
        }
        // A previous null model left the widget GONE, so valid data must make it visible again.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }

        // 设置优惠券面额
        displayCouponPrice();

        // 设置优惠券使用条件以及减免金额
        displayCouponUseCondition();

        // 设置有限期
        displayCouponDate();

        // 设置优惠券标题
        displayCouponTitle();

        // 设置优惠券按钮状态
        if (1 == mCouponModel.getCouponFetchStatus()) {
            if (!TextUtils.isEmpty(mCouponModel.buttonTitle)) {
                mCouponAction.setText(mCouponModel.buttonTitle);
            } else {
                mCouponAction.setText(R.string.ob);
            }
            // INVISIBLE rather than GONE keeps the button's space in the layout when link type is
            // 0.
            if (mCouponModel.getLinkType() == 0) {
                mCouponAction.setVisibility(View.INVISIBLE);
            } else {
                mCouponAction.setVisibility(View.VISIBLE);
            }
        } else {
            // For any fetch status other than 1 this text is provisional. displayTakenTag runs
            // afterwards and may replace the text or hide the button, so the two calls must stay
            // in this order.
            mCouponAction.setText(R.string.o5);
        }

        // 设置优惠券背景
        displayCouponBlackTag();

        // 设置优惠券已领完标识
        displayTakenTag();

        // 设置是否未生效
        mActiveTag.setVisibility(mCouponModel.active ? View.GONE : View.VISIBLE);

        // 如果是不展示商品的展示位置，则不展示中间和底部
        if (1 == mCouponModel.getShowLocation()) {
            // This background replaces the one displayCouponBlackTag just set. Middle and goods
            // views may still exist from earlier data, so they are hidden explicitly.
            if (mCouponModel.isBlackCardCoupon()) {
                mTopPart.setBackgroundResource(R.drawable.ao3);
            } else {
                mTopPart.setBackgroundResource(R.drawable.ao2);
            }
            if (mMiddlePart != null) {
                mMiddlePart.setVisibility(GONE);
            }
            if (mGoodsWidget != null) {
                mGoodsWidget.setVisibility(GONE);
            }
        } else {
            // 设置带商品的优惠券的中间部分
            displayCouponMiddlePart();

            // 设置优惠券的底部部分
            displayCouponBottomPart();
        }
    }

    /**
     * Formats the amount so whole values carry no fraction, then styles it by coupon type.
     */
    private void displayCouponPrice() {
        double couponAmount = mCouponModel.getCouponAmount();
        String mCouponAmountString;
        // The cast truncates toward zero. For 20.0 the remainder is 0 and the text is "20"; for
        // 20.5 the remainder is 0.5 and StringUtils.formatDecimal produces the text.
        int integerAmount = (int) couponAmount;
        if (couponAmount - integerAmount > 0) {
            mCouponAmountString = StringUtils.formatDecimal(couponAmount);
        } else {
            mCouponAmountString = String.valueOf(integerAmount);
        }

        // Type 4 is drawn entirely by CouponTypeUtil with its own sizes. Returning early skips the
        // prefix string and its span.
        if (mCouponModel.getCouponType() == 4) {
            CouponTypeUtil.showCouponDiscount(mContext, mCouponPrice, mCouponAmountString, R.color.nv, 30, 26, 18);
            return;
        }

        StringBuilder builder = new StringBuilder(mContext.getString(R.string.azl));
        builder.append(mCouponAmountString);
        SpannableStringBuilder ssb = new SpannableStringBuilder(builder);
        // Only the first character, the start of the prefix string, gets the R.style.pf
        // appearance. The amount keeps the view's own style.
        ssb.setSpan(new TextAppearanceSpan(mContext, R.style.pf), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Type 7 gets a trailing "起". The last-character span sizes it at 18 with the dip flag
        // set, independent of the amount's size.
        if (7 == mCouponModel.getCouponType()) {
            ssb.append("起");
            ssb.setSpan(new AbsoluteSizeSpan(18, true), ssb.length() - 1, ssb.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mCouponPrice.setText(ssb);
    }

    private void displayCouponUseCondition() {
        // A visible max-reduce line shrinks the condition text from 12 to 11 so both lines fit
        // together.
        if (!TextUtils.isEmpty(mCouponModel.maxReduceTips)) {
            mCouponReduce.setVisibility(VISIBLE);
            mCouponReduce.setText(mCouponModel.maxReduceTips);
            mCouponCondition.setTextSize(11);
        } else {
            mCouponReduce.setVisibility(GONE);
            mCouponCondition.setTextSize(12);
        }

        if (!TextUtils.isEmpty(mCouponModel.getThresholdDesc())) {
            mCouponCondition.setVisibility(View.VISIBLE);
            mCouponCondition.setText(mCouponModel.getThresholdDesc());
            // Posting runs this after the current UI message. Any size change the autofit
            // condition view makes after setText is included, and the reduce line ends up with
            // exactly the same pixel size.
            mCouponCondition.post(new Runnable() {
                @Override
                public void run() {
                    mCouponReduce.setTextSize(TypedValue.COMPLEX_UNIT_PX, mCouponCondition.getTextSize());
                }
            });
        } else {
            mCouponCondition.setVisibility(View.GONE);
        }
    }

    private void displayCouponDate() {
        if (!TextUtils.isEmpty(mCouponModel.getEffectiveTimeDesc())) {
            mCouponTime.setText(mCouponModel.getEffectiveTimeDesc());
        } else {
            // Without a ready-made description, a format string is chosen by isShowDetailedTime.
            // The active and expire times are its two arguments.
            mCouponTime.setText(mContext.getString(mCouponModel.isShowDetailedTime() ?
                            R.string.axy : R.string.axx,
                    mCouponModel.getCouponActiveTime(), mCouponModel.getCouponExpireTime()));
        }
    }

    private void displayCouponTitle() {
        // Without a type description there is no tag to draw, so the title is just the scheme
        // name. The same fallback is used when the tag bitmap cannot be created.
        if (TextUtils.isEmpty(mCouponModel.getCouponTypeDesc())) {
            mCouponName.setText(mCouponModel.getSchemeName());
            return;
        }
        int type = mCouponModel.getCouponType();
        String title = mCouponModel.getCouponTypeDesc();
        // Spaces pad the title inside the tag bitmap. The padded string also reserves the
        // character range that the image span later covers.
        String typeDesc = " " + title + " ";
        int resId = mCouponModel.isBlackCardCoupon() ? R.drawable.kt :
                CouponTypeUtil.getCouponTypeTagRes(type);
        // The black-card drawable overrides the per-type tag background from CouponTypeUtil.
        Bitmap bitmap = ViewUtils3.createTextBitmap(mContext, resId, typeDesc,
                R.color.pl);
        if (bitmap == null) {
            mCouponName.setText(mCouponModel.getSchemeName());
            return;
        }
        String schemeName = mCouponModel.getSchemeName();
        SpannableString spanStr = new SpannableString(typeDesc + " " + schemeName);
        // The colour span uses fixed positions 3 to 5, whatever the title length. With a long
        // title those positions fall inside the image-covered range.
        spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.nv)),
                3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size span and the image span share the range of the padded title. The image replaces
        // those characters on screen, and the text after them starts at the original offset.
        spanStr.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(13)), 0, typeDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new CenteredImageSpan(bitmap), 0, typeDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCouponName.setText(spanStr);
    }

    private void displayTakenTag() {
        // Fetch status 1 never shows the taken tag. Otherwise the tag image depends on black-card,
        // and canTake and hasTaken decide the tag and button.
        if (1 == mCouponModel.getCouponFetchStatus()) {
            mHasTakenTag.setVisibility(View.GONE);
        } else {
            // 优惠券已领完标识
            mHasTakenTag.setImageResource(mCouponModel.isBlackCardCoupon() ? R.drawable.anz :
                    R.drawable.any);
            // canTake is checked before hasTaken, so an untakeable coupon always shows the tag
            // with the button hidden, even if hasTaken is also set.
            if (!mCouponModel.canTake) {
                mHasTakenTag.setVisibility(View.VISIBLE);
                mCouponAction.setVisibility(View.INVISIBLE);
            } else if (mCouponModel.hasTaken) {
                // 展示已领取按钮和已领标识
                mHasTakenTag.setVisibility(View.VISIBLE);
                mCouponAction.setVisibility(View.VISIBLE);
                mCouponAction.setText(R.string.o6);
            } else {
                mHasTakenTag.setVisibility(View.GONE);
                mCouponAction.setVisibility(View.VISIBLE);
                mCouponAction.setText(R.string.o5);
            }
        }
    }

    private void displayCouponBlackTag() {
        CouponTypeUtil.loadTagImage(mBlackTag, mCouponModel.vipTagUrl, null);
        // A new 14dp rounded drawable is built on every render, so no state leaks from the
        // previous model. It is attached first and configured below.
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(DensityUtils.dpToPx(14), ContextCompat.getColor(mContext, R.color.mg),
                0, 0);
        mCouponAction.setBackground(roundRectDrawable);
        // Fetch status 1 gets a 1dp outline (transparent fill for black card). Otherwise the
        // button is a solid fill with no stroke.
        if (mCouponModel.getCouponFetchStatus() == 1) {
            roundRectDrawable.strokeWidth = DensityUtils.dpToPx(1);
            if (mCouponModel.isBlackCardCoupon()) {
                roundRectDrawable.strokeColor = ContextCompat.getColor(mContext, R.color.x);
                roundRectDrawable.bgColor = 0;
                mCouponAction.setTextColor(ContextCompat.getColor(mContext, R.color.x));
                mTopPart.setBackgroundResource(R.drawable.ai3);
            } else {
                roundRectDrawable.strokeColor = ContextCompat.getColor(mContext, R.color.mg);
                roundRectDrawable.bgColor = ContextCompat.getColor(mContext, R.color.pl);
                mCouponAction.setTextColor(ContextCompat.getColor(mContext, R.color.o6));
                mTopPart.setBackgroundResource(R.drawable.ai8);
            }
        } else {
            roundRectDrawable.strokeColor = 0;
            roundRectDrawable.strokeWidth = 0;
            if (mCouponModel.isBlackCardCoupon()) {
                roundRectDrawable.bgColor = ContextCompat.getColor(mContext, R.color.x);
                mCouponAction.setTextColor(ContextCompat.getColor(mContext, R.color.oe));
                mTopPart.setBackgroundResource(R.drawable.ai4);
            } else {
                roundRectDrawable.bgColor = ContextCompat.getColor(mContext, R.color.mg);
                mCouponAction.setTextColor(ContextCompat.getColor(mContext, R.color.oe));
                mTopPart.setBackgroundResource(R.drawable.ai9);
            }
        }
        // Stroke and colour fields were changed after setBackground, so the drawable is
        // invalidated to redraw with them.
        roundRectDrawable.invalidateSelf();
    }

    private void displayCouponMiddlePart() {
        // Also guarded here, although updateView only calls this when show location is not 1.
        if (1 == mCouponModel.getShowLocation()) {
            return;
        }

        // A ViewStub can be inflated only once. Keeping the inflated view in mMiddlePart means
        // later renders reuse it instead of inflating again.
        if (mMiddlePart == null) {
            if (mMiddleStub == null) {
                return;
            }
            mMiddlePart = mMiddleStub.inflate();
            if (mMiddlePart == null) {
                return;
            }
            mMiddlePart.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no goods the toggle does nothing visible. The callback is told instead,
                    // and the expand status stays as it was.
                    if (CollectionUtils.isEmpty(mCouponModel.getGoodsList())) {
                        if (mActionCallback != null) {
                            mActionCallback.onNoGoodsClick();
                        }
                        return;
                    }
                    // Math.abs(status - 1) flips 0 to 1 and 1 to 0. The arrow and the goods strip
                    // are then redrawn from the new value.
                    mCouponModel.setExpandStatus(Math.abs(mCouponModel.getExpandStatus() - 1));
                    changeGoodsExpandStatus();
                    displayCouponBottomPart();
                }
            });
            // Looked up from the whole widget after inflation, because these views only exist once
            // the stub has been replaced.
            mCheckTxt = (TextView) findViewById(R.id.aw2);
            mCheckArrow = (ImageView) findViewById(R.id.aw1);
            if (mCheckTxt == null || mCheckArrow == null) {
                return;
            }
        }
        mMiddlePart.setVisibility(VISIBLE);
        mCheckTxt.setText(mCouponModel.getBottomDesc());
        changeGoodsExpandStatus();
    }

    private void changeGoodsExpandStatus() {
        // Expand status 1 selects the expanded arrow and background. Every other value is treated
        // as collapsed. It needs mMiddlePart and mCheckArrow to be non-null, so it runs only after
        // inflation.
        if (1 == mCouponModel.getExpandStatus()) {
            mCheckArrow.setImageResource(R.drawable.aqo);
            if (mCouponModel.isBlackCardCoupon()) {
                mMiddlePart.setBackgroundResource(R.drawable.ai2);
            } else {
                mMiddlePart.setBackgroundResource(R.drawable.ai7);
            }
        } else {
            mCheckArrow.setImageResource(R.drawable.aqh);
            if (mCouponModel.isBlackCardCoupon()) {
                mMiddlePart.setBackgroundResource(R.drawable.ai0);
            } else {
                mMiddlePart.setBackgroundResource(R.drawable.ai5);
            }
        }
    }

    private void displayCouponBottomPart() {
        if (1 == mCouponModel.getShowLocation()) {
            return;
        }
        // The strip is hidden, not removed, when collapsed or empty. A later expand reuses the
        // same inflated widget.
        if (mCouponModel.getExpandStatus() == 0
                || CollectionUtils.isEmpty(mCouponModel.getGoodsList())) {
            if (mGoodsWidget != null) {
                mGoodsWidget.setVisibility(View.GONE);
            }
        } else {
            if (mGoodsWidget == null) {
                if (mMiddleStub == null) {
                    return;
                }
                // Inflated once and kept in mGoodsWidget. Later renders only change visibility,
                // background and data.
                mGoodsWidget = (CouponHorizontalGoodsWidget) mBottomStub.inflate();
            }
            if (mGoodsWidget != null) {
                if (mGoodsWidget.getVisibility() != VISIBLE) {
                    mGoodsWidget.setVisibility(View.VISIBLE);
                }
                if (mCouponModel.isBlackCardCoupon()) {
                    mGoodsWidget.setBackgroundResource(R.drawable.ai1);
                } else {
                    mGoodsWidget.setBackgroundResource(R.drawable.ai6);
                }
                // The goods list is passed again on every render, so the strip always shows the
                // current model's goods.
                mGoodsWidget.setData(mCouponModel.getGoodsList());
            }
        }
    }

    /**
     * Lets the host react to the three user actions: tapping the middle part with no goods, and
     * tapping the top part to use or to fetch.
     */
    public interface CouponActionCallback {
        void onNoGoodsClick();

        void onUseClick();

        void onFetchClick();
    }
}
