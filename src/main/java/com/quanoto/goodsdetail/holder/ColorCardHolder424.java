/*
 * Binds color card models to the color card view. It does so only when the goods detail and its
 * color selection list are both present, and then passes the selected index along.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.model.GoodsColorSelection;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.widget.GoodsDetailColorCardView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.ColorCardModel;

@ItemBinding(model = ColorCardModel.class, view = GoodsDetailColorCardView424.class)
public class ColorCardHolder424 extends BaseGDViewHolder<ColorCardModel> {
    static {
        ReportUtil.addClassCallTime(-2139281117);
    }

    public ColorCardHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(ColorCardModel model, int position, AdapterContext adapter) {
        GoodsDetail goodsDetail = model.goodsDetail;
        // Any missing level (detail, selection or selection list) ends the bind before the view is
        // touched. The view then keeps its earlier content.
        if (goodsDetail == null) {
            return;
        }
        GoodsColorSelection colorSelection = goodsDetail.colorSelection;
        if (colorSelection == null || colorSelection.selections == null) {
            return;
        }
        if (itemView instanceof GoodsDetailColorCardView424) {
            GoodsDetailColorCardView424 goodsDetailColorCardView424 = (GoodsDetailColorCardView424) itemView;
            // selectedIndex comes from the model, so the highlighted card follows the model rather
            // than view state.
            goodsDetailColorCardView424.setData(goodsDetail, model.skuDataModel, model.selectedIndex);
        }
    }
}
