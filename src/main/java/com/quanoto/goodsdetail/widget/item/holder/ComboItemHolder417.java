/*
 * Binds a combo package to a card that switches between a horizontal and a vertical arrangement,
 * then fills a numbered title, a price line with optional red savings text, and a strip of 95dp
 * thumbnails. The horizontal choice (flag) drives three things: the root's orientation, the
 * divider's shape and which thumbnail corners are rounded, so a change to one must match the
 * others. Clicks send action 0 with the row position through sendAction. _InnerType supplies the
 * layout resource.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources.IdRes;
import com.quanoto.goodsdetail.GoodsDetailResources.LayoutRes;
import com.quanoto.goodsdetail.GoodsDetailResources.StringRes;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.ComboModel;

@ItemBinding(model = ComboModel.class)
public class ComboItemHolder417 extends BaseViewHolder<ComboModel> {
    private TextView mTitle1;
    private TextView mTitle2;
    private LinearLayout mGoodsContainer;
    /**
     * A 0.5dp line whose direction follows the card: vertical in horizontal mode, horizontal in
     * vertical mode.
     */
    private View mDivider;

    public ComboItemHolder417(View itemView) {
        super(itemView);

        mTitle1 = (TextView) itemView.findViewById(IdRes.goods_combo_item_title1);
        mTitle2 = (TextView) itemView.findViewById(IdRes.goods_combo_item_title2);
        mGoodsContainer = (LinearLayout) itemView.findViewById(IdRes.combo_goods_cainter);
        mDivider = itemView.findViewById(IdRes.goods_combo_divider);
    }

    @Override
    public void bindVM(ComboModel item, int position, AdapterContext adapter) {
        if (item != null) {
            // single column with at most two goods: lay the item out horizontally
            boolean flag = adapter.getColumnCount() == 1 && item.getGoodsList().size() <= 2;
            // The orientation switch applies only when the root is a LinearLayout. Otherwise the
            // root keeps its inflated arrangement, but flag still decides the corner rounding
            // below.
            if (mItemView instanceof LinearLayout) {
                if (flag) {
                    mItemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    ((LinearLayout) mItemView).setOrientation(LinearLayout.HORIZONTAL);
                    ((LinearLayout) mItemView).setGravity(Gravity.CENTER_VERTICAL);
                    LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(DensityUtils.dpToPxFloat(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                    dividerLp.topMargin = DensityUtils.dpToPxFloat(15f);
                    dividerLp.bottomMargin = DensityUtils.dpToPxFloat(15f);
                    mDivider.setLayoutParams(dividerLp);
                } else {
                    mItemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    ((LinearLayout) mItemView).setOrientation(LinearLayout.VERTICAL);
                    ((LinearLayout) mItemView).setGravity(Gravity.LEFT);
                    LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPxFloat(0.5f));
                    dividerLp.leftMargin = DensityUtils.dpToPxFloat(10f);
                    dividerLp.rightMargin = DensityUtils.dpToPxFloat(10f);
                    mDivider.setLayoutParams(dividerLp);
                }
            }
            // One-based combo number: position 0 shows combo 1.
            mTitle1.setText("套餐" + (position + 1));

            // The price line is the unit, the amount, the suffix and a trailing space. The savings
            // text is appended only when it is not blank, with a red span across its whole length.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(StringUtils.getString(StringRes.unit_of_monkey)).append(item.getStringTotalAmount()).append(item.getTotalAmountSuffix()).append(" ");
            if (StringUtils.isNotBlank(item.getSaveAmountDescNoneZero())) {
                SpannableString ss = new SpannableString(item.getSaveAmountDescNoneZero());
                ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(ss);
            }
            mTitle2.setText(ssb);

            // All thumbnails from the previous bind are removed and rebuilt, since both their
            // count and their corner shapes depend on this item.
            mGoodsContainer.removeAllViews();
            for (int i = 0; i < item.getGoodsList().size(); i++) {
                ImageRequestBuilder builder = new ImageRequestBuilder();
                builder.url(item.getGoodsList().get(i).getImgUrl());
                QuanotoImageView imageView = new QuanotoImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // fromCornersRadii takes top-left, top-right, bottom-right and bottom-left radii,
                // and bottom-right is always square. The first thumbnail always rounds its
                // top-left corner. In vertical mode the last thumbnail rounds its top-right
                // corner; in horizontal mode the first also rounds bottom-left. For example,
                // horizontal with 2 goods gives the first thumbnail a rounded left side and leaves
                // the second square. Vertical with 1 good rounds both top corners of that one.
                RoundingParams rp = RoundingParams.fromCornersRadii(i == 0 ? DensityUtils.dpToPxFloat(4) : 0f,
                        i == item.getGoodsList().size() - 1 && !flag ? DensityUtils.dpToPxFloat(4) : 0f,
                        0f,
                        !flag ? 0f : i == 0 ? DensityUtils.dpToPxFloat(4) : 0f);
                imageView.getHierarchy().setRoundingParams(rp);
                // Each thumbnail is 95x95dp with a 0.5dp gap before every thumbnail after the
                // first. The request below passes 95, 95 as given, without dp conversion.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(95), DensityUtils.dpToPx(95));
                if (i > 0) {
                    params.leftMargin = DensityUtils.dpToPxFloat(0.5f);
                } else {
                    params.leftMargin = 0;
                }
                mGoodsContainer.addView(imageView, params);
                builder.into(imageView).resize(95, 95);
                ImageLoader.load(builder);
            }

            // The listener captures this bind's adapter and position for sendAction.
            itemView.setOnClickListener(view -> onItemClick(adapter, position, view));
        }
    }

    final void onItemClick(AdapterContext adapter, int position, View view) {
        sendAction(adapter, position, 0);
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return LayoutRes.goodsdetail_combo_item_417;
        }
    }
}
