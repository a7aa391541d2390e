/*
 * Ranking cell model with titles, colors, a background image and a goods list; it counts as usable
 * only when complete.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.base.util.StringUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeCSectionRankingItem extends HomeCSectionCellBase {

    public String title;
    public String titleColor;
    public String subTitle;
    public String subTitleColor;
    public String bgImg;
    public long id;
    public String link;
    public List<Item> goodsItemList;

    static {
        ReportUtil.addClassCallTime(533032564);
    }

    @Override
    protected boolean initAfterCreated() {
        mBaseUrl = link;
        return super.initAfterCreated();
    }

    @Override
    public boolean isValid() {
        // A non-blank title with two items, or a null list, yields false; three or more items are
        // required.
        return !StringUtils.isBlank(title) && goodsItemList != null && goodsItemList.size() >= 3;
    }

    /**
     * One serializable goods entry in the ranking list.
     */
    public static class Item implements Serializable{
        public long id;
        public String imgUrl;
        public String scm;
        public String title;

        static {
            ReportUtil.addClassCallTime(1887418211);
        }

    }
}
