package com.quanoto.modules.account.login.model;

import java.io.Serializable;

/**
 * Has no serialVersionUID, so adding or removing fields changes its serialized form.
 */
public class LoginResultModel implements Serializable {
	/**
	 * @Fields userId 用户id
	 */
	public String userId;
	
	/**
	 * @Fields appLoginToken App登录token
	 */
	public String appLoginToken;

	/**
	 * 当前登录的sessionId
	 */
	public String currentLoginSsn;

	/**
	 * 主账号的sessionId
	 */
	public String mainSsn;
	
    /**
     * 新用户标识位
     */
	public int isNewUser;
		
}
