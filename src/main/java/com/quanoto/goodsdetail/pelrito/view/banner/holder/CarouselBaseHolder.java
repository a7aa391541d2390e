/*
 * Shared binding for carousel image entries. It stores the adapter host and position for
 * subclasses' click reporting. It loads the item's title string as the image URL, with margins and
 * rounded corners only on the category page. It then records an exposure named by the 1-based
 * position or "last", plus a one-time category exposure for the slot after the final image.
 */
package com.quanoto.goodsdetail.pelrito.view.banner.holder;

import android.view.View;
import android.view.ViewGroup;

import app.goods.carousel.CarouselItem;
import app.image2.ImageLoaderManager;
import app.util.DensityUtils;
import app.util.StringHelper;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.goodsdetail.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTExposureAction;

/**
 * 轮播图片项的基类
 */
public abstract class CarouselBaseHolder extends CommViewHolder<CarouselItem> {

    /**
     * Looked up once in the constructor, so every layout used by a subclass must contain a view
     * with id image.
     */
    protected QuanotoImageView mQuanotoImageView;

    // 扩展回传信息
    protected CommAdapterHost mAdapter;
    /**
     * Set on each bind, and read later by click listeners that subclasses attach.
     */
    protected int mPosition;

    /**
     * Per holder instance, so a recycled holder sends the category "lastCarousel" exposure at most
     * once.
     */
    private boolean hasExposure = false;

    public CarouselBaseHolder(View itemView) {
        super(itemView);
        mQuanotoImageView = getView(R.id.image);
    }

    @Override
    public void bindVM(CarouselItem model, int position, CommAdapterHost adapter) {
        if (null == model) {
            return;
        }
        this.mAdapter = adapter;
        this.mPosition = position;

        // An empty title hides the image view instead of loading anything.
        if (StringHelper.isNotEmpty(model.title)) {
            mQuanotoImageView.setVisibility(View.VISIBLE);
            ImageLoaderManager.displayImage(new ImageOptions2()
                    .setUrl(model.title)
                    .setDraweeView(mQuanotoImageView)
                    .setCircle(true)
                    .setPlaceholderImageResId(0));
            // A zero fade duration shows the loaded image at once, with no fade-in.
            mQuanotoImageView.getHierarchy().setFadeDuration(0);
            RoundingParams roundingParams;
            // The margins are written into the existing layout params, so they stay in place until
            // some later bind changes them.
            if (model.carousel.categoryDetailCarousel) {
                // 分类页轮播图: 加边距和圆角
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mQuanotoImageView.getLayoutParams();
                params.setMargins(DensityUtils.scaleInt(5), DensityUtils.scaleInt(5), DensityUtils.scaleInt(5), DensityUtils.scaleInt(5));
                mQuanotoImageView.setLayoutParams(params);
                roundingParams = RoundingParams.fromCornersRadii(DensityUtils.scaleInt(6), DensityUtils.scaleInt(6), DensityUtils.scaleInt(6), DensityUtils.scaleInt(6));
            } else {
                roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
            }
            mQuanotoImageView.getHierarchy().setRoundingParams(roundingParams);
        } else {
            mQuanotoImageView.setVisibility(View.GONE);
        }

        String positionName = String.valueOf(mPosition + 1);

        // When the size of items minus 2 equals the position, the name is "last". Example: with 5
        // items, position 3 reports "last" and position 0 reports "1".
        if (model.items != null && model.items.size() - 2 == position) {
            positionName = "last";
        }
        UTTrackHelper.exposeSimple(itemView, "headimage", positionName, null);

        if (model.carousel.categoryDetailCarousel) {
            // The condition matches the position equal to the image list's size, one past the last
            // image index. Example: 4 image URLs trigger it at position 4, and position 0 is
            // excluded.
            if (position != 0 && position == model.carousel.imageUrlList.size() - 1 + 1 && !hasExposure) {
                TrackHelper.trackAction(getContext(), new UTExposureAction().startBuild()
                        .buildUTBlock("carouselForCategory")
                        .builderUTPosition("lastCarousel")
                        .commit());
                hasExposure = true;
            }
        }
    }
}
