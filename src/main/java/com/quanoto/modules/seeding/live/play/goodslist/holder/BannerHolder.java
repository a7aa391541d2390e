/*
 * Binds a banner item to an image that opens the item's link through the router when tapped. The
 * constructor sets the image height once from the screen size, and bindVM loads the image at that
 * same width and height.
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;


@ItemBinding(model = LivePurchaseInfoModel.BannerItem.class)
public class BannerHolder extends BaseViewHolder<LivePurchaseInfoModel.BannerItem> {

    private QuanotoImageView mImageBanner;
    private int mWidth;
    private int mHeight;

    static {
        ReportUtil.addClassCallTime(-1945667693);
    }

    public BannerHolder(View itemView) {
        super(itemView);
        mImageBanner = itemView.findViewById(R.id.img_banner);
        // In landscape the size comes from the screen height: a height of 1080 gives 1080 wide by
        // 540 tall. In portrait the width is the screen width minus 24dp; at 3x density, 1080 - 72
        // = 1008 wide by 504 tall. Both cases keep a 2:1 ratio.
        int mWidthOld = DensityUtils.getScreenWidth();
        int mHeightOld = DensityUtils.getScreenHeight(getContext());
        if(mHeightOld < mWidthOld){
            mWidth = mHeightOld;
            mHeight = (int) (mHeightOld / 2f);
            mImageBanner.getLayoutParams().height = mHeight;
        }else {
            mWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(24);
            mHeight = (int) (mWidth / 2f);
            mImageBanner.getLayoutParams().height = mHeight;
        }
    }

    private void onBannerClick(LivePurchaseInfoModel.BannerItem data, View view) {
        Router.with(getContext())
                .url(data.link)
                .start();
    }

    @Override
    public void bindVM(LivePurchaseInfoModel.BannerItem data, int position, AdapterContext bindContext) {
        // A null item returns early, so the image and click listener from the previous bind stay
        // in place.
        if (data == null) {
            return;
        }
        ImageLoader.load(new ImageRequest(mImageBanner, data.url), mWidth, mHeight);
        itemView.setOnClickListener(v->onBannerClick(data, v));
    }

    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(1742639810);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            // Layout resource used for this holder type.
            return R.layout.live_play_goods_banner;
        }
    }
}
