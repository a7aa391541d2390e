/*
 * Serializable data holder for tax details: a plain tax string plus a nested TaxFloat carrying a
 * title, rule text, a list of content lines and a GuideInfo with tag, title, content, link text
 * and link URL.
 */
package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

public class Tax implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized Tax instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 762679191533772294L;

    public TaxFloat taxFloat;
    public String taxStr;

    public static class TaxFloat implements Serializable {
        private static final long serialVersionUID = 878147515492372969L;

        public String title;
        public String ruleInfo;
        public List<String> contents;
        public GuideInfo guideInfo;

        public static class GuideInfo implements Serializable {
            private static final long serialVersionUID = -2325109387274042279L;

            public String tag;
            public String title;
            public String content;
            public String linkContent;
            public String linkUrl;

        }
    }
}
