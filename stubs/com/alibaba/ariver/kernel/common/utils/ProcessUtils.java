// Stand-in for the process helper of the Ariver mini-app kernel (com.alibaba.ariver.kernel.common.utils):
// whether code runs in the host app's main process (mini apps may run in their own processes).
package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** True in the process named after the host app's package (and when no app context is known). */
    public static boolean isMainProcess() {
        Application application = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        if (application == null) {
            return true;
        }
        String processName = Application.getProcessName();
        return processName == null || processName.equals(application.getPackageName());
    }
}
