/*
 * Shows one image cell at a fixed width of screen width minus scaleInt(40). When the URL contains
 * "klsize", the height comes from the ratio taken from the URL; otherwise it comes from the loaded
 * bitmap. Tapping the row passes the URL and 1 to imageScanListener when one is set.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.graphics.Bitmap;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.model.novel.cell.NovelCell;

import app.callbacks.ImageScanListener;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

/**
 * 图文创建的内容Image Cell View Holder
 *
 */
public class ContentImageViewHolder extends BaseViewHolder {
    public static final int IMAGE_ITEM_TYPE = -2131493584;
    /**
     * Computed once, when the class is loaded, and shared by every holder.
     */
    public static final int imageWidth = DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40);

    public QuanotoImageView imageView;
    public ImageScanListener imageScanListener;

    public ContentImageViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.dcn);
        imageView.getLayoutParams().width = imageWidth;
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != IMAGE_ITEM_TYPE) {
            return;
        }

        NovelCell novelCell = (NovelCell) item;
        // Left and right padding keep their current values, while the top padding comes from the
        // cell.
        itemView.setPadding(itemView.getPaddingLeft(), novelCell.getPaddingTop(), itemView.getPaddingRight(), 0);
        // With no URL, no image is loaded and the image and click listener are cleared.
        if (StringHelper.isEmptyChars(novelCell.getImageUrl())) {
            imageView.setImageBitmap(null);
            itemView.setOnClickListener(null);
            return;
        }

        // For sized URLs the height is imageWidth divided by the URL's ratio; for example, width
        // 1000 with ratio 2.0 gives 500. It is set before loading so the slot already has its
        // final size.
        if (novelCell.getImageUrl().contains("klsize")) {
            int ratio = (int) (imageWidth / StringHelper.getImageRatio(novelCell.getImageUrl()));
            imageView.getLayoutParams().height = ratio;
            imageView.setLayoutParams(imageView.getLayoutParams());
            ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, novelCell.getImageUrl())
                    .setFailureImageResId(R.color.ij).setRoundingColor(R.color.ij).setPlaceholderImageResId(R.color.ij),
                    imageWidth, ratio);
        } else {
            ImageLoaderManager.loadImage(novelCell.getImageUrl(), new ImageLoaderManager.ImageLoadCallback() {
                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The callback can arrive after the holder has been rebound to another cell,
                    // so a bitmap for an older cell is dropped.
                    if (item != novelCell) {
                        return;
                    }
                    // Integer math keeps the aspect ratio; for example, a 800-wide by 600-high
                    // bitmap at width 1000 gives 600 * 1000 / 800 = 750.
                    imageView.getLayoutParams().height = bitmap.getHeight() * imageWidth / bitmap.getWidth();
                    imageView.setLayoutParams(imageView.getLayoutParams());
                    imageView.setImageBitmap(bitmap);
                }

                // On failure the view keeps whatever it showed before.
                @Override
                public void onLoadFailed() {

                }
            });
        }

        // The click lambda captures this bind's cell, so a tap always reports the URL that was
        // bound.
        itemView.setOnClickListener(view -> onImageClick(novelCell, view));
    }

    private void onImageClick(NovelCell novelCell, View view) {
        if (imageScanListener != null) {
            imageScanListener.onImageScan(novelCell.getImageUrl(), 1);
        }
    }
}
