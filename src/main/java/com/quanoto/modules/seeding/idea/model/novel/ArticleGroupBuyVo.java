/*
 * Group-buy price, ids and detail page kept as public fields, accessed directly with no getters,
 * setters or checks.
 */
package com.quanoto.modules.seeding.idea.model.novel;

import java.io.Serializable;

public class ArticleGroupBuyVo implements Serializable {

    private static final long serialVersionUID = -7576048239873151777L;

    public float groupBuyPrice;

    public long goodsId;

    public String groupBuyGoodsId;

    public String groupBuyDetailPage;
}
