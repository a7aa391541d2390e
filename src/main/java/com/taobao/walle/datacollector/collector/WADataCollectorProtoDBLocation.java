/*
 * Location collector that forwards coordinates, accuracy, Wi-Fi name and signal, and city code to
 * ProtoDB on the EdgeComputing handler. It then also stores the record through the inherited
 * SQLite save into dc_raw and returns that insert id.
 */
package com.taobao.walle.datacollector.collector;

import com.ali.edgecomputing.EdgeComputing;
import com.ali.edgecomputing.ProtoDB;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorProtoDBLocation extends WADataCollectorSqliteBase {
    static {
        ReportUtil.addClassCallTime(2020850231);
    }

    @Override
    public long save() {
        if (data == null) {
            return -1;
        }

        // Because the task is posted, the ProtoDB call runs later on the handler's thread and its
        // outcome does not affect the returned id.
        EdgeComputing.current().handler().post(new Runnable() {
            @Override
            public void run() {
                ProtoDB protoDB = ProtoDB.getInstance();
                // Missing keys default to 0 or "". Present values must already be Float, Integer
                // or String, or the cast throws inside the posted task rather than in save.
                float latitude = data.dataDict.get("latitude") == null ? 0f : ((Float)data.dataDict.get("latitude")).floatValue();
                float longitude = data.dataDict.get("longitude") == null ? 0f : ((Float)data.dataDict.get("longitude")).floatValue();
                float accuracy = data.dataDict.get("accuracy") == null ? 0f : ((Float)data.dataDict.get("accuracy")).floatValue();
                String wifiName = data.dataDict.get("wifiName") == null ? "" : (String)data.dataDict.get("wifiName");
                int wifiRSSI = data.dataDict.get("wifiRSSI") == null ? 0 : ((Integer)data.dataDict.get("wifiRSSI")).intValue();
                int cityCode = data.dataDict.get("cityCode") == null ? 0 : ((Integer)data.dataDict.get("cityCode")).intValue();
                // The event is forwarded only when ProtoDB.loadState is 1; otherwise it is dropped
                // and an error is logged.
                if (ProtoDB.loadState == 1) {
                    protoDB.locationEvent(latitude, longitude, accuracy, wifiName, wifiRSSI, cityCode);
                } else {
                    ProtoDB.logger.error("EC","ProtoDBW", "location called but so is load failed");
                }
            }
        });
        return super.save();
    }
}
