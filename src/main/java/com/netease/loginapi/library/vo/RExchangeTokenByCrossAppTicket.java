/*
 * Decodes the JSON reply for a cross-app ticket exchange, turning the decrypted message, a URL
 * query string, into a UrsUser that getExposedData returns.
 */
package com.netease.loginapi.library.vo;

import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.UrsUser;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.Commons;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RExchangeTokenByCrossAppTicket extends URSJsonResponse implements Exposed{
    private UrsUser ursUser;

    static {
        ReportUtil.addClassCallTime(886873342);
        ReportUtil.addClassCallTime(2101242112);
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        String result = getDecryptMessage();
        // An empty decrypted message leaves ursUser null, so the exposed data is null and no
        // exception is thrown.
        if (!TextUtils.isEmpty(result)) {
            ursUser = Commons.fromUrlQuery(result,UrsUser.class);
        }
    }

    @Override
    public Object getExposedData(boolean gracy) {
        return ursUser;
    }
}
