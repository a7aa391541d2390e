/*
 * Sends click tracking events for the goods detail page. The long and no-params overloads all end
 * in trackClickWithParams, which builds a UTClickAction from the block, position and keys and
 * sends it through TrackHelper.
 */
package com.quanoto.goodsdetail.utils;

import android.content.Context;

import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;

import java.util.HashMap;

/**
 * 商品详情track辅助类
 */
public class GoodsTrackHelper {

    public static void trackClickWithParams(Context context, String goodsId, String block, String position, HashMap<String, String> utKeys) {
        // The default map holds only page_id set to the goods id, and it is used only when utKeys
        // is null. A caller that passes its own keys gets no page_id added automatically.
        HashMap<String, String> params = new HashMap<>();
        params.put("page_id", goodsId);
        TrackHelper.trackAction(context, new UTClickAction().startBuild()
                .buildUTBlock(block)
                .builderUTPosition(position)
                .buildUTKeys(utKeys == null ? params : utKeys)
                .commit());
    }

    public static void trackClickByIdWithParams(Context context, long goodsId, String block, String position, HashMap<String, String> utKeys) {
        // The long id becomes its decimal string, so 12345 is tracked as "12345".
        trackClickWithParams(context, Long.toString(goodsId), block, position, utKeys);
    }

    public static void trackClickById(Context context, long goodsId, String block, String position) {
        trackClick(context, Long.toString(goodsId), block, position);
    }

    public static void trackClick(Context context, String goodsId, String block, String position) {
        // Passing null keys makes the event carry the default page_id entry.
        trackClickWithParams(context, goodsId, block, position, null);
    }
}
