package app.order;

import android.content.Context;
import android.util.Log;

/**
 * Order-page events: button clicks, the outcome of order calls (success, error code and message),
 * list tab counts and page loads. This build sends them to no analytics server: each event is
 * written to the log under the tag "OrderTrack".
 */
public final class OrderTrack {
    private static final String TAG = "OrderTrack";

    private OrderTrack() {
    }

    /** A click on an order button: event id, action name and label. */
    public static void trackEvent(String eventId, String action, String label) {
        log("event", eventId, action, label);
    }

    /** A click on a button of an order, by event id only. */
    public static void trackOrderEvent(String eventId) {
        log("order", eventId);
    }

    /** The confirm button of an order dialog. */
    public static void trackConfirm(String eventId, String label) {
        log("confirm", eventId, label);
    }

    /** An order call that succeeded. */
    public static void trackSuccess(Context context, String module, String point, boolean success) {
        log("success", module, point, String.valueOf(success));
    }

    /** An order call that failed, with its error code and message. */
    public static void trackError(Context context, String module, String point, String code, String msg,
                                  boolean success) {
        log("error", module, point, code, msg, String.valueOf(success));
    }

    /** The outcome of an order call, success or not. */
    public static void trackResult(Context context, String module, String point, String code, String msg,
                                   boolean success) {
        log("result", module, point, code, msg, String.valueOf(success));
    }

    /** The outcome of loading one tab of the order list. */
    public static void trackOrderList(Context context, String module, String point, String code, String msg,
                                      boolean success) {
        log("orderList", module, point, code, msg, String.valueOf(success));
    }

    /** The count of orders shown on a tab of the order list. */
    public static void trackTabCount(String eventId, String tab, String count) {
        log("tabCount", eventId, tab, count);
    }

    /** A page that finished loading. */
    public static void markPageLoaded(String page) {
        log("pageLoaded", page);
    }

    private static void log(String kind, String... values) {
        StringBuilder sb = new StringBuilder(kind);
        for (String value : values) {
            sb.append(" | ").append(value);
        }
        Log.d(TAG, sb.toString());
    }
}
