// Stand-in for the Cainiao logistics SDK's tracking event the JS page sends (parsed from the
// JS call's parameters).
package com.taobao.cainiao.logistic.hybrid.model;

import java.util.Map;

public class UserTrackClickModel {
    public boolean exposure;
    public String pageName;
    public String eventName;
    public Map<String, String> args;
}
