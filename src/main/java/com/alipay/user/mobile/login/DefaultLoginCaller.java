/*
 * Implements the login callbacks with no login history and no result. Finishing, cancelling,
 * failing or filtering a login each notify the given caller with null, and do nothing when that
 * caller is null.
 */
package com.alipay.user.mobile.login;

import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultLoginCaller implements OnLoginCaller {

    static {
        ReportUtil.addClassCallTime(1784733561);
        ReportUtil.addClassCallTime(135354639);
    }

    @Override
    public boolean isSaveHistory() {
        // disable login history list.
        return false;
    }
    @Override
    public void postFinishLogin(UnifyLoginRes unifyLoginRsp, AbsNotifyFinishCaller absCaller) {
        // The response is ignored; only the null notification signals that the flow ended.
        if(absCaller != null){
            absCaller.notifyPacelable(null);
        }
    }
    @Override
    public void cancelLogin(AbsNotifyFinishCaller absCaller) {
        if(absCaller != null){
            absCaller.notifyPacelable(null);
        }

    }
    @Override
    public void failLogin(UnifyLoginRes unifyLoginRsp, AbsNotifyFinishCaller absCaller) {
        if(absCaller != null){
            absCaller.notifyPacelable(null);
        }
    }
    @Override
    public void filterLogin(UnifyLoginRes unifyLoginRsp, AbsNotifyFinishCaller absCaller) {
        if(absCaller != null){
            absCaller.notifyPacelable(null);
        }

    }}
