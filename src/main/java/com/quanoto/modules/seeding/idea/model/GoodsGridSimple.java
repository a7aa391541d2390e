/*
 * Compact goods entry for a grid, with id, image, title, state code, prices as strings, activity
 * tags, group-buy info, scmInfo and _dot_articleId, all public fields.
 */
package com.quanoto.modules.seeding.idea.model;

import com.quanoto.modules.seeding.idea.model.novel.ArticleGroupBuyVo;

import java.io.Serializable;

public class GoodsGridSimple implements Serializable {

    private static final long serialVersionUID = -3573338460670290367L;

    public long id;

    public String imgUrl;

    public String title;

    public int stateCode;

    public String currentPrice;

    public String originalPrice;

    public String leftSecondActivityTag;

    public String scmInfo;

    public String _dot_articleId;

    public String activityTag;

    public String leftFirstActivityTag;

    public ArticleGroupBuyVo groupBuyInfo;

    public String colorDescV2;

    /**
     * Transient, so Java serialization skips it and a copy read back from a stream has it set to
     * null.
     */
    public transient CharSequence currentPriceFormat;

}
