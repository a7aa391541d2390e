/*
 * Binds combo models to the combo view, tags it "discountpackage" for tracking, and builds the
 * exposure record with fixed zone and position labels.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailComboView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.ComboModel;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = ComboModel.class, view = GoodsDetailComboView424.class)
public class ComboHolder424 extends BaseGDViewHolder<ComboModel> {
    static {
        ReportUtil.addClassCallTime(1128185096);
    }

    public ComboHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ComboModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailComboView424) {
            GoodsDetailComboView424 goodsDetailComboView424 = (GoodsDetailComboView424) itemView;
            goodsDetailComboView424.setData(model.goodsDetail, model.comboData);
            // The tag is attached on each bind that passes the base time check, after the view has
            // its data.
            ExposureTracker.bindTrackTag(this.itemView, "discountpackage", "discountpackage", null);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(ComboModel data, int position, ExposureTrack exposureTrack) {
        if (data != null && data.goodsDetail != null) {
            exposureTrack.setActionType("曝光");
            exposureTrack.setId(String.valueOf(data.goodsDetail.goodsId));
            List<ExposureItem> items = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = "优惠套餐";
            item.position = "套餐标题";
            items.add(item);
            exposureTrack.setExContent(items);
            return exposureTrack;
        }
        return null;
    }
}
