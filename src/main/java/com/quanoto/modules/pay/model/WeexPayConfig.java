/*
 * Sends a "techlog" statistics event in category "pay", action "refactor", carrying the given id
 * under the key "ID". Any Throwable raised while doing so is printed and swallowed, so callers
 * never see a failure.
 */
package com.quanoto.modules.pay.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.statistics.StatisticsTracker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WeexPayConfig implements Serializable{
    private static final long serialVersionUID = -5311957629329894898L;


    static {
        ReportUtil.addClassCallTime(-32915195);
    }

    public static void trackWeexPay(String id){
        try{
            // Capacity 1 because the map only ever holds the single "ID" entry.
            Map<String,String> param = new HashMap<>(1);
            param.put("ID",id);
            StatisticsTracker.trackEvent("techlog", "pay", "refactor", param);
        }catch(Throwable t){
            t.printStackTrace();
        }
    }

}
