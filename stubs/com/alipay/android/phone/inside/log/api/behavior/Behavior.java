// Stand-in for the Alipay inside SDK's behavior record (the SDK's analytics logger is not served): the
// record's fields; the behavior logger writes it to the device log, nothing is uploaded.
package com.alipay.android.phone.inside.log.api.behavior;

import java.util.LinkedHashMap;
import java.util.Map;

public class Behavior {
    public String biz;
    public BehaviorType behaviorType;
    public String seedId;
    public String pageId;
    public String objectId;
    public String bizId;
    public String statusName;
    public String statusValue;
    public String behaviourPro;
    public String lbsLocation;
    public String param1;
    public String param2;
    public String param3;
    public String param5;
    public String param6;
    public String param7;
    public String detail;
    private final Map<String, String> extParams = new LinkedHashMap<>();

    public Behavior() {
    }

    public Behavior(String biz, BehaviorType type, String seedId) {
        this.biz = biz;
        this.behaviorType = type;
        this.seedId = seedId;
    }

    public Behavior setParam(String param) {
        return setParam1(param);
    }

    public Behavior setParam1(String param) {
        this.param1 = param;
        return this;
    }

    public Behavior withParam(String param) {
        return setParam1(param);
    }

    public Behavior setDetail(String detail) {
        this.detail = detail;
        return this;
    }

    public void addExtParam(String key, String value) {
        extParams.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder().append(behaviorType).append('|').append(biz).append('|').append(seedId);
        for (String field : new String[] {behaviourPro, pageId, objectId, bizId, statusName, statusValue,
                param1, param2, param3, param5, param6, param7, detail}) {
            if (field != null) {
                line.append('|').append(field);
            }
        }
        if (!extParams.isEmpty()) {
            line.append('|').append(extParams);
        }
        return line.toString();
    }
}
