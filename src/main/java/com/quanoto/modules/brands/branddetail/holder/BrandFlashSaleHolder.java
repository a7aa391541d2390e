/*
 * Shows a brand flash-sale entry through a BrandFlashSaleWidget, which is the item view. bindVM
 * stores the model and passes it to the widget. The click listener set in the constructor reads
 * that stored model to open its session page through the router. The holder also implements
 * GoodsTitleView, so the title can be toggled on the widget from outside.
 */
package com.quanoto.modules.brands.branddetail.holder;

import android.view.View;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.quanoto.modules.brands.branddetail.ui.BrandFlashSaleWidget;
import com.quanoto.modules.brands.feeds.model.BrandFeedsHeaderModel;
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost;
import com.quanoto.modules.brick.adapter.comm.CommViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.track.SkipAction;

import router.RouterInitializer;

import app.goods.title.GoodsTitleView;

/**
 * @desc 闪购
 */
@ItemBinding(model = BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean.class)
public class BrandFlashSaleHolder extends CommViewHolder<BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean> implements GoodsTitleView {

    private BrandFlashSaleWidget mFlashSaleWidget;
    private BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean mFlashSaleModel;
    /**
     * The listener is set once, so it must read the field to see the current model.
     */
    public BrandFlashSaleHolder(View itemView) {
        super(itemView);
        mFlashSaleWidget = (BrandFlashSaleWidget)itemView;
        mFlashSaleWidget.setOnItemCilckListener((v, index) -> {
            // Before the first bind there is no model, and the click is dropped.
            if (mFlashSaleModel != null) {
                // Opens the session page URL with a tracking extra that names the zone and action
                // and uses the brand id as the ID.
                RouterInitializer.createRouter(getContext()).url(mFlashSaleModel.sessionPageUrl).putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction().startBuild().buildZone("品牌闪购").
                                buildActionType("品牌闪购").
                                buildID(String.valueOf(mFlashSaleModel.brandId)).
                                buildUTBlock("flash_sale").commit()
                ).start();
            }
        });
        // Full list width, height wraps the widget.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindVM(BrandFeedsHeaderModel.BrandStreetVoBean.FlashSaleVoBean.FlashSaleItemVosBean brandFlashSaleModel, int position, CommAdapterHost adapterHost) {
        // Stored for the click listener; the widget gets the same object for display.
        mFlashSaleModel = brandFlashSaleModel;
        mFlashSaleWidget.setData(brandFlashSaleModel);
    }

    @Override
    public void showGoodsTitle(boolean isShow) {
        mFlashSaleWidget.showTitle(isShow);
    }

    @Keep
    public final static class _InnerType implements CommViewHolder.ValueGetter {
        @Override
        public int get() {
            return R.layout.brand_flash_sale_holder;
        }
    }
}
