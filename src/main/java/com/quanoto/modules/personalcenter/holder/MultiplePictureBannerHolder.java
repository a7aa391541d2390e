/*
 * Binds a multi-picture banner. The container view gets the model's items. Each click is checked
 * against that list and forwarded to the adapter as a Message, and the view is tagged with
 * tracking info that uses the model's scm. Exposure reporting builds a new track from the first
 * item's zone.
 */
package com.quanoto.modules.personalcenter.holder;

import android.os.Message;
import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.PersonalCenterConfigMgr;
import com.quanoto.modules.personalcenter.model.MultiplePictureBannerModel;
import com.quanoto.modules.personalcenter.widget.MultiplePictureBannerContainerView;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.TrackUtils;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = MultiplePictureBannerModel.class)
public class MultiplePictureBannerHolder extends BaseViewHolder<MultiplePictureBannerModel> {

    public MultiplePictureBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(final MultiplePictureBannerModel model, final int position, final AdapterContext adapterContext) {
        MultiplePictureBannerContainerView multiplePictureBannerContainerView = itemView.findViewById(R.id.personal_center_multiple_picture_banner_view);

        multiplePictureBannerContainerView.setData(model.getBannerItemList());
        multiplePictureBannerContainerView.setOnEachItemClickListener(new MultiplePictureBannerContainerView.OnEachItemClickListener() {
            @Override
            public final void onClick(int itemPosition, View itemView) {
                // The check runs at click time against the model's current list. A click that is
                // out of range, or that points at a null entry, is dropped.
                if (!CollectionUtils.isEmpty(model.getBannerItemList()) && itemPosition >= 0 && itemPosition < model.getBannerItemList().size()
                        && model.getBannerItemList().get(itemPosition) != null) {
                    Message message = Message.obtain();
                    message.what = R.id.personal_center_multiple_picture_banner_view;
                    message.obj = model.getBannerItemList().get(itemPosition);
                    // For a single picture clicked at 0, arg1 is -1. For three pictures clicked at
                    // 2, arg1 is 2.
                    if (model.getBannerItemList().size() > 1) {
                        message.arg1 = itemPosition;
                    } else {
                        message.arg1 = -1;
                    }
                    sendMessage(adapterContext, message);
                }
            }
        });
        // Tracking info is rebound on every bind, so it always carries the current model's
        // scmInfo.
        TrackUtils.bindTrackInfo(multiplePictureBannerContainerView, "orderbelow-banner", "-", model.scmInfo);
    }

    public static class LayoutID implements BaseViewHolder.LayoutIdProvider {
        @Override
        public int get() {
            return R.layout.personal_center_multiple_picture_banner_item;
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(MultiplePictureBannerModel model, ExposureTrack track) {
        // As in the cycle banner, the track passed in is ignored. An empty or null model yields a
        // track with no exposure content.
        ExposureTrack mTrack = new ExposureTrack();
        mTrack.setAction("exposure");
        mTrack.setActionType("曝光");
        mTrack.setType("personalPage");
        if (model != null && !CollectionUtils.isEmpty(model.getBannerItemList())) {
            List<ExposureItem> items = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = model.getBannerItemList().get(0).getZone();
            item.scm = PersonalCenterConfigMgr.getScmInfo();
            items.add(item);
            mTrack.setExContent(items);
        }
        return mTrack;
    }
}
