/*
 * Reports the outcome of material requests as custom UT events through the default tracker of
 * UTAnalytics. Each method builds one hit and names it UT_LABEL_MATERIAL plus the request type. It
 * sets the event page and the action event, then adds either the data source with a success result
 * or a fail result with an error code, and sends the hit at once. No state is kept between calls.
 */
package com.taobao.drabelor.business.material.stat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import static com.taobao.drabelor.business.material.stat.MaterialUtKey.*;

public class MaterialUtHelper {

    static {
        ReportUtil.addClassCallTime(1339964112);
    }

    public static void statSuccessFromCache(String requestType, String actionEvent){
        // The request type becomes part of the event name, so REQUEST_MUSIC_LIST gives the name
        // tp_material_music_list.
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(UT_LABEL_MATERIAL + requestType);
        builder.setEventPage(EVENT_PAGE);
        builder.setProperty(ACTION_EVENT, actionEvent);
        builder.setProperty(ACTION_DATA_FROM, FROM_CACHE);
        builder.setProperty(ACTION_RESULT, RESULT_SUCCESS);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void statSuccessFromNet(String requestType, String actionEvent){
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(UT_LABEL_MATERIAL + requestType);
        builder.setEventPage(EVENT_PAGE);
        builder.setProperty(ACTION_EVENT, actionEvent);
        builder.setProperty(ACTION_DATA_FROM, FROM_NET);
        builder.setProperty(ACTION_RESULT, RESULT_SUCCESS);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Failure hits carry no data-source property, and the caller's code goes into action_code.
     */
    public static void statFail(String requestType, String actionEvent, String actionCode){
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(UT_LABEL_MATERIAL + requestType);
        builder.setEventPage(EVENT_PAGE);
        builder.setProperty(ACTION_EVENT, actionEvent);
        builder.setProperty(ACTION_RESULT, RESULT_FAIL);
        builder.setProperty(ACTION_CODE, actionCode);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
