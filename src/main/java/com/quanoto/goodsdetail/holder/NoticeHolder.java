/*
 * Shows the online notice banner of a goods detail page, opens its link on tap and reports its
 * exposure. bindVM gives the goods id and onlineNotice to a GoodsDetailNoticeView and installs a
 * listener that routes to the notice's site url with a SkipAction attached. bindExposureTrack
 * reports the banner only for notice content type 2. Both methods need a CouponModel whose
 * goodsDetail and onlineNotice are present.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.holder.model.CouponModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailNoticeView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.SkipAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营banner
 */
@ItemBinding(model = CouponModel.class, modelType = 16, view = GoodsDetailNoticeView.class)
public class NoticeHolder extends BaseViewHolder<CouponModel> {

    private long mLastBindTime;

    public NoticeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(CouponModel data, int position, AdapterContext adapter) {
        if (data == null || data.goodsDetail == null || data.goodsDetail.onlineNotice == null) {
            return;
        }
        View of = this.itemView;
        if (!(of instanceof GoodsDetailNoticeView)) {
            return;
        }
        // The listener is replaced together with the view data, so a rebind with the same time
        // keeps the listener from the earlier bind.
        if (this.mLastBindTime != data.time) {
            this.mLastBindTime = data.time;
            GoodsDetailNoticeView view = (GoodsDetailNoticeView) of;
            view.setData(data.goodsDetail.goodsId, data.goodsDetail.onlineNotice);
            // The lambda holds a reference to data and reads the url and notice fields at tap
            // time. Any change made to that model's notice after binding is what the tap sees.
            view.setNoticeViewListener(() -> {
                String url = data.goodsDetail.onlineNotice.getSiteUrl();
                // The SkipAction records the goods id, the url as next id and next url, zone
                // "banner", and the notice's dot name, banner type and scm. It goes along as an
                // extra under a fixed key.
                Router.with(getContext())
                        .url(url)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildID(String.valueOf(data.goodsDetail.goodsId))
                                .buildNextType("h5Page")
                                .buildNextId(url)
                                .buildNextUrl(url)
                                .buildZone("banner")
                                .buildExtKey("Activity", data.goodsDetail.onlineNotice.getDotName())
                                .buildExtKey("bannerType", String.valueOf(data.goodsDetail.onlineNotice.getBannerType()))
                                .buildScm(data.goodsDetail.onlineNotice.scmInfo)
                                .buildUTBlock("banner")
                                .builderUTPosition("-")
                                .commit())
                        .start();
            });
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(CouponModel data, int pos, ExposureTrack track) {
        if (data == null || data.goodsDetail == null || data.goodsDetail.onlineNotice == null) {
            return null;
        }
        // Any content type other than 2 returns null, so only that type records an exposure; for
        // example, content type 1 gives null.
        if (data.goodsDetail.onlineNotice.getContentType() != 2) {
            return null;
        }
        GoodsDetail goodsDetail = data.goodsDetail;
        track.setId(String.valueOf(goodsDetail.goodsId));
        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        // Zone "banner" and the site url as next id match the values sent with the tap.
        exposureItem.Zone = "banner";
        exposureItem.nextId = goodsDetail.onlineNotice.getSiteUrl();
        exposureItem.scm = goodsDetail.onlineNotice.scmInfo;
        exContent.add(exposureItem);
        track.setExContent(exContent);
        return track;
    }
}
