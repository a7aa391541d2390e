/*
 * Decodes a one-pass ticket login reply by parsing the raw response string, stored through
 * setStringResponse, as JSON into a URSAccount. That string must be set before onResponseDecoded
 * runs, because the account is parsed from it. The parsed account is what getAccount and
 * getExposedData return.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.StringResponse;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.utils.parameter.annotation.ParamIgnore;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ROnePassTicketLogin extends URSJsonResponse implements Exposed, StringResponse {

    private String responseString;

    @ParamIgnore
    private URSAccount account;

    static {
        ReportUtil.addClassCallTime(1930035010);
        ReportUtil.addClassCallTime(2101242112);
        ReportUtil.addClassCallTime(-724734874);
    }

    public URSAccount getAccount() {
        return account;
    }

    @Override
    public Object getExposedData(final boolean m) {
        return getAccount();
    }

    @Override
    public String getStringResponse() {
        return responseString;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        try {
            // Parse exceptions are swallowed here so that the null check below reports every
            // failure as a single IO error.
            account = SJson.fromJson(getStringResponse(), URSAccount.class);
        } catch (Exception e) {
        }
        // A null account, from a parse failure or an empty result, throws IO error 1023 with the
        // raw string in its message.
        if (account == null) {
            throw URSException.ofIO(1023,
                                    "Can not convert " + getStringResponse() + " to URSAccount");
        }
    }

    @Override
    public void setStringResponse(final String responseString) {
        this.responseString = responseString;
    }
}
