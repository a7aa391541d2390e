/*
 * Timeline row that wraps one PurchaseGoods. The constructor fixes the base type to TYPE_GOODS and
 * stores the goods as given, null included; the setter can swap it later.
 */
package com.quanoto.modules.netlive.model.purchase;

public class PurchaseGoodsItem extends PurchaseBaseItem {
    private static final long serialVersionUID = -5760352874060860632L;

    private PurchaseGoods purchaseGoods;

    public PurchaseGoodsItem(PurchaseGoods purchaseGoods) {
        setType(PurchaseBaseItem.TYPE_GOODS);
        setPurchaseGoods(purchaseGoods);
    }

    public PurchaseGoods getPurchaseGoods() {
        return purchaseGoods;
    }

    public void setPurchaseGoods(PurchaseGoods purchaseGoods) {
        this.purchaseGoods = purchaseGoods;
    }

}
