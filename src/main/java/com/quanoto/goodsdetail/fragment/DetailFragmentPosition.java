/*
 * Gives each module of the goods detail page an int value. The values rise in declaration order
 * and leave gaps, for example 10, 12, 13, 15. They are not the ordinals: TITLE has ordinal 6 but
 * value 30.
 */
package com.quanoto.goodsdetail.fragment;

public enum DetailFragmentPosition {

    /**
     * 顶部banner
     */
    BANNER(0),
    /**
     * 顶部营销信息聚合条
     */
    MIX_LINE(10),
    /**
     * 顶部营销信息聚合条
     */
    PROMOTION_BELT_FOR443(12),
    /**
     * 普通商品价格
     */
    NORMAL_PRICE(13),
    /**
     * 色卡
     */
    COLOR_CARD(15),
    /**
     * 会员条
     */
    MEMBER(20),
    /**
     * 标题
     */
    TITLE(30),
    /**
     * 副标题流
     */
    SUBTITLE(31),

    /**
     * 营销/优惠
     */
    EFFECT(32),

    /**
     * SKU
     */
    SKU(35),
    /**
     * 评论
     */
    COMMENT(40),

    ASK(50),

    /**
     * 旗舰店
     */
    BRAND_FLAGSHIP(60),
    /**
     * 品牌专区
     */
    BRAND(70),

    /**
     * 推荐模块
     */
    RECOMMEND(80),

    /**
     * 组合购
     */
    COMBO(90),

    /**
     * 详情web页
     */
    DETAIL_WEB(110),
    /**
     * 品质靠谱web页
     */
    QUALITY_WEB(120),
    /**
     * 底部推荐
     */
    BOTTOM_REC(130),

    BOTTOM_REC_LOADING(140);

    /**
     * Read value, not ordinal(), when a module's numeric position is needed.
     */
    public int value;
    DetailFragmentPosition(int value) {
        this.value = value;
    }
}
