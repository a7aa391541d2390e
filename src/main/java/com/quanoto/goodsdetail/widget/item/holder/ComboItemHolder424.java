/*
 * Binds one ComboModel entry: a heading numbered from its position, a price line with optional red
 * savings text, and a strip of product thumbnails. bindVM first picks a row or column arrangement,
 * then fills the text and rebuilds the thumbnails on every bind, and finally sends an exposure
 * event under discountpackage. The click handler reuses the host stored during binding to send
 * action 0 for the clicked position.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.packages.model.ComboModel;
import com.quanoto.modules.track.UTTrackHelper;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

@ItemBinding(model = ComboModel.class)
public class ComboItemHolder424 extends CommViewHolder<ComboModel> {
    /**
     * Set by bindVM and read by the click handler; it stays null until the first bind, so earlier
     * taps do nothing.
     */
    private CommAdapterHost mAdapter;
    private TextView mTitle1;
    private TextView mTitle2;
    private LinearLayout mGoodsContainer;
    private View mDivider;

    public ComboItemHolder424(View itemView) {
        super(itemView);

        mTitle1 = itemView.findViewById(R.id.ehc);
        mTitle2 = itemView.findViewById(R.id.ehd);
        mGoodsContainer = itemView.findViewById(R.id.c2w);
        mDivider = itemView.findViewById(R.id.ehb);

        itemView.setOnClickListener(this::onItemClick);
    }

    private void onItemClick(View view) {
        int adapterPosition = getAdapterPosition();
        if (adapterPosition != RecyclerView.NO_POSITION && mAdapter != null) {
            sendAction(mAdapter, adapterPosition, 0);
        }
    }

    @Override
    public void bindVM(ComboModel model, int pos, CommAdapterHost adapter) {
        if (model == null) {
            return;
        }
        mAdapter = adapter;
        // Row mode only when the host holds exactly one item and that combo has at most two goods;
        // one combo with three goods still uses column mode.
        boolean singleRow = adapter.countItems() == 1 && model.getGoodsList().size() <= 2;
        if (mItemView instanceof LinearLayout) {
            if (singleRow) {
                // Both branches reset width, orientation, gravity and divider params, because a
                // recycled holder may still carry the other mode's settings.
                mItemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                ((LinearLayout) mItemView).setOrientation(LinearLayout.HORIZONTAL);
                ((LinearLayout) mItemView).setGravity(Gravity.CENTER_VERTICAL);

                // Row mode uses a 0.5dp vertical divider inset 15dp top and bottom; column mode
                // uses a 0.5dp horizontal line inset 10dp on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.topMargin = DensityUtils.dpToPx(15f);
                layoutParams.bottomMargin = DensityUtils.dpToPx(15f);
                mDivider.setLayoutParams(layoutParams);
            } else {
                mItemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((LinearLayout) mItemView).setOrientation(LinearLayout.VERTICAL);
                ((LinearLayout) mItemView).setGravity(Gravity.LEFT);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(0.5f));
                layoutParams.leftMargin = DensityUtils.dpToPx(10f);
                layoutParams.rightMargin = DensityUtils.dpToPx(10f);
                mDivider.setLayoutParams(layoutParams);
            }
        }
        // The heading counts from one: position 0 shows 套餐1.
        mTitle1.setText("套餐" + (pos + 1));

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(StringHelper.getStringRes(R.string.money_sb_text)).append(model.getStringTotalAmount()).append(model.getTotalAmountSuffix());
        // The line break moves the savings text under the price in row mode; column mode keeps it
        // on the same line after a space.
        if (singleRow) {
            stringBuilder.append("\n");
        } else {
            stringBuilder.append(" ");
        }
        //是否显示节省金额
        if (StringHelper.isNotEmpty(model.getSaveAmountDescNoneZero())) {
            SpannableString spannableString = new SpannableString(model.getSaveAmountDescNoneZero());
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spannableString);
        }
        mTitle2.setText(stringBuilder);

        // Cleared first because the container may still hold thumbnails from a previous bind.
        mGoodsContainer.removeAllViews();
        for (int i = 0; i < model.getGoodsList().size(); i++) {
            ImageOptions2 imageOptions = new ImageOptions2();
            imageOptions.setUrl(model.getGoodsList().get(i).getImgUrl());

            QuanotoImageView imageView = new QuanotoImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Radii are in the order top-left, top-right, bottom-right, bottom-left. The first
            // image gets a 4dp top-left corner, plus bottom-left in row mode; the last image gets
            // top-right only in column mode. With two goods in row mode, image 0 rounds top-left
            // and bottom-left and image 1 rounds none.
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(i == 0 ? DensityUtils.dpToPx(4f) : 0
                    , i == model.getGoodsList().size() - 1 && !singleRow ? DensityUtils.dpToPx(4f) : 0
                    , 0
                    , singleRow && i == 0 ? DensityUtils.dpToPx(4f) : 0);
            imageView.getHierarchy().setRoundingParams(roundingParams);

            // Each thumbnail is a scaled 95 square; every image after the first gets a 0.5dp left
            // margin as a hairline gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.scaleInt(95), DensityUtils.scaleInt(95));
            layoutParams.leftMargin = i > 0 ? DensityUtils.dpToPx(0.5f) : 0;
            mGoodsContainer.addView(imageView, layoutParams);

            // The load request is sized 95 by 95, given as the unscaled number.
            imageOptions.setDraweeView(imageView).setSize(95, 95);
            ImageLoaderManager.displayImage(imageOptions);
        }
        //曝光
        UTTrackHelper.exposeSimple(itemView, "discountpackage", String.valueOf(pos + 1), "");
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.aj_;
        }
    }
}
