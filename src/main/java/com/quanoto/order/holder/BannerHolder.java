/*
 * Binds a BannerModel to a single banner image in the order list. When the model has an image URL,
 * the image's aspect ratio is derived from that URL and the image is loaded. When it has an H5
 * link, a tap tracks a "resource_bit" click and routes to the link with a skip-action extra. The
 * holder tracks exposure on every bind, whether or not there is a link.
 */
package com.quanoto.order.holder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.UTTrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.model.logistics.BannerModel;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ObjectUtils;

import router.RouterInitializer;

import app.image2.ImageLoaderManager;

@ItemBinding(model = BannerModel.class)
public class BannerHolder extends CommViewHolder<BannerModel> {
    /**
     * Returns the layout resource inflated for this item type.
     */
    public static class LayoutId implements ValueGetter {
        @Override
        public int get() {
            return R.layout.adapter_order_list_banner;
        }
    }

    public BannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(BannerModel model, int position, CommAdapterHost host) {
        // A null model returns early, so the view keeps whatever an earlier bind put in it.
        if (model == null) {
            return;
        }
        String resourceBannerImage = model.getResourceBannerImage();
        String resourceH5Link = model.getResourceH5Link();
        QuanotoImageView quanotoImageView = getView(R.id.d29);
        // With an empty image URL, loading, ratio and padding are all skipped, so a recycled view
        // keeps its previous values.
        if (ObjectUtils.notEmpty(resourceBannerImage)) {
            // The ratio comes from StringHelper.getImageRatio applied to the image URL itself, not
            // from the loaded bitmap.
            quanotoImageView.setAspectRatio(StringHelper.getImageRatio(resourceBannerImage));
            // The side padding comes from the model, the top padding is a fixed 10dp and the
            // bottom padding is zero.
            quanotoImageView.setPadding(model.leftPadding, DensityUtils.dpToPx(10.0F), model.rightPadding, 0);
            ImageLoaderManager.displayImage(new ImageOptions2().setDraweeView(quanotoImageView).setUrl(resourceBannerImage));
        }
        // resourceH5Link is captured by the lambda, so each tap routes to the link of the model
        // bound at that time.
        if (ObjectUtils.notEmpty(resourceH5Link)) {
            quanotoImageView.setOnClickListener(v -> {
                TrackHelper.trackAction(getContext(), new UTClickAction().startBuild().buildUTBlock("resource_bit").commit());
                // The skip-action extra carries the zone, the block, the target URL and the page
                // ID. The page ID is read by casting the context to BaseActivity, so the holder
                // must live in a BaseActivity.
                RouterInitializer.createRouter(getContext())
                        .withUrl(resourceH5Link)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildZone("资源位")
                                .buildUTBlock("resource_bit")
                                .buildNextUrl(resourceH5Link)
                                .buildID(((BaseActivity) getContext()).getStatisticPageID())
                                .commit())
                        .start();
            });
        } else {
            // Clearing the listener stops a recycled view from still routing to a link from an
            // earlier model.
            quanotoImageView.setOnClickListener(null);
        }
        UTTrackHelper.exposeSimple(itemView, "resource_bit", "", null);
    }
}
