// Stand-in for the Jarvis core SDK's crash listener: on a crash it adds the names of the models that
// run as beta (the list the package manager hands it) to the crash report.
package com.taobao.android.jarviswe.tracker;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JarvisCrashCaughtListener implements IUTCrashCaughtListener {

    private volatile List<String> betaList = new ArrayList<String>();

    public void setBetaList(List<String> betaList) {
        this.betaList = betaList != null ? new ArrayList<String>(betaList) : new ArrayList<String>();
    }

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        Map<String, Object> values = new HashMap<String, Object>();
        if (!betaList.isEmpty()) {
            values.put("jarvis_beta", betaList.toString());
        }
        return values;
    }
}
