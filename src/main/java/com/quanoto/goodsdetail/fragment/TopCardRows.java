package com.quanoto.goodsdetail.fragment;

import android.content.Context;

import app.goods.track.GoodsTrackListener;
import app.ui.corner.CornerStyle;
import app.ultron.presenter.ComponentPresenter;
import app.util.DensityUtils;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.goodsdetail.holder.model.DinamicXModel1;
import com.quanoto.goodsdetail.list.GoodsDetailArrayList;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.util.List;
import java.util.Map;

import section.TimedSection;

/**
 * The first card of the 4.24 goods page: one dynamic row for each component of the page's
 * first-card container, with the positions of the rows that later messages refresh (title,
 * subtitle, colour card, promotion belt).
 */
public final class TopCardRows {
    public static final String FIRST_CARD = "firstCardContainer";
    public static final String BELT = "promotionNewBeltContainer";

    /** No promotion belt component in the response. */
    public static final int ACTIVITY_NONE = 0;
    /** A time-limited promotion belt ("timePromotionNewBelt"). */
    public static final int ACTIVITY_TIME_PROMOTION = 1;
    /** A plain promotion belt ("promotionNewBelt"). */
    public static final int ACTIVITY_PROMOTION = 2;

    private TopCardRows() {
    }

    /**
     * The activity status of the goods as the response's belt components tell it.
     */
    public static int activityStatus(ComponentPresenter presenter, GoodsDetail goodsDetail) {
        if (presenter == null || goodsDetail == null) {
            return ACTIVITY_NONE;
        }
        if (presenter.getComponent("timePromotionNewBelt") != null) {
            return ACTIVITY_TIME_PROMOTION;
        }
        if (presenter.getComponent("promotionNewBelt") != null) {
            return ACTIVITY_PROMOTION;
        }
        return ACTIVITY_NONE;
    }

    /**
     * Adds the first card's rows to the list. The subtitle component gets the stored fold state,
     * the belt rows come first when the page has the 4.43 belt container, and every row of the
     * card takes section 1 with 10dp side margins, the first rounded on top and the last below.
     */
    public static void addTopRows(GoodsDetailArrayList<TimedSection> list, boolean hasDxBelt,
                                  Map<Integer, Integer> indexMap, GoodsTrackListener listener,
                                  SkuDataModel skuDataModel, int subTitleFold, int subTitleMaxLines,
                                  ComponentPresenter presenter, GoodsDetail goodsDetail,
                                  int activityStatus, Context context, boolean preview) {
        if (list == null || presenter == null || goodsDetail == null) {
            return;
        }
        int first = list.size();
        if (hasDxBelt && activityStatus != ACTIVITY_NONE) {
            indexMap.put(DetailFragmentPosition.PROMOTION_BELT_FOR443.value, list.getIndex());
            addSection(list, presenter, BELT, presenter.getSectionComponents(BELT));
        }
        List<DMComponent> components = presenter.getSectionComponents(FIRST_CARD);
        if (CollectionUtils.isNotEmpty(components)) {
            for (DMComponent component : components) {
                String key = component.getKey();
                Integer position = positionOf(key);
                if (position != null) {
                    indexMap.put(position, list.getIndex());
                }
                if ("subTitle".equals(key)) {
                    JSONObject fields = component.getFields();
                    JSONObject subTitle = fields != null ? fields.getJSONObject("subTitle") : null;
                    if (subTitle != null) {
                        subTitle.put("isFold", subTitleFold);
                        subTitle.put("maxLines", subTitleMaxLines);
                    }
                }
                if ("detailColorCard".equals(key) && skuDataModel != null) {
                    JSONObject fields = component.getFields();
                    if (fields != null) {
                        fields.put("skuDataModel", skuDataModel);
                    }
                }
                list.add(row(presenter, FIRST_CARD, key));
            }
        }
        if (list.size() > first) {
            list.get(first).setTopRounded(true);
            CornerStyle last = list.get(list.size() - 1);
            last.setBottomRounded(true);
        }
    }

    private static void addSection(GoodsDetailArrayList<TimedSection> list, ComponentPresenter presenter,
                                   String group, List<DMComponent> components) {
        if (CollectionUtils.isEmpty(components)) {
            return;
        }
        for (DMComponent component : components) {
            list.add(row(presenter, group, component.getKey()));
        }
    }

    private static DinamicXModel1 row(ComponentPresenter presenter, String group, String key) {
        DinamicXModel1 model = new DinamicXModel1(presenter, group, key, 1);
        model.setLeftMargin(DensityUtils.dpToPx(10));
        model.setRightMargin(DensityUtils.dpToPx(10));
        model.setAvailable(true);
        return model;
    }

    private static Integer positionOf(String key) {
        if ("title".equals(key)) {
            return DetailFragmentPosition.TITLE.value;
        }
        if ("subTitle".equals(key)) {
            return DetailFragmentPosition.SUBTITLE.value;
        }
        if ("detailColorCard".equals(key)) {
            return DetailFragmentPosition.COLOR_CARD.value;
        }
        if ("price".equals(key)) {
            return DetailFragmentPosition.NORMAL_PRICE.value;
        }
        return null;
    }
}
