/*
 * Measures how long an operation takes and records it as one behavior log entry. A fluent chain
 * fills a Behavior created in the constructor. logStart and logEnd take readings from
 * SystemClock.elapsedRealtime, and logEnd writes the difference into param2 and the timespan extra
 * parameter. commit then hands the entry to the behavior logger. logStart must run before logEnd,
 * or startTime stays 0 and the duration is the whole time since boot.
 */
package com.alipay.user.mobile.log;

import android.os.SystemClock;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.mobile.common.rpc.RpcException;
import com.ali.user.mobile.info.AppInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Collects a behavior log entry with its duration and commits it.
 */
public class TimeConsumingLogAgent {
    /**
     * The single record that every setter writes into and that commit logs.
     */
    private final Behavior behavior;
    private long startTime;
    private long duration;

    static {
        ReportUtil.addClassCallTime(-642192542);
    }

    public TimeConsumingLogAgent(String lbsLocation, String seedID){
        behavior = new Behavior();
        behavior.lbsLocation = lbsLocation;
        behavior.seedId = seedID;
        behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
    }

    /**
     * SPMFlag is only written to the debug log and is not stored in the behavior.
     */
    public TimeConsumingLogAgent(String SPMFlag, String lbsLocation, String seedID){
        AliUserLog.d("aliuser", "TimeConsumingLogAgent > " + SPMFlag);
        behavior = new Behavior();
        behavior.lbsLocation = lbsLocation;
        behavior.seedId = seedID;
        behavior.addExtParam("appId", AppInfo.getInstance().getSdkId());
        behavior.addExtParam("appVersion", AppInfo.getInstance().getSdkVersion());
    }

    /**
     * NOTE: overrides the default sdk id
     * @param appid
     * @return
     */
    public TimeConsumingLogAgent setAppId(String appid){
        behavior.addExtParam("appId", appid);
        return this;
    }

    public TimeConsumingLogAgent logToken(String token){
        behavior.addExtParam("token", token);
        return this;
    }

    public TimeConsumingLogAgent logSeedID(String seedID){
        behavior.seedId = seedID;
        return this;
    }

    public TimeConsumingLogAgent logFacade(String facade){
        behavior.addExtParam("facade", facade);
        return this;
    }

    /**
     * elapsedRealtime is monotonic, so wall-clock changes between start and end do not skew the
     * duration.
     */
    public TimeConsumingLogAgent logStart(){
        this.startTime = SystemClock.elapsedRealtime();
        return this;
    }

    public TimeConsumingLogAgent addExtParam(String key, String value){
        behavior.addExtParam(key, value);
        return this;
    }

    public TimeConsumingLogAgent addParam1(String exParam1){
        behavior.param1 = exParam1;
        return this;
    }

    /**
     * Overwritten with the duration by {@link #logEnd()}.
     * @param exParam2
     * @return
     */
    public TimeConsumingLogAgent addParam2(String exParam2){
        behavior.param2 = exParam2;
        return this;
    }

    public TimeConsumingLogAgent addParam3(String exParam3){
        behavior.param3 = exParam3;
        return this;
    }

    public TimeConsumingLogAgent logEnd(){
        // Calling logEnd again remeasures from the same start and overwrites both duration fields.
        duration = SystemClock.elapsedRealtime() - startTime;
        behavior.param2 = String.valueOf((duration));
        behavior.addExtParam("timespan", String.valueOf(duration));
        return this;
    }

    public void commit(){
        LoggerFactory.getBehaviorLogger().log(behavior);
    }

    public long getDuration(){
        return duration;
    }

    public static void logRpcException(TimeConsumingLogAgent agent, RpcException e) {
        // Tags the entry as a network failure in param3 and records the exception's code and
        // message; agent and e must be non-null.
        agent.addParam3("netException").addExtParam("code", String.valueOf(e.getCode())).addExtParam("msg", e.getMsg());
    }
}
