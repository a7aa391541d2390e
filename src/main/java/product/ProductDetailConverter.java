package product;

import android.text.TextUtils;

import com.quanoto.modules.qiyu.model.CardInfo;
import com.qiyukf.unicorn.api.ProductDetail;

/**
 * Turns the goods/order card of the customer-service entry into the product card that the
 * customer-service chat shows: goods name as title, specification (or after-sale state) as
 * description, price as note, goods picture and detail link.
 */
public class ProductDetailConverter {

    public static ProductDetail convert(CardInfo info) {
        if (info == null) {
            return null;
        }
        ProductDetail detail = new ProductDetail();
        detail.setTitle(info.goodsName);
        detail.setGoodsName(info.goodsName);
        String desc = info.skuValues != null && !info.skuValues.isEmpty()
                ? TextUtils.join(" ", info.skuValues)
                : info.statusDesc;
        detail.setDesc(desc);
        detail.setNote(info.getRealPrice());
        detail.setPicture(info.goodsImageUrl);
        detail.setUrl(info.detailLinkUrl);
        detail.setShowToUser(1);
        return detail;
    }
}
