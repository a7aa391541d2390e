/*
 * Static helpers that send search-page analytics through UtTrack. Methods taking a Context go
 * through trackClick, which commits a UT click action. Methods taking a View register an exposure
 * through trackExposure. The arrange and coupon-filter pairs build fixed spm strings, while the
 * trackPage methods pass the caller's spm and scm through unchanged.
 */
package track;

import android.content.Context;
import android.view.View;

public class SearchFilterTrack extends UtTrack {
    public static void trackArrangeChange(Context context) {
        // Uses the same spm as trackArrangeChangeView with an empty scm, so the click and the
        // exposure share one key.
        UtTrack.trackClick(context,
                "a215sy.page_kla_searchpage.change_arrange.nil",
                "");
    }

    public static void trackArrangeChangeView(View actionView) {
        trackExposure(actionView,
                "a215sy.page_kla_searchpage.change_arrange.nil",
                "");
    }

    public static void trackCouponFilter(Context context,String filterName,String couponId) {
        // The filter name ends the spm and the coupon id sits inside the scm. For example,
        // filterName "new" and couponId "123" give spm
        // "a215sy.page_kla_searchpage.coupon_filter.new" and scm "20140736.123._._".
        UtTrack.trackClick(context,
                "a215sy.page_kla_searchpage.coupon_filter." + filterName,
                "20140736." + couponId + "._._");
    }

    public static void trackCouponFilterView(View actionView,String filterName,String couponId) {
        // Builds the same spm and scm as trackCouponFilter, so exposures and clicks of one filter
        // line up.
        trackExposure(actionView,
                "a215sy.page_kla_searchpage.coupon_filter." + filterName,
                "20140736." + couponId + "._._");
    }

    /**
     * Across the trackPage methods, every Context variant calls trackClick and every View variant
     * calls trackExposure; they differ only in name.
     */
    public static void trackPage(Context context,String spmName,String scmName) {
        UtTrack.trackClick(context,spmName,scmName);
    }

    public static void trackPageView(View actionView,String spmName,String scmName) {
        trackExposure(actionView,spmName,scmName);
    }

    public static void trackPageExposure(View actionView,String spmName,String scmName) {
        trackExposure(actionView,spmName,scmName);
    }

    public static void trackPageClick(Context context,String spmName,String scmName) {
        UtTrack.trackClick(context,spmName,scmName);
    }

    public static void trackPageExposureView(View actionView,String spmName,String scmName) {
        trackExposure(actionView,spmName,scmName);
    }

    public static void trackPageEvent(Context context,String spmName,String scmName) {
        UtTrack.trackClick(context,spmName,scmName);
    }

    public static void trackPageEventView(View actionView,String spmName,String scmName) {
        trackExposure(actionView,spmName,scmName);
    }

    public static void trackPageTap(Context context,String spmName,String scmName) {
        UtTrack.trackClick(context,spmName,scmName);
    }

    public static void trackPageTapView(View actionView,String spmName,String scmName) {
        trackExposure(actionView,spmName,scmName);
    }

}
