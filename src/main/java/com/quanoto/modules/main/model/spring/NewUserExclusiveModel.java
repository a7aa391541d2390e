/*
 * Serializable data holder for a module made of a list of cells, each with its own label, title,
 * link, sell point and goods list, plus a shared background color and tracking location; apart
 * from reporting type code 98 it has no behavior.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class NewUserExclusiveModel extends SpringModule implements Serializable {

    private static final long serialVersionUID = -6992119082569460461L;
    /**
     * Goods sit two levels down, from module to cell to goods, and both lists stay null until
     * filled, as nothing here creates them.
     */
    public List<CellModel> itemList;
    public String bgColor;
    public SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(1623749785);
    }

    public static class CellModel implements Serializable {

        private static final long serialVersionUID = -8403057190313923424L;
        public List<GoodsModel> goodsItemList;
        public String label;
        public String labelBgColor;
        public String title;
        public String link;
        public String sellPoint;
        public String scmInfo;

        static {
            ReportUtil.addClassCallTime(-697868164);
        }

    }

    public static class GoodsModel implements Serializable {

        private static final long serialVersionUID = -3554698424371426451L;
        public String imgUrl;
        public long goodsId;
        public String stringCurrentPrice, stringOriginalPrice;
        public float currentPrice, originalPrice;

        static {
            ReportUtil.addClassCallTime(1640397438);
        }
    }

    @Override
    public int getQuanotoType() {
        return 98;
    }

}
