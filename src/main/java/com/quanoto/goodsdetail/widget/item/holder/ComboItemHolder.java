/*
 * Binds a combo package to a card showing a numbered title with the total price, an optional
 * savings line, and a row of goods thumbnails that is rebuilt on every bind. A click forwards the
 * row position with action code 0 to the adapter context through sendAction. _InnerType supplies
 * the card's layout resource.
 */
package com.quanoto.goodsdetail.widget.item.holder;

import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
public class ComboItemHolder extends BaseViewHolder<ComboModel> {
    public TextView mTitle1;
    public TextView mTitle2;
    public LinearLayout mGoodsCantainer;

    public ComboItemHolder(View itemView) {
        super(itemView);

        mTitle1 = (TextView) itemView.findViewById(IdRes.goods_combo_item_title1);
        mTitle2 = (TextView) itemView.findViewById(IdRes.goods_combo_item_title2);
        mGoodsCantainer = (LinearLayout) itemView.findViewById(IdRes.combo_goods_cainter);
    }

    @Override
    public void bindVM(ComboModel item, int position, AdapterContext adapter) {
        if(item != null) {
            // The combo number is the adapter position plus one, so position 0 shows combo 1. It
            // is followed by the currency unit string, the total amount and its suffix.
            mTitle1.setText("套餐" + (position + 1) + " " + StringUtils.getString(StringRes.unit_of_monkey) + item.getStringTotalAmount() + item.getTotalAmountSuffix());

            // The savings line is shown, with a leading space, only when its text is non-empty.
            // Otherwise it is set to GONE so it takes no room.
            if(!TextUtils.isEmpty(item.getSaveAmountDescNoneZero())) {
                mTitle2.setText(" " + item.getSaveAmountDescNoneZero());
                mTitle2.setVisibility(View.VISIBLE);
            } else {
                mTitle2.setVisibility(View.GONE);
            }
            // Thumbnails from the previous bind are removed first so they don't pile up. One new
            // image view is then created for each goods entry.
            mGoodsCantainer.removeAllViews();
            for(int i = 0; i < item.getGoodsList().size(); i++) {
                ImageRequestBuilder builder = new ImageRequestBuilder();
                builder.url(item.getGoodsList().get(i).getImgUrl());
                QuanotoImageView imageView = new QuanotoImageView(getContext());
                // Each thumbnail is 75x75dp, and every thumbnail after the first gets a 5dp left
                // margin. Three goods therefore take 3*75 + 2*5 = 235dp. The image request below
                // passes 75, 75 as given, without dp conversion.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dpToPx(75), DensityUtils.dpToPx(75));
                if(i > 0) {
                    params.setMargins(DensityUtils.dpToPx(5), 0, 0, 0);
                }
                mGoodsCantainer.addView(imageView, params);
                builder.into(imageView).resize(75, 75);
                ImageLoader.load(builder);
            }


            // The listener captures this bind's adapter and position, and sendAction passes that
            // position with action code 0.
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
            return LayoutRes.goodsdetail_combo_item;
        }
    }
}
