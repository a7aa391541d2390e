package com.quanoto.goodsdetail.holder.model;

import com.quanoto.goodsdetail.model.GoodsDetail;

import app.goods.track.GoodsTrackListener;
import app.ui.corner.TypedItem;
import section.TimedSection;

/**
 * A row of the goods detail list: the goods it shows, its section (rows of one section share
 * their rounded card) and its modelType, which picks the holder when several holders show one
 * model class (ItemBinding.modelType; -1 when the binding names none).
 */
public class GoodsDetailModel extends TimedSection implements TypedItem {
    public int modelType = -1;
    public int section;
    public GoodsDetail goodsDetail;
    /** Preview rows show previewData (a price or title text) before the goods detail is loaded. */
    public boolean isPreview;
    public String previewData;
    /** Member rows: the member layout style, the page index, the login state; extraData is the listener that refreshes the page (member, delivery and coupon rows; the old page sets it as `listener`). */
    public int memberData;
    public int styleData;
    public int configData;
    public GoodsTrackListener extraData;

    @Override
    public int type() {
        return modelType;
    }

    @Override
    public int section() {
        return section;
    }
}
