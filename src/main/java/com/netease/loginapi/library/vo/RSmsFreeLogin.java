/*
 * Keeps the raw string body of an SMS-free login response and, once decoding finishes, parses it
 * into a URSAccount that callers receive as exposed data. setStringResponse has to run before
 * onResponseDecoded, because parsing reads the stored string.
 */
package com.netease.loginapi.library.vo;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.Exposed;
import com.netease.loginapi.library.StringResponseHolder;
import com.netease.loginapi.library.URSJsonResponse;
import com.netease.loginapi.util.json.SJson;
import com.netease.urs.android.http.utils.parameter.annotation.Exclude;

/**
 * Response of the SMS-free login; the raw JSON body is decoded into a {@link URSAccount}.
 */
public class RSmsFreeLogin extends URSJsonResponse implements Exposed, StringResponseHolder {

    @Exclude
    private URSAccount account;

    private String responseString;

    public URSAccount getAccount() {
        return account;
    }

    @Override
    public Object getExposedData(boolean lang) {
        // The lang flag is ignored, and this stays null until onResponseDecoded has parsed the
        // body.
        return getAccount();
    }

    @Override
    public String getStringResponse() {
        return this.responseString;
    }

    @Override
    public void onResponseDecoded() throws URSException {
        super.onResponseDecoded();
        // Any parse exception is swallowed, so a throw and a null result both end in the single IO
        // error below.
        try {
            account = SJson.fromJson(getStringResponse(), URSAccount.class);
        } catch (Exception ignore) {
        }

        if (account == null) {
            // The message includes the whole raw body, which helps show what failed to convert.
            throw URSException.ofIO(1023, "Can not convert " + getStringResponse() + " to URSAccount");
        }
    }

    @Override
    public void setStringResponse(String res) {
        this.responseString = res;
    }
}
