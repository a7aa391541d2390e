/*
 * Binds one RelatedLayerModel.GoodsItem into a list row showing a thumbnail, the goods name led by
 * label tags, a price text and a buy-count text. The @ItemBinding annotation ties this holder to
 * the GoodsItem model type, and the nested LayoutId supplies the row layout through the
 * CommViewHolder.ValueGetter contract. bindVM looks up each view with getView every time it runs,
 * so a reused row is rebound from the current item, except where a step is skipped.
 */
package com.quanoto.order.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.ultron.order.model.RelatedLayerModel;
import com.bradelor.text.TagTextView;

import app.util.DensityUtils;
import app.util.StringHelper;

import java.util.ArrayList;

import app.image2.ImageLoaderManager;
import tags.Tag2;

@ItemBinding(model = RelatedLayerModel.GoodsItem.class)
public final class RelatedLayerGoodsItemHolder extends CommViewHolder<RelatedLayerModel.GoodsItem> {

    @Override
    public void bindVM(RelatedLayerModel.GoodsItem item, int position, CommAdapterHost adapter) {
        // A null item returns before any view is touched, so the row keeps whatever it last
        // showed.
        if (item == null) { return; }

        QuanotoImageView goodsImageView = getView(R.id.image_view);
        // When the URL is not a valid string the image request is skipped and the view is left as
        // it was, which on a reused row means the previous picture.
        if (StringHelper.isValidString(item.getGoodsImageUrl())) {
            ImageOptions2 options = new ImageOptions2(goodsImageView, item.getGoodsImageUrl());
            // Width and height both pass 55 through DensityUtils.scaleInt, so the image is
            // requested as a square.
            ImageLoaderManager.displayImageSized(options, DensityUtils.scaleInt(55), DensityUtils.scaleInt(55));
        }

        TagTextView tagView = getView(R.id.tag_view);
        ArrayList<Tag2> tags = new ArrayList<>();
        for (String tagString : item.getGoodsLabelList()) {
            // Null or empty labels are dropped, so labels ["new", "", "hot"] yield two tags.
            if (TextUtils.isEmpty(tagString)) { continue; }

            // Every tag gets the same style: text size 10, white text and the bg_gd_tag
            // background.
            tags.add(new Tag2(tagString).setTextSize(10).setTextColor(Color.WHITE).setBackgroundResource(R.drawable.bg_gd_tag).build());
        }
        tagView.setContentWithMultiTags(item.getGoodsName(), tags);

        TextView priceView = getView(R.id.price_view);
        priceView.setText(item.getGoodsPrice());

        TextView buyView = getView(R.id.buy_view);
        buyView.setText(item.getBuyCount());
    }

    public static final class LayoutId implements CommViewHolder.ValueGetter {

        @Override
        public int get() {
            return R.layout.related_layer_goods_item;
        }
    }

    public RelatedLayerGoodsItemHolder(View itemView) {
        super(itemView);
    }
}
