/*
 * Static lookup from a Weex bundle id to a page type name, filled once when the class loads. The
 * public concurrent map can be read, and extended, from any thread.
 */
package com.quanoto.modules.weex.weexdot;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * weex bundleId map to pageType
 */
public class WeexBundleIdPageTypeRelation implements Serializable {

    private static final long serialVersionUID = -3676620247587224080L;
    /**
     * An unknown bundle id yields null from get. Null keys or values are rejected. Both
     * comment-detail bundle ids map to the same page type.
     */
    public static final ConcurrentHashMap<String, String> sBundleIdPageTypeMap;

    static {
        ReportUtil.addClassCallTime(2044646049);
        sBundleIdPageTypeMap = new ConcurrentHashMap<String, String>();
        sBundleIdPageTypeMap.put("PersonalCenter", "communityPersonalPage");
        sBundleIdPageTypeMap.put("CommentDetailLayer", "communityCommentDetailPage");
        sBundleIdPageTypeMap.put("CommentDetail", "communityCommentDetailPage");
        sBundleIdPageTypeMap.put("RecommendDetail", "communityRecDetailPage");
        sBundleIdPageTypeMap.put("pay-main-page", "submitPage");
        sBundleIdPageTypeMap.put("ht-payment-page", "paywayPage");
        sBundleIdPageTypeMap.put("ht-wallet-page", "quanotoWalletPage");
    }
}
