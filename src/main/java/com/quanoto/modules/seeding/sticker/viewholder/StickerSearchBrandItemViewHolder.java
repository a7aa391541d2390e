/*
 * Binds one brand search row: it shows the brand's name and image, sets the divider's visibility,
 * and installs a BrandItemClickListener so a tap starts the label lookup for that brand. bindItem
 * does nothing unless the holder's item is a brand view-holder item.
 */
package com.quanoto.modules.seeding.sticker.viewholder;

import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.sticker.model.StickerSearchBrandItem;
import com.quanoto.modules.seeding.sticker.viewholder.item.StickerSearchBrandViewHolderItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageLoadRequest;

public class StickerSearchBrandItemViewHolder extends BaseViewHolder {
    public QuanotoImageView imageView;
    public TextView nameView;
    public View dividerView;

    static {
        // Runs once, when the class is initialized, passing a constant to ReportUtil.
        ReportUtil.addClassCallTime(106647741);
    }

    public StickerSearchBrandItemViewHolder(View view) {
        super(view);
        this.imageView = (QuanotoImageView) view.findViewById(R.id.sticker_brand_image);
        this.nameView = (TextView) view.findViewById(R.id.sticker_brand_name);
        this.dividerView = view.findViewById(R.id.sticker_item_divider);
    }

    @Override
    public void bindItem(int position) {
        // A null or differently typed item leaves the row's views as they were.
        BaseItem baseItem = this.item;
        if (baseItem != null && (baseItem instanceof StickerSearchBrandViewHolderItem)) {
            StickerSearchBrandViewHolderItem stickerSearchBrandViewHolderItem = (StickerSearchBrandViewHolderItem) baseItem;
            StickerSearchBrandItem stickerSearchBrandItem = stickerSearchBrandViewHolderItem.stickerSearchBrandItem;
            this.nameView.setText(stickerSearchBrandItem.getName());
            // The image is requested at 100 dp square, converted to pixels for the current screen
            // density.
            ImageLoader.load(new ImageLoadRequest(this.imageView, stickerSearchBrandItem.getImgUrl()), DensityUtils.dpToPx(100), DensityUtils.dpToPx(100));
            // The last item of the list hides its divider
            if (!stickerSearchBrandViewHolderItem.isLastItem || this.dividerView == null) {
                this.dividerView.setVisibility(View.VISIBLE);
            } else {
                this.dividerView.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so a recycled row always clicks through to the
            // item it currently shows.
            this.itemView.setOnClickListener(new BrandItemClickListener(this, stickerSearchBrandItem));
        }
    }
}
