/*
 * A serializable source for the bottom recommended goods: a list of goods, a title, and a hasMore
 * flag that defaults to false.
 */
package com.quanoto.goodsdetail.model;

import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 底部推荐商品的数据源
 */
public class BottomRecModel implements Serializable {
    private static final long serialVersionUID = -760644443046945120L;
    public List<ListSingleGoods> list;
    public String title;
    public boolean hasMore = false;

    static {
        ReportUtil.addClassCallTime(104382113);
    }
}
