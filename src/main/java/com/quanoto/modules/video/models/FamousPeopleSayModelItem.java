/*
 * List-row model that pairs a goods id with the articles shown for it, serializable with a fixed
 * version id.
 */
package com.quanoto.modules.video.models;

import app.ui.corner.ListItem;
import com.quanoto.video.models.GoodsDetailSeedingItem;

import java.io.Serializable;
import java.util.List;

/**
 * 达人说数据模型
 */

public class FamousPeopleSayModelItem implements ListItem, Serializable {
    /**
     * Pinned so the serialized version does not change when the class is recompiled.
     */
    private static final long serialVersionUID = 6247899801308631601L;

    public List<GoodsDetailSeedingItem> articles;//达人说列表

    public long goodsId;//商品Id
}
