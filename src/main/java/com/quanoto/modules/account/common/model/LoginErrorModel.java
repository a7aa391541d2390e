package com.quanoto.modules.account.common.model;

import com.netease.loginapi.expose.URSAPI;

/** The text of a failed URS login that the login statistics carry. */
public class LoginErrorModel {

    public String errorInfo;

    public static class LoginErrorBuilder {

        /** "api=LOGIN,type=1,code=420,subCode=420,message=..." from the answer of the failed request. */
        public LoginErrorModel build(URSAPI api, int type, int code, int subCode, Object message) {
            LoginErrorModel model = new LoginErrorModel();
            model.errorInfo = "api=" + api + ",type=" + type + ",code=" + code + ",subCode=" + subCode
                    + ",message=" + message;
            return model;
        }
    }
}
