/*
 * Binds a cart coupon section title into a TextView that serves as the whole item view. Short
 * titles are shown plain with more top padding. Longer ones are split into differently sized and
 * coloured spans.
 */
package com.quanoto.coupon.holder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.coupon.model.CartCouponTitleModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

import app.util.DensityUtils;
import app.util.ColorDrawables;

/**
 * 优惠券标题
 */
@ItemBinding(model = CartCouponTitleModel.class)
public class CouponWithGoodsTitleHolder extends CommViewHolder<CartCouponTitleModel> {

    private TextView mTitle;

    public CouponWithGoodsTitleHolder(View itemView) {
        super(itemView);
        mTitle = (TextView) itemView;
    }

    @Override
    public void bindVM(CartCouponTitleModel title, final int position, CommAdapterHost host) {
        String titleText = title.getTitle();
        // Titles of up to 5 characters are set as plain text with a top padding of 16. Longer
        // titles get a top padding of 6 and the styled spans, so short headers sit lower in the
        // row.
        if (titleText.length() <= 5) {
            mTitle.setText(titleText);
            mTitle.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(16), DensityUtils.scaleInt(10), DensityUtils.scaleInt(8));
        } else {
            mTitle.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(6), DensityUtils.scaleInt(10), DensityUtils.scaleInt(8));
            int length = titleText.length();
            SpannableString spannableString = new SpannableString(titleText);
            // The span sizes are in dp. Characters 0–3 get 13dp in r7 and characters from index 5
            // get 12dp in rc. Index 4 keeps the view's default style. For example, "ABCDEFGH"
            // gives "ABCD" at 13dp, "E" unstyled and "FGH" at 12dp.
            spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ColorDrawables.getColorRes(R.color.r7)), 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), 5, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ColorDrawables.getColorRes(R.color.rc)), 5, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            mTitle.setText(spannableString);
        }
    }

    public static class LayoutId implements CommViewHolder.ValueGetter {
        // 条目布局
        @Override
        public int get() {
            return R.layout.layout_id_8;
        }
    }
}
