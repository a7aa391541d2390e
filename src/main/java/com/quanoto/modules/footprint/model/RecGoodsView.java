/*
 * Serializable model for a recommended-goods view: one original goods item plus a list of
 * recommended goods, with public hasMore and scmInfo values set directly by callers. The two goods
 * fields are reached only through their plain getters and setters.
 */
package com.quanoto.modules.footprint.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐商品View
 */
public class RecGoodsView implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -7888324495921045867L;

    public int hasMore;

    public String scmInfo;

    private ListSingleGoods originalGoods;

    /**
     * 推荐商品列表
     */
    private List<ListSingleGoods> recGoodsListItems;

    static {
        // Runs once when the class is first initialized and registers it with ReportUtil.
        ReportUtil.addClassCallTime(1023201784);
    }

    public ListSingleGoods getOriginalGoods() {
        return originalGoods;
    }

    public List<ListSingleGoods> getRecGoodsListItems() {
        return recGoodsListItems;
    }

    public void setOriginalGoods(ListSingleGoods originalGoods) {
        this.originalGoods = originalGoods;
    }

    public void setRecGoodsListItems(List<ListSingleGoods> recGoodsListItems) {
        this.recGoodsListItems = recGoodsListItems;
    }
}
