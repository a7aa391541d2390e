/*
 * Binds GoodsDetailFreightageView417 and reports one exposure item for it. bindVM drops models
 * without freightage or postage illustrate before looking at the time, then pushes the freightage
 * and goods detail once per distinct model time. bindExposureTrack fills the track with the goods
 * id and a single item whenever the goods detail exists.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.FreightageModel;
import com.quanoto.goodsdetail.widget.GoodsDetailFreightageView417;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = FreightageModel.class, modelType = 21, view = GoodsDetailFreightageView417.class)
public class FreightageHolder417 extends BaseViewHolder<FreightageModel> {
    private long mLastBindTime;

    public FreightageHolder417(View view) {
        super(view);
    }

    @Override
    public void bindVM(FreightageModel itemData, int position, AdapterContext adapter) {
        // A rejected model does not touch mLastBindTime, so a later valid model with the same time
        // still binds.
        if (itemData == null || itemData.freightage == null || itemData.freightage.getPostageIllustrate() == null) {
            return;
        }
        if (itemView instanceof GoodsDetailFreightageView417 && mLastBindTime != itemData.time) {
            mLastBindTime = itemData.time;
            ((GoodsDetailFreightageView417) itemView).setData(itemData.freightage, itemData.goodsDetail);
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(FreightageModel model, int pos, ExposureTrack track) {
        // Exposure does not depend on freightage. A model with a goods detail but no freightage is
        // not drawn, yet it still returns a filled track.
        if (model == null || model.goodsDetail == null) {
            return null;
        }
        track.setActionType("曝光");
        track.setId(String.valueOf(model.goodsDetail.goodsId));
        List<ExposureItem> content = new ArrayList();
        ExposureItem item = new ExposureItem();
        item.Zone = "物流服务";
        item.position = "运费";
        content.add(item);
        track.setExContent(content);
        return track;
    }
}
