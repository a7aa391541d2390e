/*
 * Serializable bundle of what opens the sku layer: the goods, as a SpringGoods or only its id,
 * plus flags that steer the layer, such as cart versus buy, time sale and hiding the add-to-cart
 * toast, and the caller's dot attributes. Only some fields have setters here; extString,
 * messageId, requestCode, the two h5 flags and saveGoodsId have getters only, so an instance built
 * through the setters keeps them at their defaults of null, 0 or false.
 */
package com.quanoto.modules.goodsdetail.model;

import java.io.Serializable;
import java.util.Map;

import com.quanoto.spring.model.goods.SpringGoods;

/**
 * What a caller hands to SkuPopWindowActivity.launchThisActivity: the goods (or its id) whose
 * sku layer opens, and how the layer behaves (add to cart or buy, time sale, toasts).
 */
public class SkuPopWindowIntentData implements Serializable {

    /**
     * A fixed version id lets a serialized instance read back while the fields stay compatible,
     * instead of failing on a computed id that differs.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Either this or goodsId names the goods; nothing here checks that one of them is set.
     */
    private SpringGoods springGoods;
    private String goodsId;
    private String extString;
    private int messageId;
    private int requestCode;
    private boolean addToCart;
    private boolean h5AddToCart;
    private boolean h5GetGroup;
    private boolean timeSale;
    private boolean saveGoodsId;
    private boolean notShowAddCartToast;
    private Map<String, String> dotCommAttributeMap;

    public SpringGoods getSpringGoods() {
        return springGoods;
    }

    public void setSpringGoods(SpringGoods springGoods) {
        this.springGoods = springGoods;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getExtString() {
        return extString;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isAddToCart() {
        return addToCart;
    }

    public void setAddToCart(boolean addToCart) {
        this.addToCart = addToCart;
    }

    public boolean isH5AddToCart() {
        return h5AddToCart;
    }

    public boolean isH5GetGroup() {
        return h5GetGroup;
    }

    public boolean isTimeSale() {
        return timeSale;
    }

    public void setTimeSale(boolean timeSale) {
        this.timeSale = timeSale;
    }

    public boolean isSaveGoodsId() {
        return saveGoodsId;
    }

    public boolean isNotShowAddCartToast() {
        return notShowAddCartToast;
    }

    public void setNotShowAddCartToast(boolean notShowAddCartToast) {
        this.notShowAddCartToast = notShowAddCartToast;
    }

    /** Dot attributes of the calling page, carried to the sku layer. */
    public void setDotCommAttributeMap(Map<String, String> dotCommAttributeMap) {
        this.dotCommAttributeMap = dotCommAttributeMap;
    }
}
