/*
 * Creates a PageLoadPopProcessor only while the DynamicConstants.needPageLoadPop switch is on and
 * returns null otherwise, so callers must handle a null processor.
 */
package com.taobao.monitor.impl.processor.pageload;

import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.processor.IProcessorFactory;

class PageLoadPopProcessorFactory implements IProcessorFactory<PageLoadPopProcessor> {

    @Override
    public PageLoadPopProcessor createProcessor() {
        if (DynamicConstants.needPageLoadPop) {
            return new PageLoadPopProcessor();
        } else {
            return null;
        }
    }

    public PageLoadPopProcessorFactory() {}
}
