// Stand-in for the Ariver kernel's helper (com.alibaba.ariver.kernel.common.utils): whether the host
// app is a debuggable build, read from the environment's application context.
package com.alibaba.ariver.kernel.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

public final class RVKernelUtils {

    private RVKernelUtils() {
    }

    public static boolean isDebug() {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class);
        Context context = environment == null ? null : environment.getApplicationContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
