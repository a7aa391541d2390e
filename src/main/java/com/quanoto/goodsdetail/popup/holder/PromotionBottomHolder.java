/*
 * Renders the bottom row of the promotion popup, adjusts its top gap by model type, and reports
 * taps to the adapter as a Message. bindVM stores the adapter in mAdapter and sets the margin and
 * title. It installs a click listener that sends a Message whose what is the bottom_title id and
 * whose obj is the model. It also logs a response track event each time it binds.
 */
package com.quanoto.goodsdetail.popup.holder;

import android.os.Message;
import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsPromotion;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;

@com.quanoto.modules.brick.adapter.comm.ItemBinding(model = GoodsPromotion.PromotionBottom.class)
public class PromotionBottomHolder extends BaseViewHolder<GoodsPromotion.PromotionBottom> {
    private TextView mTitleTv;
    /**
     * Adapter from the latest bind, which the click listener reads when it fires.
     */
    private AdapterContext mAdapter;
    public PromotionBottomHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView(){
        mTitleTv = (TextView) getView(GoodsDetailResources.IdRes.bottom_title);
    }

    @Override
    public void bindVM(final GoodsPromotion.PromotionBottom promotionBottom, int i, AdapterContext brickAdapter) {
        if(promotionBottom!=null){
            mAdapter = brickAdapter;
            // The cast assumes the row sits in a RecyclerView. Both branches assign topMargin,
            // 60dp for special items and 5dp otherwise, so a recycled row never keeps the previous
            // margin.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) mItemView.getLayoutParams();
            if(promotionBottom.isSpecial()){
                layoutParams.topMargin = DensityUtils.dpToPx(60);
            }else {
                layoutParams.topMargin = DensityUtils.dpToPx(5);
            }
            // Setting the params again requests a new layout so that the changed margin takes
            // effect.
            mItemView.setLayoutParams(layoutParams);
            mTitleTv.setText(promotionBottom.getFloatBottomTitle());
            mItemView.setOnClickListener(v -> {
                Message message = Message.obtain();
                message.what = GoodsDetailResources.IdRes.bottom_title;
                message.obj = promotionBottom;
                sendMessage(mAdapter,message);
            });
            // Tracking runs on every bind, including rebinds of a recycled row, not only the first
            // time the row is shown.
            TrackUtils.track(getContext(), new ResponseAction()
                    .startBuild()
                    .buildZone("促销浮层")
                    .buildStructure("引导开黑卡按钮")
                    .buildExtKey("isBlack","1")
                    .commit());
        }
    }

    @Keep
    public static final class _InnerType implements BaseViewHolder.LayoutIdProvider {
        @Override
        public final int get() {
            return GoodsDetailResources.LayoutRes.goodsdetail_promotion_bottom_item;
        }
    }
}
