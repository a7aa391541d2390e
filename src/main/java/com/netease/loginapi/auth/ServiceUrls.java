package com.netease.loginapi.auth;

import android.content.Context;

import com.netease.loginapi.LoginConfig;
import com.netease.loginapi.LoginLog;
import com.netease.loginapi.util.DeviceInfoUtil;
import com.netease.loginapi.util.Md5Util;
import com.netease.loginapi.util.StringUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * Wrapper of Services
 */
public class ServiceUrls {
	/**
	 * get the url of register
	 * 
	 * @return register url
	 */
	public static String getRegUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("https://reg.163.com").append("/reg/regClient.jsp");
		return sb.toString();
	}

	/**
	 * get the url of init mobile app
	 * 
	 * @param ctx
	 * @return the url
	 */
	public static String getInitMobAppUrl(Context ctx) {
		List<NameValuePair> parameters = new LinkedList<NameValuePair>();

		// set product
		parameters.add(new BasicNameValuePair("product", LoginConfig.getProduct()));

		// set pdtVersion
		parameters.add(new BasicNameValuePair("pdtVersion", DeviceInfoUtil.getAppVersion(ctx)));

		// set mac
		parameters.add(new BasicNameValuePair("mac", DeviceInfoUtil.getMacAddress2((ctx))));

		// set deviceType
		parameters.add(new BasicNameValuePair("deviceType", DeviceInfoUtil.getModelName()));

		// set systemName
		parameters.add(new BasicNameValuePair("systemName", DeviceInfoUtil.getOsVersion()));

		// set systemVersion
		parameters.add(new BasicNameValuePair("systemVersion", DeviceInfoUtil.getSdkVersion()));

		// set resolution
		parameters.add(new BasicNameValuePair("resolution", DeviceInfoUtil.getScreenResolution(ctx)));

		// set uniqueID
		parameters.add(new BasicNameValuePair("uniqueID", DeviceInfoUtil.getUniqueId(ctx)));
		
		LoginLog.logDebug("", parameters.toString());

		String p = URLEncodedUtils.format(parameters, "UTF-8");
		
		StringBuilder sb = new StringBuilder();
		sb.append("/services/initMobApp").append("?");
		sb.append(p);

		return sb.toString();
	}

	/**
	 * get the url of exchange ticket for a token
	 * 
	 * @param ctx
	 * @param ticket
	 * @return the url
	 */
	public static String getExchangeTokenUrl(Context ctx, String ticket) {
		StringBuilder paramsSB = new StringBuilder();
		paramsSB.append("ticket=").append(ticket);
		paramsSB.append("&userip=").append(DeviceInfoUtil.getIpAddress2(ctx));
		paramsSB.append("&uniqueID=").append(DeviceInfoUtil.getUniqueId(ctx));

		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", LoginConfig.getId()));
		parameters.add(new BasicNameValuePair("params", StringUtil.encrypt(ctx, paramsSB.toString())));

		String p = URLEncodedUtils.format(parameters, "UTF-8");

		StringBuilder sb = new StringBuilder();
		sb.append("/interfaces/shareLogin/exchageToken.do").append("?");
		sb.append(p);

		return sb.toString();
	}

	/**
	 * get the url of login with username and password
	 * 
	 * @param ctx
	 * @param username
	 * @param password
	 * @return the url
	 */
	public static String getSafeLoginUrl(Context ctx, String username, String password) {
		StringBuilder paramsSB = new StringBuilder();
		paramsSB.append("username=").append(username);
		paramsSB.append("&password=").append(Md5Util.md5(password));
		paramsSB.append("&uniqueID=").append(DeviceInfoUtil.getUniqueId(ctx));

		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", LoginConfig.getId()));
		parameters.add(new BasicNameValuePair("params", StringUtil.encrypt(ctx, paramsSB.toString())));

		String p = URLEncodedUtils.format(parameters, "UTF-8");

		StringBuilder sb = new StringBuilder();
		sb.append("/services/safeUserLoginForMob").append("?");
		sb.append(p);

		return sb.toString();
	}

	/**
	 * get the url of check mobile token
	 * 
	 * @param ctx
	 * @return the url
	 */
	public static String getCheckTokenUrl(Context ctx) {
		List<NameValuePair> parameters = new LinkedList<NameValuePair>();

		// set token
		parameters.add(new BasicNameValuePair("token", LoginConfig.getToken()));

		// set id
		parameters.add(new BasicNameValuePair("id", LoginConfig.getId()));

		// set userip
		parameters.add(new BasicNameValuePair("userip", DeviceInfoUtil.getIpAddress2(ctx)));

		String p = URLEncodedUtils.format(parameters, "UTF-8");

		StringBuilder sb = new StringBuilder();
		sb.append("/services/checkMobToken").append("?");
		sb.append(p);

		return sb.toString();
	}

	/**
	 * get the url of logout
	 * 
	 * @param ctx
	 * @return the url
	 */
	public static String getRemoveTokenUrl(Context ctx) {
		StringBuilder paramsSB = new StringBuilder();
		paramsSB.append("token=").append(LoginConfig.getToken());
		paramsSB.append("&uniqueID=").append(DeviceInfoUtil.getUniqueId(ctx));

		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", LoginConfig.getId()));
		parameters.add(new BasicNameValuePair("params", StringUtil.encrypt(ctx, paramsSB.toString())));

		String p = URLEncodedUtils.format(parameters, "UTF-8");

		StringBuilder sb = new StringBuilder();
		sb.append("/services/safeRemoveMobToken").append("?");
		sb.append(p);

		return sb.toString();
	}

	/**
	 * get the url of query logged in users
	 * 
	 * @param ctx
	 * @return the url
	 */
	public static String getQueryLoginInfoUrl(Context ctx) {
		StringBuilder paramsSB = new StringBuilder();
		paramsSB.append("uniqueID=").append(DeviceInfoUtil.getUniqueId(ctx));
		paramsSB.append("&userip=").append(DeviceInfoUtil.getIpAddress2(ctx));

		List<NameValuePair> parameters = new LinkedList<NameValuePair>();
		parameters.add(new BasicNameValuePair("id", LoginConfig.getId()));
		parameters.add(new BasicNameValuePair("params", StringUtil.encrypt(ctx, paramsSB.toString())));

		String p = URLEncodedUtils.format(parameters, "UTF-8");

		StringBuilder sb = new StringBuilder();
		sb.append("/interfaces/shareLogin/queryLoginInfo.do").append("?");
		sb.append(p);

		return sb.toString();
	}
}
