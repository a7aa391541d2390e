// Stand-in for the marker interface of the Taobao APM monitor SDK (com.taobao.monitor) for pages
// whose performance results are counted. Nothing reads it here.
package com.taobao.monitor.impl.processor;

public interface IReceivePerformResult {
}
