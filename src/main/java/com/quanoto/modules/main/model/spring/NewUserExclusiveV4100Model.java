/*
 * Flattened variant of NewUserExclusiveModel: the fields of one CellModel, without scmInfo, sit
 * directly on the module instead of in a list of cells, beside the background color and tracking
 * location, and its GoodsModel adds two extra ids.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class NewUserExclusiveV4100Model extends SpringModule implements Serializable {

    private static final long serialVersionUID = -8403057190313923424L;

    public List<GoodsModel> goodsItemList;
    public String label;
    public String labelBgColor;
    public String title;
    public String link;
    public String sellPoint;
    public SpringTrackLocationInfo locationInfo;
    public String bgColor;

    static {
        ReportUtil.addClassCallTime(919402694);
    }


    public static class GoodsModel implements Serializable {

        private static final long serialVersionUID = -3554698424371426451L;
        public String imgUrl;
        public long goodsId;
        public long pushGoodsid;
        public long backUpGoodsid;
        public String stringCurrentPrice, stringOriginalPrice;
        public float currentPrice, originalPrice;

        static {
            ReportUtil.addClassCallTime(1421969457);
        }
    }



    @Override
    public int getQuanotoType() {
        // Shares 98 with NewUserExclusiveModel, so the type code alone does not tell the two
        // models apart.
        return 98;
    }

}
