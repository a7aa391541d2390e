/*
 * A list row that holds a goods comment together with the goods detail and SKU data shown beside
 * it. type() returns whatever itemType the caller set, so an adapter can choose the layout.
 */
package dc;

import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.sku.datamodel.SkuDataModel;

import app.ui.corner.TypedItem;

/**
 * 评论
 */
public class CommentItem2 implements TypedItem {
    public int itemType;
    public GoodsComment comment;

    public boolean enabled;

    public GoodsDetail goodsDetail;
    public SkuDataModel skuData;

    @Override
    public int type() {
        return itemType;
    }
}
