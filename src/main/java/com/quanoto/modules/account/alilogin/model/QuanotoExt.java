/*
 * Serializable carrier for values passed in a login's ext data: the current login tracking string,
 * a first-login flag, the main user id, a token and a user id, exposed through getters and setters
 * named after the underscore-style fields.
 */
package com.quanoto.modules.account.alilogin.model;

import java.io.Serializable;

public class QuanotoExt implements Serializable {
    private static final long serialVersionUID = -3891271817971443602L;
    /** 通过登录ext字段传递 **/
    private String current_login_ssn;
    /** 是否首次登录 **/
    private int firstLogin = -1;
    private String main_user_id;
    /**
     * Public with no accessors, unlike the other fields.
     */
    public String antis_ext;
    private String urs_token;
    private String userId;

    public String getCurrent_login_ssn() {
        return current_login_ssn;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public String getMain_user_id() {
        return main_user_id;
    }

    public String getUrs_token() {
        return urs_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setCurrent_login_ssn(String current_login_ssn) {
        this.current_login_ssn = current_login_ssn;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setMain_user_id(String main_user_id) {
        this.main_user_id = main_user_id;
    }

    public void setUrs_token(String urs_token) {
        this.urs_token = urs_token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
