/*
 * Builds Behavior records and passes them to LoggerFactory.d().a, and sends exception and business
 * reports through LoggerFactory.e(). Most entry points go through newBehavior, which stamps each
 * record with the session start time, the SDK id and version, and the current test list. Two
 * pieces of static state are shared: sessionStartTime, which is set lazily on the first record and
 * cleared by resetSession, and testLog, a semicolon-terminated list edited by addTest, removeTest
 * and resetTest. Neither is synchronized.
 */
package com.alipay.user.mobile.log;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;
import com.alipay.user.mobile.accountbiz.SecurityUtil;
import com.alipay.user.mobile.info.AppInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class LogAgent {
	static {
		ReportUtil.addClassCallTime(-1112978356);
	}
	/**
	 * -1 means no session; ensureSessionStarted replaces it with the wall-clock millis of the
	 * first behavior built after that, and resetSession puts -1 back.
	 */
	private static long sessionStartTime = -1;
	public static void addTest(String t){
		// Each name is followed by ';', so addTest("A") then addTest("B") gives "A;B;". Adding the
		// same name twice stores it twice.
		testLog.append(t).append(";");
	}
	private static void ensureSessionStarted(){
		if(-1 == sessionStartTime){
			sessionStartTime = System.currentTimeMillis();
		}
	}
	// key1..key3 fill the behavior's source/account/traceId slots; account and token go into the extra params
	public static void doLog(String page, String action, String source,
			String account, String token, BehaviorType type,
			String key1, String key2, String key3) {
		// source is not handed to newBehavior but set afterward, and args is null, so no caller
		// map is copied before account and token are added.
		Behavior bh = newBehavior(page, action, key1, key2, key3, null);
		bh.e = source;
		bh.a("account", account);
		bh.a("token", token);
		bh.b = type;
		LoggerFactory.d().a(bh);
	}
	public static void logBehaviorEvent(String page, String action, String source,
            String account, String traceId, Map<String, String> args) {

	    Behavior bh = newBehavior(page, action, source, account, traceId, args);
	    LoggerFactory.d().a(bh);
	}
	public static void logBehavor(String page, String action, String source, String account, String traceId,
			BehaviorType type) {
		Behavior bh = newBehavior(page, action, source, account, traceId, null);
		bh.b = type;
		LoggerFactory.d().a(bh);
	}
	public static void logBehavorClick(String page, String action, String source, String account, String traceId){
		doLog(page, action, source, account, traceId, BehaviorType.CLICK, null, null, null);
	}
	public static void logBehavorClickForTest(String page, String action, String source, String account, String traceId, String bizId){
		Behavior behavior = newBehavior(action, source, LoginMonitor.genMonitorTraceId(page), account, traceId, null);
		LoggerFactory.d().a(behavior);
	}
    public static void logBehavorClickParams(String page, String action, String source, String account, String traceId, 
            String key1, String key2, String key3){
        doLog(page, action, source, account, traceId, BehaviorType.CLICK, key1, key2, key3);
    }
	public static void logBehavorOpen(String page, String action, String source, String account, String traceId){
		doLog(page, action, source, account, traceId, BehaviorType.OPENPAGE, null, null, null);
	}
	public static void logBehavorOpen(String page, String action, String source, String account, String traceId, 
			String key1, String key2, String key3){
		doLog(page, action, source, account, traceId, BehaviorType.OPENPAGE, key1, key2, key3);
	}
	public static void logClick(String page, String ac) {
		logBehavor(page, ac, null, null, null, BehaviorType.CLICK);
	}
	public static void logClick(String page, String ac, String source, String account,  String traceId) {
		logBehavor(page, ac, source, account, traceId, BehaviorType.CLICK);
	}
	public static void logEvent(String page, String ac) {
		logBehavor(page, ac, null, null, null, BehaviorType.EVENT);
	}
	public static void logEvent(String page, String ac, String source, String account,  String traceId) {
		logBehavor(page, ac, source, account, traceId, BehaviorType.EVENT);
	}
	public static void logMonitorException(Throwable exception){
		// Only the throwable carries information; the three string arguments are empty.
		LoggerFactory.e().a(ExceptionEnum.EXCEPTION, "", "", exception, "");
	}
	public static void logOpenPage(String page, String ac) {
		logBehavor(page, ac, null, null, null, BehaviorType.OPENPAGE);
	}
	public static void logOpenPage(String page, String ac, String source, String account,  String traceId) {
		logBehavor(page, ac, source, account, traceId, BehaviorType.OPENPAGE);
	}
	public static void logViaRpc(String page, String action, String source, String account, String traceId, Map<String, String> args, final String extra) {
		final Behavior behavior = newBehavior(page, action, source, account, traceId, args);
		// The behavior is built on the calling thread, so the session, test list and app info are
		// taken now. Only the hand-off to the logger runs inside the task given to
		// SecurityUtil.executeTask.
		Runnable r = new Runnable() {
			
			@Override
			public void run() {
			    LoggerFactory.d().a(behavior);
			}
		};
		
		SecurityUtil.executeTask(r);
	}
    public static void logmtBiz(String objectType, String objectId, String eventId, Map<String, String> eventArgs) {
        try {
            // A null or empty map gives no message array, so eventId is dropped too. Otherwise the
            // message is eventId plus the map's toString; for example, a map holding k to v gives
            // [eventId, "{k=v}"].
            String[] message = (eventArgs == null || eventArgs.isEmpty()) ? null : new String[] {
                eventId, eventArgs.toString() };

            LoggerFactory.e().a(objectType, objectId, message);
        } catch (Throwable t) {
            LoggerFactory.f().b("mtBizReport", "error", t);
        }
    }
	public static Behavior newBehavior(String page, String action, String source,
			String account, String traceId, Map<String, String> args) {
	    // This runs first so the "session" param added below is a real start time and not -1.
	    ensureSessionStarted();
		Behavior bh = new Behavior();
		bh.a = page;
		bh.c = action;
		// A null or empty source, account or traceId leaves its slot untouched rather than storing
		// an empty string.
		if (!TextUtils.isEmpty(source)) {
			bh.g = source;
		}
		if (!TextUtils.isEmpty(account)) {
			bh.h = account;
		}
		if (!TextUtils.isEmpty(traceId)) {
			bh.i = traceId;
		}
		if(null != args){
		    // Caller args are added before session, appId, appVersion and tests, so a caller key
		    // with one of those names is followed by the fixed value for that key.
		    for(String arg : args.keySet()){
		        bh.a(arg, args.get(arg));
		    }
		}
    
        bh.a("session", String.valueOf(sessionStartTime));
        bh.a("appId", AppInfo.getInstance().getSdkId());
        bh.a("appVersion", AppInfo.getInstance().getSdkVersion());
        // substring(0) copies the builder's current content into a String, so later addTest or
        // removeTest calls do not change this record.
        bh.a("tests", testLog.substring(0));
		return bh;
	}
	private static StringBuilder testLog = new StringBuilder();
	public static void removeTest(String t){
		// Only the first match is removed, and the ';' added by addTest stays; for example,
		// removing "A" from "A;B;" leaves ";B;".
		int pos = testLog.indexOf(t);
		if(-1 != pos){
			testLog.delete(pos, pos + t.length());
		}
	}
	public static void resetSession(){
	    // The next newBehavior call then records a new session start time, and the test list is
	    // emptied as well.
	    sessionStartTime = -1;
	    resetTest();
	}
	public static void resetTest(){
		testLog.delete(0, testLog.length());
	}
	
	public static void writeFaceLog(String page, String action, String source, String account, String traceId){
		Behavior bh = newBehavior(page, action, source, account, null, null);
		// This is set after newBehavior, so it comes after the SDK id that newBehavior already
		// stored under "appId".
		bh.a("appId", "20000189");
		LoggerFactory.d().a(bh);
	}
	public static void writeFastLog(String page, String action, String source, String account, String traceId){
		Behavior bh = newBehavior(page, action, source, account, null, null);
		LoggerFactory.d().a(bh);
	}
}
