/*
 * Builds tracking data for a goods item: trackParams is a JSON string with goodsId, plus comboId
 * when action is 2, and trackPosition is chosen from the action code. Every tracking method here
 * has an empty body, so calling any of them has no effect.
 */
package app.sku;

import android.content.Context;

import app.json.TimedJson;

import com.quanoto.modules.track.BaseAction;
import com.quanoto.sku.model.BuyLayerData;

import java.util.HashMap;
import java.util.Map;

public class SkuTrackInfo {

    public String trackParams;
    public BaseAction trackAction;
    public String trackPosition;

    public SkuTrackInfo(String goodsId, BaseAction baseAction, int action) {
        trackAction = baseAction;

        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("goodsId", goodsId);
        if (action == 2) {
            // comboId is read from baseAction's "ID" value; the key is still written, with null,
            // when baseAction is null.
            map.put("comboId", baseAction == null ? null : baseAction.getValue("ID"));
        }
        trackParams = TimedJson.toJsonString(map);

        // Action 1 maps to the SKU entry label, and actions 23 to 25 map to the bottom-bar label.
        // Any other action leaves trackPosition null.
        if(1 == action){
            trackPosition = "sku入口";
        }else if(23 == action || 24 == action || 25 == action){
            trackPosition = "底通";
        }
    }

    public static void trackClick(Context context, String eventId, String pageKey, String goodsId, Map<String, String> extKeyValues) {

    }

    public static void trackExpose(String eventId, String pageKey, String goodsId) {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onEvent(String elementId, String extValue) {
    }

    public void onClick() {
    }

    public void onPageChange(String desValue) {
    }

    public void onDismiss() {
    }

    public void onBuyLayerData(BuyLayerData buyLayerData) {
    }
}
