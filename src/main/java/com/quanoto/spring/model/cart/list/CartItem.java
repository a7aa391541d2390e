/*
 * Base type of the cart list rows: a row kind in the public type field, a selected flag and an
 * exposure-tracking object, all serialized along with subclass fields.
 */
package com.quanoto.spring.model.cart.list;

import com.quanoto.spring.model.track.ExposureTrack;
import com.quanoto.spring.model.track.ExposureTrackable;

import java.io.Serializable;

public class CartItem implements ExposureTrackable , Serializable {

    /**
     * Selection constants share values: NOT_SELECTABLE and NOT_SELECTED are both 0, and SELECTABLE
     * and SELECTED are both 1, so the int alone does not tell which field it came from.
     */
    public static final int NOT_SELECTABLE = 0;//不可选中
    public static final int SELECTABLE = 1;//可选中
    public static final int NOT_SELECTED = 0;//未选中
    public static final int SELECTED = 1;//选中
    public static final int DELETABLE = 1;//可删除

    /**
     * Row kinds run from 0 to 8, and each subclass constructor sets one; CartActivityItem, which
     * has no constructor, keeps the default 0, TYPE_ACTIVITY.
     */
    public static final int TYPE_ACTIVITY = 0;//活动头
    public static final int TYPE_GOODS = 1;//商品
    public static final int TYPE_CALCULATION = 2;//计算
    public static final int TYPE_WARE_HOUSE = 3;//仓库
    public static final int TYPE_SPACE = 4;//空白项
    public static final int CART_TITLE = 5;//购物车title
    public static final int CART_RECOMMEND = 6;//购物车推荐商品
    public static final int TYPE_INVALID_GOODS_DELETE = 7;//失效商品删除
    public static final int CART_GUIDE = 8;//购物车guide

    private static final long serialVersionUID = 3432752367827141151L;

    protected ExposureTrack exposureTrack;

    public int type;

    protected int selected;

    @Override
    public ExposureTrack getExposureTrack() {
        return exposureTrack;
    }

    public int getSelected() {
        return selected;
    }

    public int getType() {
        return type;
    }

    public void setExposureTrack(ExposureTrack exposureTrack) {
        this.exposureTrack = exposureTrack;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
