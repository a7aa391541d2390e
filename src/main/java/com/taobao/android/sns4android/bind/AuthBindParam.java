/*
 * Sign-in account that adds a bind id and a realm. The constructor copies only userId from the
 * given account and ignores a null account.
 */
package com.taobao.android.sns4android.bind;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AuthBindParam extends SNSSignInAccount {

    public String bindId;
    public int realm;

    static {
        ReportUtil.addClassCallTime(870182149);
    }

    public AuthBindParam(SNSSignInAccount account) {
        if (null != account) {
            this.userId = account.userId;
        }
    }
}
