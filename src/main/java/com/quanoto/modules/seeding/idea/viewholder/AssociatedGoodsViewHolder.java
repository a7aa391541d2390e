/*
 * Binds an associated-goods row in a list by loading the item's image URL into its image view,
 * requested at a fixed 60 dp square.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.view.View;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.idea.model.AssociatedGoodsItem;

public class AssociatedGoodsViewHolder extends BaseViewHolder {
    private QuanotoImageView mGoodsImage;

    public AssociatedGoodsViewHolder(View itemView) {
        super(itemView);
        mGoodsImage = (QuanotoImageView) itemView.findViewById(R.id.idea_relative_goods_img);
    }

    @Override
    public void bindItem(int position) {
        // Items of any other layout type are skipped, so the cast below only runs on items bound
        // to idea_detail_associated_goods.
        if (item == null || item.getItemType() != R.layout.idea_detail_associated_goods) {
            return;
        }
        final AssociatedGoodsItem item = (AssociatedGoodsItem) this.item;
        ImageLoader.loadImage(new ImageRequest(mGoodsImage, item.getImageUrl()),
                DensityUtils.dpToPx(60), DensityUtils.dpToPx(60));
    }
}
