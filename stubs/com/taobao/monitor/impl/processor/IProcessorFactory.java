// Stand-in for the Taobao APM monitor SDK (com.taobao.monitor / com.taobao.application), which is not
// in the app: makes one of the monitor's processors.
package com.taobao.monitor.impl.processor;

public interface IProcessorFactory<T> {

    T createProcessor();
}
