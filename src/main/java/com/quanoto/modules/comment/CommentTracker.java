package com.quanoto.modules.comment;

import android.content.Context;

import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The comment form's events: a tap on its banner and a comment sent; the comment detail page's: a
 * tap on a comment's video, a service reply shown with its resolve buttons.
 */
public final class CommentTracker {
    private static final String PAGE = "发表评价页";
    private static final String DETAIL_PAGE = "评价详情页";
    private static final String LIST_PAGE = "商品评价";

    private CommentTracker() {
    }

    public static void trackBannerClick(String orderId, String goodsId, String link, String bannerResId) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("orderId", orderId);
        attributes.put("goodsId", goodsId);
        attributes.put("resId", bannerResId);
        StatisticsTracker.trackEvent(PAGE, "banner", link, attributes);
    }

    public static void trackCommentSubmitted(String orderId) {
        StatisticsTracker.trackEvent(PAGE, "提交评价", orderId);
    }

    public static void trackVideoClick(Context context, String goodsId) {
        StatisticsTracker.trackEvent(DETAIL_PAGE, "视频点击", goodsId);
    }

    public static void trackShowGoodOnly(Context context, String goodsId) {
        StatisticsTracker.trackEvent(LIST_PAGE, "只看好评", goodsId);
    }

    public static void trackKefuReplyShow(Context context, String goodsId) {
        StatisticsTracker.trackEvent(DETAIL_PAGE, "客服回复曝光", goodsId);
    }
}
