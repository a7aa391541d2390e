/*
 * Base holder for carousel pages. On bind it loads the model's image into the view with no fade
 * and square corners. It then tags the page for exposure tracking with a one-based index, or
 * "last" for one particular position. Subclasses get the adapter context and position through the
 * fields saved here.
 */
package com.quanoto.goodsdetail.dinamicx.view.banner.holder;

import android.view.View;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import app.ui.corner.ListItem;
import core.base.common.brick.image.ImageRequest;
import core.base.common.imageloader.ImageLoader;
import core.base.common.track.ExposureTracker;
import com.quanoto.base.util.StringUtils;
import core.base.goodsdetail.dinamicx.view.banner.model.CarouselModel;

import java.util.List;

public abstract class BaseCarouselHolder extends BaseViewHolder<CarouselModel> {
    /**
     * Saved from the most recent bindVM call so subclasses can reach the adapter and position
     * later.
     */
    public AdapterContext mAdapter;
    public int mPosition;
    public QuanotoImageView mQuanotoImageView;

    static {
        ReportUtil.addClassCallTime(1681120664);
    }

    public BaseCarouselHolder(View itemView) {
        super(itemView);
        mQuanotoImageView = getView(R.id.bf1);
    }

    @Override
    public void bindVM(CarouselModel model, int position, AdapterContext searchAdapter) {
        if (model == null) {
            return;
        }
        mAdapter = searchAdapter;
        mPosition = position;
        // With a blank URL no request is made and the image view keeps whatever it showed before.
        if (StringUtils.isNotBlank(model.imageUrl)) {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.setImageUrl(model.imageUrl);
            imageRequest.setImageView(mQuanotoImageView);
            ImageLoader.load(imageRequest);
            // A zero fade duration shows the image at once, and radii of 0 on all four corners
            // leave it unrounded.
            mQuanotoImageView.getHierarchy().setFadeDuration(0);
            RoundingParams roundingParams = RoundingParams.fromCornersRadii(0, 0, 0, 0);
            mQuanotoImageView.getHierarchy().setRoundingParams(roundingParams);
        }
        String index = String.valueOf(position + 1);
        List<ListItem> modelList = model.itemList;
        // With a list of 5 items, position 3 (size minus 2) is tagged "last" instead of "4".
        if (modelList != null && modelList.size() - 2 == position) {
            index = "last";
        }
        ExposureTracker.bindTrackTag(itemView, "headimage", index, null);
    }
}
