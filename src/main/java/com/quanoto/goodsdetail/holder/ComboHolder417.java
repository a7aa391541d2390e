/*
 * Binds a ComboModel2 to a GoodsDetailComboView417 and builds its exposure record. bindVM
 * refreshes the view only when the model's time changes. bindExposureTrack returns null without a
 * goods detail. Otherwise it tags the track with a fixed action type, the goods id and one item
 * naming the zone and position.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.ComboModel2;
import com.quanoto.goodsdetail.widget.GoodsDetailComboView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐
 */
@ItemBinding(model = ComboModel2.class, view = GoodsDetailComboView417.class)
public class ComboHolder417 extends BaseViewHolder<ComboModel2> {

    /**
     * Time of the model last bound. Equal times skip setData, and the start value 0 means a model
     * with time 0 is never shown.
     */
    private long mLastBindTime;

    public ComboHolder417(View itemView) {
        super(itemView);
    }

    @Override
    public void bindVM(ComboModel2 data, int position, AdapterContext adapter) {
        if (data == null || !(itemView instanceof GoodsDetailComboView417)) {
            return;
        }

        if (mLastBindTime != data.time) {
            mLastBindTime = data.time;
            ((GoodsDetailComboView417) itemView).setData(data.goodsDetail, data.comboList);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(ComboModel2 data, int position, ExposureTrack track) {
        if (data != null && data.goodsDetail != null) {
            track.setActionType("曝光");
            track.setId(String.valueOf(data.goodsDetail.goodsId));
            // This item sets a position but no scm.
            List<ExposureItem> ex = new ArrayList<>();
            ExposureItem exposureItem = new ExposureItem();
            exposureItem.Zone = "优惠套餐";
            exposureItem.position = "套餐标题";
            ex.add(exposureItem);
            track.setExContent(ex);
        } else {
            track = null;
        }
        return track;
    }
}
