/*
 * Shows one brand activity banner at full screen width, with its height taken from the image's
 * ratio. bindVM stores the wrapper, host and position, which the click listener set in the
 * constructor reads to send the activity page URL back to the host. A null binding hides the view.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.branddetail.model.BrandActivityWrapper;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.image2.ImageLoaderManager;

/**
 * @desc 品牌活动图
 */
@ItemBinding(model = BrandActivityWrapper.class)
public class BrandActivityHolder extends CommViewHolder<BrandActivityWrapper> {
    /**
     * The item view itself, cast in the constructor.
     */
    private QuanotoImageView mActivityImage;
    private BrandActivityWrapper mActivityWrapper;
    private CommAdapterHost mAdapter;
    private int mPosition;

    /**
     * The item view must be a QuanotoImageView. The click reads the fields written by bindVM, so it
     * always reports the most recent binding. It does nothing before the first bind or after a
     * null bind.
     */
    public BrandActivityHolder(View itemView) {
        super(itemView);
        mActivityImage = (QuanotoImageView) itemView;
        mActivityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivityWrapper == null) {
                    return;
                }
                sendAction(mAdapter, mPosition, 1, mActivityWrapper.getActivityPageUrl());
            }
        });
    }

    @Override
    public void bindVM(BrandActivityWrapper brandActivityWrapper, int position, CommAdapterHost adapter) {
        mActivityWrapper = brandActivityWrapper;
        mAdapter = adapter;
        mPosition = position;
        if (brandActivityWrapper == null) {
            mActivityImage.setVisibility(View.GONE);
            return;
        }
        mActivityImage.setVisibility(View.VISIBLE);
        String src = brandActivityWrapper.getActivityImg();
        // 屏幕宽度及按图片比例算出的高度
        int screenWidth = DensityUtils.getScreenWidth();
        // Height is the screen width divided by the ratio from the image source, so a ratio of 2.0
        // on a 1080-pixel-wide screen gives 540.
        int screenHeight = (int) (screenWidth / (StringHelper.getImageRatio(src)));
        ViewGroup.LayoutParams lp = mActivityImage.getLayoutParams();
        // Without existing params the view is not resized, but the image is still requested at the
        // computed size.
        if (lp != null) {
            lp.height = screenHeight;
            lp.width = screenWidth;
            mActivityImage.setLayoutParams(lp);
        }
        ImageLoaderManager.displayImageSized(new ImageOptions2(mActivityImage, src), screenWidth, screenHeight);
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter{
        @Override
        public int get() {
            // The grid adapter in BrandInsGridHolder also inflates this layout for its cells.
            return R.layout.brand_activity_holder;
        }
    }
}
