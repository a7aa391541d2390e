/*
 * Serializable buy-list block for the goods detail page, holding article entries, a display text
 * and a long goods id. Each nested entry is both a ListItem and Serializable, and carries image
 * URLs, user info, an article id, a title, a goods count, a link and an scm string.
 */
package com.quanoto.goodsdetail.model;

import app.ui.corner.ListItem;
import com.quanoto.modules.seeding.SeedingUserInfo;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailBuyListModel implements Serializable{
    private static final long serialVersionUID = 3284380024120653679L;
    /**
     * 数据
     */
    public List<Article4BuyListVo> article4BuyListVos;
    /**
     * 展示文案
     */
    public String showText;
    /**
     * 商品id
     */
    public long goodsId;

    /**
     * ListItem asks for no abstract methods, since this concrete class declares none of its own.
     */
    public static class Article4BuyListVo  implements ListItem,Serializable {
        private static final long serialVersionUID = -6510697762346347753L;
        /**
         * 商品图片url
         */
        public List<String> goodsImgUrls;
        /**
         * 用户信息
         */
        public SeedingUserInfo userInfoSimple;
        /**
         * 文章ID
         */
        public int articleId;
        /**
         * 标题
         */
        public String title;
        /**
         * 商品数量
         */
        public int goodsNum;
        /**
         * 跳转链接
         */
        public String url;
        /**
         * scm
         */
        public String scmInfo;
    }
}
