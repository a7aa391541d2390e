/*
 * Exposes a WindVane bridge action, commitEvent, that lets a web page send user-tracking events.
 * execute routes the action and first logs the call to APFAnswers when an Orange switch allows it.
 * It then parses the JSON params into a page, an event id, args and a property map. These go to
 * the UserTrackerService method picked by the event id. The WVCallBackContext gets success or
 * error for each call.
 */
package com.ali.user.open.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.service.UserTrackerService;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.core.log.APFAnswersLogLevel;

import org.json.JSONObject;

public class UserTrackBridge extends WVApiPlugin {
	/**
	 * Only commitEvent is handled, and any other action gets error() and false.
	 */
	@Override
	public boolean execute(String action, String params, WVCallBackContext callbakContext) {
		if ("commitEvent".equals(action)) {
			// The success log is written before params are parsed, so it is also written for calls
			// that later end in error().
			reportAnswersJSBridgeSuccess("ALBBUserTrackJSBridge","commitEvent",params,"");
			commitEvent(params, callbakContext);
			return true;
		}
		callbakContext.error();
		return false;
	}

	/**
	 * 打点
	 */
	private void commitEvent(String params, WVCallBackContext callbakContext) {
		try {
			JSONObject paramObj = new JSONObject(params);
			String page = paramObj.optString("page");
			// optInt yields 0 when eventID is missing or not numeric. That matches neither tracked
			// id, so nothing is sent but success() is still returned.
			int eventId = paramObj.optInt("eventID");
			String arg1 = paramObj.optString("arg1");
			String arg2 = paramObj.optString("arg2");
			String args = paramObj.optString("args");
			Map<String,String> properties = new HashMap<String, String>();
			// arg2 goes in first under _field_arg2, and a key of that name inside args overwrites
			// it.
			if (!TextUtils.isEmpty(arg2)) {
				properties.put("_field_arg2", arg2);
			}
			if (!TextUtils.isEmpty(args)) {
				// A malformed args string is ignored here, so the event is still sent with the
				// properties already collected.
				try {
					JSONObject argsJsonObject = new JSONObject(args);
					Iterator<String> keys = argsJsonObject.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						properties.put(key, argsJsonObject.optString(key));
					}
				} catch (Throwable e) {
				}
			}
			// Example: eventID 19999 calls send(page, arg1, props), while 2101 calls sendControl,
			// which also takes arg2 directly.
			if (eventId == 19999) {
				AliMemberSDK.getService(UserTrackerService.class).send(page, arg1, properties);
			} else if (eventId == 2101) {
				AliMemberSDK.getService(UserTrackerService.class).sendControl(page, arg1, arg2, properties);
			}
			callbakContext.success();
		} catch (Throwable e) {
			callbakContext.error();
		}
	}

	//用于获取JSBridge调用失败日志

	/***
	 * Answers日志上报-JSBridge失败
	 * @param name  接口名，如：ALBBUserTrackJSBridge
	 * @param action  接口方法，如：commitEvent
	 * @param params JSBridge传入参数
	 * @param wvResult  JSBridge返回结果
	 */
	private void reportAnswersJSBridgeError(String name, String action, String params, WVResult wvResult){
		try {
			String logSwitch = OrangeConfig.getInstance().getConfig("eleme_ucc_sdk_log", "isOpenJsbridge", "1");
			if (!TextUtils.isEmpty(logSwitch) && logSwitch.equals("1")) {
				Map<String, Object> attributes = new HashMap<>();
				attributes.put("type","uccJSBridge");
				attributes.put("name",name);
				attributes.put("action",action);
				Map<String, String> extras = new HashMap<>();
				extras.put("params",params);
				extras.put("retString",null!= wvResult?wvResult.toJsonString():"");
				try {
					extras.put("url",mWebView.getUrl());
				} catch (Exception e){}
				APFAnswers.getDefaultInstance().logTiming("UCCSdkJSBridge", 0, extras, attributes, "ELEMeUCCSdk", APFAnswersLogLevel.Info);
			}
		} catch (Exception e) {}
	}
	/***
	 * Answers日志上报-JSBridge成功
	 * @param name  接口名，如：ALBBUserTrackJSBridge
	 * @param action  接口方法，如：commitEvent
	 * @param params JSBridge传入参数
	 * @param wvResult  JSBridge返回结果
	 */
	private void reportAnswersJSBridgeSuccess(String name, String action, String params, String wvResult){
		try {
			// The switch defaults to "1", so logging stays on unless Orange returns another value.
			String logSwitch = OrangeConfig.getInstance().getConfig("eleme_ucc_sdk_log", "isOpenJsbridge", "1");
			if (!TextUtils.isEmpty(logSwitch) && logSwitch.equals("1")) {
				Map<String, Object> attributes = new HashMap<>();
				attributes.put("type","uccJSBridge");
				attributes.put("name",name);
				attributes.put("action",action);
				Map<String, String> extras = new HashMap<>();
				extras.put("params",params);
				extras.put("retString",wvResult);
				try {
					// mWebView comes from the plugin base class, and a failure reading its URL
					// only leaves url out of the log.
					extras.put("url",mWebView.getUrl());
				} catch (Exception e){}
				// Passes 1 where the error variant passes 0, which tells the two kinds of record
				// apart.
				APFAnswers.getDefaultInstance().logTiming("UCCSdkJSBridge", 1, extras, attributes, "ELEMeUCCSdk", APFAnswersLogLevel.Info);
			}
		} catch (Exception e) {}
	}
}
