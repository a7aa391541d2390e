/*
 * Binds one page of the image banner. The page is sized to screen width minus 30dp by 250dp and
 * shows its image scaled to fit. A tap opens the preview route with the full URL list given at
 * construction. Every page shares that list, so the tapped position picks the image the preview
 * starts on.
 */
package com.quanoto.modules.seeding.idea.discussion.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.model.ContentBannerItem;

import app.util.DensityUtils;

import router.RouterInitializer;

import java.util.ArrayList;

import app.image2.ImageLoaderManager;

/**
 * 帖子详情顶部banner展示
 */
public class ImageBannerViewHolder extends BaseViewHolder {

    public QuanotoImageView imageView;
    /**
     * The whole banner's URL list, kept as the reference passed in and sent to the preview as it
     * is.
     */
    public ArrayList<String> imageUrls;

    public ImageBannerViewHolder(View view, ArrayList<String> urls) {
        super(view);
        imageView = (QuanotoImageView) view.findViewById(R.id.id_image);
        imageUrls = urls;
    }

    private void openImagePreview(int position, View view) {
        RouterInitializer.createRouter(context).url("http://www.store.example/preview/bigImagePreview.html")
                .putExtra("image_url_list", imageUrls)
                .putExtra("need_long_press", Boolean.FALSE)
                .putExtra("position", position)
                .start();
    }

    @Override
    public void bindItem(int position) {
        if (item == null) {
            return;
        }

        ViewGroup.LayoutParams itemLp = itemView.getLayoutParams();
        // A view not yet attached may have no layout params, so ViewPager params are made before
        // sizing.
        if (itemLp == null) {
            itemLp = new ViewPager.LayoutParams();
        }
        // Example: on a 1080px-wide screen at density 3, width is 1080 - 90 = 990px and height is
        // 750px.
        itemLp.width = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30.0F);
        itemLp.height = DensityUtils.dpToPx(250.0F);
        itemView.setLayoutParams(itemLp);

        // The bound item must be a ContentImageBannerItem; any other type fails this cast.
        ContentBannerItem.ContentImageBannerItem bannerItem = (ContentBannerItem.ContentImageBannerItem) item;
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        ImageLoaderManager.displayImageSized(new ImageOptions2()
                .setUrl(bannerItem.getImage())
                .setDraweeView(imageView), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(250.0F));

        itemView.setOnClickListener(v -> {
            // The bind position is captured, so the preview opens at this page's index.
            openImagePreview(position, v);
        });
    }
}
