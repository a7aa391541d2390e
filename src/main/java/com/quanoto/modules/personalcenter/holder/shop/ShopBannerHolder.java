/*
 * Shows a full-width banner image in the shop list and opens its link when tapped. The constructor
 * sizes the image view to the screen width and a 960:212 height, bindVM stores the model and
 * position and loads the image at that size, and the click handler records the position and routes
 * to the link URL with a SkipAction extra.
 */
package com.quanoto.modules.personalcenter.holder.shop;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.model.shop.ShopBannerModel;
import com.quanoto.modules.track.SkipAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import router.RouteRequest;
import router.RouterInitializer;
import app.image2.ImageLoaderManager;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.personalcenter.util.FocusDotHelper;

@ItemBinding(model = ShopBannerModel.class)
public class ShopBannerHolder extends BaseViewHolder<ShopBannerModel> {
    private ShopBannerModel mBannerModel;

    private QuanotoImageView mImageView;

    private int mPosition;

    private int mImageWidth;
    private int mImageHeight;

    static {
        ReportUtil.addClassCallTime(-954938073);
    }

    @Override
    public void bindVM(ShopBannerModel data, int position, AdapterContext adapter) {
        this.mBannerModel = data;
        this.mPosition = position;
        // The image is loaded at the size computed once in the constructor, so every bind uses the
        // same dimensions.
        ImageLoaderManager.displayImageSized(new ImageOptions2(mImageView, data.getImageUrl()), mImageWidth, mImageHeight);
    }

    public ShopBannerHolder(View itemView) {
        super(itemView);
        if (itemView == null) {
            return;
        }
        // The item view itself is the image, so the inflated layout's root has to be a
        // QuanotoImageView for this cast to work.
        mImageView = (QuanotoImageView) itemView;
        itemView.setOnClickListener(this::onBannerClick);
        mImageWidth = DensityUtils.getScreenWidth();
        // Keeps a 960:212 aspect ratio; for example, a 1080px-wide screen gives 1080 / 960 * 212 =
        // 238.5, which is truncated to 238.
        mImageHeight = (int) (mImageWidth / 960.0F * 212.0F);
        mImageView.setLayoutParams(new RecyclerView.LayoutParams(mImageWidth, mImageHeight));
    }

    private void onBannerClick(View view) {
        // A tap before any bind does nothing.
        if (mBannerModel == null) {
            return;
        }
        FocusDotHelper.trackPosition(mPosition, "banner");
        RouteRequest request = RouterInitializer.createRouter(getContext()).withUrl(mBannerModel.getLinkUrl());
        // Location is sent one-based, so position 0 is reported as "1".
        request.putExtra("com_quanoto_modules_track_skip_action",
                new SkipAction()
                        .startBuild()
                        .buildID("店铺")
                        .buildZone("banner")
                        .buildNextUrl(mBannerModel.getLinkUrl())
                        .buildLocation(String.valueOf(mPosition + 1))
                        .commit());
        request.start();
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-2034962238);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.pc_shop_banner;
        }
    }
}
