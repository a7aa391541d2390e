/*
 * A grid cell that shows one recommended goods item as a square card sized to half the usable
 * screen width. bindVM stores the adapter and model, sizes the card and fills it. It skips the
 * work when the model's time equals the last bound time. The click handler reads the stored
 * adapter and model, sends an adapter action, and opens the product page with the goods data and
 * the card size. Clicks do nothing until bindVM has stored both.
 */
package com.quanoto.goodsdetail.holder;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.b_2;
import com.quanoto.goodsdetail.holder.model.f;
import com.quanoto.goodsdetail.widget.BottomReTwoGoodsView;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.statistics.track.ExposureTrack;
import com.quanoto.modules.track.j;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 底部推荐商品Item多列的holder
 */
@com.quanoto.modules.brick.adapter.comm.e(Fs = f.class, Fu = BottomReTwoGoodsView.class)
public class BottomRecGoodsItemHolder extends BaseViewHolder<f> {
    /**
     * Set only in bindVM; the click handler checks it for null.
     */
    private AdapterContext mAdapter;
    /**
     * Holds the time of the last bound model; a model with the same time is not bound again.
     */
    private long mLastBindTime;
    private f mModel;

    static {
        ReportUtil.addClassCallTime(184591644);
    }

    public BottomRecGoodsItemHolder(View view) {
        super(view);
        // Each click on the whole card goes through this listener.
        view.setOnClickListener(new com.quanoto.goodsdetail.holder.a_2(this));
    }

    final void _lambda$new$71$BottomRecGoodsItemHolder(View view) {
        // -1 is RecyclerView's NO_POSITION, which a holder has while it is detached or not yet
        // laid out.
        int adapterPosition = getAdapterPosition();
        if (adapterPosition != -1 && this.mAdapter != null && this.mModel != null) {
            ListSingleGoods listSingleGoods = this.mModel.buR;
            // Must match the width computed in bindVM. It is half of (screen width − DensityUtils.dpToPx(26)); if
            // DensityUtils.dpToPx(26) returned 78 on a 1080-wide screen, this would be (1080 − 78) / 2 = 501. The
            // same value is sent as both goods_width and goods_height.
            int screenWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(26.0f)) / 2;
            sendAction(this.mAdapter, adapterPosition, 0);
            com.quanoto.modules.track.f.b(getContext(), this.mModel.buS != null ? this.mModel.buS.b(listSingleGoods, this.mModel.position) : null);
            // Opens productPage with the goods id, image, title and price under the preload keys,
            // and the card's square size as width and height.
            com.quanoto.core.center.a.d.aT(getContext()).dK("productPage").c("goods_id", String.valueOf(listSingleGoods.getGoodsId())).c("goods_detail_preload_pic_url", listSingleGoods.getImgUrl()).c("goods_detail_preload_title", listSingleGoods.getTitle()).c("goods_price", Float.valueOf(listSingleGoods.getCurrentPrice())).c("goods_detail_preload", Boolean.valueOf(true)).c("goods_width", Integer.valueOf(screenWidth)).c("goods_height", Integer.valueOf(screenWidth)).c("com_quanoto_modules_track_skip_action", this.mModel.buS != null ? this.mModel.buS.a(listSingleGoods, this.mModel.position) : null).start();
        }
    }

    @Override
    public void bindVM(f model, int position, AdapterContext adapter) {
        // All four conditions must hold. Otherwise the new adapter and model are not stored, and
        // the click handler keeps using the previous ones.
        if (model != null && model.buR != null && (this.itemView instanceof BottomReTwoGoodsView) && this.mLastBindTime != model.time) {
            this.mLastBindTime = model.time;
            this.mAdapter = adapter;
            this.mModel = model;
            int screenWidth = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(26.0f)) / 2;
            BottomReTwoGoodsView bottomReTwoGoodsView = (BottomReTwoGoodsView) this.itemView;
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) bottomReTwoGoodsView.getLayoutParams();
            // A view with no params yet gets new ones with a height of -2 (WRAP_CONTENT).
            // Otherwise only the existing width is changed.
            if (layoutParams == null) {
                layoutParams = new GridLayoutManager.LayoutParams(screenWidth, -2);
            } else {
                layoutParams.width = screenWidth;
            }
            layoutParams.bottomMargin = DensityUtils.dpToPx(6.0f);
            bottomReTwoGoodsView.setLayoutParams(layoutParams);
            bottomReTwoGoodsView.setBackgroundResource(b_2.c.corner_4dp_solid_ffffff);
            // The same half-width value is passed for both sides, so the card is square.
            bottomReTwoGoodsView.setData(model.buR, screenWidth, screenWidth);
            // The tracking call runs only when buT has non-blank text.
            if (StringUtils.isNotBlank(model.buT)) {
                j.b(this.itemView, model.buT, model.buU, model.utScm);
            }
        }
    }

    @Override
    public ExposureTrack bindExposureTrack(f model, int position, ExposureTrack exposureTrack) {
        // Returns the goods' own exposure track and ignores the one passed in; model.buR must not
        // be null.
        return model.buR.getExposureTrack();
    }
}
