/*
 * Binds a full-width super-brand banner. When the bean has an image URL, the image view is sized
 * to the screen width minus 30 dp, with a height taken from the ratio StringHelper derives from
 * that URL, and the image is loaded at that size. Otherwise the image view is hidden. A tap
 * anywhere on the row opens urlLink through the router and reports action code 0.
 */
package com.quanoto.modules.brands.feeds.holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;
import com.quanoto.R;

@ItemBinding(model = BrandFeedsHeaderModel.BrandStreetVoBean.SuperBrandBean.class)
public class SuperBrandHolder extends CommViewHolder<BrandFeedsHeaderModel.BrandStreetVoBean.SuperBrandBean> {
    private QuanotoImageView mContentIv;

    public SuperBrandHolder(View itemView) {
        super(itemView);
        mContentIv = itemView.findViewById(R.id.content_iv);
    }

    @Override
    public void bindVM(BrandFeedsHeaderModel.BrandStreetVoBean.SuperBrandBean data, int pos, CommAdapterHost host) {
        if (data == null) {
            return;
        }
        // A missing image block or an empty URL hides the image, but the row still gets its tap
        // handler below.
        if (data.imageContent == null || TextUtils.isEmpty(data.imageContent.imageUrl)) {
            mContentIv.setVisibility(View.GONE);
        } else {
            mContentIv.setVisibility(View.VISIBLE);
            final int imgWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);
            // Height is width divided by ratio; for example, 990 px at ratio 1.5 gives 660 px.
            final int imgHeight = (int) (imgWidth / StringHelper.getImageRatio(data.imageContent.imageUrl));
            // Layout params are written directly with the same size that is passed to the loader,
            // so the view and the requested image size match.
            mContentIv.getLayoutParams().width = imgWidth;
            mContentIv.getLayoutParams().height = imgHeight;
            ImageLoaderManager.displayImageSized(new ImageOptions2(mContentIv, data.imageContent.imageUrl), imgWidth, imgHeight);
        }

        itemView.setOnClickListener(v -> {
            // Checked at tap time; without an image block, a tap does nothing.
            if (data.imageContent != null) {
                RouterInitializer.createRouter(getContext()).withUrl(data.imageContent.urlLink).start();
                sendAction(host, pos, 0);
            }
        });
    }

    @Keep
    public static final class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.super_brand_holder;
        }
    }
}
