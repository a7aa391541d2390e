// Stand-in for the data collector SDK's record: one collected item (kind, sub kind, collect time, values, "commit" or "update").
package com.taobao.walle.datacollector.core;

import java.util.Map;

public class WADataCollectorData {
    public String type;
    public String subType;
    public String datetime;
    public Map<String, Object> dataDict;
    public String methodType;
}
