/*
 * Sensor collector that posts accelerometer or gyroscope readings, chosen by the record's subType,
 * to ProtoDB on the EdgeComputing handler. Nothing is written to SQLite.
 */
package com.taobao.walle.datacollector.collector;

import com.ali.edgecomputing.EdgeComputing;
import com.ali.edgecomputing.ProtoDB;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorProtoDBSensor extends WADataCollectorProtoDBBase{

    static {
        ReportUtil.addClassCallTime(1628251836);
    }

    @Override
    public long save() {
        // Only a missing record is reported synchronously, as -1. Once a task is posted, save
        // returns 0 whatever the task later does.
        if (data == null) {
            return -1;
        }

        EdgeComputing.current().handler().post(new Runnable() {
            @Override
            public void run() {
                // Subtypes other than "acce" and "gyro" post a task that does nothing; a null
                // subType throws inside the task.
                if (data.subType.equals("acce")) {
                    ProtoDB protoDB = ProtoDB.getInstance();
                    // Axis values come from keys "0", "1" and "2" as Float, defaulting to 0 when
                    // absent. For example, {"0":1.5f,"2":-9.8f} yields (1.5, 0, -9.8).
                    float x = data.dataDict.get("0") == null ? 0f : ((Float)data.dataDict.get("0")).floatValue();
                    float y = data.dataDict.get("1") == null ? 0f : ((Float)data.dataDict.get("1")).floatValue();
                    float z = data.dataDict.get("2") == null ? 0f : ((Float)data.dataDict.get("2")).floatValue();

                    // As with location, the event is dropped with an error log unless
                    // ProtoDB.loadState is 1.
                    if (ProtoDB.loadState == 1) {
                        protoDB.accelerometerEvent(x, y, z);
                    } else {
                        ProtoDB.logger.error("EC","ProtoDBW", "acceEvent called but so is load failed");
                    }
                } else if (data.subType.equals("gyro")) {
                    ProtoDB protoDB = ProtoDB.getInstance();
                    float x = data.dataDict.get("0") == null ? 0f : ((Float)data.dataDict.get("0")).floatValue();
                    float y = data.dataDict.get("1") == null ? 0f : ((Float)data.dataDict.get("1")).floatValue();
                    float z = data.dataDict.get("2") == null ? 0f : ((Float)data.dataDict.get("2")).floatValue();

                    if (ProtoDB.loadState == 1) {
                        protoDB.gyroscopeEvent(x, y, z);
                    } else {
                        ProtoDB.logger.error("EC","ProtoDBW", "gyroEvent called but so is load failed");
                    }
                }
            }
        });
        return 0;
    }
}
