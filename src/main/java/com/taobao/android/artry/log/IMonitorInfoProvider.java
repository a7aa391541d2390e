/*
 * Lets a caller supply extra JSON monitoring data for an event when it chooses to.
 */
package com.taobao.android.artry.log;

import com.alibaba.fastjson.JSONObject;

public interface IMonitorInfoProvider {

    public boolean needFetchMonitorInfo(ARTryEvent event);

    public JSONObject fetchMonitorInfo(ARTryEvent event);

}
