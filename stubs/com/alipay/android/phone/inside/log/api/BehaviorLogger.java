// Stand-in for the Alipay inside SDK's behavior logger (the SDK's analytics logger is not served): each
// behavior is written to the device log as it is made; nothing is uploaded.
package com.alipay.android.phone.inside.log.api;

import android.util.Log;

import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

public class BehaviorLogger {
    public void addBehavior(Behavior behavior) {
        Log.i("inside", String.valueOf(behavior));
    }

    public void log(Behavior behavior) {
        addBehavior(behavior);
    }

    public void record(Behavior behavior) {
        addBehavior(behavior);
    }

    public Behavior addBehavior(String biz, BehaviorType type, String seedId) {
        Behavior behavior = new Behavior(biz, type, seedId);
        addBehavior(behavior);
        return behavior;
    }

    public Behavior addBehaviorWithParam(String biz, BehaviorType type, String seedId, String param) {
        Behavior behavior = new Behavior(biz, type, seedId).setParam1(param);
        addBehavior(behavior);
        return behavior;
    }

    public Behavior addEvent(String biz, BehaviorType type, String seedId) {
        return addBehavior(biz, type, seedId);
    }

    public Behavior addEvent(String biz, BehaviorType type, String seedId, String param) {
        return addBehaviorWithParam(biz, type, seedId, param);
    }

    public Behavior addEventWithParam(String biz, BehaviorType type, String seedId, String param) {
        return addBehaviorWithParam(biz, type, seedId, param);
    }

    public Behavior addEventWithoutParam(String biz, BehaviorType type, String seedId) {
        return addBehavior(biz, type, seedId);
    }

    public Behavior commitBehavior(String biz, BehaviorType type, String seedId) {
        return addBehavior(biz, type, seedId);
    }

    public Behavior recordBehavior(String biz, BehaviorType type, String seedId) {
        return addBehavior(biz, type, seedId);
    }

    public Behavior startEvent(String biz, BehaviorType type, String seedId) {
        return addBehavior(biz, type, seedId);
    }
}
