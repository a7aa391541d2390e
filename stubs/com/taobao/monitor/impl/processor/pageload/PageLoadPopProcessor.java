// Stand-in for the Taobao APM monitor SDK (com.taobao.monitor / com.taobao.application), which is not
// in the app: the processor that measures a page's load when it comes back to the top. It measures
// nothing here.
package com.taobao.monitor.impl.processor.pageload;

public class PageLoadPopProcessor {
}
