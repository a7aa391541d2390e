/*
 * Reports whether an SSO login is present as a string flag. It asks the SSO service for its stored
 * login info and answers "1" or "0". Only startForResult and the callback form of start give an
 * answer, and the callback form simply reuses startForResult.
 */
package com.alipay.user.mobile.external.InSideService;

import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.user.mobile.login.sso.impl.SsoServiceImpl;
import com.alipay.user.mobile.login.sso.info.SsoLoginInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 检查集团账号登录状态的对外服务
 */
public class AlipayLoginStateService implements IInsideService<Void, String> {
	static {
		ReportUtil.addClassCallTime(-1282924343);
		ReportUtil.addClassCallTime(-816137386);
	}

	/**
	 * Starts at "0" and switches to "1" only when the fetched info exists and both loginToken and
	 * loginId are non-empty; a token with an empty id, for example, still yields "0".
	 */
	private String getLoginState() {
		String isLogedIn = "0";
		SsoLoginInfo loginInfo = SsoServiceImpl.getInstance(LauncherApplication.getInstance().getApplicationContext()).fetchSsoLoginInfo();
		if (loginInfo != null && !TextUtils.isEmpty(loginInfo.loginToken) && !TextUtils.isEmpty(loginInfo.loginId)) {
			isLogedIn = "1";
		}
		return isLogedIn;
	}


	@Override
	public String startForResult(Void args) throws Exception {
		return getLoginState();
	}

	@Override
	public void start(Void args) throws Exception {
		throw new UnsupportedOperationException();
	}


	@Override
	public void start(IInsideServiceCallback<String> callback, Void args)
			throws Exception {
		// A null callback makes this a no-op, and the login state is not even fetched.
		if (null != callback) {
			callback.onComplted(startForResult(null));
		}
	}

}
