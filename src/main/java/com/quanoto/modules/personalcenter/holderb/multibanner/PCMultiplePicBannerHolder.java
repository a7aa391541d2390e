/*
 * A recycler item that shows a MultiplePictureBannerModel as a row of banner images. bindVM hands
 * the model's banner list to the container view, then adds a per-image click handler. That handler
 * posts a Message through the adapter context, with what set to the container's view id and obj
 * set to the clicked banner item. bindExposureTrack builds a new exposure record from the model,
 * using the first banner item's zone. It does not fill in the track that is passed in.
 */
package com.quanoto.modules.personalcenter.holderb.multibanner;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.MultiplePictureBannerModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.TrackHelper2;
import com.quanoto.personalcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心一行展示多张图片的 banner
 */
@ItemBinding(model = MultiplePictureBannerModel.class)
public class PCMultiplePicBannerHolder extends BaseViewHolder<MultiplePictureBannerModel> {

    public PCMultiplePicBannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(MultiplePictureBannerModel multiplePictureBannerModel, int i, AdapterContext androidProtocol) {
        // Looked up again on every bind instead of being cached in the holder.
        MultiplePicBannerContainerView bannerContainerView = (MultiplePicBannerContainerView) itemView.findViewById(R.id.personal_center_multiple_picture_banner_view);
        bannerContainerView.setData(multiplePictureBannerModel.getBannerItemList());
        // Registered after setData because the container only attaches handlers to children it
        // already has.
        bannerContainerView.setOnEachItemClickListener((pos, view) -> {
            // Re-reads the model's list when the click happens and rejects out-of-range or null
            // entries, so a bad pos never reaches the message.
            if (!CollectionUtils.isEmpty(multiplePictureBannerModel.getBannerItemList()) && pos >= 0 && pos < multiplePictureBannerModel.getBannerItemList().size() && multiplePictureBannerModel.getBannerItemList().get(pos) != null) {
                Message message = Message.obtain();
                // The receiver can tell this banner's clicks apart by the view id stored in what.
                // The clicked bean travels in obj.
                message.what = R.id.personal_center_multiple_picture_banner_view;
                message.obj = multiplePictureBannerModel.getBannerItemList().get(pos);
                //如果多个banner才传position
                if (multiplePictureBannerModel.getBannerItemList().size() > 1) {
                    message.arg1 = pos;
                } else {
                    message.arg1 = -1;
                }
                sendMessage(androidProtocol, message);
            }
        });
        // Tags the item view for tracking with a fixed block name, the model position as a string,
        // and the model's scm info.
        TrackHelper2.setTrackInfo(itemView, "orderbelow-banner", String.valueOf(multiplePictureBannerModel.position), multiplePictureBannerModel.scmInfo);
    }

    @Override
    protected ExposureTrack bindExposureTrack(MultiplePictureBannerModel multiplePictureBannerModel, int i, ExposureTrack exposureTrack) {
        ExposureTrack track = new ExposureTrack();
        track.setAction("exposure");
        track.setType("personalPage");
        // A null model or an empty banner list yields a track with only action and type set and no
        // exposure content.
        if (multiplePictureBannerModel != null && !CollectionUtils.isEmpty(multiplePictureBannerModel.getBannerItemList())) {
            List<ExposureItem> exposureItemList = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = multiplePictureBannerModel.getBannerItemList().get(0).getZone();
            exposureItem.scm = multiplePictureBannerModel.scmInfo;
            exposureItem.resId = multiplePictureBannerModel.resId;
            // A position of 0 or below is left off the exposure item.
            if (multiplePictureBannerModel.position > 0) {
                exposureItem.position = String.valueOf(multiplePictureBannerModel.position);
            }
            exposureItemList.add(exposureItem);
            track.setExContent(exposureItemList);
            String actionType = multiplePictureBannerModel.actionType;
            // actionType is copied only when it is non-empty. Otherwise the track keeps whatever
            // default it has.
            if (!TextUtils.isEmpty(actionType)) {
                track.setActionType(actionType);
            }
        }
        return track;
    }

    /**
     * Supplies the layout resource this holder is inflated from.
     */
    public static class LayouyId implements BaseViewHolder.LayoutIdProvider {

        @Override
        public int get() {
            return R.layout.personal_center_recycler_multiple_picture_banner_item;
        }
    }
}
