/*
 * A data row for a recommended goods entry or series, carrying name, image, jump link, id, a
 * GoodsActionBuilder and an expanded flag. type() returns the itemType set by the caller.
 */
package dc;

import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.Series;

import app.goods.track.GoodsActionBuilder;

import app.ui.corner.TypedItem;

public class RecommendItem implements TypedItem {
    public int itemType;
    public String name;
    public String jumpUrl;
    public long id;
    public String imageUrl;
    public GoodsActionBuilder badge;

    public RecommendSingleGoods recommendGoods;

    public boolean expanded;
    public Series series;

    @Override
    public int type() {
        return itemType;
    }
}
