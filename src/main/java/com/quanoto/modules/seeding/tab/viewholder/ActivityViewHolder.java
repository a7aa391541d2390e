/*
 * Binds an activity card in a two-column waterfall. The card is half the screen width less a
 * margin, and its picture's height follows the ratio read from the image URL. A tap on the picture
 * routes to the entity's link. Before the route starts, the click and the prepared route are
 * reported through bindExtra, and bindItemData records the item and hooks attach listening.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.tab.model.ActivityItemVo;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouteRequest;
import router.RouterInitializer;

import app.image2.ImageLoaderManager;

public class ActivityViewHolder extends BaseWaterfallViewHolder<ActivityItemVo> {
    public static final int ITEM_TYPE = R.layout.vp;
    /** The view type under the name the video channel's adapter reads. */
    public static final int VIEW_TYPE = ITEM_TYPE;
    /**
     * Two columns share the screen width less 40 scaled units; for example, a 1080-pixel screen
     * where scaleInt(40) is 40 gives (1080 - 40) / 2 = 520.
     */
    public static final int ITEM_WIDTH = (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) / 2;
    public QuanotoImageView imageView;

    public String imageUrl;
    public String linkUrl;

    public ActivityViewHolder(View view) {
        super(view);
        view.getLayoutParams().width = ITEM_WIDTH;
        imageView = (QuanotoImageView) view.findViewById(R.id.bcz);
    }

    @Override
    public void bindItem(final int position) {
        // An item of another view type leaves the card exactly as it was last bound.
        if (null == item || item.getItemType() != ITEM_TYPE) {
            return;
        }
        final ActivityItemVo model = (ActivityItemVo) this.item;
        int width = ITEM_WIDTH;
        int height = width;
        // Both URLs are cleared first, so a recycled holder whose item has no entity neither shows
        // nor opens the previous item's picture and link.
        imageUrl = null;
        linkUrl = null;
        if (model.getEntity() != null) {
            imageUrl = model.getEntity().getImage();
            linkUrl = model.getEntity().getLink();
            height = (int) (width / StringHelper.getImageRatio(imageUrl));
        }
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = height;
        ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, imageUrl), width, height);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick(position, model, v);
            }
        });
        bindItemData(position, model, ((ActivityItemVo) this.item).getMark(), true);
    }

    private void onImageClick(int position, ActivityItemVo model, View v) {
        if (!StringHelper.isEmptyChars(linkUrl)) {
            RouteRequest request = RouterInitializer.createRouter(context).withPathParams(linkUrl);
            bindExtra(position, model, model.getMark(), true, request);
            request.start();
        }
    }
}
