package com.quanoto.spring.ui.goodsdetail;

import com.quanoto.spring.ui.goodsdetail.widget.GraphicDetailTabView;

/**
 * Callbacks for the SKU popup's ready, submit and dismiss moments.
 */
public interface SkuPopListener extends GraphicDetailTabView.OnTabClickListener {
	public abstract void onSkuReady();
	
	public abstract void onSkuSubmit();
	
	public abstract void onSkuDismiss();

	/** The goods tab row's three tabs, in order, are these three moments. */
	@Override
	default void onGraphicDetailClick() {
		onSkuReady();
	}

	@Override
	default void onGoodsParameterClick() {
		onSkuSubmit();
	}

	@Override
	default void onFaqClick() {
		onSkuDismiss();
	}
}
