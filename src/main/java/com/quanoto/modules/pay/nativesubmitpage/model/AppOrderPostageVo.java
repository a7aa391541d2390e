/*
 * Serializable order-level postage summary: a list of per-group AppOrderPostageItemVo entries, an
 * int flag and an order tip string.
 */
package com.quanoto.modules.pay.nativesubmitpage.model;

import java.io.Serializable;
import java.util.List;

public class AppOrderPostageVo implements Serializable {

    private static final long serialVersionUID = -4391631831737654672L;
    //商品运费的分组和费用详情(可能有多个店铺)
    private List<AppOrderPostageItemVo> appOrderPostageItemVos;
    //是否含有高运费商品
    private int hasHighPostageGoods;
    //表示订单的本次运费详情
    private String orderPostageTip;

    public List<AppOrderPostageItemVo> getAppOrderPostageItemVos() {
        return appOrderPostageItemVos;
    }

    public int getHasHighPostageGoods() {
        return hasHighPostageGoods;
    }

    public String getOrderPostageTip() {
        return orderPostageTip;
    }

    public void setAppOrderPostageItemVos(List<AppOrderPostageItemVo> appOrderPostageItemVos) {
        this.appOrderPostageItemVos = appOrderPostageItemVos;
    }

    /**
     * The flag is an int, not a boolean, so it reads 0 when unset and any integer can be stored;
     * callers decide which values count as true.
     */
    public void setHasHighPostageGoods(int hasHighPostageGoods) {
        this.hasHighPostageGoods = hasHighPostageGoods;
    }

    public void setOrderPostageTip(String orderPostageTip) {
        this.orderPostageTip = orderPostageTip;
    }
}
