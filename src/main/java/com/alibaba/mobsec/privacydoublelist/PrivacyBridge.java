/*
 * Hooks intercepted calls through the AOP bridge, deciding per invocation whether to proceed and
 * recording how it ran. callBeforeBridge looks up a rule by the invocation's proxy name; when the
 * rule allows the call, or no rule exists, it stores the current time in invocationStartTimes.
 * callAfterBridge takes that time, passes it to PrivacyRecorder and removes the entry, so the two
 * callbacks share the map and must receive the same Invocation object.
 */
package com.alibaba.mobsec.privacydoublelist;

import com.alibaba.mobsec.privacydoublelist.rules.PrivacyRuleRegistry;
import com.alibaba.mobsec.privacydoublelist.recorder.PrivacyRecorder;
import com.alibaba.wireless.security.aopsdk.AopBridge;
import com.alibaba.wireless.security.aopsdk.Invocation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PrivacyBridge extends AopBridge {
    /**
     * Keyed by Invocation, so an entry is found only when the after-callback gets an equal
     * invocation.
     */
    public final Map<Invocation, Long> invocationStartTimes = new ConcurrentHashMap<>();
    public static volatile PrivacyBridge instance;

    public static PrivacyBridge getInstance() {
        if (instance == null) {
            synchronized (PrivacyBridge.class) {
                if (instance == null) {
                    instance = new PrivacyBridge();
                }
            }
        }
        return instance;
    }

    @Override
    public void callAfterBridge(Invocation invocation) {
        Long startTime = this.invocationStartTimes.get(invocation);
        if (startTime != null) {
            // currentTimeMillis is divided by 1000 into whole seconds, e.g. 123456789 becomes
            // 123456.
            PrivacyRecorder.getInstance().record(invocation, startTime / 1000, false);
            this.invocationStartTimes.remove(invocation);
        }
    }

    @Override
    public boolean callBeforeBridge(Invocation invocation) {
        PrivacyRuleRegistry registry = PrivacyRuleRegistry.getInstance();
        String proxyName = invocation.getProxyName();
        PrivacyRuleRegistry.ProxyRule rule = registry.proxyRules.get(proxyName);
        if (rule != null) {
            // When the rule returns false no start time is stored, so callAfterBridge records
            // nothing for that call.
            boolean intercept = rule.shouldIntercept(invocation);
            if (intercept) {
                this.invocationStartTimes.put(invocation, System.currentTimeMillis());
            }
            return intercept;
        }
        // No rule for this proxy: let the call through and track it
        this.invocationStartTimes.put(invocation, System.currentTimeMillis());
        return true;
    }
}
