package com.quanoto.spring.ui.goodsdetail;

/**
 * Callbacks for the SKU popup's ready, submit and dismiss moments.
 */
public interface SkuPopListener {
	public abstract void onSkuReady();
	
	public abstract void onSkuSubmit();
	
	public abstract void onSkuDismiss();
}
