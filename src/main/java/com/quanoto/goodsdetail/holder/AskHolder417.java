/*
 * Binds an AskModel to a GoodsDetailAskView417 and builds its exposure record. bindVM hands
 * goodsDetail to the view only when the model's time changed since the last bind.
 * bindExposureTrack tags the given track with a fixed action type and one zone item, and adds the
 * goods id and scm when goodsDetail is present.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.AskModel;
import com.quanoto.goodsdetail.widget.GoodsDetailAskView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 问大家
 */
@ItemBinding(model = AskModel.class, view = GoodsDetailAskView417.class)
public class AskHolder417 extends BaseViewHolder<AskModel> {

    /**
     * Time of the model last bound. Its start value is 0, so a model with time 0 never reaches the
     * view.
     */
    private long mLastBindTime;

    public AskHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(AskModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailAskView417)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailAskView417) itemView).setData(data.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(AskModel data, int position, ExposureTrack track) {
        track.setActionType("问大家板块曝光");

        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        // A null model or goodsDetail still yields the zone item, but with no scm and no new track
        // id.
        if (data != null && data.goodsDetail != null) {
            exposureItem.scm = data.goodsDetail.scmInfo;
            track.setId(String.valueOf(data.goodsDetail.getGoodsId()));
        }
        exposureItem.Zone = "问大家";
        exContent.add(exposureItem);
        track.setExContent(exContent);
        return track;
    }
}
