/*
 * Binds a BlackPriceModel into a BlackGoodsPriceView435 item view and attaches tracking data for
 * the member block. The model's time value acts as a version stamp, so a model that has already
 * been shown is not pushed to the view again.
 */
package com.quanoto.goodsdetail.holder;

import android.view.View;

import com.quanoto.goodsdetail.holder.model.BlackPriceModel;
import com.quanoto.goodsdetail.widget.BlackGoodsPriceView435;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.TrackUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ItemBinding(model = BlackPriceModel.class, view = BlackGoodsPriceView435.class)
public class BlackGoodsPriceHolder435 extends BaseViewHolder<BlackPriceModel> {
    /**
     * Time value of the last model pushed to the view; it starts at 0, so a model whose time is 0
     * is never shown on a fresh holder.
     */
    private long mLastBindTime;

    static {
        ReportUtil.addClassCallTime(-2110222524);
    }

    public BlackGoodsPriceHolder435(View view) {
        super(view);
    }

    @Override
    public void bindVM(BlackPriceModel viewModel, int position, AdapterContext adapter) {
        // A null model or an item view of another type is ignored, since the cast below needs the
        // specific view class.
        if (viewModel == null || !(itemView instanceof BlackGoodsPriceView435)) {
            return;
        }

        // If the last time was 100, a new model with time 100 skips both setData and tracking;
        // time 101 runs both and stores 101.
        if (mLastBindTime != viewModel.time) {
            mLastBindTime = viewModel.time;
            ((BlackGoodsPriceView435) itemView).setData(viewModel);

            if (viewModel.goodsDetail != null && viewModel.goodsDetail.appGoodsDetailVipInfo != null) {
                // The scm value falls back to an empty string when the layout info is missing.
                TrackUtils.bindTrackInfo(itemView, "middle_member434_5",
                        String.valueOf(viewModel.goodsDetail.appGoodsDetailVipInfo.utSpmD),
                        viewModel.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo != null ? viewModel.goodsDetail.appGoodsDetailVipInfo.vipLayoutInfo.utScm : "");
            }
        }
    }
}
