// Stand-in for the data collector SDK's listener: told of each item after it was committed or updated.
package com.taobao.walle.datacollector.core;

public interface WADataCollectorListener {
    void onReceiveData(WADataCollectorData data);
}
