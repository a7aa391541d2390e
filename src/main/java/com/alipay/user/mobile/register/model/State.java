/*
 * Holds one snapshot of register-flow state: an RPC result, scene, token, page, account, extra
 * bundle and any RPC exception. edit() hands out a fresh State built from this one, and the
 * updateAccount methods replace or change the account in place.
 */
package com.alipay.user.mobile.register.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobileapp.biz.rpc.unifyregister.vo.pb.UnifyRegisterAllResPb;
import com.alipay.user.mobile.register.Account;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 缓存的状态数据
 *
 */
public class State {

	public volatile int type;
	public UnifyRegisterAllResPb res;
	public String scene;
	public String token;
	public String page;
	private Account account;
	public Bundle bundle;
	public RpcException exception;

	public static String REG_ENTRY_SWITCH = "0";//注册入口开关

	static {
		ReportUtil.addClassCallTime(1369932863);
	}

	/**
	 * Copies under this object's lock. res is shared, the Bundle gets its own copy of the
	 * mappings, the copy's account is never null, and exception is not carried over.
	 */
	public synchronized State edit() {
		State state = new State();
		state.type = type;
		state.res = res;
		state.scene = scene;
		state.token = token;
		state.page = page;
		state.account = account == null ? new Account() : new Account(account);
		if (bundle != null) {
			state.bundle = new Bundle(bundle);
		}
		return state;
	}

	public Account getAccount() {
		return account;
	}

	/**
	 * True only when every field except exception is unset; a non-null but empty bundle or account
	 * still counts as empty.
	 */
	public boolean isEmpty() {
		return res == null && TextUtils.isEmpty(scene) && TextUtils.isEmpty(page) && type == 0 && TextUtils.isEmpty(token)
				&& (bundle == null || bundle.isEmpty()) && (account == null || account.isEmpty());
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(super.toString());
		builder.append(" ").append(type);
		builder.append(" ").append(scene);
		builder.append(" ").append(page);
		builder.append(" ").append(res == null ? "" : res.resultStatus);
		return builder.toString();
	}

	public void updateAccount(String regionArea, String loginId, String password) {
		if (account == null) {
			account = new Account(regionArea, loginId, password);
		} else {
			account.update(regionArea, loginId, password);
		}
		StateUtils.update();
	}

	/**
	 * Swaps in a new Account built from the argument, without the StateUtils.update() call that
	 * the other overload makes.
	 */
	public void updateAccount(Account account) {
		this.account = new Account(account);
	}
}
