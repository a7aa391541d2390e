/*
 * Shows one tappable banner image in the live product list. The constructor fixes a 2:1 image size
 * once from the screen size. bindVM loads the banner URL at that size, and a tap opens the
 * banner's link through the router.
 */
package com.quanoto.modules.seeding.live.play.productlist.holder;

import android.view.View;

import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.seeding.R;

@ItemBinding(model = LivePurchaseInfoModel.BannerItem.class)
public class BannerHolder extends BaseViewHolder<LivePurchaseInfoModel.BannerItem> {
    private QuanotoImageView mImageBanner;
    private int mWidth;
    private int mHeight;

    public BannerHolder(View itemView) {
        super(itemView);
        mImageBanner = (QuanotoImageView) itemView.findViewById(R.id.iv_banner);
        int screenWidth = DensityUtils.getScreenWidth();
        int screenHeight = DensityUtils.getScreenHeight(getContext());
        // Width comes from the shorter screen side. For example, a 1920x1080 landscape screen
        // gives width 1080 and height 540. A 1080-pixel-wide portrait screen at density 3
        // subtracts 72 px, giving 1008 wide and 504 high. Setting the layout height here means the
        // view reserves its space before the image arrives.
        if (screenHeight < screenWidth) {
            mWidth = screenHeight;
            mHeight = (int) (mWidth / 2.0f);
            mImageBanner.getLayoutParams().height = mHeight;
        } else {
            mWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24.0f);
            mHeight = (int) (mWidth / 2.0f);
            mImageBanner.getLayoutParams().height = mHeight;
        }
    }

    @Override
    public void bindVM(LivePurchaseInfoModel.BannerItem bannerItem, int position, AdapterContext handler) {
        // A null item rebinds nothing, so the view keeps its last image and click listener.
        if (bannerItem != null) {
            ImageLoader.load(new ImageRequest(mImageBanner, bannerItem.url), mWidth, mHeight);
            itemView.setOnClickListener(v -> onBannerClick(bannerItem, v));
        }
    }

    final void onBannerClick(LivePurchaseInfoModel.BannerItem bannerItem, View v) {
        Router.with(getContext()).url(bannerItem.link).start();
    }

    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.live_product_list_recycler_item_banner;
        }
    }

}
