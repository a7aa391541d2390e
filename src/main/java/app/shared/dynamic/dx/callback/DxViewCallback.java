package app.shared.dynamic.dx.callback;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;

import java.util.Map;

import app.ui.corner.ListItem;
import dxlistener.DxItemListener;

/**
 * A holder whose item is drawn from a DX template: besides the template's events (see
 * {@link DxItemListener}) it hands out the item it was bound with and the adapter that binds it,
 * so that {@link Utils} can change the item's data and re-render it.
 */
public interface DxViewCallback extends DxItemListener {

    /** The item the template was rendered from (null before the first bind). */
    ListItem getData();

    /** The adapter that binds the holder (null before the first bind). */
    AdapterContext getAdapter();

    /** Re-renders the template's root view with the current data. */
    void refreshDxRootView();

    /** Puts value under key in the item's data and re-renders. */
    void updateDataWithRefresh(String key, Object value);

    /**
     * The shared work behind the callbacks: the item's data is changed where it is a map
     * (JSONObject-backed models), then the adapter re-binds, which renders the template again.
     */
    final class Utils {

        private Utils() {
        }

        /** Re-binds the holder's adapter so its template renders again from the current data. */
        public static void refreshRootView(DxViewCallback callback) {
            if (callback == null) {
                return;
            }
            AdapterContext adapter = callback.getAdapter();
            if (adapter != null) {
                adapter.refresh();
            }
        }

        /** Puts newData under key in the item's data (when it is a map) and re-renders. */
        @SuppressWarnings("unchecked")
        public static void updateDataWithRefresh(DxViewCallback callback, String key, Object newData) {
            if (callback == null || key == null) {
                return;
            }
            Object data = callback.getData();
            if (data instanceof Map) {
                ((Map<String, Object>) data).put(key, newData);
            }
            refreshRootView(callback);
        }

        /**
         * Writes the coupon / red packet state into the item's "couponInfo" block (when there is
         * one) and re-renders; the adapter is refreshed either way.
         */
        @SuppressWarnings("unchecked")
        public static void updateCouponOrRedPackState(DxViewCallback callback, int state) {
            if (callback == null) {
                return;
            }
            Object data = callback.getData();
            if (data instanceof Map) {
                Object couponInfo = ((Map<String, Object>) data).get("couponInfo");
                if (couponInfo instanceof Map) {
                    ((Map<String, Object>) couponInfo).put("state", state);
                }
            }
            refreshRootView(callback);
        }
    }
}
