/*
 * Binds a MeetingItem as an image banner sized to the window. bindVM picks a width from the window
 * and screen sizes, setSize derives the height from the URL's image ratio or a default 435:726,
 * and the image loads at that size. A tap reports a click and, if jumpUrl is set, opens it through
 * Router with a SkipAction extra. Exposure, click and skip events share the block "bag_resource",
 * the item's utScm and a 1-based position.
 */
package com.quanoto.modules.seeding.live.play.goodslist.holder;

import android.view.View;

import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.live.play.model.LivePurchaseInfoModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.track.TrackUtils;

@ItemBinding(model = LivePurchaseInfoModel.MeetingItem.class)
public class MeetingHolder extends BaseViewHolder<LivePurchaseInfoModel.MeetingItem> {
    private QuanotoImageView mImageMeeting;
    /**
     * Hold the last computed size; setSize writes mHeight, so it must run before the image load
     * reads it.
     */
    private int mWidth;
    private int mHeight;

    public MeetingHolder(View itemView) {
        super(itemView);
        mImageMeeting = (QuanotoImageView) itemView.findViewById(R.id.iv_image);
    }

    @Override
    public void bindVM(LivePurchaseInfoModel.MeetingItem model, int position, AdapterContext ctx) {
        // Returns before anything is set, so a recycled holder keeps the image, size and click
        // listener from its previous bind.
        if (model == null || StringUtils.isEmpty(model.imgUrl)) {
            return;
        }

        int screenWidth = DensityUtils.getScreenWidth();
        int willMeasuredWidth = DensityUtils.getWindowWidth(getContext());

        // A window narrower than the screen, as in split screen, is used as is; otherwise 12dp is
        // taken off the screen width.
        if (willMeasuredWidth < screenWidth) {
            mWidth = willMeasuredWidth;
        } else {
            mWidth = screenWidth - DensityUtils.dpToPx(12f);
        }
        setSize(mWidth, model);
        ImageLoader.loadImage(new ImageRequest(mImageMeeting, model.imgUrl), mWidth, mHeight);
        itemView.setOnClickListener(view -> onItemClick(model, position, view));
        // The adapter position is zero-based, so it is sent as position + 1.
        TrackUtils.trackAction(getContext(), new UTExposureAction()
                .startBuild()
                .buildUTBlock("bag_resource")
                .buildUTScm(model.utScm)
                .builderUTPosition((position + 1) + "")
                .commit());
    }

    private void onItemClick(LivePurchaseInfoModel.MeetingItem model, int position, View view) {
        TrackUtils.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildUTBlock("bag_resource")
                .buildUTScm(model.utScm)
                .builderUTPosition((position + 1) + "")
                .commit());
        // Without a jumpUrl the tap is still tracked, but nothing opens.
        if (StringUtils.isNotEmpty(model.jumpUrl)) {
            RouterBuilder request = Router.from(getContext()).url(model.jumpUrl);
            request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                    .startBuild()
                    .buildUTBlock("bag_resource")
                    .builderUTPosition((position + 1) + "")
                    .buildUTScm(model.utScm)
                    .commit());
            request.start();
        }
    }

    private void setSize(int width, LivePurchaseInfoModel.MeetingItem entity) {
        if (StringUtils.hasImageRatio(entity.imgUrl)) {
            // Dividing the width by the ratio gives the height, so the ratio is width over height.
            mHeight = (int) (width / StringUtils.getImageRatio(entity.imgUrl));
        } else {
            // Default ratio: a width of 1452 gives 1452 * 435 / 726 = 870. Multiplying first keeps
            // integer division from losing precision.
            mHeight = (width * 435 / 726);
        }
        // If the view has no layout params yet, only the loader receives the height.
        if (mImageMeeting.getLayoutParams() != null) {
            mImageMeeting.getLayoutParams().height = mHeight;
        }
    }


    /**
     * Supplies the layout id that is inflated for this holder.
     */
    public static class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.list_item_bag_resource;
        }
    }
}
