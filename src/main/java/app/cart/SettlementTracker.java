/*
 * Sends settlement funnel tracking events that all carry one shared static trace id, so the steps
 * of one checkout can be tied together. startSettlementTrace must run first: it makes a new UUID
 * and adds a prefix when called from CartContainerActivity. Until then events carry "NOT_INITIAL".
 * trackFinalSettlement replaces the id with "ALREADY_USED", so events sent after it and before the
 * next start no longer carry the finished trace's id. The error variants send the step name, a
 * shown or result flag, an error code and a description.
 */
package app.cart;

import android.content.Context;

import com.quanoto.modules.cart.CartContainerActivity;
import com.quanoto.modules.cart.CartTrack;

import java.util.UUID;

/**
 * 结算漏斗埋点
 */
public class SettlementTracker {
    public static String funnelName = "settlementFunnel";
    /**
     * Static and shared across calls; every event method reads it at the moment it sends.
     */
    public static String traceId = "NOT_INITIAL";

    public static void startSettlementTrace(Context context) {
        traceId = UUID.randomUUID().toString();
        if (context instanceof CartContainerActivity) {
            // Checkouts from the standalone cart page get the "CART_SINGLE_PAGE_" prefix, so they
            // can be told apart from other entry points.
            traceId = "CART_SINGLE_PAGE_" + traceId;
        }
        CartTrack.trackTechEvent(funnelName, "settlementClick", traceId);
    }

    public static void trackCheckRequest(boolean result) {
        CartTrack.trackTechEventWithId(funnelName, "checkRequest", result, traceId);
    }

    public static void trackCheckRequestError(boolean result, int errorCode, String errDesc) {
        CartTrack.trackTechEventError(funnelName, "checkRequest", result, errorCode, errDesc, traceId);
    }

    public static void trackCheckAlert(boolean result) {
        CartTrack.trackTechEventWithId(funnelName, "checkAlert", result, traceId);
    }

    public static void trackCheckAlertError(boolean show, String errorCode) {
        // Alert errors pass 0 as the numeric code and send the string code as the description.
        CartTrack.trackTechEventError(funnelName, "checkAlert", show, 0, errorCode, traceId);
    }

    public static void trackPreCheckAlert() {
        CartTrack.trackTechEvent(funnelName, "preCheckAlert", traceId);
    }

    public static void trackCommitAlert(boolean result) {
        CartTrack.trackTechEventWithId(funnelName, "commitAlert", result, traceId);
    }

    public static void trackCommitAlertError(boolean show, String errorCode) {
        CartTrack.trackTechEventError(funnelName, "commitAlert", show, 0, errorCode, traceId);
    }

    public static void trackCommitAlertAppear() {
        CartTrack.trackTechEvent(funnelName, "commitAlertAppear", traceId);
    }

    public static void trackFinalSettlement(boolean result) {
        CartTrack.trackTechEventWithId(funnelName, "finalSettlement", result, traceId);
        // Set after the event is sent, so the final step still carries the real trace id.
        traceId = "ALREADY_USED";
    }

    public static void trackShowLayer(boolean result) {
        CartTrack.trackTechEventWithId(funnelName, "showLayer", result, traceId);
    }
}
