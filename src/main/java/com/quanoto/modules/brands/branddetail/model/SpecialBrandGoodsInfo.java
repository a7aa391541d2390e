/*
 * Serializable holder for a goods list together with a separate total count, a type code and an
 * sridForGoods string. Fields are stored and returned as given with no checks, and the list
 * reference is kept as passed, not copied.
 */
package com.quanoto.modules.brands.branddetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import java.io.Serializable;
import java.util.List;

public class SpecialBrandGoodsInfo implements Serializable {

    private static final long serialVersionUID = -3349793820704976408L;

    private List<ListSingleGoods> goodsList;

    /**
     * Set independently of goodsList, so it need not equal goodsList.size(); for example, a list
     * of 20 may carry a total of 200.
     */
    private int goodsListTotalCount;

    public List<ListSingleGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ListSingleGoods> goodsList) {
        this.goodsList = goodsList;
    }

    public String getSridForGoods() {
        return sridForGoods;
    }

    public void setSridForGoods(String sridForGoods) {
        this.sridForGoods = sridForGoods;
    }

    private String sridForGoods;

    public int getGoodsListTotalCount() {
        return goodsListTotalCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public void setGoodsListTotalCount(int goodsListTotalCount) {
        this.goodsListTotalCount = goodsListTotalCount;
    }
}
