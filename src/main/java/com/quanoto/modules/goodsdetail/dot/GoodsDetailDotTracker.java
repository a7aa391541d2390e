package com.quanoto.modules.goodsdetail.dot;

import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.goodsdetail.model.GoodsForeshowPrice;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.GoodsDetailDotBuilder;

import java.util.Map;

/**
 * The goods page's click and exposure dots of the upper and lower part views. Each fills the
 * builder's attribute map (actionType, zone, nextUrl, ...) and sends it; a null builder sends
 * nothing.
 */
public class GoodsDetailDotTracker {

    /**
     * A click in a zone of the page: actionType is the button text, url the page it opens.
     */
    public static void trackClick(GoodsDetailDotBuilder builder, String actionType, String url, String zone) {
        if (builder == null) {
            return;
        }
        builder.attributeMap.put("actionType", actionType);
        builder.attributeMap.put("nextUrl", url);
        builder.attributeMap.put("zone", zone);
        builder.clickDot();
    }

    public static void trackCommentClick(GoodsDetailDotBuilder builder, GoodsDetail goodsDetail, String position) {
        if (builder == null) {
            return;
        }
        builder.attributeMap.put("actionType", "点击");
        builder.attributeMap.put("zone", "评价");
        builder.attributeMap.put("position", position);
        if (goodsDetail != null) {
            builder.attributeMap.put("ID", String.valueOf(goodsDetail.getGoodsId()));
        }
        builder.clickDot();
    }

    public static void trackSkuProperty(GoodsDetailDotBuilder builder, String propertyStr) {
        if (builder == null) {
            return;
        }
        builder.attributeMap.put("actionType", "点击");
        builder.attributeMap.put("zone", "规格");
        builder.attributeMap.put("content", propertyStr);
        builder.clickDot();
    }

    public static void trackPromotionShow(GoodsDetailDotBuilder builder, String goodsId, int promotionSize) {
        if (builder == null) {
            return;
        }
        builder.attributeMap.put("actionType", "出现");
        builder.attributeMap.put("zone", "促销");
        builder.attributeMap.put("ID", goodsId);
        builder.attributeMap.put("Structure", String.valueOf(promotionSize));
        builder.exposureDot();
    }

    /** The group-buy bar is shown on the goods page. */
    public static void trackGroupShow(GoodsDetailDotBuilder builder, String goodsId) {
        trackShow(builder, goodsId, "拼团");
    }

    /** The notice that the goods is over the amount limit is shown. */
    public static void trackAboveAmountLimit(GoodsDetailDotBuilder builder, String goodsId) {
        trackShow(builder, goodsId, "超额提示");
    }

    private static void trackShow(GoodsDetailDotBuilder builder, String goodsId, String zone) {
        if (builder == null) {
            return;
        }
        builder.attributeMap.put("actionType", "出现");
        builder.attributeMap.put("zone", zone);
        builder.attributeMap.put("ID", goodsId);
        builder.exposureDot();
    }

    /** The member bar is shown: its main text goes with the dot. */
    public static void trackMemberShow(android.content.Context context,
                                       com.quanoto.goodsdetail.model.AppGoodsDetailVipInfo.VipLayoutInfo info) {
        if (info == null) {
            return;
        }
        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.put("actionType", "出现");
        builder.attributeMap.put("zone", "会员");
        builder.attributeMap.put("content", info.mainText);
        builder.exposureDot("productPage");
    }

    public static void trackPromotionClick(final String goodsId, final String linkUrl, final String promotionTitle) {
        BaseDotBuilder.jumpDot(new DotParamsCallback() {
            @Override
            public void fillJumpParams(Map<String, String> params) {
                params.put("ID", goodsId);
                params.put("zone", "促销");
                params.put("nextUrl", linkUrl);
                params.put("content", promotionTitle);
            }
        });
    }

    public static void trackForeshowClick(GoodsDetailDotBuilder builder, GoodsForeshowPrice foreshowPrice) {
        trackForeshow(builder, foreshowPrice, "预告价");
    }

    public static void trackForeNoticeClick(GoodsDetailDotBuilder builder, GoodsForeshowPrice foreshowPrice) {
        trackForeshow(builder, foreshowPrice, "预告");
    }

    private static void trackForeshow(GoodsDetailDotBuilder builder, GoodsForeshowPrice foreshowPrice, String zone) {
        if (builder == null) {
            return;
        }
        builder.attributeMap.put("actionType", "点击");
        builder.attributeMap.put("zone", zone);
        if (foreshowPrice != null) {
            builder.attributeMap.put("content", foreshowPrice.price);
        }
        builder.clickDot();
    }

    /**
     * The jump params (staged for the next page) of one goods shown in the flagship store row: the goods id of the page, the
     * shown goods' id as the next id, its zone, position (1-based) and structure.
     */
    public static class BrandFlagShipGoodsExposureDot extends DotParamsCallback {
        private final long goodsId;
        private final ListSingleGoods singleGoods;
        private final String zone;
        private final int position;
        private final String structure;
        private final GoodsDetailDotBuilder dotBuilder;

        public BrandFlagShipGoodsExposureDot(long goodsId, ListSingleGoods singleGoods, String zone, int position, String structure, GoodsDetailDotBuilder dotBuilder) {
            this.goodsId = goodsId;
            this.singleGoods = singleGoods;
            this.zone = zone;
            this.position = position;
            this.structure = structure;
            this.dotBuilder = dotBuilder;
        }

        @Override
        public void fillJumpParams(Map<String, String> params) {
            if (dotBuilder != null) {
                params.putAll(dotBuilder.goodsdetailCommAttributeMap);
            }
            params.put("ID", String.valueOf(goodsId));
            params.put("zone", zone);
            params.put("position", String.valueOf(position + 1));
            params.put("Structure", structure);
            params.put("nextId", String.valueOf(singleGoods.getGoodsId()));
        }
    }
}
