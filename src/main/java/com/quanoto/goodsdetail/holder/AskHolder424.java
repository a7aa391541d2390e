/*
 * Binds ask models to the ask view and reports their exposure. Binding hands the view the ask data
 * and attaches the "askothers" track tag. bindExposureTrack fills the given track with a single
 * "askothers" item.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsDetailAsk;
import com.quanoto.goodsdetail.widget.GoodsDetailAskView424;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.goodsdetail.holder.model.AskModel;

import java.util.ArrayList;
import java.util.List;

@ItemBinding(model = AskModel.class, view = GoodsDetailAskView424.class)
public class AskHolder424 extends BaseGDViewHolder<AskModel> {
    static {
        ReportUtil.addClassCallTime(13698941);
    }

    public AskHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(AskModel model, int position, AdapterContext adapter) {
        if (itemView instanceof GoodsDetailAskView424) {
            GoodsDetailAskView424 view = (GoodsDetailAskView424) itemView;
            // The view receives the ask data even when it is null, but the track tag is attached
            // only when it is present.
            view.setData(model.goodsDetailAsk);
            if (model.goodsDetailAsk != null) {
                ExposureTracker.bindTrackTag(this.itemView, "askothers", "askothers", null);
            }
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(AskModel data, int position, ExposureTrack exposureTrack) {
        exposureTrack.setActionType("exposure");
        List<ExposureItem> items = new ArrayList<>();
        ExposureItem item = new ExposureItem();
        if (data != null) {
            GoodsDetailAsk ask = data.goodsDetailAsk;
            if (ask != null) {
                item.scm = ask.scmInfo;
                exposureTrack.setId(String.valueOf(ask.goodsId));
            }
        }
        item.Zone = "askothers";
        items.add(item);
        exposureTrack.setExContent(items);
        return exposureTrack;
    }
}
