// Stand-in for the Olympic performance monitor SDK (com.taobao.monitor.olympic), which is not served: the
// sender that would upload violations to the monitor's server. Nothing is uploaded here.
package com.taobao.monitor.olympic.sender;

public class TBSender {
}
