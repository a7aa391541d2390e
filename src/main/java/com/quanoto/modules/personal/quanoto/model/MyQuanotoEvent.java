/*
 * Event type codes for the result of fetching user info: 1 for success and 2 for failure.
 */
package com.quanoto.modules.personal.quanoto.model;

import com.quanoto.modules.event.BaseEvent;

import java.io.Serializable;

public class MyQuanotoEvent extends BaseEvent implements Serializable {

    private static final long serialVersionUID = -250736056769216899L;

    /**
     * 获取用户信息成功
     */
    public static final int TYPE_GET_USERINFO_SUCCESS = 1;

    /**
     * 获取用户信息失败
     */
    public static final int TYPE_GET_USERINFO_FAILURE = 2;
}
