/*
 * Binds a plain image entry of the carousel. The shared base binding loads and tracks the image. A
 * click on the image is then reported to the adapter host with the holder's position and the image
 * view's id.
 */
package com.quanoto.goodsdetail.pelrito.view.banner.holder;

import android.view.View;

import androidx.annotation.Keep;

import app.goods.carousel.CarouselItem;
import app.ui.touch.ForbidFastClickListener;

import com.quanoto.goodsdetail.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;

/**
 * 轮播图中的图片项 (modelType 2)
 * <p>
 * 带视频的轮播项见 CarouselAllWithVideoHolder (modelType 1)
 */
@ItemBinding(model = CarouselItem.class, modelType = 2)
public class CarouselAllHolder extends CarouselBaseHolder {

    @Override
    public void bindVM(CarouselItem model, int position, CommAdapterHost adapter) {
        // A null model leaves the holder as it was, including any click listener set by an earlier
        // bind.
        if (null == model) {
            return;
        }
        super.bindVM(model, position, adapter);
        this.mAdapter = adapter;
        this.mPosition = position;
        // The listener reads mAdapter and mPosition when the click happens, so after the holder is
        // rebound it reports the latest position rather than one captured at this bind.
        mQuanotoImageView.setOnClickListener(new ForbidFastClickListener() {
            @Override
            public void onForbidFastClick(View v) {
                sendAction(mAdapter, mPosition, R.id.image);
            }
        });
    }

    public CarouselAllHolder(View itemView) {
        super(itemView);
    }

    /**
     * Kept from code shrinking; supplies the layout resource this holder is built from through the
     * ValueGetter interface.
     */
    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.goods_detail_pelrito_view_carousel_all;
        }
    }
}
