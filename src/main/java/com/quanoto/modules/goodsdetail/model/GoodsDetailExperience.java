/*
 * Holds the experience data of a goods detail page: the page-level GoodsDetailExperience with its
 * article list, plus the two item models the holders bind. Both item classes are Serializable and
 * TypedItem, and both map style to a type by the same rule.
 */
package com.quanoto.modules.goodsdetail.model;

import com.quanoto.modules.seeding.SeedingUserInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.ui.corner.TypedItem;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailExperience implements Serializable {
    private static final long serialVersionUID = -8342498283447048821L;

    public String goodsId;
    public int caseNumber;
    public String modelDesc;
    public int total;
    public boolean hasMore;
    public List<Article4GoodsDetailPageVo> articles;

    static {
        ReportUtil.addClassCallTime(1791551244);
    }

    public static class Article4GoodsDetailPageVo implements Serializable, TypedItem {
        private static final long serialVersionUID = -3502044782575941470L;

        public int source = 2;

        /**
         * postLike sends this as a string id, for example 42 becomes "42".
         */
        public int articleId;
        //顶踩状态，1为已顶
        public int voteStatus;
        public String title;
        public String content;
        public List<String> imgUrls;
        public String articleDetailPageUrl;
        public SeedingUserInfo userInfoSimple;
        /**
         * Like count shown on the card; the holder changes it by one after each successful vote.
         */
        public int favorNum;
        public boolean vipStatus;
        //帖子评论数
        public int commentNum;
        //所属商品
        public String goodsId;
        //埋点信息
        public String scmInfo;
        public String modelDesc;
        public int style;

        static {
            ReportUtil.addClassCallTime(-50901575);
            ReportUtil.addClassCallTime(-145103448);
        }

        /**
         * Style 1 maps to type 1, and every other value, including the default 0, maps to type 2;
         * for example style 3 gives 2.
         */
        @Override
        public int type() {
            return style != 1 ? 2 : 1;
        }
    }

    /**
     * Carries only the goodsId, description and style for the extra entry, and its type() uses the
     * same rule as the article's.
     */
    public static class MoreModel implements Serializable, TypedItem {

        private static final long serialVersionUID = -1328341424409087989L;

        public String goodsId;
        public String modelDesc;
        public int style;

        public int source = 2;

        static {
            ReportUtil.addClassCallTime(631844124);
            ReportUtil.addClassCallTime(-145103448);
        }

        @Override
        public int type() {
            return style != 1 ? 2 : 1;
        }
    }
}
