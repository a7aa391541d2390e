/*
 * Fills the inherited service description sheet from a goods' illustrate: the goods id, the title
 * and the list of detail contents handed to the sheet's adapter.
 */
package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsIllustrate;
import com.quanoto.goodsdetail.popup.IllustratePopup;

/** The goods page's service description sheet: the built sheet filled from the goods' illustrate. */
public class GoodsDetailIllustrateDialog extends IllustratePopup {

    public GoodsDetailIllustrateDialog(Context context, GoodsDetail goodsDetail) {
        super(context);
        GoodsIllustrate illustrate = goodsDetail == null ? null : goodsDetail.getIllustrate();
        // With no goods or no illustrate, the sheet is left as the parent constructor built it.
        if (illustrate == null) {
            return;
        }
        mGoodsId = goodsDetail.getGoodsId();
        mTitleTv.setText(illustrate.getDetailTitle());
        // The list is cleared and then refilled, so the adapter gets only this goods' contents,
        // and none when they are null.
        mData.clear();
        if (illustrate.getDetailContents() != null) {
            mData.addAll(illustrate.getDetailContents());
        }
        mAdapter.setData(mData);
    }
}
