// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served:
// the launcher that would read the monitor's own remote switches. No remote config is read here.
package com.taobao.monitor.olympic;

public class OlympicOrangeLauncher {

    public void init() {
    }
}
