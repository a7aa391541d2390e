// Stand-in for the Ariver tools' device-id provider type (com.alibaba.ariver.tools.utils), which the
// tree's providers implement and RVToolsDeviceIdHelper uses but the tree does not hold.
package com.alibaba.ariver.tools.utils;

public interface RVToolsDeviceIdProvider {

    String getDeviceId();
}
