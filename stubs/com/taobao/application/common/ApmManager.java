// Stand-in for the Taobao APM monitor SDK's entry (com.taobao.application.common.ApmManager), which is not in the
// app: the monitor's stored measurements (nothing is measured here, so each read gives its default).
package com.taobao.application.common;

import com.taobao.application.common.impl.AppPreferencesImpl;

public class ApmManager {
    public static AppPreferencesImpl getAppPreferences() {
        return AppPreferencesImpl.instance();
    }
}
