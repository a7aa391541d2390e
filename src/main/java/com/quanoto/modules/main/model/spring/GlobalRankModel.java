/*
 * Holds a list of ranking entries, each a SpringModule with display texts, images and a link; both
 * classes are plain public-field holders with no logic.
 */
package com.quanoto.modules.main.model.spring;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class GlobalRankModel extends SpringModule implements Serializable {
    /**
     * Null until something assigns it, so readers must check before iterating.
     */
    public List<GlobalRankItem> list;

    static {
        ReportUtil.addClassCallTime(1673329469);
    }

    public static class GlobalRankItem extends SpringModule {

        public String goodsImage;
        public String rainId;
        public String rankBottomImage;
        public String rankName;
        public String rankType;
        public String rankTypeName;
        public String rankTypeNameImage;
        public String subTitle;
        public String url;

        static {
            ReportUtil.addClassCallTime(1561500297);
        }

    }

}
