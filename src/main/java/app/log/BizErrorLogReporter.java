/*
 * Turns a throwable and three free-form strings into a business error record that is grouped by
 * stack trace, then sends it through the BizErrorReporter singleton using the application stored
 * in KLog.
 */
package app.log;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;

/**
 * 业务异常上报
 */
public class BizErrorLogReporter implements ErrorLogReporter {
    @Override
    public void log(String arg1, String arg2, String arg3, Throwable throwable) {
        BizErrorModule module = new BizErrorModule();
        // 异常聚合类型，STACK为堆栈聚合
        module.aggregationType = AggregationType.STACK;
        // 业务类型
        module.businessType = "QUANOTO_EXCEPTION";
        // 事件码
        module.exceptionCode = throwable.getMessage();
        // 事件id
        module.exceptionId = throwable.getMessage();
        // 事件详情
        module.exceptionDetail = throwable.getMessage();
        // 异常版本号
        module.exceptionVersion = "1.0.0.0";
        // 异常线程
        module.thread = Thread.currentThread();
        // 异常对象
        module.throwable = throwable;
        // 额外的参数
        module.exceptionArg1 = arg1;
        module.exceptionArg2 = arg2;
        module.exceptionArg3 = arg3;
        // Relies on KLog.setup having stored the application first; before that, getApplication
        // returns null.
        BizErrorReporter.getInstance().send(KLog.getApplication(), module);
    }
}
