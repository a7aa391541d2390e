/*
 * Abstract base for carousel item holders. The constructor looks up the image view by id. Each
 * bind stores the adapter and position in protected fields for subclasses, then loads the item's
 * image with no fade-in. The bottom two corners are rounded by 5dp when the model asks for it, and
 * all corners are square otherwise.
 */
package com.quanoto.goodsdetail.pelrito.view.banner.holder;

import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailRes;
import com.quanoto.goodsdetail.pelrito.view.banner.model.CarouselModel;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class BaseCarouselHolder extends BaseViewHolder<CarouselModel> {
    /**
     * Set on each non-null bind and kept for subclasses; before the first bind they are null and
     * 0.
     */
    protected AdapterContext mAdapter;
    protected int mPosition;
    protected QuanotoImageView mQuanotoImageView;

    static {
        ReportUtil.addClassCallTime(1681120664);
    }

    public BaseCarouselHolder(View view) {
        super(view);
        mQuanotoImageView = getView(GoodsDetailRes.Id.image);
    }

    @Override
    public void bindVM(CarouselModel carouselModel, int position, AdapterContext adapter) {
        // A null model returns before the fields are updated, so they keep the values from the
        // previous bind.
        if (carouselModel == null) {
            return;
        }
        mAdapter = adapter;
        mPosition = position;

        // A blank URL skips the load and the corner setup, leaving the view's earlier image and
        // rounding as they were.
        if (StringUtils.isNotBlank(carouselModel.imgUrl)) {
            ImageLoader.load(new ImageRequestBuilder().imageUrl(carouselModel.imgUrl).into(mQuanotoImageView));
            mQuanotoImageView.getHierarchy().setFadeDuration(0);
            if (carouselModel.isRounded) {
                // Fresco orders the radii as top-left, top-right, bottom-right, bottom-left, so
                // only the bottom corners round; at a density of 2 that is 10px.
                RoundingParams roundParams = RoundingParams.fromCornersRadii(0, 0, DensityUtils.dpToPx(5.0f), DensityUtils.dpToPx(5.0f));
                mQuanotoImageView.getHierarchy().setRoundingParams(roundParams);
            } else {
                // Explicit zero radii clear rounding that a reused view may still carry from a
                // rounded item.
                RoundingParams roundParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
                mQuanotoImageView.getHierarchy().setRoundingParams(roundParams);
            }
        }
    }
}
