/*
 * Turns a behavior log record into a UnifyCustomMdapReqPb request. fromBehavor copies the record's
 * params, seed, view and location into the request. It adds product, channel, device, network and
 * last logged-in user details, flattens the extra-parameter map with mapToString and stamps the
 * local time from getNowTime. Both helpers return an empty string rather than null.
 */
package com.alipay.user.mobile.log;

import android.content.Context;

import com.alipay.android.phone.inside.common.info.DeviceInfo;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;
import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.account.bean.UserInfo;
import com.alipay.user.mobile.accountbiz.extservice.manager.AntExtServiceManager;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.info.NetWorkInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.Map;

/**
 * 接口rpc日志计算工具
 */
public class RpcLogUtil {

	static {
		ReportUtil.addClassCallTime(-90440916);
	}

	/**
	 * Map<String,String> -> String
	 * @param map
	 * @return
	 */
	private static String mapToString(Map<String, String> map) {

		// Null and empty maps both yield an empty string, which also keeps the later deleteCharAt
		// from running on an empty builder.
		if (null == map || map.isEmpty()) {
			return "";
		}

		StringBuilder sBuilder = new StringBuilder();

		for (String key : map.keySet()) {
			// Each entry becomes key=value followed by '^'; order follows the map's key iteration,
			// and a null value is written as the text null.
			sBuilder.append(key).append("=").append(map.get(key)).append("^");
		}

		// Drops the single trailing '^', so {a=1, b=2} becomes a=1^b=2.
		sBuilder.deleteCharAt(sBuilder.length()-1);

		return sBuilder.toString();
	}

	/**
	 * 从埋点对象封装一个请求对象
	 * @param behavor
	 * @param action
	 * @return
	 */
	public static UnifyCustomMdapReqPb fromBehavor(Behavior behavor,String action) {

		// The context is fetched once and reused for the IP address, network type and auth-service
		// lookups.
		Context context = AliUserInit.getApplicationContext();

		String productVersion = AppInfo.getInstance().getProductVersion();

		UnifyCustomMdapReqPb unifyCustomMdapReqPb = new UnifyCustomMdapReqPb();


		unifyCustomMdapReqPb.alipayproductid = AppInfo.getInstance().getProductId();
		unifyCustomMdapReqPb.alipayproductversion = productVersion;
		unifyCustomMdapReqPb.app_channel = AppInfo.getInstance().getChannel();
		unifyCustomMdapReqPb.behaviortype = action;
		unifyCustomMdapReqPb.device_model = DeviceInfo.getInstance().getDeviceModel();
		// behavor must be non-null; its three free params map one-to-one onto exinfo1 to exinfo3.
		unifyCustomMdapReqPb.exinfo1 = behavor.param1;
		unifyCustomMdapReqPb.exinfo2 = behavor.param2;
		unifyCustomMdapReqPb.exinfo3 = behavor.param3;
		unifyCustomMdapReqPb.exinfo4 = mapToString(behavor.extParams);
		unifyCustomMdapReqPb.ip = NetWorkInfo.getInstance(context).getIPAddress();
		unifyCustomMdapReqPb.lbslocation = behavor.lbsLocation;
		unifyCustomMdapReqPb.logtime = getNowTime();
		unifyCustomMdapReqPb.network = NetWorkInfo.getInstance(context).getNetType(context);
		unifyCustomMdapReqPb.os_version = DeviceInfo.getInstance().getOsVersion();
		unifyCustomMdapReqPb.seed = behavor.seedId;
		final UserInfo lastUserInfo = AntExtServiceManager.getAuthService(context).getLastLoginedUserInfo();
		// With no previously logged-in user, userid is left at its default.
		if (lastUserInfo != null) {
			unifyCustomMdapReqPb.userid = lastUserInfo.getUserId();
		}
		unifyCustomMdapReqPb.utdid = com.alipay.user.mobile.info.DeviceInfo.getInstance().getUtDid();
		unifyCustomMdapReqPb.viewid = behavor.viewId;

		return unifyCustomMdapReqPb;
	}


	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getNowTime(){
		String ret = "";
		try{
			Calendar cal = Calendar.getInstance();
			StringBuilder tString = new StringBuilder();

			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from zero, so one is added to get 1 to 12.
			int month = cal.get(Calendar.MONTH) + 1;
			int date = cal.get(Calendar.DATE);
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			int minute = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			int millisecond = cal.get(Calendar.MILLISECOND);

			tString.append(year);
			tString.append('-');
			// Each two-digit field is zero-padded, e.g. month 3 becomes 03, giving yyyy-MM-dd
			// HH:mm:ss:SSS in local time.
			if(month < 10){
				//补位
				tString.append('0');
			}
			tString.append(month);
			tString.append('-');
			if(date < 10){
				//补位
				tString.append('0');
			}
			tString.append(date);
			tString.append(' ');
			if(hour < 10){
				//补位
				tString.append('0');
			}
			tString.append(hour);
			tString.append(':');
			if(minute < 10){
				//补位
				tString.append('0');
			}
			tString.append(minute);
			tString.append(':');
			if(second < 10){
				//补位
				tString.append('0');
			}
			tString.append(second);
			tString.append(':');
			// Milliseconds are padded to three digits by two checks: 7 gets two zeros (007), 45
			// gets one (045), 123 none.
			if(millisecond < 100){
				tString.append('0');
			}
			if(millisecond < 10){
				//补位
				tString.append('0');
			}
			tString.append(millisecond);

			ret = tString.toString();
		} catch(Throwable e){
			// 异常时返回空字符串
		}
		return ret;
	}
}
