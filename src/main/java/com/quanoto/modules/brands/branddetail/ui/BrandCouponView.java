/*
 * Renders one brand coupon card whose width and text sizes depend on the type passed at
 * construction: type 1 fills the row, and type 2 or any other value takes half a row with
 * different side margins. The constructor inflates the layout and sizes the card. setData then
 * fills the price, tip, date, button label, VIP tag and status-2 cover from a BrandCoupon.
 * setPopBrand only changes which cover drawables setData picks, so it takes effect on the next
 * setData call.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brands.branddetail.model.BrandCoupon;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.coupon.dialog.CouponDialogView;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

public class BrandCouponView extends RelativeLayout {
    /**
     * Layout variant fixed at construction. Type 1 is the wide card with a separate price view;
     * any other value is the compact card, where the price is written into the tip text.
     */
    private int mType;
    private QuanotoImageView mBlackCard;
    private View mCouponBg;
    private TextView mPriceView;
    private TextView mCouponTip;
    private TextView mDateView;
    private TextView mCouponGet;
    private View mCover;
    private QuanotoImageView mEmptyTag;
    /**
     * When true, setData uses the alternate cover drawables for status 2; the default is false.
     */
    private boolean isPopBrand;

    public BrandCouponView(Context context, int type) {
        super(context);
        mType = type;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.brand_coupon_view, this, true);
        // Width is the screen width minus side margins. For example, on a 1080 px screen where
        // dpToPx(30), dpToPx(40) and dpToPx(60) return 90, 120 and 180, type 1 gets 990 px, type 2
        // gets (1080-120)/2 = 480 px and other types get (1080-180)/2 = 450 px.
        int width;
        if (mType == 1) {
            width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);
        } else if (mType == 2) {
            width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(40)) / 2;
        } else {
            width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(60)) / 2;
        }
        
        // LayoutParams resolves to RelativeLayout.LayoutParams because this class extends
        // RelativeLayout; the height wraps content.
        LayoutParams params = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        mBlackCard = (QuanotoImageView) findViewById(R.id.black_card);
        mCouponBg = findViewById(R.id.coupon_bg);
        mPriceView = (TextView) findViewById(R.id.price_view_2);
        mCouponTip = (TextView) findViewById(R.id.coupon_tip);
        mDateView = (TextView) findViewById(R.id.date_view);
        mCouponGet = (TextView) findViewById(R.id.coupon_get);
        mCover = findViewById(R.id.cover);
        mEmptyTag = (QuanotoImageView) findViewById(R.id.empty_tag);
    }

    /**
     * A null coupon returns without touching any view, so a reused card keeps its previous
     * content. A couponTag of 1 picks the alternate background drawables.
     */
    public void setData(BrandCoupon coupon, int couponTag) {
        if (coupon == null) {
            return;
        }
        // Only the wide card shows the separate price view; compact cards put the price into
        // mCouponTip further down.
        mPriceView.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        mCouponTip.setPadding(0, 0, 0, mType == 1 ? DensityUtils.dpToPx(3) : 0);
        mCouponGet.setPadding(DensityUtils.dpToPx(mType == 1 ? 14 : 8), 0,
                mType == 1 ? DensityUtils.dpToPx(16) : 0, 0);
        // 已领取
        if (coupon.couponStatus == 1) {
            // Claimed coupons get a smaller right padding on the wide card (12 dp instead of 16).
            // A non-empty use URL then chooses between two labels.
            mCouponGet.setPadding(DensityUtils.dpToPx(mType == 1 ? 14 : 8), 0, mType == 1 ? DensityUtils.dpToPx(12) : 0, 0);
            if (!TextUtils.isEmpty(coupon.useCouponUrl)) {
                mCouponGet.setText(mType == 1 ? "去使用" : getContext().getString(R.string.brand_coupon_view_text_2));
            } else {
                mCouponGet.setText(mType == 1 ? "已领券" : getContext().getString(R.string.brand_coupon_view_text_3));
            }
        } else {
            // Any status other than 1, including 2, shows the claim label from resources.
            mCouponGet.setText(getContext().getString(mType == 1 ? R.string.brand_coupon_view_text_4 : R.string.brand_coupon_view_text_1));
        }
        mCouponGet.setTextSize(mType == 1 ? 15 : 10);
        if (couponTag == 1) {
            mCouponBg.setBackgroundResource(mType == 1 ? R.drawable.brand_coupon_view_img_8 : R.drawable.brand_coupon_view_img_4);
        } else {
            mCouponBg.setBackgroundResource(mType == 1 ? R.drawable.brand_coupon_view_img_5 : R.drawable.brand_coupon_view_img_1);
        }

        // Type 4 coupons hand price formatting to the registered CouponDialogView service, passing
        // the discount amount and size values of 36/36/15 for the wide card or 24/24/10 for the
        // compact one. All other types build their spans locally.
        if (coupon.couponType == 4) {
            if (mType == 1) {
                // Assumes a CouponDialogView service is registered in ServiceRegistry before this
                // runs.
                CouponDialogView couponDialogView = ServiceRegistry.getService(CouponDialogView.class);
                couponDialogView.bindCouponText(getContext(), mPriceView, StringHelper.formatFloatLocale(coupon.couponDiscountAmount), R.color.rp, 36, 36, 15);
            } else {
                CouponDialogView couponDialogView = ServiceRegistry.getService(CouponDialogView.class);
                couponDialogView.bindCouponText(getContext(), mCouponTip, StringHelper.formatFloatLocale(coupon.couponDiscountAmount), R.color.rp, 24, 24, 10);
            }
        } else {
            // The first span covers index 0 to 1 and the second span covers the rest, so the
            // money_sb_text prefix is treated as a single character.
            StringBuilder str = new StringBuilder(getContext().getString(R.string.money_sb_text));
            String curPrice = String.valueOf(coupon.getCouponAmount());
            // Amounts longer than 5 characters (wide) or 4 (compact) are cut and given an
            // ellipsis. For example, a compact card with the amount "1234.5" shows the prefix
            // followed by "1234...".
            str.append(curPrice.length() > (mType == 1 ? 5 : 4) ? curPrice.substring(0,(mType == 1 ? 5 : 4))+"..." : curPrice);
            SpannableString priceStr = new SpannableString(str);
            // The true flag makes these sizes dp: 15 and 36 on the wide card, 11 and 24 on the
            // compact one. The whole string is then made bold.
            priceStr.setSpan(new AbsoluteSizeSpan(mType == 1 ? 15 :  11, true),
                    0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new AbsoluteSizeSpan(mType == 1 ? 36 :  24, true),
                    1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceStr.setSpan(new StyleSpan(Typeface.BOLD),
                    0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (mType == 1) {
                mPriceView.setText(priceStr);
            } else {
                mCouponTip.setText(priceStr);
            }
        }
        // Compact cards append the tip after the price already in mCouponTip, so this step must
        // run after the price is set. For type 4 it relies on bindCouponText having written to
        // mCouponTip.
        if (mType == 1) {
            mCouponTip.setText(coupon.getCouponAmountTips());
        } else {
            mCouponTip.append(" "+coupon.getCouponAmountTips());
        }
        // A ready-made time message wins. Otherwise the active and expire times are formatted into
        // time_str_2 or time_str, depending on isShowDetailedTime.
        if (StringHelper.isNotEmpty(coupon.getCouponTimeMsg())) {
            mDateView.setText(coupon.getCouponTimeMsg());
        } else {
            mDateView.setText(getContext().getString(coupon.isShowDetailedTime() ? R.string.time_str_2 : R.string.time_str, coupon.getCouponActiveTime(), coupon.getCouponExpireTime()));
        }

        if (!TextUtils.isEmpty(coupon.vipTagUrl)) {
            // The tag size is parsed from the tag URL. A null result or any array whose length is
            // not 2 hides the tag but keeps its space, because INVISIBLE is used rather than GONE.
            float[] imageWH = StringHelper.parseImageSize(coupon.vipTagUrl);
            if (imageWH == null || imageWH.length != 2) {
                mBlackCard.setVisibility(View.INVISIBLE);
            } else {
                mBlackCard.setVisibility(View.VISIBLE);
                // Parsed sizes are truncated to int and then scaled by DensityUtils before the
                // image is requested.
                int imageWidth = DensityUtils.scaleInt((int) imageWH[0]);
                int imageHeight = DensityUtils.scaleInt((int) imageWH[1]);
                ImageOptions2 options = new ImageOptions2().setUrl(coupon.vipTagUrl)
                        .setPlaceholderImageResId(R.drawable.coupon_utils_img_1)
                        .setRoundingColor(R.drawable.coupon_utils_img_1)
                        .setFailureImageResId(R.drawable.coupon_utils_img_1)
                        .setDraweeView(mBlackCard);
                ImageLoaderManager.displayImageSized(options, imageWidth, imageHeight);
            }
        } else {
            mBlackCard.setVisibility(View.INVISIBLE);
        }

        // Status 2 shows the cover overlay. Its drawable depends on isPopBrand, on whether a VIP
        // tag URL exists and on the card type, which gives eight combinations.
        if (coupon.couponStatus == 2) {
            mCover.setVisibility(View.VISIBLE);
            if (!isPopBrand) {
                if (!TextUtils.isEmpty(coupon.vipTagUrl)) {
                    mCover.setBackgroundResource(mType == 1 ? R.drawable.brand_coupon_view_img_7 : R.drawable.brand_coupon_view_img_3);
                } else {
                    mCover.setBackgroundResource(mType == 1 ? R.drawable.brand_coupon_view_img_6 : R.drawable.brand_coupon_view_img_2);
                }
            } else {
                if (!TextUtils.isEmpty(coupon.vipTagUrl)) {
                    mCover.setBackgroundResource(mType == 1 ? R.drawable.brand_coupon_view_img_12 : R.drawable.brand_coupon_view_img_10);
                } else {
                    mCover.setBackgroundResource(mType == 1 ? R.drawable.brand_coupon_view_img_11 : R.drawable.brand_coupon_view_img_9);
                }
            }

            // The status icon is placed 85 dp from the right on wide cards and 15 dp on compact
            // cards, then loaded at 45 by 45.
            if (!TextUtils.isEmpty(coupon.couponStatusIcon)) {
                mEmptyTag.setVisibility(View.VISIBLE);
                LayoutParams lp = (LayoutParams) mEmptyTag.getLayoutParams();
                lp.rightMargin = DensityUtils.dpToPx(mType == 1 ? 85 : 15);
                mEmptyTag.setLayoutParams(lp);
                ImageOptions2 options = new ImageOptions2(mEmptyTag, coupon.couponStatusIcon).setSize(45, 45)
                        .setPlaceholderImageResId(R.drawable.coupon_utils_img_1);
                ImageLoaderManager.displayImage(options);
            } else {
                mEmptyTag.setVisibility(View.GONE);
            }
        } else {
            // Other statuses hide both the cover and the icon, which resets a card that was last
            // bound to a status 2 coupon.
            mCover.setVisibility(View.GONE);
            mEmptyTag.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the flag; a card that is already bound needs another setData call to refresh its
     * cover.
     */
    public void setPopBrand(boolean popBrand) {
        isPopBrand = popBrand;
    }
}
