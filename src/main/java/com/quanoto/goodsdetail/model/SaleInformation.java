package com.quanoto.goodsdetail.model;

import java.io.Serializable;
import java.util.List;

/**
 * Sales information of a goods (ranking, hot-sale lines ...), shown as a row on the detail page.
 */
public class SaleInformation implements Serializable {
    private static final long serialVersionUID = 8127306946259132460L;

    public List<SaleInformationItemNew> informationItemNewList;

    public List<SaleInformationItemNew> getInformationItemNewList() {
        return informationItemNewList;
    }

    /**
     * One line of sales information.
     */
    public static class SaleInformationItemNew implements Serializable {
        private static final long serialVersionUID = -2148567153004952679L;

        public String title;
        /** The title in two parts, shown in two styles. */
        public String titleFirstPart;
        public String titleSecondPart;
        /** Page that the line opens, and the arrow image after the title. */
        public String titleSuffixUrl;
        public String titleSuffix;
        public String titleSuffixImageUrl;
        public String tagImageUrl;
        public String bgImageUrl;
        /** Thumbnails of the ranked goods. */
        public List<String> goodsImageUrlList;
        public String scmInfo;
        public String utScm;

        public String getTitle() {
            return title;
        }

        public String getTitleSuffix() {
            return titleSuffix;
        }

        public String getTitleSuffixUrl() {
            return titleSuffixUrl;
        }

        public String getTagImageUrl() {
            return tagImageUrl;
        }
    }
}
