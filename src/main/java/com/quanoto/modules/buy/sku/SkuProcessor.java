package com.quanoto.modules.buy.sku;

import android.app.Activity;

import com.quanoto.sku.datamodel.SkuDataModel;

import java.lang.ref.WeakReference;

/**
 * Keeps the sku model the goods page bound last (with its page), so that a later sku step works on
 * the same selection; reset forgets it when the page moves to other goods.
 */
public class SkuProcessor {

    private WeakReference<Activity> mActivity;
    private SkuDataModel mSkuDataModel;

    public void bindSkuData(Activity activity, SkuDataModel skuDataModel) {
        mActivity = new WeakReference<>(activity);
        mSkuDataModel = skuDataModel;
    }

    public void reset() {
        mActivity = null;
        mSkuDataModel = null;
    }

    public SkuDataModel getSkuDataModel() {
        return mSkuDataModel;
    }
}
