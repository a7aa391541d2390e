/*
 * Binds an AskModel to a GoodsDetailAskView and builds its exposure record. bindVM refreshes the
 * view only when the model's time differs from the last one bound. bindExposureTrack sets a fixed
 * action type and one zone item, and adds the goods id and scm only when goodsDetail exists.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.AskModel;
import com.quanoto.goodsdetail.widget.GoodsDetailAskView;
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
@ItemBinding(model = AskModel.class, view = GoodsDetailAskView.class)
public class AskHolder extends BaseViewHolder<AskModel> {

    /**
     * Time of the model last pushed to the view. It starts at 0, so a model whose time is 0 counts
     * as already bound.
     */
    private long mLastBindTime;

    public AskHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(AskModel data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailAskView)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailAskView) itemView).setData(data.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(AskModel data, int position, ExposureTrack track) {
        track.setActionType("问大家板块曝光");

        List<ExposureItem> exContent = new ArrayList<>();
        ExposureItem exposureItem = new ExposureItem();
        // Without a goodsDetail, the item still carries its zone, but scm stays unset and the
        // track keeps whatever id it had.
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
