// Stand-in for the Taobao APM monitor SDK (com.taobao.monitor / com.taobao.application), which is not
// in the app: the monitor's switches, which its remote configuration would set; all off here.
package com.taobao.monitor.impl.common;

public class DynamicConstants {

    public static boolean needPageLoadPop = false;
}
