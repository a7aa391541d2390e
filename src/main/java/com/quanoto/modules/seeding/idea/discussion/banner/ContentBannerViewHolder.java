/*
 * Binds the top image area of a post detail. A single image shows as one fixed-height picture,
 * while two or more images go into a looping banner with a dot indicator. The constructor creates
 * one banner config and one adapter per holder, and bindItem reuses them by refilling the adapter
 * with each item's image list. Tapping the single image opens a full-screen preview route that
 * holds only that image, with long press turned off.
 */
package com.quanoto.modules.seeding.idea.discussion.banner;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.discussion.ImageBannerAdapter;
import com.quanoto.modules.seeding.idea.model.ContentBannerItem;
import com.bradelor.banner.KLBanner;
import com.bradelor.banner.indicator.PointPageIndicator;

import app.util.DensityUtils;

import router.RouterInitializer;

import java.util.ArrayList;

import app.image2.ImageLoaderManager;

/**
 * 帖子详情顶部banner展示
 */
public class ContentBannerViewHolder extends BaseViewHolder {

    /**
     * Type id that ContentBannerItem returns; bindItem ignores items of any other type.
     */
    public static final int TYPE_CONTENT_BANNER = -2131493578;
    public KLBanner bannerView;
    public QuanotoImageView singleImageView;
    /**
     * The config and the adapter are created once in the constructor and set up again on each
     * bind, so a rebind replaces the adapter's images instead of making a new banner.
     */
    public KLBanner.BannerConfigBuilder bannerConfig;
    public ImageBannerAdapter bannerAdapter;

    public ContentBannerViewHolder(View view) {
        super(view);
        bannerView = (KLBanner) view.findViewById(R.id.banner_view);
        singleImageView = (QuanotoImageView) view.findViewById(R.id.single_image_view);
        context = view.getContext();
        bannerConfig = new KLBanner.BannerConfigBuilder();
        bannerAdapter = new ImageBannerAdapter(context, new ArrayList<>());
    }

    /**
     * Puts the page indicator at the bottom centre, lifted 18 scaled units above the banner's
     * bottom edge, with wrap-content size.
     */
    public static FrameLayout.LayoutParams createBannerLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 0, 0, DensityUtils.scaleInt(18));
        return params;
    }

    /**
     * Wraps the tapped image in a one-element list, so the preview shows only that picture, at the
     * given index.
     */
    private void openImagePreview(ContentBannerItem.ContentImageBannerItem item, int position, View view) {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(item.getImage());
        RouterInitializer.createRouter(context).url("http://www.store.example/preview/bigImagePreview.html")
                .putExtra("image_url_list", pictures)
                .putExtra("need_long_press", Boolean.FALSE)
                .putExtra("position", position)
                .start();
    }

    @Override
    public void bindItem(int position) {
        // This check protects the cast below, so only a banner-type item gets bound.
        if (item == null || item.getItemType() != TYPE_CONTENT_BANNER) {
            return;
        }
        ContentBannerItem contentBannerItem = (ContentBannerItem) item;
        // A null or empty image list shows nothing, and the views keep whatever state an earlier
        // bind left them in.
        if (contentBannerItem == null || contentBannerItem.getImageList() == null || contentBannerItem.getImageList().isEmpty()) {
            return;
        }
        // One image: the row is set to 250dp tall, and the banner is hidden in favour of the
        // single image view.
        if (contentBannerItem.getImageList().size() == 1) {
            ViewGroup.LayoutParams itemLp = itemView.getLayoutParams();
            if (itemLp != null) {
                itemLp.height = DensityUtils.dpToPx(250.0F);
                itemView.setLayoutParams(itemLp);
            }

            // A null first entry returns here after the height change but before any visibility is
            // set.
            ContentBannerItem.ContentImageBannerItem item = contentBannerItem.getImageList().get(0);
            if (item == null) {
                return;
            }

            singleImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // The image is requested at screen width by 250dp, and FIT_CENTER keeps the whole
            // picture visible inside that box.
            ImageLoaderManager.displayImageSized(new ImageOptions2()
                    .setUrl(item.getImage())
                    .setDraweeView(singleImageView), DensityUtils.getScreenWidth(), DensityUtils.dpToPx(250.0F));
            singleImageView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.GONE);
            singleImageView.setOnClickListener(v -> {
                openImagePreview(item, 0, v);
            });
        } else {
            singleImageView.setVisibility(View.GONE);
            bannerView.setVisibility(View.VISIBLE);

            bannerAdapter.setItems(contentBannerItem.getImageList(), true);
            // The initial position is set to the list size, so with 3 images the banner starts at
            // position 3, with looping on.
            bannerConfig.setIndicatorView(new PointPageIndicator(context))
                        .setIndicatorLayoutParams(createBannerLayoutParams())
                        .setAdapter(bannerAdapter)
                        .setCount(0)
                        .setInitialPosition(contentBannerItem.getImageList().size())
                        .setLoop(true);
            bannerView.setBannerConfig(bannerConfig);
        }
    }
}
