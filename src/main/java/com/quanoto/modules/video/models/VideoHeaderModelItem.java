package com.quanoto.modules.video.models;

import app.ui.corner.ListItem;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.sku.datamodel.SkuDataModel;

import java.io.Serializable;

/**
 * 视频头部基本信息
 */

public class VideoHeaderModelItem implements ListItem, Serializable {
    private static final long serialVersionUID = 8363127959166323729L;

    /**
     * This one object is the whole header. If it is null, the item carries no data.
     */
    public GoodsDetail mGoodsDetail;//商品详情数据
    /** The sku data of the goods, for the buy layer the header opens. */
    public SkuDataModel mSkuDataModel;
}
