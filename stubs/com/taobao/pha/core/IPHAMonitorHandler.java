// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the monitor point that collects values under a key and reports them together.
package com.taobao.pha.core;

public interface IPHAMonitorHandler {

    void setData(String key, String name, Object value);

    void commitData(String key);
}
