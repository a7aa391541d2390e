/*
 * Callback told through onStateChanged whether the user is logged in.
 */
package com.quanoto.base.service.account;

/**
 * 登录状态监听
 */
public interface LoginStateListener {

    void onStateChanged(boolean isLogined);

}
