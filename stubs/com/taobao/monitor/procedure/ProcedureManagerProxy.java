// Stand-in for the APM SDK's procedure manager (com.taobao.monitor.procedure.ProcedureManagerProxy).
// The page-load monitor is not in the app, so no activity is ever being measured: there is no
// current procedure, and callers skip their report.
package com.taobao.monitor.procedure;

public class ProcedureManagerProxy {

    public static final ProcedureManagerProxy PROXY = new ProcedureManagerProxy();

    private ProcedureManagerProxy() {
    }

    /** The procedure of the activity being measured; null while none is. */
    public IProcedure getCurrentActivityProcedure() {
        return null;
    }
}
