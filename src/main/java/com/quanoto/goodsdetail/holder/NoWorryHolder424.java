/*
 * Passes the model's service info, title, config and utScm to its view, then registers exposure
 * under "serviceinfo" with the same utScm. The binding gives no modelType, so the annotation's
 * default applies.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailNoWorryView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.track.exposure.ExposureTracker;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.NoWorryModel;

@ItemBinding(view = GoodsDetailNoWorryView424.class, model = NoWorryModel.class)
public class NoWorryHolder424 extends BaseGDViewHolder<NoWorryModel> {
    static {
        ReportUtil.addClassCallTime(-585267018);
    }

    public NoWorryHolder424(View view) {
        super(view);
    }

    @Override
    public void bindData(NoWorryModel model, int position, AdapterContext searchAdapter) {
        if (!(this.itemView instanceof GoodsDetailNoWorryView424)) {
            return;
        }
        GoodsDetailNoWorryView424 view = (GoodsDetailNoWorryView424) this.itemView;
        view.setData(model.serviceInfo, model.serviceTitle, model.serviceConfig, model.utScm);
        // Here the second key is the fixed "1" rather than a repeat of the first key. utScm is
        // passed without a null check.
        ExposureTracker.trackExposure(this.itemView,
                "serviceinfo", "1", model.utScm);
    }

}
