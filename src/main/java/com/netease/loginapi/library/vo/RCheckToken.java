/*
 * Decodes a text reply whose message is a URL query string, pulling its username and aliasuser
 * values into a mail account that getExposedData returns.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSMailAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.URSTextResponse;
import com.netease.loginapi.util.Commons;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class RCheckToken extends URSTextResponse implements Exposed {

    private transient URSMailAccount mailAccount;

    static {
        ReportUtil.addClassCallTime(-1432675987);
        ReportUtil.addClassCallTime(2101242112);
    }

    @Override
    public Object getExposedData(boolean m) {
        return mailAccount;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        // Any exception in parsing is swallowed, leaving mailAccount null, so getExposedData then
        // returns null instead of the call failing.
        try {
            String text = getMessage();
            Map<String, String> map = Commons.parseURLQueryParam(text);
            String username = map.get("username");
            String aliasuser = map.get("aliasuser");
            mailAccount = new URSMailAccount(username, aliasuser, null);
        } catch (Exception e) {
        }
    }
}
