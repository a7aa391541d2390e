// Stand-in for the business-error reporter of Alibaba HA crash/error reporting
// (com.alibaba.ha.bizerrorreporter). Reports are written to the log only.
package com.alibaba.ha.bizerrorreporter.module;

public class BizErrorModule {

    public AggregationType aggregationType;
    public String businessType;
    public String exceptionCode;
    public String exceptionId;
    public String exceptionDetail;
    public String exceptionVersion;
    public String exceptionArg1;
    public String exceptionArg2;
    public String exceptionArg3;
    public Thread thread;
    public Throwable throwable;

    @Override
    public String toString() {
        return "BizErrorModule{businessType=" + businessType + ", exceptionCode=" + exceptionCode
                + ", exceptionId=" + exceptionId + ", exceptionDetail=" + exceptionDetail + "}";
    }
}
