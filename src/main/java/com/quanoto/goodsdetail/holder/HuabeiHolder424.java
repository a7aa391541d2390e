/*
 * Binds installment data to its view and builds the exposure record for it. bindData passes
 * installmentData, skuDataModel and installmentConfig to the view, then registers exposure only
 * when the SKU model is present. bindExposureTrack fills the given ExposureTrack with an
 * "exposure" action, the goods id when it is known, and one item in the "installment" zone.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailHuabeiView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.HuabeiModel;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(view = GoodsDetailHuabeiView424.class, model = HuabeiModel.class)
public class HuabeiHolder424 extends BaseGDViewHolder<HuabeiModel> {
    static {
        ReportUtil.addClassCallTime(-175005652);
    }

    public HuabeiHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(HuabeiModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailHuabeiView424)) {
            return;
        }
        GoodsDetailHuabeiView424 view = (GoodsDetailHuabeiView424) this.itemView;
        view.setData(model.installmentData, model.skuDataModel, model.installmentConfig);
        // Exposure depends on SKU data: with no SKU model the view is still filled, but no
        // tracking is registered.
        if (model.skuDataModel != null) {
            ExposureTracker.trackExposure(this.itemView, "installment", "installment", null);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(HuabeiModel data, int type, ExposureTrack exposureTrack) {
        // The passed-in track is changed and returned rather than replaced. The action type and
        // zone are set even when data is null, so this method never returns null.
        exposureTrack.setActionType("exposure");
        List<ExposureItem> exposureItems = new ArrayList<>();
        final ExposureItem exposureItem = new ExposureItem();
        // Without data or SKU data, the track id stays whatever the caller had set.
        if (null != data && null != data.skuDataModel) {
            exposureTrack.setId(String.valueOf(data.skuDataModel.goodsId));
        }
        exposureItem.Zone = "installment";
        exposureItems.add(exposureItem);
        exposureTrack.setExContent(exposureItems);
        return exposureTrack;
    }

}
