/*
 * Declares a one-method callback interface that is handed an integer event code.
 */
package com.qiyukf.unicorn.api;

/**
 * Description:
 * 七鱼登录回调方法
 */

public interface ILoginCallBack {

    void onEvent(int eventType);

}
