/*
 * Binds delivery models with modelType 20 to the delivery view and tags it "logistics_address". It
 * also builds an exposure record for the delivery zone with count and tag both set to 1.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailDeliveryView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.DeliveryModel;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = DeliveryModel.class, view = GoodsDetailDeliveryView424.class, modelType = 20)
public class DeliveryHolder424 extends BaseGDViewHolder<DeliveryModel> {
    static {
        ReportUtil.addClassCallTime(804802698);
    }

    public DeliveryHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(DeliveryModel model, int position, AdapterContext adapter) {
        // There is no instanceof check here, so itemView must be a GoodsDetailDeliveryView424 or
        // the cast throws ClassCastException.
        GoodsDetailDeliveryView424 goodsDetailDeliveryView424 = (GoodsDetailDeliveryView424) itemView;
        goodsDetailDeliveryView424.setData(model.goodsDetail, model.skuDataModel);
        ExposureTracker.bindTrackTag(itemView, "logistics_address", "logistics_address", null);
    }

    @Override
    public ExposureTrack bindExposureTrack(DeliveryModel data, int position, ExposureTrack exposureTrack) {
        // A null model or goods detail returns null instead of the passed-in track.
        if (data != null && data.goodsDetail != null) {
            exposureTrack.setActionType("exposure");
            exposureTrack.setId(String.valueOf(data.goodsDetail.goodsId));
            List<ExposureItem> items = new ArrayList<>();
            ExposureItem item = new ExposureItem();
            item.Zone = "次日达";
            // Count and tag are fixed at 1 whatever the model holds.
            item.exNum = 1;
            item.exTag = 1;
            items.add(item);
            exposureTrack.setExContent(items);
            return exposureTrack;
        }
        return null;

    }

}
