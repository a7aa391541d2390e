/*
 * Coupon card bound through StateListener: initState hides it, and setupView shows it and binds a
 * NovelCouponVo from the first parameter. The price line shows either an amount or a discount,
 * depending on couponType. The action button is live only for couponStatus 1, where a tap requests
 * the coupon through SeedingArticleManager. A successful response overwrites the button text,
 * status and redeem code on the bound object and rebinds the button, so the new status decides
 * whether the button stays active.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.seeding.idea.SeedingArticleManager;
import com.quanoto.modules.seeding.idea.model.CouponExchangeResp;
import com.quanoto.modules.seeding.idea.model.novel.NovelCouponVo;

import app.util.StringHelper;
import app.util.ToastUtils;

import app.callbacks.StateListener;

import java.io.Serializable;

public class SeedingCouponView extends FrameLayout implements StateListener {
    /**
     * Set by setData; the status and type helpers read it and need it to be bound.
     */
    private NovelCouponVo mNovelCoupon;
    private TextView mCouponPriceView;
    private TextView mCouponTypeView;
    private TextView mCouponSchemeNameView;
    private TextView mCouponActionView;
    private TextView mCouponDateView;

    public SeedingCouponView(Context context) {
        this(context, null);
    }

    public SeedingCouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeedingCouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs during construction, before any subclass fields are set, so an override
        // must not depend on them.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView();
    }

    private void initView() {
        mCouponPriceView = (TextView) findViewById(R.id.aue);
        mCouponTypeView = (TextView) findViewById(R.id.auu);
        mCouponSchemeNameView = (TextView) findViewById(R.id.b4v);
        mCouponActionView = (TextView) findViewById(R.id.agc);
        mCouponDateView = (TextView) findViewById(R.id.coupon_date_view);
    }

    private void setCouponStatus() {
        // Status 1 enables the button; a null or empty buttonText is shown as empty.
        mCouponActionView.setEnabled(mNovelCoupon.couponStatus == 1);
        mCouponActionView.setText(TextUtils.isEmpty(mNovelCoupon.buttonText) ? "" : mNovelCoupon.buttonText);
        if (mNovelCoupon.couponStatus == 1) {
            // The SafeCallback gets the hosting BaseActivity, or null when the context is anything
            // else.
            CallbackHolder.SafeCallback<CouponExchangeResp> callback = new CallbackHolder.SafeCallback<>(new CallbackHolder.Callback2<CouponExchangeResp>() {
                @Override
                public void onSuccess(CouponExchangeResp couponExchangeResp) {
                    if (couponExchangeResp != null) {
                        mNovelCoupon.buttonText = couponExchangeResp.buttonText;
                        mNovelCoupon.couponStatus = couponExchangeResp.couponStatus;
                        mNovelCoupon.redeemCode = couponExchangeResp.redeemCode;
                        ToastUtils.showTextToast(couponExchangeResp.toast);
                        setCouponStatus();
                    }
                }

                @Override
                public void onFail(int errCode, String errMsg) {
                    ToastUtils.showTextToast(errMsg);
                }
            }, getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null);
            mCouponActionView.setOnClickListener(v -> {
                // For a logged-out user, AccountService.logout is called with this context and no
                // request is sent.
                if (!ServiceRegistry.getService(AccountService.class).isLogin()) {
                    ServiceRegistry.getService(AccountService.class).logout(getContext());
                    return;
                }
                // schemeId and redeemCode are read at tap time, so values updated by an earlier
                // success are used.
                SeedingArticleManager.receiveCoupon(mNovelCoupon.schemeId, mNovelCoupon.redeemCode, callback);
            });
        } else {
            // Any other status removes the click listener that an earlier bind may have set.
            mCouponActionView.setOnClickListener(null);
        }
    }

    private void setCouponType() {
        // Types 4 to 6 show a discount; types 1 to 3 and any other value show an amount.
        switch (mNovelCoupon.couponType) {
            case 1:
            case 2:
            case 3:
                showCouponAmount();
                break;
            case 4:
            case 5:
            case 6:
                showDiscount();
                break;
            default:
                showCouponAmount();
        }
    }

    private void showDiscount() {
        showCouponDiscount(getContext(), mCouponPriceView, String.valueOf(mNovelCoupon.discount), R.color.nf, 28, 28, 16);
    }

    /**
     * The text up to and including the first dot uses totalSize, the rest uses dotSize, and the
     * literal 折 then uses zheSize. For example, "8.5" from showDiscount gives "8." at 28, "5" at
     * 28 and 折 at 16. Without a dot, the whole value uses totalSize.
     */
    public static void showCouponDiscount(Context context, TextView couponValueTx, String discount, int color, int totalSize, int dotSize, int zheSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (discount.contains(".")) {
            int index = discount.indexOf(".") + 1;
            builder.append(StringHelper.buildColoredText(context, discount.substring(0, index), color, totalSize));
            builder.append(StringHelper.buildColoredText(context, discount.substring(index), color, dotSize));
        } else {
            builder.append(StringHelper.buildColoredText(context, discount, color, totalSize));
        }
        builder.append(StringHelper.buildColoredText(context, "折", color, zheSize));
        couponValueTx.setText(builder);
    }

    private void showCouponAmount() {
        // The money_sb_text prefix is followed by the locale-formatted amount; only the first
        // character is set to 16dip, and the rest keeps the view's text size.
        StringBuilder builder = new StringBuilder(getContext().getString(R.string.money_sb_text)).append(StringHelper.formatFloatLocale(mNovelCoupon.couponAmount));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(builder);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCouponPriceView.setText(spannableStringBuilder);
    }

    @Override
    public void initState(int actionId) {
        // Stays hidden but keeps its layout space until setupView is called.
        this.setVisibility(INVISIBLE);
        setClickable(false);
    }

    public void setupView(int actionId, Serializable... params) {
        setClickable(true);
        this.setVisibility(VISIBLE);
        setData(actionId, params);
    }

    public void setData(int actionId, Serializable... params) {
        // A null array is ignored, and a first element of another type leaves the previous coupon
        // on screen.
        if (params != null) {
            Serializable serializable = params[0];
            if (serializable instanceof NovelCouponVo) {
                mNovelCoupon = (NovelCouponVo) serializable;
                setCouponType();
                mCouponTypeView.setText(TextUtils.isEmpty(mNovelCoupon.usageRule) ? "" : mNovelCoupon.usageRule);
                mCouponSchemeNameView.setText(TextUtils.isEmpty(mNovelCoupon.schemeName) ? "" : mNovelCoupon.schemeName);
                setCouponStatus();
                mCouponDateView.setText(TextUtils.isEmpty(mNovelCoupon.validity) ? "" : mNovelCoupon.validity);
            }
        }
    }

    /**
     * Public and overridable to inflate another layout, which must still contain the ids that
     * initView looks up.
     */
    public int getLayoutId() {
        return R.layout.seeding_coupon_view;
    }
}
