/*
 * Fills the subtitle module from the wrapped goods detail, passing its introduce text and subTitle
 * to GoodsDetailSubTitleView424; no exposure is tracked for it.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.widget.GoodsDetailSubTitleView424;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.goodsdetail.holder.model.GoodsDetailWrapper;

@ItemBinding(model = GoodsDetailWrapper.class, modelType = 14 ,view = GoodsDetailSubTitleView424.class)
public class SubTitleHolder424 extends BaseGDViewHolder<GoodsDetailWrapper> {

  static {
        ReportUtil.addClassCallTime(-1125198586);
    }
    
    public SubTitleHolder424(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(GoodsDetailWrapper modelWrapper, int itemPosition, AdapterContext adapter) {
        if (!(itemView instanceof GoodsDetailSubTitleView424)) {
            return;
        }

        GoodsDetailSubTitleView424 goodsDetailSubTitleView = (GoodsDetailSubTitleView424) itemView;
        // modelWrapper.goodsDetail is read without a null check, so wrappers of modelType 14 must
        // carry a goods detail.
        goodsDetailSubTitleView.setData(modelWrapper.goodsDetail.introduce, modelWrapper.goodsDetail.subTitle);
    }
}
