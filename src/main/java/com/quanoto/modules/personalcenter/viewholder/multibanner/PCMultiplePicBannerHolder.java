/*
 * Binds the personal-center multi-picture banner row. bindVM finds the container view, installs a
 * per-image exposure callback, fills the container with the model's banner items, then wires the
 * clicks. A click sends a UT click and opens the item's link with a matching skip action. Exposure
 * and click both use the item's utScm, or the scm from its track info when utScm is empty.
 * bindExposureTrack builds a separate module-level exposure record from the first banner item.
 */
package com.quanoto.modules.personalcenter.viewholder.multibanner;

import android.text.TextUtils;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.quanoto.modules.personalcenter.model.MultiplePictureBannerModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;

import java.util.ArrayList;
import java.util.List;

/**
 * Ties this holder to MultiplePictureBannerModel rows in the adapter.
 */
@ItemBinding(model = MultiplePictureBannerModel.class)
public class PCMultiplePicBannerHolder extends BaseViewHolder<MultiplePictureBannerModel> {

    static {
        ReportUtil.addClassCallTime(1356598714);
        ReportUtil.addClassCallTime(-934042020);
    }

    public PCMultiplePicBannerHolder(View itemView) {
        super(itemView);

    }

    private void onBannerItemClick(MultiplePictureBannerModel model, int position, View v) {
        // Rejects an empty list, an out-of-range index or a null item, so a stale click does
        // nothing.
        if (CollectionUtils.isEmpty(model.getBannerItemList()) || position <= -1 || position >= model.getBannerItemList().size()
                || model.getBannerItemList().get(position) == null) {
            return;
        }
        PersonalCenterModel.PersonalCenterBannerP1Bean.BannerItemListBean itemData = model.getBannerItemList().get(position);
        if (itemData == null) {
            return;
        }
        // If utScm is empty and there is no track info, null is passed on as the scm.
        String utSCM = itemData.utScm;
        if (TextUtils.isEmpty(utSCM)) {
            final TrackInfo trackInfo = itemData.trackInfo;
            if (trackInfo != null) {
                utSCM = trackInfo.getUtScm();
            }
        }
        // Positions are 0-based here but reported 1-based: the second image (position 1) is
        // reported as "2".
        TrackUtils.track(getContext(), new UTClickAction().startBuild().buildUTBlock(model.spmc).builderUTPosition(String.valueOf(position + 1)).buildUTScm(utSCM).commit());
        final RouterBuilder request = Router.with(getContext()).url(itemData.getLink());
        // The skip action carries the same block, position and scm as the click event, so the
        // opened page can link back to this click.
        request.putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock(model.spmc).builderUTPosition(String.valueOf(position + 1)).buildUTScm(utSCM).commit());
        request.start();
    }


    @Override
    public ExposureTrack bindExposureTrack(MultiplePictureBannerModel data, int position, ExposureTrack exposureTrack) {
        // The passed-in track is replaced by a new instance on every call.
        exposureTrack = new ExposureTrack();
        exposureTrack.setAction("exposure");
        exposureTrack.setType("personalPage");
        // With no data, the track keeps its action and type but gets no exposure content.
        if (data == null || CollectionUtils.isEmpty(data.getBannerItemList())) {
            return exposureTrack;
        }
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        // Zone comes from the first banner item only; the record describes the whole module, not
        // each image.
        item.Zone = data.getBannerItemList().get(0).getZone();
        item.scm = data.scmInfo;
        item.resId = data.resId;
        // Position is recorded only when it is positive; zero or below leaves it unset.
        if (data.position > 0) {
            item.position = String.valueOf(data.position);
        }
        exContent.add(item);
        exposureTrack.setExContent(exContent);
        if (!TextUtils.isEmpty(data.actionType)) {
            exposureTrack.setActionType(data.actionType);
        }
        return exposureTrack;
    }

    public static class LayouyId implements BaseViewHolder.LayoutIdProvider {
        static {
            ReportUtil.addClassCallTime(-1354647436);
            ReportUtil.addClassCallTime(1912122025);
        }

        @Override
        public int get() {
            return R.layout.item_personal_center_multiple_pictures;
        }
    }


    @Override
    public void bindVM(MultiplePictureBannerModel model, int position, AdapterContext context) {
        MultiplePicBannerContainerView mMultiplePicContentView = (MultiplePicBannerContainerView) itemView.findViewById(R.id.pc_multiple_picture_view);
        // Must be set before setData, which calls this callback while adding each image.
        // Exceptions are caught so that one bad item does not stop the rest of the row from
        // binding.
        mMultiplePicContentView.setOnBindDataListener((childView, index, itemData) -> {
            try {
                String utSCM = itemData.utScm;
                if (TextUtils.isEmpty(utSCM)) {
                    final TrackInfo trackInfo = itemData.trackInfo;
                    if (trackInfo != null) {
                        utSCM = trackInfo.getUtScm();
                    }
                }
                TrackUtils.exposeTrack(childView, model.spmc, String.valueOf(index + 1), utSCM);
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        mMultiplePicContentView.setData(model.getBannerItemList());
        // Registered after setData so the handlers reach the image views that setData just
        // created.
        mMultiplePicContentView.setOnEachItemClickListener((index, childView) -> {
            onBannerItemClick(model, index, childView);
        });

    }
}
