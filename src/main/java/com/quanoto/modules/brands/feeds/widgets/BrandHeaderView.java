/*
 * Brand header for the feed. setData binds one brand entry and fills the title, an optional auth
 * tag, a rounded logo, a one-line summary of goods on sale and followers, and a flow of coupon
 * labels. A click anywhere on the header opens the bound entry's brand page URL, then notifies an
 * optional listener.
 */
package com.quanoto.modules.brands.feeds.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.modules.brands.feeds.model.BrandFeedsModel;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import java.util.List;

import app.image2.ImageLoaderManager;

import app.util2.ListUtils;

import res.ResourceUtils;

public class BrandHeaderView extends RelativeLayout implements View.OnClickListener {

    private QuanotoImageView mLogoIv;
    private TextView mTitleTv;
    private TextView mAuthTv;
    private TextView mDescTv;
    private FlowLayout mCouponFl;
    private BrandFeedsModel.BrandNewsViewListBean mData;
    private OnHeaderClickListener mListener;

    public BrandHeaderView(Context context) {
        this(context, null);
    }

    public BrandHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public BrandHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Builds one coupon label with single-line, centered, 12dp text in a fixed color. showCoupon
     * adds the background to each label.
     */
    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextColor(ResourceUtils.getColor(getContext(), R.color.dj));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);

        return textView;
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.brand_feeds_header_layout, this);
        mLogoIv = findViewById(R.id.brand_iv);
        mTitleTv = findViewById(R.id.title_tv_4);
        mAuthTv = findViewById(R.id.auth_tv);
        mDescTv = findViewById(R.id.desc_tv_3);
        mCouponFl = findViewById(R.id.cantainer);
        // Coupons are laid out from the left rather than centered; showCoupon sets this again on
        // every bind.
        mCouponFl.setIsHorizontalCenter(false);
        setOnClickListener(this);
    }

    /**
     * Counts of zero or less are skipped. Whatever remains is joined with " | ", and the view is
     * hidden when neither count is positive.
     */
    private void showBrandDesc(int focusNum, int onSaleGoodsNum) {
        StringBuilder builder = new StringBuilder();
        if (onSaleGoodsNum > 0) {
            builder.append(StringHelper.getFormattedString(R.string.brand_feeds_brand_on_sale_goods_num, onSaleGoodsNum));
        }
        // Example: 9999 / 10000 is 0 in integer division, so the raw count goes into
        // post_detail_focus_num. 25000 gives 2, so 25000 / 10000.0 = 2.5 goes into the unit
        // string.
        if (focusNum > 0) {
            if (!TextUtils.isEmpty(builder.toString())) {
                builder.append(" | ");
            }
            // from ten thousand on, the count is shown in units of ten thousand
            if (focusNum / 10000 < 1) {
                builder.append(StringHelper.getFormattedString(R.string.post_detail_focus_num, focusNum));
            } else {
                builder.append(StringHelper.getFormattedString(R.string.post_detail_focus_num_unit_w, focusNum / 10000.0));
            }
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            mDescTv.setVisibility(VISIBLE);
            mDescTv.setText(builder.toString());
        } else {
            mDescTv.setVisibility(GONE);
        }
    }

    /**
     * A null or empty list hides the flow layout. Old labels are removed first, so rebinding does
     * not stack coupons. Blank strings are skipped, so a list of only blanks leaves the layout
     * visible but empty.
     */
    private void showCoupon(List<String> couponList) {
        if (ListUtils.isEmptyCollection(couponList)) {
            mCouponFl.setVisibility(GONE);
        } else {
            mCouponFl.setVisibility(VISIBLE);
            mCouponFl.setIsHorizontalCenter(false);
            mCouponFl.removeAllViews();
            for (String couponStr : couponList) {
                if (TextUtils.isEmpty(couponStr)) {
                    continue;
                }
                final TextView tv = createTextView();
                tv.setText(couponStr);
                tv.setBackgroundResource(com.quanoto.search.R.drawable.bg_coupon);
                mCouponFl.addView(tv);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A missing entry only skips the navigation; the listener still hears about the click.
        if (mData != null) {
            RouterInitializer.createRouter(getContext()).toUrl(mData.brandPageUrl).start();
        }
        if (mListener != null) {
            mListener.onClick();
        }
    }

    /**
     * A null entry returns and keeps whatever was shown before.
     */
    public void setData(BrandFeedsModel.BrandNewsViewListBean data) {
        if (data == null) {
            return;
        }
        mData = data;
        mTitleTv.setText(data.brandTitle);
        // The auth tag shows only for tagType 0; a missing tag or any other type hides it.
        if (data.brandTag != null && data.brandTag.tagType == 0) {
            mAuthTv.setVisibility(VISIBLE);
            mAuthTv.setText(data.brandTag.tagName);
        } else {
            mAuthTv.setVisibility(GONE);
        }
        // The logo is requested at 60 by 60, with corners rounded by 8dp converted to pixels.
        ImageOptions2 imageOptions2 = new ImageOptions2().setUrl(data.brandPicUrl).setSize(60, 60).setCornerRadius(DensityUtils.dpToPxRaw(getContext(), 8.0F)).setDraweeView(mLogoIv);
        ImageLoaderManager.displayImage(imageOptions2);
        showBrandDesc(data.focusNum, data.onSaleGoodsNum);
        showCoupon(data.couponMessageList);
    }

    public void setListener(OnHeaderClickListener listener) {
        mListener = listener;
    }

    public interface OnHeaderClickListener {
        void onClick();
    }

}
